/*
 * Drives a claim's screens inside one container, R.id.id_progress_container. The intent carries a
 * task id; the activity loads that task from ISClaimManager and opens either its summary or its
 * appointment detail, and each start method then stacks another fragment on top. Every fragment
 * goes through startFragment, which adds rather than replaces and names each back-stack entry
 * after its tag, so back navigation pops one screen at a time and getCurrentFragment can read a
 * number out of the top entry's name. Form-detail and sub-form-list screens get numbered tags from
 * two counters that survive recreation. Media previews go either to ImagePreviewActivity or to a
 * note-editing dialog.
 */
package com.gardeno.insurance.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISMediaDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISNoteDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormFieldDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormRefModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSubmissionDataModel;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationWarden;
import com.gardeno.insurance.ui.fragment.AppointmentDetailFragment;
import com.gardeno.insurance.ui.fragment.BaseFragment;
import com.gardeno.insurance.ui.fragment.ClaimDetailFragment;
import com.gardeno.insurance.ui.fragment.ClaimReservesFragment;
import com.gardeno.insurance.ui.fragment.CustomCameraFragment;
import com.gardeno.insurance.ui.fragment.DrawingPadFragment;
import com.gardeno.insurance.ui.fragment.FilePickerFragment;
import com.gardeno.insurance.ui.fragment.FormDetailsFragment;
import com.gardeno.insurance.ui.fragment.FormPagesFragment;
import com.gardeno.insurance.ui.fragment.FormsListFragment;
import com.gardeno.insurance.ui.fragment.NoteDetailFragment;
import com.gardeno.insurance.ui.fragment.NotesFragment;
import com.gardeno.insurance.ui.fragment.StreetViewFragment;
import com.gardeno.insurance.ui.fragment.SubFormsListFragment;
import com.gardeno.insurance.ui.fragment.SummaryFragment;
import com.gardeno.insurance.ui.fragment.ViewModel.ISFormViewModel;

import java.util.ArrayList;

public class ClaimProgressActivity extends SubPageActivity implements NoteDetailFragment.NoteMediaPreviewListener{

    private static final String TAG = "ClaimProgressActivity";
    /**
     * Counts the FormDetailsFragment screens opened so far, and each new one takes the next value
     * so its tag is distinct and nested forms can stack: the third one opened is tagged
     * FormDetailsFragment3. It is saved and restored with instance state.
     */
    private int nFormDetailsIndex                      = 0;
    /**
     * Same numbering scheme as nFormDetailsIndex, kept separately for SubFormsListFragment tags.
     */
    private int nSubFormListIndex                      = 0;
    private static final String STATE_KEY_FORM_DETAILS_INDEX = "ClaimProgressActivity.STATE_FORM_DETAILS_INDEX";
    private static final String STATE_KEY_SUB_FORM_LIST_INDEX = "ClaimProgressActivity.STATE_SUB_FORM_LIST_INDEX";
    ISTaskDataModel mTaskData;
    /**
     * Both getNewIntent overloads store only the task id under this key, and initView and
     * onNewIntent look the task up again by that id.
     */
    private static final String EXTRA_KEY_CLAIM_DATA = "ClaimProgressActivity.EXTRA_DATA";

    private static final String EXTRA_KEY_IS_SHOW_APPOINTMENT_DETAIL = "ClaimProgressActivity.EXTRA_IS_SHOW_APPOINTMENT_DETAIL";
    /**
     * Opens the claim on its summary screen, because the appointment flag is absent and is read as
     * false.
     */
    public static Intent getNewIntent(Activity activity, ISTaskDataModel data){
        Intent intent = new Intent(activity, ClaimProgressActivity.class);
        intent.putExtra(EXTRA_KEY_CLAIM_DATA, data.id);
        return intent;
    }


    public static Intent getNewIntent(Activity activity, ISTaskDataModel data, boolean isShowAppointmentDetail){
        Intent intent = new Intent(activity, ClaimProgressActivity.class);
        intent.putExtra(EXTRA_KEY_CLAIM_DATA, data.id);
        intent.putExtra(EXTRA_KEY_IS_SHOW_APPOINTMENT_DETAIL, isShowAppointmentDetail);
        return intent;
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        // Reads the id and flag written by getNewIntent; the flag picks the first fragment, which
        // becomes the bottom back-stack entry.
        String taskId = getIntent().getStringExtra(EXTRA_KEY_CLAIM_DATA);
        boolean isShowAppointmentDetail = getIntent().getBooleanExtra(EXTRA_KEY_IS_SHOW_APPOINTMENT_DETAIL, false);
        mTaskData = ISClaimManager.sharedInstance().getTaskById(taskId);
        if (!isShowAppointmentDetail) {
            startSummaryFragment(mTaskData);
        }else{
            showAppointmentDetail();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null name with POP_BACK_STACK_INCLUSIVE empties the whole back stack, so the previous
        // task's screens are gone before the new task's first screen is added and that screen is
        // the only entry; the immediate variant finishes the pops before that add.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        String taskId = intent.getStringExtra(EXTRA_KEY_CLAIM_DATA);
        boolean isShowAppointmentDetail = intent.getBooleanExtra(EXTRA_KEY_IS_SHOW_APPOINTMENT_DETAIL, false);
        mTaskData = ISClaimManager.sharedInstance().getTaskById(taskId);
        if (!isShowAppointmentDetail) {
            startSummaryFragment(mTaskData);
        }else{
            showAppointmentDetail();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_claim_prog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tag counters live in the activity, not in any fragment, so they are saved here. If
        // numbering restarted at 0 after recreation, the next tag would match one still on the
        // restored back stack and startFragment would silently drop the screen.
        outState.putInt(STATE_KEY_FORM_DETAILS_INDEX, nFormDetailsIndex);
        outState.putInt(STATE_KEY_SUB_FORM_LIST_INDEX, nSubFormListIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current value when the key is absent.
        nFormDetailsIndex = savedInstanceState.getInt(STATE_KEY_FORM_DETAILS_INDEX, nFormDetailsIndex);
        nSubFormListIndex = savedInstanceState.getInt(STATE_KEY_SUB_FORM_LIST_INDEX, nSubFormListIndex);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // With more than one entry, the top fragment gets first chance: onBackPressAction
        // returning true means it handled the press, otherwise one entry is popped. With one entry
        // or none the bottom screen is showing, so back closes the activity instead of emptying
        // the container.
        if(fragmentManager.getBackStackEntryCount() > 1) {
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentById(R.id.id_progress_container);
            if(!fragment.onBackPressAction()) {
                fragmentManager.popBackStack();
            }

        }
        else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves exactly like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void startSummaryFragment(ISTaskDataModel data){
        SummaryFragment fragment = SummaryFragment.newInstance(data);
        // Besides adding the summary, colors the toolbar by the task's status and titles it with
        // the claim number.
        setToolbarColorTheme(data.getColorStatus());
        setToolbarTitle(data.getClaimDataModel().szClaimNumber);
        startFragment(fragment, R.id.id_progress_container, "SummaryFragment");

    }

    public void startStreetViewFragment(LatLng locLatLng) {
        StreetViewFragment fragment = StreetViewFragment.newInstance(locLatLng);
        startFragment(fragment ,R.id.id_progress_container, "StreetViewFragment");
    }


    /**
     * New and existing appointments use different tags, so startFragment's duplicate check treats
     * them as separate screens while ignoring a second request for the same one.
     */
    public void startAppointmentFragment(boolean isNew, ISTaskDataModel data) {
        AppointmentDetailFragment fragment = AppointmentDetailFragment.newInstance(data);
        String fragmentTag;
        if (isNew) {
            fragmentTag = "Add AppointmentFragment";
        } else {
            fragmentTag = "AppointmentDetailFragment";
        }
        startFragment(fragment,R.id.id_progress_container, fragmentTag);
    }


    /**
     * Used as the first screen when the intent asks for the appointment; it sets the toolbar
     * itself because startSummaryFragment, which normally does that, is skipped on this path.
     */
    private void showAppointmentDetail() {
        startAppointmentFragment(false, mTaskData);

        setToolbarColorTheme(mTaskData.getColorStatus());
        setToolbarTitle(mTaskData.getClaimDataModel().szClaimNumber);
    }

    public void startClaimDetailFragment(ISTaskDataModel data){
        ClaimDetailFragment fragment = ClaimDetailFragment.newInstance(data);
        startFragment(fragment,R.id.id_progress_container, "ClaimDetailFragment");
    }

    public void startNotesFragment(ISTaskDataModel data){
        NotesFragment fragment = NotesFragment.newInstance(data);
        startFragment(fragment,R.id.id_progress_container, "NotesFragment");
    }

    public void startFormsListFragment(ISTaskDataModel modelTask){

        FormsListFragment fragListForm = FormsListFragment.newInstance(modelTask);
        startFragment(fragListForm, R.id.id_progress_container, "FormsListFragment");
    }

    public void startFormPagesFragment(ISTaskDataModel modelTask, ISFormSubmissionDataModel currentSubmission, ISFormRefModel formReference) {
        FormPagesFragment fragPages = FormPagesFragment.newInstance(modelTask, currentSubmission, formReference);
        startFragment(fragPages, R.id.id_progress_container, "FormPagesFragment");
    }

    public void startFormDetailsFragment(ISTaskDataModel modelTask, ISFormViewModel vmForm, ISFormSubmissionDataModel rootSubmission, ISFormRefModel refForm, String szBreadcrumb) {
        // The pre-increment bumps the counter before both newInstance and the tag read it, so
        // fragment and tag share one value: counter 2 gives index 3 and tag FormDetailsFragment3.
        FormDetailsFragment fragForm = FormDetailsFragment.newInstance(modelTask, vmForm, rootSubmission, refForm, ++nFormDetailsIndex,szBreadcrumb);
        startFragment(fragForm, R.id.id_progress_container, "FormDetailsFragment" + nFormDetailsIndex);
    }

    public void startSubFormListFragment(ISTaskDataModel modelTask, ISFormSubmissionDataModel submissionDataModel, ISFormRefModel refForm, ISFormFieldDataModel parentField, String szBreadcrumb) {
        // Uses the same pre-increment scheme as form details, with its own counter, so sub-form
        // lists can nest without tag clashes.
        SubFormsListFragment fragSubFormList = SubFormsListFragment.newInstance(modelTask, parentField, refForm, submissionDataModel, szBreadcrumb, ++nSubFormListIndex);
        startFragment(fragSubFormList, R.id.id_progress_container, "SubFormsListFragment" + nSubFormListIndex);
    }

    public void startNoteDetailFragment(ISTaskDataModel data, ISNoteDataModel note){
        // A null task or note opens nothing.
        if (data == null || note == null)
            return;
        NoteDetailFragment fragment = NoteDetailFragment.newInstance(data, note);
        startFragment(fragment, R.id.id_progress_container, "NoteDetailFragment");
    }

    public void startReservesFragment(ISTaskDataModel data) {
        if (data == null){
            return;
        }
        ClaimReservesFragment fragment = ClaimReservesFragment.newInstance(data);
        startFragment(fragment, R.id.id_progress_container, "ClaimReservesFragment");
    }


    public void startSignatureFragment(FormDetailsFragment preFragment, ISTaskDataModel modelTask, int section, int field, Bitmap bmp, int code) {
        DrawingPadFragment fragDraw = DrawingPadFragment.newInstance(modelTask, section, field, bmp);
        // The drawing pad reports back to the calling form fragment as its target, with the given
        // request code.
        fragDraw.setTargetFragment(preFragment, code);
        startFragment(fragDraw, R.id.id_progress_container, "DrawingPadFragment");
    }

    public void startCustomCameraFragment(FilePickerFragment preFragment, int code) {
        CustomCameraFragment fragCamera = CustomCameraFragment.newInstance();
        // The camera reports back the same way, to the file picker that asked for it.
        fragCamera.setTargetFragment(preFragment, code);
        startFragment(fragCamera, R.id.id_progress_container, "CustomCameraFragment");
    }



    /**
     * A tag already in the fragment manager means that screen is open, so the call is dropped
     * rather than stacking a second copy. Fragments are added over those below, which stay
     * attached, and each back-stack entry is named with the tag, which getCurrentFragment depends
     * on. The four animations are enter, exit, pop-enter and pop-exit.
     */
    private void startFragment(Fragment fragment, int replaceId, String tag) {
        if(getSupportFragmentManager().findFragmentByTag(tag) == null) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right
                            ,R.anim.enter_from_right, R.anim.exit_to_right)
                    .add(replaceId, fragment, tag)
                    .addToBackStack(tag)
                    .commit();
        }
    }

    public int getCurrentFragment() {
        // Reads the name of the topmost back-stack entry, which equals the tag given to
        // startFragment.
        String szHistory = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        // The digits of the tag are its index, as in "FormDetailsFragment12"; tags with no digit
        // throw NumberFormatException.
        return Integer.valueOf(szHistory.replaceAll("\\D", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSelectMediaToPreview(ISNoteDataModel note, int indexSelected) {
        // Previews all of the note's media, starting at the tapped item.
        previewMedia(note.arrayMedia, indexSelected);

    }

    /**
     * Opens ImagePreviewActivity on the non-PDF items only; if the tapped item is a PDF, nothing
     * opens. Because PDFs are dropped, the index shifts down once for each PDF before it: with
     * [image, PDF, image, image] and index 2, the PDF at 1 gives index 1, which in the filtered
     * [image0, image2, image3] is still the tapped image.
     */
    public void previewMedia(ArrayList<ISMediaDataModel> arrMedias, int indexSelected) {
        ArrayList<String> arrMediaURL = new ArrayList();
        if (arrMedias.get(indexSelected).enumMimeType != ISUtilsGeneral.ISEnumMediaMimeType.PDF) {
            for (int i = 0; i < arrMedias.size(); i++) {
                ISMediaDataModel modelMedia = arrMedias.get(i);
                if (modelMedia.enumMimeType == ISUtilsGeneral.ISEnumMediaMimeType.PDF) {
                    if (i < indexSelected)
                        indexSelected--;
                } else
                    arrMediaURL.add(modelMedia.getUrlString());
            }

            // Clamps the index to the filtered list's bounds before passing it on.
            if(indexSelected < 0)
                indexSelected = 0;
            if (indexSelected >= arrMediaURL.size())
                indexSelected = arrMediaURL.size() - 1;

            previewImages(arrMediaURL, indexSelected);
        }
    }

    /**
     * Filters PDFs and shifts the index exactly as previewMedia does, but then opens the note
     * dialog for the selected item rather than the image viewer; a selected PDF again opens
     * nothing.
     */
    public void previewMediaViewNote(ArrayList<ISMediaDataModel> arrMedias, int indexSelected) {
        ArrayList<String> arrMediaURL = new ArrayList();
        ISMediaDataModel modelMedia = arrMedias.get(indexSelected);
        if (modelMedia.enumMimeType != ISUtilsGeneral.ISEnumMediaMimeType.PDF) {
            for (int i = 0; i < arrMedias.size(); i++) {
                ISMediaDataModel model = arrMedias.get(i);
                if (model.enumMimeType == ISUtilsGeneral.ISEnumMediaMimeType.PDF) {
                    if (i < indexSelected)
                        indexSelected--;
                } else
                    arrMediaURL.add(model.getUrlString());
            }

            if(indexSelected < 0)
                indexSelected = 0;
            if (indexSelected >= arrMediaURL.size())
                indexSelected = arrMediaURL.size() - 1;

            showPhotoPickerNote(modelMedia,indexSelected);
        }
    }

    /**
     * Shows a full-width, untitled dialog prefilled with the item's note. Cancel closes it and
     * leaves the note unchanged. Done writes the text back into the same ISMediaDataModel object.
     */
    private void showPhotoPickerNote(ISMediaDataModel mediaModel, int nDefaultIndex) {
        Dialog dialogNotePhoto = new Dialog(this);
        dialogNotePhoto.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNotePhoto.setContentView(R.layout.dialog_form_photo_picker_note);
        dialogNotePhoto.getWindow()
                .setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        EditText edtNotes = (EditText) dialogNotePhoto.findViewById(R.id.edt_notes);
        Button cancelBtn = (Button) dialogNotePhoto.findViewById(R.id.cancelButton);
        Button doneBtn = (Button) dialogNotePhoto.findViewById(R.id.doneButton);

        edtNotes.setText(mediaModel.szNote);


        cancelBtn.setOnClickListener(v -> runOnUiThread(() -> {
            dialogNotePhoto.dismiss();
        }));

        doneBtn.setOnClickListener(v -> runOnUiThread(() -> {
            mediaModel.szNote = edtNotes.getText().toString();
            dialogNotePhoto.dismiss();

            // Observers are told only after the model already holds the new text.
            ISNotificationWarden.getInstance().notifyTaskObservers(); //Notify Observers
        }));

        dialogNotePhoto.show();
    }

    /**
     * The URL list and start index are passed as the extras mediaURLs and startIndex.
     */
    private void previewImages(ArrayList<String> arrImageURL,  int indexDefault) {
        Intent previewIntent = new Intent(this, ImagePreviewActivity.class);
        previewIntent.putStringArrayListExtra("mediaURLs", arrImageURL);
        previewIntent.putExtra("startIndex", indexDefault);
        startActivity(previewIntent);
    }
}
