/*
 * Looks up InfoWindowFragment's seven views by id and assigns them to its fields.
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind nulls every
 * field. No click listeners are attached here, because the fragment attaches its own in
 * onViewCreated.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

public class InfoWindowFragment_ViewBinding implements Unbinder {
  private InfoWindowFragment target;

  public InfoWindowFragment_ViewBinding(InfoWindowFragment target, View source) {
    this.target = target;

    // Each lookup is against the view passed as source, so the fragment's layout must contain
    // every one of these ids.
    target.mInfoTextView = Utils.findRequiredViewAsType(source, R.id.infoTextView, "field 'mInfoTextView'", TextView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleTextView'", TextView.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.numberTextView, "field 'mNumberTextView'", TextView.class);
    target.nTypeTextView = Utils.findRequiredViewAsType(source, R.id.typeTextView, "field 'nTypeTextView'", TextView.class);
    target.mStartDateTextView = Utils.findRequiredViewAsType(source, R.id.startDateTextView, "field 'mStartDateTextView'", TextView.class);
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.addressTextView, "field 'mAddressTextView'", TextView.class);
    target.routeButton = Utils.findRequiredViewAsType(source, R.id.routeButton, "field 'routeButton'", Button.class);
  }

  @Override
  public void unbind() {
    InfoWindowFragment target = this.target;
    // target is cleared before the fields, so a second unbind hits this guard instead of touching
    // the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoTextView = null;
    target.mTitleTextView = null;
    target.mNumberTextView = null;
    target.nTypeTextView = null;
    target.mStartDateTextView = null;
    target.mAddressTextView = null;
    target.routeButton = null;
  }
}
