package com.gardeno.insurance.network.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The part of a Google Places Nearby Search reply that is read: the results and their vicinity.
 */
public class MapGooglePlacePojoModel {

    @SerializedName("results")
    private List<Result> results = null;

    public List<Result> getResults() {
        return results;
    }

    public static class Result {

        @SerializedName("vicinity")
        private String vicinity;

        public String getVicinity() {
            return vicinity;
        }
    }
}
