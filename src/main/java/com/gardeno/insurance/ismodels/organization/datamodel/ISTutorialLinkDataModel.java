/*
 * Parses one tutorial link (id, url, title) from JSON; each field is an empty string when its key
 * is missing or the input is null.
 */
package com.gardeno.insurance.ismodels.organization.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import org.json.JSONException;
import org.json.JSONObject;

public class ISTutorialLinkDataModel {
    public String id;
    public String szUrl;
    public String szTitle;

    public ISTutorialLinkDataModel() {
        this.initialize();
    }

    private void initialize() {
        this.id = "";
        this.szUrl = "";
        this.szTitle = "";
    }

    /**
     * There is no validity check, so the organization model keeps every parsed link, even a blank
     * one.
     */
    public void deserialize(JSONObject dictionary) {
        this.initialize();

        if (dictionary == null) {
            return;
        }

        // On a JSONException, fields read earlier stay set and later ones stay empty.
        try {
            if (dictionary.has("id")) {
                this.id = ISUtilsString.refineString(dictionary.getString("id"));
            }
            if (dictionary.has("url")) {
                this.szUrl = ISUtilsString.refineString(dictionary.getString("url"));
            }
            if (dictionary.has("title")) {
                this.szTitle = ISUtilsString.refineString(dictionary.getString("title"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
