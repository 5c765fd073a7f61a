/*
 * Holds the user recorded as the last modifier of a note, filled only from JSON by deserialize;
 * nothing here writes it back out. Every field is a string that starts empty and stays empty when
 * its key is absent.
 */
package com.gardeno.insurance.ismodels.claim.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import org.json.JSONException;
import org.json.JSONObject;

public class ISModifiedByDataModel {

    public String id;
    public String userId;
    public String szUsername;
    public String szName;
    public String szEmail;
    public String szPhoto;
    public String szPhone;

    public ISModifiedByDataModel() {
        initialize();
    }

    private void initialize() {
        id = "";
        userId = "";
        szUsername = "";
        szName = "";
        szEmail = "";
        szPhone = "";
        szPhoto = "";
    }

    /**
     * Resets all fields before reading, so a null argument or a reused instance ends with
     * all-empty values. A JSONException stops at the failing key: fields read before it keep their
     * values and the later ones stay empty.
     */
    public void deserialize(JSONObject jsonObject) {
        initialize();
        if (jsonObject == null)
            return;

        try {

            if (jsonObject.has("id"))
                id = ISUtilsString.refineString(jsonObject.getString("id"));

            if (jsonObject.has("userId"))
                userId = ISUtilsString.refineString(jsonObject.getString("userId"));

            if (jsonObject.has("username"))
                szUsername = ISUtilsString.refineString(jsonObject.getString("username"));

            if (jsonObject.has("name"))
                szName = ISUtilsString.refineString(jsonObject.getString("name"));

            if (jsonObject.has("email"))
                szEmail = ISUtilsString.refineString(jsonObject.getString("email"));

            if (jsonObject.has("photo"))
                szPhoto = ISUtilsString.refineString(jsonObject.getString("photo"));

            if (jsonObject.has("phone"))
                szPhone = ISUtilsString.refineString(jsonObject.getString("phone"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
