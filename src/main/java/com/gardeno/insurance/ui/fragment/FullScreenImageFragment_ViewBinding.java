/*
 * Binds FullScreenImageFragment's close button, image view and progress bar from the inflated
 * view, and sends taps on the close button to closeBtnToolbarClick through a debouncing listener.
 * unbind clears the fields and detaches that listener.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

public class FullScreenImageFragment_ViewBinding implements Unbinder {
  private FullScreenImageFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the close button after the
   * fragment's own field has been cleared.
   */
  private View view7f0900b8;

  public FullScreenImageFragment_ViewBinding(final FullScreenImageFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.closeBtnToolbar, "field 'closeBtnToolbar' and method 'closeBtnToolbarClick'");
    target.closeBtnToolbar = Utils.castView(view, R.id.closeBtnToolbar, "field 'closeBtnToolbar'", ImageView.class);
    view7f0900b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeBtnToolbarClick();
      }
    });
    target.mediaImageView = Utils.findRequiredViewAsType(source, R.id.mediaImageView, "field 'mediaImageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FullScreenImageFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtnToolbar = null;
    target.mediaImageView = null;
    target.progressBar = null;

    view7f0900b8.setOnClickListener(null);
    view7f0900b8 = null;
  }
}
