/*
 * Realm-stored record of the current user. It keeps the whole user as the JSON text from
 * serializeForLocalStorage, and keeps the auth token, email and password in their own columns.
 * serializetoDataModel rebuilds a user from that JSON and copies the stored password back in,
 * because the JSON always carries an empty password.
 */
package com.gardeno.insurance.ismodels.user.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmCurrentUserDataModel extends RealmObject{
    /**
     * The user's id is the primary key.
     */
    @PrimaryKey
    public String id;
    public String json;
    public String authToken;
    public String szEmail;
    public String szPassword;

    public RealmCurrentUserDataModel(){
        id = "";
        json = "{}";
        authToken = "";
        szEmail = "";
        szPassword = "";

    }
    /**
     * currentUser is dereferenced directly, so it must not be null.
     */
    public RealmCurrentUserDataModel(ISUserDataModel currentUser, String token){
        id = "";
        json = "{}";
        authToken = "";
        szEmail = "";
        szPassword = "";

        id           = currentUser.id;
        json         = currentUser.serializeForLocalStorage().toString();
        authToken    = token;
        szEmail      = currentUser.szEmail;
        szPassword   = currentUser.szPassword;


    }

    public ISUserDataModel serializetoDataModel(){
        ISUserDataModel newUserDM = new ISUserDataModel();
        newUserDM.deserialize(ISUtilsString.toDictionary(json));
        // Runs after deserialize, so this value replaces the empty password read from the JSON.
        newUserDM.szPassword = szPassword;

        return newUserDM;
    }

    public String realmGet$authToken() {
        return authToken;
    }

    public String realmGet$szEmail() {
        return szEmail;
    }

    public String realmGet$szPassword() {
        return szPassword;
    }

}
