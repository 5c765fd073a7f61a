/*
 * Lazily created shared holder for an FCM token string, which starts null.
 */
package com.gardeno.insurance.ismodels.pushnotification;

public class ISPushNotificationManager {

    private static ISPushNotificationManager sharedInstance = null;

    public String fcmToken = null;

    public ISPushNotificationManager() {
        this.initialize();
    }

    /**
     * Builds the instance on first call and returns it afterwards.
     */
    public static ISPushNotificationManager sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ISPushNotificationManager();
        }
        return sharedInstance;
    }

    // Initialize
    public void initialize() {
        this.fcmToken = null;
    }

}
