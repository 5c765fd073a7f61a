/*
 * Assigns FormPagesFragment's listView and titleTextView from the inflated layout in the
 * constructor, and sets both back to null in unbind, which may run only once.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

/**
 * Binds the page list and title of the form pages screen, and clears them again on unbind.
 */
public class FormPagesFragment_ViewBinding implements Unbinder {
  private FormPagesFragment target;

  public FormPagesFragment_ViewBinding(FormPagesFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // The field name and the id differ here: titleTextView is bound from txtTitle, and the error
    // message uses the field name.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    FormPagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any second unbind throw above.
    this.target = null;

    target.listView = null;
    target.titleTextView = null;
  }
}
