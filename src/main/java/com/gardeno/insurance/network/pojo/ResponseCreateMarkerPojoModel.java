package com.gardeno.insurance.network.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to creating a marker; getData is null when the reply has no data.
 */
public class ResponseCreateMarkerPojoModel extends BaseResponsePojoModel {

    @SerializedName("data")
    private Data data = null;

    /**
     * The narrowed return type spares callers a cast.
     */
    @Override
    public Data getData() {
        return data;
    }

    /**
     * The created marker; no field of it is read.
     */
    public static class Data extends BaseData {
    }
}
