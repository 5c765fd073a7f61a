/*
 * Wraps android.util.Log debug and error calls, prefixing every tag with Insurance, e.g. tag Net
 * becomes Insurance Net and null becomes just Insurance.
 */
package com.gardeno.insurance.tools;

import android.util.Log;

public final class LogUtil {

    public static void logD(String tag, Throwable err) {
        logD(tag, err.toString());
        err.printStackTrace();
    }

    public static void logD(String tag, String msg) {
        tag = "Insurance" + (tag != null ? " " + tag : "");
        Log.d(tag, msg);
    }

    /**
     * Logs the Throwable's toString, then prints its stack trace.
     */
    public static void logE(String tag, Throwable err) {
        logE(tag, err.toString());
        err.printStackTrace();
    }

    public static void logE(String tag, String msg) {
        tag = "Insurance" + (tag != null ? " " + tag : "");
        Log.e(tag, msg);
    }

}
