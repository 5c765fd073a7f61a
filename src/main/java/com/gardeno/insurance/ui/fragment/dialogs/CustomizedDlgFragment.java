/*
 * Provides a DialogFragment base that can still be shown after state is saved and that tints
 * AlertDialog buttons with the theme's accent color. The accent is read from the theme into a
 * static field shared by all instances, so later calls reuse the first context's value.
 */
package com.gardeno.insurance.ui.fragment.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gardeno.insurance.R;

public class CustomizedDlgFragment extends DialogFragment {
    private static int mMainTextColor = -1;
    private static int mMainActiveColor = -1;

    @Override
    public void show(FragmentManager fragmentManager, String dialogTag) {
        // super.show throws IllegalStateException once the FragmentManager has saved state. The
        // fallback commits the same add while allowing state loss, so the dialog may not survive a
        // restore.
        try {
            super.show(fragmentManager, dialogTag);
        } catch (IllegalStateException ex) {
            FragmentTransaction ftrans = fragmentManager.beginTransaction();
            ftrans.add(this, dialogTag);
            ftrans.commitAllowingStateLoss();
        }
    }

    public void setButtonsColorByTheme(final Activity context, AlertDialog dlg) {
        final Button pos = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
        final Button neg = dlg.getButton(DialogInterface.BUTTON_NEGATIVE);

        // Buttons are null if the dialog lacks them or has not been shown yet. Posting applies the
        // color after the current message has been handled.
        if (pos != null) pos.post(new Runnable() {
            @Override
            public final void run() {
                pos.setTextColor(getMainActiveColor(context));
            }
        });
        if (neg != null) neg.post(new Runnable() {
            @Override
            public final void run() {
                neg.setTextColor(getMainActiveColor(context));
            }
        });
    }

    public int getMainActiveColor(Context context) {
        // -1 marks the color as not yet loaded. An opaque white accent is 0xFFFFFFFF, which is
        // also -1 as an int, so that accent would be re-read on every call.
        if (mMainActiveColor == -1) initThemeAccent(context);
        return mMainActiveColor;
    }

    public static void initThemeAccent(Context context) {
        int[] attrs = { R.attr.colorAccent };

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
        // Falls back to 0, which is transparent, if the theme has no colorAccent. recycle releases
        // the array once it has been read.
        mMainActiveColor = ta.getColor(0, 0);
        ta.recycle();
    }

}
