package com.gardeno.insurance.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app has a started activity, by counting activity starts and stops. Listeners
 * hear when the count leaves 0 (foreground) and when it returns to 0 (background).
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();
        void onBecameBackground();
    }

    private static Foreground instance;

    private final Application application;
    /**
     * Copy-on-write, so a listener added during a callback does not disturb the loop over the
     * listeners.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int nStartedActivities = 0;

    private Foreground(Application application) {
        this.application = application;
    }

    /**
     * The first call for an application registers a new instance with it; later calls return
     * that instance.
     */
    public static synchronized Foreground get(Application application) {
        // A different Application gets a fresh instance. The old instance is not unregistered
        // here.
        if (instance == null || instance.application != application) {
            instance = new Foreground(application);
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Lifecycle callbacks arrive on the main thread, so the count is kept without a lock.
        nStartedActivities++;
        if (nStartedActivities == 1) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop without a counted start is ignored, such as one for an activity started before
        // this was registered. This keeps the count from going below 0.
        if (nStartedActivities == 0) {
            return;
        }
        nStartedActivities--;
        if (nStartedActivities == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
