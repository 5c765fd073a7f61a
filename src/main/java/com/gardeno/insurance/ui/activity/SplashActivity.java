/*
 * Decides the first screen at launch, without setting a layout of its own. If a logged-in user is
 * already held in memory, it goes straight to the main screen. Otherwise, if preferences record a
 * login, it signs in again with the stored credentials and goes to main on success or to sign-in
 * on failure. With no recorded login it opens sign-in. Every route finishes this activity with no
 * transition animation.
 */
package com.gardeno.insurance.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.appmanager.ISAppManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.models.UserData;
import com.gardeno.insurance.tools.CPGlobalData;
import com.utils.myutils.DebugMessageUtils;

import java.util.Locale;

public class SplashActivity extends BaseActivity {

    public static final String TAG = SplashActivity.class.getSimpleName();

    private UserData userData;

    public static Intent getIntent(final Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // With CLEAR_TOP, if a splash instance is already in the task, the activities above it are
        // closed instead of a new instance being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTransparentForLollipop();
        // Records the device language before any routing, so later screens can read it from the
        // global data.
        CPGlobalData.getInstance().setLanguage(Locale.getDefault().getLanguage());
        DebugMessageUtils.logDTV("SplashActivity TEST");
        chooseTransition();
        // Runs after chooseTransition has already started the next activity; finish does not end
        // onCreate, so manager initialization still happens on every route.
        ISAppManager.sharedInstance().initializeManagersAfterLaunch();
    }

    /**
     * Method presence intent for define the start activity.
     */

    private void chooseTransition() {
        if (checkSingleton()) {
            if (sharedPrefManager.getLoginState()) {
                // The stored email and password in this object are reused for the login request.
                userData = sharedPrefManager.getUserData();
                signInRequest(this, userData);
            } else {
                nextActivityNoAnim(SignInActivity.getIntent(this));
            }
        }
    }

    /**
     * Checks whether a logged-in user is already held in memory.
     *
     * @return true if start sign in activity or false if start main activity.
     */

    private boolean checkSingleton() {
        // All three conditions must hold (a user object, a non-empty id and a login flag); only
        // then is the network skipped.
        if (CPGlobalData.getInstance().getUserData() != null &&
                !CPGlobalData.getInstance().getUserData().getId().isEmpty() &&
                CPGlobalData.getInstance().isLoginState()) {
            MyApplication.getInstance().showToast("You are logged in as " + CPGlobalData.getInstance().getUserData().getEmail());
            nextActivityNoAnim(MainActivity.getIntent(this));
            // False tells the caller that navigation is already done, so it must not start another
            // screen.
            return false;
        } else {
            return true;
        }
    }

    public void signInRequest(final Context context, final UserData userData) {
        ISUserManager.sharedInstance().requestUserLogin(userData.getEmail(), userData.getPassword(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                // Network callbacks come on OkHttp's thread; the toast and the activity start
                // must run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Saving uses the context passed in, which here is this activity.
                        ISUserManager.sharedInstance().saveToLocalStorage(context);
                        nextActivityNoAnim(MainActivity.getIntent(SplashActivity.this));
                        MyApplication.getInstance().showToast("You are logged in as " + ISUserManager
                                .sharedInstance().currentUser.szEmail);
                    }
                });
            }
            @Override
            public void onError(final ISNetworkResponseDataModel responseDataModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.getInstance().showToast(responseDataModel
                                .errorMessage);
                        // A failed automatic login falls back to the manual sign-in screen after
                        // the error is shown.
                        nextActivityNoAnim(SignInActivity.getIntent(SplashActivity.this));
                    }
                });
            }
        });
    }

    private void nextActivityNoAnim(final Intent activityIntent) {
        startActivity(activityIntent);
        // Passing no_anim for both enter and exit suppresses the default transition; finish keeps
        // Back from returning to the splash.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        finish();
    }


}
