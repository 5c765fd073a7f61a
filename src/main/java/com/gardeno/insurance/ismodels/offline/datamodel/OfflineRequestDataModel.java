/*
 * Describes a network request held for later: its method, URL, parameters, auth option and status.
 * Every new instance gets a generated id and starts in the NEW status, and isActive stays true
 * only while the status is still NEW. RealmOfflineRequestDataModel converts instances to and from
 * their stored form.
 */
package com.gardeno.insurance.ismodels.offline.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;

import org.json.JSONObject;

public class OfflineRequestDataModel {

	//region properties
	public String id = "";
	public ISUtilsGeneral.ISEnumNetworkRequestMethodType enumMethod = ISUtilsGeneral.ISEnumNetworkRequestMethodType.GET;
	public String szUrlString = "";
	public JSONObject dictParams = new JSONObject();
	public int nAuthOption = 0;
	public ISUtilsGeneral.ISEnumOfflineRequestStatus enumStatus = ISUtilsGeneral.ISEnumOfflineRequestStatus.NEW;
	//endregion

	//region properties accessors
	public boolean isActive(){

		return (enumStatus == ISUtilsGeneral.ISEnumOfflineRequestStatus.NEW);
	}
	//endregion

	//region Initialization
	private void initialize(){

		// Every construction generates a new id, including the empty instance that
		// RealmOfflineRequestDataModel creates before it copies the stored id over it.
		this.id = ISUtilsString.generateObjectId();
		this.enumMethod = ISUtilsGeneral.ISEnumNetworkRequestMethodType.GET;
		this.szUrlString = "";
		this.dictParams = new JSONObject();
		this.nAuthOption = 0;
		this.enumStatus = ISUtilsGeneral.ISEnumOfflineRequestStatus.NEW;
	}
	//endregion

	//region Initialization
	public OfflineRequestDataModel() {

		initialize();
	}

	public OfflineRequestDataModel(ISUtilsGeneral.ISEnumNetworkRequestMethodType enumMethod, String szUrlString,
	                               JSONObject dictParams,
								   int nAuthOption){

		initialize();


		this.id = ISUtilsString.generateObjectId();
		this.enumMethod = enumMethod;
		this.szUrlString = szUrlString;

		// The caller's JSONObject is kept by reference, so later changes the caller makes to it
		// also show up in this request's parameters.
		this.dictParams = dictParams;

		this.nAuthOption = nAuthOption;
		this.enumStatus = ISUtilsGeneral.ISEnumOfflineRequestStatus.NEW;

	}
	//endregion
}
