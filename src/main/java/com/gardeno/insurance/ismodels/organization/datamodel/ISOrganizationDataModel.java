/*
 * Holds one organization parsed from server JSON, with its partners, users and tutorial links each
 * built by their own model. deserialize resets every field to its default, copies only the keys
 * that are present and keeps the input object as payload. serializeForOffline returns that same
 * object, and ISOrganizationManager stores it in Realm. The offline copy is therefore the original
 * JSON, not a rebuild from the fields.
 */
package com.gardeno.insurance.ismodels.organization.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISOrganizationDataModel {
    public String id;
    public String parentId;
    public String szName;
    public String szEmail;
    public String szType;
    public String szPhone;
    public String szHeroUri;
    public String szPhoto;

    /**
     * Partners and users are filtered by their own isValid checks during parsing; links are all
     * kept.
     */
    public ArrayList<ISPartnerDataModel> arrayPartners;
    public ArrayList<ISTutorialLinkDataModel> arrayLinks;
    public ArrayList<ISOrganizationUserDataModel> arrayUsers;
    /**
     * Stays ACTIVE when the JSON has no "status" key.
     */
    public ISUtilsGeneral.ISEnumOrganizationuserStatus enumStatus;

    /**
     * The JSON this model was last parsed from; deserialize replaces it.
     */
    public JSONObject payload = new JSONObject();

    public ISOrganizationDataModel() {
        this.initialize();
    }

    private void initialize() {
        this.id = "";
        this.parentId = "";
        this.szName = "";
        this.szEmail = "";
        this.szType = "";
        this.szPhone = "";
        this.szHeroUri = "";
        this.szPhoto = "";

        this.arrayPartners = new ArrayList<>();
        this.arrayLinks = new ArrayList<>();
        this.arrayUsers = new ArrayList<>();
        this.enumStatus = ISUtilsGeneral.ISEnumOrganizationuserStatus.ACTIVE;

        this.payload = new JSONObject();
    }

    public void deserialize(JSONObject dictionary) {
        // Resetting first means a reused instance never keeps values or list entries from an
        // earlier parse.
        this.initialize();

        // Null input keeps the defaults: the id stays empty, so isValid() is false, and payload
        // stays an empty object.
        if (dictionary == null) {
            return;
        }

        // A JSONException stops parsing at the failing key, for example "partners" not being an
        // array. Fields and list items read before it are kept, and payload is still set.
        try {
            if (dictionary.has("id")) {
                this.id = ISUtilsString.refineString(dictionary.getString("id"));
            }
            if (dictionary.has("parentId")) {
                this.parentId = ISUtilsString.refineString(dictionary.getString("parentId"));
            }
            if (dictionary.has("name")) {
                this.szName = ISUtilsString.refineString(dictionary.getString("name"));
            }
            if (dictionary.has("email")) {
                this.szEmail = ISUtilsString.refineString(dictionary.getString("email"));
            }
            if (dictionary.has("type")) {
                this.szType = ISUtilsString.refineString(dictionary.getString("type"));
            }
            if (dictionary.has("phone")) {
                this.szPhone = ISUtilsString.refineString(dictionary.getString("phone"));
            }
            if (dictionary.has("heroUri")) {
                this.szHeroUri = ISUtilsString.refineString(dictionary.getString("heroUri"));
            }
            // The isNull check lets an explicit JSON null leave the list empty instead of
            // throwing.
            if (dictionary.has("partners") && !dictionary.isNull("partners")) {
                JSONArray arrayPayloads = dictionary.getJSONArray("partners");
                for (int i=0; i<arrayPayloads.length(); i++) {
                    JSONObject jsonPayload = arrayPayloads.getJSONObject(i);

                    ISPartnerDataModel newPartner = new ISPartnerDataModel();
                    newPartner.deserialize(jsonPayload);

                    if (newPartner.isValid()) {
                        this.arrayPartners.add(newPartner);
                    }
                }
            }
            if (dictionary.has("users") && !dictionary.isNull("users")) {
                JSONArray arrayPayloads = dictionary.getJSONArray("users");
                for (int i=0; i<arrayPayloads.length(); i++) {
                    JSONObject jsonPayload = arrayPayloads.getJSONObject(i);

                    ISOrganizationUserDataModel newUser = new ISOrganizationUserDataModel();
                    newUser.deserialize(jsonPayload);

                    if (newUser.isValid()) {
                        this.arrayUsers.add(newUser);
                    }
                }
            }
            if (dictionary.has("links") && !dictionary.isNull("links")) {
                JSONArray arrayPayloads = dictionary.getJSONArray("links");
                for (int i=0; i<arrayPayloads.length(); i++) {
                    JSONObject jsonPayload = arrayPayloads.getJSONObject(i);

                    ISTutorialLinkDataModel newLink = new ISTutorialLinkDataModel();
                    newLink.deserialize(jsonPayload);

                    // Links get no validity check, so entries with an empty id or url still reach
                    // getAllTutorialLinks.
                    this.arrayLinks.add(newLink);
                }
            }
            if (dictionary.has("status")) {
                this.enumStatus = ISUtilsGeneral.ISEnumOrganizationuserStatus.fromString(ISUtilsString.refineString(dictionary.getString("status")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stored even after a partial parse, so the saved offline JSON is the full input.
        this.payload = dictionary;
    }

    /**
     * Only the id decides validity; ISOrganizationManager ignores organizations that fail this
     * check.
     */
    public boolean isValid() {
        return (!this.id.equals(""));
    }

    /**
     * Returns the live payload object, not a copy; changing it changes what is saved offline.
     */
    public JSONObject serializeForOffline() {
        return this.payload;
    }
}
