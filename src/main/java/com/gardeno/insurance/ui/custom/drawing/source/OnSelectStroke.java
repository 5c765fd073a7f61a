package com.gardeno.insurance.ui.custom.drawing.source;

/**
 * On selected stroke width.
 */
public interface OnSelectStroke {
    /**
     * Receives one of the widths 10, 20, 30, 40 or 50 offered by the stroke dialog.
     */
    void selectStroke(int strokeWidth);
}
