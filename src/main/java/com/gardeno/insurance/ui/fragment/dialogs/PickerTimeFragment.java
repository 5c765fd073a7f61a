package com.gardeno.insurance.ui.fragment.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.gardeno.insurance.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Time picker in 12-hour mode that opens at the current time and reports hour, minute and AM/PM
 * separately.
 */
public class PickerTimeFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {


    // listener which will be executed once a time is selected in the time dialog
    private OnDateSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Using the Calendar to get the current time and extracting hour, minute from it
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Not passed to the dialog; the dialog takes the 24-hour value with is24HourView false.
        int hour12Format = c.get(Calendar.HOUR);
        int minute = c.get(Calendar.MINUTE);

        //Returning TimePickerDialog object customized with the current time

        return new TimePickerDialog(getActivity(),R.style.DateTimePickerTheme,this,hour,minute,false);
    }

    //We implement the interface methods of the TimePickerDialog.OnTimeSetListener in the PickerTimeFragment

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        String ampm = "AM";
        // Maps 24-hour values to 12-hour: 0 becomes 12 AM, 12 stays 12 PM, and 13 to 23 become 1
        // to 11 PM.
        if(hourOfDay>12){
            ampm = "PM";
            hourOfDay -= 12;
        }else if(hourOfDay==0) {
            ampm = "AM";
            hourOfDay += 12;
        }else if(hourOfDay==12) {
            ampm = "PM";
        }

        final String strhr = String.format(Locale.getDefault(),"%02d",(hourOfDay));
        final String strmin = String.format(Locale.getDefault(),"%02d",(minute));

        // For example, 14:05 is sent as "02:05 PM" with strhr "02", strmin "05" and ampm "PM".
        final String selectedTime = strhr
                + ":" + strmin
                + " " + ampm;
        // Here we trigger the listener and send the selected time over

        if (listener != null) {
            listener.getDateSelected(selectedTime, strhr, strmin, ampm);
        }
    }

    //Setter for the listener which will be executed once a time is selected in the time dialog
    public void setTimeSelectionListener(OnDateSelectedListener time_selected_listener)
    {
        listener = time_selected_listener;
    }

    /*
      onDateSelectedListener interface which runs when a selected time is obtained from the dialog
    */
    public interface OnDateSelectedListener
    {
        void getDateSelected(String selectedTime, String strhr, String strmin, String ampm);
    }

}
