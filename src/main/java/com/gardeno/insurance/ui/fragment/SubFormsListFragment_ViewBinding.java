/*
 * The constructor fills the fragment's list, title, progress and overlay fields with views found
 * by id under the given root view. It fails at once if one is missing or has the wrong type.
 * unbind() sets the fields back to null and forgets the fragment, so calling it twice throws.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

/**
 * Binds the sub form list, title, progress bar and loading overlay, and clears them again on
 * unbind.
 */
public class SubFormsListFragment_ViewBinding implements Unbinder {
  private SubFormsListFragment target;

  public SubFormsListFragment_ViewBinding(SubFormsListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'titleTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The overlay is kept as a plain View. No type check is made for it, unlike the other three
    // fields.
    target.viewLoading = Utils.findRequiredView(source, R.id.viewLoading, "field 'viewLoading'");
  }

  @Override
  public void unbind() {
    SubFormsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.titleTextView = null;
    target.progressBar = null;
    target.viewLoading = null;
  }
}
