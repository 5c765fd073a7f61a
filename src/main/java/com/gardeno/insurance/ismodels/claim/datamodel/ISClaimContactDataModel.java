/*
 * Holds one claim contact (name, relation, phone, email and primary flag) read from JSON;
 * ISClaimDataModel builds one of these for each entry of its contacts array.
 */
package com.gardeno.insurance.ismodels.claim.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import org.json.JSONException;
import org.json.JSONObject;

public class ISClaimContactDataModel {
    public String szName;
    public String szRelation;
    public String szPhone;
    public String szEmail;
    public boolean isPrimary;

    public ISClaimContactDataModel() {
        initialize();
    }

    private void initialize() {
        // INITIALIZE VARIABLES
        this.szName = "";
        this.szRelation = "";
        this.szPhone = "";
        this.szEmail = "";
        // A contact counts as primary by default, both on a new instance and when the primary key
        // is absent.
        this.isPrimary = true;
    }

    /**
     * Each key is optional and read as a string. A JSONException stops reading at the failing key,
     * leaving the later fields at their defaults.
     */
    public void deserialize(JSONObject dictionary) {
        // INITIALIZE VARIABLES
        this.initialize();

        // EVALUATE JSON DATA
        if(dictionary == null) return;

        try {
            // FETCH DATA
            if(dictionary.has("name")) this.szName = ISUtilsString.refineString(dictionary.getString("name"));
            if(dictionary.has("relation")) this.szRelation = ISUtilsString.refineString(dictionary.getString("relation"));
            if(dictionary.has("phone")) this.szPhone = ISUtilsString.refineString(dictionary.getString("phone"));
            if(dictionary.has("email")) this.szEmail = ISUtilsString.refineString(dictionary.getString("email"));
            // refineBool gets true as its fallback, which matches the default set in initialize.
            if(dictionary.has("primary")) this.isPrimary = ISUtilsString.refineBool(dictionary.getString("primary"), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
