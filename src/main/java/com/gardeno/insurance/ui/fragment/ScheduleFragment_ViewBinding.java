/*
 * The constructor finds the list, progress bar and refresh layout by id under the given root view,
 * stores them in the fragment, and sends clicks on the refresh layout to swipeRefreshClick(). The
 * refresh view is also kept here, so unbind() can remove that click listener after it has nulled
 * the fragment's fields. A second unbind() throws, because the fragment reference is already gone.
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
 * Binds the schedule list, progress bar and pull-to-refresh layout with its click, and clears them
 * again on unbind.
 */
public class ScheduleFragment_ViewBinding implements Unbinder {
  private ScheduleFragment target;

  /**
   * This is held apart from the fragment's own field, so the listener can still be removed after
   * that field is nulled.
   */
  private View swipeRefreshView;

  public ScheduleFragment_ViewBinding(final ScheduleFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // One lookup serves both the field and the click listener, so the error message names both of
    // them.
    view = Utils.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefresh' and method 'swipeRefreshClick'");
    target.swipeRefresh = Utils.castView(view, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    swipeRefreshView = view;
    // DebouncingOnClickListener debounces repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.swipeRefreshClick();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.swipeRefresh = null;

    swipeRefreshView.setOnClickListener(null);
    swipeRefreshView = null;
  }
}
