/*
 * Parses and rebuilds a form's configuration: its name, its report template identifiers and its
 * ordered pages. deserialize first resets every field, then reads "name", then either the
 * "reportTemplates" array or the single "reportTemplate" string, and then "pages". Each page is
 * handed to ISFormPageDataModel and kept only if that page reports itself valid. serialize writes
 * the current fields back out. The configuration counts as valid once at least one page survived,
 * and the first surviving page is treated as the primary one.
 */
package com.gardeno.insurance.ismodels.forms.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISFormConfigurationDataModel
{
	public String								szFormName			= "";
	public ArrayList<String>					arrayReportTemplates		= new ArrayList<>();
	/**
	 * Pages appear here in JSON order, minus any that failed validation, so an index here can
	 * differ from the index in the source array.
	 */
	public ArrayList<ISFormPageDataModel>	arrayPages			= new ArrayList<>();
	
	// original payload
	public JSONObject payload = new JSONObject();


	/** Public Methods **/
	public ISFormConfigurationDataModel()
	{
		// initialize variables
		initialize();
	}

	/**
	 * Assigns new lists instead of clearing the old ones, so a list obtained before a later
	 * deserialize is not emptied by it.
	 */
	private void initialize()
	{
		this.szFormName = "";
		this.arrayReportTemplates = new ArrayList<>();
		this.arrayPages = new ArrayList<>();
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

		// Set before parsing starts, so payload holds the received object even when parsing stops
		// part way through.
		payload = objectJson;

		// A JSONException ends parsing where it happens; values read earlier stay set, so a name
		// may be present while pages stay empty and isValid returns false.
		try {

			// get form name
			if (objectJson.has("name"))
			{
				this.szFormName = ISUtilsString.refineString(objectJson.getString("name"), "");
			}

			// handle reportTemplate
			if (objectJson.has("reportTemplates") && !objectJson.isNull("reportTemplates")) {
				// The plural array wins; the single "reportTemplate" key is consulted only when
				// "reportTemplates" is absent or JSON null.
				JSONArray arrayReportTemplatesJson = objectJson.getJSONArray("reportTemplates");
				for (int i = 0; i < arrayReportTemplatesJson.length(); i++)
				{
					this.arrayReportTemplates.add(arrayReportTemplatesJson.getString(i));
				}
			}
			else if (objectJson.has("reportTemplate") )
			{
				// handle still  old reportTemplate case
				String reportTemplateSTR = ISUtilsString.refineString(objectJson.getString("reportTemplate"));

				// An empty single template leaves the list empty rather than holding one empty
				// entry.
				if (!reportTemplateSTR.isEmpty())
				{
					this.arrayReportTemplates.add(reportTemplateSTR);
				}
			}

			// get pages
			if (objectJson.has("pages") && !objectJson.isNull("pages"))
			{
				JSONArray arrayPagesJSON = objectJson.getJSONArray("pages");
				for (int i = 0; i < arrayPagesJSON.length(); i++)
				{
					// get page
					JSONObject pageJSON = arrayPagesJSON.getJSONObject(i);
					ISFormPageDataModel modelPage = new ISFormPageDataModel();
					modelPage.deserialize(pageJSON);
					if (modelPage.isValid())
					{
						this.arrayPages.add(modelPage);
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public JSONObject serialize()
	{
		// serialize pages
		JSONArray arrayPagesJSON = new JSONArray();
		for (ISFormPageDataModel modelPage : this.arrayPages)
		{
			JSONObject pageJSON = modelPage.serialize();
			arrayPagesJSON.put(pageJSON);
		}

		// serialize report templates
		JSONArray arrayReportTemplatesJSON = new JSONArray();
		for (String reportTemplate : this.arrayReportTemplates)
		{
			arrayReportTemplatesJSON.put(reportTemplate);
		}

		// serialize FormConfiguration
		JSONObject formConfigurationJSON = new JSONObject();
		try {
			formConfigurationJSON.put("name", this.szFormName);
			// Always emits the plural key, so a configuration read from the single
			// "reportTemplate" form comes back out as a one-element "reportTemplates" array.
			formConfigurationJSON.put("reportTemplates", arrayReportTemplatesJSON);
			formConfigurationJSON.put("pages", arrayPagesJSON);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return  formConfigurationJSON;
	}

	public boolean isValid()
	{
		return this.arrayPages.size() > 0;
	}
	
	public ISFormPageDataModel getPrimaryPage()
	{
		// Returns null when no page survived deserialize; callers must check before using the
		// result.
		if (this.arrayPages.size() == 0)
		{
			return null;
		}
		
		return this.arrayPages.get(0);
	}
}
