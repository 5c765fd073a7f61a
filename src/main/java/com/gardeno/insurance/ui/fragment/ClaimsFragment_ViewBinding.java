/*
 * Wires ClaimsFragment's views into its fields once its layout is inflated, and sends clicks on
 * the pull-to-refresh layout to swipeRefreshClick. The constructor does every lookup. unbind may
 * run at most once; after it the fragment's view fields are null again and the listener is
 * detached.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

/**
 * Binds the claims list, its pull-to-refresh layout and progress bar, and the refresh click; clears
 * them again on unbind.
 */
public class ClaimsFragment_ViewBinding implements Unbinder {
  private ClaimsFragment target;

  /**
   * A second reference to the refresh layout, kept so unbind can still remove the click listener
   * after the fragment's own field has been nulled.
   */
  private View swipeRefreshView;

  public ClaimsFragment_ViewBinding(final ClaimsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws rather than returning null. The message names both the field and the
    // method, so a missing view shows which binding failed.
    view = Utils.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefresh' and method 'swipeRefreshClick'");
    target.swipeRefresh = Utils.castView(view, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    swipeRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.swipeRefreshClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ClaimsFragment target = this.target;
    // A second unbind fails here, before any field is touched, because the first call set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.recyclerView = null;
    target.progressBar = null;

    swipeRefreshView.setOnClickListener(null);
    swipeRefreshView = null;
  }
}
