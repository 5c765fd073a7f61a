// Stand-in for Firebase Installations: getId() gives a completed gms Task with an installation id made once and kept in the app's SharedPreferences.
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseInstallations {

    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();
    private String id;

    private FirebaseInstallations() {
    }

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getId() {
        if (id == null) {
            Context app = currentApplication();
            SharedPreferences prefs = app == null ? null
                    : app.getSharedPreferences("firebase_installations_stand_in", Context.MODE_PRIVATE);
            id = prefs == null ? null : prefs.getString("fid", null);
            if (id == null) {
                byte[] bytes = new byte[17];
                new SecureRandom().nextBytes(bytes);
                // 17 bytes give 23 Base64 characters; the first 22 are kept, a real id's length.
                id = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING).substring(0, 22);
                if (prefs != null) {
                    prefs.edit().putString("fid", id).apply();
                }
            }
        }
        return Tasks.forResult(id);
    }

    /** The running Application (real Firebase gets it from its init provider), or null. */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
