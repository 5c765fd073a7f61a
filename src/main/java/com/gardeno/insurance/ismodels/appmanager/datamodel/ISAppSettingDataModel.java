/*
 * Holds the app's settings, here only the map view preference, and converts them to and from JSON
 * under "map_preference". deserialize resets to NONE first, so a missing key or a JSON null value
 * yields NONE.
 */
package com.gardeno.insurance.ismodels.appmanager.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;

import org.json.JSONException;
import org.json.JSONObject;

public class ISAppSettingDataModel {
    public ISUtilsGeneral.ISEnumSettingMapViewPreference enumMapPreference;
    public ISAppSettingDataModel() {
        initialize();
    }
    public void initialize() {
        this.enumMapPreference = ISUtilsGeneral.ISEnumSettingMapViewPreference.NONE;
    }
    public void deserialize(JSONObject dictionary) {
        initialize();

        if (dictionary == null) {
            return;
        }

        try {
            // The isNull check keeps an explicit JSON null from reaching fromString as a string
            // and leaves NONE in place.
            if (dictionary.has("map_preference") && !dictionary.isNull("map_preference")) {
                this.enumMapPreference = ISUtilsGeneral.ISEnumSettingMapViewPreference.fromString(ISUtilsString.refineString(dictionary.getString("map_preference")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject serialize() {
        JSONObject jsonModel = new JSONObject();
        try {
            // Written with the enum's toString; deserialize reads it back through fromString.
            jsonModel.put("map_preference",this.enumMapPreference.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonModel;
    }

}
