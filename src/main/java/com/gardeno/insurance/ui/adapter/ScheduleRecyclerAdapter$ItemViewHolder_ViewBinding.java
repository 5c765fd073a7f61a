/*
 * Connects the ten views of a schedule row to the holder's fields, looking each one up by id and
 * type. The constructor fails on any missing or mismatched view, and unbind nulls the same fields
 * again. Each binding can unbind once, because target is cleared first.
 */
package com.gardeno.insurance.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

public class ScheduleRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ScheduleRecyclerAdapter.ItemViewHolder target;

  public ScheduleRecyclerAdapter$ItemViewHolder_ViewBinding(
      ScheduleRecyclerAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // The year group is looked up as a RelativeLayout, so the row layout must declare that id with
    // that view type.
    target.mYearGroup = Utils.findRequiredViewAsType(source, R.id.yearGroup, "field 'mYearGroup'", RelativeLayout.class);
    target.mYearTextView = Utils.findRequiredViewAsType(source, R.id.yearTextView, "field 'mYearTextView'", TextView.class);
    target.mMonthTextView = Utils.findRequiredViewAsType(source, R.id.monthTextView, "field 'mMonthTextView'", TextView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleTextView'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'mNameTextView'", TextView.class);
    target.mStartTimeTextView = Utils.findRequiredViewAsType(source, R.id.startTimeTextView, "field 'mStartTimeTextView'", TextView.class);
    target.mEndTimeTextView = Utils.findRequiredViewAsType(source, R.id.endTimeTextView, "field 'mEndTimeTextView'", TextView.class);
    // The next arrow is an ImageView, unlike the text fields around it.
    target.mNextImageView = Utils.findRequiredViewAsType(source, R.id.nextImageView, "field 'mNextImageView'", ImageView.class);
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.addressTextView, "field 'mAddressTextView'", TextView.class);
    // confirmButton is the only one of these views that the adapter changes per row.
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'confirmButton'", Button.class);
  }

  @Override
  public void unbind() {
    ScheduleRecyclerAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind find null and throw IllegalStateException.
    this.target = null;

    target.mYearGroup = null;
    target.mYearTextView = null;
    target.mMonthTextView = null;
    target.mTitleTextView = null;
    target.mNameTextView = null;
    target.mStartTimeTextView = null;
    target.mEndTimeTextView = null;
    target.mNextImageView = null;
    target.mAddressTextView = null;
    target.confirmButton = null;
  }
}
