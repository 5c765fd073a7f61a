/*
 * Adds an overload that passes an ISTaskDataModel along with the clicked view.
 */
package com.gardeno.insurance.ui.fragment.dialogs;

import android.view.View;

import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;

public interface ConfirmButtonDialogListener extends ButtonDialogListener {

    void onClickFragmentDialog(View v, ISTaskDataModel taskDataModel);
}
