/*
 * Keeps a process-wide, in-memory list of organizations, filled from the organizations endpoint
 * when the network is reachable and from saved Realm records when it is not.
 * requestGetOrganizations parses each returned item into an ISOrganizationDataModel and passes it
 * to addOrganizationIfNeeded. It then asks ISFormManager for that organization's forms, saves the
 * whole list with realm_saveAllOrganizations and broadcasts "Insurance.Organization.dataFetched".
 * The offline path reads saved records back through the same addOrganizationIfNeeded, so both
 * paths share one rule: entries are unique by id. getOrganizationById, getOrganizationByName and
 * addOrganizationIfNeeded synchronize on the list object.
 */
package com.gardeno.insurance.ismodels.organization;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.communications.ISNetworkManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkReachabilityManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.communications.ISUrlManager;
import com.gardeno.insurance.ismodels.forms.ISFormManager;
import com.gardeno.insurance.ismodels.offline.OfflineManager;
import com.gardeno.insurance.ismodels.organization.datamodel.ISOrganizationDataModel;
import com.gardeno.insurance.ismodels.organization.datamodel.ISTutorialLinkDataModel;
import com.gardeno.insurance.ismodels.organization.offlinedatamodel.RealmOrganizationDataModel;

import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISOrganizationManager {
    /**
     * Created by the first sharedInstance() call and returned by every later call.
     */
    private static ISOrganizationManager sharedInstance = null;

    /**
     * Entries added through addOrganizationIfNeeded have a non-empty id, and no two of them share
     * an id.
     */
    public ArrayList<ISOrganizationDataModel> arrayOrganizations;

    public ISOrganizationManager() {
        this.initialize();
    }

    // Public Methods //////////////////////////////////////////////////////////////////////////////
    public static ISOrganizationManager sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ISOrganizationManager();
        }

        return sharedInstance;
    }

    /**
     * Discards all loaded organizations by swapping in a new empty list; the constructor relies on
     * this so the list is never null.
     */
    public void initialize() {
        this.arrayOrganizations = new ArrayList<>();
    }

    /**
     * Linear scan that returns the first organization whose id matches exactly; null or empty
     * input returns null without scanning, so an empty id never matches.
     */
    public ISOrganizationDataModel getOrganizationById(String orgId) {
        if (orgId == null || orgId.equals("")) {
            return null;
        }

        synchronized (this.arrayOrganizations) {
            for (ISOrganizationDataModel organization : this.arrayOrganizations) {
                if (organization.id.equals(orgId)) {
                    return organization;
                }
            }
        }

        return null;
    }

    /**
     * Same scan as getOrganizationById but on szName; names are not de-duplicated, so when two
     * organizations share a name the one added earlier is returned.
     */
    public ISOrganizationDataModel getOrganizationByName(String orgName) {
        if (orgName == null || orgName.equals("")) {
            return null;
        }

        synchronized (this.arrayOrganizations) {
            for (ISOrganizationDataModel organization : this.arrayOrganizations) {
                if (organization.szName.equals(orgName)) {
                    return organization;
                }
            }
        }

        return null;
    }

    /**
     * Adds only organizations whose id is non-empty and not already present. A later object with a
     * known id is dropped rather than replacing the stored one: if id "a" was loaded offline and
     * is then fetched online, the offline object stays in the list.
     */
    public void addOrganizationIfNeeded(ISOrganizationDataModel newOrganization) {
        if (!newOrganization.isValid()) {
            return;
        }
        synchronized (this.arrayOrganizations) {
            for (ISOrganizationDataModel organization : this.arrayOrganizations) {
                if (organization.id.equals(newOrganization.id)) {
                    return;
                }
            }

            this.arrayOrganizations.add(newOrganization);
        }
    }

    /**
     * Concatenates every organization's links in list order, keeping duplicates across
     * organizations; the returned list is new but holds the same link objects.
     */
    public ArrayList<ISTutorialLinkDataModel> getAllTutorialLinks() {
        ArrayList<ISTutorialLinkDataModel> arrayLinks = new ArrayList<>();

        for (ISOrganizationDataModel organization : this.arrayOrganizations) {
            if (organization.arrayLinks.size() > 0) {
                arrayLinks.addAll(organization.arrayLinks);
            }
        }

        return arrayLinks;
    }

    /**
     * Authenticated GET with an empty JSON body; the caller's callback runs after this method's
     * own handling of the response.
     */
    public void requestGetOrganizations(final Context context, final ISNetworkManagerResponse networkResponse) {
        // When unreachable, answers from the Realm copy instead, and no request or broadcast
        // happens.
        if (!ISNetworkReachabilityManager.sharedInstance().isReachable()) {
            this.realm_requestGetOrganizations(networkResponse);
            return;
        }

        ISNetworkManager.GET(ISUrlManager.getEndpointForGetOrganizations(), new JSONObject(),
                ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                if (responseModel.isSuccess()) {
                    try {
                        // The payload must hold a "data" array. If it is missing or an item is not
                        // an object, the JSONException skips the remaining items and the save,
                        // keeps items already added, and still lets the broadcast and callback
                        // run.
                        JSONArray arrayPayloads = responseModel.payload.getJSONArray("data");
                        for (int i = 0; i < arrayPayloads.length(); i++) {
                            JSONObject jsonPayload = arrayPayloads.getJSONObject(i);

                            ISOrganizationDataModel newOrganization = new ISOrganizationDataModel();
                            newOrganization.deserialize(jsonPayload);
                            addOrganizationIfNeeded(newOrganization);

                            // Forms are requested for every returned item, including ones
                            // addOrganizationIfNeeded skipped as duplicates.
                            ISFormManager.sharedInstance().requestGetForms(newOrganization.id, null);
                        }

                        // Saves the whole in-memory list, not only this response, so organizations
                        // loaded earlier are written too.
                        realm_saveAllOrganizations();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Send broadcast
                    Intent intent = new Intent("Insurance.Organization.dataFetched");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

                // The caller gets the raw response on both successful and unsuccessful completion,
                // after any broadcast.
                if (networkResponse != null) {
                    networkResponse.onComplete(responseModel);
                }
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                if (networkResponse != null) {
                    networkResponse.onError(responseDataModel);
                }
            }
        });
    }

    // Realm ///////////////////////////////////////////////////////////////////////////////////////
    public void realm_saveAllOrganizations() {
        ArrayList<RealmOrganizationDataModel> arrayRealmObjects = new ArrayList<>();

        for (int i=0; i<this.arrayOrganizations.size(); i++) {
            ISOrganizationDataModel organizationDataModel = this.arrayOrganizations.get(i);
            RealmOrganizationDataModel realmOrganizationDataModel = new RealmOrganizationDataModel(organizationDataModel.id, organizationDataModel.serializeForOffline());
            arrayRealmObjects.add(realmOrganizationDataModel);
        }

        // All records go to OfflineManager in one write call.
        OfflineManager.sharedInstance().write(arrayRealmObjects);
    }

    /**
     * Rebuilds organizations from the stored records and reports success with
     * ISNetworkResponseDataModel.instanceForSuccess(), even when there are no records; unlike the
     * online path, it sends no broadcast.
     */
    public void realm_requestGetOrganizations(ISNetworkManagerResponse networkResponse) {
        RealmResults<RealmOrganizationDataModel> realmResults = OfflineManager.sharedInstance().readObjects(RealmOrganizationDataModel.class);

        for (int index=0; index<realmResults.size(); index++) {
            RealmOrganizationDataModel realmOrganizationDataModel = realmResults.get(index);
            ISOrganizationDataModel organizationDataModel = realmOrganizationDataModel.serializeToDataModel();
            this.addOrganizationIfNeeded(organizationDataModel);
        }

        if (networkResponse != null) {
            networkResponse.onComplete(ISNetworkResponseDataModel.instanceForSuccess());
        }
    }
}
