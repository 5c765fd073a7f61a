/*
 * Links SummaryFragment's view fields to views found by id in an inflated layout and connects the
 * route button to target.onClickRoute. The constructor must run after the layout exists. Each
 * required lookup fails with an exception naming the field when its id is missing. unbind clears
 * every field and the click listener, and a second call throws.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

public class SummaryFragment_ViewBinding implements Unbinder {
  private SummaryFragment target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View viewBtnRoute;

  public SummaryFragment_ViewBinding(final SummaryFragment target, View source) {
    this.target = target;

    // Each description string names the field and appears in the error raised when the view is not
    // found.
    target.mViewItemSend = Utils.findRequiredView(source, R.id.itemSend, "field 'mViewItemSend'");
    target.mViewItemDetail = Utils.findRequiredView(source, R.id.itemDetail, "field 'mViewItemDetail'");
    target.mViewItemAddAppointment = Utils.findRequiredView(source, R.id.itemAddAppointment, "field 'mViewItemAddAppointment'");
    target.mViewItemAppointment = Utils.findRequiredView(source, R.id.itemAppointment, "field 'mViewItemAppointment'");
    target.mViewItemNote = Utils.findRequiredView(source, R.id.itemNote, "field 'mViewItemNote'");
    target.mViewItemAdjusterForms = Utils.findRequiredView(source, R.id.itemAdjusterForms, "field 'mViewItemAdjusterForms'");
    target.mViewItemHover = Utils.findRequiredView(source, R.id.itemHover, "field 'mViewItemHover'");
    target.mViewItemReserves = Utils.findRequiredView(source, R.id.itemReserves, "field 'mViewItemReserves'");
    target.mViewItemAttachment = Utils.findRequiredView(source, R.id.itemAttachment, "field 'mViewItemAttachment'");

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mBottomButtonContainer = Utils.findRequiredView(source, R.id.button_container, "field 'mBottomButtonContainer'");
    target.mRouteButtonContainer = Utils.findRequiredView(source, R.id.route_button_container, "field 'mRouteButtonContainer'");

    // The route view is found once and used both for the typed btnRoute field and for the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.btn_route, "field 'btnRoute' and method 'onClickRoute'");
    target.btnRoute = Utils.castView(view, R.id.btn_route, "field 'btnRoute'", Button.class);
    viewBtnRoute = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap starts
    // onClickRoute only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRoute();
      }
    });

    target.showStreetView = Utils.findRequiredViewAsType(source, R.id.rl_show_street_view, "field 'showStreetView'", RelativeLayout.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
  }

  @Override
  public void unbind() {
    SummaryFragment target = this.target;
    // target is nulled before the fields are cleared, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewItemSend = null;
    target.mViewItemDetail = null;
    target.mViewItemAddAppointment = null;
    target.mViewItemAppointment = null;
    target.mViewItemNote = null;
    target.mViewItemAdjusterForms = null;
    target.mViewItemHover = null;
    target.mViewItemReserves = null;
    target.mViewItemAttachment = null;
    target.progressBar = null;
    target.mBottomButtonContainer = null;
    target.mRouteButtonContainer = null;
    target.btnRoute = null;
    target.showStreetView = null;
    target.tvContact = null;

    // Removing the listener drops the view's last link to the fragment through this binding.
    viewBtnRoute.setOnClickListener(null);
    viewBtnRoute = null;
  }
}
