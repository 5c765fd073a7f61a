/*
 * Realm-stored form of OfflineRequestDataModel. The method and status enums are kept as integer
 * codes taken from getValue and getVale, and fromInt turns them back into enums. The parameters
 * are kept as JSON text. The id is the primary key, and the @Required annotation tells Realm not
 * to accept null for it. One constructor copies a request in, and serializeToDataModel builds a
 * new request from the stored fields.
 */
package com.gardeno.insurance.ismodels.offline.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class RealmOfflineRequestDataModel extends RealmObject{

    //region private properties
    @PrimaryKey
    @Required
    private String id;
    /**
     * Holds the integer code of an ISEnumNetworkRequestMethodType, as produced by getValue.
     */
    private int method;
    private String urlString;
    private String json;
    private int authOption;
    /**
     * Holds the integer code of an ISEnumOfflineRequestStatus, as produced by getVale and read
     * back by fromInt.
     */
    private int status;
    //endregion

    //region initialization
    public RealmOfflineRequestDataModel(){
        super();
        setId("");
        setMethod(0);
        setUrlString("");
        setJson("");
        setAuthOption(0);
        setStatus(0);

        setId("");
        setMethod(0);
        setUrlString("");
        // The second set of assignments wins, so a default row holds the text of an empty JSON
        // object as its parameters.
        setJson("{}");
        setAuthOption(0);
        setStatus(0);
    }

    public RealmOfflineRequestDataModel(OfflineRequestDataModel offlineRequestDataModel) {
        super();
        setId("");
        setMethod(0);
        setUrlString("");
        setJson("");
        setAuthOption(0);
        setStatus(0);


        // The row takes the request's own id as its primary key, so the stored row and the request
        // keep the same identity.
        setId(offlineRequestDataModel.id);
        setMethod(offlineRequestDataModel.enumMethod.getValue());
        setUrlString(offlineRequestDataModel.szUrlString);
        // The parameters are stored as text, so later changes to the request's JSONObject do not
        // reach this row.
        setJson(ISUtilsString.fromDictionary(offlineRequestDataModel.dictParams));
        setAuthOption(offlineRequestDataModel.nAuthOption);
        setStatus(offlineRequestDataModel.enumStatus.getVale());
    }

    public OfflineRequestDataModel serializeToDataModel(){

        // The no-argument constructor generates a fresh id, and the next line replaces it with the
        // stored id so the rebuilt request keeps its original identity.
        OfflineRequestDataModel offlineRequestDataModel = new OfflineRequestDataModel();

        offlineRequestDataModel.id = getId();
        offlineRequestDataModel.enumMethod = ISUtilsGeneral.ISEnumNetworkRequestMethodType.fromInt(getMethod());
        offlineRequestDataModel.szUrlString = getUrlString();
        offlineRequestDataModel.dictParams = ISUtilsString.toDictionary(getJson());
        offlineRequestDataModel.nAuthOption = getAuthOption();
        // The status comes back from its stored code, so a request saved in a status other than
        // NEW returns false from isActive after it is reloaded.
        offlineRequestDataModel.enumStatus = ISUtilsGeneral.ISEnumOfflineRequestStatus.fromInt(getStatus());

        return offlineRequestDataModel;
    }

    //endregion

    //region entity properties accessors
    public String getId() {

        return id;
    }

    public void setId(String id) {

        this.id = id;
    }

    public int getMethod() {

        return method;
    }

    public void setMethod(int method) {

        this.method = method;
    }

    public String getUrlString() {

        return urlString;
    }

    public void setUrlString(String urlString) {

        this.urlString = urlString;
    }

    public String getJson() {

        return json;
    }

    public void setJson(String json) {

        this.json = json;
    }

    public int getAuthOption() {

        return authOption;
    }

    public void setAuthOption(int authOption) {

        this.authOption = authOption;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    //endregion
}
