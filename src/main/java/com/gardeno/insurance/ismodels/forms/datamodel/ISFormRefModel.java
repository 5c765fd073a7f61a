/*
 * A lightweight reference to a form, read from and written to JSON under the keys "formId" and
 * "name". No constructor calls initialize; the fields start as empty strings from their
 * initializers, and deserialize resets them before reading.
 */
package com.gardeno.insurance.ismodels.forms.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import org.json.JSONException;
import org.json.JSONObject;

public class ISFormRefModel {
    public String formId = "";
    public String szName = "";

    private void initialize() {
        this.formId = "";
        this.szName = "";
    }

    public void deserialize(JSONObject jsonObject) {
        initialize();
        if (jsonObject == null) {
            return;
        }

        try {
            // An absent key leaves its field empty. A getString failure is caught below and keeps
            // any field already read.
            if (jsonObject.has("formId")) {
                formId = ISUtilsString.refineString(jsonObject.getString("formId"));
            }
            if (jsonObject.has("name")) {
                szName = ISUtilsString.refineString(jsonObject.getString("name"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject serialize() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("formId", this.formId);
            jsonObject.put("name", this.szName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public boolean isValid() {
        // Only the id decides validity, so a reference with a name but an empty formId is
        // rejected.
        return !this.formId.isEmpty();
    }
}
