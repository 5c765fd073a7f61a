/*
 * Connects a TaskDetailFragment to the views of its inflated layout and routes their clicks back
 * to it. The constructor looks up each required view by id, stores it in a fragment field, and
 * attaches a ButterKnife DebouncingOnClickListener to each clickable view that calls the matching
 * fragment click method. The clickable views are also kept in this object so that unbind can later
 * detach their listeners. unbind must be called at most once, after the view hierarchy is no
 * longer in use; it clears every field it set and every listener it attached.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

/**
 * Implements ButterKnife's Unbinder, so the fragment can hold this object and release all bindings
 * with one call.
 */
public class TaskDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that to detect a
   * repeated call.
   */
  private TaskDetailFragment target;

  /**
   * Each of these ten View fields holds a view that received a click listener, so unbind can
   * remove exactly those listeners.
   */
  private View noteCancelButtonView;

  private View noteSaveButtonView;

  private View claimsButtonView;

  private View attachmentsButtonView;

  private View notesButtonView;

  private View editButtonView;

  private View addNotesButtonView;

  private View saveButtonView;

  private View returnButtonView;

  private View addFileButtonView;

  /**
   * source is the root of the inflated layout, and every id is searched within it. If an id is
   * absent or has the wrong type, the ButterKnife Utils lookups throw and name the field or method
   * from the description string. Construction therefore fails as a whole rather than leaving some
   * fields null.
   */
  public TaskDetailFragment_ViewBinding(final TaskDetailFragment target, View source) {
    this.target = target;

    // This single local is reused for each clickable view, because each one must be kept both as a
    // fragment field and as a listener holder.
    View view;
    target.claimsLayoutGroup = Utils.findRequiredViewAsType(source, R.id.claimsLayoutGroup, "field 'claimsLayoutGroup'", RelativeLayout.class);
    target.claimsEditLayoutGroup = Utils.findRequiredViewAsType(source, R.id.claimsEditLayoutGroup, "field 'claimsEditLayoutGroup'", RelativeLayout.class);
    target.attachmentsLayoutGroup = Utils.findRequiredViewAsType(source, R.id.attachmentsLayoutGroup, "field 'attachmentsLayoutGroup'", RelativeLayout.class);
    target.filesLayoutGroup = Utils.findRequiredViewAsType(source, R.id.filesLayoutGroup, "field 'filesLayoutGroup'", LinearLayout.class);
    target.notesLayoutGroup = Utils.findRequiredViewAsType(source, R.id.notesLayoutGroup, "field 'notesLayoutGroup'", RelativeLayout.class);
    target.noteLayoutGroup = Utils.findRequiredViewAsType(source, R.id.noteLayoutGroup, "field 'noteLayoutGroup'", LinearLayout.class);
    target.noteEditText = Utils.findRequiredViewAsType(source, R.id.noteEditText, "field 'noteEditText'", EditText.class);
    // Here the lookup and the type check are separate steps: the untyped view is needed for the
    // listener, and castView then checks it against Button before it is stored in the fragment
    // field.
    view = Utils.findRequiredView(source, R.id.noteCancelButton, "field 'noteCancelButton' and method 'noteCancelButtonClick'");
    target.noteCancelButton = Utils.castView(view, R.id.noteCancelButton, "field 'noteCancelButton'", Button.class);
    noteCancelButtonView = view;
    // The anonymous listener captures the final target parameter, so it keeps a reference to the
    // fragment until unbind replaces it with null. Debouncing drops a click that arrives while
    // another debounced click is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noteCancelButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.noteSaveButton, "field 'noteSaveButton' and method 'noteSaveButtonClick'");
    target.noteSaveButton = Utils.castView(view, R.id.noteSaveButton, "field 'noteSaveButton'", Button.class);
    noteSaveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noteSaveButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.claimsButton, "field 'claimsButton' and method 'claimsButtonClick'");
    target.claimsButton = Utils.castView(view, R.id.claimsButton, "field 'claimsButton'", Button.class);
    claimsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.claimsButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.attachmentsButton, "field 'attachmentsButton' and method 'attachmentsButtonClick'");
    target.attachmentsButton = Utils.castView(view, R.id.attachmentsButton, "field 'attachmentsButton'", Button.class);
    attachmentsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attachmentsButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.notesButton, "field 'notesButton' and method 'notesButtonClick'");
    target.notesButton = Utils.castView(view, R.id.notesButton, "field 'notesButton'", Button.class);
    notesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notesButtonClick();
      }
    });
    // editButton is cast to ImageButton, not Button, so the layout element for this id must be an
    // ImageButton or a subclass of it.
    view = Utils.findRequiredView(source, R.id.editButton, "field 'editButton' and method 'editButtonClick'");
    target.editButton = Utils.castView(view, R.id.editButton, "field 'editButton'", ImageButton.class);
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editButtonClick();
      }
    });
    // These lookups only fill fields and attach no listeners, so unbind only has to set them back
    // to null.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
    target.lossDateTextView = Utils.findRequiredViewAsType(source, R.id.lossDateTextView, "field 'lossDateTextView'", TextView.class);
    target.lossTypeTextView = Utils.findRequiredViewAsType(source, R.id.lossTypeTextView, "field 'lossTypeTextView'", TextView.class);
    target.eventTextView = Utils.findRequiredViewAsType(source, R.id.eventTextView, "field 'eventTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.locationTextView, "field 'locationTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.policyNumTextView = Utils.findRequiredViewAsType(source, R.id.policyNumTextView, "field 'policyNumTextView'", TextView.class);
    target.policyTypeTextView = Utils.findRequiredViewAsType(source, R.id.policyTypeTextView, "field 'policyTypeTextView'", TextView.class);
    target.policyHolderTextView = Utils.findRequiredViewAsType(source, R.id.policyHolderTextView, "field 'policyHolderTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phoneTextView, "field 'phoneTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'emailTextView'", TextView.class);
    target.estatusTextView = Utils.findRequiredViewAsType(source, R.id.estatusTextView, "field 'estatusTextView'", TextView.class);
    // lossDateButton, lossTypeSpinner and eventSpinner are bound as plain fields here; no listener
    // for them is set in this class.
    target.lossDateButton = Utils.findRequiredViewAsType(source, R.id.lossDateButton, "field 'lossDateButton'", Button.class);
    target.lossTypeSpinner = Utils.findRequiredViewAsType(source, R.id.lossTypeSpinner, "field 'lossTypeSpinner'", Spinner.class);
    target.eventSpinner = Utils.findRequiredViewAsType(source, R.id.eventSpinner, "field 'eventSpinner'", Spinner.class);
    target.locationEditText = Utils.findRequiredViewAsType(source, R.id.locationEditText, "field 'locationEditText'", EditText.class);
    target.descriptionEditText = Utils.findRequiredViewAsType(source, R.id.descriptionEditText, "field 'descriptionEditText'", EditText.class);
    target.epolicyNumTextView = Utils.findRequiredViewAsType(source, R.id.epolicyNumTextView, "field 'epolicyNumTextView'", TextView.class);
    target.epolicyTypeTextView = Utils.findRequiredViewAsType(source, R.id.epolicyTypeTextView, "field 'epolicyTypeTextView'", TextView.class);
    target.epolicyHolderTextView = Utils.findRequiredViewAsType(source, R.id.epolicyHolderTextView, "field 'epolicyHolderTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // For these last four views no fragment field is set, only a click handler, so this object's
    // View fields are the sole references kept to them here.
    view = Utils.findRequiredView(source, R.id.addNotesButton, "method 'addNotesButtonClick'");
    addNotesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNotesButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'saveButtonClick'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.returnButton, "method 'returnButtonClick'");
    returnButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.addFileButton, "method 'addFileButtonClick'");
    addFileButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFileButtonClick();
      }
    });
  }

  /**
   * Reverses the constructor and throws IllegalStateException if called a second time.
   */
  @Override
  public void unbind() {
    // this.target is copied to a local first, so the null check and the clearing below work on one
    // value, and the field can be nulled before any other work.
    TaskDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first makes any later unbind call fail at the check above, even if an
    // exception interrupts the rest of this method.
    this.target = null;

    // Setting each bound field to null stops the fragment from referencing views of a layout it no
    // longer shows. The order is the same as in the constructor, so a field added to one list can
    // be matched against the other.
    target.claimsLayoutGroup = null;
    target.claimsEditLayoutGroup = null;
    target.attachmentsLayoutGroup = null;
    target.filesLayoutGroup = null;
    target.notesLayoutGroup = null;
    target.noteLayoutGroup = null;
    target.noteEditText = null;
    target.noteCancelButton = null;
    target.noteSaveButton = null;
    target.claimsButton = null;
    target.attachmentsButton = null;
    target.notesButton = null;
    target.editButton = null;
    target.titleTextView = null;
    target.statusTextView = null;
    target.lossDateTextView = null;
    target.lossTypeTextView = null;
    target.eventTextView = null;
    target.locationTextView = null;
    target.descriptionTextView = null;
    target.policyNumTextView = null;
    target.policyTypeTextView = null;
    target.policyHolderTextView = null;
    target.phoneTextView = null;
    target.emailTextView = null;
    target.estatusTextView = null;
    target.lossDateButton = null;
    target.lossTypeSpinner = null;
    target.eventSpinner = null;
    target.locationEditText = null;
    target.descriptionEditText = null;
    target.epolicyNumTextView = null;
    target.epolicyTypeTextView = null;
    target.epolicyHolderTextView = null;
    target.progressBar = null;

    // Removing each listener drops the anonymous object that holds the fragment, so these views
    // stop referring to it. Each holder field is then set to null. All ten fields were set in the
    // constructor, so none is null on the first unbind.
    noteCancelButtonView.setOnClickListener(null);
    noteCancelButtonView = null;
    noteSaveButtonView.setOnClickListener(null);
    noteSaveButtonView = null;
    claimsButtonView.setOnClickListener(null);
    claimsButtonView = null;
    attachmentsButtonView.setOnClickListener(null);
    attachmentsButtonView = null;
    notesButtonView.setOnClickListener(null);
    notesButtonView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    addNotesButtonView.setOnClickListener(null);
    addNotesButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    returnButtonView.setOnClickListener(null);
    returnButtonView = null;
    addFileButtonView.setOnClickListener(null);
    addFileButtonView = null;
  }
}
