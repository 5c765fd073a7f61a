/*
 * Opens the adjuster form attached to a task in ClaimProgressActivity, then fills, validates and
 * saves it against the test server. data() adds a two-page form written as single-quoted JSON and
 * links it from the first task. openPage() signs in once per test, backs out to the summary or
 * forms list, walks from forms to form to page and expands the first section. Field views are
 * found by their key used as a view tag, and field models by index in vmForm's first section, so
 * both depend on the field order in the form JSON. Saves are checked through the server's
 * submissions list and request log.
 */
package com.gardeno.insurance.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardeno.insurance.AppTestCase;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISMediaDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormFieldDataModel;
import com.gardeno.insurance.tools.FileHelper;
import com.gardeno.insurance.ui.activity.ClaimProgressActivity;
import com.gardeno.insurance.ui.adapter.MultiSelectionSpinner;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adjuster forms of a task: open, fill, rules, photo and signature fields, save and reopen, sub-forms. */
public class FormJobsTest extends AppTestCase {
    /**
     * TASK is the task that openPage opens; FORM ties that task's form reference to the form
     * record.
     */
    private static final String TASK = "5f1e00000000000000000001", FORM = "5f1d000000000000000000f1";

    /** Task 1 gets one small form with a page of plain fields and a page of media and sub-form fields. */
    @Override
    protected JsonObject data() {
        JsonObject data = super.data();
        // Shows 'notes' when 'level' equals High and hides it otherwise. Since 'notes' is
        // required, this rule decides whether that requirement applies.
        String rule = "'rules':[{'condition':'equals','action':'show','elseAction':'hide','values':['High'],'targetKeys':['notes']}]";
        // Single quotes become double quotes at the end, so the JSON needs no escaping. Page 1
        // order gives the indexes model() uses: intro 0, name 1, count 2, phone 3, date 4, level
        // 5, notes 6, areas 7. Page 2 is photo 0, photos 1, sign 2, rooms 3.
        String form = ("{'id':'" + FORM + "','organizationId':'5f1b00000000000000000001','name':'Site Check','status':'Active','form':{'name':'Site Check','pages':["
                + "{'key':'p1','name':'Details','sections':[{'key':'s1','label':'Main','fields':["
                + "{'key':'intro','type':'TextLabel','value':'Read me'},{'key':'name','name':'Name','type':'SingleLineEntryAlpha','required':true},"
                + "{'key':'count','name':'Count','type':'SingleLineEntryNumeric'},{'key':'phone','name':'Phone','type':'FormattedInput'},"
                + "{'key':'date','name':'Date','type':'DatePicker','required':true},{'key':'level','name':'Level','type':'ListPicker','dataSources':['Low','High']," + rule + "},"
                + "{'key':'notes','name':'Notes','type':'MultiLineEntry','required':true},"
                + "{'key':'areas','name':'Areas','type':'MultiListPicker','dataSource':[{'name':'Roof','value':'roof'},{'name':'Wall','value':'wall'}]}]}]},"
                + "{'key':'p2','name':'Media','sections':[{'key':'s2','label':'Files','fields':["
                + "{'key':'photo','name':'Photo','type':'PhotoPicker'},{'key':'photos','name':'Photos','type':'MultiPhotoPicker'},"
                + "{'key':'sign','name':'Sign','type':'SignatureCapture'},{'key':'rooms','name':'Rooms','type':'SubFormPicker','multipleInstances':true,'titleKey':'room',"
                + "'subForm':{'name':'Room','sections':[{'key':'s3','label':'Room','fields':[{'key':'room','name':'Room','type':'SingleLineEntryAlpha'},"
                + "{'key':'findings','name':'Findings','type':'MultiLineEntry'}]}]}}]}]}]}}").replace('\'', '"');
        JsonArray forms = new JsonArray();
        forms.add(JsonParser.parseString(form));
        data.add("forms", forms);
        JsonArray refs = new JsonArray();
        refs.add(JsonParser.parseString("{\"formId\":\"" + FORM + "\",\"name\":\"Site Check\"}"));
        // The reference goes on tasks[0], so the form shows in that task's form list.
        data.getAsJsonArray("tasks").get(0).getAsJsonObject().add("forms", refs);
        return data;
    }

    @Before
    public void grantCameraAndStorage() {
        // Granted before every test, so the camera and gallery pickers start without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Created on the first openPage call and kept for the whole test, so later calls reuse the
     * same activity and back stack.
     */
    private ClaimProgressActivity a;

    private Fragment top() {
        return a.getSupportFragmentManager().findFragmentById(R.id.id_progress_container);
    }

    /** Taps the row with the text in the list of the screen in front (forms, pages, sub-forms). */
    private void tapRow(String text) {
        ListView list = top().getView().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row through the adapter instead of reading laid-out children, matches on
            // the title text, and throws when no row matches.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.id_title)).getText().toString().equals(text)) {
                row.performClick();
                settle(300);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** From the task's summary (signing in first): its forms, the form, the page, with the section open. */
    private FormDetailsFragment openPage(String page) {
        if (a == null) {
            Activity main = signIn(EMAIL, PASSWORD);
            a = Robolectric.buildActivity(ClaimProgressActivity.class, ClaimProgressActivity.getNewIntent(main, ISClaimManager.sharedInstance().getTaskById(TASK))).setup().get();
            settle(300);
        }
        // Backs out until the summary or the forms list is on top, so openPage also works after a
        // page or sub-form is already open.
        while (!(top() instanceof SummaryFragment) && !(top() instanceof FormsListFragment)) {
            a.onBackPressed();
            settle(100);
        }
        // From the summary, the adjuster forms item opens the forms list; from the forms list the
        // walk goes straight on.
        if (top() instanceof SummaryFragment) a.findViewById(R.id.itemAdjusterForms).performClick();
        settle(300);
        tapRow("Site Check");
        waitUntil(() -> top() instanceof FormPagesFragment);
        tapRow(page);
        return expand((FormDetailsFragment) top());
    }

    private static FormDetailsFragment expand(FormDetailsFragment f) {
        RecyclerView list = f.getView().findViewById(R.id.recyclerView);
        settle(200);
        // Touching the first row expands the section. Field views exist only once it is expanded,
        // so field() finds nothing before this.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_touch).performClick();
        settle(200);
        return f;
    }

    private static View field(FormDetailsFragment f, String key) {
        return f.getView().findViewById(R.id.recyclerView).findViewWithTag(key);
    }

    private static ISFormFieldDataModel model(FormDetailsFragment f, int index) {
        // Reads the first section only, and the index follows the JSON order, e.g. 5 is 'level'.
        return f.vmForm.arraySections.get(0).arrayFields.get(index);
    }

    /** Picks the option at the position in a list picker's dialog and confirms. */
    private static void choose(FormDetailsFragment f, String key, int position) {
        ((MultiSelectionSpinner) field(f, key).findViewById(R.id.id_data_item)).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the row at the position in the dialog's list, then confirms with the positive
        // button. For 'level', 0 is Low and 1 is High.
        dialog.getListView().performItemClick(null, position, position);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
    }

    private void fillRequired(FormDetailsFragment f, String name) {
        ((EditText) field(f, "name").findViewById(R.id.id_data_item)).setText(name);
        // The date field's other item opens a DatePickerDialog, and the positive button writes the
        // picked day back to the field.
        field(f, "date").findViewById(R.id.id_other_item).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2024, 4, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
    }

    private JsonObject savedSubmission() {
        JsonArray all = server.data().getAsJsonArray("submissions");
        // Returns the newest submission, or null while none exists, so waits can poll it.
        return all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void formOpensItsPagesAndShowsEachFieldType() {
        FormDetailsFragment details = openPage("Details");
        // The title joins the form's page path with " > ".
        assertEquals("Details > Details", ((TextView) details.getView().findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Read me", ((TextView) field(details, "intro").findViewById(R.id.id_title)).getText().toString());
        for (String key : new String[]{"name", "count", "phone"}) assertTrue(field(details, key).findViewById(R.id.id_data_item) instanceof EditText);
        assertTrue(field(details, "notes").findViewById(R.id.id_data_item) instanceof android.widget.MultiAutoCompleteTextView);
        assertTrue(field(details, "level").findViewById(R.id.id_data_item) instanceof MultiSelectionSpinner);
        assertTrue(field(details, "areas").findViewById(R.id.id_data_item) instanceof MultiSelectionSpinner);
        assertNotNull(field(details, "date").findViewById(R.id.id_other_item));

        FormDetailsFragment media = openPage("Media");
        assertNotNull(field(media, "photo").findViewById(R.id.imgAttachment));
        assertNotNull(field(media, "photos").findViewById(R.id.gridPhotos));
        assertNotNull(field(media, "sign").findViewById(R.id.img_signature));
        assertEquals("Rooms", ((TextView) field(media, "rooms").findViewById(R.id.id_title)).getText().toString());
    }

    @Test
    public void filledFieldsKeepTheirValuesAndTheRuleShowsItsTarget() {
        FormDetailsFragment f = openPage("Details");
        assertEquals(View.GONE, field(f, "notes").getVisibility());
        choose(f, "level", 1);
        // Picking High sets the model of 'level' and makes the rule show 'notes'; picking Low
        // hides it again.
        assertEquals("High", model(f, 5).parsedObject);
        assertEquals(View.VISIBLE, field(f, "notes").getVisibility());
        choose(f, "level", 0);
        assertEquals(View.GONE, field(f, "notes").getVisibility());

        ((EditText) field(f, "count").findViewById(R.id.id_data_item)).setText("4");
        choose(f, "areas", 1);
        fillRequired(f, "Jordan");
        assertEquals("4", model(f, 2).parsedObject);
        // The multi-list picker stores option values, not their display names, so position 1 gives
        // "wall".
        assertEquals(java.util.Arrays.asList("wall"), model(f, 7).parsedObject);
        // The date is kept as month-day-year text.
        assertEquals("05-02-2024", model(f, 4).parsedObject);
        assertTrue(f.vmForm.hasChanges);
    }

    @Test
    public void photoAndSignatureAreUploadedAndShownAsThumbnails() throws Exception {
        FormDetailsFragment f = openPage("Media");
        // The photo field starts an activity for result. The test answers it with a file URI
        // pointing to a 40 by 30 PNG it writes into the cache directory.
        field(f, "photo").findViewById(R.id.imgAttachment).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        // The result goes back on the very intent the activity launched, so the activity can route
        // it to the waiting field.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> model(f, 0).parsedObject != null);
        // The field's value becomes a media model, whose mediaId keys the bytes uploaded to the
        // server.
        String photoId = ((ISMediaDataModel) model(f, 0).parsedObject).mediaId;
        waitUntil(() -> server.mediaBytes(photoId) != null);
        // Once loaded, the picked photo is shown as a bitmap thumbnail.
        assertTrue(((ImageView) field(f, "photo").findViewById(R.id.imgAttachment)).getDrawable() instanceof BitmapDrawable);

        // Several photos: one taken from the gallery joins the field too.
        android.widget.GridView grid = field(f, "photos").findViewById(R.id.gridPhotos);
        // The first grid cell opens a dialog; "use photo" starts the picker whose result joins the
        // list.
        grid.getAdapter().getView(0, null, grid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtUsePhoto).performClick();
        settle(100);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> ((java.util.List<?>) model(f, 1).parsedObject).size() == 1);

        field(f, "sign").findViewById(R.id.img_signature).performClick();
        settle(300);
        View pad = top().getView().findViewById(R.id.drawing_pad);
        long t = SystemClock.uptimeMillis();
        // DOWN, MOVE and UP across the pad draw one stroke, and the menu item then saves it as the
        // signature.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 200, 30, 0));
        shadowOf(a).clickMenuItem(R.id.menu_add_signature);
        waitUntil(() -> model(f, 2).parsedObject != null);
        String signId = ((ISMediaDataModel) model(f, 2).parsedObject).mediaId;
        waitUntil(() -> server.mediaBytes(signId) != null);
        // After saving, the signature screen closes and the same details fragment is on top again.
        assertTrue(top() == f);
        settle(200);
        assertTrue(((ImageView) field(f, "sign").findViewById(R.id.img_signature)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void savedFormIsTheTasksSubmissionAndReopensWithItsValues() {
        FormDetailsFragment f = openPage("Details");
        fillRequired(f, "Jordan");
        shadowOf(a).clickMenuItem(R.id.menu_save_notes);
        waitUntil(() -> savedSubmission() != null);
        JsonObject saved = savedSubmission();
        String id = saved.get("id").getAsString();
        assertEquals(TASK, saved.get("taskId").getAsString());
        // The saved formData carries the entered name as a field value.
        assertTrue(saved.get("formData").toString().contains("\"value\":\"Jordan\""));
        // Both the server's task record and the local task list the new submission id.
        assertTrue(server.find("tasks", TASK).get("submissions").toString().contains(id));
        assertEquals(id, ISClaimManager.sharedInstance().getTaskById(TASK).arraySubmissionsRef.get(0).submissionId);
        // A successful save leaves the page and returns to the pages list.
        assertTrue(top() instanceof FormPagesFragment);

        FormDetailsFragment again = openPage("Details");
        EditText name = field(again, "name").findViewById(R.id.id_data_item);
        assertEquals("Jordan", name.getText().toString());
        assertEquals("05-02-2024", ((TextView) field(again, "date").findViewById(R.id.id_data_item)).getText().toString());
        name.setText("Jordan Lee");
        a.onBackPressed(); // saves, then leaves
        waitUntil(() -> savedSubmission().get("formData").toString().contains("Jordan Lee"));
        // Still one submission: the second save updates the first with a PUT to its id instead of
        // adding another.
        assertEquals(1, server.data().getAsJsonArray("submissions").size());
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("PUT /organizations/5f1b00000000000000000001/tasks/" + TASK + "/submissions/" + id)));
        waitUntil(() -> top() instanceof FormPagesFragment);
    }

    @Test
    public void requiredFieldsStopTheSaveOnlyWhileShown() {
        FormDetailsFragment f = openPage("Details");
        ((EditText) field(f, "name").findViewById(R.id.id_data_item)).setText("Jordan");
        shadowOf(a).clickMenuItem(R.id.menu_save_notes);
        settle(300);
        // The name alone is not enough while the required date is empty, so the save stops with a
        // toast and the page stays open.
        assertEquals("Please fill out all required fields before submission.", ShadowToast.getTextOfLatestToast());
        assertTrue(top() == f);

        fillRequired(f, "Jordan"); // the required notes stay empty but hidden
        choose(f, "level", 1);    // now shown: the save stops again
        // Resets the toast record, so the next check sees only a toast raised by this save.
        ShadowToast.reset();
        shadowOf(a).clickMenuItem(R.id.menu_save_notes);
        settle(300);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        choose(f, "level", 0);
        shadowOf(a).clickMenuItem(R.id.menu_save_notes);
        waitUntil(() -> savedSubmission() != null);
        // With notes hidden again, every shown required field is filled, so the save goes through
        // and the page closes.
        assertFalse(top() == f);
    }

    @Test
    public void tenthOpenedPageStillSaves() {
        openPage("Details");
        // Each pass backs out to the pages list and opens the page again, so the loop ends on the
        // tenth opening.
        for (int i = 2; i <= 10; i++) {
            a.onBackPressed();
            settle(100);
            tapRow("Details");
        }
        // A reopened page starts collapsed, so its section is expanded before filling.
        FormDetailsFragment tenth = expand((FormDetailsFragment) top());
        fillRequired(tenth, "Jordan");
        shadowOf(a).clickMenuItem(R.id.menu_save_notes);
        waitUntil(() -> savedSubmission() != null);
    }

    @Test
    public void subFormInstancesAreAddedFilledAndSavedWithTheForm() {
        FormDetailsFragment f = openPage("Media");
        // Touching the sub-form field opens the list of its instances.
        field(f, "rooms").findViewById(R.id.layout_touch).performClick();
        settle(300);
        assertTrue(top() instanceof SubFormsListFragment);
        // The add item asks for a name, and OK creates the instance and saves the form at once, so
        // "Kitchen" reaches formData.
        shadowOf(a).clickMenuItem(R.id.menu_add_subform);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edtName)).setText("Kitchen");
        name.findViewById(R.id.btnOK).performClick();
        waitUntil(() -> savedSubmission() != null && savedSubmission().get("formData").toString().contains("Kitchen"));

        tapRow("Kitchen");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Edit
        settle(300);
        FormDetailsFragment room = expand((FormDetailsFragment) top());
        // The title extends the page path with the sub-form field's name and the instance's name.
        assertEquals("Media > Media > Rooms > Kitchen", ((TextView) room.getView().findViewById(R.id.txtTitle)).getText().toString());
        ((EditText) field(room, "findings").findViewById(R.id.id_data_item)).setText("Wet ceiling");
        shadowOf(a).clickMenuItem(R.id.menu_save_notes);
        waitUntil(() -> savedSubmission().get("formData").toString().contains("Wet ceiling"));
        // Saving the instance updates the one existing submission instead of adding another.
        assertEquals(1, server.data().getAsJsonArray("submissions").size());
    }
}
