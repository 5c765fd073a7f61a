/*
 * A form page holding a key, a name and an ordered list of sections. deserialize rebuilds the page
 * from JSON: it hands each element of "sections" to ISFormSectionDataModel and keeps only those
 * that pass the section's isValid. serialize writes the key, the name and every section's own
 * serialized object back out. A page is valid only when it ends up with at least one section.
 */
package com.gardeno.insurance.ismodels.forms.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISFormPageDataModel {

    /**
     * Sections are kept in their JSON order.
     */
    public ArrayList<ISFormSectionDataModel> arraySections = new ArrayList<>();
    public String szKey = "";
    public String szName = "";

    public ISFormPageDataModel() {
        initialize();
    }

    private void initialize() {
        arraySections = new ArrayList<>();
        szKey = "";
        szName = "";
    }

    public void deserialize(JSONObject dictionary) {
        // Resetting first means reusing one instance for another page drops the previous page's
        // sections instead of appending to them.
        initialize();
        if (dictionary == null) {
            return;
        }

        try {
            // Key
            if (dictionary.has("key")) {
                this.szKey = ISUtilsString.refineString(dictionary.getString("key"));
            }
            // Name
            if (dictionary.has("name")) {
                this.szName = ISUtilsString.refineString(dictionary.getString("name"));
            }
            // Sections
            if (dictionary.has("sections") && !dictionary.isNull("sections")) {
                JSONArray jsonArraySections = dictionary.getJSONArray("sections");
                for (int i = 0; i < jsonArraySections.length(); i++) {
                    // getJSONObject throws for an element that is not an object. The catch below
                    // then ends the loop, and sections already added stay.
                    JSONObject jsonObjectSection = jsonArraySections.getJSONObject(i);
                    ISFormSectionDataModel sectionDataModel = new ISFormSectionDataModel();
                    sectionDataModel.deserialize(jsonObjectSection);
                    if (sectionDataModel.isValid()) {
                        this.arraySections.add(sectionDataModel);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject serialize() {
        JSONObject jsonObjectPage = new JSONObject();

        JSONArray jsonArraySections = new JSONArray();
        // Each section produces its own JSON object. This array is built outside the try, so a
        // failure here is not caught by it.
        for (ISFormSectionDataModel section : arraySections) {
            jsonArraySections.put(section.serialize());
        }

        try {
            jsonObjectPage.put("key", szKey);
            jsonObjectPage.put("name", szName);
            jsonObjectPage.put("sections", jsonArraySections);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObjectPage;
    }

    public boolean isValid() {
        // Equivalent to a size check. A page whose sections array was empty, absent or null is
        // invalid.
        if (this.arraySections.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
