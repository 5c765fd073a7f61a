/*
 * Binds StreetViewFragment's close icon from its layout and fails at bind time if that view is
 * missing or is not an ImageView; unbind clears the field and throws if the binding was already
 * cleared.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

public class StreetViewFragment_ViewBinding implements Unbinder {
  private StreetViewFragment target;

  public StreetViewFragment_ViewBinding(StreetViewFragment target, View source) {
    this.target = target;

    target.ivCloseScreen =
        Utils.findRequiredViewAsType(source, R.id.iv_close_screen, "field 'ivCloseScreen'",
            ImageView.class);
  }

  @Override
  public void unbind() {
    StreetViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCloseScreen = null;
  }
}
