/*
 * Wires a QueueFragment to its inflated layout. The constructor finds five required views by id,
 * stores them in the fragment's fields, and attaches click listeners that forward to
 * swipeRefreshClick, pendingButtonClick and unscheduledButtonClick. unbind reverses this by
 * clearing the fields and the listeners, and it can run only once per binding.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

public class QueueFragment_ViewBinding implements Unbinder {
  private QueueFragment target;

  /**
   * Kept only so unbind can detach the click listener later; the two button view fields below
   * exist for the same reason.
   */
  private View swipeRefreshView;

  private View pendingButtonView;

  private View unscheduledButtonView;

  public QueueFragment_ViewBinding(final QueueFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class, so a layout change fails at bind time instead of leaving a null field.
    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
            RecyclerView.class);
    target.progressBar =
        Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'",
            ProgressBar.class);
    view =
        Utils.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefresh' and method 'swipeRefreshClick'");
    target.swipeRefresh =
        Utils.castView(view, R.id.swipeRefresh, "field 'swipeRefresh'",
            SwipeRefreshLayout.class);
    swipeRefreshView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not run the
    // fragment handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.swipeRefreshClick();
      }
    });
    view =
        Utils.findRequiredView(source, R.id.pendingButton, "field 'pendingButton' and method 'pendingButtonClick'");
    target.pendingButton =
        Utils.castView(view, R.id.pendingButton, "field 'pendingButton'", Button.class);
    pendingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pendingButtonClick();
      }
    });
    view =
        Utils.findRequiredView(source, R.id.unscheduledButton, "field 'unscheduledButton' and method 'unscheduledButtonClick'");
    target.unscheduledButton =
        Utils.castView(view, R.id.unscheduledButton, "field 'unscheduledButton'", Button.class);
    unscheduledButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unscheduledButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    QueueFragment target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.swipeRefresh = null;
    target.pendingButton = null;
    target.unscheduledButton = null;

    // Listeners are removed so these views stop holding the anonymous classes that reference the
    // fragment.
    swipeRefreshView.setOnClickListener(null);
    swipeRefreshView = null;
    pendingButtonView.setOnClickListener(null);
    pendingButtonView = null;
    unscheduledButtonView.setOnClickListener(null);
    unscheduledButtonView = null;
  }
}
