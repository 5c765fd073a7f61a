// Stand-in for Google Maps UiSettings: the map stand-in draws no toolbar or zoom controls, so the switches only take the call.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) { }

    public void setZoomControlsEnabled(boolean enabled) { }
}
