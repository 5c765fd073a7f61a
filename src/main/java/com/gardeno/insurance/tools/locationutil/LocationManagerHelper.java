/*
 * Wraps Android's LocationManager to push the device position, as a LatLng, to one
 * SimpleLocationListener. Construction starts updates at once. startLocation builds a single
 * LocationListener, and setLocationProviders registers it with whichever of the network and GPS
 * providers are enabled, or with the passive provider when neither is. stopLocation passes that
 * same listener object to removeUpdates, so one call undoes every registration made here.
 * getLocationDistance is a separate static helper for spherical distance.
 */
package com.gardeno.insurance.tools.locationutil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.utils.myutils.DebugMessageUtils;

public class LocationManagerHelper {

    /**
     * Updates come at most every 30 s (1000 * 30 ms); a distance threshold of 0 m means lack of
     * movement never suppresses one.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 30;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;

    /**
     * Receives only latitude and longitude; null Location objects from the platform are filtered
     * out before this is called.
     */
    public interface SimpleLocationListener {

        void onLocationChanged(LatLng currentLocation);
    }

    private LocationManager locationManager;
    private LocationListener locationListener;
    private final Context mContext;

    public LocationManagerHelper(Context context, SimpleLocationListener simplelocationListener) {
        this.mContext = context;
        startLocation(simplelocationListener);
    }

    /**
     * Any exception while getting the service or registering providers, such as a
     * SecurityException, is printed and swallowed, so the constructor never throws from here.
     */
    private void startLocation(final SimpleLocationListener simplelocationListener) {
        DebugMessageUtils.logD("GPS", "startLocation");
        try {
            if (locationManager == null) {
                this.locationManager = (LocationManager) this.mContext.getSystemService(Context.LOCATION_SERVICE);
            }

            if (locationManager != null) {

                // Define a listener that responds to location updates
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (location != null) {
                            LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                            simplelocationListener.onLocationChanged(currentLocation);
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };

                setLocationProviders();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setLocationProviders() {
        boolean isPassiveGpsActive = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
        boolean isNetworkActive = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGopsActive = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Provider choice example: network on and GPS off registers only NETWORK_PROVIDER; both on
        // registers both, and the listener then receives fixes from each; both off falls back to
        // PASSIVE_PROVIDER, and if that is off too nothing is registered. In the network and GPS
        // branch, either fine or coarse permission is enough, and only when both are denied is
        // nothing registered.
        if (!isNetworkActive && !isGopsActive) {
            // Register the listener with the Location Manager to receive location updates
            if (isPassiveGpsActive) {
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                DebugMessageUtils.logD("GPS", "Passive GPS Enabled");
            }
        } else {
            // Register the listener with the Location Manager to receive location updates
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.e("GPS", "Not GPS permission");
            } else {

                if (isNetworkActive) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                    DebugMessageUtils.logD("GPS", "Network Enabled");
                }

                if (isGopsActive) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                    DebugMessageUtils.logD("GPS", "GPS Enabled");
                }
            }
        }
    }

    /**
     * Removes the listener from every provider it was registered with. It does nothing when
     * startup never created the manager or listener, or when both location permissions are now
     * denied.
     */
    public void stopLocation() {
        // Remove the listener you previously added
        if (locationManager != null && locationListener != null) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Returns the great-circle distance in metres between the two points using the Maps utility
     * library's spherical model; swapping the arguments gives the same result.
     */
    public static double getLocationDistance(LatLng offerLatLng, LatLng locationLatLng) {
        return SphericalUtil.computeDistanceBetween(offerLatLng, locationLatLng);
    }
}
