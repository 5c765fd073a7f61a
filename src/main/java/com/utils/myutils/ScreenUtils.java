/*
 * Screen size and density helpers. getScreenSize reads the default display through the given
 * context's WindowManager. The other methods read Resources.getSystem(), which describes the
 * device rather than a particular window.
 */
package com.utils.myutils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    public static Point getScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * densityDpi divided by 160 gives the scale, and the result is truncated: at 420 dpi, 10 dp
     * gives 26 px. pxFromDp reaches the same value through density.
     */
    public static int convertDpToPixel(final float dp) {
        return (int) (dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static float convertPixelsToDp(final int px) {
        return (float) px / ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float dpFromPx(final int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int pxFromDp(final float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
