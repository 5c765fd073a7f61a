/*
 * Looks up the title, progress bar and recycler view of FormDetailsFragment's layout by id and
 * stores them in the fragment's fields in the constructor. unbind nulls the same three fields. No
 * click handlers are attached.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

/**
 * Binds the title, progress bar and field list of the form details screen, and clears them again
 * on unbind.
 */
public class FormDetailsFragment_ViewBinding implements Unbinder {
  private FormDetailsFragment target;

  public FormDetailsFragment_ViewBinding(FormDetailsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FormDetailsFragment target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.progressBar = null;
    target.recyclerView = null;
  }
}
