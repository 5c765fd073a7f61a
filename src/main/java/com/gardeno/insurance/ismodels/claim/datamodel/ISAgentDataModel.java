/*
 * Holds a person tied to a claim, with user id, name, phone and email; ISClaimDataModel fills one
 * of these from its agent key and another from its writer key.
 */
package com.gardeno.insurance.ismodels.claim.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import org.json.JSONException;
import org.json.JSONObject;

public class ISAgentDataModel {
    public String userId;
    public String szName;
    public String szPhone;
    public String szEmail;

    public ISAgentDataModel() {
        initialize();
    }

    private void initialize() {
        // INITIALIZE VARIABLES
        this.userId = "";
        this.szName = "";
        this.szPhone = "";
        this.szEmail = "";
    }

    /**
     * Keys that are missing or explicitly null keep the empty string from initialize. A
     * JSONException stops reading at the failing key.
     */
    public void deserialize(JSONObject dictionary) {
        // INITIALIZE VARIABLES
        this.initialize();

        // EVALUATE JSON DATA
        if(dictionary == null) return;

        try {
            // FETCH DATA
            if(dictionary.has("userId") && !dictionary.isNull("userId")) this.userId = ISUtilsString.refineString(dictionary.getString("userId"));
            if(dictionary.has("name") && !dictionary.isNull("name")) this.szName = ISUtilsString.refineString(dictionary.getString("name"));
            if(dictionary.has("phone") && !dictionary.isNull("phone")) this.szPhone = ISUtilsString.refineString(dictionary.getString("phone"));
            if(dictionary.has("email") && !dictionary.isNull("email")) this.szEmail = ISUtilsString.refineString(dictionary.getString("email"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when at least one of the four fields is non-empty by ISUtilsString.isEmptyString, so a
     * record with only a phone number still counts; only a record with all four fields empty is
     * invalid.
     */
    public boolean isValid() {
        return !ISUtilsString.isEmptyString(this.userId) ||
                !ISUtilsString.isEmptyString(this.szName) ||
                !ISUtilsString.isEmptyString(this.szPhone) ||
                !ISUtilsString.isEmptyString(this.szEmail);
    }
}
