package com.utils.myutils;

import com.gardeno.insurance.ismodels.ISUtilsDate;

import java.util.Date;

/**
 * Date formatting and parsing with a pattern, over ISUtilsDate: Locale.US and the device's time
 * zone.
 */
public class ConvertDateUtil {

    /**
     * A null date gives "".
     */
    public static String convertDateToString(Date date, String pattern) {
        return ISUtilsDate.getStringFromDateTimeWithFormat(date, pattern, null);
    }

    /**
     * Re-formats a date string: "2024-03-05 14:30:00", "yyyy-MM-dd HH:mm:ss", "MMMM dd, yyyy @ hh:mm a"
     * gives "March 05, 2024 @ 02:30 PM". A value that does not parse gives "".
     */
    public static String convertDateToString(String value, String fromPattern, String toPattern) {
        // Two steps: an unparsable value yields a null date, and formatting null gives "".
        return convertDateToString(convertDateToDate(value, fromPattern), toPattern);
    }

    /**
     * Null when the value is null, empty or does not parse.
     */
    public static Date convertDateToDate(String value, String pattern) {
        return ISUtilsDate.getDateTimeFromStringWithFormat(value, pattern, null);
    }

    /**
     * "HH:mm" to "h:mm a": "14:05" gives "2:05 PM", "00:30" gives "12:30 AM". A value that does
     * not parse is returned unchanged.
     */
    public static String convertTime24To12H(String time24) {
        Date time = convertDateToDate(time24, "HH:mm");
        // Null, empty and unparsable input all come back unchanged, so a null argument returns
        // null.
        if (time == null) {
            return time24;
        }
        return convertDateToString(time, "h:mm a");
    }
}
