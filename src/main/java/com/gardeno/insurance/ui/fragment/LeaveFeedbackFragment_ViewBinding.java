/*
 * Fills LeaveFeedbackFragment's name, avatar, rating, comment, submit button and progress bar
 * fields from the inflated layout in one pass. Taps on the submit button go to
 * submitEventButtonClick through a debouncing listener. unbind clears the six fields and detaches
 * that listener, and may run only once.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.gardeno.insurance.R;

/**
 * Binds the feedback form views and the submit click, and clears them again on unbind.
 */
public class LeaveFeedbackFragment_ViewBinding implements Unbinder {
  private LeaveFeedbackFragment target;

  /**
   * A second reference to the submit button, kept so unbind can detach the listener after the
   * fragment's field is nulled.
   */
  private View submitEventButtonView;

  public LeaveFeedbackFragment_ViewBinding(final LeaveFeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.avatarCircularImageView = Utils.findRequiredViewAsType(source, R.id.avatarCircularImageView, "field 'avatarCircularImageView'", CircularImageView.class);
    target.ratingBarView = Utils.findRequiredViewAsType(source, R.id.ratingBarView, "field 'ratingBarView'", RatingBar.class);
    target.commentsEditText = Utils.findRequiredViewAsType(source, R.id.commentsEditText, "field 'commentsEditText'", EditText.class);
    // Looked up as a plain View first because both the field and the click method need it;
    // castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.submitEventButton, "field 'submitEventButton' and method 'submitEventButtonClick'");
    target.submitEventButton = Utils.castView(view, R.id.submitEventButton, "field 'submitEventButton'", Button.class);
    submitEventButtonView = view;
    // The debouncing listener drops quick repeat taps, so one tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitEventButtonClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LeaveFeedbackFragment target = this.target;
    // A second call throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.avatarCircularImageView = null;
    target.ratingBarView = null;
    target.commentsEditText = null;
    target.submitEventButton = null;
    target.progressBar = null;

    // Removing the listener keeps a later tap from reaching a fragment whose views have been
    // cleared.
    submitEventButtonView.setOnClickListener(null);
    submitEventButtonView = null;
  }
}
