/*
 * Task list response: getData returns the first TaskData, or null when the list is missing or
 * empty, and getDatas returns the list as parsed.
 */
package com.gardeno.insurance.network.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseTaskListPojoModel extends BaseResponsePojoModel {


    @SerializedName("data")
    private List<TaskData> data = null;


    @Override
    public TaskData getData() {
        if (data != null && !data.isEmpty()) {
            return data.get(0);
        } else {
            return null;
        }
    }

    public List<TaskData> getDatas() {
        return data;
    }





}
