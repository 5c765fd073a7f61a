/*
 * Extends ButtonDialogListener with a callback that passes the clicked view together with its task
 * model.
 */
package com.gardeno.insurance.ui.fragment.dialogs;

import android.view.View;

import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;

public interface JobButtonDialogListener extends ButtonDialogListener {
    public void onClickFragmentDialog(View view, ISTaskDataModel task);
}
