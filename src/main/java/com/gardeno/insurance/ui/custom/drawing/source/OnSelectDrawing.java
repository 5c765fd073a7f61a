/*
 * Callback that receives the integer code of the drawing tool a user picked.
 */
package com.gardeno.insurance.ui.custom.drawing.source;

/**
 * On selected drawing.
 */
public interface OnSelectDrawing {
    void selectDrawing(int drawingPosition);
}
