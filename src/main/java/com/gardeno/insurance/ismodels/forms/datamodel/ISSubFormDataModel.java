/*
 * A repeatable sub-form: a name and sections like ISFormSubFormDataModel, plus a title field key
 * and a multiple-instance flag that only callers set, since neither is read from JSON here.
 * deserialize keeps the source JSON in dictCopy, so cloneModel can build a separate instance by
 * re-parsing it and copying the two caller-set fields. The title lives in a field's parsedObject:
 * getFormTitle reads it through getFieldByKey across all sections, and setFormTitle writes it.
 */
package com.gardeno.insurance.ismodels.forms.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISSubFormDataModel {
    public String szFormName = "";
    public ArrayList<ISFormSectionDataModel> arraySections = new ArrayList<>();
    /**
     * Neither deserialize nor serialize touches this key; only cloneModel carries it over. When it
     * is empty, no title field is found.
     */
    public String szTitleFieldKey = "";
    /**
     * This flag also only survives through cloneModel. It chooses the placeholder title when the
     * title field is empty.
     */
    public boolean allowMultipleInstances = false;

    // Source JSON kept so that the model can be cloned
    public JSONObject dictCopy = new JSONObject();

    public ISSubFormDataModel() {
        initialize();
    }

    private void initialize() {
        this.szFormName = "";
        this.arraySections = new ArrayList<>();
        this.szTitleFieldKey = "";
        this.allowMultipleInstances = false;

        // A fresh empty object, so a null input to deserialize leaves dictCopy non-null and a
        // clone of it comes out empty.
        this.dictCopy = new JSONObject();
    }

    public void deserialize(JSONObject jsonObject) {
        initialize();
        if (jsonObject == null) {
            return;
        }

        try {
            // Name
            if (jsonObject.has("name")) {
                this.szFormName = ISUtilsString.refineString(jsonObject.getString("name"));
            }
            // Sections
            if (jsonObject.has("sections") && !jsonObject.isNull("sections")) {
                JSONArray jsonArraySections = jsonObject.getJSONArray("sections");
                for (int i = 0; i < jsonArraySections.length(); i++) {
                    JSONObject jsonObjectSection = jsonArraySections.getJSONObject(i);
                    ISFormSectionDataModel formSectionDataModel = new ISFormSectionDataModel();
                    formSectionDataModel.deserialize(jsonObjectSection);
                    if (formSectionDataModel.isValid()) {
                        this.arraySections.add(formSectionDataModel);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Assigned after parsing, even when the try stopped partway, so a clone re-parses the same
        // input. This is a reference assignment, so later changes to the caller's JSONObject show
        // up in later clones.
        this.dictCopy = jsonObject;
    }

    public JSONObject serialize() {
        // Only the name and sections are written; the title key, the flag and dictCopy are not
        // part of the output.
        JSONArray jsonArraySections = new JSONArray();
        for (ISFormSectionDataModel sectionDataModel : this.arraySections) {
            jsonArraySections.put(sectionDataModel.serialize());
        }

        JSONObject jsonObjectForm = new JSONObject();
        try {
            jsonObjectForm.put("name", this.szFormName);
            jsonObjectForm.put("sections", jsonArraySections);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObjectForm;
    }

    public boolean isValid() {
        // Valid with at least one section.
        if (this.arraySections.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    //
    // MARK: - Public methods
    //

    public ISSubFormDataModel cloneModel() {
        ISSubFormDataModel modelClone = new ISSubFormDataModel();
        // Builds new section and field objects from the stored JSON instead of sharing this
        // instance's, so the clone's fields start from what that JSON holds.
        modelClone.deserialize(this.dictCopy);
        // These must be set after deserialize, because its initialize call resets them to empty
        // and false.
        modelClone.szTitleFieldKey = this.szTitleFieldKey;
        modelClone.allowMultipleInstances = this.allowMultipleInstances;
        return modelClone;
    }

    /// Returns the form title.
    public String getFormTitle() {
        // Checked in order: a non-empty String in the title field's parsedObject, then a fixed
        // placeholder when multiple instances are allowed, then the form name. Title "Driver 2"
        // returns "Driver 2"; an empty title with allowMultipleInstances returns "New Form *".
        ISFormFieldDataModel modelTitleField = this.getFieldByKey(this.szTitleFieldKey);
        if (modelTitleField != null &&
                modelTitleField.parsedObject instanceof String &&
                !((String) modelTitleField.parsedObject).isEmpty()) {
            return (String) modelTitleField.parsedObject;
        }

        if (this.allowMultipleInstances) {
            return "New Form *";
        }
        return this.szFormName;
    }

    /// Searches for the form field with the specified key and returns it.
    public ISFormFieldDataModel getFieldByKey(String szFieldKey) {
        // An empty key returns null at once, which is the normal case when no title key was set.
        // szFieldKey must be non-null because isEmpty is called on it.
        if (szFieldKey.isEmpty()) {
            return null;
        }

        for (ISFormSectionDataModel modelSection : this.arraySections) {
            // Sections are searched in order, and the first section holding the key wins. The
            // second call repeats the same scan to return the field.
            if (modelSection.getFieldByKey(szFieldKey) != null) {
                return modelSection.getFieldByKey(szFieldKey);
            }
        }
        return null;
    }

    /// Sets the form title.
    public void setFormTitle(String szFormTitle) {
        ISFormFieldDataModel modelTitleField = this.getFieldByKey(this.szTitleFieldKey);
        // When no title key is set or no field matches, the call does nothing, since the title is
        // stored nowhere else.
        if (modelTitleField != null) {
            modelTitleField.parsedObject = szFormTitle;
        }
    }
}
