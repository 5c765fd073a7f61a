// Stand-in for chatkit DateFormatter: today/yesterday tests and template formatting of message dates.
package com.stfalcon.chatkit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Date date, Template template) {
        return date == null ? "" : new SimpleDateFormat(template.getTemplate(), Locale.getDefault()).format(date);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance());
    }

    public static boolean isYesterday(Date date) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(date, yesterday);
    }

    private static boolean isSameDay(Date date, Calendar day) {
        if (date == null) {
            throw new IllegalArgumentException("Date must not be null");
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.ERA) == day.get(Calendar.ERA)
                && cal.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    public enum Template {
        /**
         * Only this template exists here; chatkit's Template has others as well, such as TIME.
         */
        STRING_DAY_MONTH_YEAR("d MMMM yyyy");

        private final String template;

        Template(String template) {
            this.template = template;
        }

        public String getTemplate() {
            return template;
        }
    }

    public interface Formatter {
        String format(Date date);
    }
}
