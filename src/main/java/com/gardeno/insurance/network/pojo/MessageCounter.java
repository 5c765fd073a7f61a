/*
 * Tracks unread messages for an item by comparing its current message count with a read count
 * stored per id in the global user data map. Subclasses supply getId. setMessagesSize reloads the
 * read count from the map before it stores the new total. The setRead methods write the read count
 * back to that map.
 */
package com.gardeno.insurance.network.pojo;

import com.gardeno.insurance.tools.CPGlobalData;

import java.io.Serializable;
import java.util.Map;

public abstract class MessageCounter implements Serializable {

    private int oldMessagesSize;

    private int messagesSize;

    public abstract String getId();

    /**
     * Leaves oldMessagesSize unchanged when the id is null or has no entry, and returns whether an
     * id exists.
     */
    public boolean initOldMessagesSize() {
        Map<String,Integer> messageBoardersMap = CPGlobalData.getInstance().getUserData().getMessageBoardersMap();
        if (getId() != null && messageBoardersMap.containsKey(getId())) {
            oldMessagesSize = messageBoardersMap.get(getId());
        }
        return getId() != null;
    }


    public void setMessagesSize(int newMessagesSize) {
        initOldMessagesSize();
        messagesSize = newMessagesSize;
    }

    public int getDifferenceOfMessagesSize() {
        int difference = messagesSize - oldMessagesSize;
        // Caps the badge value: 150 total with 20 read gives 99 instead of 130, while a negative
        // difference is returned as it is.
        if (difference > 99)
            return 99;
        return difference;
    }

    public void setReadAllMessages() {
        oldMessagesSize = messagesSize;
        CPGlobalData.getInstance().getUserData().getMessageBoardersMap()
                        .put(getId(),messagesSize);

    }

    public void setReadNewMessage() {
        // Counts one more message and marks it read: 5 becomes 6 for both counts, so the
        // difference is 0.
        oldMessagesSize = ++messagesSize;
        CPGlobalData.getInstance().getUserData().getMessageBoardersMap()
                .put(getId(),messagesSize);
    }

}
