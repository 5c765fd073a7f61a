/*
 * Holds app-wide constants: a log tag, delay and duration values, and the number of milliseconds
 * in one second and in one minute.
 */
package com.gardeno.insurance;

public class Settings {

    public final static String TAG = "GARDENO";
    public static final int TEST_DELAY = 2000;
    public static final long SLIDE_MENU_DURATION = 300;
    public static final long CONVERTER_TO_SECONDS = 1000;// ms
    public static final long CONVERTER_TO_MINUTES = 60000; //ms
    public static final int START_ACTIVITY_DELAY = 200; //ms
}
