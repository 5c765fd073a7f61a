/*
 * Channel list response whose payload splits channels into a groups list and a directs list of
 * ChannelItem.
 */
package com.gardeno.insurance.network.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseChannelPojoModels extends BaseResponsePojoModel {


    @SerializedName("data")
    private Data data;


    /**
     * Overrides the base getData with a narrower type and returns null when the response has no
     * data key.
     */
    public Data getData() {
        return data;
    }


    public class Data extends BaseData {

        @SerializedName("groups")
        private List<ChannelItem> groups = null;
        @SerializedName("directs")
        private List<ChannelItem> directs = null;


        public List<ChannelItem> getGroups() {
            return groups;
        }

        public List<ChannelItem> getDirects() {
            return directs;
        }

    }


}
