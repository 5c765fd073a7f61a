/*
 * Static helpers that convert between Date and text, count calendar days, shift dates, and read
 * the creation time embedded in an object id string. Parsing and formatting share the same
 * defaults: the MMddyyyy_hhmma enum format when no format is given, and the device time zone when
 * no zone is given. Text written by one method therefore reads back through the other when both
 * get the same arguments. Each call builds its own SimpleDateFormat or Calendar, so calls share no
 * formatter state.
 */
package com.gardeno.insurance.ismodels;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ISUtilsDate {

    /**
     * Returns null for null or empty input, for the literal text "null", and when parsing fails;
     * the parse error is printed, not thrown, so callers must check for null.
     */
    public static Date getDateTimeFromStringWithFormat(String dateString, String format, TimeZone timezone ) {
        Date result = null;
        if (ISUtilsString.isEmptyString(dateString) || dateString.equals("null")) {
            return result;
        }
        if (format == null) {
            format = ISUtilsGeneral.ISEnumDateTimeFormat.MMddyyyy_hhmma.toString();
        }
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.US);
        df.setTimeZone(timezone == null ? TimeZone.getDefault() : timezone);
        try {
            result = df.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getStringFromDateTimeWithFormat(Date dateTime, String format, TimeZone timezone) {
        if (dateTime == null) {
            return "";
        }
        if (format == null) {
            format = ISUtilsGeneral.ISEnumDateTimeFormat.MMddyyyy_hhmma.toString();
        }
        SimpleDateFormat sdfschedulerTime = new SimpleDateFormat(format, Locale.US);
        sdfschedulerTime.setTimeZone(timezone == null ? TimeZone.getDefault() : timezone);
        return sdfschedulerTime.format(dateTime);
    }

    /**
     * Counts whole calendar days from the later of dateFirst and today to dateSecond, so a past
     * dateFirst counts as today. With today 10 March and dateSecond 15 March, dateFirst 1 March
     * gives 5 and dateFirst 12 March gives 3; dateSecond 8 March with a past dateFirst gives -2.
     * Null on either side gives 0.
     */
    public static int getDaysBetweenTwoDates(Date dateFirst, Date dateSecond) {
        int result = 0;
        if (dateFirst == null || dateSecond == null) { return result; }

        Calendar calendarCurrent = Calendar.getInstance();
        int yearCurrent = 0;
        int monthCurrent = 0;
        int dayCurrent = 0;

        SimpleDateFormat dateFormatterForDate = new SimpleDateFormat( ISUtilsGeneral.ISEnumDateTimeFormat.MMddyyyy.toString(), Locale.US );
        Date dateBase = new Date();
        // Formatting and re-parsing through the MMddyyyy enum format cuts the current instant down
        // to the precision that format keeps; if parsing fails, dateBase keeps the full current
        // time.
        try { dateBase = dateFormatterForDate.parse(dateFormatterForDate.format(dateBase));}
        catch (ParseException e) { e.printStackTrace(); }
        if (dateFirst.after( dateBase ) ) {
            calendarCurrent.setTime(dateFirst);
            yearCurrent = calendarCurrent.get(calendarCurrent.YEAR);
            monthCurrent = calendarCurrent.get(calendarCurrent.MONTH);
            dayCurrent = calendarCurrent.get(calendarCurrent.DAY_OF_MONTH);
        } else {
            calendarCurrent.setTime(dateBase);
            yearCurrent = calendarCurrent.get(calendarCurrent.YEAR);
            monthCurrent = calendarCurrent.get(calendarCurrent.MONTH);
            dayCurrent = calendarCurrent.get(calendarCurrent.DAY_OF_MONTH);
        }

        Calendar calendarOther = Calendar.getInstance();
        calendarOther.setTime(dateSecond);
        int yearOther = calendarOther.get(calendarOther.YEAR);
        int monthOther = calendarOther.get(calendarOther.MONTH);
        int dayOther = calendarOther.get(calendarOther.DAY_OF_MONTH);

        // The local year, month and day are copied into cleared UTC calendars, so both values sit
        // at UTC midnight with no time of day or zone offset left over.
        java.util.Calendar calendarOne = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        java.util.Calendar calendarTwo = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long timeOne, timeTwo;
        long diffDays;
        calendarOne.clear();
        calendarOne.set(yearCurrent, monthCurrent, dayCurrent);
        calendarTwo.clear();
        calendarTwo.set(yearOther, monthOther, dayOther);
        timeOne = calendarTwo.getTimeInMillis();
        timeTwo = calendarOne.getTimeInMillis();

        // Both calendars use UTC, which has no daylight-saving change, so the gap is whole days.
        // For example, 2 days at midnight is 172800000 / 86400000 = 2.
        diffDays = (timeOne - timeTwo) / (1000*60*60*24);

        result = (int)diffDays;
        return result;
    }

    /**
     * Adds calendar days in the device time zone, so across a daylight-saving change the clock
     * time stays the same; negative days go backwards.
     */
    public static Date addDaysToDate(Date currentDate, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        c.add(Calendar.DATE, days);

        return c.getTime();
    }

    /**
     * Reads the first 8 characters as a hexadecimal count of seconds since the Unix epoch, the
     * layout that generateObjectId writes; for example, a prefix of 00000e10 is 3600 seconds, one
     * hour after the epoch. Null, or text shorter than 8 characters, gives null. A prefix that is
     * not hex, or is above 7fffffff, throws NumberFormatException, which is not caught here.
     */
    public static Date getDateTimeFromMongoObjectId(String objectIdMOngo) {
        if (objectIdMOngo == null) { return null; }
        if (objectIdMOngo.length() < 8) { return null; }
        String firstHalf = objectIdMOngo.substring(0, 8);
        long lUnixTime = Integer.parseInt(firstHalf, 16);
        Date result = new Date(lUnixTime * 1000L);

        Date dateToday = new Date();

        return result;
    }

    /**
     * Calendar.add carries the shift into the day, month and year as needed; negative hours go
     * backwards.
     */
    public static Date addHoursToDate(Date currentDate, int hours) {
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        c.add(Calendar.HOUR, hours);

        return c.getTime();
    }

    public static boolean isSameDate( Date dateFirst, Date dateSecond ) {
        if ( dateFirst == null || dateSecond == null ) { return false; }
        // Compares calendar days in the device's time zone, whatever the time of day. Null on
        // either side gives false.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return day.format(dateFirst).equals(day.format(dateSecond));
    }
}
