/*
 * Models a single form field: its key, its type and flags, its selectable data source options, its
 * visibility rules and its value. deserialize stores the raw "value" in anyFieldValue and then
 * converts it into parsedObject according to the type. A sub form becomes a list of
 * ISSubFormDataModel, a multi photo picker a list of media, a single photo picker or signature one
 * media object, a multi list picker a list of strings, and any other type keeps the raw value.
 * serialize works the other way from parsedObject, rewrites anyFieldValue to match, and leaves out
 * "value" when hasValue is false. generateFieldRulesResult turns the rules plus the parsed value
 * into visibility results for other fields' keys, and the sub form methods add, fetch and remove
 * instances in parsedObject.
 */
package com.gardeno.insurance.ismodels.forms.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.claim.datamodel.ISMediaDataModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISFormFieldDataModel
{
	/** Properties **/
	// common
	public String szFieldName = "";
	/**
	 * Rule results carry keys taken from rules' target key lists, so this key is how other fields'
	 * rules address this one.
	 */
	public String szFieldKey = "";
	/**
	 * The raw JSON value from deserialize; serialize overwrites it with the JSON form of
	 * parsedObject.
	 */
	public Object anyFieldValue = null;
	/**
	 * The constructor's initialize sets this to false, so a field without a "required" key ends up
	 * not required despite the true here.
	 */
	public boolean isRequired = true;
	/**
	 * Stays true when "includedInReport" is missing; isVisible likewise defaults to true.
	 */
	public boolean isIncludedInReport = true;
	public boolean isVisible = true;
	public ArrayList<ISFormFieldDataSourceDataModel> arrayDataSource = new ArrayList<>();
	public ArrayList<ISFormFieldRuleDataModel> arrayFieldRules = new ArrayList<ISFormFieldRuleDataModel>();
	// sub form
	public ISSubFormDataModel modelSubFormTemplate = new ISSubFormDataModel();	// single sub form instance model used as template for the other instances
	/**
	 * Copied into the template and every parsed instance during deserialize, so all of them agree
	 * with the field.
	 */
	public boolean allowMultipleInstances = false;
	public String szTitleFieldKey = "";
	// alert
	public ISUtilsGeneral.ISEnumFormFieldAlertType enumAlertType = ISUtilsGeneral.ISEnumFormFieldAlertType.UNRECOGNIZED;

	// enumeration
	public ISUtilsGeneral.ISEnumFormFieldType enumFieldType = ISUtilsGeneral.ISEnumFormFieldType.UNRECOGNIZED;
	public ISUtilsGeneral.ISEnumFormFieldValueType enumFieldValueType = ISUtilsGeneral.ISEnumFormFieldValueType.UNRECOGNIZED;

	// parsed object
	public Object parsedObject = null;


	/** Public Methods **/
	public ISFormFieldDataModel()
	{
		// initialize object
		initialize();
	}

	/**
	 * Resets every property, so a reused instance keeps nothing from a previous deserialize; the
	 * type becomes TEXTFIELD, which means JSON without "type" still yields a valid text field.
	 */
	private void initialize()
	{
		// common
		this.szFieldName = "";
		this.szFieldKey = "";
		this.anyFieldValue = null;
		this.arrayDataSource = new ArrayList<>();
		this.arrayFieldRules = new ArrayList<>();
		// sub form
		this.modelSubFormTemplate = new ISSubFormDataModel();

		// enum
		this.enumFieldType = ISUtilsGeneral.ISEnumFormFieldType.TEXTFIELD;
		this.enumFieldValueType = ISUtilsGeneral.ISEnumFormFieldValueType.STRING;
		
		// alert
		this.enumAlertType = ISUtilsGeneral.ISEnumFormFieldAlertType.WARNING;

		// flags
		this.isRequired = false;
		this.isIncludedInReport = true;
		this.isVisible = true;
		this.allowMultipleInstances = false;
		this.szTitleFieldKey = "";

		// parsed object
		this.parsedObject = null;
	}

	public void deserialize(JSONObject objectJson)
	{
		// initialize object
		initialize();

		if (objectJson == null)
		{
			return;
		}

		try {

			// get field name
			if (objectJson.has("name"))
			{
				this.szFieldName = ISUtilsString.refineString(objectJson.getString("name"));
			}

			// get field key
			if (objectJson.has("key"))
			{
				this.szFieldKey = ISUtilsString.refineString(objectJson.getString("key"));
			}

			// get field value
			if (objectJson.has("value"))
			{
				this.anyFieldValue = objectJson.get("value");
			}
			
			// get field type
			if (objectJson.has("type"))
			{
				String fieldTypeSTR = ISUtilsString.refineString(objectJson.getString("type"));

				// Read before the value conversion further down, because that step branches on
				// this type.
				this.enumFieldType = ISUtilsGeneral.ISEnumFormFieldType.fromString(fieldTypeSTR);
			}

			// get multiple instances flag
			if (objectJson.has("multipleInstances"))
			{
				// Read as a string and handed to refineBool with false as the fallback; "required"
				// uses the same fallback, while "includedInReport" and "visible" below use true.
				this.allowMultipleInstances = ISUtilsString.refineBool(objectJson.getString("multipleInstances"), false);
			}

			// get title field key
			if (objectJson.has("titleKey"))
			{
				this.szTitleFieldKey = ISUtilsString.refineString(objectJson.getString("titleKey"));
			}

			// get required flag
			if (objectJson.has("required"))
			{
				this.isRequired = ISUtilsString.refineBool(objectJson.getString("required"), false);
			}

			// get included in report flag
			// If the key does not exist, this means that the field in inside the report
			if (objectJson.has("includedInReport"))
			{
				this.isIncludedInReport = ISUtilsString.refineBool(objectJson.getString("includedInReport"), true);
			}

			// get visible flag
			// If the key does not exist, this means that the field is visible
			if (objectJson.has("visible"))
			{
				this.isVisible = ISUtilsString.refineBool(objectJson.getString("visible"), true);
			}

			// handle data sources
			if (objectJson.has("dataSources") && !objectJson.isNull("dataSources"))
			{
				// String-encoded "dataSources" take precedence over the object array under
				// "dataSource"; serialize always writes "dataSources" as strings, so a field read
				// from the object form changes format on round trip.
				JSONArray arrayDataSourcesJson = objectJson.getJSONArray("dataSources");

				for (int i = 0; i < arrayDataSourcesJson.length(); i++)
				{
					String dataSourceSTR = arrayDataSourcesJson.getString(i);
					ISFormFieldDataSourceDataModel modelDataSourceOption = new ISFormFieldDataSourceDataModel();
					modelDataSourceOption.deserializeFromString(dataSourceSTR);
					// Options that fail isValid are skipped, and so are rules below.
					if (modelDataSourceOption.isValid())
					{
						this.arrayDataSource.add(modelDataSourceOption);
					}
				}
			}
			else if (objectJson.has("dataSource") && !objectJson.isNull("dataSource"))	// handling case of data source as array of dictionaries
			{
				JSONArray arrayDataSourcesJson = objectJson.getJSONArray("dataSource");

				for (int i = 0; i < arrayDataSourcesJson.length(); i++)
				{
					JSONObject dataSourceJSON = arrayDataSourcesJson.getJSONObject(i);
					ISFormFieldDataSourceDataModel modelDataSourceOption = new ISFormFieldDataSourceDataModel();
					modelDataSourceOption.deserializeFromDictionary(dataSourceJSON);
					if (modelDataSourceOption.isValid())
					{
						this.arrayDataSource.add(modelDataSourceOption);
					}
				}
			}

			// handle rules
			if (objectJson.has("rules") && !objectJson.isNull("rules"))
			{
				JSONArray arrayRulesJSON = objectJson.getJSONArray("rules");

				for (int i = 0; i < arrayRulesJSON.length(); i++)
				{
					JSONObject ruleJSON = arrayRulesJSON.getJSONObject(i);

					ISFormFieldRuleDataModel modelFormRule = new ISFormFieldRuleDataModel();
					modelFormRule.deserialize(ruleJSON);

					if (modelFormRule.isValid())
					{
						this.arrayFieldRules.add(modelFormRule);
					}
				}
			}

			// handle value according to field type
			if (this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.SUBFORM)	// sub form case
			{
				// deserialize sub form template
				if (objectJson.has("subForm") && !objectJson.isNull("subForm"))
				{
					JSONObject subFormDictionary = objectJson.getJSONObject("subForm");

					this.modelSubFormTemplate.deserialize(subFormDictionary);

					// assign title field
					this.modelSubFormTemplate.szTitleFieldKey = this.szTitleFieldKey;
					// Copies the field-level title key and flag onto the template so the template
					// and its instances share the same settings.
					this.modelSubFormTemplate.allowMultipleInstances = this.allowMultipleInstances;
				}

				// check if there is array of instances assigned to the sub form
				if (this.anyFieldValue instanceof JSONArray)
				{
					// Instances are not filtered by validity, unlike media; when "value" is
					// missing or not an array, parsedObject stays null and hasValue reports false.
					JSONArray subFormInstancesJSON = (JSONArray) this.anyFieldValue;
					ArrayList<ISSubFormDataModel> arraySubFormInstances = new ArrayList<>();

					for (int i = 0; i < subFormInstancesJSON.length(); i++)
					{
						// deserialize sub form
						JSONObject subFormDictionary = subFormInstancesJSON.getJSONObject(i);
						ISSubFormDataModel modelSubForm = new ISSubFormDataModel();
						modelSubForm.deserialize(subFormDictionary);
						// assign title field
						modelSubForm.szTitleFieldKey = this.szTitleFieldKey;
						modelSubForm.allowMultipleInstances = this.allowMultipleInstances;

						// add sub form to array
						arraySubFormInstances.add(modelSubForm);
					} // END: for instances

					// set parsed object
					this.parsedObject = arraySubFormInstances;
				}
			}
			else if (this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.MULTI_PHOTOPICKER)	// multi photo picker
			{
				// Always ends as a list, empty when "value" is missing or not an array; media
				// failing isValid are left out.
				ArrayList<ISMediaDataModel> arrayImages = new ArrayList<>();

				// check media exist
				if (this.anyFieldValue instanceof JSONArray)
				{
					JSONArray arrayImagesJson = (JSONArray) this.anyFieldValue;

					for (int i = 0; i < arrayImagesJson.length(); i++)
					{
						// get media
						JSONObject imageJson = arrayImagesJson.getJSONObject(i);
						ISMediaDataModel modelims = new ISMediaDataModel();
						modelims.deserialize(imageJson);

						// check if media is valid
						if (modelims.isValid())
						{
							// add new media to the images array
							arrayImages.add(modelims);
						}
					}
				}

				// update parsed object value
				this.parsedObject = arrayImages;
			}
			else if (this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.SINGLE_PHOTOPICKER || this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.SIGNATURE)	// single photo picker and signature
			{
				// check media exist
				if (this.anyFieldValue instanceof JSONObject)
				{
					JSONObject mediaJson = (JSONObject) this.anyFieldValue;

					// get media
					ISMediaDataModel modelims = new ISMediaDataModel();
					modelims.deserialize(mediaJson);

					// check if media is valid
					if (modelims.isValid())
					{
						// Set only for valid media; otherwise parsedObject stays null and hasValue
						// is false.
						this.parsedObject = modelims;
					}
				}
			}
			else if (this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.MULTI_LISTPICKER)	// multi list picker
			{
				// check values exist
				if (this.anyFieldValue instanceof JSONArray)
				{
					// get value list
					JSONArray jsonArray = (JSONArray) this.anyFieldValue;
					ArrayList<String> arrayList = new ArrayList<>();

					for (int i = 0; i < jsonArray.length(); i++)
					{
						String value = jsonArray.getString(i);
						arrayList.add(value);
					}

					this.parsedObject = arrayList;
				}
				else
				{
					// A missing or non-array value still gives an empty list, so the multi list
					// type always holds a list after deserialize.
					this.parsedObject = new ArrayList<String>();
				}
			}
			else
			{
				// Other types pass the raw value through unchanged, e.g. a string or number stays
				// as it was in the JSON.
				this.parsedObject = this.anyFieldValue;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONObject serialize()
	{
		JSONObject fieldJSON = new JSONObject();

		try {
			// common
			fieldJSON.put("name", this.szFieldName);
			fieldJSON.put("key", this.szFieldKey);
			fieldJSON.put("type", this.enumFieldType.toString());
			fieldJSON.put("includedInReport", this.isIncludedInReport);
			fieldJSON.put("required", this.isRequired);
			fieldJSON.put("visible", this.isVisible);

			// handle case of sub form (to set sub form template)
			if (this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.SUBFORM && this.modelSubFormTemplate != null)
			{
				fieldJSON.put("subForm", this.modelSubFormTemplate.serialize());
				fieldJSON.put("multipleInstances", this.allowMultipleInstances);
				fieldJSON.put("titleKey", this.szTitleFieldKey);
			}

			// value
			if (this.parsedObject == null || !hasValue())
			{
				// note: not adding the value to the json in case of no value and leave it be null
			}
			else
			{
				// multi photo picker case
				if (this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.MULTI_PHOTOPICKER) {
					// Reached only when parsedObject is non-null and hasValue is true; otherwise
					// no "value" key is written at all.
					ArrayList<ISMediaDataModel> arrayImages = (ArrayList<ISMediaDataModel>) this.parsedObject;

					if (arrayImages != null) {
						JSONArray arrayImagesJSON = new JSONArray();

						for (ISMediaDataModel modelMedia : arrayImages) {
							JSONObject imageJSON = modelMedia.serializeForCreate();
							// Adds the media id on top of what serializeForCreate returns, so the
							// same media item keeps its identity in the output.
							imageJSON.put("id", modelMedia.id);

							arrayImagesJSON.put(imageJSON);
						}

						// Changes the model itself: after serialize, anyFieldValue holds the JSON
						// form of parsedObject for each handled type.
						this.anyFieldValue = arrayImagesJSON;
					}
				}
				else if (this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.SINGLE_PHOTOPICKER)	// single photo picker case
				{
					ISMediaDataModel modelImage = (ISMediaDataModel) this.parsedObject;

					if (modelImage != null)
					{
						JSONObject imageJSON = modelImage.serializeForCreate();
						imageJSON.put("id", modelImage.id);

						this.anyFieldValue = imageJSON;
					}
				}
				else if (this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.SIGNATURE)	// signature case
				{
					ISMediaDataModel modelImage = (ISMediaDataModel) this.parsedObject;

					if (modelImage != null)
					{
						JSONObject imageJSON = modelImage.serializeForCreate();
						imageJSON.put("id", modelImage.id);

						this.anyFieldValue = imageJSON;
					}
				}
				else if (this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.SUBFORM)	// sub form case
				{
					ArrayList<ISSubFormDataModel> arraySubForms = (ArrayList<ISSubFormDataModel>) this.parsedObject;

					if (arraySubForms != null)
					{
						JSONArray arraySubFormsJSON = new JSONArray();
						for (ISSubFormDataModel modelSubForm : arraySubForms)
						{
							JSONObject subFormJSON = modelSubForm.serialize();
							arraySubFormsJSON.put(subFormJSON);
						}

						this.anyFieldValue = arraySubFormsJSON;
					}
				}
				else if (this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.MULTI_LISTPICKER)	// multi list picker case
				{
					Object parsedObject = this.parsedObject;

					ArrayList<String> arrayList;
					if (parsedObject != null)
					{
						arrayList = (ArrayList<String>) parsedObject;

						JSONArray jsonArray = new JSONArray();

						for (String value : arrayList)
						{
							jsonArray.put(value);
						}

						this.anyFieldValue = jsonArray;
					}
					else
					{
						this.anyFieldValue = new JSONArray();
					}

				}
				else
				{
					// Types with no special handling output parsedObject as it is.
					this.anyFieldValue = this.parsedObject;
				}

				// A single put covers every branch above, since each of them leaves its result in
				// anyFieldValue.
				fieldJSON.put("value", this.anyFieldValue);
			}

			// data sources
			JSONArray dataSourcesJSON = new JSONArray();
			for (ISFormFieldDataSourceDataModel modelDataSource : this.arrayDataSource)
			{
				String dataSourceSTR = modelDataSource.serializeToString();

				dataSourcesJSON.put(dataSourceSTR);
			}

			// Written even when empty, so the output always has "dataSources" and "rules" arrays.
			fieldJSON.put("dataSources", dataSourcesJSON);

			// rules
			JSONArray rulesJSON = new JSONArray();
			for (ISFormFieldRuleDataModel modelRule : this.arrayFieldRules)
			{
				JSONObject ruleJSON = modelRule.serialize();
				rulesJSON.put(ruleJSON);
			}

			fieldJSON.put("rules", rulesJSON);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return fieldJSON;
	}

	public boolean isValid()
	{
		// Only UNRECOGNIZED is rejected; since initialize defaults to TEXTFIELD, a JSON without
		// "type" passes.
		return this.enumFieldType != ISUtilsGeneral.ISEnumFormFieldType.UNRECOGNIZED;
	}

	/**
	 * For list types, true means at least one element; for single media, a non-null object;
	 * otherwise a non-empty string or any non-null object, so "" gives false while "abc" or the
	 * number 0 give true.
	 */
	public boolean hasValue()
	{
		// handle case of multi photo picker
		if (this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.MULTI_PHOTOPICKER)
		{
			ArrayList<ISMediaDataModel> arrayImages = (ArrayList<ISMediaDataModel>) this.parsedObject;

			return arrayImages != null && arrayImages.size() > 0;
		}
		// handle case of single photo picker and signature
		else if (this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.SINGLE_PHOTOPICKER || this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.SIGNATURE)
		{
			ISMediaDataModel modelims = (ISMediaDataModel) this.parsedObject;

			return modelims != null;
		}
		else if (this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.MULTI_LISTPICKER)	// multi list picker case
		{
			ArrayList<String> valuesList = (ArrayList<String>) this.parsedObject;

			return valuesList != null && valuesList.size() > 0;
		}
		else if (this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.SUBFORM)
		{
			ArrayList<ISSubFormDataModel> arraySubForms = (ArrayList<ISSubFormDataModel>) this.parsedObject;

			return arraySubForms != null && arraySubForms.size() > 0;
		}
		else	// otherwise
		{
			Object fieldValue = this.parsedObject;

			// handle case of String
			if (fieldValue instanceof String)
			{
				String szFieldValue = (String) fieldValue;
				return !szFieldValue.isEmpty();
			}
			// otherwise
			else
			{
				return fieldValue != null;
			}
		}
	}

	/**
	 * Maps null, an empty string, and any object whose text is "null" (such as JSONObject.NULL) to
	 * "", otherwise returns toString.
	 */
	private String convertObjectToString(Object object)
	{
		if (object == null)
		{
			return "";
		}

		String refinedString = object.toString();
		if (refinedString.isEmpty() || refinedString.equals("null"))
		{
			return "";
		}

		return refinedString;
	}

	/**
	 * For a sub form, the field's own rules are not evaluated; instead it recurses into every
	 * field of the template's sections and concatenates their results. For any other type, each
	 * rule is tested against parsedObject, and every target key gets one result. Example: a rule
	 * with action SHOW, else action HIDE and targets ["a","b"] whose test passes yields two
	 * results, a and b, both visible. An action other than SHOW always means hidden.
	 */
	public ArrayList<ISFormFieldRuleResultDataModel> generateFieldRulesResult()
	{
		// initialize returned array
		ArrayList<ISFormFieldRuleResultDataModel> arrayResultModels = new ArrayList<>();

		// check if the filed is sub form
		if (this.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.SUBFORM)
		{
			ISSubFormDataModel modelSubForm = this.modelSubFormTemplate;
			if(modelSubForm == null)
			{
				return arrayResultModels;
			}

			// loop in sections
			for (ISFormSectionDataModel modelSection : modelSubForm.arraySections)
			{
				// loop in fields
				for (ISFormFieldDataModel modelField : modelSection.arrayFields)
				{
					ArrayList<ISFormFieldRuleResultDataModel> arrayResultsForField = modelField.generateFieldRulesResult();

					arrayResultModels.addAll(arrayResultsForField);
				}	// END: Loop in fields array
			}	// END: Loop in sections arrays
		}
		else // regular form field
		{
			for (ISFormFieldRuleDataModel modelFormRule : arrayFieldRules)
			{
				// test field value against rule criterion
				boolean valueTestResult = modelFormRule.testValue(this.parsedObject);

				// get field test result
				boolean targetFieldVisibility;
				if (valueTestResult)
				{
					targetFieldVisibility = modelFormRule.enumAction == ISUtilsGeneral.ISEnumFormFieldRuleAction.SHOW;
				}
				else
				{
					targetFieldVisibility = modelFormRule.enumElseAction == ISUtilsGeneral.ISEnumFormFieldRuleAction.SHOW;
				}

				// get target field key
				for (String szTargetFieldKey : modelFormRule.arrayTargetKeys)
				{
					ISFormFieldRuleResultDataModel modelResult = new ISFormFieldRuleResultDataModel();
					modelResult.szFieldKey = szTargetFieldKey;
					modelResult.isVisible = targetFieldVisibility;
					
					// add rule result to array
					arrayResultModels.add(modelResult);
				}	// END: Loop in targetey field key array
			}	// END: Loop in form rules
		}

		return arrayResultModels;
	}

	/**
	 * Clones the template, sets the title, and stores a new list with the clone appended, so a
	 * list reference obtained earlier does not see the addition; returns the clone for the caller
	 * to fill. A non-null parsedObject must already be a list of sub forms.
	 */
	public ISSubFormDataModel addNewInstanceForSubForm(String subFormTitle)
	{
		ISSubFormDataModel modelNewSubForm = this.modelSubFormTemplate.cloneModel();	// create new subform model
		modelNewSubForm.setFormTitle(subFormTitle);

		if (this.parsedObject != null)
		{
			ArrayList<ISSubFormDataModel> arraySubForms = (ArrayList<ISSubFormDataModel>) this.parsedObject;
			
			ArrayList<ISSubFormDataModel> copyArray = new ArrayList<>(arraySubForms);
			copyArray.add(modelNewSubForm);
			this.parsedObject = copyArray;
		}
		else
		{
			ArrayList<ISSubFormDataModel> arraySubFormsNew = new ArrayList<>();

			arraySubFormsNew.add(modelNewSubForm);
			this.parsedObject = arraySubFormsNew;
		}

		return modelNewSubForm;
	}
	/**
	 * Removes in place from the current list; a null parsedObject or an index at or beyond the
	 * size does nothing.
	 */
	public void deleteSubFormAtIndex(int index)
	{
		if (this.parsedObject != null)
		{
			ArrayList<ISSubFormDataModel> arraySubForms = (ArrayList<ISSubFormDataModel>) this.parsedObject;
			if( index < arraySubForms.size())
			{
				arraySubForms.remove(index);
				this.parsedObject = arraySubForms;
			}
		}
	}
	/**
	 * An index equal to the size appends and returns a new untitled instance, a smaller index
	 * returns the existing one, and a larger one returns null. Example: with 2 instances, index 2
	 * creates a third, index 5 gives null. With no list yet, any index creates the first instance.
	 */
	public ISSubFormDataModel getSubFormDataModelAtIndex(int index)
	{
		if (this.parsedObject != null)
		{
			ArrayList<ISSubFormDataModel> arraySubForms = (ArrayList<ISSubFormDataModel>) this.parsedObject;
			if(arraySubForms.size() == index)
			{
				return addNewInstanceForSubForm("");
			}
			else if(arraySubForms.size() > index)
			{
				return arraySubForms.get(index);
			}
			return null;
		}
		else
			return addNewInstanceForSubForm("");
	}
}
