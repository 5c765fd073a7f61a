/*
 * Drives MainActivity through Robolectric after signing in against the test server provided by
 * AppTestCase, then checks both what the screens show and what reached the server. Each test
 * starts from a fresh signIn and then acts through the bottom tabs, the drawer menu or the
 * invitation dialog. Server-side checks use server.requests for the logged "METHOD path" strings
 * and server.find for stored records, so a UI action can be matched to a request count or a
 * changed record. waitUntil and settle let queued main-thread and network work run before each
 * assertion.
 */
package com.gardeno.insurance.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardeno.insurance.AppTestCase;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.appmanager.ISAppManager;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.tools.CPGlobalData;
import com.gardeno.insurance.tools.sharprefutil.SharedPrefManager;
import com.gardeno.insurance.ui.adapter.ClaimsRecyclerAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity after sign-in: its data, tabs and drawer, the drawer's screens, logout and invites. */
public class MainScreenJobsTest extends AppTestCase {
    /**
     * Path of the signed-in user; "/users/" is 7 characters long, so ME.substring(7) is the bare
     * user id that server.find expects.
     */
    private static final String ME = "/users/5f1a00000000000000000001";
    private static final String INVITE = "5f2000000000000000000001";

    /**
     * Counts exact matches in the server's request log, so a different method or query string does
     * not count. A result of 0 means the request was never sent and 2 means it was sent twice.
     */
    private int count(String request) {
        int n = 0;
        for (String r : server.requests()) if (r.equals(request)) n++;
        return n;
    }

    /**
     * Fires the menu item's action directly through the menu, without opening the drawer. It then
     * settles for 400 ms so the activity or dialog it starts is in place before the caller looks.
     */
    private static void drawer(Activity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle(400);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the latest dialog is showing, not merely created, then checks its description
     * text so some other dialog cannot pass as the invitation.
     */
    private static Dialog inviteDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You have received an invitation from Coastal Adjusting Partners.", text(dialog.getWindow().getDecorView(), R.id.claim_description));
        return dialog;
    }

    @Test
    public void signInLoadsTheUsersDataOntoTheClaimsTabTabsAndDrawer() {
        Activity main = signIn(EMAIL, PASSWORD);
        // Waits for the forms and channels requests, then requires every other start-up request to
        // have been sent exactly once, so a duplicated load fails the test.
        waitUntil(() -> count("GET /organizations/5f1b00000000000000000001/forms") == 1 && count("GET " + ME + "/channels") == 1);
        for (String r : new String[]{"GET /organizations", "GET " + ME + "/tasks", "GET " + ME + "/invites"}) assertEquals(r, 1, count(r));
        // Both containers are looked up once so the waits below can compare their visibility
        // across tab switches.
        View claims = main.findViewById(R.id.containerClaimFragment), map = main.findViewById(R.id.containerMapsFragment);
        assertTrue(claims.isShown());

        BottomNavigationView tabs = main.findViewById(R.id.navigation);
        tabs.setSelectedItemId(R.id.mapBarBtn);
        // Each switch waits for the new container to show and the previous one to hide, because
        // the fragments swap after the tab change returns.
        waitUntil(() -> map.isShown() && !claims.isShown());
        tabs.setSelectedItemId(R.id.messagesBarBtn);
        waitUntil(() -> main.findViewById(R.id.containerMessageBoardFragment).isShown() && !map.isShown());
        tabs.setSelectedItemId(R.id.queueBarBtn);
        waitUntil(claims::isShown);

        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Alex Adjuster", text(nav.getHeaderView(0), R.id.id_name));
        assertEquals(EMAIL, text(nav.getHeaderView(0), R.id.id_email));
        // The tutorial item is visible because the default organization keeps its tutorial links;
        // the invite test removes them and expects it hidden.
        assertTrue(nav.getMenu().findItem(R.id.id_tutorial).isVisible());
    }

    @Test
    public void profileSavesTheEditedDetailsOnTheServer() {
        Activity main = signIn(EMAIL, PASSWORD);
        drawer(main, R.id.id_profile);
        ProfileActivity profile = next(main, ProfileActivity.class);
        assertEquals(EMAIL, text(profile.getWindow().getDecorView(), R.id.emailEditText));
        ((EditText) profile.findViewById(R.id.firstNameEditText)).setText("Alexis");
        ((EditText) profile.findViewById(R.id.lastNameEditText)).setText("Adjuster");
        ((EditText) profile.findViewById(R.id.cityEditText)).setText("New Orleans");
        profile.findViewById(R.id.saveButton).performClick();
        waitUntil(() -> "User data has been updated".equals(ShadowToast.getTextOfLatestToast()));
        // Looks the user up by the bare id, i.e. ME without its "/users/" prefix.
        JsonObject user = server.find("users", ME.substring(7));
        assertEquals("Alexis Adjuster", user.get("name").getAsString());
        assertEquals("New Orleans", user.get("city").getAsString());
        assertEquals(1, count("POST /api/v3/profile?token="));
        // After the success toast, the profile screen finishes itself rather than waiting for the
        // back button.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void historyListsTheCompletedTasks() {
        Activity main = signIn(EMAIL, PASSWORD);
        drawer(main, R.id.id_history);
        HistoryActivity history = next(main, HistoryActivity.class);
        ClaimsRecyclerAdapter rows = (ClaimsRecyclerAdapter) ((RecyclerView) history.findViewById(R.id.rv_history)).getAdapter();
        // Only one task of the default data is completed, so history holds exactly that one row.
        assertEquals(1, rows.getItemCount());
        assertEquals("5f1e00000000000000000005", rows.getList().get(0).id);
    }

    @Test
    public void mapAppPreferenceOutlivesARestart() throws Exception {
        Activity main = signIn(EMAIL, PASSWORD);
        drawer(main, R.id.id_settings);
        next(main, SettingsActivity.class).findViewById(R.id.rb_map_waze).performClick();

        // Clears ISAppManager's singleton by reflection, so the restarted MainActivity must
        // rebuild its settings from storage. Without this, the check would pass even if the choice
        // lived only in memory.
        Field app = ISAppManager.class.getDeclaredField("sharedInstance");
        app.setAccessible(true);
        app.set(null, null);
        Activity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(restarted, R.id.id_settings);
        assertTrue(((RadioButton) next(restarted, SettingsActivity.class).findViewById(R.id.rb_map_waze)).isChecked());
    }

    @Test
    public void helpAndTutorialOpenTheirScreensAndATutorialOpensItsLink() {
        Activity main = signIn(EMAIL, PASSWORD);
        drawer(main, R.id.id_help);
        next(main, HelpActivity.class);

        drawer(main, R.id.id_tutorial);
        TutorialActivity tutorial = next(main, TutorialActivity.class);
        assertEquals("2 tutorial video(s) found", text(tutorial.getWindow().getDecorView(), R.id.tv_total_tutorials));
        RecyclerView list = tutorial.findViewById(R.id.rv_tutorials);
        // The second tutorial row (index 1) starts a VIEW intent whose data is that tutorial's
        // link.
        list.getChildAt(1).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/tutorials/claim-photos", view.getDataString());
    }

    @Test
    public void logoutForgetsTheSignInSoSplashAsksForIt() {
        Activity main = signIn(EMAIL, PASSWORD);
        drawer(main, R.id.id_logout);
        assertTrue(main.isFinishing());
        // Logout must clear all four places that hold the sign-in: the in-memory user, the token,
        // the stored login flag and the global flag. Splash then routes to SignInActivity.
        assertNull(ISUserManager.sharedInstance().currentUser);
        assertNull(ISUserManager.sharedInstance().authToken);
        assertFalse(new SharedPrefManager(main).getLoginState());
        assertFalse(CPGlobalData.getInstance().isLoginState());
        Activity splash = next(main, SplashActivity.class);
        next(splash, SignInActivity.class);
    }

    @Test
    public void acceptingTheInviteJoinsItsOrganizationAndItsTutorialsShow() {
        // The user's own organization has no tutorial links; the inviting one has one.
        server.find("organizations", "5f1b00000000000000000001").remove("links");
        Activity main = signIn(EMAIL, PASSWORD);
        MenuItem tutorial = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.id_tutorial);
        // The default data holds a pending invite, so the dialog appears on its own after sign-in.
        Dialog dialog = inviteDialog();
        assertFalse(tutorial.isVisible());
        // The task request count is taken before accepting, so the later wait proves tasks were
        // fetched again after joining.
        int tasks = count("GET " + ME + "/tasks");

        dialog.findViewById(R.id.button_accept).performClick();
        waitUntil(tutorial::isVisible);
        assertEquals("Accepted", server.find("invites", INVITE).get("status").getAsString());
        waitUntil(() -> count("GET " + ME + "/tasks") > tasks);
    }

    @Test
    public void decliningTheInviteDeclinesItOnTheServer() {
        signIn(EMAIL, PASSWORD);
        inviteDialog().findViewById(R.id.button_decline).performClick();
        // The decline request is addressed by its own identifier, not the invite record's id, so
        // the wait matches that exact logged request.
        waitUntil(() -> server.requests().contains("POST /invites/c0a57a1f00000000000000000000000000000001/decline"));
        // Settles before reading the stored status, so the app has handled the reply.
        settle(200);
        assertEquals("Declined", server.find("invites", INVITE).get("status").getAsString());
    }
}
