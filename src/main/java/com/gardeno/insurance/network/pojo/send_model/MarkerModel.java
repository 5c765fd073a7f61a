/*
 * Builds the create-marker request body as Gson maps it to JSON. The constructor creates the
 * nested type object and the photo list, so callers can fill them in place through getMarker and
 * getMedia. lat and lng are primitive doubles, so a body sent without calling setLat or setLng
 * carries 0.0 for each.
 */
package com.gardeno.insurance.network.pojo.send_model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the legacy v3 create-marker request: the map marker, its type (inner marker) and its
 * photos.
 */
public class MarkerModel {

    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("address")
    private String address;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    @SerializedName("marker")
    private Marker marker;
    @SerializedName("media")
    private List<Medium> media;

    /**
     * Creating both here keeps getMarker from returning null and gives getMedia a list to add to.
     */
    public MarkerModel() {
        this.marker = new Marker();
        this.media = new ArrayList<>();
    }

    public Marker getMarker() {
        return marker;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The coordinates default to 0.0 when this setter and setLng are never called.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Never null: a null list is kept as an empty one.
     */
    public List<Medium> getMedia() {
        if (media == null) {
            media = new ArrayList<>();
        }
        return media;
    }

    /**
     * A null passed here is later replaced by an empty list in getMedia.
     */
    public void setMedia(List<Medium> media) {
        this.media = media;
    }

    /**
     * The marker type; only setters are given, since this side only writes it.
     */
    public static class Marker {

        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("url")
        private String url;
        @SerializedName("date")
        private String date;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * A photo entry; its fields are fixed at construction, and the date is a long where the
     * marker's date is a string.
     */
    public static class Medium {

        @SerializedName("name")
        private String name;
        @SerializedName("url")
        private String url;
        @SerializedName("date")
        private long date;

        public Medium(String name, String url, long date) {
            this.name = name;
            this.url = url;
            this.date = date;
        }
    }
}
