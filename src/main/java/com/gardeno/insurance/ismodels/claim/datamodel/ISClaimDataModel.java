/*
 * Holds an insurance claim read from JSON together with its nested parts: policy, contacts, agent
 * and writer, event, notes, location, status, types, loss date, reserve amounts and last modifier.
 * deserialize resets everything through initialize, then reads the keys in a fixed order and
 * passes each nested object to that model's own deserialize. Notes are read after the id and
 * organization so their media can be stamped with both. serializeForUpdate and serializeNotes turn
 * the editable parts back into JSON, and invalidate marks the instance stale so that isValid
 * rejects it until the next deserialize.
 */
package com.gardeno.insurance.ismodels.claim.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.events.datamodel.ISEventDataModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISClaimDataModel {
    public String id;
    public String organizationId;
    public String szClaimNumber;
    public String szDescription;
    public String szAddress;
    public ISStructCoord coordLocation;
    public ISPolicyDataModel modelPolicy;
    public ArrayList<ISClaimContactDataModel> arrayContacts;
    public ISAgentDataModel modelAgent;
    public ISAgentDataModel modelWriter;
    public ISEventDataModel modelEvent;
    public ArrayList<ISNoteDataModel> arrayNotes;
    /**
     * initialize gives this field no value, so on a new instance it stays null unless a status key
     * is read.
     */
    public ISUtilsGeneral.ISEnumClaimStatus enumStatus;
    /**
     * Types are kept in payload order, repeats included.
     */
    public ArrayList<ISUtilsGeneral.ISEnumClaimType> arrayTypes;
    public Date dateLoss;
    public Date dateCreatedAt;
    public Date dateUpdatedAt;
    /**
     * The four reserve amounts stay 0 unless a reserves object is read, and refineLong is given 0
     * as the fallback for each one.
     */
    public long nAdjustedLossReserve = 0;
    public long nLossPaidAmount = 0;
    public long nTotalInsuredValue = 0;
    public long nTotalLossReserve = 0;
    public boolean isOutdated;
    public ISModifiedByDataModel modelModifiedBy = new ISModifiedByDataModel();

    public ISClaimDataModel() {
        this.initialize();
    }

    private void initialize() {
        this.id = "";
        this.organizationId = "";
        this.szClaimNumber = "";
        this.szDescription = "";
        this.szAddress = "";
        this.coordLocation = new ISStructCoord(0.0, 0.0);
        this.modelPolicy = new ISPolicyDataModel();
        this.arrayContacts = new ArrayList<>();
        this.modelAgent = new ISAgentDataModel();
        this.modelWriter = new ISAgentDataModel();
        this.modelEvent = new ISEventDataModel();
        this.arrayNotes = new ArrayList<>();
        this.arrayTypes = new ArrayList<>();
        this.dateLoss = null;
        this.dateCreatedAt = null;
        this.dateUpdatedAt = null;

        this.nAdjustedLossReserve = 0;
        this.nLossPaidAmount = 0;
        this.nTotalInsuredValue = 0;
        this.nTotalLossReserve = 0;

        this.isOutdated = false;

        this.modelModifiedBy = new ISModifiedByDataModel();
    }

    /**
     * Builds one entry per note, in list order, from each note's create form, so the result is
     * empty when there are no notes.
     */
    public JSONArray serializeNotes() {
        JSONArray jsonNotes = new JSONArray();
        for (int i=0;i<arrayNotes.size();i++) {
            ISNoteDataModel note = arrayNotes.get(i);
            JSONObject jsonNote = note.serializeForCreate();
            jsonNotes.put(jsonNote);
        }
        return jsonNotes;
    }

    /**
     * The loss fields under the keys deserialize reads: address, description, types (NONE, which
     * has no name, is left out) and the loss date as a UTC string when there is one.
     */
    public JSONObject serializeForUpdate() {
        JSONObject serializedData = new JSONObject();
        JSONArray jsonTypes = new JSONArray();
        for (ISUtilsGeneral.ISEnumClaimType enumType : arrayTypes) {
            if (enumType != ISUtilsGeneral.ISEnumClaimType.NONE) jsonTypes.put(enumType.toString());
        }
        // On a JSONException the object is returned holding whatever keys were put before the
        // failure.
        try {
            serializedData.put("address", szAddress);
            serializedData.put("description", szDescription);
            serializedData.put("type", jsonTypes);
            if (dateLoss != null) {
                serializedData.put("lossDate", ISUtilsDate.getStringFromDateTimeWithFormat(dateLoss, ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serializedData;
    }

    /**
     * A null dictionary leaves every field at its initialize default. Any JSONException, such as a
     * required key missing inside event or reserves, ends parsing at that point, so the keys read
     * later in this method keep their defaults.
     */
    public void deserialize(JSONObject dictionary) {
        // INITIALIZE VARIABLES
        this.initialize();

        // EVALUATE JSON DATA
        if(dictionary == null) return;

        try {
            // FETCH DATA
            if(dictionary.has("claimId")) this.id = ISUtilsString.refineString(dictionary.getString("claimId"));

            // A nested organization object takes precedence over a top-level organizationId. When
            // that object is present but has no usable organizationId, the top-level key is not
            // read and organizationId stays empty.
            if (dictionary.has("organization") && !dictionary.isNull("organization")) {
                JSONObject jsonOrganization = dictionary.getJSONObject("organization");
                if(jsonOrganization.has("organizationId") && !jsonOrganization.isNull("organizationId")) this.organizationId = ISUtilsString.refineString(jsonOrganization.getString("organizationId"));
            } else {
                if(dictionary.has("organizationId")) this.organizationId = ISUtilsString.refineString(dictionary.getString("organizationId"));
            }

            if(dictionary.has("claimNumber")) this.szClaimNumber = ISUtilsString.refineString(dictionary.getString("claimNumber"));
            if(dictionary.has("description")) this.szDescription = ISUtilsString.refineString(dictionary.getString("description"));
            if(dictionary.has("address")) this.szAddress = ISUtilsString.refineString(dictionary.getString("address"));

            if(dictionary.has("geometry") && !dictionary.isNull("geometry")) {
                JSONObject jsonGeometry = dictionary.getJSONObject("geometry");
                if(jsonGeometry.has("coordinates") && !jsonGeometry.isNull("coordinates")) {
                    JSONArray jsonCoordinates = jsonGeometry.getJSONArray("coordinates");
                    // Index 0 is taken as longitude and index 1 as latitude. Example: [-80.19,
                    // 25.77] gives latitude 25.77 and longitude -80.19. With fewer than two
                    // entries the location stays (0.0, 0.0).
                    if (jsonCoordinates.length() >= 2) {
                        double dLatitude = ISUtilsString.refineDouble(jsonCoordinates.getString(1), 0.0);
                        double dLongitude = ISUtilsString.refineDouble(jsonCoordinates.getString(0), 0.0);
                        this.coordLocation = new ISStructCoord(dLatitude, dLongitude);
                    }
                }
            }

            if(dictionary.has("policy") && !dictionary.isNull("policy")) {
                JSONObject jsonPolicy = dictionary.getJSONObject("policy");
                this.modelPolicy.deserialize(jsonPolicy);
            }

            if(dictionary.has("contacts") && !dictionary.isNull("contacts")) {
                JSONArray jsonContacts = dictionary.getJSONArray("contacts");
                for (int i = 0; i < jsonContacts.length(); i++) {
                    JSONObject jsonContact = jsonContacts.getJSONObject(i);

                    // Each contact entry becomes its own model in payload order, and repeated
                    // contacts are not merged.
                    ISClaimContactDataModel contact = new ISClaimContactDataModel();
                    contact.deserialize(jsonContact);

                    this.arrayContacts.add(contact);
                }
            }

            if(dictionary.has("agent") && !dictionary.isNull("agent")) {
                JSONObject jsonAgent = dictionary.getJSONObject("agent");
                this.modelAgent.deserialize(jsonAgent);
            }

            if(dictionary.has("writer") && !dictionary.isNull("writer")) {
                JSONObject jsonAgent = dictionary.getJSONObject("writer");
                this.modelWriter.deserialize(jsonAgent);
            }

            if(dictionary.has("event") && !dictionary.isNull("event")) {
                JSONObject jsonEvent = dictionary.getJSONObject("event");
                this.modelEvent.deserialize(jsonEvent);
                // The event id comes from the eventId key of the event object and replaces
                // anything the event model set. If that key is missing, getString throws and
                // parsing stops before notes, dates, status, types, modifier and reserves are
                // read.
                this.modelEvent.id = ISUtilsString.refineString(dictionary.getJSONObject("event").getString("eventId"));
            }

            // This call must stay after id and organizationId are read, because deserializeNotes
            // copies both onto every note's media. If it ran earlier, the media would get the
            // empty defaults.
            this.deserializeNotes(dictionary);

            if (dictionary.has("lossDate")) {
                String szDate = ISUtilsString.refineString(dictionary.getString("lossDate"));
                this.dateLoss = ISUtilsDate.getDateTimeFromStringWithFormat(szDate, ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));
            }
            if (dictionary.has("createdAt")) {
                String szDate = ISUtilsString.refineString(dictionary.getString("createdAt"));
                this.dateCreatedAt = ISUtilsDate.getDateTimeFromStringWithFormat(szDate, ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));
            }
            if (dictionary.has("updatedAt")) {
                String szDate = ISUtilsString.refineString(dictionary.getString("updatedAt"));
                this.dateUpdatedAt = ISUtilsDate.getDateTimeFromStringWithFormat(szDate, ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));
            }

            if (dictionary.has("status")) {
                String szStatus = ISUtilsString.refineString(dictionary.getString("status"));
                this.enumStatus = ISUtilsGeneral.ISEnumClaimStatus.fromString(szStatus);
            }

            // Each string is mapped through fromString and appended, so repeats, and whatever
            // fromString returns for unknown text, are all kept.
            if (dictionary.has("type") && !dictionary.isNull("type")) {
                JSONArray jsonArray = dictionary.getJSONArray("type");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String szType = jsonArray.getString(i);
                    ISUtilsGeneral.ISEnumClaimType enumType = ISUtilsGeneral.ISEnumClaimType.fromString(szType);
                    this.arrayTypes.add(enumType);
                }
            }

            if (dictionary.has("lastModifiedBy") && !dictionary.isNull("lastModifiedBy")) {
                JSONObject jsonLastModifiedBy = dictionary.getJSONObject("lastModifiedBy");
                this.modelModifiedBy.deserialize(jsonLastModifiedBy);
            }

            // All four keys are fetched with getString, so a missing key throws and stops the
            // block. Example: if totalInsuredValue is missing, adjustedLossReserve and
            // lossPaidAmount keep their parsed values, while totalInsuredValue and
            // totalLossReserve stay 0.
            if (dictionary.has("reserves") && !dictionary.isNull("reserves")) {
                JSONObject jsonReserves = dictionary.getJSONObject("reserves");
                this.nAdjustedLossReserve = ISUtilsString.refineLong(jsonReserves.getString("adjustedLossReserve"), 0);
                this.nLossPaidAmount = ISUtilsString.refineLong(jsonReserves.getString("lossPaidAmount"), 0);
                this.nTotalInsuredValue = ISUtilsString.refineLong(jsonReserves.getString("totalInsuredValue"), 0);
                this.nTotalLossReserve = ISUtilsString.refineLong(jsonReserves.getString("totalLossReserve"), 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is public so the notes can be refreshed on their own. It replaces the list
     * first, so a null dictionary or an absent notes key leaves the list empty. It uses this.id
     * and this.organizationId as they are at the time of the call, so on a fresh instance both are
     * still empty.
     */
    public void deserializeNotes(JSONObject dictionary) {
        this.arrayNotes = new ArrayList<>();

        if(dictionary == null) return;

        try {
            if(dictionary.has("notes") && !dictionary.isNull("notes")) {
                JSONArray jsonNotes = dictionary.getJSONArray("notes");
                for (int i = 0; i < jsonNotes.length(); i++) {
                    JSONObject jsonNote = jsonNotes.getJSONObject(i);

                    ISNoteDataModel note = new ISNoteDataModel();
                    note.deserialize(jsonNote);

                    // Each media item is tagged with this claim's organization and id before the
                    // note's own validity check runs.
                    for (int j=0; j<note.arrayMedia.size(); j++) {
                        ISMediaDataModel media = note.arrayMedia.get(j);
                        media.organizationId = this.organizationId;
                        media.claimId = this.id;
                    }

                    // Notes that fail their own isValid are dropped. On a JSONException, the notes
                    // added so far stay in the list.
                    if (note.isValid()) this.arrayNotes.add(note);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the claim stale, and isValid returns false from then on until deserialize runs
     * initialize again.
     */
    public void invalidate() {
        this.isOutdated = true;
    }


    /**
     * True only when id and organizationId are both non-empty and the claim has not been
     * invalidated. Example: a parsed claim with both ids set returns true, then returns false
     * after invalidate.
     */
    public boolean isValid() {
        boolean bResult = false;

        if (this.id.equals(""))
            return bResult;

        if (this.isOutdated)
            return bResult;

        if (!this.organizationId.equals(""))
            bResult = true;

        return bResult;
    }
}
