/*
 * Shows the summary screen for one claim task: contact actions, details, appointment, notes,
 * forms, hover, reserves and attachments sections, a map marker at the task's location, a
 * first-contact line, and a bottom button that moves the task from one status to the next.
 * onCreate looks the task up by id and keeps it in the inherited mModelTask field, which every
 * section, click handler and request reads. Each status change, first-contact report or upload
 * follows the same path: show the progress bar, call ISClaimManager, then on the UI thread hide
 * the bar and either rebuild everything through refreshUI or show a toast. Because the fragment
 * registers with ISNotificationWarden, claimListUpdated can reload an outdated task or leave the
 * screen when the task no longer exists.
 */
package com.gardeno.insurance.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.appmanager.ISAppManager;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISClaimDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISMediaDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISNoteDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationObserver;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationWarden;
import com.gardeno.insurance.ui.activity.ClaimProgressActivity;
import com.gardeno.insurance.ui.adapter.AttachmentsAdapter;
import com.gardeno.insurance.ui.fragment.dialogs.MapNavBottomSheetFragment;
import com.gardeno.insurance.ui.fragment.dialogs.PickerDateFragment;
import com.gardeno.insurance.ui.fragment.dialogs.PickerTimeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Receives claim-list notifications, receives the map once it has loaded, and handles clicks
 * coming from the attachments adapter. It overrides the superclass hooks for progress, upload and
 * download, and calls superclass helpers to add, open and download attachments.
 */
public class SummaryFragment extends FilePickerFragment implements ISNotificationObserver, OnMapReadyCallback, AttachmentsAdapter.OnClickItemListener {

    public final static String TAG = "SummaryFragment";
    public static final String KEY_TASK_DATA = "TASK_DATA";
    public static final String KEY_TASK_STATUS = "TASK_STATUS";

    private static final List<Integer> Pending_Item_Types, Assigned_Item_Types, Scheduled_Item_Types, Complete_Item_Types;

    /**
     * Root view inflated in onCreateView; the bound section views are looked up inside it.
     */
    private View mView;
    /**
     * Host activity, cached in onCreate. Network callbacks post their UI work to it, and every
     * navigation call casts it to ClaimProgressActivity.
     */
    private AppCompatActivity mActivity;
    /**
     * Stays null until onMapReady runs, so updateMapView does nothing when a refresh arrives
     * before the map has loaded.
     */
    private GoogleMap mGoogleMap;
    private String selectedDate;


    private static final int ITEM_TYPE_DETAILS = 1, ITEM_TYPE_SEND = 0, ITEM_TYPE_ADD_APPOINTMENT = 2,
            ITEM_TYPE_APPOINTMENTS = 3,ITEM_TYPE_NOTES = 4, ITEM_TYPE_ATTACHMENTS = 5, ITEM_TYPE_ADJUSTERFORMS = 6, ITEM_TYPE_HOVER = 7, ITEM_TYPE_RESERVES = 8, ITEM_TYPE_EMPTY = -1;

    // item order of the summary list for each task status
    static {
        Pending_Item_Types = new ArrayList<>(Arrays.asList(ITEM_TYPE_SEND, ITEM_TYPE_DETAILS, ITEM_TYPE_NOTES,
                ITEM_TYPE_ADJUSTERFORMS, ITEM_TYPE_HOVER, ITEM_TYPE_ATTACHMENTS));
        Assigned_Item_Types = new ArrayList<>(Arrays.asList(ITEM_TYPE_SEND, ITEM_TYPE_DETAILS, ITEM_TYPE_ADD_APPOINTMENT,
                ITEM_TYPE_NOTES, ITEM_TYPE_ADJUSTERFORMS, ITEM_TYPE_HOVER, ITEM_TYPE_ATTACHMENTS, ITEM_TYPE_RESERVES));
        Scheduled_Item_Types = new ArrayList<>(Arrays.asList(ITEM_TYPE_SEND, ITEM_TYPE_DETAILS, ITEM_TYPE_ADD_APPOINTMENT,
                ITEM_TYPE_NOTES, ITEM_TYPE_ADJUSTERFORMS, ITEM_TYPE_HOVER, ITEM_TYPE_ATTACHMENTS, ITEM_TYPE_RESERVES));
        Complete_Item_Types = new ArrayList<>(Arrays.asList(ITEM_TYPE_SEND, ITEM_TYPE_DETAILS, ITEM_TYPE_APPOINTMENTS,
                ITEM_TYPE_NOTES, ITEM_TYPE_ADJUSTERFORMS, ITEM_TYPE_HOVER, ITEM_TYPE_ATTACHMENTS, ITEM_TYPE_RESERVES));
    }

    /**
     * These views are bound against mView in onCreateView, so no init method may run before that
     * binding.
     */
    @BindView(R.id.btn_route) Button btnRoute;
    @BindView(R.id.route_button_container) View mRouteButtonContainer;
    @BindView(R.id.button_container) View mBottomButtonContainer;
    @BindView(R.id.itemSend) View mViewItemSend;
    @BindView(R.id.itemDetail) View mViewItemDetail;
    @BindView(R.id.itemAppointment) View mViewItemAppointment;
    @BindView(R.id.itemNote) View mViewItemNote;
    @BindView(R.id.itemReserves) View mViewItemReserves;
    @BindView(R.id.itemAdjusterForms) View mViewItemAdjusterForms;
    @BindView(R.id.itemHover) View mViewItemHover;
    @BindView(R.id.itemAddAppointment) View mViewItemAddAppointment;
    @BindView(R.id.itemAttachment) View mViewItemAttachment;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.rl_show_street_view)RelativeLayout showStreetView;
    @BindView(R.id.tv_contact) TextView tvContact;

    /**
     * Notes whose comments are non-empty. initNotesItem rebuilds it on every refresh, and only its
     * size is shown.
     */
    private ArrayList<ISNoteDataModel> arrayNotes = new ArrayList<>();
    /**
     * Media from every note of the task, flattened into one list. initAttachmentsItem rebuilds it
     * on every refresh.
     */
    private ArrayList<ISMediaDataModel> arrayMedia  = new ArrayList<>();
    private SupportMapFragment mapFragment;

    /**
     * initAttachmentsItem creates a new instance each time it finds claim data. Downloads,
     * removals and completions all go to whichever instance is current.
     */
    private AttachmentsAdapter mAttachmentAdapter;
    List<View> fileViewList = new ArrayList<>();

    /**
     * Only the task id goes into the arguments. onCreate looks the task up again in
     * ISClaimManager, so the fragment works on the manager's current object and not necessarily on
     * the instance passed here.
     */
    public static SummaryFragment newInstance(ISTaskDataModel task) {

        SummaryFragment ret = new SummaryFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TASK_DATA, task.id);
        ret.setArguments(args);
        return ret;
    }

    /**
     * initArguments has to run here, before onCreateView, because initSummaryItems and
     * initBottomButton read mModelTask without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
        mActivity = (AppCompatActivity) getActivity();
    }

    /**
     * The work is posted to the UI thread because it changes views. getActivity is checked again
     * inside the runnable, since the fragment can detach between posting and running.
     */
    @Override
    public void claimListUpdated() {
        if (getActivity()==null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (mModelTask == null) return;
            // A task flagged isOutdated is replaced by a fresh lookup with the same id. A null
            // result means the task is gone, so the screen is left instead of refreshed.
            if (mModelTask.isOutdated) {
                mModelTask = ISClaimManager.sharedInstance().getTaskById(mModelTask.id);
            }
            if (getActivity()==null) return;
            if (mModelTask==null) {
                onBackPressAction();
            } else {
                refreshUI();
            }
        });
    }

    /**
     * Rebuilds everything that depends on the task's status: section visibility and content, the
     * map marker, the route button, and the toolbar colour from getColorStatus. Every successful
     * request and every claim-list update ends here.
     */
    private void refreshUI() {
        if (getActivity() == null) return;
        initSummaryItems();
        updateMapView();
        initBottomButton();

        ((ClaimProgressActivity)getActivity()).setToolbarColorTheme(mModelTask.getColorStatus());
    }

    /**
     * Binding must come first because every init method writes to bound views. The map is
     * requested last, and its marker is drawn later, in onMapReady.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_summary, container, false);
        bindButterKnife(this, mView);
        // Paired with removeObserver in onDestroy, so the fragment receives claim-list updates for
        // its whole life, not only while its view exists.
        ISNotificationWarden.getInstance().addObserver(this);

        initSummaryItems();
        initBottomButton();
        initMapItem();

        // Street view opens at the same point the map marker uses: the claim coordinates when
        // claim data exists, and the task's best coordinates otherwise.
        showStreetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity()==null) {
                    return;
                }
                ClaimProgressActivity activity = (ClaimProgressActivity) getActivity();
                activity.startStreetViewFragment(getLatLng(mModelTask));
            }
        });

        return mView;
    }

    @Override
    public void onDestroy() {
        ISNotificationWarden.getInstance().removeObserver(this);
        super.onDestroy();
    }

    /**
     * Whatever getTaskById returns for the stored id, including null, becomes mModelTask. Without
     * arguments the field is left untouched.
     */
    private void initArguments() {
        if (getArguments() != null) {
            String taskId = getArguments().getString(KEY_TASK_DATA);
            ISTaskDataModel dataModel = ISClaimManager.sharedInstance().getTaskById(taskId);
            mModelTask = dataModel;
        }
    }


    private void initMapItem() {

        FragmentManager fm = getChildFragmentManager();
        // A map fragment that survived in the child manager is reused instead of being added a
        // second time. getMapAsync is called for either one.
        mapFragment = (SupportMapFragment)fm.findFragmentById(R.id.map_container);
        if (mapFragment==null) {
            mapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map_container, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    /**
     * The map is cleared before the marker is added, so repeated refreshes leave exactly one
     * marker, and its icon follows the task's current status.
     */
    private void updateMapView() {
        if (mGoogleMap == null) {
            return;
        }
        mGoogleMap.clear();
        addAddressMarker(mGoogleMap, mModelTask);
    }

    /**
     * Keeps the map for later refreshes and turns off the map toolbar and the zoom buttons. It
     * then places the first marker, because updateMapView skipped any earlier refreshes.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);

        addAddressMarker(googleMap, mModelTask);
    }

    // add marker on a google map
    private void addAddressMarker(GoogleMap googleMap, ISTaskDataModel task) {
        LatLng latLng = getLatLng(task);
        String addressName = task.getAddress();

        // The marker title is the task address, and the camera centres on the same point.
        addMarkerOnMap(googleMap, latLng, addressName, task);
        setCameraOnMap(googleMap, latLng);
    }

    /**
     * Claim data wins whenever it exists. For example, a task with claim coordinates (a, b) and
     * best coordinates (c, d) yields (a, b); only a task without a claim data model yields (c, d).
     */
    private LatLng getLatLng(ISTaskDataModel task) {
        LatLng latLng;
        if(task.getClaimDataModel()==null){
            latLng = new LatLng(task.getBestCoordinates().fLatitude,task.getBestCoordinates().fLongitude);
        }else {
            latLng = new LatLng(task.getClaimDataModel().coordLocation.fLatitude,
                    task.getClaimDataModel().coordLocation.fLongitude);
        }
        return latLng;
    }

    // this method adds an address marker to our google instance's map.
    private Marker addMarkerOnMap(GoogleMap googleMap, LatLng coords, String addressName, ISTaskDataModel task) {
        MarkerOptions markerOptions = getCustomMarkerOptions(addressName, coords, task);
        return googleMap.addMarker(markerOptions);
    }
    /**
     * The icon is built from the drawable resource id returned by getIconStatus, so the marker
     * image depends on the task's status.
     */
    private MarkerOptions getCustomMarkerOptions(String addressName, LatLng coords, ISTaskDataModel task){

        return new MarkerOptions()
                .position(coords)
                .title(addressName)
                .icon(BitmapDescriptorFactory.fromResource(task.getIconStatus()));
    }
    private void setCameraOnMap(GoogleMap googleMap, LatLng coords) {
        moveCamera(googleMap, coords);
    }

    /**
     * A null map or point does nothing. Otherwise the camera jumps to the point at once and then
     * animates to zoom level 10.
     */
    private void moveCamera(GoogleMap googleMap, LatLng latlng) {
        if (googleMap == null || latlng == null) {
            return;
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(10));
    }




    /**
     * First sets which appointment and reserves rows are visible for the current status, then sets
     * the hover row and the first-contact line, and finally fills every section.
     */
    private void initSummaryItems() {

        switch (mModelTask.enumStatus) {
            // Pending tasks hide both appointment rows and the reserves row.
            case PENDING: {
                mViewItemAddAppointment.setVisibility(View.GONE);
                mViewItemAppointment.setVisibility(View.GONE);
                mViewItemReserves.setVisibility(View.GONE);
                break;
            }
            // The empty ASSIGNED block falls through to SCHEDULED, so both statuses share one
            // check. An appointment already set shows the appointment row; otherwise the
            // add-appointment row is shown.
            case ASSIGNED: {
            }
            case SCHEDULED: {
                if (mModelTask.isAppointmentSet()) {
                    mViewItemAddAppointment.setVisibility(View.GONE);
                    mViewItemAppointment.setVisibility(View.VISIBLE);
                } else {
                    mViewItemAddAppointment.setVisibility(View.VISIBLE);
                    mViewItemAppointment.setVisibility(View.GONE);
                }
                break;
            }
            // Every other status, for example EN_ROUTE, COMPLETED or FAILED, shows the appointment
            // row and hides the add row.
            default: {
                mViewItemAppointment.setVisibility(View.VISIBLE);
                mViewItemAddAppointment.setVisibility(View.GONE);
                break;
            }
        }

        // The hover row is hidden when the task's hover link reports that no link is available.
        if(!mModelTask.modelHoverLink.isLinkAvailable()) {
            mViewItemHover.setVisibility(View.GONE);
        }
        // With a first-contact date set, the line shows that date in black and loses its click
        // listener, so contact cannot be reported twice. Without one, the line shows a blue prompt
        // whose click starts the date picker, then the time picker, and finally ends in
        // didFirstContact.
        if (mModelTask.dateFirstContact !=null){
            tvContact.setText("First contact at: "+ISUtilsDate.getStringFromDateTimeWithFormat(
                    mModelTask.dateFirstContact, ISUtilsGeneral.ISEnumDateTimeFormat.MMddyyyy_hhmma.toString(),null)
            );
            tvContact.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
            tvContact.setOnClickListener(null);
        }else {
            tvContact.setText(getString(R.string.did_you_contact_this_insured));
            tvContact.setTextColor(ContextCompat.getColor(getActivity(),R.color.blue_button));
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promptDatePickerSelection();
                }
            });
        }
        // Sections are filled even when they are hidden, so content and listeners are already in
        // place if a later refresh makes them visible.
        initSendItem(mViewItemSend);
        initDetailsItem(mViewItemDetail, mModelTask);
        initAddAppointmentItem(mViewItemAddAppointment);
        initAppointmentItem(mViewItemAppointment, mModelTask);
        initNotesItem(mViewItemNote, mModelTask);
        initAdjusterForms(mViewItemAdjusterForms);
        initHoverItem(mViewItemHover);
        initReservesItem(mViewItemReserves);
        initAttachmentsItem(mViewItemAttachment,mModelTask);
    }

    /**
     * The button is unlocked first, so each refresh starts from an enabled button; only ASSIGNED
     * locks it. PENDING reads acknowledge, ASSIGNED and SCHEDULED read start route, EN_ROUTE reads
     * check in, ARRIVED reads check out, and DEPARTED reads complete inspection.
     */
    private void initBottomButton() {
        unlockButton();
        btnRoute.setVisibility(View.VISIBLE);
        if (mModelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.PENDING) {
            btnRoute.setText(R.string.acknowledge_assignment);

        }else if (mModelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.ASSIGNED) {
            btnRoute.setText(R.string.start_route);
            lockButton();

        }else if (mModelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.SCHEDULED) {
            btnRoute.setText(R.string.start_route);
        }else if (mModelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.EN_ROUTE) {
            btnRoute.setText(R.string.checkin);


        }else if (mModelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.ARRIVED) {
            btnRoute.setText(R.string.checkout);

        }else if (mModelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.DEPARTED) {
            btnRoute.setText(R.string.complete_inspection);

        }else if (mModelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.FAILED) {
            // FAILED removes the button from the layout. Any remaining status, such as COMPLETED,
            // only makes it invisible, so its space is kept.
            btnRoute.setVisibility(View.GONE);
        }  else {
            btnRoute.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The background drawable changes together with the enabled flag, so the button's look always
     * matches whether it can be pressed.
     */
    private void lockButton() {
        btnRoute.setEnabled(false);
        btnRoute.setBackgroundResource(R.drawable.drawable_route_disabled);
    }
    private void unlockButton() {
        btnRoute.setEnabled(true);
        btnRoute.setBackgroundResource(R.drawable.drawable_route_sel);
    }




    private int getItemType(int position) {
        switch (mModelTask.enumStatus) {
            case PENDING: {
                return Pending_Item_Types.get(position);
            }
            case ASSIGNED: {
            }
            case SCHEDULED: {
                if (mModelTask.isAppointmentSet()) {
                    return Complete_Item_Types.get(position);
                }
                return Assigned_Item_Types.get(position);
            }
            case EN_ROUTE: {
            }
            case ARRIVED: {
            }
            case DEPARTED: {
            }
            case COMPLETED: {
                return Complete_Item_Types.get(position);
            }
            default:
                return ITEM_TYPE_DETAILS;
        }
    }

    /**
     * Each lambda reads the contact phone or email from mModelTask when it is clicked, so it uses
     * the task as it stands at click time.
     */
    private void initSendItem(View view) {
        view.findViewById(R.id.id_send_call).setOnClickListener(v -> callPhone(mModelTask.getContactPhoneNumber()));
        view.findViewById(R.id.id_send_email).setOnClickListener(v -> sendEmail(mModelTask.getContactEmailAddress()));
        view.findViewById(R.id.id_send_message).setOnClickListener(v -> sendMessage(mModelTask.getContactPhoneNumber()));
    }

    /**
     * The parameter shadows the field of the same name. A null contact name shows as an empty
     * string. A null address clears the text and hides the address mark view.
     */
    private void initDetailsItem(View view, final ISTaskDataModel mModelTask) {
        TextView name = view.findViewById(R.id.id_name);
        TextView property = view.findViewById(R.id.id_property);
        TextView address = view.findViewById(R.id.id_address);


        name.setText(mModelTask.getContactName()==null ? "" : mModelTask.getContactName());
        property.setText(mModelTask.szDescription);

        if(mModelTask.getAddress()==null){
            address.setText("");
            view.findViewById(R.id.id_mark_address).setVisibility(View.GONE);
        }else {
            address.setText(mModelTask.getAddress());

        }

        view.setOnClickListener(v -> onItemClickDetail());
    }

    private void initAddAppointmentItem(View view) {
        view.setOnClickListener(v -> onItemClickAddAppointment());
    }

    /**
     * The date row shows the best start date, and the time row shows the best start and end times
     * joined by a hyphen. A click opens the appointment screen for that task.
     */
    private void initAppointmentItem(View view, final ISTaskDataModel mModelTask) {
        TextView date = view.findViewById(R.id.id_appointment_date);
        TextView time = view.findViewById(R.id.id_appointment_time);

        date.setText(mModelTask.getFormattedBestStartDateString());
        time.setText(mModelTask.getFormattedBestStartTimeString()+"-"+mModelTask.getFormattedBestEndTimeString());

        view.setOnClickListener(v -> onItemClickAppointments(mModelTask));
    }

    /**
     * Counts only notes whose comments are not the empty string. For example, three notes with one
     * empty comment show "Note: 2". Without claim data the method returns before setting a click
     * listener, so the row leaves its title unchanged and gets no listener.
     */
    private void initNotesItem(View view, final ISTaskDataModel mModelTask) {
        TextView titleNotes = view.findViewById(R.id.id_title_notes);

        if(mModelTask.getClaimDataModel()!=null){
            arrayNotes = new ArrayList<>();
            for(ISNoteDataModel model : mModelTask.arrayNotes){
                if(! model.szComments.equals("")){
                    arrayNotes.add(model);
                }
            }
            titleNotes.setText("Note: "+arrayNotes.size());
        }else {
            return;
        }
        view.setOnClickListener(v -> onItemClickNotes(mModelTask));
    }

    /**
     * Flattens the media of every note into one list. For example, notes holding 2 and 1 media
     * give 3 attachments. Without claim data it returns before creating an adapter.
     */
    private void initAttachmentsItem(View cell, final ISTaskDataModel mModelTask){

        RecyclerView mRecyclerView = (RecyclerView) cell.findViewById(R.id.file_attach_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        if(mModelTask.getClaimDataModel()!=null){
            arrayMedia = new ArrayList<>();
            for(ISNoteDataModel model : mModelTask.arrayNotes){
              for(ISMediaDataModel media: model.arrayMedia){
                  arrayMedia.add(media);
              }
            }
        }else {
            return;
        }
        // The adapter gets its own list, so items it adds or removes do not change arrayMedia.
        ArrayList<ISMediaDataModel> listForAdapter = new ArrayList<>();
        if (arrayMedia !=null) {
            for(ISMediaDataModel item: arrayMedia){
                listForAdapter.add(item);
            }
        }

        // The adapter is kept so that upload, download and removal callbacks can update the same
        // items shown here.
        mRecyclerView.setAdapter(mAttachmentAdapter = new AttachmentsAdapter(mRecyclerView, mActivity, listForAdapter, this));

    }

    private void initAdjusterForms(View view) {
        view.setOnClickListener(v -> onItemClickAdjustForms(mModelTask));
    }

    private void initHoverItem(View view) {
        view.setOnClickListener(v -> onItemClickHoverLink(mModelTask));
    }

    private void initReservesItem(View view) {
        view.setOnClickListener(v -> onItemClickReserves(mModelTask));
    }

    /**
     * Maps each status to its next step: PENDING asks to accept, SCHEDULED starts the route,
     * EN_ROUTE checks in, ARRIVED checks out, and DEPARTED completes. ASSIGNED does nothing
     * because initBottomButton disables the button. Every other status throws, and
     * initBottomButton hides the button for all of them.
     */
    @OnClick(R.id.btn_route)
    void onClickRoute() {

        switch (mModelTask.enumStatus){
            case PENDING: promptForAcceptTask();
                break;
            case ASSIGNED: //btnRoute should be disable
                break;
            case SCHEDULED: startRouteForTask();
                break;
            case EN_ROUTE: checkInTask();
                break;
            case ARRIVED:  checkOutTask();
                break;
            case DEPARTED: completeTask();
                break;
            // Unknown enum error
            default: throw new RuntimeException("Route Claim : Invalid Claim Status" + mModelTask.enumStatus.toString());
        }
    }

    /**
     * Shows a full-width dialog without a title that displays the claim number. Decline and accept
     * each close the dialog before sending their request.
     */
    private void promptForAcceptTask() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fragment_accept);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvClaimTitle = (TextView) dialog.findViewById(R.id.claim_title);
        TextView button_cancel = (TextView) dialog.findViewById(R.id.button_decline);
        TextView button_ok = (TextView) dialog.findViewById(R.id.button_accept);

        tvClaimTitle.setText(mModelTask.getClaimNumber());

        button_cancel.setOnClickListener(v -> mActivity.runOnUiThread(() -> {
            dialog.dismiss();
            declinePendingTask();
        }));
        button_ok.setOnClickListener(v -> mActivity.runOnUiThread(() -> {
            dialog.dismiss();
            acceptPendingTask();
        }));
        dialog.show();
    }

    /**
     * Reports the picked date as the first contact. On success, refreshUI redraws the contact line
     * from the task.
     */
    private void didFirstContact( Date dateFirstMeeting   ){
        progressBar(progressBar, true);
        ISClaimManager.sharedInstance().requestConfirmFirstContact(mModelTask, dateFirstMeeting, new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false);
                    refreshUI();

                });
            }

            @Override
            public void onError(final ISNetworkResponseDataModel responseDataModel) {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false);
                    // An empty error message produces a generic toast; otherwise the server's
                    // message is shown. Every request handler below follows the same rule.
                    if (responseDataModel.errorMessage.equals("")) {
                        MyApplication.getInstance().showToast("Sorry, we've encountered an error.");
                    } else {
                        MyApplication.getInstance().showToast(responseDataModel.errorMessage);
                    }
                });
            }
        });
    }

    /**
     * Moves the task to ASSIGNED. After the refresh, the button reads start route and stays
     * disabled.
     */
    private void acceptPendingTask() {
        progressBar(progressBar, true );
        ISClaimManager.sharedInstance().requestUpdateTaskStatus(mModelTask, ISUtilsGeneral.ISEnumTaskStatus.ASSIGNED, new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false );
                    refreshUI();
                });
            }
            @Override
            public void onError(final ISNetworkResponseDataModel responseDataModel) {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false );
                    if (responseDataModel.errorMessage.equals("")) { MyApplication.getInstance().showToast("Sorry, we've encountered an error."); }
                    else {  MyApplication.getInstance().showToast(responseDataModel.errorMessage); }
                });
            }
        });
    }

    /**
     * Declines with an empty reason string. On success, the screen is left through the activity's
     * back handling instead of being refreshed.
     */
    private void declinePendingTask() {
        progressBar(progressBar, true );
        ISClaimManager.sharedInstance().requestDeclineTask(mModelTask, "", new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false );
                    getActivity().onBackPressed();
                });
            }
            @Override
            public void onError(final ISNetworkResponseDataModel responseDataModel) {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar,false);
                    if (responseDataModel.errorMessage.equals("")) { MyApplication.getInstance().showToast("Sorry, we've encountered an error."); }
                    else {  MyApplication.getInstance().showToast(responseDataModel.errorMessage); }
                });
            }
        });
    }

    /**
     * A saved WAZE or GOOGLE_MAPS preference opens that app directly. With no saved preference, a
     * bottom sheet asks the user to choose. Because each open method saves its choice, the sheet
     * is shown only until the first app is picked.
     */
    private void promptForOpenNavigationApps() {
        ISUtilsGeneral.ISEnumSettingMapViewPreference pref = ISAppManager.sharedInstance().modelSettings.enumMapPreference;
        if (pref == ISUtilsGeneral.ISEnumSettingMapViewPreference.WAZE) {
            openWaze();
        } else if (pref == ISUtilsGeneral.ISEnumSettingMapViewPreference.GOOGLE_MAPS) {
            openGoogleMaps();
        } else {
            MapNavBottomSheetFragment bottomSheetFragment = new MapNavBottomSheetFragment();
            bottomSheetFragment.setListener(new MapNavBottomSheetFragment.MapNavBottomSheetFragmentListener() {
                @Override
                public void onPressedWaze(View view) { openWaze(); }

                @Override
                public void onPressedGoogleMaps(View view) { openGoogleMaps(); }

                @Override
                public void onPressedCancel(View view) { }
            });

            // Cancel does nothing, so no app opens and no preference is saved.
            bottomSheetFragment.show(getParentFragmentManager(), bottomSheetFragment.getTag());
        }
    }

    private void promptForContactConfirmation(Context ctx){
        // create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.confirmation);
        builder.setMessage(R.string.sure_to_delete_from_data);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // create the alert dialog and show it
        AlertDialog dialog = builder.create();
        dialog.show();
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnPositive.setTextColor(ContextCompat.getColor(ctx,R.color.colorPrimary));
        btnNegative.setTextColor(ContextCompat.getColor(ctx,R.color.colorPrimary));
    }
    /**
     * First step of reporting first contact. The picked date string is passed on to the time
     * picker, which completes the report.
     */
    private void promptDatePickerSelection() {
        PickerDateFragment.OnDateSelectedListener listener = new PickerDateFragment.OnDateSelectedListener() {
            @Override
            public void getDateSelected(String date) {
                promptTimePickerSelection(date);

            }
        };
        PickerDateFragment datePicker = new PickerDateFragment(  );
        datePicker.setDateSelectionListener( listener );
        datePicker.show(getParentFragmentManager(), "datePicker");
    }
    private void promptTimePickerSelection(String date){
        PickerTimeFragment.OnDateSelectedListener listener = new PickerTimeFragment.OnDateSelectedListener() {
            @Override
            public void getDateSelected(String time, String hour, String minute, String am) {
                // The date and time strings are joined with a space and parsed with the
                // MMddyyyy_hhmma format, so the two pickers must produce text that matches that
                // pattern together.
                String dateTime = date + " " + time;
                didFirstContact(ISUtilsDate.getDateTimeFromStringWithFormat(dateTime, ISUtilsGeneral.ISEnumDateTimeFormat.MMddyyyy_hhmma.toString(), null));

            }
        };
        PickerTimeFragment timePicker = new PickerTimeFragment(  );
        timePicker.setTimeSelectionListener( listener );
        timePicker.show(getParentFragmentManager(), "timePicker");

    }
    /**
     * The preference is saved before the task is checked, so it is stored even when a missing
     * claim data model stops the launch.
     */
    private void openWaze()     {
        ISAppManager appManager = ISAppManager.sharedInstance();
        ISAppManager.sharedInstance().modelSettings.enumMapPreference = ISUtilsGeneral.ISEnumSettingMapViewPreference.WAZE;
        appManager.saveToLocalStorage(getContext());

        try {
            ISClaimDataModel claimDataModel = mModelTask.getClaimDataModel();
            if (claimDataModel==null) {
                return;
            }
            double latitude = claimDataModel.coordLocation.fLatitude;
            double longitude = claimDataModel.coordLocation.fLongitude;
            // Uses the claim coordinates with navigate=yes, so navigation starts toward the claim
            // location.
            String url = "https://waze.com/ul?ll=" + latitude + "," + longitude + "&navigate=yes";
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            startActivity(intent);
        } catch ( ActivityNotFoundException ex  ) {
            // When no activity can open the link, the store page for Waze opens instead.
            Intent intent = new Intent(  Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
            startActivity(intent);
        }
    }
    /**
     * Same flow as openWaze, but it saves the Google Maps preference and launches a driving route.
     */
    private void openGoogleMaps() {
        ISAppManager appManager = ISAppManager.sharedInstance();
        ISAppManager.sharedInstance().modelSettings.enumMapPreference = ISUtilsGeneral.ISEnumSettingMapViewPreference.GOOGLE_MAPS;
        appManager.saveToLocalStorage(getContext());

        try {
            ISClaimDataModel claimDataModel = mModelTask.getClaimDataModel();
            if (claimDataModel==null) {
                return;
            }
            double latitude = claimDataModel.coordLocation.fLatitude;
            double longitude = claimDataModel.coordLocation.fLongitude;

            String url = "google.navigation:q="+latitude+","+longitude+"&mode=d";
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            // Limiting the intent to the Maps package means a device without that app throws
            // ActivityNotFoundException, which leads to the store page below.
            intent.setPackage("com.google.android.apps.maps");
            startActivity(intent);
        } catch ( ActivityNotFoundException ex  ) {
            Intent intent = new Intent(  Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
            startActivity(intent);
        }
    }

    /**
     * Moves the task to EN_ROUTE. Only after the refresh succeeds does it offer navigation, so the
     * button already reads check in when the navigation app opens.
     */
    private void startRouteForTask() {
        progressBar(progressBar, true );
        ISClaimManager.sharedInstance().requestUpdateTaskStatus(mModelTask, ISUtilsGeneral.ISEnumTaskStatus.EN_ROUTE, new ISNetworkManagerResponse() {
            @Override
            public void onComplete(final ISNetworkResponseDataModel responseModel) {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false );
                    refreshUI();
                    promptForOpenNavigationApps();
                });
            }
            @Override
            public void onError(final ISNetworkResponseDataModel responseDataModel) {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false );
                    if (responseDataModel.errorMessage.equals("")) { MyApplication.getInstance().showToast("Sorry, we've encountered an error."); }
                    else {  MyApplication.getInstance().showToast(responseDataModel.errorMessage); }
                });
            }
        });
    }
    /**
     * Moves the task to ARRIVED. The refresh changes the button to check out.
     */
    private void checkInTask() {

        progressBar(progressBar,true );

        ISClaimManager.sharedInstance().requestUpdateTaskStatus(mModelTask, ISUtilsGeneral.ISEnumTaskStatus.ARRIVED, new ISNetworkManagerResponse() {
            @Override
            public void onComplete(final ISNetworkResponseDataModel responseModel) {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false );
                    // should refresh task UI, not clear workspace
                    refreshUI();
                });
            }
            @Override
            public void onError(final ISNetworkResponseDataModel responseDataModel) {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false );
                    if (responseDataModel.errorMessage.equals("")) { MyApplication.getInstance().showToast("Sorry, we've encountered an error."); }
                    else {  MyApplication.getInstance().showToast(responseDataModel.errorMessage); }
                });
            }
        });
    }

    /**
     * Moves the task to DEPARTED. The refresh changes the button to complete inspection.
     */
    private void checkOutTask(  ) {

        progressBar(progressBar,true );
        ISClaimManager.sharedInstance().requestUpdateTaskStatus(mModelTask, ISUtilsGeneral.ISEnumTaskStatus.DEPARTED, new ISNetworkManagerResponse() {
            @Override
            public void onComplete(final ISNetworkResponseDataModel responseModel) {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false );
                    refreshUI();
                });
            }
            @Override
            public void onError(final ISNetworkResponseDataModel responseDataModel) {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false );
                    if (responseDataModel.errorMessage.equals("")) { MyApplication.getInstance().showToast("Sorry, we've encountered an error."); }
                    else {  MyApplication.getInstance().showToast(responseDataModel.errorMessage); }
                });
            }
        });
    }
    /**
     * Moves the task to COMPLETED. After the refresh, the button is invisible and the appointment
     * row is shown.
     */
    private void completeTask(  ) {
        progressBar(progressBar, true );
        ISClaimManager.sharedInstance().requestUpdateTaskStatus(mModelTask, ISUtilsGeneral.ISEnumTaskStatus.COMPLETED, new ISNetworkManagerResponse() {
            @Override
            public void onComplete(final ISNetworkResponseDataModel responseModel) {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false );

                    refreshUI();
                });

            }
            @Override
            public void onError(final ISNetworkResponseDataModel responseDataModel) {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false );
                    if (responseDataModel.errorMessage.equals("")) { MyApplication.getInstance().showToast("Sorry, we've encountered an error."); }
                    else {  MyApplication.getInstance().showToast(responseDataModel.errorMessage); }
                });
            }
        });
    }

    /**
     * A null or empty number shows a toast. ACTION_DIAL only opens the dialer with the number
     * filled in. A device without telephony does nothing and shows no message.
     */
    private void callPhone(String strPhone) {

        if(strPhone==null || strPhone.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.error_invalid_phone), Toast.LENGTH_SHORT).show();
        } else {
            PackageManager pm = getActivity().getPackageManager();
            if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + strPhone));
                startActivity(callIntent);
            }
       }
    }

    /**
     * Sends through a chooser, so the user picks the mail app. Having no app that handles the
     * intent shows a toast instead of crashing.
     */
    private void sendEmail(String strEmailAddress) {
        Log.i("Send email", "");
        String[] TO = {strEmailAddress};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            Log.i("SummaryFragment", "Finished sending email...");
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getContext(),
                "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The sms URI opens a messaging app with the contact number filled in.
     */
    private void sendMessage(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:"+phoneNumber));
        startActivity(intent);
    }

    private void onItemClickDetail(){
        ((ClaimProgressActivity)mActivity).startClaimDetailFragment(mModelTask);
    }

    /**
     * A FAILED task shows a toast instead of opening the appointment screen. This method passes
     * false to startAppointmentFragment, while the appointment row passes true.
     */
    private void onItemClickAddAppointment(){
        if (mModelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.FAILED){
            mActivity.runOnUiThread(() -> MyApplication.getInstance().showToast("The task status is failed. Please fix it first."));
        }else {
            ((ClaimProgressActivity)mActivity).startAppointmentFragment(false,mModelTask);
        }
    }
    private void onItemClickAppointments(ISTaskDataModel task){
        if (mModelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.FAILED){
            mActivity.runOnUiThread(() -> MyApplication.getInstance().showToast("The task status is failed. Please fix it first."));
        }else {
            ((ClaimProgressActivity)mActivity).startAppointmentFragment(true,task);
        }    }
    private void onItemClickNotes(ISTaskDataModel mModelTask){
        ((ClaimProgressActivity)mActivity).startNotesFragment(mModelTask);
    }
    private void onItemClickAdjustForms(ISTaskDataModel mModelTask) {
        ((ClaimProgressActivity)mActivity).startFormsListFragment(mModelTask);
    }
    /**
     * A null Android hover link does nothing. A link that no installed app can open only prints
     * the stack trace, and the user sees no message.
     */
    private void onItemClickHoverLink(ISTaskDataModel task){
        String link = task.modelHoverLink.szAndroidLink;
        if (link==null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData( Uri.parse( link ) );
            mActivity.startActivity(intent);
        }
        catch(ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }
    private void onItemClickReserves(ISTaskDataModel mModelTask) {
        ((ClaimProgressActivity)mActivity).startReservesFragment(mModelTask);
    }


    /**
     * Handle click on an attachment item
     *
     * @param pos  the position of current view
     * @param info thr data for the current view
     */
    @Override
    public void onClickItem(int pos, ISMediaDataModel info) {
       // Only attachments that already have a local file open. Remote-only items do nothing here
       // and need the download button first.
       if (info.isExistLocalFile()) {
            openAttachmentFile(info.getLocalFile());
        }
    }

    /**
     * Handle click on the remove item button of the attachment item
     *
     * @param pos  the position of the view that removed.
     * @param info the data for the removed view
     */
    @Override
    public void onClickRemoveItem(int pos, ISMediaDataModel info) {
        removeAttachment(pos);
    }

    /**
     * Handle click on the add item button of the attachment adapter
     */
    @Override
    public void onClickAddItem() {
        // Delegates to the superclass's attachment picker.
        addAttachment( 1 );
    }
    /**
     * Handle click on the download button to start download the media item
     *
     * @param pos  the position of the view that needs to download
     * @param info the data of the item to download.
     */
    @Override
    public void onClickStartDownload(int pos, final ISMediaDataModel info) {
       // The superclass performs the download and reports back through completedDownload.
       downloadMedia( info );
    }


    /**
     * adds an attachment for the given media to the scrollable attachment view
     *
     * @param info the media to add
     */
    private void addFileView(ISMediaDataModel info) {
        mAttachmentAdapter.addAttachment(info);
    }
    private void removeLastView() {
        mAttachmentAdapter.removeLastAttachment();
    }

    /**
     * Removal works by adapter position, so pos must match the adapter's current list.
     */
    private void removeFileViewItem(int pos) { mAttachmentAdapter.removeAttachment(pos); }
    /**
     * shows or hides the progress bar
     * @param isShowing a boolean value to determin whether to show the progress bar
     */
    @Override
    protected void progressBarShow(boolean isShowing) {
        // Sends the superclass's progress requests to this layout's progress bar.
        progressBar(progressBar, isShowing);
    }
    /**
     * a override method execute completion block after finished add photo api
     * @param media  a media object which has downloading link in it
     */
    @Override
    protected void completedUploadAndResponse(ISMediaDataModel media) {
        // Attach the uploaded media to a new note of the current task.
        ISNoteDataModel modelNote = new ISNoteDataModel();
        // Each uploaded media item becomes a new note that holds only that item.
        modelNote.arrayMedia.add(media);

        // On success, refreshUI rebuilds the attachment list from the task's notes, so the new
        // note's media appears. The progress bar is hidden on both success and error.
        ISClaimManager.sharedInstance().requestAddNoteForTask(mModelTask, modelNote, new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                mActivity.runOnUiThread(() -> {

                    progressBar(progressBar, false);
                    refreshUI();
                });
            }

            @Override
            public void onError(final ISNetworkResponseDataModel responseModel) {
                mActivity.runOnUiThread(() -> {
                    progressBar(progressBar, false);
                    if (responseModel.errorMessage.equals("")) { MyApplication.getInstance().showToast("Sorry, we've encountered an error.");  }
                    else {  MyApplication.getInstance().showToast(responseModel.errorMessage); }
                });
            }
        });
    }

    /**
     * an override method execute completion block after finished add multiphoto api
     * @param mediaList   a media Array object which has downloading link in it
     */
    @Override
    protected void completeUploadMultiPhotosAndResponse(ArrayList<ISMediaDataModel> mediaList  ) {
    }

    /**
     * a method execute completion block after finished downloading a media item
     * @param media   a media object which has downloaded
     */
    @Override
    protected void completedDownload(ISMediaDataModel media) {
         // The adapter finds the downloaded item by mediaId, not by position, so the lookup still
         // works if the list order has changed.
         mAttachmentAdapter.completeDownload(media.mediaId);

    }



    /**
     * Removes the item only from the adapter list; no request is sent from here.
     */
    private void removeAttachment(final int index){
        removeFileViewItem(index);
    }

    }
