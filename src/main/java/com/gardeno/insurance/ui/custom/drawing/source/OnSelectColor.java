package com.gardeno.insurance.ui.custom.drawing.source;

/**
 * On select color drawing.
 */
public interface OnSelectColor {
    /**
     * Called with one of the Color constants offered by the color dialog: RED, BLACK, BLUE, YELLOW
     * or GREEN.
     */
    void selectColor(int color);
}
