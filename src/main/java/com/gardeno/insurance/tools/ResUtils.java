/*
 * Static shortcuts that read strings, drawables, colours and pixel dimensions through the
 * application context held by MyApplication's singleton, so that instance must exist before any
 * call.
 */
package com.gardeno.insurance.tools;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.gardeno.insurance.MyApplication;

/**
 * Utility methods for use Android resources
 */
public class ResUtils {

    public static String getStringRes(int resId) {
        return MyApplication.getInstance().getAppContext().getResources().getString(resId);
    }

    public static Drawable getDrawableRes(int resId) {
        return ContextCompat.getDrawable(MyApplication.getInstance().getAppContext(),resId);
    }

    public static int getColorIntRes(int resId) {
        return ContextCompat.getColor(MyApplication.getInstance().getAppContext(),resId);
    }

    /**
     * getDimensionPixelSize converts the dimension to whole pixels for the current density,
     * rounding the result.
     */
    public static int getDimensRes(int resId) {
        return MyApplication.getInstance().getAppContext().getResources().getDimensionPixelSize(resId);
    }
}
