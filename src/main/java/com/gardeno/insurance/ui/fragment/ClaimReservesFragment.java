/*
 * Shows a claim's number and three reserve amounts for one task, and lets the user change only the
 * adjusted loss reserve. The task is resolved from its id in onCreate, and the views are filled
 * after binding in onViewCreated. The menu's save item parses the adjusted amount back into the
 * claim model and sends it through ISClaimManager. NumberTextWatcher reformats the adjusted field
 * as the user types, while the other two amounts cannot be touched. A response hides the loading
 * view and reports success, or the returned error, in a toast.
 */
package com.gardeno.insurance.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISClaimDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationObserver;
import com.gardeno.insurance.ui.activity.ClaimProgressActivity;

public class ClaimReservesFragment extends BaseFragment implements ISNotificationObserver {
    public static final String TAG = "ClaimReservesFragment";
    /**
     * Argument key whose value is the task id; the task itself is looked up again from
     * ISClaimManager when the fragment is created.
     */
    private static final String ARG_TASK_ID = "taskId";

    @BindView(R.id.txtClaimNumber)          TextView txtClaimNumber;
    @BindView(R.id.edtInsuredValue)         EditText edtInsuredValue;
    @BindView(R.id.edtInitialLossReserve)   EditText edtInitialLossReserve;
    @BindView(R.id.edtAdjustedLossReserve)  EditText edtAdjustedLossReserve;
    @BindView(R.id.viewLoading)             View viewLoading;

    private View mView;
    private AppCompatActivity   mActivity;
    private ISTaskDataModel     mTask;

    /**
     * A null task leaves the bundle without the id. initArguments then leaves mTask null, so the
     * screen shows no claim data and never saves.
     */
    public static ClaimReservesFragment newInstance(final ISTaskDataModel modelTask) {
        ClaimReservesFragment fragment = new ClaimReservesFragment();

        Bundle args = new Bundle();
        if (modelTask != null) {
            args.putString(ARG_TASK_ID, modelTask.id);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // mTask is resolved here, before any view exists, because showClaimInfo and onSaveButton
        // read it later.
        initArguments();

        mActivity = (AppCompatActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_claim_reserves, container, false);
        bindButterKnife(this, mView);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has bound the fields that showClaimInfo writes to.
        showClaimInfo();
    }

    private void initArguments()
    {
        Bundle bundle = getArguments();
        if (bundle == null)
            return;

        if (bundle.containsKey(ARG_TASK_ID) == false)
            return;


        // Show detail information for claim
        String strTaskID = bundle.getString(ARG_TASK_ID);
        mTask = ISClaimManager.sharedInstance().getTaskById(strTaskID);
    }

    private void showClaimInfo()
    {
        // Without a task or a claim model, the fields keep their layout defaults and no watcher is
        // attached.
        if(mTask == null)
            return;

        ISClaimDataModel claimDataModel = mTask.getClaimDataModel();
        if(claimDataModel == null)
            return;

        txtClaimNumber.setText(claimDataModel.szClaimNumber);
        // All three amounts pass through the same dollar formatting that the watcher applies to
        // later edits.
        edtInsuredValue.setText(ISUtilsString.beautifyAmountInDollars(claimDataModel.nTotalInsuredValue));
        edtInitialLossReserve.setText(ISUtilsString.beautifyAmountInDollars(claimDataModel.nTotalLossReserve));
        edtAdjustedLossReserve.setText(ISUtilsString.beautifyAmountInDollars(claimDataModel.nAdjustedLossReserve));

        disableInputType(edtInsuredValue);
        disableInputType(edtInitialLossReserve);

        // The watcher is attached after setText, so the initial value is shown as formatted here
        // and not processed again.
        edtAdjustedLossReserve.addTextChangedListener(new NumberTextWatcher(edtAdjustedLossReserve));
    }

    // Consumes all touches so the field cannot be edited
    private void disableInputType(EditText editText)
    {
        editText.setOnTouchListener((view, motionEvent) -> true);
    }

    /**
     * Rewrites the field after each edit as a formatted dollar amount built from its digits,
     * keeping the cursor at the end.
     */
    class NumberTextWatcher implements TextWatcher
    {
        private EditText editText;

        NumberTextWatcher(EditText textView)
        {
            this.editText = textView;
        }

        @Override
        public void afterTextChanged(Editable text)
        {
            // Detaching first keeps the setText below from calling afterTextChanged again and
            // looping; the watcher is attached again on both branches of the check below.
            editText.removeTextChangedListener(this);
            String strAmount = ISUtilsString.stripNonNumberics(editText.getText().toString());

            // When no digits remain, as after clearing the field, the text is left as typed.
            if(strAmount.isEmpty() == false)
            {
                long value = 0L;
                try {
                    // A digit string too long for a long, such as twenty digits, throws here;
                    // value stays 0, so the field is rewritten from 0.
                    value = Long.parseLong(strAmount);
                }catch (NumberFormatException nfe){
                    nfe.printStackTrace();
                }

                editText.setText(ISUtilsString.beautifyAmountInDollars(value));
                // Formatting changes the text's length, so the cursor is moved to the end of the
                // new text.
                editText.setSelection(editText.getText().length());
            }

            editText.addTextChangedListener(this);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        public void onTextChanged(CharSequence s, int start, int before, int count) {   }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this call, the menu callbacks below are not made for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing drops items already in the menu before this fragment's own resource is
        // inflated.
        if(menu != null)
            menu.clear();

        inflater.inflate(R.menu.fragment_notes, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The notes menu resource is reused: only its save item is shown, and the subform and
        // signature items are hidden.
        MenuItem migSave = menu.findItem(R.id.menu_save_notes);
        migSave.setVisible(true);

        MenuItem migAddSignature = menu.findItem(R.id.menu_add_subform);
        migAddSignature.setVisible(false);

        MenuItem menuAddSignature = menu.findItem(R.id.menu_add_signature);
        menuAddSignature.setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int nID = item.getItemId();
        switch (nID) {
            case R.id.menu_save_notes: {
                // Saving happens only when the host is ClaimProgressActivity; the selection still
                // falls through to the superclass call below in every case.
                if(mActivity instanceof ClaimProgressActivity)
                {
                    onSaveButton();
                }
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void onSaveButton()
    {
        if(mTask == null)
            return;

        ISClaimDataModel claimDataModel = mTask.getClaimDataModel();
        if(claimDataModel == null)
            return;

        // Parsed as in NumberTextWatcher: an empty or out-of-range digit string gives 0.
        String strAmount = ISUtilsString.stripNonNumberics(edtAdjustedLossReserve.getText().toString());
        long value = 0L;
        if(strAmount.isEmpty() == false)
        {
            try {
                value = Long.parseLong(strAmount);
            }catch (NumberFormatException nfe){
                nfe.printStackTrace();
            }
        }
        // The model is changed before the request, so it keeps the new amount even when the update
        // fails.
        claimDataModel.nAdjustedLossReserve = value;
        hideKeyBoard();
        viewLoading.setVisibility(View.VISIBLE);
        ISClaimManager.sharedInstance().requestUpdateReservesForTask(mTask, new ISNetworkManagerResponse()
        {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel)
            {
                mActivity.runOnUiThread(() -> {
                    // The response can arrive after the fragment has lost its activity or its
                    // bound views, so the callback stops then without touching the view.
                    if (getActivity() == null || viewLoading == null)
                        return;
                    viewLoading.setVisibility(View.GONE);

                    // A completed call can still report failure; its errorMessage is then shown
                    // instead of the success text.
                    if(responseModel.isSuccess())
                    {
                        Toast.makeText(getActivity(), "Reserve amounts are updated successfully.", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), responseModel.errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                mActivity.runOnUiThread(() -> {
                    if (getActivity() == null || viewLoading == null)
                        return;
                    viewLoading.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), responseDataModel.errorMessage, Toast.LENGTH_LONG).show();
                });

            }
        });
    }
}
