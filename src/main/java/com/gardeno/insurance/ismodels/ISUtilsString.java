/*
 * Static helpers that turn loosely typed strings into values with a fallback, convert to and from
 * JSON, and build display text such as initials, dollar amounts and phone numbers. Each refine
 * method catches parse failures and returns the caller's default, so server fields can be read
 * without try blocks. generateObjectId builds ids whose leading hex part is a timestamp that
 * ISUtilsDate.getDateTimeFromMongoObjectId reads back.
 */
package com.gardeno.insurance.ismodels;

import android.os.Build;
import android.telephony.PhoneNumberUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ISUtilsString {

    public static boolean isEmptyString (String string) {
        if (string == null) { return true; }
        return string.isEmpty();
    }


    /**
     * Null, empty or unparsable text returns fDefault; parseFloat ignores surrounding whitespace
     * and accepts forms such as "1e3".
     */
    public static float refineFloat ( String stringSource, float fDefault ) {
        float fResult = fDefault;
        if (stringSource == null || stringSource.isEmpty()) {return fResult;}

        try { fResult = Float.parseFloat(stringSource);
        } catch (Exception e) {fResult = fDefault;}

        return fResult;
    }

    public static double refineDouble ( String stringSource, double lfDefault ) {
        double lfResult = lfDefault;
        if (stringSource == null || stringSource.isEmpty()) {return lfResult;}

        try { lfResult = Double.parseDouble(stringSource);
        } catch (Exception e) {lfResult = lfDefault;}

        return lfResult;
    }

    /**
     * Only null or empty text returns bDefault. parseBoolean does not throw, so any other text
     * except a case-insensitive "true" gives false; "yes" gives false, not the default.
     */
    public static boolean refineBool ( String stringSource, boolean bDefault ) {
        boolean bResult = bDefault;
        if (stringSource == null || stringSource.isEmpty()) {return bResult;}

        try { bResult = Boolean.parseBoolean(stringSource);
        } catch (Exception e) {bResult = bDefault;}

        return bResult;
    }

    /**
     * Empty text has no separate check but still gets iDefault, because parseInt throws on it and
     * the catch restores the default; refineLong behaves the same way.
     */
    public static int refineInt ( String stringNumber, int iDefault ) {
        int iResult = iDefault;
        if (stringNumber == null) { return iResult; }

        {   try {iResult = Integer.parseInt(stringNumber);}
            catch (Exception e) {iResult = iDefault;}
        }
        return iResult;
    }

    public static long refineLong ( String stringNumber, long lDefault ) {
        long lResult = lDefault;
        if (stringNumber == null) { return lResult; }

        {   try {lResult = Long.parseLong(stringNumber);}
            catch (Exception e) {lResult = lDefault;}
        }
        return lResult;
    }

    /**
     * Returns null instead of throwing when the text is not a JSON object, so callers must check
     * the result.
     */
    public static JSONObject toDictionary (String JSONData) {
        //send in a JSON string and this method will return you a dictionary you can retrieve data with keys from.
        try {
            return new JSONObject(JSONData);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String fromDictionary(JSONObject dictionaryHere) {
        return dictionaryHere.toString();
    }


    /**
     * Values 0 to 9 get a leading zero, so 7 gives "07" and 12 gives "12".
     */
    public static String padLeadingZeroForTwoDigits(int value) {

        String output = "";
        if (value > 9)  {output = String.format(Locale.US,"%d", value);}
        else            {output = String.format(Locale.US,"0%d", value);}

        return output;
    }


    /**
     * Names of two characters or fewer come back whole in upper case. Otherwise the result is the
     * first letters of the first two space-separated words, or the first two letters of a single
     * word: "ann lee" gives "AL" and "maria" gives "MA".
     */
    public static String getInitialsFromName(String name) {
        if (name.length() <= 2) { return name.toUpperCase();}

        String initials = "",
                components[] = name.split(" ");

        if (components.length > 1) {
            String firstName = components[0], lastName = components[1],
                    letterFirst = firstName.substring(0, 1),
                    letterSecond = lastName.substring(0, 1);
            initials = letterFirst + letterSecond;
        } else {
            initials = name.substring(0, 2);
        }
        return initials.toUpperCase();
    }

    public static String refineString( String source ) {
        return source == null ? "" : source;
    }

    public static String refineString( String source, String defaultIfNull ) {
        return source == null ? defaultIfNull : source;
    }

    /**
     * Zero and negative amounts give an empty string; other amounts use the default locale's
     * grouping, so 1234567 becomes "$1,234,567" where commas group digits.
     */
    public static String beautifyAmountInDollars( long amount ) {
        if (amount <= 0) { return ""; }
        return String.format("$%,d", amount);
    }

    /**
     * Keeps only digits and dots, so "$1,234.50" becomes "1234.50".
     */
    public static String stripNonNumberics( String source ) {
        if (source == null) { return ""; }
        final String regex = "[^0-9.]";
        return source.replaceAll(regex, "");
    }

    public static String beautifyPhoneNumber(String phoneRaw) {
        if (phoneRaw == null) {return "";}
        // From Lollipop on, formatting uses the country of the device's default locale; older
        // versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return PhoneNumberUtils.formatNumber(phoneRaw, Locale.getDefault().getCountry());
        } else {
            return PhoneNumberUtils.formatNumber(phoneRaw);
        }
    }

    /**
     * Joins the current second count in hex (eight digits for present-day times) with random
     * decimal blocks of six, four and six digits, giving 24 characters.
     */
    public static String generateObjectId() {

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long instant = cal.getTimeInMillis() / 1000;

        String mongo_id = Long.toHexString(instant)
                + Integer.valueOf( ISUtilsString.getRandomNumberInRange( 100000, 999999)).toString()
                + Integer.valueOf( ISUtilsString.getRandomNumberInRange( 1000, 9999)).toString()
                + Integer.valueOf( ISUtilsString.getRandomNumberInRange( 100000, 999999)).toString();
        return mongo_id;
    }

    /**
     * Returns a value from min to max inclusive, because nextInt's bound is exclusive and the
     * range is widened by one.
     */
    private static int getRandomNumberInRange( int min, int max ) {
        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

}
