/*
 * Drives ClaimProgressActivity end to end under Robolectric against AppTestCase's server. Each
 * test signs in and opens a task by number. It clicks views of the fragment now in the progress
 * container and answers dialogs and started activities through shadows. It then checks the screen
 * and the task or media the server now holds. data() widens the base dataset with a note photo and
 * extra tasks. Helpers find views in the current fragment, settle after clicks so posted work
 * runs, and walk the forms down to one Evidence section.
 */
package com.gardeno.insurance.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.gardeno.insurance.AppTestCase;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumDateTimeFormat;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumSettingMapViewPreference;
import com.gardeno.insurance.ismodels.appmanager.ISAppManager;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISMediaDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormFieldDataModel;
import com.gardeno.insurance.tools.FileHelper;
import com.gardeno.insurance.ui.custom.drawing.DrawingPad;
import com.gardeno.insurance.ui.fragment.AppointmentDetailFragment;
import com.gardeno.insurance.ui.fragment.ClaimDetailFragment;
import com.gardeno.insurance.ui.fragment.CustomCameraFragment;
import com.gardeno.insurance.ui.fragment.DrawingPadFragment;
import com.gardeno.insurance.ui.fragment.FormDetailsFragment;
import com.gardeno.insurance.ui.fragment.FormPagesFragment;
import com.gardeno.insurance.ui.fragment.NoteDetailFragment;
import com.gardeno.insurance.ui.fragment.StreetViewFragment;
import com.gardeno.insurance.ui.fragment.SummaryFragment;
import com.gardeno.insurance.ui.fragment.dialogs.MediaBottomSheetFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The claim screens in ClaimProgressActivity: summary, status steps, contact, appointment, reserves, details, notes, media, signature. */
public class ClaimScreensJobsTest extends AppTestCase {
    /**
     * A task's id is ID followed by its number, e.g. ID + 7 for the pending task added in data().
     * CLAIM is the claim id put on the note photo and expected on every upload from task 1. MEDIA
     * is the id that the note photo is fetched and downloaded by.
     */
    private static final String ID = "5f1e0000000000000000000", CLAIM = "5f1f00000000000000000001", MEDIA = "66300a0000000000000000a1";
    /**
     * The path the note photo is requested at; the preview test checks both the server's request
     * log and the preview URL against it.
     */
    private static final String MEDIA_PATH = "/organizations/5f1b00000000000000000001/claims/" + CLAIM + "/media/" + MEDIA;

    /** Task 1 gets a hover link and a photo of its claim in its note; adds pending task 7 and scheduled tasks 8 and 9. */
    @Override
    protected JsonObject data() {
        // Works on the base data in place: the first task in the array is task 1 and also serves
        // as the template for tasks 7 to 9.
        JsonObject data = super.data(), one = data.getAsJsonArray("tasks").get(0).getAsJsonObject(), hover = new JsonObject();
        hover.addProperty("enabled", true);
        hover.addProperty("androidLink", "https://hover.example/jobs/1");
        one.add("hover", hover);
        JsonObject media = data.getAsJsonArray("media").get(0).getAsJsonObject();
        media.addProperty("claimId", CLAIM);
        JsonArray photos = new JsonArray();
        // The note gets a copy of the media record without its base64 body, while the media list
        // entry keeps its bytes.
        photos.add(media.deepCopy());
        photos.get(0).getAsJsonObject().remove("dataBase64");
        one.getAsJsonArray("notes").get(0).getAsJsonObject().add("media", photos);
        // The copies are made after task 1 was changed, so tasks 7 to 9 also carry the hover link
        // and the note photo. Task 7 is Pending, 8 and 9 are Scheduled, and each gets its own
        // claim id built from the prefix and n.
        for (int n = 7; n <= 9; n++) {
            JsonObject task = one.deepCopy();
            task.addProperty("id", ID + n);
            task.addProperty("status", n == 7 ? "Pending" : "Scheduled");
            task.getAsJsonObject("claim").addProperty("claimId", "5f1f0000000000000000000" + n);
            data.getAsJsonArray("tasks").add(task);
        }
        return data;
    }

    @Before
    public void grantCameraAndStorage() {
        // Granted before every test so the camera and picker flows do not stop at a permission
        // check.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in, then opens the task as the claims list does. */
    private static ClaimProgressActivity open(int task) {
        Activity main = signIn(EMAIL, PASSWORD);
        return screen(main, task);
    }

    private static ClaimProgressActivity screen(Activity from, int task) {
        // The intent is built from the task ISClaimManager holds after sign-in, so the screen
        // shows that task's synced data.
        Intent intent = ClaimProgressActivity.getNewIntent(from, ISClaimManager.sharedInstance().getTaskById(ID + task));
        // setup() takes the activity through create, start, post-create, resume and visible before
        // the settle.
        ClaimProgressActivity screen = Robolectric.buildActivity(ClaimProgressActivity.class, intent).setup().get();
        settle(300);
        return screen;
    }

    private static Fragment top(ClaimProgressActivity a) {
        // Screens are fragments swapped into id_progress_container; the one there now counts as
        // the current screen.
        return a.getSupportFragmentManager().findFragmentById(R.id.id_progress_container);
    }

    private static <T extends View> T view(ClaimProgressActivity a, int id) {
        // Lookups search only the current fragment's views, so ids used on several screens resolve
        // to the one in view.
        return top(a).getView().findViewById(id);
    }

    private static String text(ClaimProgressActivity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void click(ClaimProgressActivity a, int id) {
        view(a, id).performClick();
        settle(300);
    }

    private static int toolbarColour(ClaimProgressActivity a) {
        // The toolbar background is read as a ColorDrawable carrying the task's status colour.
        return ((ColorDrawable) a.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    private static Intent started() {
        // Each call takes the next started intent off the queue, so checks must read intents in
        // the order they were started.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void ok(Dialog dialog) {
        ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle(300);
    }

    private JsonObject task(int n) {
        // Reads the task as the server now holds it, so updates sent by the screen are seen here.
        return server.find("tasks", ID + n);
    }

    private String status(int n) {
        return task(n).get("status").getAsString();
    }

    private static View cell(RecyclerView list, int position) {
        settle(200);
        // Settles first so the RecyclerView has laid out and bound the holder; an unbound position
        // has no holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** From the summary: adjuster forms, the form, its Evidence page, with the section at the index open. */
    private static FormDetailsFragment evidence(ClaimProgressActivity a, int section) {
        // The section index is an adapter position on the Evidence page: the tests use 0 for the
        // photo field and 2 for the signature field.
        click(a, R.id.itemAdjusterForms);
        tapRow(a, "Property Inspection");
        // The test waits for FormPagesFragment to be on top before tapping a page, instead of
        // assuming a settle was enough.
        waitUntil(() -> top(a) instanceof FormPagesFragment);
        tapRow(a, "Evidence");
        cell(view(a, R.id.recyclerView), section).findViewById(R.id.layout_touch).performClick();
        settle(200);
        return (FormDetailsFragment) top(a);
    }

    private static void tapRow(ClaimProgressActivity a, String title) {
        ListView list = view(a, R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built fresh from the adapter and clicked without being attached; every row
            // whose title matches gets clicked.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.id_title)).getText().toString().equals(title)) row.performClick();
        }
        settle(300);
    }

    private static GridView photoGrid(FormDetailsFragment f) {
        // The photo field's row is tagged damagePhotos, and its grid holds the photos followed by
        // an add tile.
        return f.getView().findViewById(R.id.recyclerView).findViewWithTag("damagePhotos").findViewById(R.id.gridPhotos);
    }

    /** Takes photos with the custom camera for the form's multi-photo field; returns the uploaded media. */
    private static List<?> cameraPhotos(ClaimProgressActivity a, FormDetailsFragment f, int count) throws Exception {
        GridView grid = photoGrid(f);
        // The grid's last cell is the add tile; its dialog's camera option must lead to
        // CustomCameraFragment.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtUseCamera).performClick();
        settle(300);
        assertTrue(top(a) instanceof CustomCameraFragment);
        for (int i = 0; i < count; i++) {
            // The first picture comes from opening the camera; each later one needs the take-photo
            // button.
            if (i > 0) click(a, R.id.btnTakePhoto);
            Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
            // No camera app runs, so the test writes the test image into the file that the capture
            // URI points at.
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // content://<provider>/cache/camera/IMG_...
            // substring(7) drops the leading /cache/ from the URI path, e.g.
            // /cache/camera/IMG_x.jpg becomes camera/IMG_x.jpg under getCacheDir.
            Files.copy(new File("src/test/resources/claim-photo.png").toPath(), new File(a.getCacheDir(), output.getPath().substring(7)).toPath());
            shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
            settle(200);
        }
        click(a, R.id.btnCameraDone);
        // Section 0's second field is the multi-photo field; its parsedObject becomes the list of
        // uploaded media.
        ISFormFieldDataModel field = f.vmForm.arraySections.get(0).arrayFields.get(1);
        // Waits until the field holds a list with one entry per photo taken.
        waitUntil(() -> field.parsedObject instanceof ArrayList && ((List<?>) field.parsedObject).size() == count);
        return (List<?>) field.parsedObject;
    }

    @Test
    public void summaryShowsTheTaskInItsStatusColourAndReachesTheInsured() {
        // Telephony is switched on so the device counts as able to call and text.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ClaimProgressActivity a = open(1);
        assertEquals(Color.parseColor("#2d728f"), toolbarColour(a));
        assertEquals("Pat Owner", text(a, R.id.id_name));
        assertEquals("1200 Main St, Dallas, TX 75201", text(a, R.id.id_address));
        assertEquals("Note: 1", text(a, R.id.id_title_notes));
        assertEquals(View.VISIBLE, view(a, R.id.itemAddAppointment).getVisibility());
        assertEquals(View.GONE, view(a, R.id.itemAppointment).getVisibility());
        assertFalse(view(a, R.id.btn_route).isEnabled()); // assigned: an appointment comes first

        // Each contact click starts one intent, which is read at once so the next started()
        // returns the next intent.
        click(a, R.id.id_send_call);
        assertEquals(Uri.parse("tel:5554440001"), started().getData());
        click(a, R.id.id_send_email);
        // Email goes through a chooser, so the address sits in the wrapped EXTRA_INTENT's
        // EXTRA_EMAIL array.
        assertEquals("pat@example.com", started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        click(a, R.id.id_send_message);
        assertEquals(Uri.parse("sms:5554440001"), started().getData());
        click(a, R.id.itemHover);
        assertEquals(Uri.parse("https://hover.example/jobs/1"), started().getData());

        // A one-slot array takes the map from the async callback; after the settle it holds the
        // mini map and its task marker.
        GoogleMap[] mini = new GoogleMap[1];
        ((SupportMapFragment) top(a).getChildFragmentManager().findFragmentById(R.id.map_container)).getMapAsync(m -> mini[0] = m);
        settle(100);
        assertEquals(new LatLng(32.7767, -96.797), mini[0].getMarkers().get(0).getPosition());
        click(a, R.id.rl_show_street_view);
        assertTrue(top(a) instanceof StreetViewFragment);
        click(a, R.id.iv_close_screen);
        assertTrue(top(a) instanceof SummaryFragment);
    }

    @Test
    public void routeButtonMovesTheStatusOnThroughTheQueue() {
        // Task 3 of the base data is in a state whose route button reads Check In.
        ClaimProgressActivity a = open(3);
        assertEquals("Check In", text(a, R.id.btn_route));
        click(a, R.id.btn_route);
        // One click makes the server's task Arrived and stamps actualStartDate; the button then
        // offers Check Out and the toolbar changes colour.
        waitUntil(() -> status(3).equals("Arrived"));
        assertTrue(task(3).has("actualStartDate"));
        assertEquals("Check Out", text(a, R.id.btn_route));
        assertEquals(Color.parseColor("#63ba15"), toolbarColour(a));
    }

    @Test
    public void startingTheRouteOpensTheMapAppOfTheSettings() {
        ClaimProgressActivity a = open(8);
        // The map preference is changed after the screen opened; the click reads it at that
        // moment.
        ISAppManager.sharedInstance().modelSettings.enumMapPreference = ISEnumSettingMapViewPreference.WAZE;
        click(a, R.id.btn_route);
        assertTrue(started().getData().toString().startsWith("https://waze.com/ul?ll=32.7767,-96.797"));
        // Starting the route also moves task 8 to En Route on the server.
        waitUntil(() -> status(8).equals("En Route"));

        // Google Maps chosen but not installed: its store page opens.
        ISAppManager.sharedInstance().modelSettings.enumMapPreference = ISEnumSettingMapViewPreference.GOOGLE_MAPS;
        // With activity checking on, an intent only starts when something resolves it; only the
        // store page gets a resolver here, so the map app counts as not installed.
        shadowOf(app()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = info.activityInfo.name = "store";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(store, info);
        // A fresh screen for task 9, opened from the first one, starts the route under the new
        // preference.
        click(screen(a, 9), R.id.btn_route);
        assertEquals(store.getData(), started().getData());
    }

    @Test
    public void pendingTaskDeclinedLeavesTheScreen() {
        ClaimProgressActivity a = open(7);
        click(a, R.id.btn_route);
        // For a pending task the route button opens a dialog with a decline choice; declining
        // updates the server and finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_decline).performClick();
        waitUntil(() -> status(7).equals("Declined"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstContactPickedInTheDialogsReachesTheServer() {
        ClaimProgressActivity a = open(1);
        // First contact asks for a date and then a time, each in its own dialog.
        click(a, R.id.tv_contact);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 4, 2);
        ok(ShadowDialog.getLatestDialog());
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(10, 15);
        ok(ShadowDialog.getLatestDialog());
        waitUntil(() -> task(1).has("firstContactDate"));
        // The expected server value is local 10:15 AM on that day written in the UTC format, so
        // the check holds in any default time zone.
        assertEquals(ISUtilsDate.getStringFromDateTimeWithFormat(ISUtilsDate.getDateTimeFromStringWithFormat("05-02-2024 10:15 AM", null, null),
                ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC")), task(1).get("firstContactDate").getAsString());
        waitUntil(() -> text(a, R.id.tv_contact).equals("First contact at: 05-02-2024 10:15 AM"));
    }

    @Test
    public void appointmentSavedSchedulesTheTask() {
        ClaimProgressActivity a = open(1);
        click(a, R.id.itemAddAppointment);
        assertTrue(top(a) instanceof AppointmentDetailFragment);
        // Only the start time is picked; the end time follows one hour later, so 13:30 gives 02:30
        // PM.
        click(a, R.id.id_start_time);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(13, 30);
        ok(ShadowDialog.getLatestDialog());
        assertEquals("02:30 PM", text(a, R.id.id_end_time));
        shadowOf(a).clickMenuItem(R.id.menu_save_appt);
        // Waits both for the server's status and for the appointment screen to have left the top.
        waitUntil(() -> status(1).equals("Scheduled") && !(top(a) instanceof AppointmentDetailFragment));
        assertEquals("01:30 PM-02:30 PM", text(a, R.id.id_appointment_time));
        // Once scheduled, the route button is enabled, unlike the assigned state checked in the
        // summary test.
        assertTrue(view(a, R.id.btn_route).isEnabled());
        assertEquals(Color.parseColor("#f49e4c"), toolbarColour(a));
        // scheduleEndDate is stored in UTC; parsed as UTC and formatted in the default zone it
        // must read 02:30 PM again.
        assertEquals("02:30 PM", ISUtilsDate.getStringFromDateTimeWithFormat(ISUtilsDate.getDateTimeFromStringWithFormat(task(1).get("scheduleEndDate").getAsString(),
                ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC")), ISEnumDateTimeFormat.hhmmaa.toString(), null));
    }

    @Test
    public void reservesSavedChangeTheServersValue() {
        ClaimProgressActivity a = open(1);
        click(a, R.id.itemReserves);
        ((TextView) view(a, R.id.edtAdjustedLossReserve)).setText("15500");
        // The reserves screen saves through the same menu id as the notes screen.
        shadowOf(a).clickMenuItem(R.id.menu_save_notes);
        waitUntil(() -> task(1).getAsJsonObject("claim").getAsJsonObject("reserves").get("adjustedLossReserve").getAsLong() == 15500);
    }

    @Test
    public void claimDetailShowsTheClaimPolicyAndLoss() {
        ClaimProgressActivity a = open(1);
        click(a, R.id.itemDetail);
        assertTrue(top(a) instanceof ClaimDetailFragment);
        assertEquals("casey.writer@example.com", text(a, R.id.id_writer_email));
        assertEquals("Spring Hail Storm 2024", text(a, R.id.id_text_event));
        assertEquals("HO-770001", text(a, R.id.id_policy_id));
        assertEquals("Pat Owner", text(a, R.id.id_policy_holder));
        assertEquals("Homeowners", text(a, R.id.id_policy_type));
        // The loss date is compared with the task model's own formatting rather than a fixed
        // string.
        assertEquals(ISClaimManager.sharedInstance().getTaskById(ID + 1).getFormattedLossDate(), text(a, R.id.id_date_loss));
    }

    @Test
    public void claimDetailEditedAndDoneSavesTheLossFieldsOnTheServer() {
        ClaimProgressActivity a = open(1);
        click(a, R.id.itemDetail);
        // The same menu item toggles editing: the first press enables the fields, and the second
        // disables them and saves.
        shadowOf(a).clickMenuItem(R.id.menu_edit_claim);
        assertTrue(view(a, R.id.id_location).isEnabled());
        ((TextView) view(a, R.id.id_location)).setText("500 Elm St, Dallas, TX 75202");
        ((TextView) view(a, R.id.id_policy_description)).setText("Hail damage to the roof.");
        for (int day = 2; day <= 3; day++) { // the second date and time picked replace the first
            click(a, R.id.id_date_loss);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 4, day);
            ok(ShadowDialog.getLatestDialog());
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 0);
            ok(ShadowDialog.getLatestDialog());
        }
        // The second pick, day 3, is what remains: 05/03/2024, with month 4 again being May.
        assertTrue(text(a, R.id.id_date_loss).startsWith("05/03/2024"));
        shadowOf(a).clickMenuItem(R.id.menu_edit_claim);
        assertFalse(view(a, R.id.id_location).isEnabled());
        JsonObject claim = task(1).getAsJsonObject("claim");
        waitUntil(() -> claim.get("address").getAsString().startsWith("500 Elm St"));
        assertEquals("Hail damage to the roof.", claim.get("description").getAsString());
        // The saved claim keeps its type as a JSON array holding Hail.
        assertEquals("[\"Hail\"]", claim.get("type").toString());
        // Going back returns to the summary, which must now show the edited address.
        a.onBackPressed();
        settle(300);
        assertEquals("500 Elm St, Dallas, TX 75202", text(a, R.id.id_address)); // the summary
    }

    @Test
    public void noteWithTextAndPhotoReachesTheServersTask() throws Exception {
        // compose leaves the new-note screen open with the text typed; one photo is then added
        // through the picker.
        ClaimProgressActivity a = compose("Roof photos taken");
        addPhoto(a, view(a, R.id.file_attach_view));
        shadowOf(a).clickMenuItem(R.id.menu_save_notes);
        waitUntil(() -> task(1).getAsJsonArray("notes").size() == 2);
        JsonObject note = task(1).getAsJsonArray("notes").get(1).getAsJsonObject();
        assertEquals("Roof photos taken", note.get("comments").getAsString());
        String mediaId = note.getAsJsonArray("media").get(0).getAsJsonObject().get("mediaId").getAsString();
        assertEquals((byte) 0xFF, server.mediaBytes(mediaId)[0]); // resized: a JPEG, not the picked PNG
        // The uploaded photo carries task 1's claim id.
        assertEquals(CLAIM, server.find("media", mediaId).get("claimId").getAsString());
    }

    @Test
    public void draftPhotoRemovedWithALongPressIsNotInTheSavedNote() throws Exception {
        ClaimProgressActivity a = compose("Gutter photo");
        RecyclerView strip = view(a, R.id.file_attach_view);
        JsonArray uploaded = server.data().getAsJsonArray("media");
        // The media count before adding, so the three new uploads can be found by index.
        int before = uploaded.size();
        addPhoto(a, strip);
        addPhoto(a, strip);
        addPhoto(a, strip);
        // Each picked photo is uploaded as soon as it is added, before the note is saved.
        waitUntil(() -> uploaded.size() == before + 3);
        // The second of the three uploads is the one expected to remain.
        String kept = uploaded.get(before + 1).getAsJsonObject().get("id").getAsString();
        for (int row = 0; row < 2; row++) { // row 1 moved up from 2 when row 0 went, and was not bound again
            // A long press and then a click on the same cell remove its photo. With three photos
            // plus the add cell, removing row 0 and then the new row 1 leaves the second photo and
            // the add cell, a count of 2.
            cell(strip, row).findViewById(R.id.image_view).performLongClick();
            cell(strip, row).findViewById(R.id.image_view).performClick();
        }
        assertEquals(2, strip.getAdapter().getItemCount());
        shadowOf(a).clickMenuItem(R.id.menu_save_notes);
        waitUntil(() -> task(1).getAsJsonArray("notes").size() == 2);
        JsonArray media = task(1).getAsJsonArray("notes").get(1).getAsJsonObject().getAsJsonArray("media");
        // Only the kept photo is linked to the note, though all three were uploaded.
        assertEquals(1, media.size());
        assertEquals(kept, media.get(0).getAsJsonObject().get("mediaId").getAsString());
    }

    /** Opens task 1's notes and a new note with the text. */
    private static ClaimProgressActivity compose(String text) {
        ClaimProgressActivity a = open(1);
        click(a, R.id.itemNote);
        click(a, R.id.id_new_compose);
        ((TextView) view(a, R.id.id_add_note)).setText(text);
        return a;
    }

    /** Taps the strip's add cell and answers the picker with a copy of the test photo. */
    private static void addPhoto(ClaimProgressActivity a, RecyclerView strip) throws Exception {
        // The last cell is the add cell, so its position is the count before adding.
        int count = strip.getAdapter().getItemCount();
        cell(strip, count - 1).findViewById(R.id.image_view).performClick();
        // The count goes into the file name because Files.copy without a replace option fails on
        // an existing target, and this method runs several times in one test.
        File photo = new File(app().getCacheDir(), "picked" + count + ".png");
        Files.copy(new File("src/test/resources/claim-photo.png").toPath(), photo.toPath());
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker answers with the copied file's URI as the result data.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> strip.getAdapter().getItemCount() == count + 1);
    }

    @Test
    public void openedNoteShowsItsTextAndPhotosAndPreviewsThem() {
        ClaimProgressActivity a = open(1);
        click(a, R.id.itemNote);
        ((ListView) view(a, R.id.id_lv_notes)).getChildAt(0).performClick();
        settle(300);
        assertTrue(top(a) instanceof NoteDetailFragment);
        assertEquals("Policyholder asked for a morning visit.", text(a, R.id.txtNotes));
        GridView grid = view(a, R.id.gridPhotos);
        settle(200);
        // Glide keeps the request in the cell's tag; the test waits until it stops running and
        // then requires it to be complete.
        Request load = (Request) grid.getChildAt(0).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        waitUntil(() -> !load.isRunning());
        assertTrue(server.requests().contains("GET " + MEDIA_PATH) && load.isComplete()); // the server sends it only with the x-auth token
        grid.getChildAt(0).performClick();
        Intent preview = started();
        // The preview gets full URLs that end in the media path.
        assertTrue(preview.getStringArrayListExtra("mediaURLs").get(0).endsWith(MEDIA_PATH));
        ImagePreviewActivity shown = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // The preview counter shows the position over the total, 1 / 1 for the single photo.
        assertEquals("1 / 1", ((TextView) shown.findViewById(R.id.tv_image_preview_index)).getText().toString());
    }

    @Test
    public void attachmentDownloadsToItsLocalFileAndOpens() {
        ClaimProgressActivity a = open(1);
        ISMediaDataModel media = ISClaimManager.sharedInstance().getTaskById(ID + 1).arrayNotes.get(0).arrayMedia.get(0);
        // The note's attachment starts with no local file; clicking the progress view starts the
        // download.
        assertFalse(media.isExistLocalFile());
        View item = cell(view(a, R.id.file_attach_view), 0);
        item.findViewById(R.id.id_downloading_progress).performClick();
        waitUntil(media::isExistLocalFile);
        // The local file must have the same length as the bytes the server holds.
        assertEquals(server.mediaBytes(MEDIA).length, media.getLocalFile().length());
        item.findViewById(R.id.image_view).performClick();
        // Once the file is downloaded, tapping the image opens it with an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, started().getAction());
    }

    @Test
    public void cameraPhotosOfAFormFieldAreEachUploadedToTheClaim() throws Exception {
        ClaimProgressActivity a = open(1);
        // Two camera photos; each uploaded media id must reach the server with task 1's claim id.
        for (Object media : cameraPhotos(a, evidence(a, 0), 2)) {
            String id = ((ISMediaDataModel) media).mediaId;
            waitUntil(() -> server.mediaBytes(id) != null);
            assertEquals(CLAIM, server.find("media", id).get("claimId").getAsString());
        }
        // After the camera is done, the form screen is back on top.
        assertTrue(top(a) instanceof FormDetailsFragment);
    }

    @Test
    public void photoNoteIsEditedFromTheMediaSheet() throws Exception {
        ClaimProgressActivity a = open(1);
        FormDetailsFragment f = evidence(a, 0);
        ISMediaDataModel photo = (ISMediaDataModel) cameraPhotos(a, f, 1).get(0);
        settle(300);
        // Clicking the first photo cell opens a MediaBottomSheetFragment, found as the last
        // fragment in the manager.
        photoGrid(f).getAdapter().getView(0, null, photoGrid(f)).performClick();
        settle(300);
        List<Fragment> shown = a.getSupportFragmentManager().getFragments();
        ((MediaBottomSheetFragment) shown.get(shown.size() - 1)).getView().findViewById(R.id.txtViewNote).performClick();
        settle(300);
        Dialog note = ShadowDialog.getLatestDialog();
        ((TextView) note.findViewById(R.id.edt_notes)).setText("Hail dents on the gutter");
        note.findViewById(R.id.doneButton).performClick();
        settle(300);
        // The note is written onto the same ISMediaDataModel the camera flow returned, and the
        // dialog is dismissed.
        assertEquals("Hail dents on the gutter", photo.szNote);
        assertFalse(note.isShowing());
    }

    @Test
    public void signatureDrawnUndoneAndRedoneIsUploadedForTheForm() {
        ClaimProgressActivity a = open(1);
        FormDetailsFragment f = evidence(a, 2);
        f.getView().findViewById(R.id.recyclerView).findViewWithTag("signature").findViewById(R.id.img_signature).performClick();
        settle(300);
        assertTrue(top(a) instanceof DrawingPadFragment);
        DrawingPad pad = view(a, R.id.drawing_pad);
        // The down, move and up events form one stroke from (20,20) through (120,60) to (200,30).
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 200, 30, 0));
        // Undo removes the only stroke, so the pad holds no drawing.
        click(a, R.id.iv_undo);
        assertEquals(0, pad.getDrawingCount());
        shadowOf(a).clickMenuItem(R.id.menu_add_signature);
        assertTrue(top(a) instanceof DrawingPadFragment); // nothing drawn: not saved
        // Redo brings the stroke back; saving then returns to the same form fragment.
        click(a, R.id.iv_redo);
        assertEquals(1, pad.getDrawingCount());
        shadowOf(a).clickMenuItem(R.id.menu_add_signature);
        settle(300);
        assertTrue(top(a) == f);
        // The signature is section 2's first field; it must become an ISMediaDataModel whose bytes
        // reach the server.
        ISFormFieldDataModel field = f.vmForm.arraySections.get(2).arrayFields.get(0);
        waitUntil(() -> field.parsedObject instanceof ISMediaDataModel && server.mediaBytes(((ISMediaDataModel) field.parsedObject).mediaId) != null);
    }
}
