/*
 * Holds a policy's number, type, effective date and expiration date, filled from JSON by
 * deserialize. Absent keys leave empty strings or null dates.
 */
package com.gardeno.insurance.ismodels.claim.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ISPolicyDataModel {

    public String szPolicyNumber;
    public String szType;
    public Date dateEffective;
    public Date dateExpiration;

    // Constructor
    public ISPolicyDataModel() {
        initialize();
    }

    private void initialize() {
        szPolicyNumber = "";
        szType = "";
        dateEffective = null;
        dateExpiration = null;
    }

    /**
     * Resets first so a reused instance keeps nothing from an earlier parse.
     */
    public void deserialize(JSONObject jsonObject) {
        initialize();
        if (jsonObject == null)
            return;

        try {

            if (jsonObject.has("policyNumber"))
                szPolicyNumber = ISUtilsString.refineString(jsonObject.getString("policyNumber"));
            if (jsonObject.has("type"))
                szType = ISUtilsString.refineString(jsonObject.getString("type"));
            // Both dates are parsed in UTC, using the string of the yyyyMMdd_HHmmss_UTC format
            // enum as the pattern. A JSONException ends reading and leaves the later fields at
            // their defaults.
            if (jsonObject.has("effectiveDate"))
                dateEffective = ISUtilsDate.getDateTimeFromStringWithFormat(jsonObject.getString("effectiveDate"), ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));
            if (jsonObject.has("expirationDate"))
                dateExpiration = ISUtilsDate.getDateTimeFromStringWithFormat(jsonObject.getString("expirationDate"), ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
