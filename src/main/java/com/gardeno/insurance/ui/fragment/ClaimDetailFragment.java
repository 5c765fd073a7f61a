/*
 * Displays one claim task's contact, writer, loss, policy and description details in form fields,
 * and lets the user edit the loss location, loss date and time, claim types and description.
 * onCreate resolves the task from its id argument and copies its location, formatted loss date and
 * description into string fields. onCreateView binds the views, fills them and starts in read-only
 * mode. Text watchers and the date-then-time pickers keep those strings current while the user
 * edits. The single menu item toggles editing, and its second tap writes the values into the claim
 * model and sends the update through ISClaimManager.
 */
package com.gardeno.insurance.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISClaimDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.events.datamodel.ISEventDataModel;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationObserver;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationWarden;
import com.gardeno.insurance.ui.custom.CostumeDatePicker;
import com.gardeno.insurance.ui.custom.CostumeTimePicker;
import com.utils.myutils.ConvertDateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * Shows one claim task's contact, writer, loss, policy and description details; in edit mode the
 * loss fields, with a new loss date and time, are saved to the claim.
 */
public class ClaimDetailFragment extends BaseFragment implements ISNotificationObserver {
    public static final String TAG = "ClaimDetailFragment";
    /**
     * The value stored under this key is the task's id, not claim data; initArguments looks the
     * task up by it.
     */
    public static final String KEY_CLAIM_DATA = "TASK_DATA";
    /**
     * Claim type labels with a placeholder at index 0, which is also what indexOfArray returns
     * when nothing matches.
     */
    static final String[] TypeItems = new String[] {
            "Please Select", "Fire", "Theft", "Lightning", "Hail", "Flood", "Wind", "Other"
    };
    /**
     * These lists are static, so every instance shares them; both start empty.
     */
    public static String[] EventNameItems = new String[0];
    public static ArrayList<ISEventDataModel> EventDataItems = new ArrayList<>();

    // Show User information
    @BindView(R.id.id_name)             EditText etName;
    @BindView(R.id.id_phone)            EditText etPhone;
    @BindView(R.id.id_email)            EditText etEmail;

    // Claim Writer information
    @BindView(R.id.id_writer_name)      TextView labelWriterName;
    @BindView(R.id.id_writer_phone)     TextView labelWriterPhone;
    @BindView(R.id.id_writer_email)     TextView labelWriterEmail;

    // Loss Event Info
    @BindView(R.id.id_location)         EditText etLossLocation;
    @BindView(R.id.id_text_event)       EditText etEventName;
    @BindView(R.id.id_date_loss)        Button   btnLossDate;
    @BindView(R.id.id_text_claimtype)   EditText etClaimType;

    // Policy Information
    @BindView(R.id.id_policy_id)        EditText etPolicyId;
    @BindView(R.id.id_policy_holder)    EditText etHolder;
    @BindView(R.id.id_policy_type)      EditText etPolicyType;

    // Description
    @BindView(R.id.id_policy_description)        EditText etDescription;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Working copies of the editable values: initArguments seeds them, the watchers and the date
     * picker update them, and saveClaim reads them.
     */
    String strLossLocation;
    String strLossDateTime;
    String strDescription;


    // Property
    private AppCompatActivity mActivity;
    /**
     * Stays null when the arguments carry no task id. The fill methods called from onCreateView
     * read it directly, so newInstance needs a task whose id ISClaimManager can resolve.
     */
    private ISTaskDataModel modelTask = null;
    private View mView;
    /**
     * Created on the first tap of the loss date button and reused afterwards.
     */
    private CostumeDatePicker mDatePicker;
    private CostumeTimePicker mTimePicker;

    public static ClaimDetailFragment newInstance(ISTaskDataModel dataModel)
    {
        ClaimDetailFragment fragment = new ClaimDetailFragment();
        Bundle bundle = new Bundle();
        if(dataModel != null)
            bundle.putString(KEY_CLAIM_DATA, dataModel.id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached before initArguments and used later to post to the UI thread, to reach the
        // pickers' fragment manager and to show toasts.
        mActivity = (AppCompatActivity)getActivity();

        initArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_layout_claim_detail, container, false);
        bindButterKnife(this, mView);

        // The observer is registered here, with the view, and removed in onDestroy, so the warden
        // keeps a reference to this fragment until it is destroyed.
        ISNotificationWarden.getInstance().addObserver(this);
        initClaimDetailInfo();

        // Runs after the views are filled, so the screen opens read-only; if the menu item is not
        // cached yet, only the fields are disabled.
        setEditableUI(false);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Resumes any enter transition the host activity postponed, now that the view exists.
        mActivity.supportStartPostponedEnterTransition();
    }

    @Override
    public void onDestroy()
    {
        ISNotificationWarden.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this call, the options menu callbacks below are not made for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu, so only this fragment's menu resource remains.
        if(menu != null)
            menu.clear();

        inflater.inflate(R.menu.fragment_claim_detail, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The item is cached for setupOptionMenu, and every prepare resets its title to the edit
        // label.
        mMenuSave = menu.findItem(R.id.menu_edit_claim);
        setupOptionMenu(false);
    }

    /**
     * Null until onPrepareOptionsMenu runs; setupOptionMenu does nothing while it is null.
     */
    private MenuItem mMenuSave = null;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The fields are enabled only while editing: Edit enables them, Done saves.
        if (item.getItemId() == R.id.menu_edit_claim) {
            // The location field's enabled state serves as the edit flag. The first tap enables
            // the fields and retitles the item; the next tap disables them and then calls
            // saveClaim.
            boolean isEditing = etLossLocation.isEnabled();
            setEditableUI(!isEditing);
            if (isEditing)
                saveClaim();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the loss fields into the task's claim model and sends them. The loss date changes only
     * when one was picked; the event is kept, as the model has no place for a typed name.
     */
    private void saveClaim()
    {
        ISClaimDataModel claimDataModel = modelTask.getClaimDataModel();
        claimDataModel.szAddress = strLossLocation;
        claimDataModel.szDescription = strDescription;
        // The pattern has two spaces between date and time, matching the string the time picker
        // callback builds. A null result keeps the stored loss date.
        Date dateLoss = ConvertDateUtil.convertDateToDate(strLossDateTime, "MM/dd/yyyy  h:mm a");
        if (dateLoss != null)
            claimDataModel.dateLoss = dateLoss;
        // Types are rebuilt from the comma-separated field text, with each part trimmed, so "Fire,
        // Theft" gives the two parts Fire and Theft. Empty text still yields one part, the empty
        // string.
        claimDataModel.arrayTypes = new ArrayList<>();
        for (String strType : etClaimType.getText().toString().split(","))
            claimDataModel.arrayTypes.add(ISUtilsGeneral.ISEnumClaimType.fromString(strType.trim()));

        // progressBar(…, true) here is matched by progressBar(…, false) in both callbacks below.
        progressBar(progressBar, true);
        ISClaimManager.sharedInstance().requestUpdateClaimForTask(modelTask, new ISNetworkManagerResponse()
        {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel)
            {
                // Callback work is posted with runOnUiThread, so views and toasts are touched on
                // the main thread whatever thread answers.
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false);

                    // A completed request can still report failure; its errorMessage is then shown
                    // instead of the success text.
                    if (responseModel.isSuccess())
                        Toast.makeText(mActivity, "Claim details are updated successfully.", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(mActivity, responseModel.errorMessage, Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel)
            {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false);
                    Toast.makeText(mActivity, responseDataModel.errorMessage, Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    /**
     * Sets the menu title and the enabled state of the five editable fields together. The contact,
     * writer and policy fields are left as the layout sets them.
     */
    private void setEditableUI(boolean enabled)
    {
        setupOptionMenu(enabled);

        etLossLocation.setEnabled(enabled);
        etEventName.setEnabled(enabled);
        btnLossDate.setEnabled(enabled);
        etClaimType.setEnabled(enabled);
        etDescription.setEnabled(enabled);
    }

    private void setupOptionMenu(boolean isEdit)
    {
        // This can be reached from onCreateView before the menu item is cached, so a null item is
        // skipped.
        if (mMenuSave == null)
            return;
        if (isEdit) {
            mMenuSave.setTitle(R.string.menu_item_done);
        } else {
            mMenuSave.setTitle(R.string.menu_item_edit_claim);
        }

    }

    @Override
    public boolean onBackPressAction()
    {
        // Only delegates, so back handling stays with the base fragment.
        return super.onBackPressAction();
    }

    private void initArguments()
    {
        Bundle bundle = getArguments();
        if (bundle == null)
            return;

        if (bundle.containsKey(KEY_CLAIM_DATA) == false)
            return;

        // Show detail information for claim
        String strTaskID = bundle.getString(KEY_CLAIM_DATA);
        modelTask = ISClaimManager.sharedInstance().getTaskById(strTaskID);

        strLossLocation = modelTask.getAddress();
        strLossDateTime = modelTask.getFormattedLossDate();

        // The claim's description is used unless it is the empty string, in which case the task's
        // own description is used. Either one is passed through refineString.
        if(modelTask.getClaimDataModel().szDescription.equals(""))
        {
            strDescription = ISUtilsString.refineString(modelTask.szDescription);
        }
        else
        {
            strDescription = ISUtilsString.refineString(modelTask.getClaimDataModel().szDescription);
        }
    }

    private void initClaimDetailInfo()
    {
        // Show user information
        initUserInfo();

        // Show claim writer information
        initWriterInfo();

        // Show loss location
        initLossLocation();

        // Show event info
        initEventType();

        // Show policy info
        initPolicyInfo();

        // Show Description
        initDescriptionInfo();
    }

    private void initUserInfo()
    {
        // Show user detail info
        etName.setText(modelTask.getContactName());
        etPhone.setText(modelTask.getContactPhoneNumber());
        etEmail.setText(modelTask.getContactEmailAddress());
    }

    private void initWriterInfo()
    {
        // Each label starts as N/A and is replaced only by a non-empty writer value. A missing
        // name therefore leaves N/A while the email and phone can still show.
        labelWriterName.setText("N/A");
        labelWriterEmail.setText("N/A");
        labelWriterPhone.setText("N/A");

        ISClaimDataModel  claimDataModel = modelTask.getClaimDataModel();
        if(claimDataModel != null)
        {
            if(ISUtilsString.isEmptyString(claimDataModel.modelWriter.szName) == false)
                labelWriterName.setText(claimDataModel.modelWriter.szName);

            if(ISUtilsString.isEmptyString(claimDataModel.modelWriter.szEmail) == false)
                labelWriterEmail.setText(claimDataModel.modelWriter.szEmail);

            if(ISUtilsString.isEmptyString(claimDataModel.modelWriter.szPhone) == false)
                labelWriterPhone.setText(claimDataModel.modelWriter.szPhone);
        }

    }

    private void initLossLocation()
    {
        // The text is set before the watcher is added, so only user edits go through it;
        // strLossLocation already holds this value.
        etLossLocation.setText(strLossLocation);

        etLossLocation.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {
                strLossLocation = etLossLocation.getText().toString();
            }

            public  void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public  void onTextChanged(CharSequence s, int start, int before, int count) { }
        });
    }

    private void initEventType()
    {
        etEventName.setText(modelTask.getEventName());
        btnLossDate.setText(strLossDateTime);

        btnLossDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The date picker and its callback are set up once; later taps only reset its date
                // and show it again.
                if(mDatePicker == null)
                {
                    mDatePicker = new CostumeDatePicker();
                    mDatePicker.setCallback(new CostumeDatePicker.OnDateSelected() {
                        @Override
                        public void onSelectedDate(Date selectedTime) {
                            if(selectedTime != null)
                            {
                                final String strDate = ConvertDateUtil.convertDateToString(selectedTime, "MM/dd/yyyy");
                                // The time picker is created once, but its callback is replaced on
                                // every date choice so that it captures the latest strDate.
                                if(mTimePicker == null)
                                {
                                    mTimePicker = new CostumeTimePicker();
                                }
                                mTimePicker.setCallback(new CostumeTimePicker.OnTimeSelected() {
                                    @Override
                                    public void onSelectedTime(String timeString) {
                                        // Date and 12-hour time are joined by two spaces to match
                                        // the "MM/dd/yyyy  h:mm a" pattern parsed in saveClaim and
                                        // when the picker reopens.
                                        strLossDateTime = strDate +  "  " + ConvertDateUtil.convertTime24To12H(timeString);
                                        btnLossDate.setText(strLossDateTime);
                                    }
                                });
                                // The time picker opens only after a non-null date arrives. Until
                                // a time is picked, strLossDateTime and the button keep the old
                                // value.
                                mTimePicker.show(mActivity.getFragmentManager(), "timePicker");
                            }
                        }
                    });
                }

                // Each opening starts from the loss date currently held, parsed with the same
                // pattern the text was built with.
                mDatePicker.setDate(ConvertDateUtil.convertDateToDate(strLossDateTime, "MM/dd/yyyy  h:mm a"));
                mDatePicker.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        // The types are shown as one string, which saveClaim splits on commas.
        etClaimType.setText(modelTask.getClaimType());

    }

    private void initPolicyInfo()
    {
        etPolicyId.setText(modelTask.getPolicyNumber());
        // The holder field is filled with the same contact name shown in the user section.
        etHolder.setText(modelTask.getContactName());
        etPolicyType.setText(modelTask.getPolicyType());
    }

    private void initDescriptionInfo()
    {
        etDescription.setText(strDescription);
        etDescription.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {
                // Unlike the location, the description is passed through refineString on each
                // edit.
                strDescription = ISUtilsString.refineString(etDescription.getText().toString());
            }

            public  void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public  void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

    }

    /**
     * A case-sensitive linear search that returns the first matching index. No match also returns
     * 0, so with TypeItems a miss looks the same as the placeholder.
     */
    private int indexOfArray(final String[] stringArray, final String str)
    {
        for (int i = 0; i < stringArray.length; i++) {
            if (stringArray[i].equals(str))
                return i;
        }

        return 0;
    }

    /**
     * Observer callback from ISNotificationWarden; this screen does nothing on a claim list
     * update.
     */
    @Override
    public void claimListUpdated()
    {

    }
}
