// Stand-in for Google Maps StreetViewPanorama: draws nothing; keeps its position and camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public class StreetViewPanorama {
    private LatLng position;
    private StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera(0, 0, 0);

    StreetViewPanorama() {
    }

    public void setPosition(LatLng position) { this.position = position; }

    /**
     * These settings are ignored here, while Google Maps applies them.
     */
    public void setStreetNamesEnabled(boolean enabled) { }

    public void setPanningGesturesEnabled(boolean enabled) { }

    public void setZoomGesturesEnabled(boolean enabled) { }

    public void setUserNavigationEnabled(boolean enabled) { }

    public StreetViewPanoramaCamera getPanoramaCamera() { return camera; }

    /** Takes the new camera at once. */
    public void animateTo(StreetViewPanoramaCamera camera, long duration) { this.camera = camera; }

    /** Stand-in only: the position last set. */
    public LatLng getPosition() { return position; }
}
