/*
 * Stores an organization record in Realm as a primary-key id plus its data serialized to a JSON
 * string, and rebuilds the in-memory organization model from that string on demand. Both
 * constructors inject the proxy context first, then write fields only through the realmSet$
 * accessors.
 */
package com.gardeno.insurance.ismodels.organization.offlinedatamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.organization.datamodel.ISOrganizationDataModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_gardeno_insurance_ismodels_organization_offlinedatamodel_RealmOrganizationDataModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import org.json.JSONObject;

public class RealmOrganizationDataModel extends RealmObject
        implements com_gardeno_insurance_ismodels_organization_offlinedatamodel_RealmOrganizationDataModelRealmProxyInterface {

    @PrimaryKey
    public String id;
    public String json;

    public RealmOrganizationDataModel() {
        // When Realm creates its generated proxy subclass, the context is injected before any
        // setter runs, so the following writes reach the managed proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id("");
        realmSet$json("{}");
    }

    public RealmOrganizationDataModel(String id, JSONObject dictionary) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults match the no-arg constructor and are then replaced by the arguments.
        realmSet$id("");
        realmSet$json("{}");

        realmSet$id(id);
        realmSet$json(ISUtilsString.fromDictionary(dictionary));
    }

    /**
     * Parses the stored JSON into a new model on each call; edits to it don't update this record.
     */
    public ISOrganizationDataModel serializeToDataModel() {
        ISOrganizationDataModel dataModel = new ISOrganizationDataModel();
        dataModel.deserialize(ISUtilsString.toDictionary(realmGet$json()));
        return dataModel;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$json() {
        return json;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$json(String json) {
        this.json = json;
    }

}
