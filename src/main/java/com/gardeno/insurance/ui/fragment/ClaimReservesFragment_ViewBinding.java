/*
 * Wires views from an inflated layout into the fields of a ClaimReservesFragment and clears them
 * again. The constructor looks up each view by id in the source view and stores it on the target.
 * unbind drops the target reference and nulls those same fields, so it can succeed only once per
 * binding.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

public class ClaimReservesFragment_ViewBinding implements Unbinder {
    private ClaimReservesFragment target;

    /**
     * Each lookup uses a required view, so a layout missing one of these ids, or holding a view of
     * a different type, makes construction fail with the quoted field name in the message.
     */
    public ClaimReservesFragment_ViewBinding(ClaimReservesFragment target, View source) {
        this.target = target;

        target.txtClaimNumber         = Utils.findRequiredViewAsType(source, R.id.txtClaimNumber, "field 'txtClaimNumber'", TextView.class);
        target.edtInsuredValue        = Utils.findRequiredViewAsType(source, R.id.edtInsuredValue, "field 'edtInsuredValue'", EditText.class);
        target.edtInitialLossReserve  = Utils.findRequiredViewAsType(source, R.id.edtInitialLossReserve, "field 'edtInitialLossReserve'", EditText.class);
        target.edtAdjustedLossReserve = Utils.findRequiredViewAsType(source, R.id.edtAdjustedLossReserve, "field 'edtAdjustedLossReserve'", EditText.class);
        target.viewLoading            = Utils.findRequiredView(source, R.id.viewLoading, "field 'viewLoading'");
    }

    @Override
    public void unbind() {
        ClaimReservesFragment target = this.target;
        // The target reference is cleared before the fields, so a second unbind call hits the null
        // check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtClaimNumber = null;
        target.edtInsuredValue = null;
        target.edtInitialLossReserve = null;
        target.edtAdjustedLossReserve = null;
        target.viewLoading = null;
    }
}
