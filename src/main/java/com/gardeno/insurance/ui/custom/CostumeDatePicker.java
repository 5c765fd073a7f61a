package com.gardeno.insurance.ui.custom;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog for choosing a date, delivered to the callback as a Date at the start of that day.
 */
public class CostumeDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private OnDateSelected callback;
    private Date date;

    public interface OnDateSelected {
        void onSelectedDate(Date date);
    }

    public void setCallback(@Nullable OnDateSelected callback) {
        this.callback = callback;
    }

    /**
     * Date the picker opens on; null opens on today.
     */
    public void setDate(@Nullable Date date) {
        this.date = date;
    }

    /**
     * The system re-creates the fragment through this constructor; callback and date are then null
     * again.
     */
    public CostumeDatePicker() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        final Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        // Calendar.MONTH counts from 0, as DatePickerDialog expects.
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Without a callback the choice is dropped.
        if (callback != null) {
            Calendar c = Calendar.getInstance();
            // Clearing drops the time of day, so the result is midnight in the default time zone.
            c.clear();
            c.set(year, month, dayOfMonth);
            callback.onSelectedDate(c.getTime());
        }
    }
}
