/*
 * Keeps a process-wide, in-memory list of invitations and syncs it with the server through GET and
 * POST calls made via ISNetworkManager. Server results are parsed from the response's data array
 * into ISInviteDataModel objects and merged through addInviteIfNeeded. Listeners are then told of
 * the change by a local broadcast with the action Insurance.Invite.ListUpdated. Accept and decline
 * change the status of the passed invite object in place, and getPendingInvites reads that status
 * when filtering. On success, each request reports to the caller's callback only after its local
 * changes are made.
 */
package com.gardeno.insurance.ismodels.Invites;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.Invites.datamodel.ISInviteDataModel;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkReachabilityManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.communications.ISUrlManager;
import com.gardeno.insurance.ismodels.organization.ISOrganizationManager;
import com.gardeno.insurance.ismodels.user.ISUserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISInviteManager {
    /**
     * Created lazily by sharedInstance(); the constructor is public as well, so other instances
     * with their own lists can exist.
     */
    private static ISInviteManager sharedInstance = null;
    /**
     * Cache of invites merged from server responses; addInviteIfNeeded locks on this list while
     * checking and adding, and initialize replaces it with an empty one.
     */
    public ArrayList<ISInviteDataModel> arrayInvites;

    public static ISInviteManager sharedInstance() {
        if (ISInviteManager.sharedInstance == null) {
            ISInviteManager.sharedInstance = new ISInviteManager();
        }
        return ISInviteManager.sharedInstance;
    }

    public ISInviteManager() {
        this.initialize();
    }
    public void initialize() {
        this.arrayInvites = new ArrayList<ISInviteDataModel>();
    }

    /**
     * Skips invites that fail isValid and any whose id equals one already cached, so repeated
     * fetches add no duplicates; an existing entry is kept as it is, not refreshed from the newer
     * copy. The lock covers both the scan and the add, so two responses cannot both add the same
     * id.
     */
    public void addInviteIfNeeded( ISInviteDataModel newInvite ) {
        if (!newInvite.isValid()) { return; }

        synchronized (this.arrayInvites)
        {
            for (ISInviteDataModel work : this.arrayInvites) {
                if (work.id.equals(newInvite.id)) { return; }
            }
            this.arrayInvites.add( newInvite );
        }
    }

    /**
     * Returns a new list holding only PENDING invites, so callers can change the list without
     * touching the cache; the invite objects themselves are shared.
     */
    public ArrayList<ISInviteDataModel> getPendingInvites() {
        ArrayList<ISInviteDataModel> result = new ArrayList<ISInviteDataModel>();
        for (ISInviteDataModel work : this.arrayInvites) {
            if (work.enumStatus == ISUtilsGeneral.ISEnumInvitationStatus.PENDING) {
                result.add(work);
            }
        }
        return result;
    }

    /**
     * When the network is unreachable, this reports success without contacting the server; a
     * logged-out user gets a failure instead. A null callback is allowed.
     */
    public void requestGetInvites ( final Context context, final ISNetworkManagerResponse callback ) {
        if (!ISNetworkReachabilityManager.sharedInstance().isReachable()) {
            if (callback != null) { callback.onComplete(ISNetworkResponseDataModel.instanceForSuccess()); }
            return;
        }

        if (!ISUserManager.sharedInstance().isLoggedIn()) {
            if (callback != null) { callback.onComplete(ISNetworkResponseDataModel.instanceForFailure("Sorry, we've encountered an error")); }
            return;
        }

        String urlEndpoint = ISUrlManager.getEndpointForGetInvites();
        JSONObject params = new JSONObject();

        ISNetworkManager.GET( urlEndpoint, params, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                if (responseModel.isSuccess()) {
                    try {
                        // If the array is missing or an element is not an object, the exception
                        // ends the loop; invites added before that point stay cached, and the
                        // broadcast below is still sent.
                        JSONArray arrayInvites = responseModel.payload.getJSONArray("data");

                        for ( int index = 0; index < arrayInvites.length(); index++) {
                            JSONObject jsonInvite = arrayInvites.getJSONObject(index);
                            ISInviteDataModel newInvite = new ISInviteDataModel();
                            newInvite.deserialize(jsonInvite);
                            ISInviteManager.this.addInviteIfNeeded( newInvite );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // trigger any listener that listens to invite list updates, success case.
                    Intent orgListUpdatedIntent = new Intent();
                    orgListUpdatedIntent.setAction("Insurance.Invite.ListUpdated");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(orgListUpdatedIntent);
                }

                // Runs after the merge and broadcast, so the callback sees the updated list; it
                // also runs for responses that are not a success.
                if (callback != null) { callback.onComplete(responseModel); }
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                if (callback != null) { callback.onError(responseDataModel); }
            }
        });

    }

    /**
     * Posts the accept request and merges any invites in the response data into the cache. It
     * makes no reachability or login check, and the callback must not be null because it is called
     * without a check.
     */
    public void requetAcceptInvite ( final Context context, ISInviteDataModel invite, final ISNetworkManagerResponse callback ) {
        String urlEndpoint = ISUrlManager.getEndpointForAcceptInvite( invite );
        JSONObject params = new JSONObject();
        // The two auth option values are combined with bitwise OR, so the network layer gets both
        // AUTH_REQUIRED and AUTH_SHOULDUPDATE in one int.
        int networkAuthOptions = ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue() | ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_SHOULDUPDATE.getValue();

        ISNetworkManager.POST(urlEndpoint, params, networkAuthOptions, new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                if (responseModel.isSuccess()) {
                    try {
                        JSONArray arrayInvites = responseModel.payload.getJSONArray("data");

                        for ( int index = 0; index < arrayInvites.length(); index++) {
                            JSONObject jsonInvite = arrayInvites.getJSONObject(index);
                            ISInviteDataModel newInvite = new ISInviteDataModel();
                            newInvite.deserialize(jsonInvite);
                            ISInviteManager.this.addInviteIfNeeded( newInvite );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // notify any listener that listens to invite list updates, success case.
                    Intent orgListUpdatedIntent = new Intent();
                    orgListUpdatedIntent.setAction("Insurance.Invite.ListUpdated");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(orgListUpdatedIntent);
                }

                callback.onComplete(responseModel);
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                callback.onError(responseDataModel);
            }
        });
    }

    /**
     * On success, marks the passed invite ACCEPTED, so getPendingInvites stops returning it if it
     * is the cached instance. It then starts organization and task refreshes and reports
     * completion at once, without waiting for either refresh. A response that is not a success
     * goes to onError rather than onComplete, and the callback must not be null.
     */
    public void requestAcceptInvite ( final Context context, final ISInviteDataModel invite, final ISNetworkManagerResponse callback ) {
        String urlEndpoint = ISUrlManager.getEndpointForAcceptInvite( invite );
        JSONObject params = new JSONObject();
        int networkAuthOptions = ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue() | ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_SHOULDUPDATE.getValue();

        ISNetworkManager.POST(urlEndpoint, params, networkAuthOptions, new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                if (responseModel.isSuccess()) {
                    invite.enumStatus = ISUtilsGeneral.ISEnumInvitationStatus.ACCEPTED;
                    // Both refresh callbacks are empty, so their outcomes are ignored here.
                    ISOrganizationManager.sharedInstance().requestGetOrganizations( context, new ISNetworkManagerResponse() {
                        @Override
                        public void onComplete(ISNetworkResponseDataModel responseModel) {

                        }

                        @Override
                        public void onError(ISNetworkResponseDataModel responseDataModel) {

                        }
                    });

                    // force a refresh of tasks
                    ISClaimManager.sharedInstance().requestGetTasks(new ISNetworkManagerResponse() {
                        @Override
                        public void onComplete(ISNetworkResponseDataModel responseModel) {

                        }

                        @Override
                        public void onError(ISNetworkResponseDataModel responseDataModel) {

                        }
                    });

                    callback.onComplete(responseModel);
                } else {

                    callback.onError(responseModel);
                }

            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                callback.onError(responseDataModel);
            }
        });
    }

    /**
     * On success, marks the passed invite DECLINED in place; onComplete runs for both success and
     * non-success responses, and onError runs only when the network layer reports one.
     */
    public void requestDeclineInvite ( final ISInviteDataModel invite, final ISNetworkManagerResponse callback ) {
        String urlEndpoint = ISUrlManager.getEndpointForDeclineInvite( invite );
        JSONObject params = new JSONObject();
        int networkAuthOptions = ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue() | ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_SHOULDUPDATE.getValue();

        ISNetworkManager.POST(urlEndpoint, params, networkAuthOptions, new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                if (responseModel.isSuccess()) {
                    invite.enumStatus = ISUtilsGeneral.ISEnumInvitationStatus.DECLINED;
                }
                callback.onComplete(responseModel);
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                callback.onError(responseDataModel);
            }
        });
    }
}
