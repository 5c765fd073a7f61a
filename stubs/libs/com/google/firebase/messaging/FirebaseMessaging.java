// Stand-in for Firebase Messaging: getToken() gives a completed gms Task with a push token made from this install's installation id.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        // Like FCM, the token starts with the installation id.
        return Tasks.forResult(FirebaseInstallations.getInstance().getId().getResult() + ":APA91b-stand-in");
    }
}
