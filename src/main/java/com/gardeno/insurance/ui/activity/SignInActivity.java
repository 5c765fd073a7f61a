/*
 * Signs a user in with email and password and offers ways to sign up or recover a password.
 * ButterKnife binds the views after the layout is set. A tap on sign in checks both fields, then
 * asks ISUserManager to log in. The result comes back through a callback that returns to the UI
 * thread, and on success the screen is replaced by the main screen.
 */
package com.gardeno.insurance.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.tools.UserTextValidator;

/**
 * Signs the user in with email and password, and leads to sign-up and forgot password.
 */
public class SignInActivity extends BaseActivity {

    /**
     * Tag built from the class's simple name.
     */
    public static final String TAG = SignInActivity.class.getSimpleName();

    @BindView(R.id.logInGroup)
    LinearLayout logInGroup;

    @BindView(R.id.logoImageView)
    ImageView logoImageView;

    @BindView(R.id.emailEditText)
    EditText emailEditText;

    @BindView(R.id.passwordEditText)
    EditText passwordEditText;

    @BindView(R.id.signInButton)
    Button signInButton;

    @BindView(R.id.progressBar)
    ProgressBar progressBarView;

    private UserTextValidator validator;

    /**
     * Intent that opens this screen from the given context.
     */
    public static Intent getIntent(final Context context) {
        return new Intent(context, SignInActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Must follow setContentView, because binding looks the views up in the layout that was
        // just set.
        bindButterKnife(this);
        setActionBarTransparentForLollipop();
    }

    /*
     *
     ****************************************************************************************
     *                                    Butter Knife                                      *
     ****************************************************************************************
     *
     */

    @OnTextChanged(R.id.emailEditText)
    void emailEditTextChanged() {
        // Typing clears the field's error mark, so it shows only until the user edits the field.
        emailEditText.setError(null);
    }

    @OnTextChanged(R.id.passwordEditText)
    void passwordEditTextChanged() {
        passwordEditText.setError(null);
    }

    /**
     * Sign in process.
     * 1) Check if User entered a valid email and password; otherwise nothing is sent.
     * 2) Do a login request; on success record the sign-in and open the main screen, on error
     * show the server's message and stay here.
     */
    @OnClick(R.id.signInButton)
    void signInButton() {
        hideKeyBoard();
        // Made on the first tap and reused after that.
        if (validator == null) validator = new UserTextValidator();
        // The && stops early: the password is checked only when the email passes, so at most one
        // field is marked at a time.
        if (validator.validateEmail(emailEditText) &&
                validator.validatePassword(passwordEditText)) {
            // Shown until either callback hides it again on the UI thread.
            progressBar(progressBarView, true);
            // Kept in a final local so the success toast can name the address the user signed in
            // with.
            final String email = emailEditText.getText().toString();
            ISUserManager.sharedInstance().requestUserLogin(email, passwordEditText.getText().toString(), new ISNetworkManagerResponse() {
                @Override
                public void onComplete(ISNetworkResponseDataModel responseModel) {
                    // Network callbacks come on OkHttp's thread, so the screen is changed on the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar(progressBarView, false);
                            // Stores the user manager's state before the main screen opens.
                            ISUserManager.sharedInstance().saveToLocalStorage(SignInActivity.this);
                            saveSignIn();
                            MyApplication.getInstance().showToast("You are logged in as " + email);
                            nextActivity(MainActivity.getIntent(SignInActivity.this));
                            // Ends sign-in, so Back from the main screen does not come back here.
                            finish();
                        }
                    });
                }

                @Override
                public void onError(final ISNetworkResponseDataModel responseDataModel) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar(progressBarView, false);
                            // The progress bar is hidden and the user stays on this screen to try
                            // again.
                            MyApplication.getInstance().showToast(responseDataModel.errorMessage);
                        }
                    });
                }
            });
        }
    }

    @OnClick(R.id.signUpButton)
    void signUp() {
        // Sign-in stays under the new screen, so Back returns here.
        nextActivity(SignUpActivity.getIntent(this));
    }

    @OnClick(R.id.forgotPasswordButton)
    void forgotPassword() {
        nextActivity(ForgotPasswordActivity.getIntent(this));
    }
}
