/*
 * Saves and reads strings in one private SharedPreferences file. Each key is stored under the
 * prefix plus a dot, so the key "user" is stored as "INSURANCE.LOCALSTORAGE.user".
 */
package com.gardeno.insurance.ismodels.localstorage;

import android.content.Context;
import android.content.SharedPreferences;

public class ISLocalStorageManager {

    private static String LOCALSTORAGE_PREFIX = "INSURANCE.LOCALSTORAGE";

    public static void saveGlobalObject(Context context, String serializedObject, String key){

        // A null value is ignored, so whatever was stored under the key before stays in place.
        if(serializedObject == null){
            return;
        }

        String keySpace = LOCALSTORAGE_PREFIX +"."+ key;
        SharedPreferences prefs = context.getSharedPreferences(LOCALSTORAGE_PREFIX, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(keySpace, serializedObject);
        // apply writes to disk in the background; the in-memory preferences already show the new
        // value to a following load.
        prefsEditor.apply();
    }

    public static String loadGlobalObjectForKey(Context context, String key){
        String keySpace = LOCALSTORAGE_PREFIX +"."+ key;
        SharedPreferences prefs = context.getSharedPreferences(LOCALSTORAGE_PREFIX, Context.MODE_PRIVATE);
        // A key that was never saved comes back as an empty string rather than null.
        return prefs.getString(keySpace, "");
    }

}
