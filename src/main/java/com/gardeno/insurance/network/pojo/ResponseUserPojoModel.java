/*
 * Maps the sign-in reply, whose data adds the user id and session token to the profile fields
 * inherited from EditUserData.
 */
package com.gardeno.insurance.network.pojo;

import com.google.gson.annotations.SerializedName;

public class ResponseUserPojoModel extends BaseResponsePojoModel {

    @SerializedName("data")
    private Data data = null;

    @Override
    public Data getData() {
        return data;
    }

    /**
     * The signed-in user: the profile fields plus the id and the session token.
     */
    public static class Data extends ResponseEditUserPojoModel.EditUserData {

        /**
         * Gson fills these together with the inherited profile fields from the same JSON object.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("token")
        private String token;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }
    }
}
