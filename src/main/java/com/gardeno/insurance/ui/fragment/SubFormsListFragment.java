/*
 * Shows the sub-form instances stored in one form field as a tappable list, and lets the user
 * edit, delete or add them. newInstance puts the task, field, form reference and submission
 * straight into fields, and onCreateView inflates the layout, registers for reload notifications
 * and fills the list from the field's parsed sub-forms. A row tap opens an Edit/Delete/Cancel
 * dialog. Edit wraps the chosen sub-form in a view model and hands it to ClaimProgressActivity.
 * Add and delete change modelField in place and then call saveSubmission, which creates the
 * submission on the server when its id is empty and updates it otherwise, redrawing the list
 * afterwards. The notification registration made in onCreateView is removed in onDestroy.
 */
package com.gardeno.insurance.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.forms.ISFormManager;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormFieldDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormRefModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSubmissionDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSubmissionRefModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISSubFormDataModel;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationObserver;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationWarden;
import com.gardeno.insurance.ui.activity.ClaimProgressActivity;
import com.gardeno.insurance.ui.fragment.ViewModel.ISFormViewModel;
import com.utils.myutils.DebugMessageUtils;

import java.util.ArrayList;
import java.util.Locale;

public class SubFormsListFragment extends BaseFragment implements ISNotificationObserver
{
	/**
	 * Only the task id goes into the arguments bundle; the models themselves are held in plain
	 * fields.
	 */
	private static final String ARG_TASK_ID = "taskId";
	public static final String TAG = "SubFormsListFragment";

	private View mView;

	@BindView(R.id.listView)
	ListView listView;

	@BindView(R.id.txtTitle)
	TextView titleTextView;

	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	@BindView(R.id.viewLoading)
	View viewLoading;
	/**
	 * These four models are set only by newInstance and are not in the bundle, so a fragment
	 * rebuilt through the empty constructor has them null; the modelField and modelSubmission
	 * checks below then make those methods return early.
	 */
	private ISTaskDataModel modelTask;
	private ISFormSubmissionDataModel modelSubmission;
	private ISFormRefModel refForm;
	private ISFormFieldDataModel modelField;
	/**
	 * Prefix for the title and for child screens: with "Claim > " and field name "Rooms" the title
	 * reads "Claim > Rooms" and an opened sub-form gets "Claim > Rooms > ".
	 */
	private String szBreadcrumb = "";
	/**
	 * Compared with ClaimProgressActivity.getCurrentFragment so that the add menu action is
	 * handled only by the fragment the activity reports as current, not by other fragments that
	 * receive the same menu callback.
	 */
	public int tagIndex;

	public SubFormsListFragment()
	{
		// Required empty public constructor
	}

	/**
	 * Builds the fragment and stores every model directly on it; taskData must not be null,
	 * because its id is read at once.
	 */
	public static SubFormsListFragment newInstance(ISTaskDataModel taskData, ISFormFieldDataModel modelField, ISFormRefModel refForm, ISFormSubmissionDataModel submissionModel, String szBreadcrumb, int tagIndex)
	{
		SubFormsListFragment fragment = new SubFormsListFragment();
		Bundle args = new Bundle();

		args.putString(ARG_TASK_ID, taskData.id);

		fragment.modelTask = taskData;
		fragment.modelField = modelField;
		fragment.refForm = refForm;
		fragment.modelSubmission = submissionModel;
		fragment.szBreadcrumb = szBreadcrumb;

		fragment.tagIndex = tagIndex;

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.fragment_sub_forms_list, container, false);
		bindButterKnife(this, mView);

		// Lets requestFormReload be called when another screen changes the form data.
		ISNotificationWarden.getInstance().addObserver(this);

			// refreshFields sets the title and also rebuilds the adapter.
			initialAdapter();
			refreshFields();
			return mView;


	}

	private void initialAdapter() {
		if(this.modelField == null)
			return;

		// parsedObject must hold ISSubFormDataModel items, because getView casts each element to
		// that type. With a null list the method returns before setting any adapter, so an
		// earlier adapter stays in the list.
		final ArrayList subforms = (ArrayList)this.modelField.parsedObject;
		if(subforms == null)
			return;

		// populate with sub forms list
		listView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return subforms.size();
			}

			@Override
			public Object getItem(final int position) {
				return subforms.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {

				// A recycled row is reused as is; only its title and click listener are reset
				// below.
				if (convertView == null) {
					LayoutInflater inflater = getActivity().getLayoutInflater();
					convertView = inflater.inflate(R.layout.formitem_section_item, null);
				}

				TextView textView = convertView.findViewById(R.id.id_title);
				textView.setText(((ISSubFormDataModel)subforms.get(position)).getFormTitle());

				// The listener is replaced on every bind, so a recycled row always reports the
				// position of the item it now shows, and that position is the sub-form index used
				// by edit and delete.
				convertView.setOnClickListener(view -> {
					promptForSubFormAction(getActivity(), position);
				});

				return convertView;
			}
		});

	}
	/**
	 * Reload the form fields into the form
	 */
	private void refreshFields()
	{
		if(this.modelField == null)
			return;

		// Locale.US keeps the join independent of the device locale; the two strings are simply
		// concatenated.
		titleTextView.setText(String.format(Locale.US, "%s%s", this.szBreadcrumb, this.modelField.szFieldName));
		initialAdapter();
	}

	private void gotoSubFormDetailsFragment(final int formIndex) {
		hideKeyBoard();

		if(this.modelField == null)
			return;

		// Stops before building a view model when the index no longer holds a sub-form.
		if(this.modelField.getSubFormDataModelAtIndex(formIndex) == null)
			return;

		ISFormViewModel formViewModel = ISFormViewModel.instanceFromSubForm(this.modelField.getSubFormDataModelAtIndex(formIndex));
		// Rule results are computed here, so the details screen receives a view model that already
		// has them.
		formViewModel.generateRuleResults();

		((ClaimProgressActivity)getActivity()).startFormDetailsFragment(modelTask, formViewModel, modelSubmission, refForm, String.format(Locale.US, "%s%s > ", szBreadcrumb, this.modelField.szFieldName));
	}

	private void onAddButton() {
		showInputDialogForFormName();
	}

	private void showInputDialogForFormName() {

		// A plain Dialog with a custom layout, stretched to full width, used to ask for the new
		// sub-form's name.
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_fragment_formname);
		Window window = dialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		final EditText edtName = dialog.findViewById(R.id.edtName);
		TextView btnCancel = dialog.findViewById(R.id.btnCancel);
		TextView btnOK = dialog.findViewById(R.id.btnOK);

		btnCancel.setOnClickListener(v -> getActivity().runOnUiThread(() -> {
			hideKeyBoard();
			dialog.dismiss();
		}));

		btnOK.setOnClickListener(v -> getActivity().runOnUiThread(() -> {
			// An empty name leaves the dialog open and does nothing; a name made only of spaces is
			// not empty and is accepted.
			if(edtName.getText().toString().isEmpty())
				return;

			addSubFormWithName(edtName.getText().toString());

			hideKeyBoard();
			dialog.dismiss();

		}));

		dialog.show();
	}

	/**
	 * The new instance is added to the local field first; saveSubmission then sends the whole
	 * submission.
	 */
	private void addSubFormWithName(final String strFormName) {

		if(this.modelField == null)
			return;

		this.modelField.addNewInstanceForSubForm(strFormName);

		saveSubmission();
	}

	private void promptForDeleteSubForm(Context context, int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.warning);
		builder.setMessage(R.string.sure_to_delete_from_data);
		builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				deleteSubFormAtIndex(position);
			}
		});
		builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				//Dialog cancel
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
		// AlertDialog creates its buttons only once shown, so they are recoloured after show().
		Button okBT = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		Button noBT = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		okBT.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
		noBT.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
	}

	/**
	 * On sub form selected
	 */
	public void promptForSubFormAction(final Context context, final int position) {

		// Edit opens the sub-form at this position; Delete asks a second time before removing it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Confirmation");
		builder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				gotoSubFormDetailsFragment(position);
			}
		});

		builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				promptForDeleteSubForm(context, position);
			}
		});

		builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});

		AlertDialog alert = builder.create();
		alert.show();
		Button okBT = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		Button noBT = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		Button cancelBT = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
		okBT.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
		noBT.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
		cancelBT.setTextColor(ContextCompat.getColor(context, R.color.red_text_view));

	}

	private void saveSubmission() {
		// Both branches show the progress bar, and every callback path hides it again.
		hideKeyBoard();

		if(this.modelSubmission == null)
			return;

		// set visibility
		progressBar(this.progressBar, true);

		// An empty id means the submission does not yet exist on the server, so it is created;
		// otherwise the stored one is updated.
		if(this.modelSubmission.id.isEmpty()) {
			ISFormManager.sharedInstance().requestCreateFormSubmissionForTask(this.modelSubmission,
					this.modelTask.id, new ISNetworkManagerResponse() {
						@Override
						public void onComplete(ISNetworkResponseDataModel responseModel) {
							// A success reply without a parsed submission is treated the same as a
							// failure.
							if (responseModel.isSuccess()) {
								if (responseModel.parsedObject != null) {
									ISFormSubmissionDataModel serverSubmissionModel = (ISFormSubmissionDataModel) responseModel.parsedObject;

									// Storing the server id means the next save goes down the
									// update branch instead of creating a second submission.
									modelSubmission.id = serverSubmissionModel.id;
									requestAddSubmissionForTask();

								} else {
									// Network callbacks may arrive off the main thread, so UI work
									// is posted, and dropped if the fragment has no activity.
									runOnUiThreadIfAttached(() -> {
										progressBar(progressBar, false);

										MyApplication.getInstance().showToast("Sorry, we've encountered an error while creating new form submission.");
									});

								}
							} else {
								runOnUiThreadIfAttached(() -> {
									progressBar(progressBar, false);

									MyApplication.getInstance().showToast("Sorry, we've encountered an error while creating new form submission.");
								});
							}

						}

						@Override
						public void onError(ISNetworkResponseDataModel responseDataModel) {
							runOnUiThreadIfAttached(() -> {
								progressBar(progressBar, false);

								MyApplication.getInstance().showToast(responseDataModel.errorMessage);
							});

						}
					});
		}
		else
		{
			ISFormManager.sharedInstance().requestUpdateFormSubmissionForTask(this.modelSubmission,
					this.modelTask.id, new ISNetworkManagerResponse() {
						@Override
						public void onComplete(ISNetworkResponseDataModel responseModel) {

							runOnUiThreadIfAttached(() -> {
								progressBar(progressBar, false);

								if (responseModel.isSuccess()) {
									// Redraws the title and list so an added or deleted sub-form
									// shows up.
									refreshFields();
								} else
								{
									MyApplication.getInstance().showToast(responseModel.errorMessage);
								}
							});

						}

						@Override
						public void onError(ISNetworkResponseDataModel responseDataModel) {
							runOnUiThreadIfAttached(() -> {
								progressBar(progressBar, false);

								MyApplication.getInstance().showToast(responseDataModel.errorMessage);
							});

						}
					});

		}
	}

	/**
	 * Runs inside the create callback: hides the progress bar, records on the task a reference
	 * pairing the new submission id with the form name, then refreshes the list on the main
	 * thread.
	 */
	private void requestAddSubmissionForTask() {
			runOnUiThreadIfAttached(() -> {
				progressBar(progressBar, false);
			});


		if(this.modelSubmission == null)
			return;

		ISFormSubmissionRefModel submissionRefModel = new ISFormSubmissionRefModel();
		submissionRefModel.submissionId = this.modelSubmission.id;
		// refForm must be set here, because its name is read without a null check.
		submissionRefModel.szFormName = this.refForm.szName;

		this.modelTask.addSubmissionRefIfNeeded(submissionRefModel);

		runOnUiThreadIfAttached(new Runnable() {
			@Override
			public void run() {
				refreshFields();
			}
		});

	}

	/**
	 * Returns silently when the fragment is detached, so late network replies do not touch a
	 * missing activity.
	 */
	private void runOnUiThreadIfAttached(Runnable action) {
		final Activity activity = getActivity();
		if (activity != null)
			activity.runOnUiThread(action);
	}

	private void deleteSubFormAtIndex(int position) {

		if(this.modelField == null)
			return;

		// A position with no sub-form, such as one already removed, is ignored.
		if(this.modelField.getSubFormDataModelAtIndex(position) == null)
			return;

		this.modelField.deleteSubFormAtIndex(position);

		saveSubmission();
	}

	@Override
	public void requestFormReload() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshFields();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Needed so the onCreateOptionsMenu and onOptionsItemSelected methods below are called.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// The menu is cleared first, so only items from this fragment's menu resource remain.
		if (menu != null)
			menu.clear();

		inflater.inflate(R.menu.fragment_notes, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);

		// The menu resource is shared with other screens; here only the add-subform item is shown.
		final MenuItem item = menu.findItem(R.id.menu_save_notes);
		item.setVisible(false);

		final MenuItem item2 = menu.findItem(R.id.menu_add_subform);
		item2.setVisible(true);

		final MenuItem item3 = menu.findItem(R.id.menu_add_signature);
		item3.setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The add item opens the name dialog only when the host is ClaimProgressActivity and
		// reports this fragment's tagIndex as current.
		if (item.getItemId() == R.id.menu_add_subform)
		{
			if (getActivity() instanceof ClaimProgressActivity)
			{
				if (((ClaimProgressActivity) getActivity()).getCurrentFragment() == tagIndex)
				{
					onAddButton();
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		DebugMessageUtils.logD("SubFormsListFragment onDestroy");
		// Balances the addObserver call in onCreateView, so the observer list stops referring to
		// this fragment.
		ISNotificationWarden.getInstance().removeObserver(this);

		super.onDestroy();
	}
}
