/*
 * Shows one claim form or sub-form as an expandable list of sections and fields, collects the
 * user's edits into a form view model, and saves them to the server as a form submission for the
 * task. The factory sets the task, view model, submission, form reference, tag index and
 * breadcrumb on a new instance, and onCreateView binds the views and builds the adapter, whose
 * callbacks route each edit back into vmForm. Saving first checks required visible fields, then
 * creates the submission when its id is empty or updates it otherwise; back presses and sub-form
 * taps save before leaving. Attachment and signature uploads come back asynchronously and are
 * written into the field chosen earlier, kept in mediaSectionIndex/mediaFieldIndex or carried in
 * the signature result intent.
 */
package com.gardeno.insurance.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISMediaDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.forms.ISFormManager;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormFieldDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormRefModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSectionDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSubmissionDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSubmissionRefModel;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationObserver;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationWarden;
import com.gardeno.insurance.tools.BusProvider;
import com.gardeno.insurance.ui.activity.ClaimProgressActivity;
import com.gardeno.insurance.ui.adapter.FormDetailsRecyclerAdapter;
import com.gardeno.insurance.ui.fragment.ViewModel.ISFormViewModel;
import com.utils.myutils.DebugMessageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the adapter's listener for clicks and value changes, and as a notification observer
 * whose requestFormReload redraws the list. It also overrides the upload hooks of
 * FilePickerFragment so that picked media lands in the form.
 */
public class FormDetailsFragment extends FilePickerFragment
        implements FormDetailsRecyclerAdapter.FormDetailsAdapterListener, ISNotificationObserver {
    public static final String TAG = "FormDetailsFragment";
    public static final String KEY_TASK_DATA = "TASK_DATA";

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private FormDetailsRecyclerAdapter formDetailsRecyclerAdapter;

    public ISFormRefModel refForm;
    /**
     * Compared with the activity's current fragment index in onOptionsItemSelected, so the save
     * menu item acts only when this fragment's tag matches.
     */
    public int tagIndex;
    /**
     * An empty id means the submission does not exist on the server yet. The first successful save
     * copies the server id here, so later saves take the update path.
     */
    public ISFormSubmissionDataModel modelSubmission = null;
    public ISFormViewModel vmForm = null;
    /**
     * Shown in front of the form name in the title, and passed on with the form name and " > "
     * added when a sub-form is opened.
     */
    public String szBreadcrumb = "";

    /* media operation */
    private int mediaSectionIndex;
    /**
     * Together with mediaSectionIndex, records which field a pending attachment belongs to. They
     * are set in onClickAddMedia before picking and read by the upload completion hooks. A second
     * add before the first upload finishes overwrites them.
     */
    private int mediaFieldIndex;

    /**
     * The values are assigned straight to the new object's fields; the arguments bundle is left
     * empty, so none of them are stored in it.
     */
    public static FormDetailsFragment newInstance(
            ISTaskDataModel modelTask,
            ISFormViewModel vmForm,
            ISFormSubmissionDataModel submission,
            ISFormRefModel form,
            int tagIndex,
            String szBreadcrumb) {
        FormDetailsFragment fragment = new FormDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        fragment.mModelTask = modelTask;
        fragment.vmForm = vmForm;
        fragment.modelSubmission = submission;
        fragment.tagIndex = tagIndex;
        fragment.refForm = form;
        fragment.szBreadcrumb = szBreadcrumb;
        return fragment;
    }

    public FormDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout_form_detail, container, false);
        // Asks for camera and storage access as soon as the view is built, under request code 106.
        // The boolean result is not used here.
        checkAndRequestPermissionsIfNeed(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 106);
        bindButterKnife(FormDetailsFragment.this, view);

        // Registration is undone in onDestroy, so the observer stays registered across view
        // rebuilds until the fragment itself is destroyed.
        ISNotificationWarden.getInstance().addObserver(this);
        // Builds the adapter from vmForm as it is at this point. refreshFields afterwards only
        // sets the title.
        initRecyclerView();
        refreshFields();

        return view;
    }

    /**
     * Sets the title to breadcrumb plus form name. For example, "Claim > " and "Roof" give "Claim
     * > Roof". Does nothing while vmForm is null.
     */
    private void refreshFields() {
        if (vmForm == null) return;

        txtTitle.setText(String.format(Locale.US, "%s%s", szBreadcrumb, vmForm.szFormName));
    }

    /* validation check */
    private boolean validateFields() {
        if (vmForm == null) return false;
        for (ISFormSectionDataModel section : vmForm.arraySections) {
            if (vmForm.getRuleResultForFieldKey(section.szKey) == null ||
                    vmForm.getRuleResultForFieldKey(section.szKey).isVisible) {
                // section is visible

                for (ISFormFieldDataModel field : section.arrayFields) {
                    if ((vmForm.getRuleResultForFieldKey(field.szFieldKey) == null ||
                            vmForm.getRuleResultForFieldKey(field.szFieldKey).isVisible) &&
                            field.isRequired) {
                        // field is visible and required
                        if (!field.hasValue()) {
                            MyApplication.getInstance().showToast("Please fill out all required fields before submission.");
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Result of saveSubmissionWithCallback. In the create path, onSuccess and onFailure are called
     * directly from the network response; in the update path they run inside runOnUiThread, so
     * implementations must not assume either thread.
     */
    interface ISSaveSubmissionListener {
        public void onSuccess();

        public void onFailure();
    }

    @Override
    public boolean onBackPressAction() {
        // With unsaved changes the back press is consumed and a save is posted 100 ms later. On
        // success, onSaveButton calls onBackPressed again; hasChanges is then false, so this
        // method lets the parent pop the fragment. A failed or invalid save leaves the user on the
        // form.
        if (vmForm == null) return super.onBackPressAction();

        if (vmForm.hasChanges) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onSaveButton();
                }
            }, 100);
            return true;
        } else {
            return super.onBackPressAction();
        }
    }

    /* Save button event
     *  - When Pop the fragment
     *  When touch top right button
     * */
    private void onSaveButton() {
        // Navigates back only after a successful save; a failure keeps the fragment open with
        // whatever toast the save path showed.
        saveSubmissionWithCallback(new ISSaveSubmissionListener() {
            @Override
            public void onSuccess() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("RESPONSEEESUCCESS");
                        mActivity.onBackPressed();
                    }
                });
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /* Check validation and save submission value */
    private void saveSubmissionWithCallback(final ISSaveSubmissionListener callback) {
        // A null submission or failed validation returns without calling either callback method,
        // so callers see neither success nor failure.
        hideKeyBoard();

        if (modelSubmission == null) return;
        if (!validateFields()) return;

        progressBar(progressBar, true);
        // Choosing create versus update by the empty id means a form saved once is never created
        // twice from this instance, because the id is written back below.
        if (modelSubmission.id.isEmpty()) {
            // need to create submission
            ISFormManager.sharedInstance().requestCreateFormSubmissionForTask(modelSubmission, mModelTask.id, new ISNetworkManagerResponse() {
                @Override
                public void onComplete(ISNetworkResponseDataModel responseDataModel) {

                    // Only hiding the progress bar is posted to the UI thread; the rest of this
                    // handler, including the callback, runs on whatever thread delivers the
                    // response.
                    mActivity.runOnUiThread(() -> progressBar(progressBar, false));
                    if (responseDataModel.isSuccess()) {
                        // submission created
                        // add submission to claim
                        if (responseDataModel.parsedObject != null) {
                            // update submission id in local submission obj
                            ISFormSubmissionDataModel responseSubmission = (ISFormSubmissionDataModel) responseDataModel.parsedObject;
                            // Storing the server id switches later saves for this submission to
                            // requestUpdateFormSubmissionForTask.
                            modelSubmission.id = responseSubmission.id;

                            // update task model
                            ISFormSubmissionRefModel submissionRef = new ISFormSubmissionRefModel();
                            submissionRef.submissionId = modelSubmission.id;
                            submissionRef.szFormName = refForm.szName;
                            // Links the new submission to the task under the form's name, so the
                            // task model knows about it without reloading.
                            mModelTask.addSubmissionRefIfNeeded(submissionRef);

                            // done processing
                            vmForm.hasChanges = false;

                            callback.onSuccess();
                        } else {
                            // failed to find submission
                            mActivity.runOnUiThread(() -> MyApplication.getInstance().showToast("Sorry, we've encountered an error while creating new form submission."));
                            callback.onFailure();
                        }
                    } else {
                        mActivity.runOnUiThread(() -> MyApplication.getInstance().showToast("Sorry, we've encountered an error while creating new form submission."));
                        callback.onFailure();
                    }
                }

                @Override
                public void onError(ISNetworkResponseDataModel responseDataModel) {
                    mActivity.runOnUiThread(() -> {
                        progressBar(progressBar, false);
                        MyApplication.getInstance().showToast(responseDataModel.errorMessage);
                    });
                    // Called outside runOnUiThread, unlike the update path's error handler below.
                    callback.onFailure();
                }
            });
        } else {
            // Existing submission: the whole result handling, including clearing hasChanges and
            // the callback, runs on the UI thread.
            ISFormManager.sharedInstance().requestUpdateFormSubmissionForTask(modelSubmission, mModelTask.id, new ISNetworkManagerResponse() {
                @Override
                public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                    mActivity.runOnUiThread(() -> {
                        progressBar(progressBar, false);

                        if (responseDataModel.isSuccess()) {
                            // submission updated
                            MyApplication.getInstance().showToast("Saved successfully!");

                            // mark form view model as saved
                            vmForm.hasChanges = false;

                            callback.onSuccess();
                        } else {
                            MyApplication.getInstance().showToast(responseDataModel.errorMessage);

                            callback.onFailure();
                        }
                    });
                }

                @Override
                public void onError(ISNetworkResponseDataModel responseDataModel) {
                    mActivity.runOnUiThread(() -> {
                        progressBar(progressBar, false);
                        MyApplication.getInstance().showToast(responseDataModel.errorMessage);

                        callback.onFailure();
                    });
                }
            });
        }
    }

    /* sub form button action
     * - When click sub form
     * */
    // Push the sub form fragment for the current submission
    private void gotoSubFormAt(int indexSection, int indexField) {
        // Multi-instance fields open a list of sub-form instances. Otherwise the first sub-form
        // model is wrapped in its own view model and pushed as another FormDetailsFragment. Either
        // way the breadcrumb grows, for example "Claim > " becomes "Claim > Roof > ". Returns
        // without navigating if there is no sub-form at index 0.
        if (vmForm == null) return;
        // push subform viewmodel
        ISFormFieldDataModel modeField = vmForm.arraySections.get(indexSection).arrayFields.get(indexField);
        if (modeField.allowMultipleInstances) {
            ((ClaimProgressActivity) mActivity).startSubFormListFragment(mModelTask, modelSubmission, refForm, modeField, String.format(Locale.US, "%s%s > ", szBreadcrumb, vmForm.szFormName));
        } else {
            if (modeField.getSubFormDataModelAtIndex(0) == null) return;

            ISFormViewModel vmSubForm = ISFormViewModel.instanceFromSubForm(modeField.getSubFormDataModelAtIndex(0));

            // Rule results are computed before the push so that the child's visibility checks in
            // validateFields and the adapter have data.
            vmSubForm.generateRuleResults();
            mActivity.runOnUiThread(() -> {
                if (mActivity instanceof ClaimProgressActivity) {
                    ((ClaimProgressActivity) mActivity).startFormDetailsFragment(mModelTask, vmSubForm, modelSubmission, refForm, String.format(Locale.US, "%s%s > ", szBreadcrumb, vmForm.szFormName));
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The bus registration lasts only while the fragment is resumed and is dropped in onPause.
        BusProvider.getInstance().register(this);

        // Refreshing again on resume restores the title when returning from a pushed sub-form.
        refreshFields();
    }

    @Override
    public void onPause() {
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this flag the menu callbacks below would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items that other fragments added before inflating this menu, so only this
        // fragment's set of items is present.
        if (menu != null) menu.clear();
        inflater.inflate(R.menu.fragment_notes, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Of the notes menu's items, only save is shown for forms.
        menu.findItem(R.id.menu_save_notes).setVisible(true);
        menu.findItem(R.id.menu_add_subform).setVisible(false);
        menu.findItem(R.id.menu_add_signature).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int menuId = item.getItemId();
        if (menuId == R.id.menu_save_notes) {
            // save button
            if (!(mActivity instanceof ClaimProgressActivity)) return super.onOptionsItemSelected(item);
            ClaimProgressActivity activity = (ClaimProgressActivity) mActivity;
            // The save runs only when the activity's current fragment index equals this fragment's
            // tagIndex, so fragments further down the stack do not save on the same tap.
            if (activity.getCurrentFragment() != tagIndex) return super.onOptionsItemSelected(item);
            onSaveButton();
            return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /* handle destroy action
     * - should remove observer when this fragment will be destroyed
     * */
    @Override
    public void onDestroy() {
        DebugMessageUtils.logD("FormDetailsFragment onDestroy");
        // Pairs with addObserver in onCreateView.
        ISNotificationWarden.getInstance().removeObserver(this);
        super.onDestroy();

    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter reads vmForm directly, so value changes made through vmForm show up once the
        // adapter is notified or updateViewWithForm is called.
        formDetailsRecyclerAdapter = new FormDetailsRecyclerAdapter(mActivity, vmForm, this);
        recyclerView.setAdapter(formDetailsRecyclerAdapter);
    }

    /* Update the expandable Section
     * When touch on the section
     * */
    @Override
    public void onItemClick(final int indexSection, final int indexField) {
        // An indexField of -1 marks a section header tap, which flips that section's expanded flag
        // and redraws the whole list. A field tap only acts on sub-form fields.
        if (indexField == -1) {
            // section click
            vmForm.arrayExpanded.set(indexSection, !vmForm.arrayExpanded.get(indexSection));
            Log.e("onItemClick", "formDetailsRecyclerAdapter.notifyDataSetChanged");
            formDetailsRecyclerAdapter.notifyDataSetChanged();
        } else {
            // field click
            if (vmForm.arraySections.get(indexSection).arrayFields.get(indexField).enumFieldType ==
                    ISUtilsGeneral.ISEnumFormFieldType.SUBFORM) {
                // sub form clicked
                if (vmForm == null) return;

                // Unsaved changes are saved first, so the parent submission exists on the server,
                // with an id if it was new, before the sub-form opens. If that save fails,
                // navigation does not happen.
                if (vmForm.hasChanges) {
                    saveSubmissionWithCallback(new ISSaveSubmissionListener() {
                        @Override
                        public void onSuccess() {
                            // go to sub form directly
                            gotoSubFormAt(indexSection, indexField);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else {
                    gotoSubFormAt(indexSection, indexField);
                }
            }
        }
    }


    @Override
    public void onUpdateValue(int indexSection, int indexField, Object value) {
        // Unlike onDeleteValue, rule results are not recomputed here.
        vmForm.updateValue(value, indexSection, indexField);
    }

    @Override
    public void onDeleteValue(final int indexSection, int indexField, int indexValue) {
        // remove value at [indexSection][indexField]
        if (vmForm == null) return;
        // The value at indexValue is removed first, then the field's rules are re-evaluated so
        // that visibility depending on this field follows the removal.
        vmForm.deleteValue(indexSection, indexField, indexValue);

        vmForm.updateRuleResultsForField(indexSection, indexField);
    }

    @Override
    public void onClickMediaPreview(ArrayList<ISMediaDataModel> arrayMedia, int index) {
        if (mActivity instanceof ClaimProgressActivity) {
            ((ClaimProgressActivity) mActivity).previewMedia(arrayMedia, index);
        }
    }

    @Override
    public void onClickMediaViewNote(ArrayList<ISMediaDataModel> arrayMedia, int index) {
        if (mActivity instanceof ClaimProgressActivity) {
            ((ClaimProgressActivity) mActivity).previewMediaViewNote(arrayMedia, index);
        }
    }

    @Override
    public void onClickEdit(final String originImagePath, final int indexSection, final int indexField) {

        if (mActivity instanceof ClaimProgressActivity) {
            // assume this pagefield contains signature field
            // edit
            getBitmapFromUrl(originImagePath, new DrawingPadFragment.GetBitmapCallBackListener() {
                @Override
                public void getBitmap(Bitmap oldBmp) {
                    ((ClaimProgressActivity) mActivity).startSignatureFragment(FormDetailsFragment.this, mModelTask, indexSection, indexField, oldBmp, SIGNATURE_REQUEST_CODE);

                }
            });
        }
    }

    /**
     * Shows progress, loads the image with Glide as a bitmap, then hides progress and passes the
     * bitmap on the UI thread. Only onResourceReady is overridden, so the callback runs only after
     * a successful load.
     */
    private void getBitmapFromUrl(String strUrl, final DrawingPadFragment.GetBitmapCallBackListener callback) {
        progressBarShow(true);
        Glide.with(this)
                .asBitmap()
                .load(strUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBarShow(false);
                                callback.getBitmap(resource);
                            }
                        });
                    }
                });
    }

    /**
     * Used both when starting the signature fragment and to pick signature results out in
     * onActivityResult.
     */
    public static final int SIGNATURE_REQUEST_CODE = 1000;

    @Override
    public void onClickAddMedia(final int indexSection, final int indexField, int maxMediaCount) {
        // The indexes must be stored before addAttachment because the upload finishes later in
        // completedUploadAndResponse or completeUploadMultiPhotosAndResponse, which have no other
        // way to know the target field.
        mediaSectionIndex = indexSection;
        mediaFieldIndex = indexField;
        addAttachment(maxMediaCount);
    }

    @Override
    public void onClickSignature(final int indexSection, final int indexField) {
        ((ClaimProgressActivity) mActivity).startSignatureFragment(this, mModelTask, indexSection, indexField, null, SIGNATURE_REQUEST_CODE);
    }

    @Override
    protected void progressBarShow(final boolean visible) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar(progressBar, visible);
            }
        });
    }

    @Override
    protected void completedUploadAndResponse(ISMediaDataModel survey) {
        // Writes the single uploaded media into the field recorded by onClickAddMedia, then
        // rebinds the adapter on the UI thread.
        vmForm.updateValue(survey, mediaSectionIndex, mediaFieldIndex);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("completedUploadAnd...", "formDetailsRecyclerAdapter.notifyDataSetChanged");
                formDetailsRecyclerAdapter.updateViewWithForm(vmForm);
            }
        });
    }

    @Override
    protected void completeUploadMultiPhotosAndResponse(ArrayList<ISMediaDataModel> array) {
        // Same as the single-media hook, but the whole list of uploaded items goes into the
        // recorded field in one update.
        vmForm.updateValue(array, mediaSectionIndex, mediaFieldIndex);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("completeUploadMulti...", "formDetailsRecyclerAdapter.notifyDataSetChanged");
                formDetailsRecyclerAdapter.updateViewWithForm(vmForm);
            }
        });
    }

    @Override
    protected void completedDownload(ISMediaDataModel media) {
    }

    @Override
    public void requestFormReload() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("requestFormReload", "formDetailsRecyclerAdapter.notifyDataSetChanged");
                formDetailsRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful signature results are handled here; everything else, including picker
        // results, goes to the parent. The signature screen returns the image path as
        // "SignatureImage" and the target position as "section" and "field", which default to -1
        // if missing.
        if (resultCode == Activity.RESULT_OK && requestCode == SIGNATURE_REQUEST_CODE) {
            progressBar(progressBar, true);

            String pathTemp = data.getStringExtra("SignatureImage");
            final int sectionIndex = data.getIntExtra("section", -1);
            final int fieldIndex = data.getIntExtra("field", -1);

            File uploadFile = new File(pathTemp);
            // The signature file is uploaded to the task, and the returned media model then
            // becomes the field's value, the same way other uploaded media does.
            ISClaimManager.sharedInstance().requestUploadPhotoForTask(mModelTask, uploadFile, new ISNetworkManagerResponse() {
                @Override
                public void onComplete(final ISNetworkResponseDataModel responseDataModel) {
                    // upload finished
                    if (mActivity == null) return;
                    mActivity.runOnUiThread(() -> {
                        progressBarShow(false);

                        // Fails both when the response is unsuccessful and when the parsed object
                        // is missing or of another type, since instanceof is false for null.
                        if (!responseDataModel.isSuccess() || !(responseDataModel.parsedObject instanceof ISMediaDataModel)) {
                            MyApplication.getInstance().showToast("Sorry, we've encountered an error.");
                            return;
                        }

                        ISMediaDataModel uploadedFile = (ISMediaDataModel) responseDataModel.parsedObject;
                        vmForm.updateValue(uploadedFile, sectionIndex, fieldIndex);

                        Log.e("requestUploadPhoto...", "formDetailsRecyclerAdapter.notifyDataSetChanged");
                        formDetailsRecyclerAdapter.updateViewWithForm(vmForm);
                    });
                }

                @Override
                public void onError(final ISNetworkResponseDataModel responseDataModel) {
                    // Returns when mActivity is null, so no UI work is posted.
                    if (mActivity == null) return;
                    mActivity.runOnUiThread(() -> {
                        progressBarShow(false);
                        // An empty server message falls back to the generic error text.
                        if (responseDataModel.errorMessage.equals("")) {
                            MyApplication.getInstance().showToast("Sorry, we've encountered an error.");
                        } else {
                            MyApplication.getInstance().showToast(responseDataModel.errorMessage);
                        }

                    });
                }
            });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected boolean checkAndRequestPermissionIfNeed(String permisson, int myPermissionCode) {
        // Wraps the single permission so that the parent's permission checks use the same array
        // logic.
        return checkAndRequestPermissionsIfNeed(new String[]{permisson}, myPermissionCode);
    }

    /**
     * Below API 23 permissions are granted at install time, so the method returns true. Otherwise
     * it collects the permissions not yet granted, returns true if there are none, or requests
     * only the missing ones and returns false. For example, with camera granted and storage
     * denied, only storage is requested. The user's answer arrives later through the framework's
     * permission result callback.
     */
    private boolean checkAndRequestPermissionsIfNeed(String[] arrayPermission, int myPermissionCode) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            List<String> listPermissionsNeeded = new ArrayList<>();

            for (String permission : arrayPermission) {
                int permissionCheck = ActivityCompat.checkSelfPermission(mActivity, permission);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(permission);
                }
            }
            if (listPermissionsNeeded.size() == 0) {
                return true;
            }

            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), myPermissionCode);
            return false;
        }
        return true;
    }

}
