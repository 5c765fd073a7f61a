// Stand-in for Google Maps StreetViewPanorama: draws nothing; keeps its position, camera and gesture switches.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public class StreetViewPanorama {
    private LatLng position;
    private StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera(0, 0, 0);
    private boolean streetNamesEnabled;
    private boolean panningGesturesEnabled;
    private boolean zoomGesturesEnabled;
    private boolean userNavigationEnabled;

    StreetViewPanorama() {
    }

    public void setPosition(LatLng position) { this.position = position; }

    public void setStreetNamesEnabled(boolean enabled) { streetNamesEnabled = enabled; }

    public void setPanningGesturesEnabled(boolean enabled) { panningGesturesEnabled = enabled; }

    public void setZoomGesturesEnabled(boolean enabled) { zoomGesturesEnabled = enabled; }

    public void setUserNavigationEnabled(boolean enabled) { userNavigationEnabled = enabled; }

    public StreetViewPanoramaCamera getPanoramaCamera() { return camera; }

    /** Takes the new camera at once. */
    public void animateTo(StreetViewPanoramaCamera camera, long duration) { this.camera = camera; }

    public boolean isStreetNamesEnabled() { return streetNamesEnabled; }

    public boolean isPanningGesturesEnabled() { return panningGesturesEnabled; }

    public boolean isZoomGesturesEnabled() { return zoomGesturesEnabled; }

    public boolean isUserNavigationEnabled() { return userNavigationEnabled; }

    /** Stand-in only: the position last set. */
    public LatLng getPosition() { return position; }
}
