/*
 * A lazily created singleton that holds the app settings model and drives the other managers
 * through the app's lifecycle. initializeManagers and initializeManagersAfterLaunch run at start.
 * initializeManagersAfterLogin fetches organizations, tasks, invites and channels and registers
 * the push token. initializeManagersAfterLogout resets those managers and wipes the stored
 * sign-in. Settings persist as a JSON string under LOCALSTORAGE_KEY through saveToLocalStorage and
 * are read back by loadFromLocalStorage.
 */
package com.gardeno.insurance.ismodels.appmanager;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.ismodels.Invites.ISInviteManager;
import com.gardeno.insurance.ismodels.appmanager.datamodel.ISAppSettingDataModel;
import com.gardeno.insurance.ismodels.channels.ISChannelManager;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.forms.ISFormManager;
import com.gardeno.insurance.ismodels.localstorage.ISLocalStorageManager;
import com.gardeno.insurance.ismodels.offline.OfflineManager;
import com.gardeno.insurance.ismodels.organization.ISOrganizationManager;
import com.gardeno.insurance.ismodels.pushnotification.ISPushNotificationManager;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.models.UserData;
import com.gardeno.insurance.tools.CPGlobalData;
import com.gardeno.insurance.tools.sharprefutil.SharedPrefManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ISAppManager {
    /**
     * Set on the first sharedInstance call and returned unchanged after that.
     */
    private static ISAppManager sharedInstance = null;
    public static String LOCALSTORAGE_KEY = "APP_SETTINGS";
    public ISAppSettingDataModel modelSettings;
    public ISAppManager() {
        initialize();
    }


    private void initialize() {
        this.modelSettings = new ISAppSettingDataModel();
    }

    public static ISAppManager sharedInstance() {
        if (ISAppManager.sharedInstance == null) {
            ISAppManager.sharedInstance = new ISAppManager();
        }
        return ISAppManager.sharedInstance;
    }

    public void initializeManagers() {
        ISOrganizationManager.sharedInstance().initialize();
    }
    public void initializeManagersAfterLaunch() {
        OfflineManager.sharedInstance().initialize();
    }
    public void initializeManagersAfterLogin(final Context context) {
        // All four requests pass null callbacks, so their results land only in each manager's own
        // state. They start one after another without waiting, so their completion order is not
        // fixed.
        ISOrganizationManager.sharedInstance().requestGetOrganizations(context, null);
        ISClaimManager.sharedInstance().requestGetTasks( null);
        ISInviteManager.sharedInstance().requestGetInvites(context, null);
        ISChannelManager.sharedInstance().requestGetChannels(context, null);


        // The installation ID arrives asynchronously, so this listener may run after the rest of
        // this method, including loadPendingRequests.
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // On failure nothing is stored and no token is sent to the server.
                if (!task.isSuccessful()) {
                    //Error getting installation ID
                    return;
                }
                String strFirebaseInstallationID = task.getResult();

                // The ID is stored before the emptiness check, but only a non-null, non-empty
                // value is sent through requestUpdateUserPushToken.
                ISPushNotificationManager.sharedInstance().fcmToken = strFirebaseInstallationID;
                if (ISPushNotificationManager.sharedInstance().fcmToken != null && !ISPushNotificationManager.sharedInstance().fcmToken.equals("")) {
                    ISUserManager.sharedInstance().requestUpdateUserPushToken(context, ISPushNotificationManager.sharedInstance().fcmToken, null);
                }
            }
        });

        // Runs as soon as the fetches above have been started, not after they finish.
        OfflineManager.sharedInstance().loadPendingRequests();
    }
    public void initializeManagersAfterLogout() {
        // Each manager's initialize swaps in fresh state; ISChannelManager.initialize, for
        // example, replaces arrayChannels with a new empty list.
        ISOrganizationManager.sharedInstance().initialize();
        ISClaimManager.sharedInstance().initialize();
        ISInviteManager.sharedInstance().initialize();
        ISChannelManager.sharedInstance().initialize();
        ISFormManager.sharedInstance().initialize();

        // The sign-in record is cleared too (user and token, the saved "USER", SharedPrefManager's
        // login state and user, CPGlobalData), so Splash then shows SignInActivity.
        ISUserManager.sharedInstance().currentUser = null;
        ISUserManager.sharedInstance().authToken = null;
        // The application instance serves as the context, so logout needs no Context from its
        // caller.
        Context context = MyApplication.getInstance();
        // The saved user record is overwritten with an empty string rather than removed.
        ISLocalStorageManager.saveGlobalObject(context, "", ISUserManager.LOCALSTORAGE_KEY);
        CPGlobalData.getInstance().logOutGlobal();
        // An empty id, not null: Splash's checkSingleton reads getId().isEmpty() on this user.
        UserData userData = new UserData();
        userData.setId("");
        SharedPrefManager sharedPrefManager = new SharedPrefManager(context);
        sharedPrefManager.setLoginState(false);
        sharedPrefManager.setUserData(userData);
    }
    public void saveToLocalStorage(Context context) {
        // serialize writes only map_preference, so that is the only setting that survives a
        // restart.
        ISLocalStorageManager.saveGlobalObject(context, this.modelSettings.serialize().toString(), ISAppManager.LOCALSTORAGE_KEY);
    }
    public void loadFromLocalStorage(Context context) {
        String string = ISLocalStorageManager.loadGlobalObjectForKey(context, ISAppManager.LOCALSTORAGE_KEY);
        // An empty stored string means settings were never saved, so defaults are applied.
        if (string.equals("")) {
            this.modelSettings.initialize();
            //Not saved yet
        } else {
            try {
                JSONObject jsonCached = new JSONObject(string);
                // deserialize resets before reading, so keys missing from the cached JSON fall
                // back to defaults.
                this.modelSettings.deserialize(jsonCached);

            } catch (JSONException e) {
                // Malformed JSON throws before deserialize is reached, so modelSettings keeps
                // whatever values it already held.
                e.printStackTrace();
            }
        }
    }

}
