package com.gardeno.insurance.ui.custom.drawing.source;

/**
 * Interface to enable or disable undo and redo in customized drawing view.
 */
public interface OnUndoRedoPaths {
    /**
     * True enables undo and false disables it; redo is set separately.
     */
    void enableDisableUndo(boolean isEnableUndo);

    void enableDisableRedo(boolean isEnableRedo);
}
