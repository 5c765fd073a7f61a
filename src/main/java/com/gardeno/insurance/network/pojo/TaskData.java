/*
 * Holds a task as Gson maps it from JSON. getJSONObject writes it back under the same keys. equals
 * and hashCode compare every mapped field, so two tasks are equal only when all their values
 * match. The primitive status fields read 0 when their key is absent, while the boxed duration and
 * coordinates read null, and getJSONObject then leaves those keys out. The nested Medium maps a
 * media entry, but no field of TaskData holds one.
 */
package com.gardeno.insurance.network.pojo;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * Task record of the legacy v3 API. Status codes 0 to 3 follow StatusTaskEnum; a negative status
 * marks a task not assigned yet.
 */
public class TaskData extends BaseData {

    @SerializedName("id")
    private String id;
    /**
     * Primitive, so a JSON reply without a status key leaves it at 0.
     */
    @SerializedName("status")
    private int status;
    /**
     * Also primitive; absent means 0, not null.
     */
    @SerializedName("nextStatus")
    private int nextStatus;
    @SerializedName("title")
    private String title;
    @SerializedName("name")
    private String name;
    @SerializedName("location")
    private String location;
    @SerializedName("contactphone")
    private String contactphone;
    @SerializedName("contactemail")
    private String contactemail;
    @SerializedName("date")
    private String date;
    @SerializedName("apptdate")
    private String apptDate;
    @SerializedName("appttime")
    private String apptTime;
    /**
     * Boxed, unlike status: absent stays null and is left out of getJSONObject.
     */
    @SerializedName("duration")
    private Integer duration;
    /**
     * Float rather than double; equals compares these as boxed Float values.
     */
    @SerializedName("lat")
    private Float lat;
    @SerializedName("lng")
    private Float lng;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Status takes part in equals and hashCode, so a task kept in a hash set or map key must be
     * taken out before its status changes, or lookups miss it.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getNextStatus() {
        return nextStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getContactphone() {
        return contactphone;
    }

    public String getContactemail() {
        return contactemail;
    }

    /**
     * The raw date string as sent, with no parsing or default.
     */
    public String getDateString() {
        return date;
    }

    public String getApptDate() {
        return apptDate;
    }

    public String getApptTime() {
        return apptTime;
    }

    /**
     * The appointment date as sent; "" when there is none.
     */
    public String getApptDateString() {
        return (apptDate != null) ? apptDate : "";
    }

    public Integer getDuration() {
        return duration;
    }

    public Float getLat() {
        return lat;
    }

    public Float getLng() {
        return lng;
    }

    /**
     * The record under the same names as the JSON it came from; null fields are left out.
     */
    public JSONObject getJSONObject() {
        // Keys are written in this order; a failure stops at the failing key, and the object built
        // so far is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("status", status);
            jsonObject.put("nextStatus", nextStatus);
            jsonObject.put("title", title);
            jsonObject.put("name", name);
            jsonObject.put("location", location);
            jsonObject.put("contactphone", contactphone);
            jsonObject.put("contactemail", contactemail);
            jsonObject.put("date", date);
            jsonObject.put("apptdate", apptDate);
            jsonObject.put("appttime", apptTime);
            jsonObject.put("duration", duration);
            // org.json rejects a NaN or infinite number here. Example: lat NaN throws at this put,
            // so neither lat nor lng is in the returned object, while every earlier key is.
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
        } catch (JSONException e) {
            // The failure is only printed; the caller still gets the partly filled object.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // TaskData.
        if (o == null || getClass() != o.getClass()) return false;
        TaskData that = (TaskData) o;
        // Compares the two primitive status fields first, then each other field null-safely, so
        // two nulls count as equal.
        return status == that.status &&
                nextStatus == that.nextStatus &&
                Objects.equals(id, that.id) &&
                Objects.equals(title, that.title) &&
                Objects.equals(name, that.name) &&
                Objects.equals(location, that.location) &&
                Objects.equals(contactphone, that.contactphone) &&
                Objects.equals(contactemail, that.contactemail) &&
                Objects.equals(date, that.date) &&
                Objects.equals(apptDate, that.apptDate) &&
                Objects.equals(apptTime, that.apptTime) &&
                Objects.equals(duration, that.duration) &&
                Objects.equals(lat, that.lat) &&
                Objects.equals(lng, that.lng);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, which keeps equal tasks in the same hash bucket.
        return Objects.hash(id, status, nextStatus, title, name, location, contactphone, contactemail,
                date, apptDate, apptTime, duration, lat, lng);
    }

    /**
     * Media entry with url, name and createdOn as sent.
     */
    public static class Medium {

        @SerializedName("url")
        private String url;
        @SerializedName("name")
        private String name;
        @SerializedName("createdOn")
        private String createdOn;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getCreatedOn() {
            return createdOn;
        }
    }
}
