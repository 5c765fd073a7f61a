/*
 * Task status update body. Constructors either take the status and ids directly or derive them
 * from a TaskData, in which case they read the user id from global user data. The constructor
 * taking a TaskData and a status adds appointment fields for status 3, and a timestamp with the
 * task's coordinates for any higher status.
 */
package com.gardeno.insurance.network.pojo.send_model;

import com.google.gson.annotations.SerializedName;
import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.tools.CPGlobalData;
import com.utils.myutils.ConvertDateUtil;

import java.util.Date;

public class TaskModel {


    @SerializedName("userId")
    private String userId;
    @SerializedName("taskId")
    private String taskId;
    @SerializedName("status")
    private int status;
    @SerializedName("date")
    private String date;
    @SerializedName("lat")
    private Float lat;
    @SerializedName("lng")
    private Float lng;
    @SerializedName("apptdate")
    private String apptDate;
    @SerializedName("appttime")
    private String apptTime;
    /**
     * Boxed types let date, coordinates and appointment fields stay null when a constructor does
     * not set them.
     */
    @SerializedName("duration")
    private Integer duration;



    public TaskModel(int status, String userId, String taskId) {
        this.status = status;
        this.userId = userId;
        this.taskId = taskId;
    }


    public TaskModel(int status, String userId, String taskId, String apptDate, String apptTime, Integer duration) {
        this.status = status;
        this.userId = userId;
        this.taskId = taskId;
        this.apptDate = apptDate;
        this.apptTime = apptTime;
        this.duration = duration;
    }


    public TaskModel(TaskData data) {

        this.userId = CPGlobalData.getInstance().getUserData().getId();
        this.taskId = data.getId();
        // The status is taken from the task's own next status rather than chosen by the caller.
        this.status = data.getNextStatus();
    }

    public TaskModel(TaskData data,int status) {

        this.userId = CPGlobalData.getInstance().getUserData().getId();
        this.taskId = data.getId();
        this.status = status;
        // Status 3 copies the appointment date, time and duration. Status 5 instead gets the
        // current time and the task's coordinates, and status 1 or 2 sends only the ids and
        // status.
        if (status == 3) {
            this.apptDate = data.getApptDate();
            this.apptTime = data.getApptTime();
            if (data.getDuration() != null) {
                // Narrows the task's duration to an Integer; a null duration stays null.
                this.duration = data.getDuration().intValue();
            } else {
                this.duration = null;
            }

        } else if(status > 3) {
            // Records the time at which the object is built, not the time the request is sent.
            this.date = ConvertDateUtil.convertDateToString(new Date(),
                    "yyyy-MM-dd HH:mm:ss");
            this.lat = data.getLat();
            this.lng = data.getLng();
        }
    }
}
