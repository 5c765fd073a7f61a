package com.gardeno.insurance.ui.fragment.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.gardeno.insurance.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker that opens on today and reports the choice as an MM-dd-yyyy string.
 */
public class PickerDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {


    // listener which will be executed once a date is selected in the calendar dialog
    private OnDateSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // We want the calendar dialog to default to current date. So we obtain the current date through Calendar class
        // and set the date int the DatePickerDialog explicitly
        // Using the Calendar to get the current date and extracting year, month, date from it
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        //Returning DatePickerDialog object customized with the date selection dialog and the current date

        return new DatePickerDialog(getActivity(),R.style.DateTimePickerTheme,this,year,month,day);
    }

    //We implement the interface methods of the DatePickerDialog.OnDateSetListener in the PickerDateFragment

    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        // The month is shifted back to one-based, so March 5, 2024 becomes "03-05-2024".
        final String selectedDate = String.format(Locale.getDefault(),"%02d",(month+1)) + "-" + String.format(Locale.getDefault(),"%02d",day) + "-" + year;
        // Here we trigger the listener and send the selected date over as MM-dd-yyyy

        if (listener != null) {
            listener.getDateSelected(selectedDate);
        }
    }

    //Setter for the listener which will be executed once a date is selected in the calendar dialog
    public void setDateSelectionListener(OnDateSelectedListener date_selected_listener)
    {
        listener = date_selected_listener;
    }

    /*
      onDateSelectedListener interface which runs when a selected date is obtained from the calendar
    */
    public interface OnDateSelectedListener
    {
        void getDateSelected(String selectedDate);
    }

}
