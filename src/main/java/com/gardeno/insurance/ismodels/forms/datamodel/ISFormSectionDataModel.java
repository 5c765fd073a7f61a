/*
 * A section groups an ordered list of form fields under a header, a label and a key. deserialize
 * hands each element of "fields" to ISFormFieldDataModel and keeps those that pass the field's
 * isValid; serialize writes everything back under the same keys. getFieldByKey is the lookup that
 * sub-form models use to find a field, such as the title field, across their sections.
 */
package com.gardeno.insurance.ismodels.forms.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISFormSectionDataModel {
    /**
     * Fields are kept in source order. getFieldByKey returns the first match, so with duplicate
     * keys the later fields are never returned.
     */
    public ArrayList<ISFormFieldDataModel> arrayFields = new ArrayList<>();
    public String szHeader = "";
    public String szLabel = "";
    public String szKey = "";

    public ISFormSectionDataModel() {
        initialize();
    }

    private void initialize() {
        this.szHeader = "";
        this.szLabel = "";
        this.szKey = "";

        this.arrayFields = new ArrayList<>();
    }

    public void deserialize(JSONObject jsonObject) {
        // The reset runs before the null check, so a null input yields a section with empty
        // strings and no fields.
        initialize();
        if (jsonObject == null) {
            return;
        }

        try {
            // Header
            if (jsonObject.has("header")) {
                szHeader = ISUtilsString.refineString(jsonObject.getString("header"));
            }
            // Label
            if (jsonObject.has("label")) {
                szLabel = ISUtilsString.refineString(jsonObject.getString("label"));
            }
            // Key
            if (jsonObject.has("key")) {
                szKey = ISUtilsString.refineString(jsonObject.getString("key"));
            }
            // Fields
            if (jsonObject.has("fields") && !jsonObject.isNull("fields")) {
                JSONArray jsonArrayFields = jsonObject.getJSONArray("fields");
                for (int i = 0; i < jsonArrayFields.length(); i++) {
                    // An element that is not an object throws JSONException. The catch below then
                    // skips the remaining fields, and fields already added stay.
                    JSONObject jsonObjectField = jsonArrayFields.getJSONObject(i);
                    ISFormFieldDataModel fieldDataModel = new ISFormFieldDataModel();
                    fieldDataModel.deserialize(jsonObjectField);
                    if (fieldDataModel.isValid()) {
                        this.arrayFields.add(fieldDataModel);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject serialize() {
        JSONObject jsonObjectSection = new JSONObject();

        JSONArray jsonArrayFields = new JSONArray();
        // Each field supplies its own JSON object through its serialize method.
        for (ISFormFieldDataModel formField : this.arrayFields) {
            jsonArrayFields.put(formField.serialize());
        }

        try {
            jsonObjectSection.put("header", this.szHeader);
            jsonObjectSection.put("label", this.szLabel);
            jsonObjectSection.put("key", this.szKey);
            jsonObjectSection.put("fields", jsonArrayFields);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  jsonObjectSection;
    }

    public boolean isValid() {
        // Always returns true, so pages and sub-forms keep every section that deserializes,
        // including sections with no fields.
        return true;
    }

    //
    // MARK: - Public methods
    //

    /// Searches for the form field with the specified key and returns it.
    public ISFormFieldDataModel getFieldByKey(String szFieldKey) {
        // A linear scan using exact, case-sensitive equals on each field's key. It returns the
        // first match, or null when no field has the key.
        for (ISFormFieldDataModel formField : arrayFields) {
            if (formField.szFieldKey.equals(szFieldKey)) {
                return formField;
            }
        }
        return null;
    }
}
