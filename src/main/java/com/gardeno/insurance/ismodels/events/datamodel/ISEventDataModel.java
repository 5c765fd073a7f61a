/*
 * Holds one event read from a JSON object returned by the events endpoint. deserialize first
 * resets every field to its default and then copies each key that is present, passing strings
 * through ISUtilsString.refineString and parsing both dates in UTC. isValid accepts an event only
 * when its id is non-empty, and ISEventManager relies on that to skip entries.
 */
package com.gardeno.insurance.ismodels.events.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ISEventDataModel
{
    public String id;
    public String organizationId;
    public String szName;
    public Date dateEffective;
    public Date dateExpiration;
    /**
     * Defaults to ACTIVE, so an event whose JSON has no "status" key counts as active.
     */
    public ISUtilsGeneral.ISEnumEventStatus enumStatus;

    public ISEventDataModel()
    {
        initialize();
    }

    private void initialize()
    {
        id = "";
        organizationId = "";
        szName = "";
        dateEffective = null;
        dateExpiration = null;
        enumStatus = ISUtilsGeneral.ISEnumEventStatus.ACTIVE;
    }

    public void deserialize(JSONObject dictionary)
    {
        // Resetting first means a reused object keeps no values from an earlier parse; with a null
        // dictionary every field stays at its default, which makes the event invalid.
        initialize();
        if (dictionary == null) return;

        try
        {
            // Each key is optional; an absent key leaves that field at its default.
            if (dictionary.has("id"))
                id = ISUtilsString.refineString(dictionary.getString("id"));

            if (dictionary.has("organizationId"))
                organizationId = ISUtilsString.refineString(dictionary.getString("organizationId"));

            if (dictionary.has("name"))
                szName = ISUtilsString.refineString(dictionary.getString("name"));

            // Both dates use the yyyyMMdd_HHmmss_UTC format read in the UTC time zone.
            if (dictionary.has("effectiveDate"))
                dateEffective = ISUtilsDate.getDateTimeFromStringWithFormat(ISUtilsString.refineString(dictionary.getString("effectiveDate")),
                        ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(),
                        TimeZone.getTimeZone("UTC"));

            if (dictionary.has("expirationDate"))
                dateExpiration = ISUtilsDate.getDateTimeFromStringWithFormat(ISUtilsString.refineString(dictionary.getString("expirationDate")),
                                                                             ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(),
                                                                             TimeZone.getTimeZone("UTC"));

            if (dictionary.has("status"))
                enumStatus = ISUtilsGeneral.ISEnumEventStatus.fromString(ISUtilsString.refineString(dictionary.getString("status")));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public boolean isValid()
    {
        // An empty id, the default after initialize, is the only thing that makes an event
        // invalid.
        return (!id.equals(""));
    }
}
