/*
 * Common envelope for server responses: Gson fills the success flag and the error fields by their
 * JSON keys, and each subclass supplies its own payload through getData.
 */
package com.gardeno.insurance.network.pojo;

import com.google.gson.annotations.SerializedName;

public abstract class BaseResponsePojoModel {

    @SerializedName("success")
    private boolean success;

    @SerializedName("error")
    private String error;

    @SerializedName("errorMessage")
    private String errorMessage;

    public boolean getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Subclasses narrow the return type; the list responses return their first element or null.
     */
    public abstract BaseData getData();

}
