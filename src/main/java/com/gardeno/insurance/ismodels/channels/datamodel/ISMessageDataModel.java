/*
 * Holds one channel message read from JSON: its ids, text, sender and create/update times.
 * deserialize resets the fields before reading. isValid tells
 * ISChannelDataModel.addMessageIfNeeded whether to keep the message, and amISender compares the
 * sender with the user signed in through ISUserManager.
 */
package com.gardeno.insurance.ismodels.channels.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.ismodels.user.datamodel.ISUserDataModel;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ISMessageDataModel {
    public String id;
    public String channelId;
    /**
     * initialize does not set this field, so it stays null on a new instance until a message key
     * is read. A later deserialize without that key keeps the earlier text.
     */
    public String szMessage;
    public ISChannelUserDataModel modelCreateBy;
    public Date dateCreateAt;
    public Date dateUpdateAt;

    public ISMessageDataModel() {
        initialize();
    }

    private void initialize() {
        this.id = "";
        this.channelId = "";
        this.modelCreateBy = new ISChannelUserDataModel();
        this.dateCreateAt = null;
        this.dateUpdateAt = null;
    }

    /**
     * Absent keys keep the defaults from initialize. A JSONException stops reading at the failing
     * key, leaving the later fields at their defaults.
     */
    public void deserialize(JSONObject dictionary) {
        // INITIALIZE VARIABLES
        this.initialize();

        // EVALUATE JSON DATA
        if(dictionary == null) return;

        try {
            if(dictionary.has("id")) this.id = ISUtilsString.refineString(dictionary.getString("id"));
            if(dictionary.has("channelId")) this.channelId = ISUtilsString.refineString(dictionary.getString("channelId"));
            if(dictionary.has("message")) this.szMessage = ISUtilsString.refineString(dictionary.getString("message"));

            if (dictionary.has("createdBy") && !dictionary.isNull("createdBy")) {
                JSONObject jsonUser = dictionary.getJSONObject("createdBy");
                this.modelCreateBy.deserialize(jsonUser);
            }

            if (dictionary.has("createdAt")) {
                String szDate = ISUtilsString.refineString(dictionary.getString("createdAt"));
                this.dateCreateAt = ISUtilsDate.getDateTimeFromStringWithFormat(szDate, ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));
            }
            if (dictionary.has("updatedAt")) {
                String szDate = ISUtilsString.refineString(dictionary.getString("updatedAt"));
                this.dateUpdateAt = ISUtilsDate.getDateTimeFromStringWithFormat(szDate, ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a non-empty id counts; the text, sender and dates are not checked.
     */
    public boolean isValid() {
        boolean bResult = false;

        if (!this.id.equals(""))
            bResult = true;

        return bResult;
    }

    /**
     * False when no user is signed in; otherwise true when the sender's userId equals the current
     * user's id. Example: sender userId u7 with current user u7 gives true, and with current user
     * u8 gives false.
     */
    public boolean amISender() {
        boolean bResult = false;

        ISUserDataModel modelCurrentUser = ISUserManager.sharedInstance().currentUser;
        if (modelCurrentUser == null)
            return bResult;

        if (this.modelCreateBy.userId.equals(modelCurrentUser.id))
            bResult = true;

        return bResult;
    }
}
