/*
 * Holds the app's shared helpers and the enums that turn server and UI strings into typed values.
 * The static enumEnvironment field is read on every call to getApiBaseUrl and
 * getBeautifiedAppVersionInfo, so assigning it at run time changes both the API host and the
 * version label with no other call needed. Most string enums pair a toString override that gives
 * the wire or display text with a fromString that matches that text ignoring case and falls back
 * to a fixed default. The int-backed enums carry a numeric value, and some of them rebuild the
 * constant from that value.
 */
package com.gardeno.insurance.ismodels;

import android.graphics.Color;
import android.util.Log;

import com.gardeno.insurance.BuildConfig;
import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class ISUtilsGeneral {

    /**
     * Chooses between the three API hosts and version-label suffixes; enumEnvironment below holds
     * the current choice.
     */
    public enum ISEnumAppEnvironment {
        SANDBOX,
        STAGING,
        PRODUCTION;
    };
    /**
     * Starts as SANDBOX when BuildConfig.alpha_version is true, otherwise PRODUCTION. It is public
     * and not final, so any code may reassign it, and later calls to getApiBaseUrl and
     * getBeautifiedAppVersionInfo pick up the new value.
     */
    public static ISEnumAppEnvironment enumEnvironment = (BuildConfig.alpha_version)? ISEnumAppEnvironment.SANDBOX: ISEnumAppEnvironment.PRODUCTION;


    /**
     * Writes every message at error level under the fixed tag "Insurance", so these lines show up
     * in logcat even when it filters to errors only.
     */
    public static void log(String msg) { Log.e("Insurance", msg); }
    /**
     * Always throws an unchecked RuntimeException and never returns normally; any caller that does
     * not catch it ends the running thread.
     */
    public static void forceCrash() {
        throw new RuntimeException("This is a force-crash");
    }
    /**
     * Builds a string of exactly length characters, each picked uniformly from the 62 letters and
     * digits, using a new java.util.Random each call. A length of 0 returns "".
     */
    public static String generateRandomString(int length) {
        // chose a Character random from this String
        String ALPHANUMERIC_STRING = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" + "0123456789";
        // A negative length fails here, because StringBuilder rejects a negative capacity with
        // NegativeArraySizeException before the loop runs.
        StringBuilder builder = new StringBuilder(length);
        Random randomizer = new Random();
        for (int k = 0; k < length; k++)
        {
            // nextInt(62) returns 0 to 61, so every index is a valid position in
            // ALPHANUMERIC_STRING; for example, 26 picks 'A'.
            int Character = randomizer.nextInt(ALPHANUMERIC_STRING.length());
            builder.append(ALPHANUMERIC_STRING.charAt(Character));
        }
        return builder.toString();
    }
    /**
     * Returns nChars characters drawn only from the letters of "screenshot", so the result is not
     * unique and may repeat across calls; for example, nChars 4 could give "ecns".
     */
    public static String CreateRandomScreenshotName(int nChars) {
        String ALLOWABLE_CHARSET = "screenshot";
        int nRandomCharsetLength = ALLOWABLE_CHARSET.length();
        StringBuilder sbRandomString = new StringBuilder(nChars);
        Random rndGenerator = new Random();
        for (int i = 0; i < nChars; i++)
        {
            // The charset has 10 positions, and 's' and 'e' each appear twice, so each of those
            // two letters is picked with chance 2/10 while every other letter has 1/10.
            int selectedCharacter = rndGenerator.nextInt(nRandomCharsetLength);
            sbRandomString.append(ALLOWABLE_CHARSET.charAt(selectedCharacter));
        }
        return sbRandomString.toString();
    }

    /**
     * The base URL follows enumEnvironment at the time of each call. The final else returns the
     * sandbox URL. The system property API_BASE_URL_PROPERTY, when set (for example to a stand-in
     * server's "http://127.0.0.1:PORT", without a trailing slash), comes first.
     */
    public static final String API_BASE_URL_PROPERTY = "insurance.apiBaseUrl";
    public static String getApiBaseUrl() {
        // Because the default is "", a property that is missing and one set to the empty string
        // act the same and fall through to the environment check.
        String szBaseUrlSetting = System.getProperty(API_BASE_URL_PROPERTY, "");
        if (!szBaseUrlSetting.isEmpty()) return szBaseUrlSetting;
        // If enumEnvironment has been set to null, none of the three comparisons match and the
        // final else answers.
        if (enumEnvironment == ISEnumAppEnvironment.SANDBOX)  return "https://sandbox-ins-api.app.example";
        else if (enumEnvironment == ISEnumAppEnvironment.STAGING)  return "https://staging-ins-api.app.example";
        else if (enumEnvironment == ISEnumAppEnvironment.PRODUCTION) return "https://ins-api.app.example";
        else return "https://sandbox-ins-api.app.example";
    }
    /**
     * Returns a fixed literal, not a value read from the package or BuildConfig, so it has to be
     * edited by hand together with the build string below.
     */
    public static String getAppVersionString() { return "2.18"; }
    /**
     * Turns the fixed build number into its decimal text, "21818".
     */
    public static String getAppBuildString() { return Integer.toString(21818); }
    /**
     * Joins version and build as "v<version> (b<build>)" and adds a suffix for the environment.
     * With the fixed values, STAGING gives "v2.18 (b21818) - QA" and PRODUCTION gives "v2.18
     * (b21818)" with no suffix. SANDBOX and a null environment both add " - DEV".
     */
    public static String getBeautifiedAppVersionInfo() {
        if (enumEnvironment == ISEnumAppEnvironment.SANDBOX) { return "v" + ISUtilsGeneral.getAppVersionString() + " (b" + ISUtilsGeneral.getAppBuildString() + ") - DEV"; }
        else if (enumEnvironment == ISEnumAppEnvironment.STAGING) { return "v" + ISUtilsGeneral.getAppVersionString() + " (b" + ISUtilsGeneral.getAppBuildString() + ") - QA"; }
        else if (enumEnvironment == ISEnumAppEnvironment.PRODUCTION) { return "v" + ISUtilsGeneral.getAppVersionString() + " (b" + ISUtilsGeneral.getAppBuildString() + ")"; }
        else return "v" + ISUtilsGeneral.getAppVersionString() + " (b" + ISUtilsGeneral.getAppBuildString() + ") - DEV";
    }

    /**
     * Returns the absolute path of an "insurance" folder under the app's external files directory
     * and creates it if needed. It returns "" when the folder is missing and mkdirs fails, so
     * callers must check for "" before building file paths on it.
     */
    public static String getExternalFilePath() {
        File file = null;
        // Goes through the MyApplication singleton for a Context, so it works only after that
        // instance and its context are in place. The path comes from getExternalFilesDir(null),
        // which is the app's top-level external files directory.
        String strExternalStorageDirectory = MyApplication.getInstance().getAppContext().getExternalFilesDir(null).getPath();
        if (strExternalStorageDirectory.contains("mounted"))
            file = new File(strExternalStorageDirectory + "/insurance");
        else
            file = new File(strExternalStorageDirectory + "/insurance");

        // exists() is also true if a plain file already sits at that path, in which case that path
        // is returned without creating anything.
        boolean isDirectoryCreated = file.exists();
        if(!isDirectoryCreated)
            isDirectoryCreated = file.mkdirs();

        // mkdirs also creates any missing parent folders and returns false when it cannot create
        // the directory, which leads to the "" result.
        if(isDirectoryCreated)
            return file.getAbsolutePath();
        else
            return "";
    }




    /**
     * Pairs each response case with its HTTP status number from getValue. CODE_0_UNREACHABLE uses
     * 0 for the case where no HTTP status was received at all. No lookup from an int is given, so
     * callers compare getValue() themselves.
     */
    public enum ISEnumNetworkResponseCode {
        CODE_200_OK(200),
        CODE_201_CREATED(201),
        CODE_204_NO_CONTENTS(204),
        CODE_400_BAD_REQUEST(400),
        CODE_401_UNAUTHORIZED(401),
        CODE_403_FORBIDDEN(403),
        CODE_404_NOT_FOUND(404),
        CODE_408_TIMEOUT(408),
        CODE_500_SERVER_ERROR(500),
        CODE_502_BAD_GATEWAY(502),
        CODE_503_SERVICE_UNAVAILABLE(503),
        CODE_504_GATEWAY_TIMEOUT(504),
        CODE_0_UNREACHABLE(0);

        private final int value;
        private ISEnumNetworkResponseCode(int value) {
            this.value = value;
        }
        public int getValue() { return value; }
    }
    /**
     * Each constant's toString gives a java.text.SimpleDateFormat-style pattern, so callers pass
     * toString() to a formatter, not name().
     */
    public enum ISEnumDateTimeFormat
    {
        /**
         * The quoted 'T' and 'Z' are literal text in this pattern, so the trailing Z is printed
         * as-is and no offset is worked out. The formatter's time zone decides what clock the
         * digits show, e.g. "2024-01-05T09:30:00.000Z".
         */
        yyyyMMdd_HHmmss_UTC { @Override public String toString() { return "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"; } },
        yyyyMMdd { @Override public String toString() { return "yyyy-MM-dd"; } },
        MMMdyyyy { @Override public String toString() { return "MMM d, yyyy"; } },
        MMddyyyy_hhmma { @Override public String toString() { return "MM-dd-yyyy hh:mm a"; } },
        MMddyyyy { @Override public String toString() { return "MM-dd-yyyy"; } },
        EEEEMMMMdyyyy { @Override public String toString() { return "EEEE, MMMM d, yyyy"; } },
        hhmmaa { @Override public String toString() { return "hh:mm a"; } }
    }
    public enum ISEnumUserStatus
    {
        ACTIVE { @Override public String toString() { return "Active"; } },
        DELETE { @Override public String toString() { return "Deleted"; } };

        /**
         * Matches the input against each constant's display text ignoring case, so "DELETED" and
         * "deleted" both give DELETE. Null, "" and any text that does not match all give ACTIVE.
         */
        public static ISEnumUserStatus fromString(String string) {
            if (string == null || string.equals("")) return ACTIVE;
            if (string.toLowerCase().equals(ACTIVE.toString().toLowerCase())) return ACTIVE;
            if (string.toLowerCase().equals(DELETE.toString().toLowerCase())) return DELETE;
            return ACTIVE;
        }
    }
    public enum ISEnumSettingMapViewPreference
    {
        NONE { @Override public String toString() { return "None"; } },
        WAZE { @Override public String toString() { return "Waze"; } },
        GOOGLE_MAPS { @Override public String toString() { return "GoogleMaps"; } };

        /**
         * Values are checked against "Waze" and "GoogleMaps" ignoring case. Null, "", "None" and
         * any other text give NONE, so an unknown setting acts like no preference.
         */
        public static ISEnumSettingMapViewPreference fromString(String string) {
            if (string == null || string.equals("")) return NONE;
            if (string.toLowerCase().equals(WAZE.toString().toLowerCase())) return WAZE;
            if (string.toLowerCase().equals(GOOGLE_MAPS.toString().toLowerCase())) return GOOGLE_MAPS;
            return NONE;
        }
    }
    public enum ISEnumOrganizationUserRole
    {
        ADMIN { @Override public String toString() { return "Administrator"; } },
        ADJUSTER_ADMIN { @Override public String toString() { return "Adjuster Administrator"; } },
        ADJUSTER { @Override public String toString() { return "Adjuster"; } },
        AGENT { @Override public String toString() { return "Agent"; } },
        CLAIM_MANAGER{ @Override public String toString() { return "Claim Manager"; } };

        /**
         * Role names with spaces must match exactly apart from case, e.g. "adjuster administrator"
         * gives ADJUSTER_ADMIN, while "Adjuster_Administrator" does not match and gives ADJUSTER.
         * ADJUSTER is also the result for null or "".
         */
        public static ISEnumOrganizationUserRole fromString(String string) {
            if (string == null || string.equals("")) return ADJUSTER;
            if (string.toLowerCase().equals(ADMIN.toString().toLowerCase())) return ADMIN;
            if (string.toLowerCase().equals(ADJUSTER_ADMIN.toString().toLowerCase())) return ADJUSTER_ADMIN;
            if (string.toLowerCase().equals(ADJUSTER.toString().toLowerCase())) return ADJUSTER;
            if (string.toLowerCase().equals(AGENT.toString().toLowerCase())) return AGENT;
            if (string.toLowerCase().equals(CLAIM_MANAGER.toString().toLowerCase())) return CLAIM_MANAGER;
            return ADJUSTER;
        }
    }
    public enum ISEnumOrganizationuserStatus
    {
        ACTIVE { @Override public String toString() { return "Active"; } },
        DELETE { @Override public String toString() { return "Deleted"; } };

        /**
         * Same mapping as ISEnumUserStatus: "Active" or "Deleted" in any case, with ACTIVE for
         * null, "" or unknown text.
         */
        public static ISEnumOrganizationuserStatus fromString(String string) {
            if (string == null || string.equals("")) return ACTIVE;
            if (string.toLowerCase().equals(ACTIVE.toString().toLowerCase())) return ACTIVE;
            if (string.toLowerCase().equals(DELETE.toString().toLowerCase())) return DELETE;
            return ACTIVE;
        }
    }
    /**
     * Int-backed options 0 to 2 that network callers read through getValue(); no reverse lookup is
     * given.
     */
    public enum ISEnumNetworkAuthOptions
    {
        AUTH_NONE(0),
        AUTH_REQUIRED(1),
        AUTH_SHOULDUPDATE(2);

        private final int value;
        private ISEnumNetworkAuthOptions(int value) {
            this.value = value;
        }
        public int getValue() { return value; }
    }
    public enum ISEnumInvitationStatus
    {
        PENDING { @Override public String toString() { return "Pending"; } },
        ACCEPTED { @Override public String toString() { return "Accepted"; } },
        DECLINED { @Override public String toString() { return "Declined"; } };
        /**
         * Null, "" and unknown text all become PENDING, so a missing status reads the same as one
         * still waiting for an answer.
         */
        public static ISEnumInvitationStatus fromString(String string) {
            if (string == null || string.equals("")) return PENDING;
            if (string.toLowerCase().equals(PENDING.toString().toLowerCase())) return PENDING;
            if (string.toLowerCase().equals(ACCEPTED.toString().toLowerCase())) return ACCEPTED;
            if (string.toLowerCase().equals(DECLINED.toString().toLowerCase())) return DECLINED;
            return PENDING;
        }
    }
    /**
     * Numbers 0 to 3 follow declaration order; the accessor is spelled getVale and callers must
     * use that name.
     */
    public enum ISEnumOfflineRequestStatus
    {
        NEW(0),
        IN_PROGRESS(1),
        COMPLETED(2),
        FAILED(3);;

        private final int value;
        private ISEnumOfflineRequestStatus(int value) {
            this.value = value;
        }
        public int getVale() { return value; }
        /**
         * Scans values() in order and returns the first constant whose number matches, e.g.
         * fromInt(2) gives COMPLETED. Any number outside 0 to 3 gives NEW, so a bad stored value
         * is treated as a request not yet started.
         */
        public static ISEnumOfflineRequestStatus fromInt(int value) {
            for (int i = 0; i < ISEnumOfflineRequestStatus.values().length; i++)
            {
                ISEnumOfflineRequestStatus item = ISEnumOfflineRequestStatus.values()[i];
                if (item.getVale() == value) return item;
            }
            return NEW;
        }
    }
    public enum ISEnumNetworkRequestMethodType
    {
        NONE(0), GET(1), POST(2), PUT(3), DELETE(4), UPLOAD(5), DOWNLOAD(6);

        private final int value;
        private ISEnumNetworkRequestMethodType(int value) {
            this.value = value;
        }
        public int getValue() { return value; }
        /**
         * Same linear scan as above: fromInt(4) gives DELETE, while 9 or -1 give NONE.
         */
        public static ISEnumNetworkRequestMethodType fromInt(int value) {
            for (int i = 0; i < ISEnumNetworkRequestMethodType.values().length; i++)
            {
                ISEnumNetworkRequestMethodType item = ISEnumNetworkRequestMethodType.values()[i];
                if (item.getValue() == value) return item;
            }
            return NONE;
        }
    }
    /**
     * Two int-backed states, 0 and 1, read through getValue(); no reverse lookup is given.
     */
    public enum ISEnumOfflineSyncStatus
    {
        READY(0), IN_PROGRESS(1);;

        private final int value;
        private ISEnumOfflineSyncStatus(int value) {
            this.value = value;
        }
        public int getValue() { return value; }
    }
    public enum ISEnumMediaMimeType
    {
        PNG { @Override public String toString() { return "image/png"; } },
        JPEG { @Override public String toString() { return "image/jpg"; } },
        PDF { @Override public String toString() { return "application/pdf"; } };
        /**
         * The input must equal one of the three MIME texts shown here, ignoring case. Null, "" or
         * any other type, such as "application/json", gives PNG.
         */
        public static ISEnumMediaMimeType fromString(String string) {
            if (string == null || string.equals("")) return PNG;
            if (string.toLowerCase().equals(PNG.toString().toLowerCase())) return PNG;
            if (string.toLowerCase().equals(JPEG.toString().toLowerCase())) return JPEG;
            if (string.toLowerCase().equals(PDF.toString().toLowerCase())) return PDF;
            return PNG;
        }
    }
    public enum ISEnumEventStatus
    {
        ACTIVE { @Override public String toString() { return "Active"; } },
        DELETED { @Override public String toString() { return "Deleted"; } };

        /**
         * Null, "" and unknown text give ACTIVE; only "deleted" in some case gives DELETED.
         */
        public static ISEnumEventStatus fromString(String string) {
            if (string == null || string.equals("")) return ACTIVE;
            if (string.toLowerCase().equals(ACTIVE.toString().toLowerCase())) return ACTIVE;
            if (string.toLowerCase().equals(DELETED.toString().toLowerCase())) return DELETED;
            return ACTIVE;
        }
    }
    public enum ISEnumPartnerStatus
    {
        ACTIVE { @Override public String toString() { return "Active"; } },
        DELETED { @Override public String toString() { return "Deleted"; } };
        /**
         * Same rule as ISEnumEventStatus: only "deleted" ignoring case gives DELETED, and
         * everything else gives ACTIVE.
         */
        public static ISEnumPartnerStatus fromString(String string) {
            if (string == null || string.equals("")) return ACTIVE;
            if (string.toLowerCase().equals(ACTIVE.toString().toLowerCase())) return ACTIVE;
            if (string.toLowerCase().equals(DELETED.toString().toLowerCase())) return DELETED;
            return ACTIVE;
        }
    }
    public enum ISEnumClaimType
    {
        NONE { @Override public String toString() { return ""; } },
        FIRE { @Override public String toString() { return "Fire"; } },
        THEFT { @Override public String toString() { return "Theft"; } },
        LIGHTENING { @Override public String toString() { return "Lightening"; } },
        HAIL { @Override public String toString() { return "Hail"; } },
        FLOOD { @Override public String toString() { return "Flood"; } },
        WIND { @Override public String toString() { return "Wind"; } },
        OTHER { @Override public String toString() { return "Other"; } };

        /**
         * Null and "" give FIRE, but text that is present and unknown gives NONE. Because NONE's
         * text is "", fromString(NONE.toString()) comes back as FIRE, not NONE.
         */
        public static ISEnumClaimType fromString(String string) {
            if (string == null || string.equals("")) return FIRE;
            if (string.toLowerCase().equals(FIRE.toString().toLowerCase())) return FIRE;
            if (string.toLowerCase().equals(THEFT.toString().toLowerCase())) return THEFT;
            if (string.toLowerCase().equals(LIGHTENING.toString().toLowerCase())) return LIGHTENING;
            if (string.toLowerCase().equals(HAIL.toString().toLowerCase())) return HAIL;
            if (string.toLowerCase().equals(FLOOD.toString().toLowerCase())) return FLOOD;
            if (string.toLowerCase().equals(WIND.toString().toLowerCase())) return WIND;
            if (string.toLowerCase().equals(OTHER.toString().toLowerCase())) return OTHER;
            return NONE;
        }

        /**
         * NONE maps to -1 and the rest to 0 to 6 in declaration order, which matches the positions
         * in getAvailableValue. For example, HAIL.toInt() is 3 and "Hail" sits at index 3 of that
         * list.
         */
        public int toInt() {
            if (this == NONE)      return -1;
            if (this == FIRE)      return 0;
            if (this == THEFT)     return 1;
            if (this == LIGHTENING)return 2;
            if (this == HAIL)      return 3;
            if (this == FLOOD)     return 4;
            if (this == WIND)      return 5;
            if (this == OTHER)     return 6;
            return -1;

        }

        /**
         * Gives the seven display texts FIRE to OTHER in toInt order and leaves out NONE, so a
         * picker index can be turned back into a type by position. The method builds a new list on
         * every call.
         */
        public static ArrayList<String> getAvailableValue() {
            ArrayList<String> list = new ArrayList<String>();
            list.add(FIRE.toString());
            list.add(THEFT.toString());
            list.add(LIGHTENING.toString());
            list.add(HAIL.toString());
            list.add(FLOOD.toString());
            list.add(WIND.toString());
            list.add(OTHER.toString());
            return list;
        }
    }
    public enum ISEnumClaimStatus
    {
        UNKNOWN { @Override public String toString() { return ""; } },
        NEW { @Override public String toString() { return "New"; } },
        PENDING { @Override public String toString() { return "Pending"; } },
        SCHEDULED { @Override public String toString() { return "Scheduled"; } },
        IN_PROGRESS {@Override public String toString() { return "In Progress"; } },
        COMPLETED { @Override public String toString() { return "Completed"; } },
        CLOSED { @Override public String toString() { return "Closed"; } },
        DELETED { @Override public String toString() { return "Deleted"; } };

        /**
         * UNKNOWN, whose text is "", stands for null, "" and any unmatched text. Every other
         * constant round-trips, e.g. "in progress" gives IN_PROGRESS.
         */
        public static ISEnumClaimStatus fromString(String string) {
            if (string == null || string.equals("")) return UNKNOWN;
            if (string.toLowerCase().equals(NEW.toString().toLowerCase())) return NEW;
            if (string.toLowerCase().equals(PENDING.toString().toLowerCase())) return PENDING;
            if (string.toLowerCase().equals(SCHEDULED.toString().toLowerCase())) return SCHEDULED;
            if (string.toLowerCase().equals(IN_PROGRESS.toString().toLowerCase())) return IN_PROGRESS;
            if (string.toLowerCase().equals(COMPLETED.toString().toLowerCase())) return COMPLETED;
            if (string.toLowerCase().equals(CLOSED.toString().toLowerCase())) return CLOSED;
            if (string.toLowerCase().equals(DELETED.toString().toLowerCase())) return DELETED;
            return UNKNOWN;
        }
    }
    public enum ISEnumTaskStatus
    {
        NONE { @Override public String toString() { return ""; } },
        PENDING { @Override public String toString() { return "Pending"; } },
        PARTNER_PENDING { @Override public String toString() { return "Partner Pending"; } },
        ASSIGNED { @Override public String toString() { return "Assigned"; } },
        SCHEDULED { @Override public String toString() { return "Scheduled"; } },
        EN_ROUTE {@Override public String toString() { return "En Route"; } },
        ARRIVED { @Override public String toString() { return "Arrived"; } },
        DEPARTED { @Override public String toString() { return "Departed"; } },

        //deprecated: to use arrived instead
        CHECK_IN_DEPRECATED { @Override public String toString() { return "Check In"; } },

        //deprecated: to use departed instead
        CHECK_OUT_DEPRECATED { @Override public String toString() { return "Check Out"; } },

        COMPLETED { @Override public String toString() { return "Completed"; } },
        DELETED { @Override public String toString() { return "Deleted"; } },
        FAILED { @Override public String toString() { return "Failed"; } },
        DECLINED { @Override public String toString() { return "Declined"; } },
        CANCELLED { @Override public String toString() { return "Cancelled"; } };

        /**
         * Null and "" return NONE before the loop, so NONE's own "" text is never matched inside
         * it.
         */
        public static ISEnumTaskStatus fromString(String string) {
            if (string == null || string.equals("")) return NONE;
            for (int i = 0; i < ISEnumTaskStatus.values().length; i++) {

                ISEnumTaskStatus enumItemType = ISEnumTaskStatus.values()[i];
                // The loop walks values() in declaration order and stops at the first label equal
                // ignoring case, so "en route" gives EN_ROUTE and unmatched text reaches the final
                // NONE.
                if (enumItemType.toString().equalsIgnoreCase(string)) {

                    // The old labels "Check In" and "Check Out" are turned into ARRIVED and
                    // DEPARTED, so fromString never returns either deprecated constant.
                    if (enumItemType == CHECK_IN_DEPRECATED) return ARRIVED;
                    else if (enumItemType == CHECK_OUT_DEPRECATED) return DEPARTED;
                    else return enumItemType;
                }
            }
            return NONE;
        }

        /**
         * These numbers do not follow declaration order. DELETED is declared before DECLINED but
         * gets 9, while DECLINED gets 8, so ordinal() cannot replace this switch. NONE and both
         * deprecated constants fall to default and give -1.
         */
        public int toInt() {
            switch (this) {
                case PENDING: return 0;
                case PARTNER_PENDING: return 1;
                case ASSIGNED: return 2;
                case SCHEDULED: return 3;
                case EN_ROUTE: return 4;
                case ARRIVED: return 5;
                case DEPARTED: return 6;
                case COMPLETED: return 7;
                case DECLINED: return 8;
                case DELETED: return 9;
                case FAILED: return 10;
                case CANCELLED: return 11;
                default: return -1;
            }
        }

        /**
         * Gives the verb used in the task update request for each listed status. Any other status
         * uses its lower-cased display text, so PENDING gives "pending", PARTNER_PENDING gives
         * "partner pending" with a space, and NONE gives "".
         */
        public String toStringForUpdateEndpoint() {
            if (this == ASSIGNED) { return "accept"; }
            else if (this == SCHEDULED) { return "schedule"; }
            else if (this == EN_ROUTE) { return "en-route"; }
            else if (this == ARRIVED) { return "arrive"; }
            else if (this == DEPARTED) { return "depart"; }
            else if (this == COMPLETED) { return "complete"; }
            else if (this == DECLINED) { return "decline"; }
            else if (this == CANCELLED) { return "cancel"; }
            else return toString().toLowerCase();
        }

        /**
         * Lists seven display labels in this fixed order. It leaves out NONE, PARTNER_PENDING,
         * COMPLETED, DELETED, FAILED, CANCELLED and both deprecated constants, and builds a new
         * list on every call.
         */
        public static ArrayList<String> getAvailableValues() {
            return new ArrayList<String>(Arrays.asList(
                    PENDING.toString(),
                    ASSIGNED.toString(),
                    SCHEDULED.toString(),
                    EN_ROUTE.toString(),
                    ARRIVED.toString(),
                    DEPARTED.toString(),
                    DECLINED.toString()
            ));
        }

        /**
         * Turns each listed status into a packed ARGB int through Color.parseColor, which parses
         * the hex text on every call.
         */
        public int toColor() {
            if (this == PENDING) { return Color.parseColor("#ab3428"); }
            else if (this == ASSIGNED) { return Color.parseColor("#2d728f"); }
            else if (this == SCHEDULED) { return Color.parseColor("#f49e4c"); }
            else if (this == EN_ROUTE) { return Color.parseColor("#c8721f"); }
            else if (this == ARRIVED) { return Color.parseColor("#63ba15"); }
            else if (this == DEPARTED) { return Color.parseColor("#478c09"); }
            else if (this == COMPLETED) { return Color.parseColor("#f5ee9e"); }
            else if (this == FAILED){}
            // Every status not matched above, including DECLINED, CANCELLED, DELETED,
            // PARTNER_PENDING and NONE, gets this value, which is the same one PENDING gets.
            return Color.parseColor("#ab3428");
        }

        /**
         * Returns a drawable resource id from R for the map pin of each listed status.
         */
        public int toIconStatus() {
            if (this == PENDING) { return R.drawable.ic_pin_pending; }
            else if (this == ASSIGNED) { return R.drawable.ic_pin_assigned; }
            else if (this == SCHEDULED) { return R.drawable.ic_pin_scheduled; }
            else if (this == EN_ROUTE) { return R.drawable.ic_pin_en_route; }
            else if (this == ARRIVED) { return R.drawable.ic_pin_arrived; }
            else if (this == DEPARTED) { return R.drawable.ic_pin_departed; }
            else if (this == COMPLETED) { return R.drawable.ic_pin_completed; }
            else if (this == FAILED){}
            // Every status not matched above, such as DECLINED, CANCELLED or NONE, gets the
            // ic_pin_square_gray drawable.
            return R.drawable.ic_pin_square_gray;
        }
    }
    public enum ISEnumChannelStatus
    {
        ACTIVE { @Override public String toString() { return "Active"; } },
        ARCHIVED { @Override public String toString() { return "Archived"; } };

        /**
         * Only "archived" ignoring case gives ARCHIVED; null, "" and other text give ACTIVE.
         */
        public static ISEnumChannelStatus fromString(String string) {
            if (string == null || string.equals("")) return ACTIVE;
            if (string.toLowerCase().equals(ACTIVE.toString().toLowerCase())) return ACTIVE;
            if (string.toLowerCase().equals(ARCHIVED.toString().toLowerCase())) return ARCHIVED;
            return ACTIVE;
        }
    }

    /**
     * Sort keys 0 to 2, read through getValue(); no reverse lookup is given.
     */
    public enum ISEnumTaskSortBy {
        STATUS(0), DATE(1), TYPE(2);
        private final int value;
        private ISEnumTaskSortBy(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }
    /**
     * Tells, by value 0 to 2, which screen opened the task filter popup; no reverse lookup is
     * given.
     */
    public enum ISTaskFilterPopupFor {
        MAP(0), CLAIM_LIST(1), CLAIM_HISTORY(2);
        private final int value;
        private ISTaskFilterPopupFor(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }
    public enum ISEnumFormDefinitionStatus
    {
        ACTIVE { @Override public String toString() { return "Active"; } },
        DEACTIVE { @Override public String toString() { return "Deactive"; } };

        /**
         * Only "deactive" ignoring case gives DEACTIVE; null, "" and any other text, such as
         * "inactive", give ACTIVE.
         */
        public static ISEnumFormDefinitionStatus fromString(String string) {
            if (string == null || string.equals("")) return ACTIVE;
            if (string.toLowerCase().equals(ACTIVE.toString().toLowerCase())) return ACTIVE;
            if (string.toLowerCase().equals(DEACTIVE.toString().toLowerCase())) return DEACTIVE;
            return ACTIVE;
        }
    }
    public enum ISEnumFormFieldType
    {
        TEXTFIELD { @Override public String toString() { return "SingleLineEntryAlpha"; } },
        NUMBERFIELD { @Override public String toString() { return "SingleLineEntryNumeric"; } },
        TEXTVIEW { @Override public String toString() { return "MultiLineEntry"; } },
        FORMATTEDFIELD { @Override public String toString() { return "FormattedInput"; } },
        DATEPICKER { @Override public String toString() { return "DatePicker"; } },
        SINGLE_LISTPICKER { @Override public String toString() { return "ListPicker"; } },
        MULTI_LISTPICKER { @Override public String toString() { return "MultiListPicker"; } },
        MULTI_PHOTOPICKER { @Override public String toString() { return "MultiPhotoPicker"; } },
        SINGLE_PHOTOPICKER { @Override public String toString() { return "PhotoPicker"; } },
        TEXTLABEL { @Override public String toString() { return "TextLabel"; } },
        SIGNATURE { @Override public String toString() { return "SignatureCapture"; } },
        SUBFORM { @Override public String toString() { return "SubFormPicker"; } },
        UNRECOGNIZED { @Override public String toString() { return ""; } };

        /**
         * Each branch compares against the server's field-type name, not the constant name, so
         * "ListPicker" gives SINGLE_LISTPICKER and "SubFormPicker" gives SUBFORM. Null, "" and
         * unknown names give UNRECOGNIZED, whose own text is "".
         */
        public static ISEnumFormFieldType fromString(String string) {
            if (string == null || string.equals("")) return UNRECOGNIZED;
            if (string.toLowerCase().equals(TEXTFIELD.toString().toLowerCase())) return TEXTFIELD;
            if (string.toLowerCase().equals(NUMBERFIELD.toString().toLowerCase())) return NUMBERFIELD;
            if (string.toLowerCase().equals(TEXTVIEW.toString().toLowerCase())) return TEXTVIEW;
            if (string.toLowerCase().equals(FORMATTEDFIELD.toString().toLowerCase())) return FORMATTEDFIELD;
            if (string.toLowerCase().equals(DATEPICKER.toString().toLowerCase())) return DATEPICKER;
            if (string.toLowerCase().equals(SINGLE_LISTPICKER.toString().toLowerCase())) return SINGLE_LISTPICKER;
            if (string.toLowerCase().equals(MULTI_LISTPICKER.toString().toLowerCase())) return MULTI_LISTPICKER;
            if (string.toLowerCase().equals(MULTI_PHOTOPICKER.toString().toLowerCase())) return MULTI_PHOTOPICKER;
            if (string.toLowerCase().equals(SINGLE_PHOTOPICKER.toString().toLowerCase())) return SINGLE_PHOTOPICKER;
            if (string.toLowerCase().equals(TEXTLABEL.toString().toLowerCase())) return TEXTLABEL;
            if (string.toLowerCase().equals(SIGNATURE.toString().toLowerCase())) return SIGNATURE;
            if (string.toLowerCase().equals(SUBFORM.toString().toLowerCase())) return SUBFORM;
            return UNRECOGNIZED;
        }
    }
    public enum ISEnumFormFieldValueType
    {
        STRING { @Override public String toString() { return "String"; } },
        INTEGER { @Override public String toString() { return "Integer"; } },
        DATEONLY { @Override public String toString() { return "DateOnly"; } },
        ARRAY { @Override public String toString() { return "Array"; } },
        UNCOMPARABLE { @Override public String toString() { return "Uncomparable"; } },
        UNRECOGNIZED { @Override public String toString() { return ""; } };
        /**
         * Matches "String", "Integer", "DateOnly", "Array" or "Uncomparable" ignoring case;
         * anything else, null and "" give UNRECOGNIZED.
         */
        public static ISEnumFormFieldValueType fromString(String string) {
            if (string == null || string.equals("")) return UNRECOGNIZED;
            if (string.toLowerCase().equals(STRING.toString().toLowerCase())) return STRING;
            if (string.toLowerCase().equals(INTEGER.toString().toLowerCase())) return INTEGER;
            if (string.toLowerCase().equals(DATEONLY.toString().toLowerCase())) return DATEONLY;
            if (string.toLowerCase().equals(ARRAY.toString().toLowerCase())) return ARRAY;
            if (string.toLowerCase().equals(UNCOMPARABLE.toString().toLowerCase())) return UNCOMPARABLE;
            return UNRECOGNIZED;
        }
    }
    public enum ISEnumFormFieldAlertType
    {
        WARNING { @Override public String toString() { return "WARNING"; } },
        UNRECOGNIZED { @Override public String toString() { return ""; } };

        /**
         * WARNING's text is upper case, but the match ignores case, so "warning" also gives
         * WARNING; every other input gives UNRECOGNIZED.
         */
        public static ISEnumFormFieldAlertType fromString(String string) {
            if (string == null || string.equals("")) return UNRECOGNIZED;
            if (string.toLowerCase().equals(WARNING.toString().toLowerCase())) return WARNING;
            return UNRECOGNIZED;
        }
    }
    public enum ISEnumFormFieldRuleCondition
    {
        EQUALS { @Override public String toString() { return "equals"; } },
        EQUALS_ANY { @Override public String toString() { return "equals_any"; } },
        NOT_EQUALS { @Override public String toString() { return "not_equals"; } },
        CONTAINS_ANY { @Override public String toString() { return "contains_any"; } },
        CONTAINS_ALL { @Override public String toString() { return "contains_all"; } },
        NOT_CONTAINS { @Override public String toString() { return "not_contains"; } },
        UNRECOGNIZED { @Override public String toString() { return ""; } };

        /**
         * Condition names are the snake_case texts shown, e.g. "contains_all" gives CONTAINS_ALL.
         * Text such as "containsAll" does not match and gives UNRECOGNIZED, as do null and "".
         */
        public static ISEnumFormFieldRuleCondition fromString(String string) {
            if (string == null || string.equals("")) return UNRECOGNIZED;
            if (string.toLowerCase().equals(EQUALS.toString().toLowerCase())) return EQUALS;
            if (string.toLowerCase().equals(EQUALS_ANY.toString().toLowerCase())) return EQUALS_ANY;
            if (string.toLowerCase().equals(NOT_EQUALS.toString().toLowerCase())) return NOT_EQUALS;
            if (string.toLowerCase().equals(CONTAINS_ANY.toString().toLowerCase())) return CONTAINS_ANY;
            if (string.toLowerCase().equals(CONTAINS_ALL.toString().toLowerCase())) return CONTAINS_ALL;
            if (string.toLowerCase().equals(NOT_CONTAINS.toString().toLowerCase())) return NOT_CONTAINS;
            return UNRECOGNIZED;
        }
    }
    public enum ISEnumFormFieldRuleAction
    {
        SHOW { @Override public String toString() { return "show"; } },
        HIDE { @Override public String toString() { return "hide"; } },
        UNRECOGNIZED { @Override public String toString() { return ""; } };

        /**
         * Only "show" or "hide", in any case, give an action; null, "" and every other input give
         * UNRECOGNIZED.
         */
        public static ISEnumFormFieldRuleAction fromString(String string) {
            if (string == null || string.equals("")) return UNRECOGNIZED;
            if (string.toLowerCase().equals(SHOW.toString().toLowerCase())) return SHOW;
            if (string.toLowerCase().equals(HIDE.toString().toLowerCase())) return HIDE;
            return UNRECOGNIZED;
        }
    }

}
