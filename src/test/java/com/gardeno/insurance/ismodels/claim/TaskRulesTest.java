/*
 * Checks the task rules of ISClaimManager against tasks built from JSON inside the test, with no
 * server involved. Each test gets a fresh manager, and signedIn makes "me" the current user before
 * it runs, which matters because addTaskIfNeeded drops tasks that belong to other users. The kept
 * list is the base for everything else tested here: its order, replacement by id, filtering,
 * sorting and status lookups. signedOut clears the shared user manager afterwards so the user set
 * here does not stay on it.
 */
package com.gardeno.insurance.ismodels.claim;

import android.app.Application;

import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumClaimType;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumTaskSortBy;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumTaskStatus;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskFilterOptionDataModel;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.ismodels.user.datamodel.ISUserDataModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules under the claims list and the map: which tasks are kept, how they filter and sort, the status actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskRulesTest {
    /**
     * JUnit makes a new instance for every test, so tasks added in one test are never seen by
     * another.
     */
    private final ISClaimManager manager = new ISClaimManager();

    @Before
    public void signedIn() {
        // The id must equal the userId passed to task(), here "me", or addTaskIfNeeded drops the
        // task as another user's.
        ISUserManager.sharedInstance().currentUser = new ISUserDataModel();
        ISUserManager.sharedInstance().currentUser.id = "me";
        ISUserManager.sharedInstance().authToken = "token";
    }

    @After
    public void signedOut() {
        ISUserManager.sharedInstance().currentUser = null;
        ISUserManager.sharedInstance().authToken = null;
    }

    /**
     * Builds the task JSON. The claim id is "c" plus the task id, and the claim types become a
     * JSON array, which is empty when no types are given. A null start leaves scheduleStartDate
     * out, so the task has no date to filter or sort by.
     */
    private static ISTaskDataModel task(String id, String status, String user, String number, String org, String start, String... types) throws Exception {
        JSONObject claim = new JSONObject().put("claimId", "c" + id).put("organizationId", org).put("claimNumber", number).put("type", new JSONArray(Arrays.asList(types)));
        JSONObject json = new JSONObject().put("id", id).put("status", status).put("user", new JSONObject().put("userId", user)).put("claim", claim);
        if (start != null) json.put("scheduleStartDate", start);
        ISTaskDataModel task = new ISTaskDataModel();
        task.deserialize(json);
        return task;
    }

    private static List<String> ids(List<ISTaskDataModel> tasks) {
        List<String> ids = new ArrayList<>();
        for (ISTaskDataModel task : tasks) ids.add(task.id);
        return ids;
    }

    /** a En Route / b Pending / c Scheduled / d Assigned, in that list order. */
    private void fourTasks() throws Exception {
        manager.addTaskIfNeeded(task("a", "En Route", "me", "CLM-100", "o1", "2024-05-01T12:00:00.000Z", "Flood"));
        manager.addTaskIfNeeded(task("b", "Pending", "me", "CLM-200", "o2", "2024-05-03T12:00:00.000Z", "Hail", "Fire"));
        manager.addTaskIfNeeded(task("c", "Scheduled", "me", "XYZ-300", "o1", null, "Wind"));
        manager.addTaskIfNeeded(task("d", "Assigned", "me", "CLM-400", "o1", "2024-05-01T13:00:00.000Z"));
    }

    @Test
    public void parsingDropsDeclinedCancelledPartnerPendingAndOtherUsersTasks() throws Exception {
        String[] statuses = {"Pending", "Partner Pending", "Declined", "Cancelled", "Check In", "Completed"};
        for (int i = 0; i < statuses.length; i++) manager.addTaskIfNeeded(task("t" + i, statuses[i], "me", "N", "o", null));
        // Dropped even with a kept status, because its user is not the signed-in "me".
        manager.addTaskIfNeeded(task("other", "Pending", "someone else", "N", "o", null));
        // A task with an empty id is dropped as well.
        manager.addTaskIfNeeded(task("", "Pending", "me", "N", "o", null));
        assertEquals(Arrays.asList("t0", "t4", "t5"), ids(manager.arrayTasks));
        // The server's "Check In" status parses to ARRIVED.
        assertEquals(ISEnumTaskStatus.ARRIVED, manager.getTaskById("t4").enumStatus);

        // A task sent again replaces the old one in its place; the old one is no longer valid.
        ISTaskDataModel old = manager.getTaskById("t0");
        manager.addTaskIfNeeded(task("t0", "Assigned", "me", "N", "o", null));
        assertEquals(Arrays.asList("t0", "t4", "t5"), ids(manager.arrayTasks));
        assertEquals(ISEnumTaskStatus.ASSIGNED, manager.getTaskById("t0").enumStatus);
        assertFalse(old.isValid());
    }

    @Test
    public void filterOptionsKeepTasksMatchingEveryFieldAndSortByStatusDateOrType() throws Exception {
        fourTasks();
        ISTaskFilterOptionDataModel filter = new ISTaskFilterOptionDataModel();
        // With no field set, every task is kept and sorted by status: Pending (b), Assigned (d),
        // Scheduled (c), En Route (a).
        assertEquals(Arrays.asList("b", "d", "c", "a"), ids(manager.getTaskByFilterOptions(filter)));
        // A null filter returns the tasks in list order, unsorted.
        assertEquals(Arrays.asList("a", "b", "c", "d"), ids(manager.getTaskByFilterOptions(null)));

        // The claim number is matched without case, so "clm" keeps CLM-100, CLM-200 and CLM-400
        // and drops XYZ-300; the result is still in status order.
        filter.szClaimNumber = "clm";
        assertEquals(Arrays.asList("b", "d", "a"), ids(manager.getTaskByFilterOptions(filter)));
        // Fields combine, so o1 now also removes b, which belongs to o2.
        filter.organizationId = "o1";
        assertEquals(Arrays.asList("d", "a"), ids(manager.getTaskByFilterOptions(filter)));
        filter.enumStatus = ISEnumTaskStatus.EN_ROUTE;
        assertEquals(Arrays.asList("a"), ids(manager.getTaskByFilterOptions(filter)));

        filter = new ISTaskFilterOptionDataModel();
        // The day picked in the popup, at local midnight, matches tasks starting any time that day.
        filter.date = ISUtilsDate.getDateTimeFromStringWithFormat("05-01-2024", "MM-dd-yyyy", null);
        // a and d both start on that day, at 12:00 and 13:00. b starts on 05-03, and c has no
        // start date, so neither is matched.
        assertEquals(Arrays.asList("d", "a"), ids(manager.getTaskByFilterOptions(filter)));
        filter.date = null;
        // b matches even though Fire is only its second type, so any of a task's types can match.
        filter.enumType = ISEnumClaimType.FIRE;
        assertEquals(Arrays.asList("b"), ids(manager.getTaskByFilterOptions(filter)));

        // NONE turns the type filter off again, so all four tasks come back in each sort below.
        filter.enumType = ISEnumClaimType.NONE;
        filter.enumSortBy = ISEnumTaskSortBy.DATE;
        // The date sort puts the latest start first. b on 05-03 comes first, then d at 13:00
        // before a at 12:00 on 05-01, and c, with no date, comes last.
        assertEquals(Arrays.asList("b", "d", "a", "c"), ids(manager.getTaskByFilterOptions(filter)));
        filter.enumSortBy = ISEnumTaskSortBy.TYPE;
        // The type sort puts b, which has Fire, before a (Flood) and c (Wind), and d, which has no
        // type, last.
        assertEquals(Arrays.asList("b", "a", "c", "d"), ids(manager.getTaskByFilterOptions(filter)));
    }

    @Test
    public void filterTaskFromKeepsTheGivenStatusesOfTheGivenListOrOfAllTasks() throws Exception {
        fourTasks();
        ISEnumTaskStatus[] open = {ISEnumTaskStatus.PENDING, ISEnumTaskStatus.EN_ROUTE};
        // A null list means all tasks. The result keeps list order, a before b, not the order of
        // the statuses given.
        assertEquals(Arrays.asList("a", "b"), ids(manager.filterTaskFrom(null, open)));
        ArrayList<ISTaskDataModel> given = new ArrayList<>(Arrays.asList(manager.getTaskById("c"), manager.getTaskById("b")));
        // Only tasks from the given list are considered, so a is left out.
        assertEquals(Arrays.asList("b"), ids(manager.filterTaskFrom(given, open)));
        assertEquals(0, manager.filterTaskFrom(new ArrayList<>(), open).size());
        // An empty status array keeps nothing, even when the search covers all tasks.
        assertEquals(0, manager.filterTaskFrom(null, new ISEnumTaskStatus[0]).size());
    }

    @Test
    public void eachStatusNamesTheServerActionThatLeadsToIt() {
        String[] actions = {"accept", "schedule", "en-route", "arrive", "depart", "complete", "decline", "cancel", "pending"};
        ISEnumTaskStatus[] statuses = {ISEnumTaskStatus.ASSIGNED, ISEnumTaskStatus.SCHEDULED, ISEnumTaskStatus.EN_ROUTE, ISEnumTaskStatus.ARRIVED,
                ISEnumTaskStatus.DEPARTED, ISEnumTaskStatus.COMPLETED, ISEnumTaskStatus.DECLINED, ISEnumTaskStatus.CANCELLED, ISEnumTaskStatus.PENDING};
        // Each status pairs with the last path segment of its update request, for example EN_ROUTE
        // with "en-route".
        for (int i = 0; i < statuses.length; i++) assertEquals(actions[i], statuses[i].toStringForUpdateEndpoint());

        // fromString ignores case and also accepts "check out" for DEPARTED. "All Statuses" gives
        // NONE.
        assertEquals(ISEnumTaskStatus.DEPARTED, ISEnumTaskStatus.fromString("check out"));
        assertEquals(ISEnumTaskStatus.EN_ROUTE, ISEnumTaskStatus.fromString("EN ROUTE"));
        assertEquals(ISEnumTaskStatus.NONE, ISEnumTaskStatus.fromString("All Statuses"));
    }
}
