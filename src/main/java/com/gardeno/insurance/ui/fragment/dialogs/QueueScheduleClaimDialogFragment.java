/*
 * Shows a dialog for scheduling a task: its name, description and best start date, plus buttons
 * that pick an appointment date and time and a duration field. When the view is built, initView
 * fills the task text and presets the date and time to now rounded up to the next quarter hour,
 * with duration 0. The date and time buttons open reusable picker fragments whose callbacks
 * rewrite the button labels through setApptDate and setApptTime. The close button reports to the
 * host activity and dismisses. The dialog itself comes from onCreateDialog and must exist before
 * onCreateView resizes its window.
 */
package com.gardeno.insurance.ui.fragment.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ui.custom.CostumeDatePicker;
import com.gardeno.insurance.ui.custom.CostumeTimePicker;
import com.utils.myutils.ConvertDateUtil;

import java.util.Calendar;
import java.util.Date;

public class QueueScheduleClaimDialogFragment extends DialogFragment {
    public static final String TAG = "QueueScheduleClaimDialogFragment";
    private View view;
    private Dialog dialog;

    Button mApptDateButton;
    Button mApptTimeButton;
    EditText mDurationEditText;

    /**
     * Created on the first tap and kept, so each later tap reshows the same picker with its
     * callback already set.
     */
    private CostumeDatePicker datePickerFragment;
    private CostumeTimePicker timePickerFragment;

    private ISTaskDataModel taskData;

    public void setData(ISTaskDataModel modelPass) {
        this.taskData = modelPass;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_fragment_queue_schedule_claim, container, false);
        // Relies on the dialog field set in onCreateDialog, which DialogFragment calls before
        // onCreateView. onStart later switches the height to WRAP_CONTENT.
        dialog.getWindow().setLayout(GridLayout.LayoutParams.MATCH_PARENT, GridLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER);

        mApptDateButton = (Button)view.findViewById(R.id.apptDateButton);
        mApptTimeButton = (Button)view.findViewById(R.id.apptTimeButton);
        mDurationEditText = (EditText)view.findViewById(R.id.durationEditText);
        mApptDateButton.setOnClickListener(btnListener);
        mApptTimeButton.setOnClickListener(btnListener);
        // Must run after the three fields above are found, because it writes the default date,
        // time and duration into them.
        initView(taskData);
        Button positiveButton =  (Button) view.findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(btnListener);
        ImageButton cancelButton = (ImageButton) view.findViewById(R.id.negativeButton);
        cancelButton.setOnClickListener(btnListener);
        return view;
    }

    private void initView(ISTaskDataModel model) {
        // Without a task the text fields keep their layout text, but the default date, time and
        // duration are still set.
        if (model != null) {
            TextView title = (TextView) view.findViewById(R.id.titleTextView);
            title.setText(model.szName);
            TextView name = (TextView) view.findViewById(R.id.nameTextView);
            name.setText(model.szDescription);
            TextView date = (TextView) view.findViewById(R.id.dateTextView);
            date.setText(model.getFormattedBestStartDateString());
        }

        //set initial date/time, rounded up to the next quarter hour
        final Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        // Integer division rounds up to a multiple of 15. Minute 7 gives (21/15)*15 = 15, minute
        // 45 stays 45, minute 0 stays 0, and minute 52 gives 60.
        int minuteRound = (minute + 14) / 15 * 15;
        int minuteRemainder = minuteRound - minute;
        // Adding the difference in milliseconds, rather than setting the minute field, lets 60
        // roll over into the next hour and day. For example, 10:52 becomes 11:00, and 23:52
        // becomes 00:00 on the next date. Seconds are left as they were.
        long adjustMinute = calendar.getTimeInMillis() + minuteRemainder * 1000 * 60;
        calendar.setTimeInMillis(adjustMinute);

        // HOUR_OF_DAY is the 24-hour field (0 to 23), matching what setApptTime feeds to
        // convertTime24To12H.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Re-read after the shift, since both the hour and the minute may have changed.
        minute = calendar.get(Calendar.MINUTE);
        setApptDate(calendar.getTime());
        // Formats a 24-hour HH:mm string such as 11:00 or 09:15, the form passed to
        // convertTime24To12H.
        setApptTime(String.format("%02d:%02d", hour, minute));
        mDurationEditText.setText("0");
    }

    private Button.OnClickListener btnListener = new Button.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.apptDateButton:
                    if (datePickerFragment == null) {
                        datePickerFragment = new CostumeDatePicker();
                        datePickerFragment.setCallback(new CostumeDatePicker.OnDateSelected() {
                            @Override
                            public void onSelectedDate(Date date) {
                                if (date != null) {
                                    setApptDate(date);
                                }
                            }
                        });
                    }
                    // Shown through the activity's platform fragment manager, not this fragment's
                    // child manager.
                    datePickerFragment.show(getActivity().getFragmentManager(), "datePicker");
                    break;
                case R.id.apptTimeButton:
                    if (timePickerFragment == null) {
                        timePickerFragment = new CostumeTimePicker();
                        timePickerFragment.setCallback(new CostumeTimePicker.OnTimeSelected() {
                            @Override
                            public void onSelectedTime(String time) {
                                // The picker's string goes straight to setApptTime, so it must use
                                // the same HH:mm 24-hour form as the default set in initView.
                                setApptTime(time);
                            }
                        });
                    }
                    timePickerFragment.show(getActivity().getFragmentManager(), "timePicker");
                    break;
                case R.id.positiveButton:
                    break;
                // Close notifies the host and then dismisses. The host must implement
                // ConfirmButtonDialogListener, or the cast throws.
                case R.id.negativeButton:
                    ((ConfirmButtonDialogListener)getActivity()).onClickFragmentDialog(view);
                    dismiss();
                    break;
                default:
                    ((ConfirmButtonDialogListener)getActivity()).onClickFragmentDialog(view);
                    dismiss();
                    break;
            }

        }
    };

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.DialogFragment);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.windowAnimations = R.style.DialogFragment;

        final View content = View.inflate(getActivity(), R.layout.dialog_fragment_confirm_start_route, null);
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(content);
        // The self-removing layout listener moves the content's first child into a new ScrollView
        // once, after the first layout pass.
        final ViewGroup contentLayout = (ViewGroup) dialog.findViewById(android.R.id.content);
        // Wrap the content in a ScrollView once it has been laid out
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final View child = contentLayout.getChildAt(0);
                contentLayout.removeViewAt(0);
                final ScrollView scrollView = new ScrollView(getContext());
                scrollView.addView(child);
                contentLayout.addView(scrollView);
            }
        });
        return dialog;

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentMargin();
        }
    }

    /**
     * Applies match-parent width, wrapped height and activity_padding_large padding to the root
     * view. It does nothing once onDestroyView has cleared the view.
     */
    private void setContentMargin() {
        final ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (view != null) {
            int margin = (int) getResources().getDimension(R.dimen.activity_padding_large);
            view.setLayoutParams(layoutParams);
            view.setPadding(margin, margin, margin, margin);
        }
    }

    @Override
    public void onDestroyView() {
        view = null;
        super.onDestroyView();
    }

    private void setApptDate(Date date) {
        if (date != null) {
            // A null date leaves the label unchanged; otherwise the date shows as month, day and
            // year in MM/dd/yyyy form.
            mApptDateButton.setText(ConvertDateUtil.convertDateToString(date, "MM/dd/yyyy"));
        }
    }

    private void setApptTime(String time) {
        mApptTimeButton.setText(ConvertDateUtil.convertTime24To12H(time));
    }
}
