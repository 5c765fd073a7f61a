/*
 * Keeps a form definition in Realm as JSON text keyed by the form id, together with an
 * organization id. The second constructor turns a JSONObject into that text with
 * ISUtilsString.fromDictionary, and serializeToDataModel parses the text back with
 * ISUtilsString.toDictionary into a new ISFormDefinitionDataModel.
 */
package com.gardeno.insurance.ismodels.forms.offlinedatamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormDefinitionDataModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONObject;

public class RealmFormDefinitionDataModel extends RealmObject{

    @PrimaryKey
    public String id;
    public String organizationId;
    public String json;

    //region initialization
    public RealmFormDefinitionDataModel() {
        super();
        id = "";
        organizationId = "";
        // The default is the text of an empty JSON object rather than an empty string, so a row
        // that was never filled still holds object text to parse.
        json = "{}";
    }

    public RealmFormDefinitionDataModel(String formId,String organizationId, JSONObject dictionary) {
        super();
        this.id = "";
        this.organizationId = "";
        this.json = "{}";
        this.id = formId;
        this.organizationId = organizationId;
        this.json = ISUtilsString.fromDictionary(dictionary);
    }


    //endregion

    public ISFormDefinitionDataModel serializeToDataModel(){
        // Each call builds a new model from the stored text, so changes made to the returned
        // object stay off this row until a new row is built and written.
        ISFormDefinitionDataModel definition = new ISFormDefinitionDataModel();
        definition.deserialize(ISUtilsString.toDictionary(json));

        return definition;
    }
}
