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

    @SerializedName("id")
    private String id;
    @SerializedName("token")
    private String token;
    @SerializedName("email")
    private String email;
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

    public UserData() {
    }

    /**
     * Copies the fields the sign-in response carries; absent (null) ones keep their value.
     */
    public void setResponseUserDate(ResponseUserPojoModel.Data data) {
        if (data == null) return;
        if (data.getId() != null) id = data.getId();
        if (data.getToken() != null) token = data.getToken();
        setProfile(data.getEmail(), data.getFirstName(), data.getLastName(), data.getPhoto(), data.getTitle(),
                data.getAddress(), data.getAddress2(), data.getCity(), data.getState(), data.getZip(), data.getPhone());
    }

    /**
     * Copies the fields the profile update response carries; absent (null) ones keep their value.
     */
    public void setResponseUserDate(ResponseEditUserPojoModel.EditUserData data) {
        if (data == null) return;
        setProfile(data.getEmail(), data.getFirstName(), data.getLastName(), data.getPhoto(), data.getTitle(),
                data.getAddress(), data.getAddress2(), data.getCity(), data.getState(), data.getZip(), data.getPhone());
    }

    private void setProfile(String email, String firstName, String lastName, String photo, String title,
                            String address, String address2, String city, String state, String zip, String phone) {
        if (email != null) this.email = email;
        if (firstName != null) this.firstName = firstName;
        if (lastName != null) this.lastName = lastName;
        if (photo != null) this.photo = photo;
        if (title != null) this.title = title;
        if (address != null) this.address = address;
        if (address2 != null) this.address2 = address2;
        if (city != null) this.city = city;
        if (state != null) this.state = state;
        if (zip != null) this.zip = zip;
        if (phone != null) this.phone = phone;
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
        if (messageBoardersMap == null) {
            messageBoardersMap = new HashMap<>();
        }
        return messageBoardersMap;
    }
}
