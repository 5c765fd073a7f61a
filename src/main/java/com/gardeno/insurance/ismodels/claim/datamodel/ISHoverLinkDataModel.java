/*
 * Holds a job's link settings read from JSON (an enabled flag plus Android, iOS and web links) and
 * reports whether the Android link can be offered.
 */
package com.gardeno.insurance.ismodels.claim.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import org.json.JSONException;
import org.json.JSONObject;

public class ISHoverLinkDataModel {
    public String jobId = "";
    public boolean isEnabled = false;
    public String szAndroidLink = "";
    public String szIosLink = "";
    public String szWebLink = "";

    /**
     * Sets the same defaults as the field initializers. No constructor calls it, so a new instance
     * relies on those initializers.
     */
    public void initialize() {
        // INITIALIZE VARIABLES
        this.jobId = "";
        this.isEnabled = false;
        this.szAndroidLink = "";
        this.szIosLink = "";
        this.szWebLink = "";
    }

    public void deserialize(JSONObject dictionary) {
        // INITIALIZE VARIABLES
        this.initialize();

        // EVALUATE JSON DATA
        if(dictionary == null) return;

        try {
            if(dictionary.has("jobId")) this.jobId = ISUtilsString.refineString(dictionary.getString("jobId"));
            // The enabled value is read as a string and falls back to false through refineBool.
            if(dictionary.has("enabled")) this.isEnabled = ISUtilsString.refineBool(dictionary.getString("enabled"), false);
            if(dictionary.has("androidLink")) this.szAndroidLink = ISUtilsString.refineString(dictionary.getString("androidLink"));
            if(dictionary.has("iOSLink")) this.szIosLink = ISUtilsString.refineString(dictionary.getString("iOSLink"));
            if(dictionary.has("webLink")) this.szWebLink = ISUtilsString.refineString(dictionary.getString("webLink"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the flag is on and the Android link is non-empty. The iOS and web links are
     * not checked, so an enabled job with only a web link gives false.
     */
    public boolean isLinkAvailable() {
        boolean bResult = false;

        if (!this.isEnabled)
            return bResult;

        if (this.szAndroidLink.isEmpty())
            return bResult;

        bResult = true;

        return bResult;
    }
}
