/*
 * Event list response in which getData returns only the first event and getDatas returns the whole
 * list.
 */
package com.gardeno.insurance.network.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseEventsListPojoModel extends BaseResponsePojoModel {

    @SerializedName("data")
    private List<EventData> data = null;

    @Override
    public EventData getData() {
        // A null or empty list yields null rather than an exception.
        if (data != null && !data.isEmpty()) {
            return data.get(0);
        } else {
            return null;
        }
    }

    public List<EventData> getDatas() {
        return data;
    }


}
