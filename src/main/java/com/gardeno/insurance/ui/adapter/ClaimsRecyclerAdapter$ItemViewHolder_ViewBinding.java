/*
 * Connects each ClaimsRecyclerAdapter.ItemViewHolder field to its view in the row layout by
 * resource id. unbind sets them back to null. Each lookup needs the view to exist in the row and
 * be of the stated class, or it throws; the quoted field name is used in that error. unbind may
 * run only once per binding.
 */
package com.gardeno.insurance.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

public class ClaimsRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ClaimsRecyclerAdapter.ItemViewHolder target;

  /**
   * Every lookup runs against the same source view, the inflated row.
   */
  public ClaimsRecyclerAdapter$ItemViewHolder_ViewBinding(ClaimsRecyclerAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mBgTitle = Utils.findRequiredViewAsType(source, R.id.item_title_bar, "field 'mBgTitle'", LinearLayout.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleTextView'", TextView.class);
    target.mClaimNo = Utils.findRequiredViewAsType(source, R.id.tvClaimNo, "field 'mClaimNo'", TextView.class);
    target.mPropertyName = Utils.findRequiredViewAsType(source, R.id.tvPropertyName, "field 'mPropertyName'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'mNameTextView'", TextView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'mDateTextView'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTimeTextView'", TextView.class);
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.addressTextView, "field 'mAddressTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ClaimsRecyclerAdapter.ItemViewHolder target = this.target;
    // A second unbind call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared.
    this.target = null;

    target.mBgTitle = null;
    target.mTitleTextView = null;
    target.mClaimNo = null;
    target.mPropertyName = null;
    target.mNameTextView = null;
    target.mDateTextView = null;
    target.mTimeTextView = null;
    target.mAddressTextView = null;
  }
}
