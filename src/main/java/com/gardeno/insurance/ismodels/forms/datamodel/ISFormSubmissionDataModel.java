/*
 * A filled-in form submission: its id, its organization id and its form data, held in
 * ISFormConfigurationDataModel. deserialize accepts the organization id either nested under
 * "organization" or at the top level, and prefers the nested one. serialize writes only the form
 * data. serializeForOffline also writes the id and a nested organization object, which is the
 * shape deserialize reads first. instanceFromFormDefinition starts a new submission from a
 * definition's configuration payload.
 */
package com.gardeno.insurance.ismodels.forms.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ISFormSubmissionDataModel implements Serializable {

    public String id = "";
    public String organizationId = "";
    /**
     * initialize replaces this object, so deserializing into an existing instance swaps it out,
     * and references held elsewhere keep the old form data.
     */
    public ISFormConfigurationDataModel modelFormData = new ISFormConfigurationDataModel();

    public ISFormSubmissionDataModel() {
        initialize();
    }

    private void initialize() {
        this.id = "";
        this.organizationId = "";
        this.modelFormData = new ISFormConfigurationDataModel();
    }

    public void deserialize(JSONObject jsonObject) {
        initialize();
        if (jsonObject == null) {
            return;
        }

        try {
            // Id
            if (jsonObject.has("id")) {
                id = ISUtilsString.refineString(jsonObject.getString("id"));
            }
            // Organization Id
            if (jsonObject.has("organization") && !jsonObject.isNull("organization")) {
                JSONObject organization = jsonObject.getJSONObject("organization");
                // A nested object without organizationId falls back to the top-level key below.
                if (organization.has("organizationId")) {
                    organizationId = ISUtilsString.refineString(organization.getString("organizationId"));
                }
            }
            // The top-level key is read only when the nested path left the id empty.
            // {"organization":{},"organizationId":"B"} gives "B", and
            // {"organization":{"organizationId":"A"},"organizationId":"B"} gives "A".
            if (organizationId.isEmpty() && jsonObject.has("organizationId")) {
                organizationId = ISUtilsString.refineString(jsonObject.getString("organizationId"));
            }
            // Form Data
            if (jsonObject.has("formData") && !jsonObject.isNull("formData")) {
                // An absent or null "formData" leaves the fresh empty configuration created by
                // initialize.
                modelFormData.deserialize(jsonObject.getJSONObject("formData"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject serialize() {
        JSONObject jsonObject = new JSONObject();

        try {
            // The id and organization id are omitted, so this output alone cannot restore them
            // through deserialize.
            jsonObject.put("formData", modelFormData.serialize());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public JSONObject serializeForOffline() {
        JSONObject jsonObject = new JSONObject();

        try {
            // Writes the same shape that deserialize reads: the id, a nested organization object
            // and formData. An offline copy therefore restores all three.
            jsonObject.put("id", id);
            JSONObject organization = new JSONObject();
            organization.put("organizationId", organizationId);
            jsonObject.put("organization", organization);
            jsonObject.put("formData", modelFormData.serialize());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    //
    // MARK: - Helpers
    //

    /// Creates and returns an empty instance of the submission from the specified form definition.
    static public ISFormSubmissionDataModel instanceFromFormDefinition(ISFormDefinitionDataModel modelFormDefinition) {
        // The new submission's id stays empty. modelFormDefinition and its modelConfiguration are
        // dereferenced, so both must be non-null.
        ISFormSubmissionDataModel modelFormSubmission = new ISFormSubmissionDataModel();
        modelFormSubmission.organizationId = modelFormDefinition.organizationId;
        modelFormSubmission.modelFormData.deserialize(modelFormDefinition.modelConfiguration.payload);
        return modelFormSubmission;
    }
}
