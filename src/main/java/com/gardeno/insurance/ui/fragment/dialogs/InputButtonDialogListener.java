/*
 * Extends ButtonDialogListener with one callback that receives a string result.
 */
package com.gardeno.insurance.ui.fragment.dialogs;

public interface InputButtonDialogListener extends ButtonDialogListener {
    public void onInputDialogDataResult(String inputString);
}
