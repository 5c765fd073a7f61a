/*
 * Pops up a dialog of five stroke widths, outlines the one matching the current width and reports
 * a tapped width back to the caller. The widths are 10, 20, 30, 40 and 50, and each maps to its
 * own rl_width_N view and its own style_border_rect_width_N outline. The dialog is shown only
 * after the outline and all five tap handlers are in place.
 */
package com.gardeno.insurance.ui.custom.drawing.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ui.custom.drawing.source.OnSelectStroke;

/**
 * Show select custom stroke option pop-up dialog.
 */
public class AppSelectionStroke {
    /**
     * Public and overwritten on each show call with that call's listener; the tap handlers call
     * the selectStroke parameter they capture.
     */
    public static OnSelectStroke selectStrokeListener;

    /**
     * selectedStroke is matched exactly, so a width between the steps, such as 25, outlines
     * nothing.
     */
    public static void show(Context context, int selectedStroke, final OnSelectStroke selectStroke) {
        // Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_drawing_select_stroke, null);
        builder.setView(view);

        // Containers take the taps; the RelativeLayout views declared after them carry the
        // selection outline.
        LinearLayout width1Container = view.findViewById(R.id.rl_container_width_1);
        LinearLayout width2Container = view.findViewById(R.id.rl_container_width_2);
        LinearLayout width3Container = view.findViewById(R.id.rl_container_width_3);
        LinearLayout width4Container = view.findViewById(R.id.rl_container_width_4);
        LinearLayout width5Container = view.findViewById(R.id.rl_container_width_5);

        RelativeLayout width5 = view.findViewById(R.id.rl_width_5);
        RelativeLayout width4 = view.findViewById(R.id.rl_width_4);
        RelativeLayout width3 = view.findViewById(R.id.rl_width_3);
        RelativeLayout width2 = view.findViewById(R.id.rl_width_2);
        RelativeLayout width1 = view.findViewById(R.id.rl_width_1);
        // Built before the handlers so they can capture it and call dismiss.
        AlertDialog alertDialog = builder.create();

        selectStrokeListener = selectStroke;

        // Example: 30 gives width3 the style_border_rect_width_3 background, the same drawable the
        // drawing picker uses for its outline; 50 uses the width_5 variant.
        switch (selectedStroke) {
            case 10:
                width1.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_rect_width_1));
                break;
            case 20:
                width2.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_rect_width_2));
                break;
            case 30:
                width3.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_rect_width_3));
                break;
            case 40:
                width4.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_rect_width_4));
                break;
            case 50:
                width5.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_rect_width_5));
                break;
        }

        // Each container reports ten times its position, 10 for width1 up to 50 for width5,
        // matching the switch values so the reported width is outlined next time.
        width1Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectStroke.selectStroke(10);
                alertDialog.dismiss();
            }
        });
        width2Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectStroke.selectStroke(20);
                alertDialog.dismiss();
            }
        });
        width3Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectStroke.selectStroke(30);
                alertDialog.dismiss();
            }
        });
        width4Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectStroke.selectStroke(40);
                alertDialog.dismiss();
            }
        });
        width5Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectStroke.selectStroke(50);
                alertDialog.dismiss();
            }
        });
        // Shown last, once every handler is attached.
        alertDialog.show();
    }
}
