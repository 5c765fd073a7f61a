/*
 * Holds one stored form definition: its identifiers, name, status, creation and update times, and
 * the nested form configuration. deserialize resets everything, copies the top-level strings, and
 * passes the nested object to ISFormConfigurationDataModel. It reads that object from "form", or
 * from "formConfiguration" when "form" is missing or null. Both timestamps are parsed in UTC with
 * a single fixed format, and status is mapped through the status enum's fromString. The received
 * object is kept as payload and returned unchanged by serializeForOffline, so an offline copy
 * mirrors the JSON as received, not later edits to the fields.
 */
package com.gardeno.insurance.ismodels.forms.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ISFormDefinitionDataModel
{
	public String id 			= "";
	public String organizationId	= "";
	public String szName			= "";
	public ISFormConfigurationDataModel modelConfiguration	= new ISFormConfigurationDataModel();
	/**
	 * Stays ACTIVE when the JSON has no "status" key.
	 */
	public ISUtilsGeneral.ISEnumFormDefinitionStatus enumStatus = ISUtilsGeneral.ISEnumFormDefinitionStatus.ACTIVE;
	/**
	 * Remains null when "createdAt" is absent; likewise dateUpdatedAt for "updatedAt".
	 */
	public Date dateCreatedAt			= null;
	public Date dateUpdatedAt			= null;

	// original data
	public JSONObject payload = new JSONObject();


	/** Public Methods **/
	public ISFormDefinitionDataModel()
	{
		// initialize variables
		initialize();
	}

	private void initialize()
	{
		this.id = "";
		this.organizationId = "";
		this.szName = "";
		this.modelConfiguration = new ISFormConfigurationDataModel();
		this.dateCreatedAt = null;
		this.dateUpdatedAt = null;
		this.enumStatus = ISUtilsGeneral.ISEnumFormDefinitionStatus.ACTIVE;
		this.payload = new JSONObject();
	}

	public void deserialize(JSONObject objectJson)
	{
		// initialize variables
		initialize();

		if (objectJson == null)
		{
			return;
		}

		// An exception here skips the remaining keys, but payload is still assigned after the
		// catch, so it always holds the input when the input is non-null.
		try {

			// get id
			if (objectJson.has("id"))
			{
				this.id = ISUtilsString.refineString(objectJson.getString("id"));
			}

			// get organization id
			if (objectJson.has("organizationId"))
			{
				this.organizationId = ISUtilsString.refineString(objectJson.getString("organizationId"));
			}

			// get form name
			if (objectJson.has("name"))
			{
				this.szName = ISUtilsString.refineString(objectJson.getString("name"));
			}
			
			// get form configuration
			if (objectJson.has("form") && !objectJson.isNull("form"))
			{
				// "form" takes precedence; "formConfiguration" is read only when "form" is absent
				// or JSON null, and if neither exists the configuration stays empty and invalid.
				JSONObject formConfigurationJSON = objectJson.getJSONObject("form");
				this.modelConfiguration.deserialize(formConfigurationJSON);
			}
			// check and fall back to form configuration
			else  if (objectJson.has("formConfiguration") && !objectJson.isNull("formConfiguration"))
			{
				JSONObject formConfigurationJSON = objectJson.getJSONObject("formConfiguration");
				this.modelConfiguration.deserialize(formConfigurationJSON);
			}

			// created at
			if (objectJson.has("createdAt"))
			{
				String createdAtSTR = ISUtilsString.refineString(objectJson.getString("createdAt"));

				// Both timestamps use the same UTC format and zone, so the two dates stay
				// comparable with each other.
				this.dateCreatedAt = ISUtilsDate.getDateTimeFromStringWithFormat(createdAtSTR, ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));
			}

			// updated at
			if (objectJson.has("updatedAt"))
			{
				String updatedAtSTR = ISUtilsString.refineString(objectJson.getString("updatedAt"));

				this.dateUpdatedAt = ISUtilsDate.getDateTimeFromStringWithFormat(updatedAtSTR, ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC"));
			}

			// status
			if (objectJson.has("status"))
			{
				String statusSTR = ISUtilsString.refineString(objectJson.getString("status"));

				this.enumStatus = ISUtilsGeneral.ISEnumFormDefinitionStatus.fromString(statusSTR);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// set original data
		this.payload = objectJson;
	}

	/**
	 * Returns the very object last passed to deserialize, not one rebuilt from the fields; it is
	 * an empty object before any deserialize and after deserialize(null).
	 */
	public JSONObject serializeForOffline()
	{
		return this.payload;
	}
	
	public boolean isValid()
	{
		// Needs both a non-empty id and at least one valid page; for example, an id of "" gives
		// false whatever the pages hold.
		return !this.id.isEmpty() &&
		this.modelConfiguration.isValid();
	}
}
