/*
 * Checks app behaviour triggered from outside its screens, for a user signed in through
 * AppTestCase against its server. A push message reaches MyFirebaseMessagingService, which shows a
 * notification and reloads the task list. Location fixes go through LocationManagerService to the
 * current-location request of the task under way. Bringing the main activity back to the
 * foreground loads the tasks again. Results are read from the server's request log and records.
 */
package com.gardeno.insurance.tools;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.gardeno.insurance.AppTestCase;
import com.gardeno.insurance.tools.firebaseutil.MyFirebaseMessagingService;
import com.gardeno.insurance.tools.locationutil.LocationManagerService;
import com.gardeno.insurance.ui.activity.NotificationActivity;
import com.gardeno.insurance.ui.activity.SplashActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What reaches a signed-in app from outside its screens: push messages, location fixes, return to foreground. */
public class DeviceEventsJobsTest extends AppTestCase {
    private static final String USER = "5f1a00000000000000000001";
    /**
     * The request line that loads the user's tasks, counted to detect reloads.
     */
    private static final String TASKS = "GET /users/" + USER + "/tasks";

    private final Application app = RuntimeEnvironment.getApplication();

    private int count(String request) {
        int n = 0;
        // Requests are matched exactly, so only this request line counts.
        for (String r : server.requests()) if (r.equals(request)) n++;
        return n;
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheAppAndReloadsTasks() throws Exception {
        Activity main = signIn(EMAIL, PASSWORD);
        // The first three permissions asked for after sign-in are the two location permissions and
        // notifications, in that order; any later ones are not checked.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS},
                Arrays.copyOf(shadowOf(main).getLastRequestedPermission().requestedPermissions, 3));
        String token = FirebaseInstallations.getInstance().getId().getResult();
        // Sign-in sends the Firebase installation id as the user's deviceToken, so the test waits
        // until the server record has it.
        waitUntil(() -> server.find("users", USER).has("deviceToken"));
        assertEquals(token, server.find("users", USER).get("deviceToken").getAsString());
        // The load count before the push, so the next wait sees only loads that the push caused.
        int loads = count(TASKS);

        Bundle push = new Bundle();
        push.putString("gcm.notification.body", "A claim was assigned to you");
        // A message with only a notification body, handed straight to a created service instance.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        waitUntil(() -> count(TASKS) > loads);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("A claim was assigned to you", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel named by the notification must be registered.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        // The intent run on tap must be immutable.
        assertTrue(shown.contentIntent.isImmutable());
        shown.contentIntent.send();
        // Tapping opens NotificationActivity, which then goes on to SplashActivity.
        Activity tapped = next(null, NotificationActivity.class);
        next(tapped, SplashActivity.class);
    }

    @Test
    public void locationFixReachesTheServerForTheTaskOnTheWay() {
        // The permissions are granted before sign-in, so sign-in starts the location service.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The static current location starts at (0, 0) before the run.
        LocationManagerService.currentLocation = new LatLng(0, 0);
        signIn(EMAIL, PASSWORD);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationManagerService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the service is built from that intent and started
        // with start id 1.
        Robolectric.buildService(LocationManagerService.class, started).create().startCommand(0, 1);
        fixReachesTheServer();
    }

    @Test
    public void locationFixAfterTheFirstGrantReachesTheServer() {
        LocationManagerService.currentLocation = new LatLng(0, 0);
        Activity main = signIn(EMAIL, PASSWORD);
        // No location permission is held at sign-in here, yet the service is started and run once
        // before the grant.
        ServiceController<LocationManagerService> service = Robolectric.buildService(LocationManagerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(app).grantPermissions(location);
        // Reports the grant to the activity as the system would after the prompt.
        main.onRequestPermissionsResult(111, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // As the system does: the stopped service is destroyed, and the one started again is created anew.
        assertNotNull(shadowOf(app).getNextStoppedService());
        service.destroy();
        // The new instance is started with id 2, and the fix below must reach the server through
        // it.
        Robolectric.buildService(LocationManagerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
        fixReachesTheServer();
    }

    private void fixReachesTheServer() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.95);
        fix.setLongitude(-90.07);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Waits for the location PUT of the task whose record is checked next.
        waitUntil(() -> server.requests().contains("PUT /organizations/5f1b00000000000000000001/tasks/5f1e00000000000000000003/current-location"));
        settle(200);
        // Coordinates are stored longitude first, [-90.07, 29.95], as in GeoJSON.
        assertEquals("[-90.07,29.95]", server.find("tasks", "5f1e00000000000000000003").getAsJsonObject("currentLocation").get("coordinates").toString());
        // Resets the static location so the next test starts from (0, 0) again.
        LocationManagerService.currentLocation = new LatLng(0, 0);
    }

    @Test
    public void returningToTheForegroundReloadsTheTasks() {
        signIn(EMAIL, PASSWORD);
        // signedIn is the controller of the main activity after sign-in, used here to drive its
        // lifecycle.
        ActivityController<? extends Activity> main = signedIn;
        waitUntil(() -> count(TASKS) > 0);
        int loads = count(TASKS);
        main.pause().stop();
        settle(200);
        // Going to the background loads nothing.
        assertEquals(loads, count(TASKS));
        main.restart().resume();
        // Restart and resume must trigger at least one more task load.
        waitUntil(() -> count(TASKS) > loads);
    }
}
