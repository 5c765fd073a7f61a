/*
 * Exposes one static hook taking a BottomNavigationView; calling it leaves the view unchanged.
 */
package com.gardeno.insurance.tools;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewHelper {

    public static void disableShiftMode(BottomNavigationView view) {
    }
}
