/*
 * Gives every screen a common base. onCreate builds the SharedPrefManager that subclasses and
 * saveSignIn use. bindButterKnife keeps the Unbinder that onDestroy releases. Small helpers hide
 * the keyboard, show or hide a progress bar, start the next screen through AnimationUtils, and let
 * content draw under the status bar. saveSignIn copies the current ISUserManager user into stored
 * preferences, so it relies on onCreate having run first.
 */
package com.gardeno.insurance.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.ismodels.user.datamodel.ISUserDataModel;
import com.gardeno.insurance.models.UserData;
import com.gardeno.insurance.tools.AnimationUtils;
import com.gardeno.insurance.tools.sharprefutil.SharedPrefManager;
import com.utils.myutils.ViewUtils;

/**
 * Common base of every screen: the preferences manager, ButterKnife binding and small view
 * helpers.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate and null before it, so subclasses can only use it after calling
     * super.onCreate.
     */
    protected SharedPrefManager sharedPrefManager;

    /**
     * Set only by bindButterKnife; it stays null for screens that never bind, and onDestroy allows
     * for that.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefManager = new SharedPrefManager(this);
    }

    @Override
    protected void onDestroy() {
        // Fragments are destroyed in super.onDestroy and may still use the bound views.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so the bindings are released only once, even if onDestroy runs its body
            // again.
            unbinder = null;
        }
    }

    protected void bindButterKnife(Activity target) {
        // A second call replaces the stored Unbinder, so only the last binding is released in
        // onDestroy.
        unbinder = ButterKnife.bind(target);
    }

    /**
     * Lets the content draw behind a transparent status bar.
     */
    protected void setActionBarTransparentForLollipop() {
        // The system-bar flag and setStatusBarColor exist from API 21 on; older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN places content from the very top of the screen,
            // under the status bar that is made transparent next.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void hideKeyBoard() {
        // The keyboard is hidden through the focused view's window token; with no focused view
        // there is nothing to hide and the method does nothing.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    protected void nextActivity(Intent intent) {
        AnimationUtils.startActivityWithAnimation(this, null, intent, 0);
    }

    public void progressBar(ProgressBar progressBar, boolean isVisible) {
        if (isVisible) {
            ViewUtils.setVisibleView(progressBar);
        } else {
            ViewUtils.setInvisibleView(progressBar);
        }
    }

    /**
     * Records the signed-in ISUserManager user where Splash and the screens read it: the login
     * state and a UserData in SharedPrefManager, which also set CPGlobalData's copies.
     */
    protected void saveSignIn() {
        ISUserDataModel modelUser = ISUserManager.sharedInstance().currentUser;
        // With no signed-in user nothing is written, so any earlier stored user and login state
        // stay as they were.
        if (modelUser == null) {
            return;
        }
        UserData userData = new UserData();
        userData.setId(modelUser.id);
        // The single name field goes into the first name; no last name is set.
        userData.setFirstName(modelUser.szName);
        userData.setEmail(modelUser.szEmail);
        userData.setPassword(modelUser.szPassword);
        sharedPrefManager.setUserData(userData);
        sharedPrefManager.setLoginState(true);
    }
}
