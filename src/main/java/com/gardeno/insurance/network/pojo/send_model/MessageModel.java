/*
 * Outgoing chat message body for a channel, stamped with the current user's id from global user
 * data when it is built. Text and media are set through a constructor or the setters before the
 * body is sent.
 */
package com.gardeno.insurance.network.pojo.send_model;

import com.google.gson.annotations.SerializedName;
import com.gardeno.insurance.tools.CPGlobalData;

public class MessageModel {


    @SerializedName("channelId")
    private String channelId;
    @SerializedName("message")
    private String message;
    @SerializedName("media")
    private String media;
    @SerializedName("isAlert")
    private int isAlert;
    /**
     * Serialized under the lowercase key userid and exposed through getUserId.
     */
    @SerializedName("userid")
    private String userid;

    public MessageModel(String channelId, String message) {
        this.channelId = channelId;
        this.message = message;
        userid = CPGlobalData.getInstance().getUserData().getId();
    }

    /**
     * The channel-only form leaves message null, so the text or media is filled in later through
     * the setters.
     */
    public MessageModel(String channelId) {
        this.channelId = channelId;
        userid = CPGlobalData.getInstance().getUserData().getId();
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserId() {
        return userid;
    }

    public String getChannelId() {
        return channelId;
    }
}
