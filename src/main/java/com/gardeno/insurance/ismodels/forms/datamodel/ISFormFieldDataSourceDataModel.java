/*
 * Holds one name/value option for a form field's data source. It can be filled from a bare string,
 * which puts the same text in both fields, or from a JSON object with "name" and "value" keys. It
 * is written back either as the value alone or as a two-key object. Each deserialize call resets
 * both fields first, so a null input leaves an empty model that isValid rejects.
 */
package com.gardeno.insurance.ismodels.forms.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import org.json.JSONException;
import org.json.JSONObject;

public class ISFormFieldDataSourceDataModel {
    public String szName = "";
    public String szValue = "";

    public ISFormFieldDataSourceDataModel() {
        initialize();
    }

    private void initialize() {
        szName = "";
        szValue = "";
    }

    public void deserializeFromString(String szJSON) {
        initialize();
        if (szJSON == null) {
            return;
        }
        // A plain string source uses the same text for both name and value
        this.szName = szJSON;
        this.szValue = szJSON;
    }

    public void deserializeFromDictionary(JSONObject jsonObject) {
        initialize();
        if (jsonObject == null) {
            return;
        }

        try {
            // An absent key leaves its field at the empty string set by initialize. If a getString
            // call throws, the catch keeps whatever was read before the failure.
            if (jsonObject.has("name")) {
                this.szName = ISUtilsString.refineString(jsonObject.getString("name"));
            }
            if (jsonObject.has("value")) {
                this.szValue = ISUtilsString.refineString(jsonObject.getString("value"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the value is returned, so a model read from a dictionary whose name differs from its
     * value loses the name on this path.
     */
    public String serializeToString() {
        return this.szValue;
    }

    public JSONObject serializeToDictionary() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", this.szName);
            jsonObject.put("value", this.szValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public boolean isValid() {
        // The model counts as valid when either field is non-empty. For example, name "" with
        // value "A" passes.
        return !this.szName.isEmpty() || !this.szValue.isEmpty();
    }

}
