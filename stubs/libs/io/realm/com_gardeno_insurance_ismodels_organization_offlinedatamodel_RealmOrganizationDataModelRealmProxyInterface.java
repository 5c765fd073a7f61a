/*
 * Stand-in for Realm: the accessor interface that Realm's annotation processor generates for
 * RealmOrganizationDataModel, with the getters and setters of its two fields.
 */
package io.realm;

public interface com_gardeno_insurance_ismodels_organization_offlinedatamodel_RealmOrganizationDataModelRealmProxyInterface {

    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$json();

    void realmSet$json(String value);
}
