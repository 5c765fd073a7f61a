/*
 * A reference to a submission by submission id, form id and form name, read and written under the
 * keys "submissionId", "formId" and "formName". Only the submission id decides validity.
 */
package com.gardeno.insurance.ismodels.forms.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import org.json.JSONException;
import org.json.JSONObject;

public class ISFormSubmissionRefModel {
    public String submissionId = "";
    public String formId = "";
    public String szFormName = "";

    /**
     * No constructor calls this; the fields still start as empty strings from their initializers,
     * and deserialize resets them before reading.
     */
    private void initialize() {
        this.submissionId = "";
        this.formId = "";
        this.szFormName = "";
    }

    public void deserialize(JSONObject jsonObject) {
        initialize();
        if (jsonObject == null) {
            return;
        }

        try {
            if (jsonObject.has("submissionId")) {
                submissionId = ISUtilsString.refineString(jsonObject.getString("submissionId"));
            }
            if (jsonObject.has("formId")) {
                formId = ISUtilsString.refineString(jsonObject.getString("formId"));
            }
            // The JSON key is "formName" while the field is szFormName; serialize uses the same
            // key, so the two round-trip.
            if (jsonObject.has("formName")) {
                szFormName = ISUtilsString.refineString(jsonObject.getString("formName"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject serialize() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("submissionId", this.submissionId);
            jsonObject.put("formId", this.formId);
            jsonObject.put("formName", this.szFormName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;

    }

    public boolean isValid() {
        // Form id and name do not matter here; an empty submissionId makes the reference invalid.
        return !this.submissionId.isEmpty();
    }
}
