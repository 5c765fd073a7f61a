/*
 * Notification list response whose items choose a display type for a list view. getData gives the
 * first item, or null when the list is null or empty. getViewType checks the alert flag first,
 * then whether the item id matches the current user's id, and otherwise returns ADMIN.
 */
package com.gardeno.insurance.network.pojo;

import com.google.gson.annotations.SerializedName;
import com.gardeno.insurance.tools.CPGlobalData;

import java.util.List;

public class ResponseNotificationsListPojoModel extends BaseResponsePojoModel {

    /**
     * View type codes returned by getViewType; when both apply, ALERT wins over USER.
     */
    public static final int ADMIN = 0;
    public static final int ALERT = 1;
    public static final int USER = 2;

    @SerializedName("data")
    private List<Data> data = null;


    @Override
    public Data getData() {
        if (data != null && !data.isEmpty()) {
            return data.get(0);
        } else {
            return null;
        }
    }

    public List<Data> getDatas() {
        return data;
    }


    public class Data extends BaseData {

        @SerializedName("id")
        private String id;
        @SerializedName("taskId")
        private String taskId;
        @SerializedName("type")
        private String type;
        @SerializedName("isAlert")
        private Integer isAlert;
        @SerializedName("message")
        private String message;
        @SerializedName("hasMedia")
        private Integer hasMedia;
        @SerializedName("channelId")
        private String channelId;
        @SerializedName("createdOn")
        private String createdOn;


        public int getViewType() {

            // Checking for null first avoids unboxing a null Integer; isAlert of 0, 2 or null
            // moves on to the id check.
            if (isAlert != null && getIsAlert() == 1) {
                return ALERT;
            } else if(id != null && id.equals(CPGlobalData.getInstance().getUserData().getId())) {
                return USER;
            } else {
                return ADMIN;
            }
        }
        public String getId() {
            return id;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getType() {
            return type;
        }

        public Integer getIsAlert() {
            return isAlert;
        }

        public String getMessage() {
            return message;
        }

        public Integer getHasMedia() {
            return hasMedia;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getCreatedOn() {
            return createdOn;
        }


    }


}
