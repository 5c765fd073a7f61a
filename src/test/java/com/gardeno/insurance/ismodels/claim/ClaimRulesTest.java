/*
 * Tests the claim-side models and ISClaimManager against the running backend that AppTestCase
 * provides, with the singletons reset between tests. Tasks are built by deserializing small JSON
 * objects; the tests then check status colours, which statuses count as in progress and where the
 * task is placed, how the policy period is formatted, and that a claim survives an update body
 * round trip. The last two tests check that ISClaimManager refuses every request whose task lacks
 * an id, and that accepted photo and note requests are stored in OfflineManager's Realm queue with
 * the right URLs and bodies.
 */
package com.gardeno.insurance.ismodels.claim;

import android.graphics.Color;

import com.gardeno.insurance.AppTestCase;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumClaimType;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumMediaMimeType;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumNetworkRequestMethodType;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumTaskStatus;
import com.gardeno.insurance.ismodels.claim.datamodel.ISClaimDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISMediaDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISNoteDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.offline.OfflineManager;
import com.gardeno.insurance.ismodels.offline.datamodel.OfflineRequestDataModel;
import com.gardeno.insurance.ismodels.offline.datamodel.RealmOfflineRequestDataModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Rules under the claim screens: status colours and progress, ISClaimManager's id checks, the note and media bodies. */
public class ClaimRulesTest extends AppTestCase {

    private static ISTaskDataModel task(String status) throws Exception {
        ISTaskDataModel task = new ISTaskDataModel();
        // The task's organization (o2) differs from the claim's (o1), and its live location
        // (latitude 29) differs from the claim's geometry (latitude 32), so each assertion shows
        // which source was used; coordinates are given as longitude then latitude.
        task.deserialize(new JSONObject("{'id':'t1','status':'" + status + "','organization':{'organizationId':'o2'},"
                + "'currentLocation':{'coordinates':[-95.0,29.0]},"
                + "'claim':{'claimId':'c1','organizationId':'o1','geometry':{'coordinates':[-96.0,32.0]}}}"));
        return task;
    }

    private static List<OfflineRequestDataModel> queue() {
        List<OfflineRequestDataModel> all = new ArrayList<>();
        // Reads back every queued offline request, in the order the Realm returns them, as plain
        // data models.
        for (RealmOfflineRequestDataModel row : OfflineManager.sharedInstance().readObjects(RealmOfflineRequestDataModel.class))
            all.add(row.serializeToDataModel());
        return all;
    }

    @Test
    public void eachStatusStepHasItsColourAndProgressGroup() throws Exception {
        String[][] colours = {{"Pending", "#ab3428"}, {"Assigned", "#2d728f"}, {"Scheduled", "#f49e4c"}, {"En Route", "#c8721f"},
                {"Arrived", "#63ba15"}, {"Departed", "#478c09"}, {"Completed", "#f5ee9e"}, {"Declined", "#ab3428"}, {"Failed", "#ab3428"}};
        for (String[] step : colours) {
            ISTaskDataModel task = task(step[0]);
            assertEquals(step[0], Color.parseColor(step[1]), task.getColorStatus());
            // Completed tasks get grey text, and every other status gets white.
            assertEquals(step[0], step[0].equals("Completed") ? Color.rgb(169, 169, 169) : Color.WHITE, task.getColorForeground());
        }
        // En route, arrived and departed are in progress, and only then the live location is the best place.
        for (String status : new String[]{"En Route", "Arrived", "Departed"}) {
            assertTrue(task(status).isInProgress());
            // Latitude 29 comes from currentLocation; a Scheduled task falls back to the claim's
            // geometry, which gives 32.
            assertEquals(29.0, task(status).getBestCoordinates().fLatitude, 0);
        }
        assertFalse(task("Scheduled").isInProgress());
        assertTrue(task("Scheduled").isScheduledOrInProgress());
        assertFalse(task("Completed").isScheduledOrInProgress());
        assertEquals(32.0, task("Scheduled").getBestCoordinates().fLatitude, 0);
    }

    @Test
    public void policyPeriodReadsFromEffectiveToExpiration() throws Exception {
        ISTaskDataModel task = new ISTaskDataModel();
        task.deserialize(new JSONObject("{'id':'t1','status':'Assigned','organization':{'organizationId':'o1'},'claim':{'claimId':'c1','organizationId':'o1',"
                + "'policy':{'policyNumber':'P1','effectiveDate':'2024-01-15T12:00:00.000Z','expirationDate':'2025-01-15T12:00:00.000Z'}}}"));
        // Both dates are written month-day-year and joined by " ~ ".
        assertEquals("01-15-2024 ~ 01-15-2025", task.getFormattedPolicyEffectiveDate());
    }

    @Test
    public void claimUpdateBodyReadsBackAsTheEditedClaimAndItsTypesShow() throws Exception {
        ISTaskDataModel task = task("Assigned");
        ISClaimDataModel claim = task.getClaimDataModel();
        // With no claim types set, the text is N/A; types that are set are joined with ", ".
        assertEquals("N/A", task.getClaimType());
        claim.szAddress = "500 Elm St";
        claim.szDescription = "Roof and gutters";
        claim.dateLoss = new Date(1713724200123L);
        claim.arrayTypes.addAll(Arrays.asList(ISEnumClaimType.HAIL, ISEnumClaimType.WIND));
        assertEquals("Hail, Wind", task.getClaimType());
        claim.arrayTypes.add(ISEnumClaimType.NONE);
        ISClaimDataModel read = new ISClaimDataModel();
        // serializeForUpdate output is read back by a fresh model, so every field checked here has
        // made it into the body.
        read.deserialize(claim.serializeForUpdate());
        assertEquals("500 Elm St", read.szAddress);
        assertEquals("Roof and gutters", read.szDescription);
        // The 123 milliseconds in the loss date must survive the round trip, so the body keeps
        // millisecond precision.
        assertEquals(claim.dateLoss, read.dateLoss);
        assertEquals(Arrays.asList(ISEnumClaimType.HAIL, ISEnumClaimType.WIND), read.arrayTypes); // NONE has no name to send
    }

    private static File photo() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // Copied into the app's cache folder on every call, replacing any earlier copy, so each
        // test starts with the same file.
        Files.copy(new File("src/test/resources/claim-photo.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return photo;
    }

    /** Answers with the response's parsed object, or fails when the call is refused. */
    private static ISNetworkManagerResponse into(Object[] result) {
        return new ISNetworkManagerResponse() {
            // Keeps only the parsed object from the response, in the caller's one-slot array.
            @Override public void onComplete(ISNetworkResponseDataModel data) { result[0] = data.parsedObject; }
            @Override public void onError(ISNetworkResponseDataModel data) { fail("refused"); }
        };
    }

    @Test
    public void claimManagerSendsNothingWithoutClaimOrganizationAndTaskIds() throws Exception {
        File photo = photo();
        ISClaimManager manager = ISClaimManager.sharedInstance();
        // Kept in an array so the anonymous callback can increase it.
        int[] errors = {0};
        ISNetworkManagerResponse response = new ISNetworkManagerResponse() {
            @Override public void onComplete(ISNetworkResponseDataModel data) { fail("sent"); }
            @Override public void onError(ISNetworkResponseDataModel data) { errors[0]++; }
        };
        // Case 0 blanks the task id, case 1 the claim id, and case 2 the claim's organization id.
        for (int missing = 0; missing < 3; missing++) {
            ISTaskDataModel task = task("Arrived");
            if (missing == 0) task.id = "";
            else if (missing == 1) task.getClaimDataModel().id = "";
            else task.getClaimDataModel().organizationId = ""; // the task's own organization does not stand in
            manager.requestUpdateTaskStatus(task, ISEnumTaskStatus.DEPARTED, response);
            manager.requestDeclineTask(task, "", response);
            manager.requestScheduleTask(task, new Date(), new Date(), response);
            manager.requestConfirmFirstContact(task, new Date(), response);
            manager.requestAddNoteForTask(task, new ISNoteDataModel(), response);
            manager.requestUpdateReservesForTask(task, response);
            manager.requestUpdateClaimForTask(task, response);
            manager.requestUploadPhotoForTask(task, photo, response);
            // A refused status change leaves the task's local status as it was.
            assertEquals(ISEnumTaskStatus.ARRIVED, task.enumStatus);
            assertTrue(task.arrayNotes.isEmpty());
        }
        // 3 missing-id cases times 8 requests gives 24 onError calls, and onComplete never runs.
        assertEquals(24, errors[0]);
        // Refused requests leave nothing in the offline queue.
        assertTrue(queue().isEmpty());
    }

    @Test
    public void queuedPhotoAndNoteCarryTheirIdsAndBodies() throws Exception {
        ISTaskDataModel task = task("Arrived");
        Object[] uploaded = new Object[1];
        ISClaimManager.sharedInstance().requestUploadPhotoForTask(task, photo(), into(uploaded));
        // The array is read straight after the call returns, with no waiting, so the parsed media
        // comes back at once while the upload itself is stored in the queue.
        ISMediaDataModel media = (ISMediaDataModel) uploaded[0];
        // The media model carries its id in both fields.
        assertEquals(media.id, media.mediaId);
        assertEquals("o2", media.organizationId); // the task's organization wins over the claim's
        assertEquals("c1", media.claimId);
        // The photo was also saved to disk under the media id.
        assertNotNull(OfflineManager.sharedInstance().loadImageFromDisk(media.id, ISEnumMediaMimeType.PNG));

        ISNoteDataModel note = new ISNoteDataModel();
        assertEquals("{}", note.serializeForCreate().toString()); // empty comments and no media are left out
        note.szComments = "Ceiling stain";
        note.arrayMedia.add(media);
        ISClaimManager.sharedInstance().requestAddNoteForTask(task, note, into(new Object[1]));
        // The note is added to the task's local list straight away.
        assertTrue(task.arrayNotes.contains(note));

        List<OfflineRequestDataModel> queue = queue();
        // The upload was queued before the note, so it comes first in the queue.
        assertEquals(ISEnumNetworkRequestMethodType.UPLOAD, queue.get(0).enumMethod);
        assertTrue(queue.get(0).szUrlString.endsWith("/organizations/o2/claims/c1/media/" + media.id));
        assertEquals(ISEnumNetworkRequestMethodType.POST, queue.get(1).enumMethod);
        assertTrue(queue.get(1).szUrlString.endsWith("/organizations/o2/tasks/t1/notes/" + note.id));
        JSONObject body = queue.get(1).dictParams, sent = body.getJSONArray("media").getJSONObject(0);
        assertEquals("Ceiling stain", body.getString("comments"));
        // Inside the note body, a media item is identified by mediaId only, with no id field, and
        // carries its MIME type and owning ids.
        assertFalse(sent.has("id"));
        assertEquals(media.id, sent.getString("mediaId"));
        assertEquals("image/png", sent.getString("mimeType"));
        assertEquals("o2", sent.getString("organizationId"));
        assertEquals("c1", sent.getString("claimId"));
    }
}
