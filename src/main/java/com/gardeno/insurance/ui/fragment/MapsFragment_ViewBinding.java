/*
 * Assigns MapsFragment's mapContainer and progressBar in the constructor, and nulls them in
 * unbind, which throws if run twice.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

/**
 * Binds the info window container and progress bar of the map tab, and clears them again on unbind.
 */
public class MapsFragment_ViewBinding implements Unbinder {
  private MapsFragment target;

  public MapsFragment_ViewBinding(MapsFragment target, View source) {
    this.target = target;

    // mapContainer is bound from the infoWindowContainer id and must be a RelativeLayout, or the
    // type check throws.
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.infoWindowContainer, "field 'mapContainer'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MapsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapContainer = null;
    target.progressBar = null;
  }
}
