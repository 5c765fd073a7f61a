/*
 * Collects a new user's name, email, phone and password, validates them locally, and sends a
 * sign-up request through the user manager. The register button drives the whole flow: validation,
 * the progress bar, and the asynchronous request. On success the user is saved, the sign-in is
 * recorded and the main screen opens; on failure the server's error message is shown. Response
 * callbacks are moved onto the UI thread before they touch any views.
 */
package com.gardeno.insurance.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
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
import com.utils.myutils.ViewUtils;

public class SignUpActivity extends BaseActivity {

    public static final String TAG = SignUpActivity.class.getSimpleName();

    @BindView(R.id.firstNameEditText)
    EditText firstNameEditText;

    @BindView(R.id.lastNameEditText)
    EditText lastNameEditText;

    @BindView(R.id.emailEditText)
    EditText emailEditText;

    @BindView(R.id.phoneEditText)
    EditText phoneEditText;

    @BindView(R.id.passwordEditText)
    EditText passwordEditText;

    @BindView(R.id.repeatPasswordEditText)
    EditText repeatPasswordEditText;

    @BindView(R.id.progressBar)
    ProgressBar progressBarView;

    @BindView(R.id.registerButton)
    Button signUpButton;

    private UserTextValidator validator;

    /**
     * Factory for the launch intent, so callers need not reference the class directly.
     */
    public static Intent getIntent(final Context context) {
        return new Intent(context, SignUpActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Must follow setContentView so the annotated fields can be found in the inflated layout.
        bindButterKnife(this);
        setActionBarTransparentForLollipop();
        // Formats digits as they are typed; the separators it inserts are stripped again before
        // sending.
        phoneEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }

    /*
     *
     ****************************************************************************************
     *                                    Butter Knife                                      *
     ****************************************************************************************
     *
     */

    /**
     * Sign up process.
     * 1) Check if User entered a valid data.
     * 2) Do a signUpRequest.
     */
    @OnClick(R.id.registerButton)
    public void signUp() {
        hideKeyBoard();
        // Created on the first tap and reused afterwards.
        if (validator == null) validator = new UserTextValidator();
        // The checks run left to right and stop at the first failure, so each tap reports at most
        // one invalid field, and the request is sent only when every field passes.
        if (validator.validateUserName(firstNameEditText) &&
                validator.validateUserName(lastNameEditText) &&
                validator.validateEmail(emailEditText) &&
                validator.validatePhoneNumber(phoneEditText) &&
                validator.validatePassword(passwordEditText) &&
                validator.validateRepiatPassword(passwordEditText,
                        repeatPasswordEditText)) {
            progressBar(true);
            // Keeps digits only, so a formatted entry such as "(555) 123-4567" is sent as
            // "5551234567".
            String mobilePhone = phoneEditText.getText().toString().replaceAll("[^\\d]", "");
            ISUserManager.sharedInstance().requestUserSignup(firstNameEditText.getText().toString(), lastNameEditText.getText().toString(), emailEditText.getText().toString(), mobilePhone, passwordEditText.getText().toString(), new ISNetworkManagerResponse() {
                @Override
                public void onComplete(final ISNetworkResponseDataModel responseModel) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The email is read from the field when the response arrives, not
                            // captured at send time.
                            MyApplication.getInstance().showToast("You are logged in as " + emailEditText.getText()
                                    .toString());
                            progressBar(false);
                            // The local save comes before saveSignIn and the screen change, so the
                            // new user is stored before the main screen starts; finish removes
                            // sign-up from the back stack.
                            ISUserManager.sharedInstance().saveToLocalStorage(SignUpActivity.this);
                            saveSignIn();
                            nextActivity(MainActivity.getIntent(SignUpActivity.this));
                            finish();
                        }
                    });

                }

                @Override
                public void onError(final ISNetworkResponseDataModel responseDataModel) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().showToast(responseDataModel
                                    .errorMessage);
                            // The form keeps its contents on error, so the user can correct a
                            // field and tap again.
                            progressBar(false);
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the spinner while a request is in flight and hides it in either callback.
     */
    private void progressBar(boolean isVisible) {
        if (isVisible) {
            ViewUtils.setVisibleView(progressBarView);
        } else {
            ViewUtils.setInvisibleView(progressBarView);
        }
    }
}
