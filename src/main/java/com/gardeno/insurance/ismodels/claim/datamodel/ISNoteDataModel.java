/*
 * Models a claim note: its comment text, attached media and the user who last modified it.
 * deserialize builds the media list from nested ISMediaDataModel objects and the modifier from
 * ISModifiedByDataModel, and takes the creation time from the note id. serializeForCreate and
 * serializeForUpdate build the same body, except that the update also carries the id.
 */
package com.gardeno.insurance.ismodels.claim.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsString;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISNoteDataModel {

    public String id;
    public String szComments;
    public ArrayList<ISMediaDataModel> arrayMedia;
    /**
     * initialize replaces this object as well, so each deserialize starts with a fresh modifier
     * instead of one left from an earlier parse.
     */
    public ISModifiedByDataModel modelModifiedBy = new ISModifiedByDataModel();
    public Date dateCreatedAt;

    // Constructor
    public ISNoteDataModel() {
        initialize();
    }

    private void initialize() {
        id = "";
        szComments = "";
        arrayMedia = new ArrayList<>();
        dateCreatedAt = null;
        modelModifiedBy = new ISModifiedByDataModel();
    }

    /**
     * Empty comments and an empty media list are left out rather than sent as empty values, so a
     * note with neither yields an empty object.
     */
    public JSONObject serializeForCreate() {
        JSONObject dictResult = new JSONObject();
        try {
            if (!szComments.equals(""))
                dictResult.put("comments", szComments);

            if (arrayMedia.size() > 0) {
                JSONArray jsonArrayMedias = new JSONArray();
                for (ISMediaDataModel mediaModel : arrayMedia)
                    jsonArrayMedias.put(mediaModel.serializeForCreate());
                dictResult.put("media", jsonArrayMedias);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dictResult;
    }

    public void deserialize(JSONObject jsonObject) {
        initialize();
        if (jsonObject == null)
            return;

        try {

            if (jsonObject.has("id"))
                id = ISUtilsString.refineString(jsonObject.getString("id"));

            if (jsonObject.has("comments"))
                szComments = ISUtilsString.refineString(jsonObject.getString("comments"));

            // A missing or null media key leaves the list empty. Entries that fail isValid are
            // dropped, meaning those with neither id nor mediaId. An entry that is not an object
            // throws and ends parsing.
            if (jsonObject.has("media") && !jsonObject.isNull("media")) {
                JSONArray jsonArrayMedia = jsonObject.getJSONArray("media");
                for (int nIndex = 0; nIndex < jsonArrayMedia.length(); nIndex++) {
                    JSONObject jsonDicMedia = jsonArrayMedia.getJSONObject(nIndex);
                    ISMediaDataModel modelMedia = new ISMediaDataModel();
                    modelMedia.deserialize(jsonDicMedia);

                    if (modelMedia.isValid())
                        arrayMedia.add(modelMedia);
                }
            }

            // Created At
            dateCreatedAt = ISUtilsDate.getDateTimeFromMongoObjectId(id);

            if (jsonObject.has("lastModifiedBy") && !jsonObject.isNull("lastModifiedBy")) {
                JSONObject jsonDictLastModifiedBy = jsonObject.getJSONObject("lastModifiedBy");
                modelModifiedBy.deserialize(jsonDictLastModifiedBy);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ----------------
    // Public Methods
    // ----------------

    public JSONObject serializeForUpdate() {
        JSONObject dictResult = new JSONObject();
        try {
            dictResult.put("id", id);

            if (!szComments.equals(""))
                dictResult.put("comments", szComments);

            if (arrayMedia.size() > 0) {
                JSONArray jsonArrayMedias = new JSONArray();
                for (ISMediaDataModel mediaModel : arrayMedia)
                    jsonArrayMedias.put(mediaModel.serializeForCreate());
                dictResult.put("media", jsonArrayMedias);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dictResult;
    }

    public boolean isValid() {
        if (id.equals(""))
            return false;
        return true;
    }}
