/*
 * Runs ISClaimManager and OfflineManager against the server of AppTestCase, with a user signed in
 * and the task list loaded before each test. A status change goes into the offline queue, a store
 * of RealmOfflineRequestDataModel records, and leaves it once the server accepts the request. The
 * tests check this through the queue size and the server's task records. Network state is switched
 * through the ConnectivityManager shadow plus a connectivity broadcast, and each call waits for
 * its callback before anything is asserted.
 */
package com.gardeno.insurance.ismodels.offline;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gardeno.insurance.AppTestCase;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumTaskStatus;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.offline.datamodel.RealmOfflineRequestDataModel;
import com.gardeno.insurance.ismodels.user.ISUserManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task list and the offline queue through ISClaimManager, as the task screens call it: the
 * list from the server or the local store, status changes sent through the queue.
 */
public class OfflineQueueTest extends AppTestCase {
    private static final String TASK = "5f1e00000000000000000001";          // Alex's, Assigned
    private static final String OTHERS_TASK = "5f1e00000000000000000006";   // Morgan's

    @Before
    public void signInAndLoadTasks() {
        // Login and the task load run one after the other; done is reset so the second wait covers
        // only the task load.
        boolean[] done = {false};
        ISUserManager.sharedInstance().requestUserLogin(EMAIL, PASSWORD, answer(done));
        waitUntil(() -> done[0]);
        done[0] = false;
        ISClaimManager.sharedInstance().requestGetTasks(answer(done));
        waitUntil(() -> done[0]);
    }

    private static ISNetworkManagerResponse answer(boolean[] done) {
        return new ISNetworkManagerResponse() {
            @Override public void onComplete(ISNetworkResponseDataModel data) { done[0] = true; }
            // A refusal throws instead of setting the flag, so an error never counts as done.
            @Override public void onError(ISNetworkResponseDataModel data) { throw new AssertionError("refused: " + data.code); }
        };
    }

    /** Turns the network on or off and sends the connectivity broadcast the app listens to. */
    private static void network(boolean up) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; otherwise a connected Wi-Fi network is set.
        shadowOf(connectivity).setActiveNetworkInfo(!up ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast is what tells the app the state changed, since setting the shadow alone
        // sends nothing. settle then gives the receivers time to run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(100);
    }

    private static void changeStatus(ISTaskDataModel task, ISEnumTaskStatus status) {
        boolean[] done = {false};
        // done means the manager answered. When offline this happens with the change only queued,
        // as the offline test shows.
        ISClaimManager.sharedInstance().requestUpdateTaskStatus(task, status, answer(done));
        waitUntil(() -> done[0]);
    }

    private static int queued() {
        // Each queued request is one stored record, so this count is the queue length.
        return OfflineManager.sharedInstance().readObjects(RealmOfflineRequestDataModel.class).size();
    }

    private String serverStatus(String taskId) {
        return server.find("tasks", taskId).get("status").getAsString();
    }

    private int serverGot(String request) {
        int n = 0;
        // Requests are matched by prefix, so a request line counts whatever follows its path.
        for (String r : server.requests()) if (r.startsWith(request)) n++;
        return n;
    }

    @Test
    public void taskListComesFromTheServerAndOfflineFromTheLocalStore() {
        // The three tasks of the signed-in user come from the server.
        assertEquals(3, ISClaimManager.sharedInstance().arrayTasks.size());
        assertEquals(ISEnumTaskStatus.ASSIGNED, ISClaimManager.sharedInstance().getTaskById(TASK).enumStatus);

        network(false);
        // After initialize, with the network off, the task request is answered with the three
        // stored tasks, names included, and the server's request count stays the same.
        ISClaimManager.sharedInstance().initialize();
        int requests = server.requests().size();
        boolean[] done = {false};
        ISClaimManager.sharedInstance().requestGetTasks(answer(done));
        waitUntil(() -> done[0]);
        assertEquals(3, ISClaimManager.sharedInstance().arrayTasks.size());
        assertEquals("Roof hail damage inspection", ISClaimManager.sharedInstance().getTaskById(TASK).szName);
        assertEquals(requests, server.requests().size());
    }

    @Test
    public void statusChangeIsQueuedAndReachesTheServer() {
        changeStatus(ISClaimManager.sharedInstance().getTaskById(TASK), ISEnumTaskStatus.EN_ROUTE);
        // The wait ends only when the server holds En Route and the queue is empty, so the request
        // went through the queue and was removed after it succeeded.
        waitUntil(() -> serverStatus(TASK).equals("En Route") && queued() == 0);
    }

    @Test
    public void statusChangeMadeOfflineWaitsUntilTheNetworkIsBack() {
        network(false);
        changeStatus(ISClaimManager.sharedInstance().getTaskById(TASK), ISEnumTaskStatus.ARRIVED);
        settle(300);
        // Offline, the change stays queued and the server still has Assigned.
        assertEquals(1, queued());
        assertEquals("Assigned", serverStatus(TASK));

        network(true);
        // No other call is made here, so the reconnect alone sends the queued change.
        waitUntil(() -> queued() == 0);
        assertEquals("Arrived", serverStatus(TASK));
        // Arriving also sets actualStartDate on the server's task.
        assertTrue(server.find("tasks", TASK).has("actualStartDate"));
    }

    @Test
    public void refusedRequestStaysQueuedForTheNextSync() throws Exception {
        ISTaskDataModel others = new ISTaskDataModel();
        // The other user's task is not in the list, so it is read straight from the server's
        // record.
        others.deserialize(new JSONObject(server.find("tasks", OTHERS_TASK).toString()));
        String put = "PUT /organizations/5f1b00000000000000000001/tasks/" + OTHERS_TASK + "/en-route";
        // changeStatus still returns, and the PUT is then sent once and refused, since the task
        // belongs to another user.
        changeStatus(others, ISEnumTaskStatus.EN_ROUTE);
        waitUntil(() -> serverGot(put) == 1);
        settle(200);
        assertEquals(1, queued());

        // A manual sync sends the same request a second time. It is refused again, the record
        // stays queued, and the server's status is unchanged.
        OfflineManager.sharedInstance().loadPendingRequests();
        waitUntil(() -> serverGot(put) == 2);
        settle(200);
        assertEquals(1, queued());
        assertEquals("Assigned", serverStatus(OTHERS_TASK));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheQueuedChangeGoesThrough() {
        String token = ISUserManager.sharedInstance().authToken;
        // From here on the current token is expired on the server.
        server.expireTokens();
        changeStatus(ISClaimManager.sharedInstance().getTaskById(TASK), ISEnumTaskStatus.EN_ROUTE);
        waitUntil(() -> queued() == 0);
        assertEquals("En Route", serverStatus(TASK));
        // The old token appears in the refresh path, and exactly one refresh is made before the
        // queued change goes through with the new token.
        assertEquals(1, serverGot("POST /users/refresh/" + token));
        assertFalse(token.equals(ISUserManager.sharedInstance().authToken));
    }
}
