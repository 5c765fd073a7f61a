/*
 * Holds the user's profile as Gson-mapped fields, filled from the sign-in and profile-update
 * replies through the two setResponseUserDate overloads and read back through the getters. The
 * sign-in overload sets the id and token, then hands the same object to the profile overload,
 * which works because ResponseUserPojoModel.Data extends EditUserData, so both replies share one
 * copy step for the profile fields. Each copy overwrites only the fields the reply carries, so a
 * partial reply merges into the stored profile instead of clearing it. The unread-count map is
 * rebuilt in its getter whenever the field is null.
 */
package com.gardeno.insurance.models;

import com.google.gson.annotations.SerializedName;
import com.gardeno.insurance.network.pojo.ResponseEditUserPojoModel;
import com.gardeno.insurance.network.pojo.ResponseUserPojoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The legacy profile of the signed-in user, kept by SharedPrefManager as Gson JSON and in
 * CPGlobalData.
 */
public class UserData {

    /**
     * Set only by the sign-in overload or setId; a profile-update reply never changes it.
     */
    @SerializedName("id")
    private String id;
    /**
     * Filled by the sign-in overload or setToken.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("email")
    private String email;
    /**
     * Neither reply fills this; only setPassword does.
     */
    @SerializedName("password")
    private String password;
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
    /**
     * Unread message count per channel id.
     */
    @SerializedName("messageBoardersMap")
    private Map<String, Integer> messageBoardersMap = new HashMap<>();

    /**
     * Building through this constructor runs the map's field initializer, so a new profile starts
     * with an empty map.
     */
    public UserData() {
    }

    /**
     * Copies the fields the sign-in response carries; absent (null) ones keep their value.
     */
    public void setResponseUserDate(ResponseUserPojoModel.Data data) {
        // With a null reply, every field keeps its value.
        if (data == null) return;
        if (data.getId() != null) id = data.getId();
        if (data.getToken() != null) token = data.getToken();
        // The cast selects the EditUserData overload; without it the call would resolve to this
        // same overload and recurse without end.
        setResponseUserDate((ResponseEditUserPojoModel.EditUserData) data);
    }

    /**
     * Copies the fields the profile update response carries; absent (null) ones keep their value.
     */
    public void setResponseUserDate(ResponseEditUserPojoModel.EditUserData data) {
        if (data == null) return;
        // Example: a reply carrying only firstName "Ann" sets firstName and leaves email, phone
        // and every other field as they were.
        if (data.getEmail() != null) email = data.getEmail();
        if (data.getFirstName() != null) firstName = data.getFirstName();
        if (data.getLastName() != null) lastName = data.getLastName();
        if (data.getPhoto() != null) photo = data.getPhoto();
        if (data.getTitle() != null) title = data.getTitle();
        if (data.getAddress() != null) address = data.getAddress();
        if (data.getAddress2() != null) address2 = data.getAddress2();
        if (data.getCity() != null) city = data.getCity();
        if (data.getState() != null) state = data.getState();
        if (data.getZip() != null) zip = data.getZip();
        if (data.getPhone() != null) phone = data.getPhone();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    /**
     * Never null, and changes to the map are kept.
     */
    public Map<String, Integer> getMessageBoardersMap() {
        // Because the new map is stored in the field, counts a caller puts into the returned map
        // are there on the next call.
        if (messageBoardersMap == null) {
            messageBoardersMap = new HashMap<>();
        }
        return messageBoardersMap;
    }
}
