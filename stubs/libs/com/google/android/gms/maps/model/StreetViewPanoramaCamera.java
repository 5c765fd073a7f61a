// Stand-in for Google Maps StreetViewPanoramaCamera: zoom, tilt and bearing of a street view.
package com.google.android.gms.maps.model;

public class StreetViewPanoramaCamera {
    public final float zoom;
    public final float tilt;
    public final float bearing;

    /**
     * This stub stores the values as given, while the Maps SDK throws IllegalArgumentException for
     * a tilt outside -90 to 90 degrees.
     */
    public StreetViewPanoramaCamera(float zoom, float tilt, float bearing) {
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static final class Builder {
        private float zoom;
        private float tilt;
        private float bearing;

        public Builder orientation(StreetViewPanoramaOrientation orientation) {
            tilt = orientation.tilt;
            bearing = orientation.bearing;
            return this;
        }

        public Builder zoom(float zoom) { this.zoom = zoom; return this; }

        public StreetViewPanoramaCamera build() {
            return new StreetViewPanoramaCamera(zoom, tilt, bearing);
        }
    }
}
