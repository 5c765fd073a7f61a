/*
 * Parses one partner of an organization from JSON. Missing keys leave empty strings and ACTIVE
 * status. The organization model drops entries that fail isValid.
 */
package com.gardeno.insurance.ismodels.organization.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;

import org.json.JSONException;
import org.json.JSONObject;

public class ISPartnerDataModel {
    public String organizationId;
    public String szName;
    public String szType;
    public ISUtilsGeneral.ISEnumPartnerStatus enumStatus;

    public ISPartnerDataModel() {
        this.initialize();
    }

    private void initialize() {
        this.organizationId = "";
        this.szName = "";
        this.szType = "";
        this.enumStatus = ISUtilsGeneral.ISEnumPartnerStatus.ACTIVE;
    }

    public void deserialize(JSONObject dictionary) {
        // Resetting first means a reused instance never mixes values from two partners.
        this.initialize();

        if (dictionary == null) {
            return;
        }

        try {
            if (dictionary.has("organizationId")) {
                this.organizationId = ISUtilsString.refineString(dictionary.getString("organizationId"));
            }
            if (dictionary.has("name")) {
                this.szName = ISUtilsString.refineString(dictionary.getString("name"));
            }
            if (dictionary.has("type")) {
                this.szType = ISUtilsString.refineString(dictionary.getString("type"));
            }
            if (dictionary.has("status")) {
                this.enumStatus = ISUtilsGeneral.ISEnumPartnerStatus.fromString(ISUtilsString.refineString(dictionary.getString("status")));
            }
        } catch (JSONException e) {
            // Fields read before the exception stay set; later ones keep their defaults.
            e.printStackTrace();
        }
    }

    /**
     * Requires a non-empty organizationId and a status other than DELETED; name and type may be
     * empty.
     */
    public boolean isValid() {
        return (!this.organizationId.equals("") && (this.enumStatus != ISUtilsGeneral.ISEnumPartnerStatus.DELETED));
    }
}
