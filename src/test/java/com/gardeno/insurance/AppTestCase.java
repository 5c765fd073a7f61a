/*
 * Base class for the Robolectric tests that drive the app end to end against a local backend.
 * Before each test it starts a BackendServer on this test's JSON data, publishes its base URL
 * through a system property, and rewrites the file-location statics that FileHelper and
 * FileProvider kept from an earlier test. After each test it stops the server, closes the offline
 * Realm and reflectively empties the listed singletons. Subclasses sign in with signIn, follow
 * started activities with next, and call waitUntil or settle to let looper work and network
 * replies complete.
 */
package com.gardeno.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.offline.OfflineManager;
import com.gardeno.insurance.tools.FileHelper;
import com.gardeno.insurance.ui.activity.SignInActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: starts the stand-in server on this machine with the test data
 * (src/test/resources/test-data.json, which a test may change in {@link #data} first), points the app
 * at it, and clears the app's process-wide singletons after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String EMAIL = "adjuster@example.com";
    protected static final String PASSWORD = "secret123";

    /**
     * Created fresh in startServer and stopped in stopServer, so each test talks to its own server
     * instance.
     */
    protected BackendServer server;

    /** The server's data; a test may override this to change it before the server starts. */
    protected JsonObject data() {
        // Parses the resource again on every call, so each test gets a new object and edits made
        // by one test never reach the next.
        return JsonParser.parseReader(new InputStreamReader(AppTestCase.class.getResourceAsStream("/test-data.json"))).getAsJsonObject();
    }

    @Before
    public void startServer() throws Exception {
        // The base URL is read back from the server afterwards rather than built from the port
        // passed here.
        server = BackendServer.start(0, data());
        // Must be set before any activity or manager makes a request; stopServer clears it again.
        System.setProperty(ISUtilsGeneral.API_BASE_URL_PROPERTY, server.getBaseUrl());
        pointFilesAtThisTest();
    }

    /** FileHelper and FileProvider keep the folders of the first test's app in statics: moves them to this test's. */
    private static void pointFilesAtThisTest() throws Exception {
        // These are private statics, so they are reached by reflection and made accessible first.
        Field cache = FileProvider.class.getDeclaredField("sCache"), in = FileHelper.class.getDeclaredField("INTERNAL_DIR_PATH"),
                ex = FileHelper.class.getDeclaredField("EXTERNAL_DIR_PATH");
        for (Field f : new Field[]{cache, in, ex}) f.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The old paths are read before the loop starts, because the loop also rewrites these two
        // fields.
        String oldIn = ((File) in.get(null)).getPath(), oldEx = ((File) ex.get(null)).getPath();
        for (Field f : FileHelper.class.getDeclaredFields()) {
            if (f.getType() != File.class) continue;
            f.setAccessible(true);
            // Moves every File static in FileHelper onto this test's folders, for example oldEx +
            // "/photos" becomes the new external files dir + "/photos"; a path under neither old
            // root is kept as it is.
            f.set(null, new File(((File) f.get(null)).getPath().replace(oldEx, app.getExternalFilesDir(null).getPath()).replace(oldIn, app.getFilesDir().getPath())));
        }
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty(ISUtilsGeneral.API_BASE_URL_PROPERTY);
        // Runs before resetSingletons, which drops the OfflineManager instance that holds the open
        // Realm.
        OfflineManager.sharedInstance().closeRealmObject();
        resetSingletons();
    }

    /** Runs the main looper and waits for the app's network calls until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up after 10 seconds of wall-clock time; the assertion fails the test with "timed
        // out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances the main looper by 20 ms of simulated time and then sleeps 20 ms
            // of real time, so callbacks already posted run and background network threads can
            // reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // Runs whatever was posted in the last round, so callbacks queued just as the condition
        // turned true have also run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the network calls run for a while. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Uses wall-clock time, so the looper is pumped for at least millis real milliseconds.
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Opens the activity that the given one started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Consumes the started intent, so a second call sees the next one or fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
        // setup() takes the new activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The controller of the activity that the last signIn opened, to drive its lifecycle. */
    protected static ActivityController<? extends Activity> signedIn;

    /** Signs in through SignInActivity, as a user does, and returns the activity it opens. */
    protected static Activity signIn(String email, String password) {
        // Text is entered into the real fields and the real button is clicked, so the sign-in
        // request goes through the app's normal path to the server.
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
        ((EditText) signIn.get().findViewById(R.id.emailEditText)).setText(email);
        ((EditText) signIn.get().findViewById(R.id.passwordEditText)).setText(password);
        signIn.get().findViewById(R.id.signInButton).performClick();
        // Sign-in is done once the screen finishes or has started another activity, whichever
        // happens first.
        waitUntil(() -> signIn.get().isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("sign-in opened nothing", intent != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            signedIn = Robolectric.buildActivity(type, intent).setup();
            Activity opened = signedIn.get();
            // The finished sign-in screen goes away, as it does on a device.
            if (signIn.get().isFinishing()) signIn.pause().stop().destroy();
            // Gives the opened activity half a second to run its first network calls before the
            // caller uses it.
            settle(500);
            return opened;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Classes named as strings and loaded by reflection; the $SingletonHelper entries are nested
     * holder classes whose static field keeps the instance.
     */
    private static final String[] SINGLETONS = {
            "com.gardeno.insurance.ismodels.user.ISUserManager",
            "com.gardeno.insurance.ismodels.claim.ISClaimManager",
            "com.gardeno.insurance.ismodels.appmanager.ISAppManager",
            "com.gardeno.insurance.ismodels.channels.ISChannelManager",
            "com.gardeno.insurance.ismodels.organization.ISOrganizationManager",
            "com.gardeno.insurance.ismodels.Invites.ISInviteManager",
            "com.gardeno.insurance.ismodels.forms.ISFormManager",
            "com.gardeno.insurance.ismodels.events.ISEventManager",
            "com.gardeno.insurance.ismodels.pushnotification.ISPushNotificationManager",
            "com.gardeno.insurance.ismodels.communications.ISNetworkManager",
            "com.gardeno.insurance.ismodels.communications.ISNetworkReachabilityManager",
            "com.gardeno.insurance.ismodels.offline.OfflineManager",
            "com.gardeno.insurance.tools.Foreground",
            "com.gardeno.insurance.ismodels.localnotification.ISNotificationWarden$SingletonHelper",
            "com.gardeno.insurance.tools.CPGlobalData$SingletonHelper",
            "com.gardeno.insurance.ui.custom.observer.TaskWarden$SingletonHelper",
            "io.realm.Realm",
    };

    /** Empties what the app keeps for the whole process, so that each test starts afresh. */
    private static void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                // Primitive statics are skipped, so counters and flags keep their values between
                // tests.
                if (!Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) continue;
                field.setAccessible(true);
                Object value = field.get(null);
                // A non-final static of the class's own type is the shared instance and is nulled
                // so the next sharedInstance call builds a new one; a final holder field such as
                // CPGlobalData$SingletonHelper's, whose type is CPGlobalData rather than the
                // holder, falls through to the branches below instead.
                if (!Modifier.isFinal(field.getModifiers()) && value != null && field.getType().getName().equals(name)) {
                    field.set(null, null);
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (value != null && value.getClass().getName().startsWith("com.gardeno")) {
                    // An app-owned object that cannot be replaced is emptied in place instead.
                    clearCollections(value);
                }
            }
        }
    }

    /**
     * Empties collections and maps in place and sets other reference fields to null; primitives
     * and Strings keep their values, and static fields are not touched.
     */
    private static void clearCollections(Object instance) throws IllegalAccessException {
        for (Field field : instance.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            Object value = field.get(instance);
            if (value instanceof Collection) ((Collection<?>) value).clear();
            else if (value instanceof Map) ((Map<?, ?>) value).clear();
            else if (!field.getType().isPrimitive() && field.getType() != String.class) field.set(instance, null);
        }
    }
}
