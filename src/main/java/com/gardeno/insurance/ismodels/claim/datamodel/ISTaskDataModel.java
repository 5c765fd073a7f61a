/*
 * Holds one field-service task and its linked claim, organization, user, notes, form references
 * and submission references, parsed from a JSON dictionary. deserialize first resets every field
 * through initialize, then fills each field whose key is present, and finally keeps the same
 * dictionary object in payload. serializeForOffline writes the current submissions, status and
 * notes back into that payload object. The claim has to be parsed before notes are read, because
 * each note's media gets stamped with the organization and claim ids. The display getters fall
 * back to "N/A" or null when data is missing, and isValid also depends on the shared ISUserManager
 * state.
 */
package com.gardeno.insurance.ismodels.claim.datamodel;

import android.graphics.Color;
import android.text.TextUtils;

import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumDateTimeFormat;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumTaskStatus;
import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormRefModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSubmissionRefModel;
import com.gardeno.insurance.ismodels.organization.datamodel.ISOrganizationDataModel;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.ismodels.user.datamodel.ISUserDataModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumDateTimeFormat.MMMdyyyy;
import static com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumDateTimeFormat.MMddyyyy;
import static com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumDateTimeFormat.MMddyyyy_hhmma;
import static com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumDateTimeFormat.hhmmaa;
import static com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumTaskStatus.ARRIVED;
import static com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumTaskStatus.CANCELLED;
import static com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumTaskStatus.COMPLETED;
import static com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumTaskStatus.DECLINED;
import static com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumTaskStatus.DEPARTED;
import static com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumTaskStatus.EN_ROUTE;
import static com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumTaskStatus.PARTNER_PENDING;
import static com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumTaskStatus.PENDING;
import static com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumTaskStatus.SCHEDULED;

public class ISTaskDataModel {

    public String id;

    public String szName;
    public String szDescription;

    public ISOrganizationDataModel modelOrganization;
    public ISUserDataModel modelUser;
    public ArrayList<ISNoteDataModel> arrayNotes;

    public ISClaimDataModel modelClaim;

    public Date dateScheduledStart;
    public Date dateScheduledEnd;

    public Date dateActualStart;
    public Date dateActualEnd;

    public Date dateFirstContact;
    /**
     * Filled from the task's "currentLocation" and left at (0, 0) otherwise. getBestCoordinates
     * prefers it only while the task is in progress and the coordinate reports itself valid.
     */
    public ISStructCoord coordLocation;

    // Forms
    public String szType;
    public ArrayList<ISFormRefModel> arrayFormsRef;

    public ArrayList<ISFormSubmissionRefModel> arraySubmissionsRef;

    public ISHoverLinkDataModel modelHoverLink;

    /**
     * Defaults to PENDING. isValid rejects DECLINED, CANCELLED and PARTNER_PENDING, and
     * isInProgress accepts EN_ROUTE, ARRIVED and DEPARTED.
     */
    public ISEnumTaskStatus enumStatus;

    /**
     * Set only by invalidate and cleared by initialize, so every deserialize makes the task usable
     * again.
     */
    public boolean isOutdated;

    public Date dateCreatedAt;
    public Date dateUpdatedAt;

    public ISModifiedByDataModel modelModifiedBy;

    /**
     * After deserialize this is the caller's own JSONObject reference, and serializeForOffline
     * puts keys into it directly.
     */
    public JSONObject payload = new JSONObject();

    public ISTaskDataModel () {
        initialize();
    }

    /**
     * Assigns fresh nested model instances rather than clearing the old ones, so references a
     * caller took before a re-deserialize keep their old contents.
     */
    private void initialize() {
        id = "";

        szName = "";
        szDescription = "";

        modelOrganization = new ISOrganizationDataModel();
        modelUser = new ISUserDataModel();
        arrayNotes = new ArrayList<>();

        modelClaim = new ISClaimDataModel();

        dateScheduledStart = null;
        dateScheduledEnd = null;

        dateActualStart = null;
        dateActualEnd = null;

        dateFirstContact = null;
        coordLocation = new ISStructCoord(0, 0);

        // Forms
        szType = "";
        arrayFormsRef = new ArrayList<>();

        arraySubmissionsRef = new ArrayList<>();

        modelHoverLink = new ISHoverLinkDataModel();

        enumStatus = PENDING;
        isOutdated = false;

        dateCreatedAt = null;
        dateUpdatedAt = null;

        modelModifiedBy = new ISModifiedByDataModel();

        payload = new JSONObject();
    }

    /**
     * Because initialize runs first, any key missing from the dictionary leaves its field at the
     * default instead of keeping the previous value. A null dictionary yields a fully reset task
     * with an empty payload. A JSONException ends parsing at the failing key, and every later
     * field keeps its default.
     */
    public void deserialize(JSONObject dictionary) {
        initialize();

        if(dictionary == null) return;

        try {
            if (dictionary.has("id"))
                id = ISUtilsString.refineString(dictionary.getString("id"));
            if (dictionary.has("name"))
                szName = ISUtilsString.refineString(dictionary.getString("name"));
            if (dictionary.has("description"))
                szDescription = ISUtilsString.refineString(dictionary.getString("description"));

            if (dictionary.has("organization") && !dictionary.isNull("organization"))
            {
                JSONObject object = dictionary.getJSONObject("organization");
                if (object != null)
                {
                    modelOrganization.deserialize(object);
                    // The id comes from the object's "organizationId" key and overrides whatever
                    // modelOrganization.deserialize set. If that key is absent, getString throws,
                    // and the rest of the task is left unparsed.
                    modelOrganization.id = ISUtilsString.refineString(object.getString("organizationId"));
                }
            }

            if (dictionary.has("user") && !dictionary.isNull("user"))
            {
                JSONObject object = dictionary.getJSONObject("user");
                if (object != null)
                {
                    modelUser.deserialize(object);
                    // Copies userId into id because isValid compares modelUser.id with the
                    // logged-in user's id.
                    modelUser.id = modelUser.userId;
                }
            }

            if (dictionary.has("notes") && !dictionary.isNull("notes"))
            {
                JSONArray array = dictionary.getJSONArray("notes");

                for (int index = 0; index < array.length(); ++index)
                {
                    JSONObject object = array.getJSONObject(index);

                    ISNoteDataModel note = new ISNoteDataModel();
                    note.deserialize(object);

                    if (note.isValid())
                        arrayNotes.add(note);
                }
            }

            if (dictionary.has("currentLocation") && !dictionary.isNull("currentLocation"))
            {
                JSONObject objectCoord = dictionary.getJSONObject("currentLocation");

                if (objectCoord.has("coordinates") && !objectCoord.isNull("coordinates"))
                {
                    JSONArray arrayCoord = objectCoord.getJSONArray("coordinates");

                    // The pair is stored longitude first, so [-80.1, 25.7] becomes latitude 25.7
                    // and longitude -80.1. An array with fewer than two entries keeps the (0, 0)
                    // default.
                    if (arrayCoord.length() >= 2)
                    {
                        double latitude = ISUtilsString.refineDouble(arrayCoord.getString(1), 0);
                        double longitude = ISUtilsString.refineDouble(arrayCoord.getString(0), 0);

                        coordLocation = new ISStructCoord(latitude, longitude);
                    }
                }
            }

            if (dictionary.has("type"))
                szType = ISUtilsString.refineString(dictionary.getString("type"));

            if (dictionary.has("forms") && !dictionary.isNull("forms"))
            {
                JSONArray array = dictionary.getJSONArray("forms");

                for (int index = 0; index < array.length(); ++index)
                {
                    JSONObject object = array.getJSONObject(index);

                    ISFormRefModel form = new ISFormRefModel();
                    form.deserialize(object);

                    // Only references that pass isValid are kept, and submissions below are
                    // filtered the same way.
                    if (form.isValid())
                        arrayFormsRef.add(form);
                }
            }

            if (dictionary.has("submissions") && !dictionary.isNull("submissions"))
            {
                JSONArray array = dictionary.getJSONArray("submissions");

                for (int index = 0; index < array.length(); ++index)
                {
                    JSONObject object = array.getJSONObject(index);

                    ISFormSubmissionRefModel formSubmission = new ISFormSubmissionRefModel();
                    formSubmission.deserialize(object);

                    if (formSubmission.isValid())
                        arraySubmissionsRef.add(formSubmission);
                }
            }

            // This must run before the notes call below, because that call reads modelClaim.id
            // together with the organization id parsed above.
            if (dictionary.has("claim") && !dictionary.isNull("claim"))
            {
                JSONObject object = dictionary.getJSONObject("claim");
                if (object != null)
                    modelClaim.deserialize(object);
            }

            // !important deserialize media needs claimId, organizationId from claim
            deserializeNotes(modelOrganization.id, modelClaim.id, dictionary);

            // Every date key is parsed with the same UTC format and the UTC zone. A key that is
            // present overwrites the null default.
            if (dictionary.has("scheduleStartDate"))
                dateScheduledStart = ISUtilsDate.getDateTimeFromStringWithFormat(ISUtilsString.refineString(dictionary.getString("scheduleStartDate")), ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));

            if (dictionary.has("scheduleEndDate"))
                dateScheduledEnd = ISUtilsDate.getDateTimeFromStringWithFormat(ISUtilsString.refineString(dictionary.getString("scheduleEndDate")), ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));

            if (dictionary.has("actualStartDate"))
                dateActualStart = ISUtilsDate.getDateTimeFromStringWithFormat(ISUtilsString.refineString(dictionary.getString("actualStartDate")), ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));

            if (dictionary.has("actualEndDate"))
                dateActualEnd = ISUtilsDate.getDateTimeFromStringWithFormat(ISUtilsString.refineString(dictionary.getString("actualEndDate")), ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));

            if (dictionary.has("firstContactDate"))
                dateFirstContact = ISUtilsDate.getDateTimeFromStringWithFormat(ISUtilsString.refineString(dictionary.getString("firstContactDate")), ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));

            if (dictionary.has("createdAt"))
                dateCreatedAt = ISUtilsDate.getDateTimeFromStringWithFormat(ISUtilsString.refineString(dictionary.getString("createdAt")), ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));
            if (dictionary.has("updatedAt"))
                dateUpdatedAt = ISUtilsDate.getDateTimeFromStringWithFormat(ISUtilsString.refineString(dictionary.getString("updatedAt")), ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));

            if (dictionary.has("lastModifiedBy") && !dictionary.isNull("lastModifiedBy"))
            {
                JSONObject object = dictionary.getJSONObject("lastModifiedBy");
                modelModifiedBy.deserialize(object);
            }

            if (dictionary.has("hover") && !dictionary.isNull("hover"))
            {
                JSONObject object = dictionary.getJSONObject("hover");
                modelHoverLink.deserialize(object);
            }

            // The raw string is mapped through ISEnumTaskStatus.fromString. Without a "status" key
            // the task stays PENDING.
            if (dictionary.has("status"))
                enumStatus = ISEnumTaskStatus.fromString(ISUtilsString.refineString(dictionary.getString("status")));
        }
        catch (JSONException exception) {
            exception.printStackTrace();
        }
        // This is reached even after an exception stopped parsing, so payload can hold keys whose
        // fields were never filled.
        payload = dictionary;
    }

    public ISClaimDataModel getClaimDataModel() {
        return modelClaim;
    }

    /**
     * Produces {"submissions": [...]} with one serialize() result per submission reference, in
     * list order. An empty list gives an empty array.
     */
    public JSONObject serializeForFormSubmissions() {
        JSONArray jsonArray = new JSONArray();

        for (ISFormSubmissionRefModel formSubmissionRef: arraySubmissionsRef)
        {
            jsonArray.put(formSubmissionRef.serialize());
        }

        JSONObject serializedData = new JSONObject();
        try {
            serializedData.put("submissions", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return serializedData;
    }

    /**
     * Produces {"notes": [...]} from each note's serializeForUpdate output, in list order.
     */
    public JSONObject serializeForNotes() {
        // Serialize notes
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < arrayNotes.size(); i++) {
            ISNoteDataModel model = arrayNotes.get(i);
            JSONObject object = model.serializeForUpdate();

            jsonArray.put(object);
        }

        JSONObject serializedData = new JSONObject();
        try {
            serializedData.put("notes", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return serializedData;
    }

    /**
     * Sends only adjustedLossReserve. If modelClaim has been set to null, the result is an empty
     * object.
     */
    public JSONObject serializeForReserves() {
        JSONObject serializedData = new JSONObject();

        // Serialize reserves
        ISClaimDataModel claim = getClaimDataModel();

        if (claim != null) {
            try {
                serializedData.put("adjustedLossReserve", claim.nAdjustedLossReserve);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return serializedData;
    }

    /**
     * This starts from payload itself, not a copy, so the received task JSON ends up with
     * "submissions", "status" and "notes" replaced by the in-memory values. The same object is
     * returned.
     */
    public JSONObject serializeForOffline() {
        JSONObject serializedData = payload;
        if (serializedData == null) {
            serializedData = new JSONObject();
        }

        JSONObject submissions = serializeForFormSubmissions();
        try {
            serializedData.put("submissions", submissions.getJSONArray("submissions"));

            // Task status
            serializedData.put("status", enumStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject notes = serializeForNotes();
        try {
            serializedData.put("notes", notes.getJSONArray("notes"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return serializedData;
    }

    /**
     * From now on isValid returns false, until a later deserialize resets the flag through
     * initialize.
     */
    public void invalidate() {
        isOutdated = true;
    }

    /**
     * Requires a current user who is logged in, a non-empty task id, the task being assigned to
     * that user's id, no invalidate since the last parse, and a status outside DECLINED, CANCELLED
     * and PARTNER_PENDING. For example, a SCHEDULED task whose modelUser.id differs from the
     * current user's id is invalid.
     */
    public boolean isValid() {
        ISUserDataModel currentUser = ISUserManager.sharedInstance().currentUser;
        if (currentUser == null) return false;

        boolean isLoggedIn = ISUserManager.sharedInstance().isLoggedIn();
        if (!isLoggedIn) return false;

        boolean valid = true;

        valid = valid && !id.equals("");
        valid = valid && this.modelUser.id.equals(currentUser.id);
        valid = valid && !isOutdated;

        valid = valid && (enumStatus != DECLINED);
        valid = valid && (enumStatus != CANCELLED);
        valid = valid && (enumStatus != PARTNER_PENDING);

        return valid;
    }

    /**
     * True only when both ends of the schedule were parsed.
     */
    public boolean isAppointmentSet() {
        return dateScheduledStart != null && dateScheduledEnd != null;
    }

    public boolean isInProgress() {
        return enumStatus == EN_ROUTE || enumStatus == ARRIVED || enumStatus == DEPARTED;
    }

    /**
     * Adds SCHEDULED to the three in-progress statuses.
     */
    public boolean isScheduledOrInProgress() {
        return enumStatus == SCHEDULED || isInProgress();
    }

    /**
     * Always replaces arrayNotes with a new list, even for a null dictionary, which leaves the
     * task with no notes. Media in each note is stamped with the given organization and claim ids
     * before the validity check, so every kept note carries them.
     */
    public void deserializeNotes(String organizationId, String claimId, JSONObject dictionary) {
        this.arrayNotes = new ArrayList<>();
        if(dictionary == null) return;

        try {
            if (dictionary.has("notes") && !dictionary.isNull("notes"))
            {
                JSONArray array = dictionary.getJSONArray("notes");

                for (int index = 0; index < array.length(); ++index)
                {
                    JSONObject object = array.getJSONObject(index);

                    ISNoteDataModel note = new ISNoteDataModel();
                    note.deserialize(object);

                    for (ISMediaDataModel mediaDataModel : note.arrayMedia) {
                        mediaDataModel.organizationId = organizationId;
                        mediaDataModel.claimId = claimId;
                    }

                    if (note.isValid())
                        arrayNotes.add(note);
                }
            }
        }
        catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Each claim-based getter below returns "N/A" for text, or null for dates, when modelClaim is
     * null.
     */
    public String getClaimNumber() {
        if (getClaimDataModel() != null) {
            return getClaimDataModel().szClaimNumber;
        }
        return "N/A";
    }

    public Date getLossDate() {
        return getClaimDataModel().dateLoss;
    }

    /**
     * Formats the claim's loss date with MMddyyyy_hhmma. Passing null for the zone leaves the
     * choice to ISUtilsDate.
     */
    public String getFormattedLossDate() {
        Date date = getLossDate();

        if(date != null) {
            return ISUtilsDate.getStringFromDateTimeWithFormat(getLossDate(), MMddyyyy_hhmma.toString(), null);
        }

        return "N/A";
    }

    /**
     * Only the first contact of the claim is used, here and in the email and phone getters.
     */
    public String getContactName() {
        if (getClaimDataModel() != null && getClaimDataModel().arrayContacts.size() > 0)
            return getClaimDataModel().arrayContacts.get(0).szName;
        return "N/A";
    }

    public String getContactEmailAddress() {
        if (getClaimDataModel() != null && getClaimDataModel().arrayContacts.size() > 0)
            return getClaimDataModel().arrayContacts.get(0).szEmail;
        return "N/A";
    }

    public String getContactPhoneNumber() {
        ISClaimDataModel modelClaim = getClaimDataModel();
        if (modelClaim == null) return "N/A";

        if(modelClaim.arrayContacts.size()  > 0) return modelClaim.arrayContacts.get(0).szPhone;
        return "N/A";
    }

    /**
     * Joins the claim's types with ", ". For example, two types "Wind" and "Flood" give "Wind,
     * Flood".
     */
    public String getClaimType() {
        if (getClaimDataModel() != null && !getClaimDataModel().arrayTypes.isEmpty())
            return TextUtils.join(", ", getClaimDataModel().arrayTypes);
        return "N/A";
    }

    public String getEventName() {
        if (getClaimDataModel() != null)
            return getClaimDataModel().modelEvent.szName;
        return "N/A";
    }

    public String getPolicyNumber() {
        if (getClaimDataModel() != null)
            return getClaimDataModel().modelPolicy.szPolicyNumber;
        return "N/A";
    }

    public Date getPolicyEffectiveDate() {
        if (getClaimDataModel() != null) {
            return getClaimDataModel().modelPolicy.dateEffective;
        }
        return null;
    }

    public Date getPolicyExpirationDate() {
        if (getClaimDataModel() != null)
            return getClaimDataModel().modelPolicy.dateExpiration;
        return null;
    }

    /**
     * Shows "effective ~ expiration", both in MMddyyyy. It returns "N/A" unless both dates exist.
     */
    public String getFormattedPolicyEffectiveDate() {
        if (getPolicyEffectiveDate() != null && getPolicyExpirationDate() != null)
        {
            String szEffectiveDate = ISUtilsDate.getStringFromDateTimeWithFormat(getPolicyEffectiveDate(), MMddyyyy.toString(), null);
            String szExpirationDate = ISUtilsDate.getStringFromDateTimeWithFormat(getPolicyExpirationDate(), MMddyyyy.toString(), null);

            return szEffectiveDate + " ~ " + szExpirationDate;
        }
        return "N/A";
    }

    public String getPolicyType() {
        if (getClaimDataModel() != null)
            return getClaimDataModel().modelPolicy.szType;
        return "N/A";
    }

    /**
     * Uses the task's live location only while EN_ROUTE, ARRIVED or DEPARTED and valid, and
     * otherwise the claim's location. The result is null only when modelClaim is null.
     */
    public ISStructCoord getBestCoordinates() {
        if (isInProgress() && coordLocation.isValid())
            return coordLocation;
        else if (getClaimDataModel() != null)
            return getClaimDataModel().coordLocation;
        return null;
    }

    /**
     * Prefers the actual start over the scheduled start. The end date below is chosen the same
     * way.
     */
    public Date getBestStartDate() {
        if (dateActualStart != null)
            return dateActualStart;
        else if (dateScheduledStart != null)
            return dateScheduledStart;

        return null;
    }

    public Date getBestEndDate() {
        if (dateActualEnd != null)
            return dateActualEnd;
        else if (dateScheduledEnd != null)
            return dateScheduledEnd;

        return null;
    }

    /**
     * The start date uses the MMMdyyyy format, while getFormttedBestEndDateString uses MMddyyyy.
     */
    public String getFormattedBestStartDateString() {
        if (getBestStartDate() != null)
            return ISUtilsDate.getStringFromDateTimeWithFormat(getBestStartDate(), MMMdyyyy.toString(), null);

        return "N/A";
    }
    public String getFormattedBestStartTimeString() {
        if (getBestStartDate() != null)
            return ISUtilsDate.getStringFromDateTimeWithFormat(getBestStartDate(), hhmmaa.toString(), null);

        return "N/A";
    }

    public String getFormttedBestEndDateString() {
        if (getBestEndDate() != null)
            return ISUtilsDate.getStringFromDateTimeWithFormat(getBestEndDate(), MMddyyyy.toString(), null);

        return "N/A";
    }

    public String getFormattedBestEndTimeString() {
        if (getBestEndDate() != null)
            return ISUtilsDate.getStringFromDateTimeWithFormat(getBestEndDate(), hhmmaa.toString(), null);

        return "N/A";
    }

    public String getAddress() {
        if (getClaimDataModel() != null)
            return getClaimDataModel().szAddress;
        return "N/A";
    }

    public int getColorStatus() {
        return enumStatus.toColor();
    }

    /**
     * Completed tasks get grey (169, 169, 169) and every other status gets white.
     */
    public int getColorForeground() {
        if (enumStatus == COMPLETED) {
            return Color.rgb(169, 169, 169);
        } else {
            return Color.rgb(255, 255, 255);
        }
    }

    public int getIconStatus() {
        return enumStatus.toIconStatus();
    }

    /**
     * Needs both a non-empty type and at least one form reference.
     */
    public boolean hasAdjusterForm() {
        return !szType.isEmpty() && !arrayFormsRef.isEmpty();
    }

    /**
     * Every form reference needs a submission whose szFormName equals the form's szName. With
     * forms A and B but a submission only for A, this returns false. A task with no forms is never
     * reported as submitted.
     */
    public boolean isAdjusterFormSubmitted() {
        if (!hasAdjusterForm()) return false;

        if (arraySubmissionsRef.isEmpty()) return false;

        for (ISFormRefModel formRef: arrayFormsRef) {
            boolean found = false;
            for (ISFormSubmissionRefModel formSubmissionRef: arraySubmissionsRef) {
                if (formSubmissionRef.szFormName.equals(formRef.szName)) {
                    found = true;
                    break;
                }
            }

            if (!found) return false;
        }

        return true;
    }

    /**
     * Matches on form name and returns the first matching submission, or null when none matches.
     */
    public ISFormSubmissionRefModel getAdjusterFormSubmissionRefByFormRef(ISFormRefModel formRef) {
        for (ISFormSubmissionRefModel formSubmissionRef: arraySubmissionsRef) {
            if (formSubmissionRef.szFormName.equals(formRef.szName)) {
                return formSubmissionRef;
            }
        }

        return null;
    }

    /**
     * Skips the reference when one with the same submissionId is already listed. This is a linear
     * scan.
     */
    public void addSubmissionRefIfNeeded(ISFormSubmissionRefModel submissionRef) {
        for (int i = 0; i < arraySubmissionsRef.size(); i++) {
            ISFormSubmissionRefModel existingSubmissionRef = arraySubmissionsRef.get(i);

            if (existingSubmissionRef.submissionId.equals(submissionRef.submissionId)) return;
        }

        arraySubmissionsRef.add(submissionRef);
    }

    /**
     * Skips the note when a note with the same id is already in arrayNotes.
     */
    public void addNoteIfNeeded(ISNoteDataModel newNote) {
        for (int i = 0; i < arrayNotes.size(); i++) {
            ISNoteDataModel oldNote = arrayNotes.get(i);

            if (oldNote.id.equals(newNote.id)) return;
        }

        arrayNotes.add(newNote);
    }

    /**
     * Returns the first note whose id matches, or null.
     */
    public ISNoteDataModel getNoteById(String noteId) {
        for (ISNoteDataModel note : arrayNotes) {
            if (note.id.equals(noteId))
                return note;
        }

        return null;
    }
}
