/*
 * Pops up a dialog of nine tools, outlines the one whose code is currently active and reports a
 * tapped tool's code back through a listener. Tools are identified by the integer codes 1111
 * through 9999. The same value flows in as selectedDrawing and out through selectDrawing, so the
 * code a tap reports will outline that tool the next time the dialog opens. The dialog is shown
 * first; the outline and tap handlers are attached to it afterwards. Taps go through the static
 * listener field rather than the parameter.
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
import com.gardeno.insurance.ui.custom.drawing.source.OnSelectDrawing;

/**
 * Show select custom drawing option pop-up dialog.
 */
public class AppSelectionDrawing {
    /**
     * Stored by show and read by every tap handler at tap time, so taps on any open instance go to
     * the listener from the most recent show call.
     */
    private static OnSelectDrawing selectDrawingListener;

    /**
     * selectedDrawing must be one of the nine codes for a tool to be outlined; any other value,
     * for example 0, opens the dialog with none marked.
     */
    public static void show(Context context, int selectedDrawing, final OnSelectDrawing selectDrawing) {

        // Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_select_drawing, null);
        builder.setView(view);

        // These inner views receive the highlight background; the matching containers below
        // receive the taps.
        RelativeLayout pencil = view.findViewById(R.id.rl_pencil);
        RelativeLayout eraser = view.findViewById(R.id.rl_eraser);
        RelativeLayout line = view.findViewById(R.id.rl_line);
        RelativeLayout lineArrow = view.findViewById(R.id.rl_line_arrow);
        RelativeLayout rect = view.findViewById(R.id.rl_rect);
        RelativeLayout rectFilled = view.findViewById(R.id.rl_rect_filled);
        RelativeLayout circle = view.findViewById(R.id.rl_circle);
        RelativeLayout circleFilled = view.findViewById(R.id.rl_circle_filled);
        // zooming is the ninth entry and is selected the same way as the drawing tools, through
        // code 9999.
        RelativeLayout zooming = view.findViewById(R.id.rl_zooming);

        LinearLayout pencilContainer = view.findViewById(R.id.rl_container_pencil);
        LinearLayout eraserContainer = view.findViewById(R.id.rl_container_eraser);
        LinearLayout lineContainer = view.findViewById(R.id.rl_container_line);
        LinearLayout lineArrowContainer = view.findViewById(R.id.rl_container_line_arrow);
        LinearLayout rectContainer = view.findViewById(R.id.rl_container_rect);
        LinearLayout rectFilledContainer = view.findViewById(R.id.rl_container_rect_filled);
        LinearLayout circleContainer = view.findViewById(R.id.rl_container_circle);
        LinearLayout circleFilledContainer = view.findViewById(R.id.rl_container_circle_filled);
        LinearLayout zoomingContainer = view.findViewById(R.id.rl_container_zooming);

        // Shown immediately, before the highlight and handlers are set, whereas the colour and
        // stroke pickers show their dialog last.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        selectDrawingListener = selectDrawing;

        // Every case applies the same style_border_rect_width_3 outline, so only which view gets
        // it differs; for example 7777 outlines circle while 8888 outlines circleFilled.
        switch (selectedDrawing) {
            case 3333:
                line.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_rect_width_3));
                break;
            case 4444:
                lineArrow.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_rect_width_3));
                break;
            case 8888:
                circleFilled.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_rect_width_3));
                break;
            case 7777:
                circle.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_rect_width_3));
                break;
            case 6666:
                rectFilled.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_rect_width_3));
                break;
            case 5555:
                rect.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_rect_width_3));
                break;
            case 2222:
                eraser.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_rect_width_3));
                break;
            case 1111:
                pencil.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_rect_width_3));
                break;
            case 9999:
                zooming.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_rect_width_3));
                break;
        }

        // Each handler reports the code that the switch above uses for its own view, then closes
        // the dialog; tapping pencilContainer reports 1111, which outlines pencil on the next
        // show.
        pencilContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listener first, then dismiss; an exception thrown by the listener stops the
                // dismiss from running.
                selectDrawingListener.selectDrawing(1111);
                alertDialog.dismiss();
            }
        });
        eraserContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDrawingListener.selectDrawing(2222);
                alertDialog.dismiss();
            }
        });
        lineContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDrawingListener.selectDrawing(3333);
                alertDialog.dismiss();
            }
        });
        lineArrowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDrawingListener.selectDrawing(4444);
                alertDialog.dismiss();
            }
        });
        rectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDrawingListener.selectDrawing(5555);
                alertDialog.dismiss();
            }
        });
        rectFilledContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDrawingListener.selectDrawing(6666);
                alertDialog.dismiss();
            }
        });
        circleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDrawingListener.selectDrawing(7777);
                alertDialog.dismiss();
            }
        });
        circleFilledContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDrawingListener.selectDrawing(8888);
                alertDialog.dismiss();
            }
        });
        // 9999 pairs with zooming; like the others it goes through the static listener, not the
        // selectDrawing parameter.
        zoomingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDrawingListener.selectDrawing(9999);
                alertDialog.dismiss();
            }
        });
    }
}
