/*
 * Holds one channel member (entry id, user id, name, username and email) read from JSON; the
 * channel uses it for its member list and its creator, and a message uses it for its sender.
 */
package com.gardeno.insurance.ismodels.channels.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import org.json.JSONException;
import org.json.JSONObject;

public class ISChannelUserDataModel {
    public String id;
    public String userId;
    public String szName;
    public String szUserName;
    public String szEmail;

    public ISChannelUserDataModel() {
        initialize();
    }

    private void initialize() {
        this.id = "";
        this.userId = "";
        this.szName = "";
        this.szUserName = "";
        this.szEmail = "";
    }

    /**
     * Every field is reset to the empty string first, so missing keys and a null dictionary leave
     * empty strings. A JSONException stops reading at the failing key, and the later fields stay
     * empty.
     */
    public void deserialize(JSONObject dictionary) {
        // INITIALIZE VARIABLES
        this.initialize();

        // EVALUATE JSON DATA
        if(dictionary == null) return;

        try {
            if(dictionary.has("id")) this.id = ISUtilsString.refineString(dictionary.getString("id"));
            if(dictionary.has("userId")) this.userId = ISUtilsString.refineString(dictionary.getString("userId"));
            if(dictionary.has("name")) this.szName = ISUtilsString.refineString(dictionary.getString("name"));
            if(dictionary.has("username")) this.szUserName = ISUtilsString.refineString(dictionary.getString("username"));
            if(dictionary.has("email")) this.szEmail = ISUtilsString.refineString(dictionary.getString("email"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
