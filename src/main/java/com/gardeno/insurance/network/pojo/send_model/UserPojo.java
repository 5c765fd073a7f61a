/*
 * Builds the user request body as Gson maps it to JSON. Each constructor fills a different
 * starting set of fields: name, email and password, or email and password alone, or the stored
 * profile. The setters then change single fields before the body is sent. Password is set only by
 * the first two constructors, and the device token and coordinates only by their setters. A body
 * built from the profile therefore never carries a password.
 */
package com.gardeno.insurance.network.pojo.send_model;

import com.google.gson.annotations.SerializedName;
import com.gardeno.insurance.models.UserData;

/**
 * User body of the legacy v3 requests (sign-in, sign-up, forgot password, profile).
 */
public class UserPojo {

    /**
     * Filled only by the UserData constructor, from the profile id; the JSON key is "userId" where
     * the profile's is "id".
     */
    @SerializedName("userId")
    private String userId;
    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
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
    /**
     * Strings here, unlike MarkerModel's doubles; only setLat and setLng fill them.
     */
    @SerializedName("lat")
    private String lat;
    @SerializedName("lng")
    private String lng;
    @SerializedName("deviceToken")
    private String deviceToken;

    /**
     * Name, email and password only; every other field stays null until a setter fills it.
     */
    public UserPojo(String firstName, String lastName, String email, String password) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
    }

    /**
     * Email and password only; every other field stays null.
     */
    public UserPojo(String email, String password) {
        this.email = email;
        this.password = password;
    }

    /**
     * Starts from the stored profile; a null profile gives an empty body.
     */
    public UserPojo(UserData userData) {
        if (userData != null) {
            this.userId = userData.getId();
            // Photo, token and password are not copied, and no setter sets the password, so a body
            // built this way never carries one.
            this.email = userData.getEmail();
            this.firstName = userData.getFirstName();
            this.lastName = userData.getLastName();
            this.title = userData.getTitle();
            this.address = userData.getAddress();
            this.address2 = userData.getAddress2();
            this.city = userData.getCity();
            this.state = userData.getState();
            this.zip = userData.getZip();
            this.phone = userData.getPhone();
        }
    }

    /**
     * No constructor fills the device token; only this setter does.
     */
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
