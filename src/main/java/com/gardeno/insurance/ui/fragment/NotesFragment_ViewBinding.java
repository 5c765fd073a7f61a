/*
 * Butter Knife binding for NotesFragment: the constructor finds each required view by id in the
 * inflated layout and stores it in the matching fragment field, and unbind sets those fields back
 * to null.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

/**
 * Class providing view bindings
 */
public class NotesFragment_ViewBinding implements Unbinder {
	/**
	 * Holds the fragment until unbind, and null marks the bindings as cleared.
	 */
	private NotesFragment target;

	public NotesFragment_ViewBinding(NotesFragment target, View view) {
		this.target = target;

		// findRequiredViewAsType fails with an exception that names the field when the id is
		// missing or the view has another type.
		target.lvNotes = Utils.findRequiredViewAsType(view, R.id.id_lv_notes, "field 'lvNotes'", ListView.class);
		target.btnCompose = Utils.findRequiredViewAsType(view, R.id.id_new_compose, "field 'btnCompose'", ImageView.class);
		target.etComposeText = Utils.findRequiredViewAsType(view, R.id.id_add_note, "field 'etComposeText'", EditText.class);
		target.fileAttachView = Utils.findRequiredViewAsType(view, R.id.file_attach_view, "field 'fileAttachView'", RecyclerView.class);
		// Only a plain View is needed here, so no type check is made.
		target.vNotesContainer = Utils.findRequiredView(view, R.id.id_notes_container, "field 'vNotesContainer'");
		target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
	}

	@Override
	public void unbind() {
		NotesFragment target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.lvNotes = null;
		target.btnCompose = null;
		target.etComposeText = null;
		target.fileAttachView = null;
		target.vNotesContainer = null;
		target.progressBar = null;
	}
}
