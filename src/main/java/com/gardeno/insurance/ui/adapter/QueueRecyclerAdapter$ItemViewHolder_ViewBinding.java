/*
 * Connects the nine views of a queue row to the holder's fields, and clears them again later. The
 * constructor looks up each view by id in the inflated row and casts it to the expected type,
 * failing if any view is absent or of another type; unbind then nulls the same fields. Each
 * binding can unbind only once.
 */
package com.gardeno.insurance.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

public class QueueRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private QueueRecyclerAdapter.ItemViewHolder target;

  public QueueRecyclerAdapter$ItemViewHolder_ViewBinding(QueueRecyclerAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and the
    // quoted field name appears in its message.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleTextView'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'mNameTextView'", TextView.class);
    target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.phoneTextView, "field 'mPhoneTextView'", TextView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'mDateTextView'", TextView.class);
    target.mEmailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'mEmailTextView'", TextView.class);
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.addressTextView, "field 'mAddressTextView'", TextView.class);
    target.mDeclineButton = Utils.findRequiredViewAsType(source, R.id.declineButton, "field 'mDeclineButton'", Button.class);
    target.mAcceptButton = Utils.findRequiredViewAsType(source, R.id.acceptButton, "field 'mAcceptButton'", Button.class);
    // The three buttons are looked up as Button, so the row layout must declare those ids with
    // button views.
    target.mScheduleButton = Utils.findRequiredViewAsType(source, R.id.scheduleButton, "field 'mScheduleButton'", Button.class);
  }

  @Override
  public void unbind() {
    QueueRecyclerAdapter.ItemViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call finds null and throws instead
    // of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mNameTextView = null;
    target.mPhoneTextView = null;
    target.mDateTextView = null;
    target.mEmailTextView = null;
    target.mAddressTextView = null;
    target.mDeclineButton = null;
    target.mAcceptButton = null;
    target.mScheduleButton = null;
  }
}
