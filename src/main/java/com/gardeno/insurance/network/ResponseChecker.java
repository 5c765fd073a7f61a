/*
 * Turns response strings into model objects with Gson and tests whether a parsed backend or Google
 * Places response counts as a success.
 */
package com.gardeno.insurance.network;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gardeno.insurance.network.pojo.BaseResponsePojoModel;
import com.gardeno.insurance.network.pojo.MapGooglePlacePojoModel;

public class ResponseChecker {

    public static <T> T getResponsePojoModel(Class<T> clazz, String baseResponse) {
        T pojo = null;
        try {
            // Malformed JSON is logged and yields null; a null or empty string also yields null
            // from Gson.
            pojo = new Gson().fromJson(baseResponse, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return pojo;
    }

    public static boolean checkResponseSuccess(BaseResponsePojoModel baseResponsePojoModel) {
        // Success needs all four checks at once: the success flag, no error, no error message and
        // non-null data.
        return baseResponsePojoModel != null &&
                baseResponsePojoModel.getSuccess() &&
                baseResponsePojoModel.getError() == null &&
                baseResponsePojoModel.getErrorMessage() == null &&
                baseResponsePojoModel.getData() != null;
    }


    public static MapGooglePlacePojoModel checkMapGooglePlacePojoModel(String baseResponse) {
        MapGooglePlacePojoModel pojo = null;
        try {
            pojo = new Gson().fromJson(baseResponse, MapGooglePlacePojoModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return pojo;
    }

    public static boolean checkResponseMapGooglePlaceSuccess(final MapGooglePlacePojoModel model) {
        // Null results or an empty results list both count as failure.
        return model != null &&
                model.getResults() != null &&
                model.getResults().size() > 0;
    }

}
