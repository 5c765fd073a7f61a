// Stand-in for Google Maps CameraUpdateFactory: builds the camera updates the app makes; newLatLngBounds fits the bounds with Mercator maths.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(new CameraUpdate.Change() {
            public CameraPosition apply(CameraPosition c, int w, int h, float d) {
                return new CameraPosition(latLng, c.zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            public CameraPosition apply(CameraPosition c, int w, int h, float d) {
                return new CameraPosition(latLng, zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            public CameraPosition apply(CameraPosition c, int w, int h, float d) {
                return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate(new CameraUpdate.Change() {
            public CameraPosition apply(CameraPosition c, int w, int h, float d) {
                return cameraPosition;
            }
        });
    }

    /** Centres the bounds and takes the largest zoom that fits them inside the map less padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Change() {
            public CameraPosition apply(CameraPosition c, int w, int h, float d) {
                double x1 = Projection.worldX(bounds.southwest.longitude);
                double x2 = Projection.worldX(bounds.northeast.longitude);
                double y1 = Projection.worldY(bounds.northeast.latitude);
                double y2 = Projection.worldY(bounds.southwest.latitude);
                LatLng centre = Projection.latLng((x1 + x2) / 2, (y1 + y2) / 2);
                float zoom = c.zoom;
                // When the map size is 0, this stub keeps the current zoom, while the Maps SDK
                // throws if the map has not been laid out yet.
                if (w > 0 && h > 0) {
                    double tile = 256 * d;
                    double zx = Math.log(Math.max(1, w - 2 * padding) / (Math.max(x2 - x1, 1e-9) * tile)) / Math.log(2);
                    double zy = Math.log(Math.max(1, h - 2 * padding) / (Math.max(y2 - y1, 1e-9) * tile)) / Math.log(2);
                    zoom = (float) Math.max(2, Math.min(21, Math.min(zx, zy)));
                }
                // This stub keeps the current tilt and bearing, while the Maps SDK gives a bounds
                // update a tilt and bearing of 0.
                return new CameraPosition(centre, zoom, c.tilt, c.bearing);
            }
        });
    }
}
