/*
 * Feedback request body for a task, holding a rate, a comment and the sender's id.
 */
package com.gardeno.insurance.network.pojo.send_model;

import com.google.gson.annotations.SerializedName;
import com.gardeno.insurance.tools.CPGlobalData;

public class FeedbackModel {


    @SerializedName("taskId")
    private String taskId;
    @SerializedName("comment")
    private String comment;
    @SerializedName("rate")
    private String rate;
    @SerializedName("userId")
    private String userId;


    /**
     * Arguments come in the order rate, comment, taskId; the user id is read from global user data
     * when the object is built.
     */
    public FeedbackModel( String rate, String comment ,  String taskId) {
        this.rate = rate;
        this.comment = comment;
        this.userId = CPGlobalData.getInstance().getUserData().getId();
        this.taskId = taskId;
    }
}
