/*
 * Connects the sign-in screen's views to SignInActivity fields and routes their events to its
 * methods. The constructor looks up each view in the given root and stores it into the activity.
 * It then attaches text watchers or click listeners that call back into the activity. The private
 * view fields keep those views so that unbind can detach exactly the listeners that were added.
 * Construction must happen after the activity's layout is set, and unbind may run only once per
 * instance.
 */
package com.gardeno.insurance.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

public class SignInActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses the null value to detect a second call.
     */
    private SignInActivity target;
    private View view7f0900e8;
    private TextWatcher view7f0900e8TextWatcher;
    private View view7f0900e9;
    private TextWatcher view7f0900e9TextWatcher;
    private View view7f0900f0;
    private View view7f0900fd;
    private View view7f090024;

    public SignInActivity_ViewBinding(SignInActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set on
        // the activity when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        this.target = target;

        View view;
        target.logInGroup = Utils.findRequiredViewAsType(source, R.id.logInGroup, "field 'logInGroup'", LinearLayout.class);
        target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", ImageView.class);
        // Each required lookup fails immediately with an exception if the id is absent, and the
        // quoted text names what was being bound in that error.
        view = Utils.findRequiredView(source, R.id.emailEditText, "field 'emailEditText' and method 'emailEditTextChanged'");
        target.emailEditText = Utils.castView(view, R.id.emailEditText, "field 'emailEditText'", EditText.class);
        view7f0900e8 = view;
        // Only onTextChanged forwards, so the activity is notified on every edit of the email text
        // without receiving the text itself; the other two callbacks stay empty.
        view7f0900e8TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.emailEditTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(view7f0900e8TextWatcher);
        view = Utils.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText' and method 'passwordEditTextChanged'");
        target.passwordEditText = Utils.castView(view, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
        view7f0900e9 = view;
        view7f0900e9TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.passwordEditTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(view7f0900e9TextWatcher);
        view = Utils.findRequiredView(source, R.id.signInButton, "field 'signInButton' and method 'signInButton'");
        target.signInButton = Utils.castView(view, R.id.signInButton, "field 'signInButton'", Button.class);
        view7f0900fd = view;
        // The debouncing listener filters rapid repeat taps, so one burst of taps reaches
        // signInButton once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signInButton();
            }
        });
        target.progressBarView = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBarView'", ProgressBar.class);
        // The sign-up and forgot-password views are bound only for their clicks; the activity
        // keeps no field for them.
        view = Utils.findRequiredView(source, R.id.signUpButton, "method 'signUp'");
        view7f0900f0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signUp();
            }
        });
        view = Utils.findRequiredView(source, R.id.forgotPasswordButton, "method 'forgotPassword'");
        view7f090024 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgotPassword();
            }
        });
    }

    @Override
    public void unbind() {
        SignInActivity target = this.target;
        // Clearing target before the other steps makes a second call fail here rather than acting
        // on views whose references are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views once unbind runs.
        target.logInGroup = null;
        target.logoImageView = null;
        target.emailEditText = null;
        target.passwordEditText = null;
        target.signInButton = null;
        target.progressBarView = null;

        ((TextView) view7f0900e8).removeTextChangedListener(view7f0900e8TextWatcher);
        view7f0900e8TextWatcher = null;
        view7f0900e8 = null;
        ((TextView) view7f0900e9).removeTextChangedListener(view7f0900e9TextWatcher);
        view7f0900e9TextWatcher = null;
        view7f0900e9 = null;
        view7f0900fd.setOnClickListener(null);
        view7f0900fd = null;
        view7f0900f0.setOnClickListener(null);
        view7f0900f0 = null;
        view7f090024.setOnClickListener(null);
        view7f090024 = null;
    }
}
