/*
 * Parses one organization membership entry (ids, role, status) from JSON. It starts from empty
 * ids, role ADJUSTER and status ACTIVE, so missing keys keep those values. ISOrganizationDataModel
 * keeps only entries that pass isValid.
 */
package com.gardeno.insurance.ismodels.organization.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;

import org.json.JSONException;
import org.json.JSONObject;

public class ISOrganizationUserDataModel {
    public String id;
    public String userId;
    public String inviteId;
    public ISUtilsGeneral.ISEnumOrganizationUserRole enumRole;
    public ISUtilsGeneral.ISEnumOrganizationuserStatus enumStatus;

    public ISOrganizationUserDataModel() {
        this.initialize();
    }

    private void initialize() {
        this.id = "";
        this.userId = "";
        this.inviteId = "";
        this.enumRole = ISUtilsGeneral.ISEnumOrganizationUserRole.ADJUSTER;
        this.enumStatus = ISUtilsGeneral.ISEnumOrganizationuserStatus.ACTIVE;
    }

    public void deserialize(JSONObject dictionary) {
        this.initialize();

        // Null input leaves the defaults, which fail isValid because the ids are empty.
        if (dictionary == null) {
            return;
        }

        // On a JSONException, fields read earlier stay set and later ones keep their defaults.
        try {
            if (dictionary.has("id")) {
                this.id = ISUtilsString.refineString(dictionary.getString("id"));
            }
            if (dictionary.has("userId")) {
                this.userId = ISUtilsString.refineString(dictionary.getString("userId"));
            }
            if (dictionary.has("inviteId")) {
                this.inviteId = ISUtilsString.refineString(dictionary.getString("inviteId"));
            }
            if (dictionary.has("role")) {
                this.enumRole = ISUtilsGeneral.ISEnumOrganizationUserRole.fromString(ISUtilsString.refineString(dictionary.getString("role")));
            }
            if (dictionary.has("status")) {
                this.enumStatus = ISUtilsGeneral.ISEnumOrganizationuserStatus.fromString(ISUtilsString.refineString(dictionary.getString("status")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both id and userId to be non-empty and a status other than DELETE; an entry with id
     * "u1" and an empty userId is rejected.
     */
    public boolean isValid() {
        return (!this.id.equals("") && !this.userId.equals("") && (this.enumStatus != ISUtilsGeneral.ISEnumOrganizationuserStatus.DELETE));
    }
}
