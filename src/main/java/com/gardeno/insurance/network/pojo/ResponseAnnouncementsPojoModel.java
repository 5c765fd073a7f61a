/*
 * Announcement list response read by Gson, standing on its own rather than extending
 * BaseResponsePojoModel. Each Data item turns its createdOn text into epoch milliseconds in
 * getTime, and compareTo uses that value to sort items newest first. A parsing failure is printed
 * and yields zero, so that item sorts after every item with a later valid time.
 */
package com.gardeno.insurance.network.pojo;

import com.google.gson.annotations.SerializedName;
import com.utils.myutils.ConvertDateUtil;

import java.util.Date;
import java.util.List;

public class ResponseAnnouncementsPojoModel {

    @SerializedName("success")
    private boolean success;

    @SerializedName("error")
    private String error;

    @SerializedName("data")
    private List<Data> data = null;


    public boolean getSuccess() {
        return success;
    }



    public List<Data> getData() {
        return data;
    }



    public String getError() {
        return error;
    }


    /**
     * Non-static inner class, so each instance is tied to an enclosing response object.
     */
    public class Data implements Comparable<Data>{

        @SerializedName("id")
        private String id;
        @SerializedName("createdOn")
        private String createdOn;
        @SerializedName("userId")
        private String userId;
        @SerializedName("description")
        private String description;
        @SerializedName("push_notification")
        private boolean pushNotification;
        @SerializedName("alert")
        private boolean alert;
        @SerializedName("sender")
        private String sender;


        public String getId() {
            return id;
        }

        public boolean getAlert() {
            return alert;
        }

        public String getUserId() {
            return userId;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public String getDescription() {
            return description;
        }

        public boolean getPushNotification() {
            return pushNotification;
        }

        public String getSender() {
            return sender;
        }

        public long getTime() {
            long millisecond = 0;
            try {
               // Any exception, including a null returned date, leaves millisecond at zero.
               Date date = ConvertDateUtil.convertDateToDate(createdOn,
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                millisecond = date.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return millisecond;
        }

        // Newest first
        @Override
        public int compareTo(Data o) {
            // getTime parses createdOn again on each call, so one comparison can parse up to four
            // times.
            if (this.getTime() > o.getTime()) {
                return -1;
            } else if (this.getTime() < o.getTime()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
