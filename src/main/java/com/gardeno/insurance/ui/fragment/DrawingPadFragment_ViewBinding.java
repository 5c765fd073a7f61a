/*
 * Binds the fragment's eight view fields by id from the inflated layout and sets them back to null
 * on unbind. findRequiredViewAsType throws when an id is missing or has the wrong type, and its
 * error message names the field. The constructor must run before unbind.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ui.custom.drawing.DrawingPad;

public class DrawingPadFragment_ViewBinding implements Unbinder {

    private DrawingPadFragment target;

    public DrawingPadFragment_ViewBinding(DrawingPadFragment target, View source) {
        this.target = target;

        target.drawingPad = Utils.findRequiredViewAsType(source, R.id.drawing_pad, "field 'drawingPad'", DrawingPad.class);
        target.iv_drawing = Utils.findRequiredViewAsType(source, R.id.iv_drawing, "field 'iv_drawing'", ImageView.class);
        target.iv_paint_color = Utils.findRequiredViewAsType(source, R.id.iv_paint_color, "field 'iv_paint_color'", ImageView.class);
        target.iv_paint_width = Utils.findRequiredViewAsType(source, R.id.iv_paint_width, "field 'iv_paint_width'", ImageView.class);
        target.iv_eraser = Utils.findRequiredViewAsType(source, R.id.iv_eraser, "field 'iv_eraser'", ImageView.class);
        target.iv_undo = Utils.findRequiredViewAsType(source, R.id.iv_undo, "field 'iv_undo'", ImageView.class);
        target.iv_redo = Utils.findRequiredViewAsType(source, R.id.iv_redo, "field 'iv_redo'", ImageView.class);
        target.iv_clear_all = Utils.findRequiredViewAsType(source, R.id.iv_clear_all, "field 'iv_clear_all'", ImageView.class);
    }

    @Override
    public void unbind() {
        DrawingPadFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding is cleared at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any use of these view fields in the fragment throws NullPointerException
        // until the views are bound again.
        target.drawingPad = null;
        target.iv_drawing = null;
        target.iv_paint_color = null;
        target.iv_paint_width = null;
        target.iv_eraser = null;
        target.iv_undo = null;
        target.iv_redo = null;
        target.iv_clear_all = null;
    }
}
