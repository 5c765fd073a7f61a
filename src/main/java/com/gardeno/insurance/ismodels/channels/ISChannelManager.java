/*
 * Keeps the in-memory list of chat channels for the logged-in user and fetches channels and their
 * messages from the server. requestGetChannels fills arrayChannels through addChannelIfNeeded,
 * while the message requests add to the channel object they are given. After changes they send the
 * local broadcasts "Insurance.Channel.ListUpdated" or "Insurance.Message.ListUpdated" so screens
 * can refresh. initialize empties the list, and ISAppManager calls it at logout.
 */
package com.gardeno.insurance.ismodels.channels;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.channels.datamodel.ISChannelDataModel;
import com.gardeno.insurance.ismodels.channels.datamodel.ISMessageDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkReachabilityManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.communications.ISUrlManager;
import com.gardeno.insurance.ismodels.user.ISUserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISChannelManager {
    private static ISChannelManager sharedInstance = null;
    /**
     * addChannelIfNeeded synchronizes on this list object, and initialize replaces it with a new
     * one.
     */
    public ArrayList<ISChannelDataModel> arrayChannels;

    public ISChannelManager() {
        initialize();
    }

    public static ISChannelManager sharedInstance() {
        if (ISChannelManager.sharedInstance == null) {
            ISChannelManager.sharedInstance = new ISChannelManager();
        }
        return ISChannelManager.sharedInstance;
    }

    public void initialize() {
        this.arrayChannels = new ArrayList<ISChannelDataModel>();
    }

    /**
     * Duplicates are detected by id alone. A fetched channel whose id is already listed is dropped
     * even if its other fields differ, so a refetch never updates existing entries. Example: the
     * list holds id "a", and a fetched "a" with a new name is ignored.
     */
    public void addChannelIfNeeded(ISChannelDataModel channel) {
        if (!channel.isValid()) {
            return;
        }
        synchronized (this.arrayChannels) {
            for (ISChannelDataModel channelCurrent : this.arrayChannels) {
                if (channelCurrent.id.equals(channel.id)) {
                    return;
                }
            }
            this.arrayChannels.add(channel);
        }
    }

    public void requestGetChannels(final Context context, final ISNetworkManagerResponse callback) {

        //Must be logged in to proceed
        if (!ISUserManager.sharedInstance().isLoggedIn()) {
            ISNetworkResponseDataModel responseFailure = new ISNetworkResponseDataModel();
            responseFailure.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();

            if (callback != null) {
                callback.onError(responseFailure);
            }
            return;
        }

        // When the network is unreachable, callers get a success result with no data. The list is
        // left untouched and no broadcast is sent.
        if (!ISNetworkReachabilityManager.sharedInstance().isReachable()) {
            if (callback != null) {
                callback.onComplete(ISNetworkResponseDataModel.instanceForSuccess());
            }
            return;
        }

        final JSONObject params = new JSONObject();
        // The endpoint is built from the current user's id.
        final String strEndPointUrl = ISUrlManager.getEndpointForGetChannels(ISUserManager.sharedInstance().currentUser.id);
        ISNetworkManager.GET(strEndPointUrl, params, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                if (responseModel.isSuccess()) {
                    try {
                        // The payload must hold a "data" array. A JSONException partway through
                        // keeps the channels already added.
                        final JSONArray arrayJSONChannels = responseModel.payload.getJSONArray("data");
                        for (int i = 0; i < arrayJSONChannels.length(); i++) {
                            final JSONObject jsonChannel = arrayJSONChannels.getJSONObject(i);
                            final ISChannelDataModel channel = new ISChannelDataModel();
                            channel.deserialize(jsonChannel);
                            ISChannelManager.this.addChannelIfNeeded(channel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sent for every successful response, even if parsing the data failed.
                    final Intent intentNotify = new Intent("Insurance.Channel.ListUpdated");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentNotify);
                }

                // A non-success response that still arrives through onComplete is passed to the
                // callback's onComplete, not onError.
                if (callback != null) {
                    callback.onComplete(responseModel);
                }
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                if (callback != null) {
                    callback.onError(responseDataModel);
                }
            }
        });
    }

    public void requestGetChannelMessages(final Context context, final ISChannelDataModel channel, final ISNetworkManagerResponse callback) {

        // Unlike requestGetChannels, this skips the login and reachability checks. The callback
        // must be non-null because it is invoked directly.
        final JSONObject params = new JSONObject();
        final String strEndPointUrl = ISUrlManager.getEndpointForGetChannelMessages(channel);
        ISNetworkManager.GET(strEndPointUrl, params, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                if (responseModel.isSuccess()) {
                    try {
                        final JSONArray arrayJSONMessages = responseModel.payload.getJSONArray("data");
                        for (int i = 0; i < arrayJSONMessages.length(); i++) {
                            final JSONObject jsonMessage = arrayJSONMessages.getJSONObject(i);
                            final ISMessageDataModel message = new ISMessageDataModel();
                            message.deserialize(jsonMessage);
                            // Messages go into the channel instance passed in, not one looked up
                            // in arrayChannels.
                            channel.addMessageIfNeeded(message);
                        }
                        // Sent only after the whole array parses; a JSONException skips this
                        // broadcast, unlike in requestGetChannels.
                        final Intent intentNotify = new Intent("Insurance.Message.ListUpdated");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intentNotify);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callback.onComplete(responseModel);
            }
            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                callback.onError(responseDataModel);
            }
        });
    }

    public void requestSendChannelMessage(final Context context, final ISChannelDataModel channel, String strMessage, final ISNetworkManagerResponse callback) {

        final String strEndPointUrl = ISUrlManager.getEndpointForSendChannelMessage(channel);
        final JSONObject params = new JSONObject();

        try {
            // The text goes into the POST body under "message".
            params.put("message", strMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ISNetworkManager.POST(strEndPointUrl, params, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                if (responseModel.isSuccess()) {
                    final ISMessageDataModel message = new ISMessageDataModel();
                    // The response payload itself is parsed as one message, not as a "data" array.
                    message.deserialize(responseModel.payload);
                    // Only a valid parsed message is added and broadcast; the callback gets the
                    // response either way.
                    if (message.isValid()) {
                        channel.addMessageIfNeeded(message);
                        final Intent intentNotify = new Intent("Insurance.Message.ListUpdated");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intentNotify);
                    }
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
