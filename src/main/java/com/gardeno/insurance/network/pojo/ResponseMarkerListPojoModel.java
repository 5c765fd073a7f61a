/*
 * Maps a reply whose data is a list of marker types; getDatas gives the whole list and getData
 * only its first entry.
 */
package com.gardeno.insurance.network.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseMarkerListPojoModel extends BaseResponsePojoModel {

    @SerializedName("data")
    private List<Data> data = null;

    @Override
    public Data getData() {
        // Both a missing list and an empty one give null; for example "data": [] and a reply
        // without a data key both end here.
        if (data != null && !data.isEmpty()) {
            return data.get(0);
        } else {
            return null;
        }
    }

    public List<Data> getDatas() {
        return data;
    }

    /**
     * A marker type: its name and the URL of its icon.
     */
    public static class Data extends BaseData {

        @SerializedName("name")
        private String name;
        @SerializedName("url")
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
