package com.gardeno.insurance.network.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseMessageListPojoModel extends BaseResponsePojoModel {

    @SerializedName("data")
    private List<Data> data = null;

    /**
     * Only the first message; null for a missing or empty list.
     */
    @Override
    public Data getData() {
        if (data != null && !data.isEmpty()) {
            return data.get(0);
        } else {
            return null;
        }
    }

    /**
     * The full list; null when the reply has no data key.
     */
    public List<Data> getDatas() {
        return data;
    }

    /**
     * Message record of the legacy v3 API; no field of it is read.
     */
    public static class Data extends BaseData {
    }
}
