/*
 * Assigns MessagesChannelFragment's recycler view, pull-to-refresh layout and progress bar from
 * the inflated layout in the constructor, and sets them back to null in unbind. No click or
 * refresh listeners are attached here, so unbind has nothing to detach.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

/**
 * Binds the channel list, pull-to-refresh layout and progress bar, and clears them again on unbind.
 */
public class MessagesChannelFragment_ViewBinding implements Unbinder {
  private MessagesChannelFragment target;

  public MessagesChannelFragment_ViewBinding(MessagesChannelFragment target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing, so all three views must exist in the fragment's
    // layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MessagesChannelFragment target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of clearing them
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefresh = null;
    target.progressBar = null;
  }
}
