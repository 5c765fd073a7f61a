/*
 * Shows one claim task, looked up by id, across three tabbed panels (claims, attachments, notes)
 * plus an edit panel opened from the claims tab. onCreate reads the id that newInstance put in the
 * arguments and resolves modelTask before onCreateView runs, so the views are filled only when
 * that lookup found a task. The tab handlers, the edit and return handlers switch the layout
 * groups' visibility and restyle the tab buttons through changeButtonsState. File and note rows
 * are inflated into their containers and tracked in fileViewList and noteViewList, and the delete
 * listener finds a file row by its position in that list.
 */
package com.gardeno.insurance.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mvc.imagepicker.ImagePicker;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.events.datamodel.ISEventDataModel;
import com.gardeno.insurance.models.UserData;
import com.gardeno.insurance.tools.BusProvider;
import com.gardeno.insurance.tools.CPGlobalData;
import com.gardeno.insurance.tools.ImageUploaderOnAmazon;
import com.gardeno.insurance.ui.activity.PermissionHelper;
import com.gardeno.insurance.ui.custom.CostumeDatePicker;
import com.utils.myutils.ConvertDateUtil;
import com.utils.myutils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskDetailFragment extends BaseFragment {

    public static final String TAG = "TaskDetailFragment";
    public static final String TAG1 = "TaskDetailFragment1";
    public static final String POST = "POST";

    /**
     * Only the task id is stored under POST, so the task is fetched again in initArguments rather
     * than passed through the bundle. The isEvent flag is saved under "type" but initArguments
     * does not read it. A null model throws NullPointerException on model.id.
     */
    public static TaskDetailFragment newInstance(ISTaskDataModel model, boolean isEvent) {
        TaskDetailFragment fragment = new TaskDetailFragment();
        Bundle args = new Bundle();
        args.putString(POST, model.id);
        args.putBoolean("type", isEvent);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.statusTextView)
    TextView statusTextView;
    @BindView(R.id.lossDateTextView)
    TextView lossDateTextView;
    @BindView(R.id.lossTypeTextView)
    TextView lossTypeTextView;
    @BindView(R.id.eventTextView)
    TextView eventTextView;
    @BindView(R.id.locationTextView)
    TextView locationTextView;
    @BindView(R.id.descriptionTextView)
    TextView descriptionTextView;
    @BindView(R.id.policyNumTextView)
    TextView policyNumTextView;
    @BindView(R.id.policyTypeTextView)
    TextView policyTypeTextView;
    @BindView(R.id.policyHolderTextView)
    TextView policyHolderTextView;
    @BindView(R.id.emailTextView)
    TextView emailTextView;
    @BindView(R.id.phoneTextView)
    TextView phoneTextView;
    @BindView(R.id.estatusTextView)
    TextView estatusTextView;


    @BindView(R.id.claimsButton)
    Button claimsButton;
    @BindView(R.id.attachmentsButton)
    Button attachmentsButton;
    @BindView(R.id.notesButton)
    Button notesButton;
    @BindView(R.id.editButton)
    ImageButton editButton;
    @BindView(R.id.claimsLayoutGroup)
    RelativeLayout claimsLayoutGroup;
    @BindView(R.id.attachmentsLayoutGroup)
    RelativeLayout attachmentsLayoutGroup;
    @BindView(R.id.claimsEditLayoutGroup)
    RelativeLayout claimsEditLayoutGroup;
    @BindView(R.id.notesLayoutGroup)
    RelativeLayout notesLayoutGroup;
    @BindView(R.id.filesLayoutGroup)
    LinearLayout filesLayoutGroup;
    @BindView(R.id.noteLayoutGroup)
    LinearLayout noteLayoutGroup;

    @BindView(R.id.lossDateButton)
    Button lossDateButton;
    @BindView(R.id.lossTypeSpinner)
    Spinner lossTypeSpinner;
    @BindView(R.id.eventSpinner)
    Spinner eventSpinner;
    @BindView(R.id.locationEditText)
    EditText locationEditText;
    @BindView(R.id.descriptionEditText)
    EditText descriptionEditText;
    @BindView(R.id.epolicyNumTextView)
    TextView epolicyNumTextView;
    @BindView(R.id.epolicyTypeTextView)
    TextView epolicyTypeTextView;
    @BindView(R.id.epolicyHolderTextView)
    TextView epolicyHolderTextView;
    @BindView(R.id.noteEditText)
    EditText noteEditText;
    @BindView(R.id.noteCancelButton)
    Button noteCancelButton;
    @BindView(R.id.noteSaveButton)
    Button noteSaveButton;

    /**
     * Index 0 is a placeholder entry; because indexOfArray returns 0 when nothing matches, a task
     * whose claim type is not in this list shows "Please Select" in the edit spinner.
     */
    static final String[] TypeItems =
            new String[] { "Please Select", "Fire", "Theft", "Lightning", "Hail", "Flood", "Wind", "Other"};


    /**
     * Static, so every instance of the fragment shares these; while EventNameItems is still the
     * empty array the event spinner has no entries to select.
     */
    public static String[] EventNameItems = new String[] {};
    public static ArrayList<ISEventDataModel> EventDataItems = new ArrayList<ISEventDataModel>();
    /**
     * Created lazily on the first loss-date click and then reused, so its callback is attached
     * only once.
     */
    private CostumeDatePicker datePickerFragment;

    private ISTaskDataModel modelTask;


    View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
        // Must run before onCreateView, which reads modelTask to decide whether to fill the views
        // and show the edit button.
        initArguments();
        initFileLoader();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_layout_task_detail, container, false);
        bindButterKnife(this, mView);

        // Initial state is the claims tab: it is highlighted, its panel is visible, and the edit,
        // attachments and notes panels are gone.
        changeButtonsState(claimsButton, attachmentsButton, notesButton);
        claimsLayoutGroup.setVisibility(View.VISIBLE);
        claimsEditLayoutGroup.setVisibility(View.GONE);
        attachmentsLayoutGroup.setVisibility(View.GONE);
        notesLayoutGroup.setVisibility(View.GONE);

        // Reuses the cancel handler to start with the note editor and its buttons hidden.
        noteCancelButtonClick();

        if (modelTask != null) {
            initView(modelTask);
            addFileView(modelTask);
            addNotesView(modelTask);

            // Editing is offered only for SCHEDULED tasks; every other status, and a missing task,
            // leaves the edit button invisible.
            if(modelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.SCHEDULED){
                editButton.setVisibility(View.VISIBLE);
            }
            else{
                editButton.setVisibility(View.INVISIBLE);
            }
        }
        else{
            editButton.setVisibility(View.INVISIBLE);
        }

        return mView;
    }

    private void initView(ISTaskDataModel model) {

        titleTextView.setText(model.szName);
        statusTextView.setText(model.enumStatus.toString());

        lossDateTextView.setText(model.getFormattedLossDate());
        lossTypeTextView.setText(model.getClaimType());
        eventTextView.setText(model.getEventName());
        locationTextView.setText(model.getAddress());
        // Falls back to the task's own description when the claim's description is the empty
        // string; for example, an empty claim description and a task description of "Roof leak"
        // displays "Roof leak".
        String description = model.getClaimDataModel().szDescription;

        if(model.getClaimDataModel().szDescription.equals(""))
        {
            description = model.szDescription;
        }

        descriptionTextView.setText(description);

        policyNumTextView.setText(model.getPolicyNumber());
        policyTypeTextView.setText(model.getPolicyType());
        policyHolderTextView.setText(model.getContactName());

        emailTextView.setText(model.getContactEmailAddress());
        phoneTextView.setText(model.getContactPhoneNumber());

        estatusTextView.setText(model.enumStatus.toString());

        // The edit panel's date button starts with the same formatted loss date as the read-only
        // text view.
        lossDateButton.setText(model.getFormattedLossDate());

        lossDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's callback only rewrites the button text in MM/dd/yyyy form; the
                // chosen date is not written back to modelTask here.
                if (datePickerFragment == null) {
                    datePickerFragment = new CostumeDatePicker();
                    datePickerFragment.setCallback(new CostumeDatePicker.OnDateSelected() {
                        @Override
                        public void onSelectedDate(Date date) {
                            // A null date from the picker leaves the button text unchanged.
                            if (date != null) {
                                lossDateButton.setText(ConvertDateUtil.convertDateToString(date, "MM/dd/yyyy"));
                            }
                        }
                    });
                }
                datePickerFragment.show(getActivity().getFragmentManager(), "datePicker");

            }
        });

        // Each spinner is preselected by matching the task's current text against its item list.
        initSpinnerContent(lossTypeSpinner, TypeItems, model.getClaimType());
        initSpinnerContent(eventSpinner, EventNameItems, model.getEventName());
        locationEditText.setText(model.getAddress());
        descriptionEditText.setText(model.szDescription);
        epolicyNumTextView.setText(model.getPolicyNumber());
        epolicyTypeTextView.setText(model.getPolicyType());
        epolicyHolderTextView.setText(model.getContactName());
    }

    /**
     * Builds an adapter over the given items with custom row layouts, attaches it to the spinner,
     * selects the entry equal to itemName, and returns the adapter.
     */
    private ArrayAdapter<CharSequence> initSpinnerContent(Spinner spinner, String[] items, String itemName) {

        ArrayAdapter aa = new ArrayAdapter(getActivity(), R.layout.spinner_text, items);
        // Set the layout to use for each dropdown item
        aa.setDropDownViewResource(R.layout.spinner_text_dropdown);
        // Set the adapter for the items Spinner
        spinner.setAdapter(aa);
        spinner.setSelection(indexOfArray(items, itemName));


        return aa;
    }

    /**
     * Linear search for the first exact, case-sensitive match. For example, "Hail" in TypeItems
     * gives 4. No match, and a null input (equals(null) is false), both give 0, which selects the
     * first item.
     */
    private int indexOfArray(String[] items, String input) {
        int i = 0;
        for (String str : items) {
            if (str.equals(input)) {
                return i;
            }
            i++;
        }
        return 0;
    }

    @OnClick(R.id.saveButton)
    public void saveButtonClick() {

    }

    @OnClick(R.id.claimsButton)
    public void claimsButtonClick() {
        // The notes group is hidden separately, since the ViewUtils call here is passed only the
        // claims and attachments groups.
        ViewUtils.replaceGoneView(claimsLayoutGroup, attachmentsLayoutGroup);
        ViewUtils.setGoneView(notesLayoutGroup);
        changeButtonsState(claimsButton, attachmentsButton, notesButton);
        // Applies the same SCHEDULED-only rule as onCreateView when returning to the claims tab.
        editButton.setVisibility(modelTask != null && modelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.SCHEDULED?View.VISIBLE:View.INVISIBLE);
    }

    @OnClick(R.id.attachmentsButton)
    public void attachmentsButtonClick() {
        ViewUtils.replaceInvisibleView(attachmentsLayoutGroup, claimsLayoutGroup);
        ViewUtils.setGoneView(notesLayoutGroup);
        changeButtonsState(attachmentsButton, claimsButton, notesButton);
        // The edit button belongs only to the claims tab, so it is hidden whenever another tab is
        // shown.
        editButton.setVisibility(View.INVISIBLE);

    }

    @OnClick(R.id.notesButton)
    public void notesButtonClick() {
        ViewUtils.replaceInvisibleView(notesLayoutGroup, claimsLayoutGroup);
        ViewUtils.setGoneView(attachmentsLayoutGroup);
        changeButtonsState(notesButton, attachmentsButton, claimsButton);
        editButton.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.editButton)
    public void editButtonClick() {

        // The other tabs are disabled while the edit panel is open, so the only way out is the
        // return button, which re-enables them.
        attachmentsButton.setEnabled(false);
        notesButton.setEnabled(false);

        claimsLayoutGroup.setVisibility(View.GONE);
        claimsEditLayoutGroup.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.INVISIBLE);
    }

    // ----------------------- Notes layout -----------------------//
    List<View> noteViewList = new ArrayList<>();

    @OnClick(R.id.addNotesButton)
    public void addNotesButtonClick() {
        // Clears any earlier draft each time the note editor is opened.
        noteEditText.setText("");
        noteCancelButton.setVisibility(View.VISIBLE);
        noteSaveButton.setVisibility(View.VISIBLE);
        noteEditText.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.noteCancelButton)
    public void noteCancelButtonClick() {

        noteCancelButton.setVisibility(View.INVISIBLE);
        noteSaveButton.setVisibility(View.INVISIBLE);
        noteEditText.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.noteSaveButton)
    public void noteSaveButtonClick() {
        String notesText = noteEditText.getText().toString();
        UserData userData = CPGlobalData.getInstance().getUserData();

        // The author is shown as first name, a space, then last name, and the timestamp is the
        // current time in milliseconds. A null user from CPGlobalData throws NullPointerException
        // here.
        addNotes(userData.getFirstName()+" "+userData.getLastName(), notesText, new Date().getTime());
    }

    private void addNotes(final String name, final String notes, final long date) {

    }

    private void addNoteView(String name, String notes, Date date) {

        // The temporary LinearLayout only supplies layout params for inflation; attachToRoot is
        // false, so the row is not added to it and goes straight into noteLayoutGroup.
        LayoutInflater inflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = createNotesView(inflator.inflate(R.layout.note_item_layout, linearLayout, false), name, notes, date);
        // Rows are appended in call order, so noteViewList order matches their on-screen order.
        noteViewList.add(view);
        noteLayoutGroup.addView(view);
    }

    private View createNotesView(View view, String name, String notes, Date date) {

        TextView nameTextView = (TextView) view.findViewById(R.id.nameTextView);
        // The header reads as the name, a colon, then the date in MM/dd/yyyy form; the time of day
        // is not shown.
        nameTextView.setText(name +": " + ConvertDateUtil.convertDateToString(date, "MM/dd/yyyy"));
        TextView noteTextView = (TextView) view.findViewById(R.id.noteTextView);
        noteTextView.setText(notes);

        return view;
    }

    private void addNotesView(ISTaskDataModel model) {

    }

    // ----------------------- Files layout -----------------------//
    List<View> fileViewList = new ArrayList<>();

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Looks the row up by identity, so the index is its position in fileViewList, or -1
            // for a view that is not listed.
            int index = fileViewList.indexOf(v);
        }
    };

    View.OnClickListener mOnDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delete button must be a direct child of the row's root view; otherwise getParent
            // is not in fileViewList and the index is -1.
            int index = fileViewList.indexOf(v.getParent());
            try {
                // Any exception thrown during removal is caught and dropped here, so a failed
                // delete leaves the screen unchanged without crashing.
                removeAttachment(index);
            } catch (Exception e) {

            }
        }
    };

    @OnClick(R.id.addFileButton)
    public void addFileButtonClick() {
        // The picker opens only when the storage permission check passes; otherwise the click does
        // nothing here.
        if (PermissionHelper.checkPermissionStorage(getActivity())) {
            ImagePicker.pickImage(this, "Select your image:");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 234 is the request code used by the image picker
        if (resultCode == Activity.RESULT_OK && requestCode == 234) {
            // The progress bar is shown before the picked file's Uri is handed to the uploader; a
            // RESULT_OK result must carry a non-null Intent, or data.getData() throws.
            progressBar(progressBar, true);
            imageUploader.onPrepareFile(getActivity(), requestCode, resultCode, data.getData());
        } else {
            // Results with other request codes, or canceled picks, go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private ImageUploaderOnAmazon imageUploader;

    private void initFileLoader() {
        
    }

    private void addFileView(ISTaskDataModel model) {

    }

    /**
     * Same inflation pattern as addNoteView, but the row gets two listeners: one for tapping the
     * row and one for its delete button.
     */
    private void addFileView(int icon, String fileName, Date date) {

        LayoutInflater inflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = fillView(inflator.inflate(R.layout.file_item_layout, linearLayout, false), icon, fileName, date);
        view.setOnClickListener(mOnClickListener);
        ImageButton deleteButton = (ImageButton) view.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(mOnDeleteClickListener);

        // Adding to fileViewList and the container together keeps list positions aligned with the
        // rows, which removeView and the delete listener rely on.
        fileViewList.add(view);
        filesLayoutGroup.addView(view);
    }

    private void addAttachment(String fileName, long date, String obj_key) {

    }

    private void removeAttachment(final int index) {

    }

    /**
     * The index must be within fileViewList, or get throws IndexOutOfBoundsException before
     * anything is removed; the view is taken out of the container first, then out of the list.
     */
    private void removeView(int index) {

        View view = fileViewList.get(index);
        filesLayoutGroup.removeView(view);
        fileViewList.remove(index);
    }

    private View fillView(View view, int resourceId, String fileName, Date date) {
        ImageView imageView = (ImageView) view.findViewById(R.id.fileImageView);
        imageView.setImageResource(resourceId);
        TextView fileNameTextView = (TextView) view.findViewById(R.id.fileNameTextView);
        fileNameTextView.setText(fileName);
        TextView fileTimeTextView = (TextView) view.findViewById(R.id.fileTimeTextView);
        // Short month-day-year with 12-hour time and AM/PM, unlike the MM/dd/yyyy used for notes
        // and the loss date.
        fileTimeTextView.setText(ConvertDateUtil.convertDateToString(date, "M-d-yy h:mm a"));
        // Gives each file row a background that changes when pressed, since the whole row is
        // clickable.
        view.setBackgroundResource(R.drawable.background_pressed_square_state);
        return view;
    }

    // ----------------------- Others -----------------------//

    @OnClick(R.id.returnButton)
    public void returnButtonClick() {

        // Reverses editButtonClick: the other tabs are enabled again, the read-only claims panel
        // returns and the edit button is shown.
        attachmentsButton.setEnabled(true);
        notesButton.setEnabled(true);
        claimsLayoutGroup.setVisibility(View.VISIBLE);
        claimsEditLayoutGroup.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
    }

    /**
     * The first button gets the selected look (dark text, white card background) and every other
     * button passed in gets light text on a transparent background; callers always put the tapped
     * tab first.
     */
    private void changeButtonsState(Button clickButton, Button... buttons) {
        clickButton.setTextColor(getResources().getColor(R.color.font_black_color));
        clickButton.setBackgroundResource(R.drawable.background_card_white_button);
        for (Button button : buttons) {
            button.setTextColor(getResources().getColor(R.color.font_light_color));
            button.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void initArguments() {
        // Without arguments modelTask stays null, and onCreateView then leaves every field blank
        // and hides the edit button.
        if (getArguments() != null) {
            String id = getArguments().getString(POST);

            // The task is resolved from the shared ISClaimManager by id; a null result is handled
            // the same way as missing arguments.
            modelTask = ISClaimManager.sharedInstance().getTaskById(id);
        }
    }
}
