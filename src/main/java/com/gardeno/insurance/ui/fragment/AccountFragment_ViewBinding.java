/*
 * Connects AccountFragment to its inflated layout. The constructor looks up each view by id,
 * assigns it to the fragment field of the same name, and attaches click listeners that call
 * saveButtonClick and onPickImage. unbind reverses this by clearing the fields and both listeners,
 * and it works only once per instance.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.gardeno.insurance.R;

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private AccountFragment target;

  /**
   * Kept only so unbind can remove the listeners set on these views.
   */
  private View saveButtonView;
  private View userImageLayoutView;

  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType raises an error naming the field when the id is missing from the
    // layout or the view has another type.
    target.mUserCircularImageView = Utils.findRequiredViewAsType(source, R.id.userCircularImageView, "field 'mUserCircularImageView'", CircularImageView.class);
    target.mFirstNameEditText = Utils.findRequiredViewAsType(source, R.id.firstNameEditText, "field 'mFirstNameEditText'", EditText.class);
    target.mLastNameEditText = Utils.findRequiredViewAsType(source, R.id.lastNameEditText, "field 'mLastNameEditText'", EditText.class);
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'mEmailEditText'", EditText.class);
    target.mAddressEditText = Utils.findRequiredViewAsType(source, R.id.addressEditText, "field 'mAddressEditText'", EditText.class);
    target.mAddress2EditText = Utils.findRequiredViewAsType(source, R.id.address2EditText, "field 'mAddress2EditText'", EditText.class);
    target.mTitleEditText = Utils.findRequiredViewAsType(source, R.id.titleEditText, "field 'mTitleEditText'", EditText.class);
    target.mCityEditText = Utils.findRequiredViewAsType(source, R.id.cityEditText, "field 'mCityEditText'", EditText.class);
    target.mStateEditText = Utils.findRequiredViewAsType(source, R.id.stateEditText, "field 'mStateEditText'", EditText.class);
    target.mZipEditText = Utils.findRequiredViewAsType(source, R.id.zipEditText, "field 'mZipEditText'", EditText.class);
    target.mPhoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.phoneNumberEditText, "field 'mPhoneNumberEditText'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // One lookup serves both the saveButton field and its click handler, so the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'saveButtonClick'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    saveButtonView = view;
    // The debouncing listener drops clicks that come before a handled click has finished its pass,
    // so a quick double tap calls saveButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveButtonClick();
      }
    });
    // userImageLayout has no field in the fragment; only its listener is attached.
    view = Utils.findRequiredView(source, R.id.userImageLayout, "method 'onPickImage'");
    userImageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickImage();
      }
    });
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserCircularImageView = null;
    target.mFirstNameEditText = null;
    target.mLastNameEditText = null;
    target.mEmailEditText = null;
    target.mAddressEditText = null;
    target.mAddress2EditText = null;
    target.mTitleEditText = null;
    target.mCityEditText = null;
    target.mStateEditText = null;
    target.mZipEditText = null;
    target.mPhoneNumberEditText = null;
    target.progressBar = null;
    target.saveButton = null;

    // Removing the listeners drops their references to the fragment.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    userImageLayoutView.setOnClickListener(null);
    userImageLayoutView = null;
  }
}
