// Stand-in for Google Maps OnStreetViewPanoramaReadyCallback: told when a stand-in street view is ready.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
