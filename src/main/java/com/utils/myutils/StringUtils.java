package com.utils.myutils;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.ismodels.ISUtilsString;

import java.util.Locale;

/**
 * String checks over ISUtilsString.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String value) {
        return ISUtilsString.isEmptyString(value);
    }

    /**
     * True for null, "" and text of only whitespace.
     */
    public static boolean isTrimEmpty(String value) {
        // The null check comes first because trim() on null throws.
        return value == null || ISUtilsString.isEmptyString(value.trim());
    }

    public static boolean noNullNoEmpty(String value) {
        return !ISUtilsString.isEmptyString(value);
    }

    /**
     * "march 05" gives "March 05"; null and "" are returned as they are.
     */
    public static String upperCaseFirst(String value) {
        if (ISUtilsString.isEmptyString(value)) {
            return value;
        }
        // Upper-cases with the device locale, so the first letter follows its rules (Turkish "i"
        // gives "İ"); the rest is left as is.
        return value.substring(0, 1).toUpperCase(Locale.getDefault()) + value.substring(1);
    }

    /**
     * The same conversion as MyApplication.convertCp1251ToISO8859; null gives "".
     */
    public static String convertCp1251ToISO8859(String cp1251) {
        return MyApplication.getInstance().convertCp1251ToISO8859(cp1251);
    }
}
