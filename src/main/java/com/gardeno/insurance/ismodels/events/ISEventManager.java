/*
 * Keeps one in-memory list of events fetched from the events endpoint. sharedInstance lazily
 * creates a single manager on first use; requestGetEvents sends an authenticated GET, turns each
 * element of the payload's "data" array into an ISEventDataModel, and passes it to
 * addEventIfNeeded, which drops invalid or already-stored ids. Appends to the list happen inside a
 * block synchronized on the list itself. The caller's callback runs only after the parsed events
 * are stored.
 */
package com.gardeno.insurance.ismodels.events;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.communications.ISNetworkManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.communications.ISUrlManager;
import com.gardeno.insurance.ismodels.events.datamodel.ISEventDataModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISEventManager
{
    /**
     * Stays null until the first sharedInstance() call creates the manager.
     */
    private static ISEventManager sharedInstance = null;

    /**
     * Public and shared; keeps events in the order they were first added, since entries are only
     * ever appended.
     */
    public ArrayList<ISEventDataModel> arrayEvents;

    public ISEventManager()
    {
        initialize();
    }

    public static ISEventManager sharedInstance()
    {
        if (sharedInstance == null)
            sharedInstance = new ISEventManager();

        return sharedInstance;
    }

    private void initialize()
    {
        arrayEvents = new ArrayList<ISEventDataModel>();
    }

    // Adds the event only if it is valid and no event with the same id is stored yet.
    public void addEventIfNeeded(ISEventDataModel newEvent)
    {
        // An event is invalid when its id is empty, so events lacking an "id" key never enter the
        // list.
        if (!newEvent.isValid()) return;
        synchronized (arrayEvents)
        {
            for (ISEventDataModel event : arrayEvents)
            {
                // Linear scan by id: adding n events one after another costs up to n·(n−1)/2
                // comparisons.
                if (event.id.equals(newEvent.id)) return;
            }
            this.arrayEvents.add(newEvent);
        }
    }

    /**
     * Events are only ever added, never cleared, so refreshing keeps old events and skips ids
     * already stored. The callback receives the raw response model. A null callback is tolerated
     * on completion and on error.
     */
    public void requestGetEvents(final ISNetworkManagerResponse callback)
    {
        // No query parameters are sent; the request goes out with an empty JSON object.
        ISNetworkManager.GET(ISUrlManager.getEndpointForGetEvents(),
                new JSONObject(),
                ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(),
                new ISNetworkManagerResponse()
                {
                    @Override
                    public void onComplete(ISNetworkResponseDataModel responseModel)
                    {
                        if (responseModel.isSuccess())
                        {
                            try
                            {
                                // If "data" is missing or is not an array, getJSONArray throws,
                                // the catch below runs, nothing is added, and the callback still
                                // receives the successful response; a bad element partway through
                                // keeps the events added before it.
                                JSONArray jsonArray = responseModel.payload.getJSONArray("data");
                                for(int in = 0; in < jsonArray.length(); in++)
                                {
                                    JSONObject jsonEvent = jsonArray.getJSONObject(in);
                                    ISEventDataModel newEvent = new ISEventDataModel();
                                    newEvent.deserialize(jsonEvent);
                                    ISEventManager.this.addEventIfNeeded(newEvent);
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // Runs even when isSuccess() is false, so the caller sees a failed
                        // response through onComplete rather than onError.
                        if (callback != null) callback.onComplete(responseModel);
                    }

                    @Override
                    public void onError(ISNetworkResponseDataModel responseDataModel)
                    {
                        if (callback != null) callback.onError(responseDataModel);
                    }
                });
    }
}
