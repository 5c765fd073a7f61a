/*
 * Holds one organization invitation read from a JSON object. deserialize first resets every field
 * through initialize and then copies only the keys present, so absent keys keep the defaults
 * rather than values from an earlier parse. Each string is passed through refineString, and the
 * two timestamps are parsed with the yyyyMMdd_HHmmss_UTC pattern in the UTC zone. isValid then
 * decides whether the parsed invite can be used, going only by token and id.
 */
package com.gardeno.insurance.ismodels.Invites.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ISInviteDataModel {
    public String id;
    public String organizationId;
    public String organizationName;
    public String token;
    public String szToEmail;
    public Date dateCreatedAt;
    public Date dateUpdatedAt;
    public ISUtilsGeneral.ISEnumOrganizationUserRole enumRole;
    public ISUtilsGeneral.ISEnumInvitationStatus enumStatus;

    public ISInviteDataModel() {
        initialize();
    }
    private void initialize() {
        id = "";
        organizationId = "";
        organizationName = "";
        token = "";
        szToEmail = "";

        // Role and status defaults are kept whenever the payload lacks a "role" or "status" key.
        enumRole = ISUtilsGeneral.ISEnumOrganizationUserRole.ADJUSTER;
        enumStatus = ISUtilsGeneral.ISEnumInvitationStatus.ACCEPTED;

        // Dates stay null when their key is missing, so readers must check for null before using
        // them.
        dateCreatedAt = null;
        dateUpdatedAt = null;
    }

    public void deserialize(JSONObject dictionary) {
        // Resetting first keeps a reused instance from carrying fields over from a previous
        // payload.
        initialize();

        // A null dictionary leaves every default in place, and isValid then returns false because
        // id and token are empty.
        if (dictionary == null) {
            return;
        }

        // One try block covers all keys, so a JSONException stops parsing at that key: fields read
        // before it stay set and later ones keep their defaults.
        try {
            if (dictionary.has("id")) {
                this.id = ISUtilsString.refineString(dictionary.getString("id"));
            }
            if (dictionary.has("organizationId")) {
                this.organizationId = ISUtilsString.refineString(dictionary.getString("organizationId"));
            }
            if (dictionary.has("organizationName")) {
                this.organizationName = ISUtilsString.refineString(dictionary.getString("organizationName"));
            }
            if (dictionary.has("token")) {
                this.token = ISUtilsString.refineString(dictionary.getString("token"));
            }
            if (dictionary.has("toEmail")) {
                this.szToEmail = ISUtilsString.refineString(dictionary.getString("toEmail"));
            }
            if (dictionary.has("createdAt")) {
                // The zone is passed explicitly as UTC, so the resulting Date does not depend on
                // the device's time zone.
                this.dateCreatedAt = ISUtilsDate.getDateTimeFromStringWithFormat(ISUtilsString.refineString(dictionary.getString("createdAt")) , ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));
            }
            if (dictionary.has("updatedAt")) {
                this.dateUpdatedAt = ISUtilsDate.getDateTimeFromStringWithFormat(ISUtilsString.refineString(dictionary.getString("updatedAt")),ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));
            }
            if (dictionary.has("role")) {
                this.enumRole = ISUtilsGeneral.ISEnumOrganizationUserRole.fromString(ISUtilsString.refineString(dictionary.getString("role")));
            }
            if (dictionary.has("status")) {
                this.enumStatus = ISUtilsGeneral.ISEnumInvitationStatus.fromString(ISUtilsString.refineString(dictionary.getString("status")));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isValid() {
        // Only token and id are checked; an invite with an empty organizationId or email still
        // counts as valid.
        if (this.token.equals("") || this.id.equals("")) {
            return false;
        }
        return true;
    }
}
