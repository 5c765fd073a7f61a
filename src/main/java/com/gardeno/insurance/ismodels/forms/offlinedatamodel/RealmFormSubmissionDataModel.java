/*
 * Keeps a form submission in Realm as JSON text keyed by the submission id. The constructor turns
 * a JSONObject into that text, and serializeToDataModel parses it back into a new
 * ISFormSubmissionDataModel.
 */
package com.gardeno.insurance.ismodels.forms.offlinedatamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSubmissionDataModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONObject;

public class RealmFormSubmissionDataModel extends RealmObject {

    @PrimaryKey
    public String id;
    public String json;


    //region initialization
    public RealmFormSubmissionDataModel() {
        id = "";
        // Starting from the text of an empty JSON object means a default row still holds object
        // text for serializeToDataModel.
        json = "{}";
    }

    public RealmFormSubmissionDataModel(String submissionId, JSONObject dictionary) {
        id = "";
        json = "{}";
        id = submissionId;
        json = ISUtilsString.fromDictionary(dictionary);
    }


    //endregion

    public ISFormSubmissionDataModel serializeToDataModel(){
        ISFormSubmissionDataModel submission = new ISFormSubmissionDataModel();
        // The returned submission is a new object, so editing it leaves the stored text unchanged.
        submission.deserialize(ISUtilsString.toDictionary(json));

        return submission;
    }
}
