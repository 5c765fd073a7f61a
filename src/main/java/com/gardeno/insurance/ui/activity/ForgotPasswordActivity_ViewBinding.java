/*
 * Connects ForgotPasswordActivity's annotated fields and click handler to its views. The
 * constructor looks each id up under the given root view, stores the cast views in the activity's
 * fields, and gives the reset button a debouncing click listener that calls forgotPassword. unbind
 * reverses this by nulling the fields and the listener; it may run only once, and a second call
 * throws IllegalStateException.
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

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  private View forgotPasswordButtonView;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // With no explicit root, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgotPasswordButton, "field 'forgotPasswordButton' and method 'forgotPassword'");
    target.forgotPasswordButton = Utils.castView(view, R.id.forgotPasswordButton, "field 'forgotPasswordButton'", Button.class);
    // Kept so that unbind can remove the click listener later.
    forgotPasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
    target.progressBarView = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBarView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.forgotPasswordButton = null;
    target.progressBarView = null;

    forgotPasswordButtonView.setOnClickListener(null);
    forgotPasswordButtonView = null;
  }
}
