/*
 * A named sub-form made of ordered sections, read from the JSON keys "name" and "sections" and
 * written back under the same keys. Each section element goes through ISFormSectionDataModel.
 * Because that class's isValid always returns true, every section that deserializes is kept. The
 * sub-form is valid only when at least one section is present.
 */
package com.gardeno.insurance.ismodels.forms.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISFormSubFormDataModel{
    public String szFormName = "";
    public ArrayList<ISFormSectionDataModel> arraySections = new ArrayList<>();

    public ISFormSubFormDataModel() {
        initialize();
    }

    private void initialize() {
        szFormName = "";
        arraySections = new ArrayList<>();
    }

    public void deserialize(JSONObject jsonObject) {
        // Resetting replaces the section list, so calling deserialize again drops earlier
        // sections.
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
                    // An element that is not an object throws. The catch then keeps the sections
                    // read so far and skips the rest.
                    JSONObject jsonObjectSection = jsonArraySections.getJSONObject(i);
                    ISFormSectionDataModel formPageDataModel = new ISFormSectionDataModel();
                    formPageDataModel.deserialize(jsonObjectSection);
                    if (formPageDataModel.isValid()) {
                        this.arraySections.add(formPageDataModel);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject serialize() {
        JSONObject jsonObjectForm = new JSONObject();

        JSONArray jsonArraySections = new JSONArray();
        for (ISFormSectionDataModel pageDataModel : this.arraySections) {
            // Sections are written in list order, each as its own serialized object.
            jsonArraySections.put(pageDataModel.serialize());
        }

        try {
            jsonObjectForm.put("name", this.szFormName);
            jsonObjectForm.put("sections", jsonArraySections);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObjectForm;
    }

    public boolean isValid() {
        // For example, "sections": [{}] yields one empty section and passes, while an empty array
        // fails.
        return this.arraySections.size() > 0;
    }

}
