/*
 * Stores MessageListFragment's progress bar, message list, pull-to-refresh layout and chat input
 * in its fields, all in the constructor. unbind nulls the same four fields. No listeners are set,
 * so nothing else needs undoing.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stfalcon.chatkit.messages.MessageInput;
import com.gardeno.insurance.R;

/**
 * Binds the message list, its pull-to-refresh layout, progress bar and message input, and clears
 * them again on unbind.
 */
public class MessageListFragment_ViewBinding implements Unbinder {
  private MessageListFragment target;

  public MessageListFragment_ViewBinding(MessageListFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // mInput is the chat library's MessageInput, bound from the input id; a view of another type
    // makes the lookup throw.
    target.mInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'", MessageInput.class);
  }

  @Override
  public void unbind() {
    MessageListFragment target = this.target;
    // unbind may run once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.recyclerView = null;
    target.swipeRefresh = null;
    target.mInput = null;
  }
}
