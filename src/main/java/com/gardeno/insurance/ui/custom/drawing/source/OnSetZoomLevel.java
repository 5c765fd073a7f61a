package com.gardeno.insurance.ui.custom.drawing.source;

/**
 * On updated zoom level.
 */
public interface OnSetZoomLevel {
    /**
     * Receives the current scale factor, where 1 is unscaled.
     */
    void setZoomLevel(float zoomLevel);
}
