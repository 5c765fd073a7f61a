/*
 * A dialog fragment that opens a 24-hour time picker preset to the current time and hands the
 * chosen time to an optional callback as an HH:mm string.
 */
package com.gardeno.insurance.ui.custom;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import com.gardeno.insurance.R;

import java.util.Calendar;
import java.util.Locale;

public class CostumeTimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    private OnTimeSelected callback;

    public interface OnTimeSelected {
        void onSelectedTime(String time);
    }

    /**
     * With no callback set, the chosen time is discarded.
     */
    public void setCallback(@Nullable OnTimeSelected callback) {
        this.callback = callback;
    }

    public CostumeTimePicker() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this, hour, minute, true);
        timePickerDialog.setTitle(R.string.choose_time);
        return timePickerDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // Locale.US keeps ASCII digits in the result; for example, hour 9 and minute 5 become
        // "09:05".
        if (callback != null)
            callback.onSelectedTime(String.format(Locale.US, "%02d:%02d", hour, minute));
    }
}
