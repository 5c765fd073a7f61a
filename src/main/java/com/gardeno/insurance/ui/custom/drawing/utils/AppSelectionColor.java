/*
 * Pops up a dialog of five colour swatches (red, black, blue, yellow and green), marks the one
 * matching the current colour and hands a tapped colour back to the caller. Each call inflates a
 * fresh layout and builds the dialog. It then outlines the swatch for selectedColor and wires
 * every swatch container to report its Color constant and close the dialog. Only after that does
 * it show the dialog.
 */
package com.gardeno.insurance.ui.custom.drawing.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ui.custom.drawing.source.OnSelectColor;

/**
 * Show select custom color option pop-up dialog.
 */
public class AppSelectionColor {
    /**
     * Overwritten by each show call with that call's listener.
     */
    private static OnSelectColor selectColorListener;

    /**
     * selectedColor is compared with the exact Color constants, so only those five ARGB values get
     * a highlight; selectColor receives one of the same constants on a tap.
     */
    public static void show(Context context, int selectedColor, final OnSelectColor selectColor) {
        // Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_drawing_select_color, null);
        builder.setView(view);

        // Each container is the tap target for a swatch, while the RelativeLayout inside it is the
        // circle whose background shows the selection.
        LinearLayout colorRedContainer = view.findViewById(R.id.rl_container_red);
        LinearLayout colorBlackContainer = view.findViewById(R.id.rl_container_black);
        LinearLayout colorBlueContainer = view.findViewById(R.id.rl_container_blue);
        LinearLayout colorYellowContainer = view.findViewById(R.id.rl_container_yellow);
        LinearLayout colorGreenContainer = view.findViewById(R.id.rl_container_green);

        RelativeLayout colorRed = view.findViewById(R.id.rl_red);
        RelativeLayout colorBlack = view.findViewById(R.id.rl_black);
        RelativeLayout colorBlue = view.findViewById(R.id.rl_blue);
        RelativeLayout colorYellow = view.findViewById(R.id.rl_yellow);
        RelativeLayout colorGreen = view.findViewById(R.id.rl_green);

        // Created before the handlers so each one can capture alertDialog and dismiss it after
        // reporting the choice.
        AlertDialog alertDialog = builder.create();

        selectColorListener = selectColor;

        // Example: passing Color.BLUE replaces only colorBlue's background with the blue bordered
        // circle; a colour outside these five, such as Color.GRAY, matches no case and leaves
        // every swatch unmarked.
        switch (selectedColor) {
            case Color.RED:
                colorRed.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_circle_red));
                break;
            case Color.BLACK:
                colorBlack.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_circle_black));
                break;
            case Color.BLUE:
                colorBlue.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_circle_blue));
                break;
            case Color.YELLOW:
                colorYellow.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_circle_yellow));
                break;
            case Color.GREEN:
                colorGreen.setBackground(ContextCompat.getDrawable(context, R.drawable.style_border_circle_green));
                break;
        }

        // The callback runs before dismiss, so the listener sees the new colour while the dialog
        // is still on screen.
        colorRedContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectColor.selectColor(Color.RED);
                alertDialog.dismiss();
            }
        });
        colorBlackContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectColor.selectColor(Color.BLACK);
                alertDialog.dismiss();
            }
        });
        colorBlueContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectColor.selectColor(Color.BLUE);
                alertDialog.dismiss();
            }
        });
        colorYellowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectColor.selectColor(Color.YELLOW);
                alertDialog.dismiss();
            }
        });
        colorGreenContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectColor.selectColor(Color.GREEN);
                alertDialog.dismiss();
            }
        });
        // Shown last, after every handler is attached.
        alertDialog.show();
    }
}
