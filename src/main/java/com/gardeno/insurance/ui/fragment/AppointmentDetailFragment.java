/*
 * Lets the user choose a date plus start and end times for a task's appointment and sends them
 * through ISClaimManager. newInstance passes only the task id. onCreate starts from today 09:00 to
 * 10:00 and switches to the task's best start and end dates when the id resolves and both dates
 * exist. The calendar and the two time labels open pickers that edit two Calendar fields, and
 * updateInfo redraws all three views after each change. The save menu item sends the range;
 * success notifies task observers and goes back, and an error shows a toast.
 */
package com.gardeno.insurance.ui.fragment;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationWarden;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppointmentDetailFragment extends BaseFragment {
    public static final String TAG = "AppointmentDetailFragment";
    public static final String TAG_ADD = "Add AppointmentFragment";
    /**
     * Argument key that holds the task id string, not the task model.
     */
    public static final String KEY_CLAIM_DATA = "TASK_DATA";

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.calendarView)
    CalendarView mCalendar;
    @BindView(R.id.id_start_time)
    TextView tvStartTime;
    @BindView(R.id.id_end_time)
    TextView tvEndTime;
    @BindView(R.id.id_selected_date)
    TextView tvSelectedDate;

    private AppCompatActivity mActivity;
    /**
     * The calendar listener writes the chosen day into both fields. The start picker sets the end
     * to one hour after the start, and that can fall on the next day: a 23:30 start gives a 00:30
     * end.
     */
    private Calendar mStartDateTime;
    private Calendar mEndDateTime;
    private MenuItem mMenuSave = null;

    private View mView;
    private ISTaskDataModel mTaskData = null;

    public static AppointmentDetailFragment newInstance(ISTaskDataModel taskData) {
        AppointmentDetailFragment fragment = new AppointmentDetailFragment();
        Bundle bundle = new Bundle();
        // A null task leaves the key out of the bundle, so initArguments keeps the default times
        // and mTaskData stays null.
        if (taskData != null) {
            bundle.putString(KEY_CLAIM_DATA, taskData.id);
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = (AppCompatActivity) getActivity();
        initArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_layout_appt_detail, container, false);

        bindButterKnife(this, mView);
        initAppointmentItems();

        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this, the host never calls onCreateOptionsMenu, and the save item does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added elsewhere, so only this fragment's menu is shown.
        if (menu != null) {
            menu.clear();
        }

        inflater.inflate(R.menu.fragment_claim_appt, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        mMenuSave = menu.findItem(R.id.menu_save_appt);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save_appt) {
            saveAppointment();
        }

        // Save does not consume the event; it still passes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void initArguments() {
        // Defaults are today, 09:00:00 to 10:00:00, in the device time zone. Milliseconds keep the
        // value from getInstance because they are not reset.
        mStartDateTime = Calendar.getInstance();
        mStartDateTime.set(Calendar.HOUR_OF_DAY, 9);
        mStartDateTime.set(Calendar.MINUTE, 0);
        mStartDateTime.set(Calendar.SECOND, 0);

        mEndDateTime = Calendar.getInstance();
        mEndDateTime.set(Calendar.HOUR_OF_DAY, 10);
        mEndDateTime.set(Calendar.MINUTE, 0);
        mEndDateTime.set(Calendar.SECOND, 0);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(KEY_CLAIM_DATA)) {
                String taskId = bundle.getString(KEY_CLAIM_DATA);
                // A task id that the manager does not know gives null here, and the defaults are
                // kept.
                mTaskData = ISClaimManager.sharedInstance().getTaskById(taskId);

                // Both dates are needed; when only one exists, it is ignored and both defaults
                // stay.
                Date startDate = (mTaskData != null) ? mTaskData.getBestStartDate() : null;
                Date endDate = (mTaskData != null) ? mTaskData.getBestEndDate() : null;
                if (startDate != null && endDate != null) {
                    mStartDateTime.setTime(new Date(startDate.getTime()));
                    mEndDateTime.setTime(new Date(endDate.getTime()));
                }
            }
        }
    }

    private void initAppointmentItems() {
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current start time.
                Calendar myCalendar = (mStartDateTime != null) ? mStartDateTime : Calendar.getInstance();
                int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = myCalendar.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        mStartDateTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                        mStartDateTime.set(Calendar.MINUTE, selectedMinute);

                        // Choosing a start always moves the end to one hour later and drops any
                        // earlier end choice; a 14:30 start gives a 15:30 end.
                        Date date = ISUtilsDate.addHoursToDate(mStartDateTime.getTime(), 1);
                        mEndDateTime.setTime(date);

                        updateInfo();
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Start Time");
                mTimePicker.show();
            }
        });

        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar myCalendar = mEndDateTime;
                // When the end is before the start, the picker opens at the start time instead.
                if (mEndDateTime.getTimeInMillis() < mStartDateTime.getTimeInMillis()) {
                    myCalendar = mStartDateTime;
                }
                int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = myCalendar.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // The chosen end is stored as picked, even when it is earlier than the
                        // start.
                        mEndDateTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                        mEndDateTime.set(Calendar.MINUTE, selectedMinute);

                        updateInfo();
                    }
                },hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select End Time");
                mTimePicker.show();
            }
        });

        // CalendarView gives a zero-based month, the same as Calendar.MONTH, so the month is
        // stored without adjustment.
        mCalendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                mStartDateTime.set(Calendar.YEAR, year);
                mStartDateTime.set(Calendar.MONTH, month);
                mStartDateTime.set(Calendar.DATE, dayOfMonth);

                mEndDateTime.set(Calendar.YEAR, year);
                mEndDateTime.set(Calendar.MONTH, month);
                mEndDateTime.set(Calendar.DATE, dayOfMonth);

                updateInfo();
            }
        });

        // Draws the default or task times once, when the view is built.
        updateInfo();
    }

    private void updateInfo() {
        // Keeps the calendar on the start's day, which can change when a start is picked.
        mCalendar.setDate(mStartDateTime.getTime().getTime());

        // Labels use a 12-hour clock with AM/PM, though the pickers use 24-hour time; a 14:05
        // start shows as 02:05 PM.
        setDateTime(tvSelectedDate, "EEEE, MMMM dd, yyyy", mStartDateTime.getTime());
        setDateTime(tvStartTime, "hh:mm a", mStartDateTime.getTime());
        setDateTime(tvEndTime, "hh:mm a", mEndDateTime.getTime());
    }

    private void setDateTime(TextView tv, String format, Date date) {
        // Locale.US keeps day and month names and AM/PM in English whatever the device language
        // is.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        tv.setText(dateFormat.format(date.getTime()));
    }

    private void saveAppointment() {
        progressBar(progressBar, true);

        // Calendar.getTime returns new Date objects, so the range sent is fixed at the moment of
        // the tap.
        ISClaimManager.sharedInstance().requestScheduleTask(
                mTaskData,
                mStartDateTime.getTime(),
                mEndDateTime.getTime(),
                new ISNetworkManagerResponse() {
                    @Override
                    public void onComplete(ISNetworkResponseDataModel responseDataModel) {

                        // Callbacks may arrive off the main thread, so UI work is posted to it; if
                        // the fragment is detached by then, getActivity() is null and nothing is posted.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar(progressBar, false);
                                // Registered task observers are told before the screen closes.
                                ISNotificationWarden.getInstance().notifyTaskObservers();
                                // Checked again because the fragment can detach between posting
                                // and running.
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final ISNetworkResponseDataModel responseDataModel) {

                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar(progressBar, false);
                                // An empty error message shows a generic toast; any other message
                                // is shown as it is.
                                if (responseDataModel.errorMessage.equals("")) {
                                    MyApplication.getInstance().showToast("We've encountered an issue.");
                                } else {
                                    MyApplication.getInstance().showToast(responseDataModel.errorMessage);
                                }
                            }
                        });

                    }
                }
        );
    }
}
