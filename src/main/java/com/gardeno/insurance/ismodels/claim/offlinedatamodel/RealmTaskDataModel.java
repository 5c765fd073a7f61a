/*
 * Stores one claim task offline as a Realm row: the task's JSON is kept as a string under a string
 * primary key. `serializeToDataModel` rebuilds an `ISTaskDataModel` from that string on demand.
 */
package com.gardeno.insurance.ismodels.claim.offlinedatamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONObject;

public class RealmTaskDataModel extends RealmObject{
    @PrimaryKey
    public String id;
    public String json;

    /**
     * Realm needs this no-argument constructor to create rows, so both fields start as an empty id
     * and an empty JSON object.
     */
    public RealmTaskDataModel() {
        id = "";
        json = "{}";
    }

    public RealmTaskDataModel (String _id, JSONObject _json) {
        id = "";
        json = "{}";
        id = _id;
        // The JSON is turned into text through `ISUtilsString.fromDictionary`, so changes made to
        // `_json` after construction are not stored.
        json = ISUtilsString.fromDictionary(_json);
    }

    // Public ----------------------------------------------------------------
    public ISTaskDataModel serializeToDataModel() {
        // Each call makes a new model by parsing the stored string, so two calls give two separate
        // objects.
        ISTaskDataModel out = new ISTaskDataModel();
        out.deserialize(ISUtilsString.toDictionary(json));
        return out;
    }
}
