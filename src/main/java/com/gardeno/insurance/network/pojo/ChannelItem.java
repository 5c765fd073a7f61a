/*
 * Channel entry from the groups and directs lists, with unread-message tracking inherited from
 * MessageCounter.
 */
package com.gardeno.insurance.network.pojo;

import com.google.gson.annotations.SerializedName;

public class ChannelItem extends MessageCounter{

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("messageChannel")
    private boolean messageChannel;

    public ChannelItem(String id, String name, boolean messageChannel) {
        this.id = id;
        this.name = name;
        this.messageChannel = messageChannel;
        // Loads the stored read count for this id from the user's map, so the unread difference is
        // right before any count is set.
        initOldMessagesSize();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getMessageChannel() {
        return messageChannel;
    }
}
