package com.gardeno.insurance.tools;

import com.squareup.otto.Bus;

/**
 * The app's one Otto event bus. Otto's default thread rule applies, so register, unregister and
 * post must run on the main thread (MyFirebaseMessagingService moves its posts there).
 */
public final class BusProvider {

    /**
     * Created once when the class loads, so every caller shares the same bus.
     */
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
