/*
 * Connects an AppointmentDetailFragment to its layout through ButterKnife. The constructor finds
 * the calendar, the selected-date, start-time and end-time labels and the progress bar in the
 * given view and stores them in the fragment's fields. unbind clears those fields again.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.CalendarView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

public class AppointmentDetailFragment_ViewBinding implements Unbinder {
  private AppointmentDetailFragment target;

  public AppointmentDetailFragment_ViewBinding(AppointmentDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or belongs to a view of another
    // type; the quoted field name appears in the error.
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendar'", CalendarView.class);
    target.tvSelectedDate = Utils.findRequiredViewAsType(source, R.id.id_selected_date, "field 'tvSelectedDate'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.id_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.id_end_time, "field 'tvEndTime'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AppointmentDetailFragment target = this.target;
    // Because target is cleared just below, a second unbind call on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendar = null;
    target.tvSelectedDate = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.progressBar = null;
  }
}
