/*
 * Check-in request body with a user id, an optional task id and coordinates. The two-argument
 * constructors fill the field serialized as userid, and the task constructors fill the one
 * serialized as userId. In each case the other user field stays null.
 */
package com.gardeno.insurance.network.pojo.send_model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class CheckInModel {


    @SerializedName("userId")
    private String userId;

    @SerializedName("taskId")
    private String taskId;

    /**
     * Boxed Double, so coordinates that were not supplied stay null instead of 0.0.
     */
    @SerializedName("lat")
    private Double lat;
    @SerializedName("lng")
    private Double lng;
    @SerializedName("userid")
    private String userID;

    public CheckInModel(String userID, LatLng currentLatLng) {
        this.userID = userID;
        // A null position leaves lat and lng null rather than zero.
        if (currentLatLng != null) {
            this.lat = currentLatLng.latitude;
            this.lng = currentLatLng.longitude;
        }
    }
    public CheckInModel(String userID, Double lat, Double lng) {
        this.userID = userID;
        this.lat = lat;
        this.lng = lng;
    }

    public CheckInModel(String userid, String taskId, LatLng currentLatLng) {
        this.userId = userid;
        this.taskId = taskId;
        if (currentLatLng != null) {
            this.lat = currentLatLng.latitude;
            this.lng = currentLatLng.longitude;
        }
    }
    public CheckInModel(String userid, String taskId, Double lat, Double lng) {
        this.userId = userid;
        this.taskId = taskId;
        this.lat = lat;
        this.lng = lng;
    }
}
