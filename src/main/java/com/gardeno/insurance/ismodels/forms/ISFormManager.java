/*
 * Keeps an in-memory list of form definitions and loads forms and form submissions from the
 * server, with a fallback to the Realm-backed offline store through OfflineManager. Network
 * success handlers merge parsed forms into arrayForms through addFormIfNeeded, write them to Realm
 * with the realm_ methods, and notify task observers. Most request methods read from Realm when
 * the network is unreachable. Creating or updating a submission for a task either calls the server
 * directly or queues an OfflineRequestDataModel; both paths save the submission locally, and
 * creation also attaches a submission reference to the task and saves the task.
 */
package com.gardeno.insurance.ismodels.forms;

import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumNetworkAuthOptions;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumNetworkRequestMethodType;
import com.gardeno.insurance.ismodels.ISUtilsGeneral.ISEnumOfflineRequestStatus;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISClaimDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkReachabilityManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.communications.ISUrlManager;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormDefinitionDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSubmissionDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSubmissionRefModel;
import com.gardeno.insurance.ismodels.forms.offlinedatamodel.RealmFormDefinitionDataModel;
import com.gardeno.insurance.ismodels.forms.offlinedatamodel.RealmFormSubmissionDataModel;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationWarden;
import com.gardeno.insurance.ismodels.offline.OfflineManager;
import com.gardeno.insurance.ismodels.offline.datamodel.OfflineRequestDataModel;
import com.gardeno.insurance.ismodels.organization.ISOrganizationManager;
import com.gardeno.insurance.ismodels.organization.datamodel.ISOrganizationDataModel;

import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISFormManager {

	/**
	 * Created on the first call to sharedInstance; the public constructor can still make separate
	 * instances, each with its own list.
	 */
	private static ISFormManager sharedInstance = null;

	/**
	 * Holds at most one form per id when filled through addFormIfNeeded; that method locks on this
	 * list object, while the lookup methods iterate it directly.
	 */
	public ArrayList<ISFormDefinitionDataModel> arrayForms = new ArrayList<>();

	/**
	 * Each new instance starts with an empty list via initialize.
	 */
	public ISFormManager() {
        initialize();
	}

	public static ISFormManager sharedInstance() {
		if (ISFormManager.sharedInstance == null) {
			ISFormManager.sharedInstance = new ISFormManager();
		}

		return ISFormManager.sharedInstance;
	}


	/**
	 * Replaces the list with a new empty one, so calling it again drops every form cached in
	 * memory; copies already written to Realm are untouched.
	 */
	public void initialize() {
        this.arrayForms = new ArrayList<>();
	}

	/**
	 * Inserts or replaces by id and ignores forms whose isValid is false. A matching id is
	 * replaced at the same index, so list order is kept; otherwise the form is appended. Example:
	 * list [A(id 1), B(id 2)] and a new B' with id 2 gives counter 1 on the match, set(1, B') and
	 * [A, B'].
	 */
	public void addFormIfNeeded(ISFormDefinitionDataModel newForm) {
		if (!newForm.isValid()) {
			return;
		}
		// Check for dupes
		synchronized (this.arrayForms) {

			// The for-each loop gives no index, so counter tracks the position needed by set.
			int counter = 0;
			for (ISFormDefinitionDataModel formDataModel : this.arrayForms) {
				// Every stored form must have a non-null id, or this comparison throws.
				if (formDataModel.id.equals(newForm.id)) {
					this.arrayForms.set(counter, newForm);
					return;
				}
				counter++;
			}
			this.arrayForms.add(newForm);
		}
	}


	/**
	 * Returns the first form in list order whose organizationId matches, or null when none
	 * matches. New ids are appended and replacements keep their index, so this is the
	 * earliest-inserted form still held for that organization.
	 */
	public ISFormDefinitionDataModel getPrimaryFormOrganization(String organizationId) {
		for (ISFormDefinitionDataModel formDataModel : this.arrayForms) {
			if (formDataModel.organizationId.equals(organizationId)) {
				return formDataModel;
			}
		}
		return null;
	}

	/**
	 * Linear search by id, returning null when absent; requestGetFormById uses it as its in-memory
	 * cache check.
	 */
	public ISFormDefinitionDataModel getFormById(String formId) {
		for (ISFormDefinitionDataModel formDataModel : this.arrayForms) {
			if (formDataModel.id.equals(formId)) {
				return formDataModel;
			}
		}
		return null;
	}


	// Request Section
	public void requestGetAllForms() {
		// When offline this returns without doing anything: no Realm fallback and no callback.
		// Otherwise it sends one GET per organization in ISOrganizationManager's list, and each
		// response is handled on its own.
		if (!ISNetworkReachabilityManager.sharedInstance().isReachable()) {
			return;
		}

		ArrayList<ISOrganizationDataModel> arrayOrganizations = ISOrganizationManager.sharedInstance().arrayOrganizations;
		if (!arrayOrganizations.isEmpty()) {
			for (int counter = 0; counter < arrayOrganizations.size(); counter++) {
				ISNetworkManager.GET(ISUrlManager.getEndpointForGetForms(arrayOrganizations.get(counter).id), new JSONObject(),
						ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(),
						new ISNetworkManagerResponse() {
							@Override
							public void onComplete(ISNetworkResponseDataModel responseModel) {

								if (responseModel.isSuccess()) {
									// A missing or null "data" key still counts as success.
									// Nothing is merged, but the Realm save and the notification
									// below still run.
									if (responseModel.payload.has("data") && !responseModel.payload.isNull("data")) {
										try {
											JSONArray jsonArrayData = responseModel.payload.getJSONArray("data");

											for (int counter = 0; counter < jsonArrayData.length(); counter++) {
												JSONObject jsonObjectFormDefinition = jsonArrayData.getJSONObject(counter);
												ISFormDefinitionDataModel newFormDataModel = new ISFormDefinitionDataModel();
												newFormDataModel.deserialize(jsonObjectFormDefinition);
												ISFormManager.this.addFormIfNeeded(newFormDataModel);
											}
										} catch (JSONException e) {
											// A JSONException stops parsing the rest of the array.
											// Forms merged before the failure stay in memory and
											// are still saved.
											e.printStackTrace();
										}
									}

									// save to realm
									ISFormManager.this.realm_saveAllForms();

									// Notify the rest of the App
									ISNotificationWarden.getInstance().notifyTaskObservers();
								}
							}

							// Errors from the per-organization requests are ignored, so a failed
							// organization leaves its forms as they were.
							@Override
							public void onError(ISNetworkResponseDataModel responseDataModel) {

							}
						});
			}
		}
	}

	/**
	 * Offline, this answers from Realm via realm_requestGetForms, which calls the callback
	 * directly, so callback must be non-null on that path. Online, the callback may be null.
	 */
	public void requestGetForms(String organizationId, final ISNetworkManagerResponse callback) {

		if (!ISNetworkReachabilityManager.sharedInstance().isReachable()) {
			realm_requestGetForms(organizationId, callback);
			return;
		}

		ISNetworkManager.GET(ISUrlManager.getEndpointForGetForms(organizationId), new JSONObject(), ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
			@Override
			public void onComplete(ISNetworkResponseDataModel responseModel) {

				if (responseModel.isSuccess()) {
					if (responseModel.payload.has("data") && !responseModel.payload.isNull("data")) {
						try {
							JSONArray jsonArrayData = responseModel.payload.getJSONArray("data");
							for (int counter = 0; counter < jsonArrayData.length(); counter++) {
								JSONObject jsonObjectFormDefinition = jsonArrayData.getJSONObject(counter);
								ISFormDefinitionDataModel newFormDataModel = new ISFormDefinitionDataModel();
								newFormDataModel.deserialize(jsonObjectFormDefinition);

								// Check for dupes
								ISFormManager.this.addFormIfNeeded(newFormDataModel);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// save to realm
					ISFormManager.this.realm_saveAllForms();

					// Notify the rest of the App
					ISNotificationWarden.getInstance().notifyTaskObservers();
				}

				// The callback gets the raw response whether or not it succeeded. parsedObject is
				// not set here, so callers read the merged forms from arrayForms.
				if (callback != null) {
					callback.onComplete(responseModel);
				}
			}

			@Override
			public void onError(ISNetworkResponseDataModel responseDataModel) {
				if (callback != null) {
					callback.onError(responseDataModel);
				}
			}
		});
	}


	/**
	 * Lookup order: memory (skipped when forceLoad is true), then Realm when unreachable, then the
	 * network. The memory hit and the offline path call the callback without a null check, so
	 * callback must be non-null unless the request goes out.
	 */
	public void requestGetFormById(String organizationId, String formId, boolean forceLoad, final ISNetworkManagerResponse callback) {

		if (!forceLoad) {
			// Check if we have it already in memory
			ISFormDefinitionDataModel formDataModel = this.getFormById(formId);
			if (formDataModel != null) {
				ISNetworkResponseDataModel successResponse = ISNetworkResponseDataModel.instanceForSuccess();
				successResponse.parsedObject = formDataModel;
				// An in-memory hit answers synchronously, before this method returns.
				callback.onComplete(successResponse);
				return;
			}
		}


		if (!ISNetworkReachabilityManager.sharedInstance().isReachable()) {
			realm_requestGetFormById(formId, callback);
			return;
		}


		ISNetworkManager.GET(ISUrlManager.getEndpointForGetFormById(organizationId, formId), new JSONObject(), ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
			@Override
			public void onComplete(ISNetworkResponseDataModel responseModel) {

				// Here the whole payload is one form definition, unlike the list endpoint's "data"
				// array. Only this form is written to Realm, not the whole list.
				if (responseModel.isSuccess()) {
					ISFormDefinitionDataModel formDataModel = new ISFormDefinitionDataModel();
					formDataModel.deserialize(responseModel.payload);
					// Check for dupes
					ISFormManager.this.addFormIfNeeded(formDataModel);
					// Set parsed object
					responseModel.parsedObject = formDataModel;

					// save to realm
					ISFormManager.this.realm_saveForm(formDataModel);

					// Notify the rest of the App
					ISNotificationWarden.getInstance().notifyTaskObservers();
				}

				if (callback != null) {
					callback.onComplete(responseModel);
				}
			}

			@Override
			public void onError(ISNetworkResponseDataModel responseDataModel) {
				if (callback != null) {
					callback.onError(responseDataModel);
				}
			}
		});
	}

	/**
	 * Submissions have no in-memory cache. Offline this reads Realm; online, a successful response
	 * is deserialized and saved to Realm so a later offline read can find it. Every path calls
	 * callback without a null check.
	 */
	public void requestGetFormSubmissionById(String organizationId, String submissionId, final ISNetworkManagerResponse callback) {

		if (!ISNetworkReachabilityManager.sharedInstance().isReachable()) {
			realm_requestGetFormSubmissionById(submissionId, callback);
			return;
		}

		ISNetworkManager.GET(ISUrlManager.getEndpointForGetFormSubmissionById(organizationId, submissionId), new JSONObject(), ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
			@Override
			public void onComplete(ISNetworkResponseDataModel responseModel) {

				if (responseModel.isSuccess()) {
					ISFormSubmissionDataModel dataModel = new ISFormSubmissionDataModel();
					dataModel.deserialize(responseModel.payload);
					responseModel.parsedObject = dataModel;

					ISFormManager.this.realm_saveFormSubmission(dataModel);
				}

				callback.onComplete(responseModel);
			}

			@Override
			public void onError(ISNetworkResponseDataModel responseDataModel) {
				callback.onError(responseDataModel);
			}
		});
	}

    /**
     * Resolves the task through ISClaimManager and dereferences it without a check, so taskId must
     * name a known task. It then validates the claim and the ids, picks the organization, and
     * either POSTs now or queues the request for later.
     */
    public void requestCreateFormSubmissionForTask(final ISFormSubmissionDataModel submission, String taskId, final ISNetworkManagerResponse callback) {

        final ISTaskDataModel task = ISClaimManager.sharedInstance().getTaskById(taskId);
        ISClaimDataModel claim = task.getClaimDataModel();

        if (claim == null) {

            ISNetworkResponseDataModel responseDataModel = ISNetworkResponseDataModel.instanceForFailure("Nothing claim data");
            if (callback != null) {
                callback.onError(responseDataModel);
            }
            return;
        }

        // Any null or empty organizationId, claim id or task id ends the call with an error, and
        // nothing is sent or saved.
        if (claim.organizationId == null || claim.organizationId.isEmpty() ||
                claim.id == null || claim.id.isEmpty() ||
                task.id == null || task.id.isEmpty()) {

            ISNetworkResponseDataModel responseDataModel = ISNetworkResponseDataModel.instanceForFailure("Can't get organizationId | claimId | taskId");
            if (callback != null) {
                callback.onError(responseDataModel);
            }
            return;
        }

        String organizationId = claim.organizationId;
        String claimId = claim.id;

        // A non-empty organization id on the task overrides the claim's. task.modelOrganization
        // must be non-null for this check.
        if (task.modelOrganization.id != null && !task.modelOrganization.id.isEmpty()) {
            organizationId = task.modelOrganization.id;
        }

        // The endpoint uses the taskId parameter, not task.id.
        String endpoint = ISUrlManager.getEndpointForCreateFormSubmission(organizationId, taskId);
        JSONObject jsonObjectSubmission = submission.serialize();

		// A direct POST happens only when offline-first mode is off and the network is reachable.
		// With offline-first on, the submission is always queued, even when online.
		if (!ISNetworkReachabilityManager.sharedInstance().bOfflineFirst && ISNetworkReachabilityManager.sharedInstance().isReachable()) {
			ISNetworkManager.POST(endpoint, jsonObjectSubmission, ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
				@Override
				public void onComplete(ISNetworkResponseDataModel responseModel) {

					if (responseModel.isSuccess()) {
						ISFormSubmissionDataModel formSubmission = new ISFormSubmissionDataModel();
						formSubmission.deserialize(responseModel.payload);
						responseModel.parsedObject = formSubmission;
						// The Realm copy and the task reference use the id from the server
						// response, not any id the passed-in submission had.
						ISFormManager.this.realm_saveFormSubmission(formSubmission);
						// add reference to the task
						ISFormSubmissionRefModel submissionRef = new ISFormSubmissionRefModel();
						// The id comes from the deserialized server response; the form name comes
						// from the submission that was passed in.
						submissionRef.submissionId = formSubmission.id;
						submissionRef.szFormName = submission.modelFormData.szFormName;

						task.addSubmissionRefIfNeeded(submissionRef);
						// The task now carries the new reference, so it is written back to Realm.
						ISClaimManager.sharedInstance().realm_saveTask(task);

					}

					if (callback != null) {
						callback.onComplete(responseModel);
					}
				}

				@Override
				public void onError(ISNetworkResponseDataModel responseDataModel) {
					if (callback != null) {
						callback.onError(responseDataModel);
					}
				}
			});
		} else {

			// The offline request's own id also becomes the submission id. It is written into both
			// the model and the serialized JSON, so the queued body, the Realm copy and the task
			// reference all share one id.
			OfflineRequestDataModel offlineRequestDataModel = new OfflineRequestDataModel();

			// Inject ID into jsonObject before saving it as offline data
			submission.id = offlineRequestDataModel.id;
			try {
                jsonObjectSubmission.put("id", offlineRequestDataModel.id);
			} catch (JSONException e) {
				// If put fails, the queued JSON lacks the id even though submission.id was already
				// set.
				e.printStackTrace();
			}

			// The queued request uses the update URL built with that id but keeps the POST method,
			// unlike the immediate path, which uses the create endpoint.
			offlineRequestDataModel.szUrlString = ISUrlManager.getEndpointForUpdateFormSubmission(organizationId, taskId, offlineRequestDataModel.id);
			offlineRequestDataModel.enumMethod = ISEnumNetworkRequestMethodType.POST;
            offlineRequestDataModel.dictParams = jsonObjectSubmission;
			offlineRequestDataModel.enumStatus = ISEnumOfflineRequestStatus.NEW;
			offlineRequestDataModel.nAuthOption = ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue();

			OfflineManager.sharedInstance().addRequestToQueue(offlineRequestDataModel);

			// Also save the submission locally
			this.realm_saveFormSubmission(submission);

			ISFormSubmissionRefModel submissionRef = new ISFormSubmissionRefModel();
			submissionRef.submissionId = submission.id;
			submissionRef.szFormName = submission.modelFormData.szFormName;

			task.addSubmissionRefIfNeeded(submissionRef);
			ISClaimManager.sharedInstance().realm_saveTask(task);

			// The callback gets success right away with the local submission as parsedObject,
			// before any contact with the server.
			ISNetworkResponseDataModel responseModel = ISNetworkResponseDataModel.instanceForSuccess();
			responseModel.parsedObject = submission;

			if (callback != null) {
				callback.onComplete(responseModel);
			}
		}
	}


    /**
     * Uses the same task, claim and organization checks as creation, but callback is required
     * non-null on every path. Only reachability is checked here; bOfflineFirst is not consulted.
     */
    public void requestUpdateFormSubmissionForTask(final ISFormSubmissionDataModel submission, String taskId, final ISNetworkManagerResponse callback) {

        final ISTaskDataModel task = ISClaimManager.sharedInstance().getTaskById(taskId);

        ISClaimDataModel claim = task.getClaimDataModel();
        if (claim == null) {
            ISNetworkResponseDataModel responseDataModel = ISNetworkResponseDataModel.instanceForFailure("Nothing claim data");
            callback.onError(responseDataModel);
            return;
        }

        if (claim.organizationId == null || claim.organizationId.isEmpty() ||
                claim.id == null || claim.id.isEmpty() ||
                task.id  == null || task.id.isEmpty()) {
            ISNetworkResponseDataModel responseDataModel = ISNetworkResponseDataModel.instanceForFailure("Can't get organizationId | claimId | taskId");
            callback.onError(responseDataModel);
            return;
        }

        String organizationId = claim.organizationId;
        String claimId = claim.id;


        // if has organizationID override
        if (task.modelOrganization.id != null && !task.modelOrganization.id.isEmpty()) {
            // As in creation, a non-empty organization id on the task overrides the claim's.
            organizationId = task.modelOrganization.id;
        }

        // Build the url
        String endpoint = ISUrlManager.getEndpointForUpdateFormSubmission(organizationId, taskId, submission.id);

        // dictionary
        JSONObject jsonObjectSubmission = submission.serialize();

        // Offline, a PUT to the same endpoint is queued, the submission is saved locally, and the
        // callback gets a success without a parsedObject.
        if (!ISNetworkReachabilityManager.sharedInstance().isReachable()) {
            OfflineRequestDataModel offlineRequestDataModel = new OfflineRequestDataModel();

            offlineRequestDataModel.enumMethod = ISEnumNetworkRequestMethodType.PUT;
            offlineRequestDataModel.szUrlString = endpoint;
            offlineRequestDataModel.dictParams = jsonObjectSubmission;
            offlineRequestDataModel.enumStatus = ISEnumOfflineRequestStatus.NEW;
            offlineRequestDataModel.nAuthOption = ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue();

            OfflineManager.sharedInstance().addRequestToQueue(offlineRequestDataModel);

            // Also save the submission locally
            this.realm_saveFormSubmission(submission);
            callback.onComplete(ISNetworkResponseDataModel.instanceForSuccess());
            return;
        }

        // The endpoint embeds submission.id, so the submission must already have an id from
        // creation, either the server's or the offline request's.
        ISNetworkManager.PUT(endpoint, jsonObjectSubmission, ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                // The local copy is saved on success and on error alike, so Realm holds the edited
                // submission even when the server rejects it.
                ISFormManager.this.realm_saveFormSubmission(submission);
                callback.onComplete(responseModel);
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                ISFormManager.this.realm_saveFormSubmission(submission);
                callback.onError(responseDataModel);
            }
        });
    }

	// Realm Section


	public void realm_saveAllForms() {
		// Builds a Realm object for each in-memory form, holding its id, organizationId and
		// offline serialization, and writes them all in one OfflineManager.write call.
		ArrayList<RealmModel> arrayRealObjects = new ArrayList<>();
		for (int counter = 0; counter < this.arrayForms.size(); counter++) {
			ISFormDefinitionDataModel form = this.arrayForms.get(counter);
			RealmFormDefinitionDataModel realmForm = new RealmFormDefinitionDataModel(form.id, form.organizationId, form.serializeForOffline());
			arrayRealObjects.add(realmForm);
		}
		OfflineManager.sharedInstance().write(arrayRealObjects);

	}

	public void realm_saveForm(ISFormDefinitionDataModel form) {
		// Writes only this form; the other forms already stored are left as they are.
		RealmFormDefinitionDataModel realmForm = new RealmFormDefinitionDataModel(form.id, form.organizationId, form.serializeForOffline());
		OfflineManager.sharedInstance().write(realmForm);
	}

	public void realm_saveFormSubmission(ISFormSubmissionDataModel submission) {
		// Stored under submission.id, which realm_requestGetFormSubmissionById later reads back.
		RealmFormSubmissionDataModel realmFormSubmission = new RealmFormSubmissionDataModel(submission.id, submission.serializeForOffline());
		OfflineManager.sharedInstance().write(realmFormSubmission);
	}


	// Fetch request
	public void realm_requestGetForms(String organizationId, final ISNetworkManagerResponse callback) {
		// Filters stored forms on the "organizationId" field and merges each match into memory.
		// The callback always gets success, even with zero matches, and parsedObject stays unset.
		RealmResults<RealmFormDefinitionDataModel> realmResultFoms = OfflineManager.sharedInstance().readObjects(RealmFormDefinitionDataModel.class).where().equalTo("organizationId", organizationId).findAll();

		for (int counter = 0; counter < realmResultFoms.size(); counter++) {
			ISFormDefinitionDataModel form = realmResultFoms.get(counter).serializeToDataModel();
			this.addFormIfNeeded(form);
		}
		callback.onComplete(ISNetworkResponseDataModel.instanceForSuccess());
	}

	public void realm_requestGetFormById(String formId, final ISNetworkManagerResponse callback) {
		// Looks up by formId. A found form is merged into memory, so a later getFormById finds it
		// without reading Realm.
		RealmFormDefinitionDataModel realmForm = OfflineManager.sharedInstance().readObject(RealmFormDefinitionDataModel.class, formId);

		if (realmForm != null) {
			ISFormDefinitionDataModel form = realmForm.serializeToDataModel();
			this.addFormIfNeeded(form);

			ISNetworkResponseDataModel successResponse = ISNetworkResponseDataModel.instanceForSuccess();
			successResponse.parsedObject = form;

			callback.onComplete(successResponse);
		} else {
			// A form absent from Realm gives an error with an empty message.
			callback.onError(ISNetworkResponseDataModel.instanceForFailure(""));
		}

	}

	public void realm_requestGetFormSubmissionById(String submissionId, final ISNetworkManagerResponse callback) {
		// Submissions read from Realm are returned through parsedObject but are not cached in
		// memory.
		RealmFormSubmissionDataModel realmFormSubmission = OfflineManager.sharedInstance().readObject(RealmFormSubmissionDataModel.class, submissionId);

		if (realmFormSubmission != null) {
			ISFormSubmissionDataModel submission = realmFormSubmission.serializeToDataModel();
			ISNetworkResponseDataModel successResponse = ISNetworkResponseDataModel.instanceForSuccess();
			successResponse.parsedObject = submission;
			callback.onComplete(successResponse);
		} else {
			callback.onError(ISNetworkResponseDataModel.instanceForFailure(""));
		}
	}



}
