/*
 * The constructor finds the grid and text views by id under the given root view and stores them in
 * the fragment's fields. unbind() sets those fields back to null and drops the fragment reference,
 * so a second unbind() throws instead of clearing the fields again.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

/**
 * Binds the photo grid and note text of the note detail screen, and clears them again on unbind.
 */
public class NoteDetailFragment_ViewBinding implements Unbinder {
  private NoteDetailFragment target;

  public NoteDetailFragment_ViewBinding(NoteDetailFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a GridView; the message
    // names the field.
    target.gridPhotos = Utils.findRequiredViewAsType(source, R.id.gridPhotos, "field 'gridPhotos'", GridView.class);
    target.txtNotes = Utils.findRequiredViewAsType(source, R.id.txtNotes, "field 'txtNotes'", TextView.class);
  }

  @Override
  public void unbind() {
    NoteDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridPhotos = null;
    target.txtNotes = null;
  }
}
