/*
 * Callback for dialog button clicks that takes the clicked view, with an optional TAG string.
 */
package com.gardeno.insurance.ui.fragment.dialogs;

import android.view.View;

public interface ButtonDialogListener {
    void onClickFragmentDialog(View v);

    void onClickFragmentDialog(View v, String TAG);
}
