/*
 * Shows the notes of one claim task in a list and lets the user compose a new note with file
 * attachments, which is sent through ISClaimManager. newInstance puts only the task id in the
 * arguments, and onCreate turns it back into the task model. onCreateView binds the views,
 * registers for claim-list notifications (removed in onDestroy) and builds the list. isComposeMode
 * decides which of two states is shown: the note list, or the text box with its attachment strip,
 * a close icon and a visible save item. A successful save rebuilds the list from the task's notes.
 * Uploads reported through completedUploadAndResponse are collected in arrayMedia, and saving
 * copies them into the new note.
 */
package com.gardeno.insurance.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISMediaDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISNoteDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationObserver;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationWarden;
import com.gardeno.insurance.ui.activity.ClaimProgressActivity;
import com.gardeno.insurance.ui.adapter.AttachmentsAdapter;

import java.util.ArrayList;
import java.util.Date;

public class NotesFragment extends FilePickerFragment implements ISNotificationObserver, AttachmentsAdapter.OnClickItemListener {
	public static final int CAMERA_REQUEST_CODE = 101;
	public static final int EXTERNAL_STORAGE_REQUEST_CODE = 102;
	public static final int FILE_PICKER_REQUEST_CODE = 104;
	public static final String TAG = NotesFragment.class.getSimpleName();
	/**
	 * Argument key for the task id, written by newInstance and read by initArguments; both sides
	 * use this constant.
	 */
	public static final String KEY_CLAIM_DATA = "TASK_DATA";

	@BindView(R.id.id_lv_notes)
	ListView lvNotes;
	@BindView(R.id.id_new_compose)
	ImageView btnCompose;
	@BindView(R.id.id_add_note)
	EditText etComposeText;

	@BindView(R.id.file_attach_view)
	RecyclerView fileAttachView;
	private AttachmentsAdapter mAttachmentAdapter;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

	@BindView(R.id.id_notes_container)
	View vNotesContainer;

	private View mView;

	private boolean isComposeMode = false;
	private ActionBar mActionBar;
	private MenuItem mMenuSave = null;

	/**
	 * Copy of the task's notes taken by initNotesList; the adapter reads this field on every
	 * getCount and getView call.
	 */
	private ArrayList<ISNoteDataModel> arrayNotes = new ArrayList<>();
	/**
	 * Attachments for the note being composed: reset when compose starts, grown by finished
	 * uploads, shrunk by remove clicks and copied into the note on save.
	 */
	private ArrayList<ISMediaDataModel> arrayMedia = new ArrayList<>();

	/**
	 * With a null task no id is stored, so initArguments looks nothing up.
	 */
	public static NotesFragment newInstance(ISTaskDataModel task) {
		NotesFragment fragment = new NotesFragment();
		Bundle args = new Bundle();
		if(task != null) {
			args.putString(KEY_CLAIM_DATA, task.id);
		}
		fragment.setArguments(args);
		return fragment;
	}

	public Bundle makeResult() {
		return null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initArguments();
	}

	/**
	 * Only the id crosses the Bundle; the model itself comes from the shared ISClaimManager.
	 */
	private void initArguments() {
		Bundle bundle = getArguments();
		if(bundle != null && bundle.containsKey(KEY_CLAIM_DATA)) {
			String openTaskId = bundle.getString(KEY_CLAIM_DATA);
			mModelTask = ISClaimManager.sharedInstance().getTaskById(openTaskId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_layout_notes, container, false);
		bindButterKnife(this, mView);

		// The matching removeObserver is in onDestroy, not in a view-teardown callback.
		ISNotificationWarden.getInstance().addObserver(this);

		// The views must already be bound here, because initUiView sets their adapters and
		// listeners.
		initUiView();
		initToolbar();
		return mView;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Without this the options-menu callbacks below are not invoked for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if(menu != null) {
			// Clearing first leaves only this fragment's menu resource in the menu.
			menu.clear();
		}
		inflater.inflate(R.menu.fragment_notes, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The save item is kept so setupOptionMenu can toggle it later; subform and signature
		// items from the same resource are always hidden.
		mMenuSave = menu.findItem(R.id.menu_save_notes);
		mMenuSave.setVisible(isComposeMode);
		menu.findItem(R.id.menu_add_subform).setVisible(false);
		menu.findItem(R.id.menu_add_signature).setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Only save is handled here, and the base class still decides the returned value.
			case R.id.menu_save_notes:
				saveNotes();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onBackPressAction() {
		// In compose mode back leaves compose and consumes the press; otherwise the up icon is
		// reset and false lets the caller handle it.
		if(isComposeMode) {
			setAddNoteMode(false);
			return true;
		}
		setupActionbar();
		return false;
	}

	@Override
	public void onDestroy() {
		ISNotificationWarden.getInstance().removeObserver(this);
		super.onDestroy();
	}

	/**
	 * Reloads the task by id when it is flagged outdated. If no task remains, onBackPressAction
	 * leaves compose mode when it is active, or otherwise only resets the up icon.
	 */
	private void onNoteListUpdated() {
		if(getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(() -> {
			// A missing task skips the refetch and is handled by the null check below.
			if(mModelTask != null && mModelTask.isOutdated) {
				mModelTask = ISClaimManager.sharedInstance().getTaskById(mModelTask.id);
			}
			if(mModelTask == null) {
				onBackPressAction();
			} else {
				initNotesList();
			}
		});
	}

	private void initUiView() {
		initNotesList();
		initAddNoteButton();
	}

	/**
	 * Returns early without a task, which keeps any previous adapter; otherwise it takes a fresh
	 * copy of the notes and sets a new adapter instead of notifying the old one.
	 */
	private void initNotesList() {
		if(mModelTask == null) return;

		arrayNotes = new ArrayList<>();
		arrayNotes.addAll(mModelTask.arrayNotes);

		BaseAdapter baseAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return arrayNotes == null ? 0 : arrayNotes.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns the position, not the note; rows read their model from arrayNotes.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if(convertView == null) {
					// A recycled row is fully rebound by initNoteItem, including its click
					// listener and attachment icon, so nothing stale carries over.
					convertView = mActivity.getLayoutInflater().inflate(R.layout.notes_list_item, null);
				}
				ISNoteDataModel model = arrayNotes.get(position);
				initNoteItem(convertView, model);
				return convertView;
			}
		};
		lvNotes.setAdapter(baseAdapter);
	}

	private void initNoteItem(View convertView, ISNoteDataModel model) {
		TextView tvDate = convertView.findViewById(R.id.id_note_date);
		// Date and time are both formatted from dateCreatedAt and joined with " @ ".
		tvDate.setText(ISUtilsDate.getStringFromDateTimeWithFormat(model.dateCreatedAt,
				ISUtilsGeneral.ISEnumDateTimeFormat.MMMdyyyy.toString(), null) + " @ "
				+ ISUtilsDate.getStringFromDateTimeWithFormat(model.dateCreatedAt,
                ISUtilsGeneral.ISEnumDateTimeFormat.hhmmaa.toString(), null));

		TextView tvAdded = convertView.findViewById(R.id.id_adder_name);
		tvAdded.setText(model.modelModifiedBy.szUsername);

		TextView tvNote = convertView.findViewById(R.id.id_note_content);
		tvNote.setText(model.szComments);

		// The host must be a ClaimProgressActivity, or this cast throws ClassCastException when a
		// row is tapped.
		convertView.setOnClickListener(v -> ((ClaimProgressActivity) mActivity).startNoteDetailFragment(mModelTask, model));

		ImageView ivAttachment = convertView.findViewById(R.id.imageAttachment);
		// The attachment icon appears only when the note carries media.
		if(model.arrayMedia.isEmpty()) {
			ivAttachment.setVisibility(View.GONE);
		} else {
			ivAttachment.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A fresh list for each compose session keeps a previous draft's attachments out.
	 */
	private void initAttachmentsItem() {
		arrayMedia = new ArrayList<>();
		setupAttachmentAdapter();
	}

	private void setupAttachmentAdapter() {
		// Horizontal strip; the adapter is rebuilt around the current arrayMedia each time this
		// runs.
		fileAttachView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
		mAttachmentAdapter = new AttachmentsAdapter(fileAttachView, mActivity, arrayMedia, this);
		fileAttachView.setAdapter(mAttachmentAdapter);
	}

	private void initAddNoteButton() {
		btnCompose.setOnClickListener(v -> {
			etComposeText.setText("");
			setAddNoteMode(true);
			initAttachmentsItem();
		});
	}

	private void initToolbar() {
		// The action bar is fetched only once, and later state changes go through setupActionbar.
		if(mActionBar == null) {
			mActionBar = mActivity.getSupportActionBar();
			setupActionbar();
		}
	}

	private void setupActionbar() {
		if(mActionBar != null) {
			if(isComposeMode) {
				mActionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
			} else {
				mActionBar.setHomeAsUpIndicator(R.drawable.ic_back);
			}
		}
	}

	private void setupOptionMenu() {
		if(mMenuSave != null) {
			mMenuSave.setVisible(isComposeMode);
		}
	}

	/**
	 * Whitespace-only text is rejected with a toast; otherwise the untrimmed text is sent.
	 */
	private boolean saveNotes() {
		Date addon = new Date();
		if(etComposeText.getText().toString().trim().isEmpty()) {
			Toast.makeText(mActivity, "Please input some notes", Toast.LENGTH_SHORT).show();
			return false;
		}
		addNewNote(etComposeText.getText().toString(), addon);
		return true;
	}

	/**
	 * Without a task nothing happens and no spinner appears. The network callbacks hop to the UI
	 * thread before touching views.
	 */
	private void addNewNote(String szComment, Date addon) {
		if(mModelTask == null) return;

		progressBar(progressBar, true);

		ISNoteDataModel modelNote = new ISNoteDataModel();
		modelNote.szComments = szComment;
		modelNote.arrayMedia.addAll(arrayMedia);
		ISClaimManager.sharedInstance().requestAddNoteForTask(mModelTask, modelNote, new ISNetworkManagerResponse() {
			@Override
			public void onComplete(ISNetworkResponseDataModel response) {
				mActivity.runOnUiThread(() -> {
					progressBar(progressBar, false);

					// On success compose mode ends, the keyboard hides and the list is rebuilt
					// from mModelTask.arrayNotes.
					setAddNoteMode(false);
					hideKeyBoard();
					initNotesList();
				});
			}

			@Override
			public void onError(ISNetworkResponseDataModel response) {
				mActivity.runOnUiThread(() -> {
					// On error compose mode stays active, so the typed text and the attachments
					// are kept for a retry.
					progressBar(progressBar, false);

					// An empty server message falls back to a generic text.
					if(!response.errorMessage.equals("")) {
						MyApplication.getInstance().showToast(response.errorMessage);
					} else {
						MyApplication.getInstance().showToast("Sorry, we've encountered an error");
					}
				});
			}
		});
	}

	/**
	 * All switching between list and compose goes through here, keeping the views, the up icon and
	 * the save item in step with isComposeMode.
	 */
	private void setAddNoteMode(boolean isAdd) {
		isComposeMode = isAdd;
		if(isAdd) {
			etComposeText.setVisibility(View.VISIBLE);
			fileAttachView.setVisibility(View.VISIBLE);
			vNotesContainer.setVisibility(View.GONE);
		} else {
			etComposeText.setVisibility(View.GONE);
			fileAttachView.setVisibility(View.GONE);
			vNotesContainer.setVisibility(View.VISIBLE);
		}
		setupActionbar();
		setupOptionMenu();
	}

	@Override
	public void onClickItem(int position, ISMediaDataModel integerId) {
		// Opens only when a local copy exists; fetching is a separate path through
		// onClickStartDownload.
		if (integerId.isExistLocalFile()) {
			openAttachmentFile(integerId.getLocalFile());
		}
	}

	@Override
	public void onClickRemoveItem(int position, ISMediaDataModel integerId) {
		removeAttachment(position);
	}

	@Override
	public void onClickAddItem() {
		addAttachment(1);
	}

	@Override
	public void onClickStartDownload(int position, ISMediaDataModel path) {
		downloadMedia(path);
	}


	private void addFileView(ISMediaDataModel file) {
		mAttachmentAdapter.addAttachment(file);
	}

	/**
	 * pos must index both arrayMedia and the adapter, because both are trimmed at it.
	 */
	private void removeAttachment(int pos) {
		arrayMedia.remove(pos);
		removeFileViewItem(pos);
	}

	private void removeLastView() {
		mAttachmentAdapter.removeLastAttachment();
	}

	private void removeFileViewItem(int pos) {
		mAttachmentAdapter.removeAttachment(pos);
	}

	@Override
    public void claimListUpdated() {
        if(getActivity() == null) {
            return;
        }
        // The work is posted to the UI thread here, and onNoteListUpdated posts its body again.
        getActivity().runOnUiThread(this::onNoteListUpdated);
    }

	@Override
	protected void progressBarShow(boolean isShow) {
		progressBar(progressBar, isShow);
	}

	@Override
	protected void completedUploadAndResponse(ISMediaDataModel dataModel) {
		// The uploaded item is added, then the adapter is rebuilt so the strip shows it.
		arrayMedia.add(dataModel);
		setupAttachmentAdapter();
	}

	@Override
	protected void completeUploadMultiPhotosAndResponse(ArrayList<ISMediaDataModel> dataModelList) {

	}

	@Override
	protected void completedDownload(ISMediaDataModel dataModel) {
		// The adapter is told by mediaId which item finished downloading.
		mAttachmentAdapter.completeDownload(dataModel.mediaId);
	}
}
