/*
 * Drives the sign-in screens under Robolectric and checks each outcome both on screen and in what
 * the inherited server recorded. Each test builds an activity, fills its fields through type,
 * clicks a button, then waits with waitUntil or settle before asserting. serverGot reads the
 * server's request log to tell whether a call went out. The user manager is a shared singleton, so
 * the isLoggedIn checks read the session state that the sign-in flow left behind.
 */
package com.gardeno.insurance.ui.activity;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.gardeno.insurance.AppTestCase;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Launch, sign in, sign up and forgot password, against the stand-in server. */
public class SignInJobsTest extends AppTestCase {

    /**
     * The view is cast to EditText, so the id must name an EditText in that activity's layout; any
     * other view type throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * This is a prefix match, so "POST /users/login" counts any recorded request whose text starts
     * that way, whatever follows it.
     */
    private boolean serverGot(String request) {
        for (String r : server.requests()) if (r.startsWith(request)) return true;
        return false;
    }

    @Test
    public void launchWithoutSavedSignInOpensSignIn() {
        // With no saved sign-in, the splash is expected to hand off to SignInActivity, and next
        // checks that it does.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, SignInActivity.class);
    }

    @Test
    public void signInWithGoodCredentialsOpensMainWithItsTabs() {
        Activity main = signIn(EMAIL, PASSWORD);
        assertTrue(main instanceof MainActivity);
        BottomNavigationView tabs = main.findViewById(R.id.navigation);
        // The signed-in bottom navigation must carry exactly three tabs.
        assertEquals(3, tabs.getMenu().size());
        assertTrue(ISUserManager.sharedInstance().isLoggedIn());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.emailEditText, EMAIL);
        type(signIn, R.id.passwordEditText, "wrong-password");
        signIn.findViewById(R.id.signInButton).performClick();
        // The login reply arrives asynchronously, so the test waits for the toast instead of a
        // fixed delay. The activity must then still be open and the user still signed out.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(serverGot("POST /users/login"));
        assertFalse(signIn.isFinishing());
        assertFalse(ISUserManager.sharedInstance().isLoggedIn());
    }

    @Test
    public void emptyEmailSendsNothing() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.passwordEditText, PASSWORD);
        signIn.findViewById(R.id.signInButton).performClick();
        // A fixed settle is used here because nothing asynchronous is expected: the validation
        // toast should appear and no login request should be recorded.
        settle(300);
        assertEquals("Email is required", ShadowToast.getTextOfLatestToast());
        assertFalse(serverGot("POST /users/login"));
    }

    @Test
    public void emailWithASubdomainIsSentToTheServer() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.emailEditText, "adjuster@mail.example.com");
        type(signIn, R.id.passwordEditText, PASSWORD);
        signIn.findViewById(R.id.signInButton).performClick();
        // The test passes only once the login request is recorded, so an address with a subdomain
        // must get past local validation.
        waitUntil(() -> serverGot("POST /users/login"));
    }

    @Test
    public void signUpCreatesTheUserAndOpensMain() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.firstNameEditText, "Nova");
        type(signUp, R.id.lastNameEditText, "Newcomer");
        type(signUp, R.id.emailEditText, "nova@example.com");
        type(signUp, R.id.phoneEditText, "5551234567");
        type(signUp, R.id.passwordEditText, "Password1");
        type(signUp, R.id.repeatPasswordEditText, "Password1");
        signUp.findViewById(R.id.registerButton).performClick();
        // Waits for the activity to finish before checking which activity it started.
        waitUntil(signUp::isFinishing);
        next(signUp, MainActivity.class);
        assertTrue(server.data().toString().contains("nova@example.com"));
    }

    @Test
    public void forgotPasswordAnswersKnownAndUnknownEmails() {
        ForgotPasswordActivity known = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(known, R.id.emailEditText, EMAIL);
        known.findViewById(R.id.forgotPasswordButton).performClick();
        // The tag has to match the one the app gives its dialog. A known email is answered with
        // this dialog, not a toast.
        waitUntil(() -> known.getSupportFragmentManager().findFragmentByTag("Yes/No ButtonDialogFragment") != null);
        assertTrue(((DialogFragment) known.getSupportFragmentManager().findFragmentByTag("Yes/No ButtonDialogFragment")).getDialog().isShowing());

        ForgotPasswordActivity unknown = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(unknown, R.id.emailEditText, "nobody@example.com");
        unknown.findViewById(R.id.forgotPasswordButton).performClick();
        // An unknown email gets a toast and must leave no fragment, so no dialog is shown.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(unknown.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void secondLaunchAfterSignInSignsInByItself() {
        // The splash started below shares this application's started-activity queue, so every
        // queued start is drained first. Otherwise the later peek could see a start left over from
        // this sign-in.
        Activity main = signIn(EMAIL, PASSWORD);
        while (org.robolectric.Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null) ; // the location permission request
        // Clearing the in-memory user, token and login flag leaves only the saved sign-in to
        // restore the session.
        ISUserManager.sharedInstance().currentUser = null;
        ISUserManager.sharedInstance().authToken = null;
        com.gardeno.insurance.tools.CPGlobalData.getInstance().setLoginState(false);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The automatic sign-in is asynchronous, so the test waits until the splash has started
        // something.
        waitUntil(() -> org.robolectric.Shadows.shadowOf(splash.getApplication()).peekNextStartedActivity() != null);
        next(splash, MainActivity.class);
        assertTrue(ISUserManager.sharedInstance().isLoggedIn());
    }
}
