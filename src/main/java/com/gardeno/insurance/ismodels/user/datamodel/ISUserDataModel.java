/*
 * Holds one user's profile fields and converts them to and from a JSONObject keyed "id", "userId",
 * "username", "name", "email", "password", "phone", "deviceToken" and "status". Every field starts
 * at an empty string and the status at ACTIVE, and deserialize resets to those defaults before
 * reading. Only keys present in the input overwrite a default. serializeForLocalStorage always
 * writes "password" as an empty string, so a round trip through it clears the password.
 */
package com.gardeno.insurance.ismodels.user.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data Model Class
 */

public class ISUserDataModel {

	public String id;
	public String userId;
	public String szUserName;
	public String szName;
	public String szEmail;
	public String szPassword;
	public String szDeviceToken;
	public String szPhone;
	public ISUtilsGeneral.ISEnumUserStatus enumStatus;


	/**
	 * Create data model for user
	 */
	public ISUserDataModel() {

		// Gives a fresh instance the same defaults that deserialize falls back on for absent keys.
		initialize();
	}

	/************************************************************************************************
	 * Helper Functions
	 ***********************************************************************************************/


	/**
	 * Helper function for initializing.
	 */
	private void initialize(){
		id = "";
		userId = "";
		szUserName = "";
		szName = "";
		szEmail = "";
		szPassword = "";
		szPhone = "";
		szDeviceToken = "";
		enumStatus = ISUtilsGeneral.ISEnumUserStatus.ACTIVE;

	}

	/**
	 * For serialization, builds a JSON object of the data model values.
	 */
	public JSONObject serializeForLocalStorage(){

		JSONObject jsonDict = new JSONObject();

		try {
			jsonDict.put("id", id);
			jsonDict.put("userId", userId);
			jsonDict.put("username", szUserName);
			jsonDict.put("name", szName);
			jsonDict.put("email", szEmail);
			jsonDict.put("password", "");
			jsonDict.put("phone", szPhone);
			jsonDict.put("deviceToken", szDeviceToken);
			jsonDict.put("status", enumStatus.toString());
		}catch (JSONException ex){
			ex.printStackTrace();
		}

		return jsonDict;
	}

	/**
	 * Deserialize string to data model values.
     * @param dictionary	The server data result which is deserialized to data model.
	 */
	public void deserialize(JSONObject dictionary){

		// Resetting first means values from an earlier call never leak into this one, and any key
		// missing from this dictionary keeps its default.
		initialize();

		// A null dictionary leaves the instance at defaults, with status ACTIVE.
		if (dictionary == null)
			return;

		// One try covers every key, so a JSONException stops reading at that key. Keys already
		// read stay set and the rest keep their defaults. Status is read before phone and
		// deviceToken, so a failure there also leaves those two empty.
		try {


			if (dictionary.has("id"))
				this.id = ISUtilsString.refineString(dictionary.getString("id"));

			if (dictionary.has("userId"))
				this.userId = ISUtilsString.refineString(dictionary.getString("userId"));

			if (dictionary.has("username"))
				this.szUserName = ISUtilsString.refineString(dictionary.getString("username"));

			if (dictionary.has("name"))
				this.szName = ISUtilsString.refineString(dictionary.getString("name"));

			if (dictionary.has("email"))
				this.szEmail = ISUtilsString.refineString(dictionary.getString("email"));

			if (dictionary.has("password"))
				this.szPassword = ISUtilsString.refineString(dictionary.getString("password"));

			if (dictionary.has("status"))
				this.enumStatus = ISUtilsGeneral.ISEnumUserStatus.fromString(ISUtilsString.refineString(dictionary.getString("status")));

			if (dictionary.has("phone"))
				this.szPhone = ISUtilsString.refineString(dictionary.getString("phone"));

			if (dictionary.has("deviceToken"))
				this.szDeviceToken = ISUtilsString.refineString(dictionary.getString("deviceToken"));


		}catch (JSONException ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Returns "" for a null or empty name rather than passing it to the helper.
	 */
	public String getInitials(){
		if (szName != null && !szName.equals("")) {
			return ISUtilsString.getInitialsFromName(szName);
		}else{
			return "";
		}
	}
}
