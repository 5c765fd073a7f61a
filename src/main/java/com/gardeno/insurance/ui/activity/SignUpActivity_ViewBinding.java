/*
 * Connects SignUpActivity's annotated fields to views found by id under a root view and routes
 * taps on the register button to signUp. Unbind reverses this: it nulls each field and removes the
 * click listener, and it can run only once.
 */
package com.gardeno.insurance.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

/**
 * Binds the views of SignUpActivity by id and wires the register button to signUp.
 */
public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is caught.
   */
  private SignUpActivity target;

  /**
   * Kept so unbind can remove the listener set here.
   */
  private View registerButtonView;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // With no root given, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not an EditText, and
    // names the field in the message.
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.firstNameEditText, "field 'firstNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.lastNameEditText, "field 'lastNameEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phoneEditText, "field 'phoneEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
    target.repeatPasswordEditText = Utils.findRequiredViewAsType(source, R.id.repeatPasswordEditText, "field 'repeatPasswordEditText'", EditText.class);
    target.progressBarView = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBarView'", ProgressBar.class);
    // The text names both the field and the method, so a missing register button is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.registerButton, "field 'signUpButton' and method 'signUp'");
    target.signUpButton = Utils.castView(view, R.id.registerButton, "field 'signUpButton'", Button.class);
    registerButtonView = view;
    // DebouncingOnClickListener drops a click that comes before the one before it has been
    // handled, so a quick double tap calls signUp only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.emailEditText = null;
    target.phoneEditText = null;
    target.passwordEditText = null;
    target.repeatPasswordEditText = null;
    target.progressBarView = null;
    target.signUpButton = null;

    // Clears the listener, which refers to the target, before the view reference is dropped.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
