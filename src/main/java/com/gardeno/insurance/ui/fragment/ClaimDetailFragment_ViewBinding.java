/*
 * Binds a ClaimDetailFragment's fifteen view fields to its inflated layout through ButterKnife and
 * releases them in unbind. The constructor must receive the view that holds all these ids, and
 * unbind may run only once per binding.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

public class ClaimDetailFragment_ViewBinding implements Unbinder {
  private ClaimDetailFragment target;

  /**
   * Looks up each field in source by id and type. A missing id or a view of another class makes
   * the lookup throw, with the quoted field name in its message, so the layout and these ids must
   * stay in step.
   */
  public ClaimDetailFragment_ViewBinding(ClaimDetailFragment target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.id_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.id_phone, "field 'etPhone'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.id_email, "field 'etEmail'", EditText.class);
    target.labelWriterName = Utils.findRequiredViewAsType(source, R.id.id_writer_name, "field 'labelWriterName'", TextView.class);
    target.labelWriterPhone = Utils.findRequiredViewAsType(source, R.id.id_writer_phone, "field 'labelWriterPhone'", TextView.class);
    target.labelWriterEmail = Utils.findRequiredViewAsType(source, R.id.id_writer_email, "field 'labelWriterEmail'", TextView.class);
    target.etLossLocation = Utils.findRequiredViewAsType(source, R.id.id_location, "field 'etLossLocation'", EditText.class);
    target.etEventName = Utils.findRequiredViewAsType(source, R.id.id_text_event, "field 'etEventName'", EditText.class);
    // The loss date is bound as a Button, not an EditText, so the view with this id must be a
    // Button or a subclass of it.
    target.btnLossDate = Utils.findRequiredViewAsType(source, R.id.id_date_loss, "field 'btnLossDate'", Button.class);
    target.etClaimType = Utils.findRequiredViewAsType(source, R.id.id_text_claimtype, "field 'etClaimType'", EditText.class);
    target.etPolicyId = Utils.findRequiredViewAsType(source, R.id.id_policy_id, "field 'etPolicyId'", EditText.class);
    target.etHolder = Utils.findRequiredViewAsType(source, R.id.id_policy_holder, "field 'etHolder'", EditText.class);
    target.etPolicyType = Utils.findRequiredViewAsType(source, R.id.id_policy_type, "field 'etPolicyType'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.id_policy_description, "field 'etDescription'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ClaimDetailFragment target = this.target;
    // A binding whose target is already null has been unbound before, so a repeated call throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's bound fields read null, so any fragment code that can run after
    // unbinding has to test them before use.
    target.etName = null;
    target.etPhone = null;
    target.etEmail = null;
    target.labelWriterName = null;
    target.labelWriterPhone = null;
    target.labelWriterEmail = null;
    target.etLossLocation = null;
    target.etEventName = null;
    target.btnLossDate = null;
    target.etClaimType = null;
    target.etPolicyId = null;
    target.etHolder = null;
    target.etPolicyType = null;
    target.etDescription = null;
    target.progressBar = null;
  }
}
