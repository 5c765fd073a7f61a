/*
 * Maps the profile-update reply: Gson fills the data object, getData returns it with its narrowed
 * type, and UserData copies its non-null fields. Its field set is the shared profile part that the
 * sign-in reply's Data inherits.
 */
package com.gardeno.insurance.network.pojo;

import com.google.gson.annotations.SerializedName;

public class ResponseEditUserPojoModel extends BaseResponsePojoModel {

    @SerializedName("data")
    private EditUserData data = null;

    /**
     * The covariant return lets callers read EditUserData without a cast; null when the reply has
     * no data object.
     */
    @Override
    public EditUserData getData() {
        return data;
    }

    /**
     * Profile fields shared by this reply and the sign-in reply, whose Data extends this class.
     * Each getter returns null for a key the JSON left out, which UserData reads as "keep the
     * stored value".
     */
    public static class EditUserData extends BaseData {

        @SerializedName("email")
        private String email;
        @SerializedName("firstName")
        private String firstName;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("photo")
        private String photo;
        @SerializedName("title")
        private String title;
        @SerializedName("address")
        private String address;
        @SerializedName("address2")
        private String address2;
        @SerializedName("city")
        private String city;
        @SerializedName("state")
        private String state;
        @SerializedName("zip")
        private String zip;
        @SerializedName("phone")
        private String phone;

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getAddress2() {
            return address2;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZip() {
            return zip;
        }

        public String getPhone() {
            return phone;
        }
    }
}
