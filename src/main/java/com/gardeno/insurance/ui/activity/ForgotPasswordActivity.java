/*
 * Lets a user ask for a password reset by email. The button validates the address, shows a
 * progress bar and sends the request through ISUserManager. On success a non-cancelable dialog
 * appears, and a click on it finishes the activity; on error the server's message is shown as a
 * toast. Both outcomes run on the UI thread, and if state is already saved the dialog waits in
 * isDialogPending until onPostResume.
 */
package com.gardeno.insurance.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.tools.UserTextValidator;
import com.gardeno.insurance.ui.fragment.dialogs.ButtonDialogFragment;
import com.gardeno.insurance.ui.fragment.dialogs.ButtonDialogListener;
import com.utils.myutils.ViewUtils;

public class ForgotPasswordActivity extends BaseActivity implements ButtonDialogListener {
    public static final String TAG = "ForgotPasswordActivity";

    @BindView(R.id.emailEditText)
    EditText emailEditText;
    @BindView(R.id.forgotPasswordButton)
    Button forgotPasswordButton;
    @BindView(R.id.progressBar)
    ProgressBar progressBarView;

    private UserTextValidator validator;
    /**
     * Set when the reset succeeds after the fragment manager has saved its state; onPostResume
     * clears it and shows the dialog.
     */
    private boolean isDialogPending;

    public static Intent getIntent(final Context context){
        return new Intent(context, ForgotPasswordActivity.class);
    }
    @Override
    protected void onCreate(final Bundle savedBundleInstance) {
        super.onCreate(savedBundleInstance);
        setContentView(R.layout.activity_forgot_password);
        bindButterKnife(this);
        setActionBarTransparentForLollipop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (isDialogPending) {
            isDialogPending = false;
            showFragmentDialog();
        }
    }

    @OnClick(R.id.forgotPasswordButton)
    public void forgotPassword() {
        hideKeyBoard();

        // The validator is created on first use and reused for later presses.
        if (validator == null) {
            validator = new UserTextValidator();
        }
        //Check Email Format
        boolean isFormatOK = validator.validateEmail(emailEditText);
        if (!isFormatOK) {
            return;
        }
        progressBar(true);

        ISUserManager.sharedInstance().requestUserForgotPassword(emailEditText.getText().toString(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar(false);
                        // Showing a DialogFragment after state is saved would commit a transaction
                        // that throws IllegalStateException, so the dialog is deferred instead.
                        if (getSupportFragmentManager().isStateSaved()) {
                            isDialogPending = true;
                        } else {
                            showFragmentDialog();
                        }
                    }
                });
            }

            @Override
            public void onError(final ISNetworkResponseDataModel responseDataModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar(false);
                        MyApplication.getInstance().showToast(responseDataModel.errorMessage);
                    }
                });
            }
        });

    }

    private void progressBar(boolean isShow) {
        if (isShow) {
            ViewUtils.setVisibleView(progressBarView);
        }else{
            ViewUtils.setInvisibleView(progressBarView);
        }
    }
    private void showFragmentDialog() {
        ButtonDialogFragment info = new ButtonDialogFragment();
        // Not cancelable, so back presses and outside touches leave it open.
        info.setCancelable(false);
        info.show(getSupportFragmentManager(), "Yes/No ButtonDialogFragment");
    }

    @Override
    public void onClickFragmentDialog(View view, String value) {

    }

    @Override
    public void onClickFragmentDialog(View view) {
        int id = view.getId();
        // Whichever button was pressed, the activity closes.
        finish();
    }
}
