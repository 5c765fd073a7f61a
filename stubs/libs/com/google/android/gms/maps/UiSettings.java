// Stand-in for Google Maps UiSettings: keeps the toolbar and zoom-control switches.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbarEnabled = true;
    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) { mapToolbarEnabled = enabled; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }

    public boolean isMapToolbarEnabled() { return mapToolbarEnabled; }

    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }
}
