package com.gardeno.insurance.ui.activity;

import android.os.Bundle;

/**
 * Target of a tapped push notification: opens the app through SplashActivity, which decides the
 * screen.
 */
public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(SplashActivity.getIntent(this));
        // Finished at once, so it does not stay behind in the back stack.
        finish();
    }
}
