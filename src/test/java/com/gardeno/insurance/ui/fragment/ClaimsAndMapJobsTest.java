/*
 * Exercises the claims list and map tabs of MainActivity, and the route sheet of
 * ClaimProgressActivity, against default test data extended with three more tasks. data() clones
 * the first task into tasks 7 to 9 with their own ids, claim numbers, statuses, coordinates and
 * start times. open() signs in, waits for five listed claims and drains the pending
 * location-permission intent. The helpers read claim numbers from the list adapter, tap inside
 * rows with real touch events, read map markers by title and press a marker's route button.
 * serverStatus reads back what the server stored, so each step in the UI is also checked on the
 * server.
 */
package com.gardeno.insurance.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardeno.insurance.AppTestCase;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.appmanager.ISAppManager;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskFilterOptionDataModel;
import com.gardeno.insurance.tools.locationutil.LocationManagerService;
import com.gardeno.insurance.ui.activity.ClaimProgressActivity;
import com.gardeno.insurance.ui.activity.MainActivity;
import com.gardeno.insurance.ui.adapter.ClaimsRecyclerAdapter;
import com.gardeno.insurance.ui.fragment.dialogs.ISTaskFilterPopupDialogFragment;
import com.gardeno.insurance.ui.fragment.dialogs.MapNavBottomSheetFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Claims tab, filter and sort, map tab, status steps from the map, navigation sheet. */
public class ClaimsAndMapJobsTest extends AppTestCase {
    /**
     * Id prefix: appending one digit gives a full task id, as ID + 7 does for the added pending
     * task.
     */
    private static final String ID = "5f1e0000000000000000000";
    /**
     * Set by open(); claims() returns an empty list while this is null, so waits can poll before
     * sign-in finishes.
     */
    private MainActivity main;

    /** Adds a pending task 7 and scheduled tasks 8 and 9 for the adjuster to the test data. */
    @Override
    protected JsonObject data() {
        JsonObject data = super.data();
        JsonArray tasks = data.getAsJsonArray("tasks");
        // All three clones start from tasks[0] and keep its other fields; only what task()
        // overrides differs. Task 7 gets no start date, which is why date sorting puts it last.
        tasks.add(task(tasks.get(0).getAsJsonObject(), 7, "Pending", -96.6989, 33.0198, null));
        tasks.add(task(tasks.get(0).getAsJsonObject(), 8, "Scheduled", -97.3308, 32.7555, "2024-05-03T10:00:00.000Z"));
        tasks.add(task(tasks.get(0).getAsJsonObject(), 9, "Scheduled", -97.7431, 30.2672, "2024-05-04T10:00:00.000Z"));
        return data;
    }

    /**
     * deepCopy keeps edits to the clone's nested claim off the template task. Coordinates are
     * stored longitude first: task 8 is built with lng -97.3308 and lat 32.7555, and the route
     * link later shows "32.7555,-97.3308".
     */
    private static JsonObject task(JsonObject from, int n, String status, double lng, double lat, String start) {
        JsonObject task = from.deepCopy(), claim = task.getAsJsonObject("claim");
        task.addProperty("id", ID + n);
        task.addProperty("status", status);
        if (start != null) task.addProperty("scheduleStartDate", start);
        claim.addProperty("claimId", "5f1f0000000000000000000" + n);
        // n must be a single digit to keep four digits, e.g. 7 gives CLM-2024-0007.
        claim.addProperty("claimNumber", "CLM-2024-000" + n);
        JsonArray at = new JsonArray();
        at.add(lng);
        at.add(lat);
        claim.getAsJsonObject("geometry").add("coordinates", at);
        return task;
    }

    // ---- helpers
    private void open() {
        main = (MainActivity) signIn(EMAIL, PASSWORD);
        // Five rows: this user's open tasks from the default data plus tasks 7, 8 and 9.
        waitUntil(() -> claims().size() == 5);
        while (started() != null) ; // the location permission request
    }

    /**
     * Searches only the activity's top-level fragments, not child managers, and fails the test
     * when none has the type.
     */
    private <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private RecyclerView list() {
        return fragment(main, ClaimsFragment.class).getView().findViewById(R.id.recyclerView);
    }

    private List<String> claims() {
        List<String> numbers = new ArrayList<>();
        // Returns an empty list instead of throwing while the activity or adapter is not ready
        // yet.
        if (main == null || list().getAdapter() == null) return numbers;
        for (ISTaskDataModel task : ((ClaimsRecyclerAdapter) list().getAdapter()).getList()) numbers.add(task.getClaimNumber());
        return numbers;
    }

    /** Taps the view with the id inside the list's row, as a finger does. */
    private void tap(int position, int viewId) {
        RecyclerView list = list();
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the position
        // must be on screen.
        View target = list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
        int[] at = new int[2], origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Aims at the target's centre in the list's own coordinates. For example, a target at
        // window x 100 and width 40, with the list at x 20, gives x = 100 - 20 + 20 = 100.
        float x = at[0] - origin[0] + target.getWidth() / 2f, y = at[1] - origin[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, so the list's touch handling sees a tap on
        // the child under that point.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
    }

    /** What the SwipeRefreshLayout does once pulled far enough (its animation needs real frames). */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // The listener is private, so it is read by reflection. setRefreshing(true) runs first,
        // leaving the spinner in the state a real pull would leave before onRefresh is called.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private void showMap() {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.mapBarBtn);
        settle(300);
    }

    private GoogleMap map() {
        return ((SupportMapFragment) fragment(main, MapsFragment.class).getChildFragmentManager().findFragmentById(R.id.infoWindowContainer)).getMap();
    }

    private List<String> markers() {
        List<String> titles = new ArrayList<>();
        for (Marker m : map().getMarkers()) titles.add(m.getTitle());
        return titles;
    }

    /** Clicks the marker of the task with the status and presses the route button of its info window. */
    private String route(String status) {
        // Marker titles are statuses, so indexOf picks the first marker with that status. With two
        // Scheduled markers, "Scheduled" picks task 8.
        map().clickMarker(markers().indexOf(status));
        settle(200);
        // The info window is a fragment tagged InfoWindowFragment in the activity's manager. The
        // label is read before the click because the click can change the task's status.
        TextView button = main.getSupportFragmentManager().findFragmentByTag("InfoWindowFragment").getView().findViewById(R.id.routeButton);
        String label = button.getText().toString();
        button.performClick();
        settle(300);
        return label;
    }

    private String serverStatus(int n) {
        return server.find("tasks", ID + n).get("status").getAsString();
    }

    private ISTaskFilterPopupDialogFragment filterPopup() {
        // The same filter button id serves both tabs, so the popup belongs to whichever tab is
        // showing.
        main.findViewById(R.id.button_filter).performClick();
        settle(200);
        return (ISTaskFilterPopupDialogFragment) main.getSupportFragmentManager().findFragmentByTag("ISTaskFilterPopupDialogFragment");
    }

    private static Intent started() {
        // Each call consumes one started intent and returns null when none is left, which the
        // drain loop in open() relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // ---- jobs
    @Test
    public void claimsTabListsTheUsersOpenTasksAndPullToRefreshShowsTheNewest() throws Exception {
        open();
        // The completed task and the other user's task are not listed; sorted by status.
        assertEquals(Arrays.asList("CLM-2024-0007", "CLM-2024-0001", "CLM-2024-0008", "CLM-2024-0009", "CLM-2024-0003"), claims());

        // Changes only the stored status, so only a refresh can bring it into the list.
        server.find("tasks", ID + 3).addProperty("status", "Completed");
        pullToRefresh(fragment(main, ClaimsFragment.class).getView().findViewById(R.id.swipeRefresh));
        waitUntil(() -> claims().size() == 4);
        assertFalse(claims().contains("CLM-2024-0003"));
    }

    @Test
    public void addressOpensMapsLinkAndRowOpensTheClaimsProgress() {
        open();
        tap(1, R.id.addressTextView);
        Intent maps = started();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // Row 1 is CLM-2024-0001; its stored longitude and latitude come back in
        // latitude,longitude order with six decimals.
        assertEquals("https://www.google.com/maps/search/?api=1&query=32.776700,-96.797000", maps.getDataString());

        tap(1, R.id.tvClaimNo);
        ClaimProgressActivity progress = next(main, ClaimProgressActivity.class);
        // The row tap passes the task id, not the claim id, as the activity's extra.
        assertEquals(ID + 1, progress.getIntent().getStringExtra("ClaimProgressActivity.EXTRA_DATA"));
    }

    @Test
    public void filterPopupNarrowsAndSortsTheListAndTheMap() {
        open();
        ISTaskFilterPopupDialogFragment popup = filterPopup();
        // button_date chooses date order, and done applies it to the list.
        popup.getDialog().findViewById(R.id.button_date).performClick();
        popup.getDialog().findViewById(R.id.button_done).performClick();
        settle(200);
        // Newest scheduled start first, undated last.
        assertEquals(Arrays.asList("CLM-2024-0009", "CLM-2024-0008", "CLM-2024-0003", "CLM-2024-0001", "CLM-2024-0007"), claims());
        // Reopened, the popup keeps the date order that its highlighted button shows.
        filterPopup().getDialog().findViewById(R.id.button_done).performClick();
        settle(200);
        assertEquals(Arrays.asList("CLM-2024-0009", "CLM-2024-0008", "CLM-2024-0003", "CLM-2024-0001", "CLM-2024-0007"), claims());

        // A date picked in the popup's calendar keeps only the tasks starting that day.
        popup = filterPopup();
        popup.getDialog().findViewById(R.id.et_date).performClick();
        // updateDate takes a zero-based month, as DatePicker does; only CLM-2024-0003 starts on
        // the picked day.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        popup.getDialog().findViewById(R.id.button_done).performClick();
        settle(200);
        assertEquals(Arrays.asList("CLM-2024-0003"), claims());

        // The map's own popup: a status keeps only that status's markers.
        showMap();
        popup = filterPopup();
        ((TextView) popup.getDialog().findViewById(R.id.et_date)).setText("");
        ((Spinner) popup.getDialog().findViewById(R.id.et_status)).setSelection(3);
        // With the date text cleared and spinner position 3 chosen, only the two Scheduled markers
        // remain.
        popup.getDialog().findViewById(R.id.button_done).performClick();
        settle(200);
        assertEquals(Arrays.asList("Scheduled", "Scheduled"), markers());
        popup = filterPopup();
        // Clearing the filter brings back all five markers.
        popup.getDialog().findViewById(R.id.button_clear).performClick();
        settle(200);
        assertEquals(5, markers().size());
    }

    @Test
    public void mapShowsOneMarkerPerTaskInItsStatusColourAroundTheTasks() {
        open();
        showMap();
        // Markers follow the list's order: 7 Pending, 1 Assigned, 8 and 9 Scheduled, 3 En Route.
        assertEquals(Arrays.asList("Pending", "Assigned", "Scheduled", "Scheduled", "En Route"), markers());
        List<Integer> icons = new ArrayList<>();
        // Each status has its own pin drawable, and both Scheduled tasks share one.
        for (Marker m : map().getMarkers()) icons.add(m.getOptions().getIcon().getResourceId());
        assertEquals(Arrays.asList(R.drawable.ic_pin_pending, R.drawable.ic_pin_assigned, R.drawable.ic_pin_scheduled,
                R.drawable.ic_pin_scheduled, R.drawable.ic_pin_en_route), icons);
        LatLng camera = map().getCameraPosition().target;
        // The box is a little wider than the tasks' extreme coordinates, so any camera target that
        // fits around all five tasks lands inside it.
        assertTrue(camera.latitude > 29.7 && camera.latitude < 33.1 && camera.longitude > -97.8 && camera.longitude < -95.3);
    }

    @Test
    public void routeButtonStepsTheTaskThroughItsStatusesOnTheServer() {
        open();
        showMap();
        // A Pending task's button reads Acknowledge and opens a confirm dialog titled with the
        // claim number; accepting moves the task to Assigned.
        assertEquals("Acknowledge", route("Pending"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("CLM-2024-0007", ((TextView) confirm.findViewById(R.id.claim_title)).getText().toString());
        confirm.findViewById(R.id.button_accept).performClick();
        waitUntil(() -> serverStatus(7).equals("Assigned"));

        // Task 3 steps from En Route to Arrived, Departed and Completed. Each route() call finds
        // the marker by its new title, and the marker is gone once the task is Completed.
        assertEquals("Check In", route("En Route"));
        waitUntil(() -> serverStatus(3).equals("Arrived"));
        assertEquals("Check Out", route("Arrived"));
        waitUntil(() -> serverStatus(3).equals("Departed"));
        route("Departed");
        waitUntil(() -> serverStatus(3).equals("Completed"));
        assertFalse(markers().contains("Completed"));

        // Moves task 8 from Scheduled to En Route and starts navigation to its position.
        route("Scheduled");
        waitUntil(() -> serverStatus(8).equals("En Route"));
        assertEquals("https://waze.com/ul?ll=32.7555,-97.3308&navigate=yes", started().getDataString());
    }

    @Test
    public void declineDeclinesOnTheServerAndDropsTheMarker() {
        open();
        showMap();
        route("Pending");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_decline).performClick();
        waitUntil(() -> serverStatus(7).equals("Declined"));
        assertEquals(Arrays.asList("Assigned", "Scheduled", "Scheduled", "En Route"), markers());
    }

    @Test
    public void scheduleOpensTheAppointmentScreen() {
        open();
        showMap();
        // Task 1 is the Assigned one. Its button opens ClaimProgressActivity, which must hold an
        // AppointmentDetailFragment, or fragment() fails.
        assertEquals("Schedule", route("Assigned"));
        ClaimProgressActivity progress = next(main, ClaimProgressActivity.class);
        settle(200);
        assertEquals(ID + 1, progress.getIntent().getStringExtra("ClaimProgressActivity.EXTRA_DATA"));
        fragment(progress, AppointmentDetailFragment.class);
    }

    @Test
    public void navigationSheetOffersWazeAndGoogleMapsAndSendsTheirIntents() {
        open();
        String[] chosen = {"", ""};
        for (int i = 0; i < 2; i++) {
            // Reset before each pass, so both passes start with no map app chosen and the sheet is
            // offered.
            ISAppManager.sharedInstance().modelSettings.enumMapPreference = ISUtilsGeneral.ISEnumSettingMapViewPreference.NONE;
            // Pass 0 routes task 8 and picks Waze; pass 1 routes task 9 and picks Google Maps.
            Intent intent = ClaimProgressActivity.getNewIntent(main, ISClaimManager.sharedInstance().getTaskById(ID + (8 + i)));
            ClaimProgressActivity progress = Robolectric.buildActivity(ClaimProgressActivity.class, intent).setup().get();
            settle(200);
            progress.findViewById(R.id.btn_route).performClick();
            settle(300);
            Dialog sheet = fragment(progress, MapNavBottomSheetFragment.class).getDialog();
            assertEquals("Navigate with Google Maps", ((TextView) sheet.findViewById(R.id.map_nav_googlemaps)).getText().toString());
            sheet.findViewById(i == 0 ? R.id.map_nav_waze : R.id.map_nav_googlemaps).performClick();
            settle(200);
            Intent sent = started();
            // Records the data plus any package named. Per the expected strings, the Waze intent
            // names none and the Google Maps one names the maps app.
            chosen[i] = sent.getDataString() + (sent.getPackage() == null ? "" : " " + sent.getPackage());
        }
        assertEquals("https://waze.com/ul?ll=32.7555,-97.3308&navigate=yes", chosen[0]);
        assertEquals("google.navigation:q=30.2672,-97.7431&mode=d com.google.android.apps.maps", chosen[1]);
    }

    /** Mended: the device position needs both coordinates (MapsFragment tested latitude twice). */
    @Test
    public void cameraGoesToTheDevicePositionOnlyWhenItHasBothCoordinates() {
        open();
        MapsFragment maps = fragment(main, MapsFragment.class);
        GoogleMap map = map();
        // No task has this claim number, so the filter leaves nothing to fit the camera around.
        ISTaskFilterOptionDataModel none = new ISTaskFilterOptionDataModel();
        none.szClaimNumber = "no such claim";
        try {
            // A position with a latitude but zero longitude must not count as the device's
            // position.
            LocationManagerService.currentLocation = new LatLng(32.7767, 0);
            List<LatLng> moves = new ArrayList<>();
            // Records every place the camera settles, to show it never stopped at the half-set
            // position.
            map.setOnCameraIdleListener(() -> moves.add(map.getCameraPosition().target));
            maps.didTaskFilterPopupSearchClick(none);
            maps.onMapReady(map);
            // Runs the camera moves posted to the main looper before checking.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(moves.contains(new LatLng(32.7767, 0)));
            // Without a usable device position, the camera ends at a fixed default target.
            assertEquals(new LatLng(39.923831, -83.032842), map.getCameraPosition().target);

            LocationManagerService.currentLocation = new LatLng(32.7767, -96.797);
            maps.didTaskFilterPopupSearchClick(none);
            // With both coordinates set, the same empty search moves the camera straight to the
            // device position.
            assertEquals(LocationManagerService.currentLocation, map.getCameraPosition().target);
        } finally {
            // currentLocation is static and shared, so it is restored even when an assertion
            // fails.
            LocationManagerService.currentLocation = new LatLng(0, 0);
        }
    }
}
