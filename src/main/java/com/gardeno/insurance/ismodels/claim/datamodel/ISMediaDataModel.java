/*
 * Holds one media attachment of a claim. deserialize fills it from a server JSON object, and
 * serializeForCreate builds the upload body from it. The other methods turn the organization,
 * claim and media ids into a server URL or a local cache file, or load the image into an
 * ImageView. deserialize resets every field first, so an instance can be reused. If only one of id
 * and mediaId is present, it copies that value into the other, so the URL and file helpers get a
 * media key.
 */
package com.gardeno.insurance.ismodels.claim.datamodel;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.communications.ISUrlManager;
import com.gardeno.insurance.tools.FileHelper;
import com.gardeno.insurance.tools.MimeIconUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ISMediaDataModel {

    public String id;
    public String organizationId;
    public String claimId;
    public String mediaId;
    /**
     * Defaults to PNG. It is sent as the mimeType string and also picks the extension of the local
     * file.
     */
    public ISUtilsGeneral.ISEnumMediaMimeType enumMimeType;
    public String szFileName;
    public String szOriginalName;
    public String szEncording;
    public int nSize;
    public String szNote;

    // Extra value
    public String szDownloadedUrl;
    public int tag;

    public ISMediaDataModel() {
        initialize();
    }

    /**
     * Missing JSON keys keep these defaults: empty strings, zero size and PNG.
     */
    private void initialize() {
        id = "";
        organizationId = "";
        claimId = "";
        mediaId = "";
        enumMimeType = ISUtilsGeneral.ISEnumMediaMimeType.PNG;
        szFileName = "";
        szOriginalName = "";
        szEncording = "";
        nSize = 0;
        szDownloadedUrl = "";
        szNote = "";
        tag = 0;
    }

    /**
     * id and szOriginalName are not written. If a JSONException occurs, it is printed and the
     * partly filled object is still returned.
     */
    public JSONObject serializeForCreate() {
        JSONObject dictResult = new JSONObject();
        try {
            dictResult.put("organizationId", organizationId);
            dictResult.put("claimId", claimId);
            dictResult.put("mediaId", mediaId);
            // deserialize reads this key back through fromString, so a round trip relies on
            // toString and fromString using the same spelling.
            dictResult.put("mimeType", enumMimeType.toString());
            dictResult.put("fileName", szFileName);
            dictResult.put("encoding", szEncording);
            dictResult.put("size", nSize);
            dictResult.put("note", szNote);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dictResult;
    }

    /**
     * Each key is read only when present. A JSONException stops reading at the failing key and
     * leaves the later fields at their defaults.
     */
    public void deserialize(JSONObject jsonObject) {
        initialize();
        if (jsonObject == null)
            return;

        try {
            if (jsonObject.has("id"))
                id = ISUtilsString.refineString(jsonObject.getString("id"));

            if (jsonObject.has("organizationId"))
                organizationId = ISUtilsString.refineString(jsonObject.getString("organizationId"));

            if (jsonObject.has("claimId"))
                claimId = ISUtilsString.refineString(jsonObject.getString("claimId"));

            if (jsonObject.has("mediaId"))
                mediaId = ISUtilsString.refineString(jsonObject.getString("mediaId"));

            if (jsonObject.has("mimeType"))
                enumMimeType = ISUtilsGeneral.ISEnumMediaMimeType.fromString(ISUtilsString.refineString(jsonObject.getString("mimeType")));

            if (jsonObject.has("fileName"))
                szFileName = ISUtilsString.refineString(jsonObject.getString("fileName"));

            if (jsonObject.has("originalName"))
                szOriginalName = ISUtilsString.refineString(jsonObject.getString("originalName"));

            if (jsonObject.has("encoding"))
                szEncording = ISUtilsString.refineString(jsonObject.getString("encoding"));

            // getString returns the text form of a numeric JSON value, so refineInt receives a
            // string here. Its fallback is 0.
            if (jsonObject.has("size"))
                nSize = ISUtilsString.refineInt(jsonObject.getString("size"), 0);

            if (jsonObject.has("note"))
                szNote = ISUtilsString.refineString(jsonObject.getString("note"));

            // For {"id":"a1"} mediaId becomes "a1", and for {"mediaId":"m2"} id becomes "m2". If
            // both are absent, both stay empty and isValid rejects the model.
            if(id.equals(""))
                id = mediaId;
            else if (mediaId.equals(""))
                mediaId = id;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ----------------
    //  Public Methods
    // ----------------
    public boolean isValid() {
        // Both keys are needed because the URL and the local file path are built from mediaId.
        if (id.equals("") || mediaId.equals(""))
            return false;

        return true;
    }

    public String getUrlString() {
        // organizationId and claimId should be set as well, since they are part of the endpoint.
        return ISUrlManager.getEndpointForMediaWithId(organizationId, claimId, mediaId);
    }

    /**
     * Only checks that the file exists, not its size or contents.
     */
    public boolean isExistLocalFile() {
        File file = getLocalFile();
        return file.exists();
    }

    /**
     * The folder is organizationId + "/" + claimId and the file name is mediaId plus the default
     * extension for the mime type. For example, organization "o1", claim "c1" and media "m2" give
     * folder "o1/c1" and a file named "m2." followed by the extension.
     */
    public File getLocalFile() {
        return FileHelper.getAttachmentFile(organizationId + "/" + claimId, mediaId + "." + MimeIconUtils.getDefaultExt(enumMimeType.toString()));
    }

    /**
     * Sends the token in an "x-auth" header to the media endpoint. The image is center-cropped
     * with a corner radius of 12, and the placeholder drawable is shown until it loads.
     */
    public void showToImageView(ImageView imgViewIcon, String szJwtToken) {
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(12))
                .placeholder(R.drawable.placeholder_image);

        LazyHeaders lazyHeaders = new LazyHeaders.Builder()
                .addHeader("x-auth", szJwtToken)
                .build();

        Glide.with(imgViewIcon.getContext())
                .load(new GlideUrl(getUrlString(), lazyHeaders))
                .apply(requestOptions)
                .into(imgViewIcon);
    }
}
