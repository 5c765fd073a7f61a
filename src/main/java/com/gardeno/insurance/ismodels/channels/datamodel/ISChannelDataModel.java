/*
 * Holds a chat channel read from JSON: its id, organization, name, status, members, creator and
 * create/update times, plus messages that are added one at a time rather than parsed. deserialize
 * resets every field through initialize before reading, so one instance can be refilled from a new
 * payload. isValid and addMessageIfNeeded both depend on other models. The first checks the user
 * signed in through ISUserManager against the member list. The second relies on
 * ISMessageDataModel.isValid and the message id to keep empty and repeated messages out of the
 * list.
 */
package com.gardeno.insurance.ismodels.channels.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.ismodels.user.datamodel.ISUserDataModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISChannelDataModel {
    public String id;
    public String organizationId;
    public String szName;
    public ISUtilsGeneral.ISEnumChannelStatus enumStatus;
    public ArrayList<ISChannelUserDataModel> arrayUsers;
    public ISChannelUserDataModel modelCreatedBy;
    /**
     * deserialize never fills this list, and initialize replaces it with a new one, so calling
     * deserialize again drops any messages added earlier.
     */
    public ArrayList<ISMessageDataModel> arrayMessages;
    public Date dateCreateAt;
    public Date dateUpdateAt;

    public ISChannelDataModel() {
        initialize();
    }

    private void initialize() {
        this.id = "";
        this.szName = "";
        this.enumStatus = ISUtilsGeneral.ISEnumChannelStatus.ACTIVE;
        this.arrayUsers = new ArrayList<>();
        this.modelCreatedBy = new ISChannelUserDataModel();
        this.arrayMessages = new ArrayList<>();
        this.dateCreateAt = null;
        this.dateUpdateAt = null;
    }

    /**
     * Absent keys keep the defaults from initialize (status ACTIVE, dates null), and a null
     * dictionary leaves the whole model at those defaults. A JSONException stops reading at the
     * failing key, so earlier fields keep their parsed values and later ones keep their defaults.
     */
    public void deserialize(JSONObject dictionary) {
        // INITIALIZE VARIABLES
        this.initialize();

        // EVALUATE JSON DATA
        if(dictionary == null) return;

        try {
            // FETCH DATA
            if(dictionary.has("id")) this.id = ISUtilsString.refineString(dictionary.getString("id"));
            if(dictionary.has("organizationId")) this.organizationId = ISUtilsString.refineString(dictionary.getString("organizationId"));
            if(dictionary.has("name")) this.szName = ISUtilsString.refineString(dictionary.getString("name"));

            if (dictionary.has("createdAt")) {
                String szDate = ISUtilsString.refineString(dictionary.getString("createdAt"));
                this.dateCreateAt = ISUtilsDate.getDateTimeFromStringWithFormat(szDate, ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));
            }
            if (dictionary.has("updatedAt")) {
                String szDate = ISUtilsString.refineString(dictionary.getString("updatedAt"));
                this.dateUpdateAt = ISUtilsDate.getDateTimeFromStringWithFormat(szDate, ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));
            }

            if (dictionary.has("createdBy") && !dictionary.isNull("createdBy")) {
                JSONObject jsonUser = dictionary.getJSONObject("createdBy");
                this.modelCreatedBy.deserialize(jsonUser);
            }

            if (dictionary.has("users") && !dictionary.isNull("users")) {
                JSONArray jsonArrayUsers = dictionary.getJSONArray("users");
                // Each entry becomes a new member in payload order, and repeated members are not
                // merged.
                for (int i=0; i<jsonArrayUsers.length(); i++) {
                    JSONObject jsonUser = jsonArrayUsers.getJSONObject(i);
                    ISChannelUserDataModel modelUser = new ISChannelUserDataModel();
                    modelUser.deserialize(jsonUser);
                    this.arrayUsers.add(modelUser);
                }
            }

            if (dictionary.has("status")) {
                String szStatus = ISUtilsString.refineString(dictionary.getString("status"));
                this.enumStatus = ISUtilsGeneral.ISEnumChannelStatus.fromString(szStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the id is non-empty and the signed-in user's id equals the userId of some
     * member. With no signed-in user it is false even for a complete channel. Example: members
     * with userIds u1 and u2 and current user u2 give true.
     */
    public boolean isValid() {
        boolean bResult = false;

        ISUserDataModel modelCurrentUser = ISUserManager.sharedInstance().currentUser;
        if (modelCurrentUser == null)
            return bResult;

        boolean bUserFound = false;
        for (ISChannelUserDataModel modelChannelUser:this.arrayUsers) {
            if (!modelChannelUser.userId.equals(modelCurrentUser.id))
                continue;
            bUserFound = true;
            break;
        }

        if (!this.id.equals("") && bUserFound)
            bResult = true;

        return bResult;
    }

    /**
     * Skips a message whose id is empty or whose id is already in the list, found by a linear
     * scan; otherwise the message is appended at the end. Example: with ids a and b stored, adding
     * another b returns without change, while adding c makes the list a, b, c.
     */
    public void addMessageIfNeeded(ISMessageDataModel modelMessage) {
        if (!modelMessage.isValid())
            return;

        for (ISMessageDataModel modelExisting:this.arrayMessages) {
            if (modelExisting.id.equals(modelMessage.id))
                return;
        }

        this.arrayMessages.add(modelMessage);
    }
}
