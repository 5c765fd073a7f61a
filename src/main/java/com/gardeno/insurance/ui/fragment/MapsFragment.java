/*
 * Shows the user's open tasks as clustered markers on a Google Map and lets the user move a task
 * to its next status from the panel opened by tapping a marker. reloadData asks ISClaimManager for
 * tasks matching the shared modelFilter, narrows them to a fixed set of statuses and stores them
 * in arrayTasks. addAllItemsOnMap then rebuilds the cluster items and moves the camera. The map
 * arrives asynchronously in onMapReady, which creates the ClusterManager; until then
 * addAllItemsOnMap does nothing and the tasks wait in arrayTasks. Each successful status change,
 * filter search or filter clear sets isStatusUpdated before reloading, so the following redraw
 * keeps the user's current camera view.
 */
package com.gardeno.insurance.ui.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISClaimDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskFilterOptionDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationObserver;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationWarden;
import com.gardeno.insurance.models.MapMarkerItem;
import com.gardeno.insurance.tools.AnimationUtils;
import com.gardeno.insurance.tools.BusProvider;
import com.gardeno.insurance.tools.locationutil.LocationManagerService;
import com.gardeno.insurance.ui.activity.ClaimProgressActivity;
import com.gardeno.insurance.ui.activity.MainActivity;
import com.gardeno.insurance.ui.adapter.CustomInfoWindowAdapter;
import com.gardeno.insurance.ui.custom.CostumeDatePicker;
import com.gardeno.insurance.ui.custom.MyClusterRenderer;
import com.gardeno.insurance.ui.fragment.dialogs.ISTaskFilterPopupDialogFragment;
import com.utils.myutils.DebugMessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the bus and as a notification observer, and serves as the map-ready callback,
 * the marker click listener, the filter dialog listener and a generic click listener.
 */
public class MapsFragment extends BaseFragment  implements ISNotificationObserver, OnMapReadyCallback, GoogleMap.OnMarkerClickListener, ISTaskFilterPopupDialogFragment.onFilterPopupDialogListener, View.OnClickListener {


    /**
     * Stays null until onMapReady, and addAllItemsOnMap uses that null to tell whether the map is
     * ready to receive items.
     */
    private ClusterManager<MapMarkerItem> mClusterManager;
    /**
     * Assigned only in onMapReady; every camera helper that receives this field assumes the map
     * has already arrived.
     */
    private GoogleMap googleMap;
    /**
     * Captured in onCreate and used by the accept and decline paths for the dialog and for
     * runOnUiThread; the other status callbacks call getActivity() instead and return when it is
     * null.
     */
    private AppCompatActivity mActivity;
    private CostumeDatePicker datePickerFragment;
    /**
     * Maps a rendered Marker back to its MapMarkerItem; onMarkerClick uses its cache to tell a
     * single-task marker apart from a cluster marker.
     */
    private MyClusterRenderer<MapMarkerItem> clusterRenderer;
    /**
     * Created in onCreateView and given the renderer in initClusterManager, so it must exist
     * before onMapReady runs.
     */
    private CustomInfoWindowAdapter infoWindowAdapter;
    public static final String TAG = "MapsFragment";
    @BindView(R.id.infoWindowContainer)
    RelativeLayout mapContainer;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Replaced as a whole on every reloadData and read later by the runnable in addAllItemsOnMap,
     * which turns each task into one marker item.
     */
    private ArrayList<ISTaskDataModel> arrayTasks = new ArrayList<>();
    // Set after a status or filter change so the camera is not re-fitted to the markers
    private boolean isStatusUpdated = false;

    public MapsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        BusProvider.getInstance().register(this);
        // Assumes the host activity is an AppCompatActivity; any other host throws
        // ClassCastException here.
        mActivity = (AppCompatActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_layout_maps, container, false);
        // The info item layout is inflated without a parent and handed to the adapter as its view.
        infoWindowAdapter = new CustomInfoWindowAdapter(inflater.inflate(R.layout.map_info_item_in_progress, null));
        bindButterKnife(this, rootView);
        // Makes claimListUpdated fire when the claim list changes; the matching removeObserver
        // call is in onDestroy.
        ISNotificationWarden.getInstance().addObserver(this);
        // On first creation the map is not ready yet, so this call only fills arrayTasks; the
        // markers appear once onMapReady calls addAllItemsOnMap.
        reloadData();
        return rootView;
    }

    private void reloadData() {
        arrayTasks = new ArrayList<>();

        // Uses the filter held on the ISClaimManager singleton, the same object the filter dialog
        // edits and the did* callbacks replace.
        ArrayList<ISTaskDataModel> alTasks = ISClaimManager.sharedInstance().getTaskByFilterOptions(ISClaimManager.sharedInstance().modelFilter);

        // Statuses kept on the map; COMPLETED, the status that completeTask requests, is not among
        // them.
        ISUtilsGeneral.ISEnumTaskStatus[] filterTaskArray = new ISUtilsGeneral.ISEnumTaskStatus[]{
                ISUtilsGeneral.ISEnumTaskStatus.PENDING, ISUtilsGeneral.ISEnumTaskStatus.ASSIGNED,
                ISUtilsGeneral.ISEnumTaskStatus.SCHEDULED, ISUtilsGeneral.ISEnumTaskStatus.EN_ROUTE,
                ISUtilsGeneral.ISEnumTaskStatus.ARRIVED, ISUtilsGeneral.ISEnumTaskStatus.DEPARTED,
                ISUtilsGeneral.ISEnumTaskStatus.FAILED
        };

        arrayTasks = ISClaimManager.sharedInstance().filterTaskFrom(alTasks, filterTaskArray);

        addAllItemsOnMap();
    }

    @Override
    public void claimListUpdated() {
        // Returns when the fragment is detached, because there is no activity to post the reload
        // to.
        if (getActivity() == null) {
            return;
        }
        // The notification may come from any thread, so the reload is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Any view that uses this fragment as its click listener triggers a full rebuild of the
        // markers and a camera fit.
        addAllItemsOnMap();
    }

    /* This method is called when the activity is created. */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initializing Fragment from our container in layout
        // Then get Asynchronously the GoogleMap view using getMapAsync()
        FragmentManager fm = getChildFragmentManager();
        // Looks in the same container that is bound as mapContainer, whose height later sets the
        // marker offset.
        SupportMapFragment fragment = (SupportMapFragment) fm.findFragmentById(R.id.infoWindowContainer);
        // The map fragment is only created when none exists yet. A restored child fragment is
        // reused, and in both cases the map is requested so onMapReady runs.
        if (fragment == null) {
            fragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.infoWindowContainer, fragment).commit();
        }

        //Async listener
        fragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        //Disable the map toolbar
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(true);

        // Together with onMarkerClick returning true, this replaces the map's default marker
        // behaviour of centering the camera and showing an info window.
        googleMap.setOnMarkerClickListener(this);

        // The device position is used only when both its latitude and longitude are non-zero.
        if (LocationManagerService.currentLocation.latitude != 0 && LocationManagerService.currentLocation.longitude != 0) {
            // Initial view of the device position at zoom 13; the animation started by
            // addAllItemsOnMap right after may replace it.
            moveCameraOnMarker(googleMap, LocationManagerService.currentLocation);
        }

        // Must come before addAllItemsOnMap, which does nothing while mClusterManager is null.
        initClusterManager(googleMap);
        // Each call clears and re-adds every item, so reaching it more than once, here and from
        // initClusterManager, still leaves one marker per task.
        addAllItemsOnMap();

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }
        });
    }

    private void initClusterManager(GoogleMap googleMap) {
        // The manager and its renderer both work on this map; the renderer is shared with the info
        // window adapter so both see the same markers.
        mClusterManager = new ClusterManager<>(getContext(), googleMap);
        clusterRenderer = new MyClusterRenderer<>(getContext(), googleMap, mClusterManager);
        infoWindowAdapter.setClusterRenderer(clusterRenderer);
        mClusterManager.setRenderer(clusterRenderer);
        // ClusterManager acts as the camera idle listener and reclusters the items when the camera
        // settles after a zoom.
        googleMap.setOnCameraIdleListener(mClusterManager);

        // If the renderer reports no cached markers, the items are loaded now instead of waiting
        // for the next reload.
        if (clusterRenderer.getMarkerCacheSize() <= 0) {
            addAllItemsOnMap();
        }
    }

    private void addAllItemsOnMap() {
        // Returns when the fragment is detached, so reloads that arrive then are dropped.
        if (getActivity() == null) {
            return;
        }

        // runOnUiThread runs the block at once when already on the UI thread, otherwise it posts
        // it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Until the map is ready this block does nothing; the tasks stay in arrayTasks for
                // the call in onMapReady.
                if (mClusterManager != null) {
                    // Clearing first keeps the map in step with arrayTasks; without it, earlier
                    // tasks would remain as duplicate or stale markers.
                    mClusterManager.clearItems();
                    List<MapMarkerItem> mapItems = new ArrayList<>();
                    for (ISTaskDataModel model : arrayTasks) {
                        mapItems.add(new MapMarkerItem(model));
                    }
                    // Camera choice: with tasks it fits them; with no tasks but a non-zero device
                    // position it zooms to 13 on that position; with neither it animates to a
                    // fixed point at zoom 10.
                    if (!mapItems.isEmpty()) {
                        mClusterManager.addItems(mapItems);
                        moveCameraBounds(googleMap, mapItems);

                    } else if (LocationManagerService.currentLocation.latitude != 0 && LocationManagerService.currentLocation.longitude != 0) {
                        moveCameraOnMarker(googleMap, LocationManagerService.currentLocation);
                    }else{
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(39.923831, -83.032842), 10);
                        googleMap.animateCamera(cameraUpdate);
                    }
                    // Added items are not drawn until cluster() runs.
                    mClusterManager.cluster();
                }
            }
        });
    }

    /**
     * With one item it zooms to 13 on that item. With more it fits all their positions inside a
     * 100 px padding, unless isStatusUpdated is set; that flag is then cleared so only the first
     * redraw after a change keeps the view.
     */
    private void moveCameraBounds(GoogleMap googleMap, List<MapMarkerItem> mapItems) {
        DebugMessageUtils.logD("moveCameraBounds");
        if (mapItems != null && mapItems.size() > 0) {
            if (mapItems.size() == 1) {
                moveCameraOnMarker(googleMap, mapItems.get(0).getPosition());
            } else {


                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                for (MapMarkerItem item : mapItems) {
                    try {
                        // An item whose position throws is logged and left out of the bounds; the
                        // rest are still included.
                        builder.include(item.getPosition());
                    } catch (Exception excpt) {
                        excpt.printStackTrace();
                    }
                }

                final LatLngBounds bounds = builder.build();

                // A reload that follows a status or filter change keeps the current view instead
                // of jumping to the new bounds.
                if (!isStatusUpdated){
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                }
                isStatusUpdated = false;
                mClusterManager.cluster();
            }
        }
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // A cache hit means a single task marker; a miss is treated as a cluster marker, and the
        // map zooms to 13 on its position so the cluster splits.
        if (clusterRenderer.getItemFromMarkerCache(marker)!= null){
            ISTaskDataModel taskModel = clusterRenderer.getItemFromMarkerCache(marker).getModelTask();
            // The offset uses the container height, so the marker ends up in the lower part of the
            // map, below where the info panel is shown.
            moveCameraOnMarkerBottom(googleMap, marker.getPosition(), mapContainer.getHeight());
            showCustomInfoWindowView(taskModel);
        }else{
            moveCameraOnMarker(googleMap, marker.getPosition());
            Log.d("appDebug","Zooming Marker Count");
        }
        // Returning true consumes the click so the map does not run its default behaviour.
        return true;
    }

    // To Move camera to Specific LatLing
    private void moveCameraOnMarker(GoogleMap googleMap, LatLng currentLocation) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 13));
    }

    /**
     * Example: the marker is at screen y 800 and the container is 901 px tall; 901 / 3 is 300 in
     * integer division, so the camera centres on the point at y 500 and the marker sits 300 px
     * below the centre. The returned point is not used by onMarkerClick.
     */
    private Point moveCameraOnMarkerBottom(GoogleMap googleMap, LatLng currentLocation, int heightOfInfoView) {

        //Get the screen projection for the GoogleMap object:
        Projection projection = googleMap.getProjection();

        //Convert the LatLng position to a Point on the screen (remember, in pixels):
        //Offset the y coordinate by a third of the height of the InfoView:
        Point markerLocation = projection.toScreenLocation(currentLocation);
        markerLocation = new Point(markerLocation.x, markerLocation.y - heightOfInfoView / 3);

        //Now, convert the new Point back to a LatLng object with the projection:
        currentLocation = projection.fromScreenLocation(markerLocation);

        //Move the map to the new position, keeping the current zoom:

        CameraPosition currentCameraPosition = googleMap.getCameraPosition();

        // Only the target and zoom are set, so the bearing and tilt take the builder's defaults of
        // zero.
        CameraPosition newCameraPosition = new CameraPosition.Builder()
                .target(currentLocation)
                .zoom(currentCameraPosition.zoom)
                .build();


        // A 100 ms animation with no completion callback.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition), 100, null);

        return markerLocation;
    }

    // Custom InfoWindow
    private void showCustomInfoWindowView(ISTaskDataModel taskItem) {

        // A null task opens no panel.
        if (taskItem != null) {
            InfoWindowFragment fragment = new InfoWindowFragment();
            fragment.setTaskItem(taskItem);

            // Assumes the host is a MainActivity, which is the one that shows the panel fragment.
            MainActivity activity = (MainActivity) getActivity();
            activity.startInfoWindowFragment(fragment);

            // The panel hands back the task when its route button is pressed, and
            // clickedRouteButton chooses the next step.
            fragment.setOnRouteListener(new InfoWindowFragment.RouteLisnter() {

                @Override
                public void onRouteButton(ISTaskDataModel taskItem) {
                    clickedRouteButton(taskItem);
                }
            });
        }
    }

    /**
     * Moves the task one step forward: PENDING asks to accept or decline, ASSIGNED opens
     * scheduling, SCHEDULED goes to EN_ROUTE and starts navigation, EN_ROUTE goes to ARRIVED,
     * ARRIVED goes to DEPARTED, and DEPARTED goes to COMPLETED; any other status, FAILED included,
     * does nothing.
     */
    private void clickedRouteButton(ISTaskDataModel taskItem) {
        if (taskItem.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.PENDING) {
            promptForAcceptTask(taskItem);

        } else if (taskItem.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.ASSIGNED) {
            scheduleTask(taskItem);
        } else if (taskItem.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.SCHEDULED) {
            startRouteForTask(taskItem);
        } else if (taskItem.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.EN_ROUTE) {
            checkInTask(taskItem);
        } else if (taskItem.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.ARRIVED) {
            checkOutTask(taskItem);
        } else if (taskItem.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.DEPARTED) {
            completeTask(taskItem);
        }
    }

    private void promptForAcceptTask(final ISTaskDataModel modelTask) {
        // A title-less dialog that fills the width and wraps its content height.
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fragment_accept);
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);

        final TextView title = (TextView) dialog.findViewById(R.id.claim_title);
        final TextView declineButton = (TextView) dialog.findViewById(R.id.button_decline);
        final TextView acceptButton = (TextView) dialog.findViewById(R.id.button_accept);

        // The dialog title shows the task's claim number.
        title.setText(modelTask.getClaimNumber());
        // Each button dismisses the dialog before sending its request, so the dialog closes at
        // once rather than waiting for the network.
        declineButton.setOnClickListener(v -> mActivity.runOnUiThread(() -> {
            dialog.dismiss();
            declinePendingTask(modelTask);
        }));
        acceptButton.setOnClickListener(v -> mActivity.runOnUiThread(() -> {
            dialog.dismiss();
            acceptPendingTask(modelTask);
        }));
        dialog.show();
    }

    private void acceptPendingTask(ISTaskDataModel taskDataModel) {
        // The progress bar stays visible until one of the two callbacks hides it.
        progressBar(progressBar, true);
        ISClaimManager.sharedInstance().requestUpdateTaskStatus(
                taskDataModel, ISUtilsGeneral.ISEnumTaskStatus.ASSIGNED, new ISNetworkManagerResponse() {

                    @Override
                    public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                        // The flag is set before reloadData so the redraw keeps the current camera
                        // view.
                        mActivity.runOnUiThread(() -> {
                            isStatusUpdated = true;
                            progressBar(progressBar, false);
                            reloadData();
                        });
                    }

                    @Override
                    public void onError(ISNetworkResponseDataModel responseDataModel) {
                        mActivity.runOnUiThread(() -> {
                            progressBar(progressBar, false);

                            // An empty server message falls back to a generic toast; otherwise the
                            // server's text is shown.
                            if (responseDataModel.errorMessage.equals("")) {
                                MyApplication.getInstance().showToast("Sorry, we've encountered an error.");

                            } else {

                                MyApplication.getInstance().showToast(responseDataModel.errorMessage);
                            }
                        });
                    }
                }
        );
    }

    private void declinePendingTask(ISTaskDataModel modelTask) {
        progressBar(progressBar, true);
        // Sends the decline with an empty string as its second argument; the outcome is handled
        // the same way as an accept.
        ISClaimManager.sharedInstance().requestDeclineTask(
                modelTask, "", new ISNetworkManagerResponse() {

                    @Override
                    public void onComplete(ISNetworkResponseDataModel responseDataModel) {

                        mActivity.runOnUiThread(() -> {
                            isStatusUpdated = true;
                            progressBar(progressBar, false);
                            reloadData();
                        });
                    }

                    @Override
                    public void onError(ISNetworkResponseDataModel responseDataModel) {
                        mActivity.runOnUiThread(() -> {
                            progressBar(progressBar, false);

                            if (responseDataModel.errorMessage.equals("")) {
                                MyApplication.getInstance().showToast("Sorry, we've encountered an error.");

                            } else {

                                MyApplication.getInstance().showToast(responseDataModel.errorMessage);
                            }
                        });
                    }
                }
        );
    }

    private void scheduleTask(ISTaskDataModel taskItem) {
        // A null intent means nothing is launched.
        Intent intent = ClaimProgressActivity.getNewIntent(getActivity(), taskItem, true);

        // The handler uses the calling thread's looper, here the UI thread, and launches the
        // animated activity 10 ms later with request code 20004.
        if (intent != null)
            new Handler().postDelayed(
                    () -> AnimationUtils.startActivityWithAnimation(getActivity(), null, intent, 20004), 10);
    }

    /**
     * Once the EN_ROUTE update succeeds, the map reloads and navigation to the claim location
     * starts; on failure, navigation is not started.
     */
    private void startRouteForTask(final ISTaskDataModel task) {
        progressBar(progressBar, true);
        ISClaimManager.sharedInstance().requestUpdateTaskStatus(
                task, ISUtilsGeneral.ISEnumTaskStatus.EN_ROUTE, new ISNetworkManagerResponse() {

                    @Override
                    public void onComplete(ISNetworkResponseDataModel responseDataModel) {

                        // Unlike the accept and decline callbacks, the result is dropped when the
                        // fragment is no longer attached.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isStatusUpdated = true;
                                progressBar(progressBar, false);
                                reloadData();
                                openWaze(task);
                            }
                        });
                    }

                    @Override
                    public void onError(final ISNetworkResponseDataModel responseDataModel) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar(progressBar, false);
                                // A null or empty message both lead to the generic toast.
                                if (responseDataModel.errorMessage != null && !responseDataModel.errorMessage.equals("")) {
                                    MyApplication.getInstance().showToast(responseDataModel.errorMessage);
                                } else {
                                    MyApplication.getInstance().showToast("Sorry, we've encountered an error");
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Sets the task to ARRIVED, then reloads on success or shows a toast on failure, as
     * startRouteForTask does but without navigation.
     */
    private void checkInTask(final ISTaskDataModel task) {
        progressBar(progressBar, true);
        ISClaimManager.sharedInstance().requestUpdateTaskStatus(
                task, ISUtilsGeneral.ISEnumTaskStatus.ARRIVED, new ISNetworkManagerResponse() {

                    @Override
                    public void onComplete(ISNetworkResponseDataModel responseDataModel) {

                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isStatusUpdated = true;
                                progressBar(progressBar, false);
                                reloadData();
                            }
                        });
                    }

                    @Override
                    public void onError(final ISNetworkResponseDataModel responseDataModel) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar(progressBar, false);
                                if (responseDataModel.errorMessage != null && !responseDataModel.errorMessage.equals("")) {
                                    MyApplication.getInstance().showToast(responseDataModel.errorMessage);
                                } else {
                                    MyApplication.getInstance().showToast("Sorry, we've encountered an error");
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Sets the task to DEPARTED with the same success and error handling as checkInTask.
     */
    private void checkOutTask(final ISTaskDataModel task) {
        progressBar(progressBar, true);
        ISClaimManager.sharedInstance().requestUpdateTaskStatus(
                task, ISUtilsGeneral.ISEnumTaskStatus.DEPARTED, new ISNetworkManagerResponse() {

                    @Override
                    public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isStatusUpdated = true;
                                progressBar(progressBar, false);
                                reloadData();
                            }
                        });

                    }

                    @Override
                    public void onError(final ISNetworkResponseDataModel responseDataModel) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar(progressBar, false);
                                if (responseDataModel.errorMessage != null && !responseDataModel.errorMessage.equals("")) {
                                    MyApplication.getInstance().showToast(responseDataModel.errorMessage);
                                } else {
                                    MyApplication.getInstance().showToast("Sorry, we've encountered an error");
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Sets the task to COMPLETED; on success the reload applies the status list in reloadData,
     * which does not include COMPLETED.
     */
    private void completeTask(final ISTaskDataModel task) {
        progressBar(progressBar, true);
        ISClaimManager.sharedInstance().requestUpdateTaskStatus(
                task, ISUtilsGeneral.ISEnumTaskStatus.COMPLETED, new ISNetworkManagerResponse() {
                    @Override
                    public void onComplete(ISNetworkResponseDataModel responseDataModel) {

                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isStatusUpdated = true;
                                progressBar(progressBar, false);
                                reloadData();
                            }
                        });

                    }

                    @Override
                    public void onError(final ISNetworkResponseDataModel responseDataModel) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar(progressBar, false);
                                if (responseDataModel.errorMessage != null && !responseDataModel.errorMessage.equals("")) {
                                    MyApplication.getInstance().showToast(responseDataModel.errorMessage);
                                } else {
                                    MyApplication.getInstance().showToast("Sorry, we've encountered an error");
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * A task with no claim model does nothing. If no app can handle the navigation link, the Waze
     * store page is opened instead.
     */
    private void openWaze(ISTaskDataModel task) {

        //Navigate to the claim location with Waze; open its store page if nothing can handle the link
        try {
            ISClaimDataModel claimModel = task.getClaimDataModel();

            if(claimModel == null){
                return;
            }
            // The coordinates are joined with Java's default number text; for example 12.5 and
            // -3.25 give ll=12.5,-3.25.
            String googleMapURI = "https://waze.com/ul?ll="+claimModel.coordLocation.fLatitude+","+claimModel.coordLocation.fLongitude+"&navigate=yes";

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleMapURI));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.waze")));
        }
    }

    // Filter Pop Up
    public void showFilterPopupDialog(){
        // Uses the parent fragment manager; any dialog already shown under the same tag is removed
        // first, so only one is ever open.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("ISTaskFilterPopupDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        // Putting the transaction on the back stack means Back closes the dialog.
        ft.addToBackStack(null);

        ISTaskFilterPopupDialogFragment filterPopupDialogFragment = new ISTaskFilterPopupDialogFragment();
        // The dialog reports its result through the did* methods below.
        filterPopupDialogFragment.mFilterListener = this;
        // Opens with the current shared filter, in its map mode.
        filterPopupDialogFragment.setData(ISClaimManager.sharedInstance().modelFilter, ISUtilsGeneral.ISTaskFilterPopupFor.MAP);

        filterPopupDialogFragment.show(ft, "ISTaskFilterPopupDialogFragment");
    }

    @Override
    public void didTaskFilterPopupClearClick() {
        // Clearing installs a fresh default filter; the flag keeps the camera where it is during
        // the reload.
        isStatusUpdated = true;
        ISClaimManager.sharedInstance().modelFilter = new ISTaskFilterOptionDataModel();
        reloadData();
    }

    /**
     * Closing leaves the filter and the markers as they were.
     */
    @Override
    public void didTaskFilterPopupCloseClick() {

    }

    @Override
    public void didTaskFilterPopupSearchClick(ISTaskFilterOptionDataModel model) {
        isStatusUpdated = true;
        // Stored on the shared singleton, so later reloads, including ones from claimListUpdated,
        // keep applying it.
        ISClaimManager.sharedInstance().modelFilter = model;
        reloadData();
    }

    @Override
    public void onResume() {
        DebugMessageUtils.logD("JobsFragment onResume");
        super.onResume();

    }

    @Override
    public void onDestroy() {
        DebugMessageUtils.logD("JobsFragment onDestroy");
        // Undoes the bus registration from onCreate and the observer registration from
        // onCreateView before the fragment goes away.
        BusProvider.getInstance().unregister(this);
        ISNotificationWarden.getInstance().removeObserver(this);

        super.onDestroy();
    }
}
