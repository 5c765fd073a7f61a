/*
 * Keeps the last known device position in the static currentLocation and tells the claim manager
 * about each change. onCreate starts a LocationManagerHelper, but positions are applied only
 * between onStartCommand, which sets isLaunched, and onDestroy, which stops updates and clears it.
 * onBind returns null, so the service cannot be bound.
 */
package com.gardeno.insurance.tools.locationutil;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.maps.model.LatLng;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.utils.myutils.DebugMessageUtils;

public class LocationManagerService extends Service {

    private static final boolean isTest = true;

    public LocationManagerService() {
    }

    private LocationManagerHelper locationManagerHelper;
    private boolean isLaunched;
    private final String TAG = "LocationManagerService";
    /**
     * Starts at (0,0) and is readable by any class; it stays there until the first applied update.
     */
    public static LatLng currentLocation = new LatLng(0,0);

    @Override
    public void onCreate() {
        super.onCreate();

        locationManagerHelper = new LocationManagerHelper(this, new LocationManagerHelper.SimpleLocationListener() {
            @Override
            public void onLocationChanged(LatLng currentLocation) {
                if (!updateGlobalLocation(currentLocation)) {
                    DebugMessageUtils.logD(TAG, "LocationManagerService not updated");
                }
            }
        });

        DebugMessageUtils.logD(TAG, "LocationManagerService onCreate");
    }

    /**
     * Applies a position only when the service has been started, the value is non-null and it
     * differs from the stored one. A repeat of the same LatLng returns false and triggers no task
     * update.
     */
    private boolean updateGlobalLocation(LatLng location) {
        if (isLaunched && location != null && !currentLocation.equals(location)) {
            // currentLocation is assigned before the en-route tasks are updated, so that call
            // sends the new position.
            currentLocation = location;

            ISClaimManager.sharedInstance().updateLocationForEnRouteTasks();
            return true;
        }

        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        DebugMessageUtils.logD(TAG, "onStartCommand");
        isLaunched = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        DebugMessageUtils.logD(TAG, "onDestroy");
        locationManagerHelper.stopLocation();
        isLaunched = false;
        super.onDestroy();
    }
}
