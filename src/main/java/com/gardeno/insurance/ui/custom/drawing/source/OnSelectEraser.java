package com.gardeno.insurance.ui.custom.drawing.source;

import com.gardeno.insurance.ui.custom.drawing.Drawing;

import java.util.List;

/**
 * On selected eraser for custom drawing view.
 */
public interface OnSelectEraser {
    /**
     * Receives the list of drawings the eraser step leaves behind.
     */
    void selectEraser(List<Drawing> newDrawings);
}
