/*
 * Holds the signed-in user's claim tasks in memory and sends changes to them to the server.
 * requestGetTasks fills the cache from a GET, or from the Realm copy when the network is
 * unreachable, and the filter and sort methods then read that cache. Most update methods check the
 * task's claim and ids, prefer the task's organization over the claim's, and build an endpoint
 * with ISUrlManager. They then either call ISNetworkManager or, when offline-first is on or the
 * network is unreachable, queue an OfflineRequestDataModel with OfflineManager and change the task
 * locally. Changed tasks are written through realm_saveTask, and observers are told through
 * ISNotificationWarden. Callers reach the shared manager through sharedInstance().
 */
package com.gardeno.insurance.ismodels.claim;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.claim.datamodel.ISClaimDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISMediaDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISNoteDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskFilterOptionDataModel;
import com.gardeno.insurance.ismodels.claim.offlinedatamodel.RealmTaskDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkReachabilityManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.communications.ISUrlManager;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationWarden;
import com.gardeno.insurance.ismodels.offline.OfflineManager;
import com.gardeno.insurance.ismodels.offline.datamodel.OfflineRequestDataModel;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.tools.locationutil.LocationManagerService;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISClaimManager {
    /**
     * Created on the first sharedInstance() call and returned by every later call; the public
     * constructor still allows separate instances, each with its own cache.
     */
    private static ISClaimManager sharedInstance;

    /**
     * In-memory cache of tasks, kept to one entry per id when filled through addTaskIfNeeded.
     * Being copy-on-write, each for-each loop over it walks a snapshot, so an add or set made
     * during a loop is not seen by that loop. invalidateAllTasks swaps in a new list rather than
     * clearing this one.
     */
    public CopyOnWriteArrayList<ISTaskDataModel> arrayTasks;

    /**
     * Filter owned by the manager and reset by initialize(). getTaskByFilterOptions takes its
     * filter as a parameter that shadows this field, so that method reads only what the caller
     * passes in.
     */
    public ISTaskFilterOptionDataModel modelFilter;

    public ISClaimManager() {
        // Each instance starts with an empty cache and a default filter.
        this.initialize();
    }

    public static ISClaimManager sharedInstance() {
        if (ISClaimManager.sharedInstance == null) {
            ISClaimManager.sharedInstance = new ISClaimManager();
        }

        // Every call after the first returns the same instance, so its cache is shared by all
        // callers.
        return ISClaimManager.sharedInstance;
    }

    public void initialize() {
        // Resets the cache and filter to new objects; unlike invalidateAllTasks, this does not
        // invalidate the tasks held by the old list.
        this.arrayTasks = new CopyOnWriteArrayList<>();
        this.modelFilter = new ISTaskFilterOptionDataModel();
    }

    /**
     * Upserts by id. A task whose isValid() is false is dropped. Otherwise it replaces the cached
     * task with the same id at that task's position, or it is appended. Example: with cache [A id
     * 1, B id 2], adding B' with id 2 gives [A, B'] and invalidates B.
     */
    public void addTaskIfNeeded(ISTaskDataModel modelTask) {
        if (!modelTask.isValid()) {
            return;
        }

        boolean bFound     = false;
        for (int i = 0; i < this.arrayTasks.size(); i ++) {
            ISTaskDataModel model = arrayTasks.get(i);
            if (model.id.equals(modelTask.id)) {
                this.arrayTasks.set(i, modelTask);
                // The old model is invalidated only after it has left the list, so the slot never
                // holds an invalidated task.
                model.invalidate();
                bFound = true;
                break;
            }
        }

        if (!bFound) {
            // No task with this id was cached, so the new task goes to the end and the existing
            // order is kept.
            arrayTasks.add(modelTask);
        }
    }

    /**
     * Linear search by id that returns the first match. It returns null when nothing matches,
     * including for a null strId, since equals on a non-null id returns false; each cached id must
     * be non-null.
     */
    public ISTaskDataModel getTaskById(String strId) {
        for (ISTaskDataModel modelTask : arrayTasks) {
            if (modelTask.id.equals(strId)) {
                return modelTask;
            }
        }

        return null;
    }

    /**
     * Invalidates each cached task and then points arrayTasks at a new empty list. Code still
     * holding the old list keeps seeing the invalidated tasks, while arrayTasks stays empty until
     * it is refilled.
     */
    public void invalidateAllTasks() {
        for (ISTaskDataModel model : this.arrayTasks) {
            model.invalidate();
        }

        this.arrayTasks = new CopyOnWriteArrayList<>();
    }

    /**
     * Returns, in cache order, the tasks whose status matches any entry of arrayStatus; an empty
     * array yields an empty list. The result is a new list holding the same task objects, so
     * adding to or removing from it leaves the cache unchanged.
     */
    public ArrayList<ISTaskDataModel> getTasksByStatus(ISUtilsGeneral.ISEnumTaskStatus[] arrayStatus) {
        ArrayList<ISTaskDataModel> arrayResult = new ArrayList<>();

        for (ISTaskDataModel modelTask : this.arrayTasks) {
            boolean bFound = false;
            for (ISUtilsGeneral.ISEnumTaskStatus status: arrayStatus) {
                if (modelTask.enumStatus == status) {
                    bFound = true;
                    break;
                }
            }

            // A task is added once even if its status appears several times in arrayStatus,
            // because the inner loop stops at the first hit.
            if (bFound) {
                arrayResult.add(modelTask);
            }
        }

        return arrayResult;
    }

    /**
     * Same status filter as getTasksByStatus, run over arrayTasksOriginal when it is non-null and
     * over the cache when it is null, keeping input order. Example: input [T1 ARRIVED, T2
     * DECLINED, T3 ARRIVED] with {ARRIVED} gives [T1, T3].
     */
    public ArrayList<ISTaskDataModel> filterTaskFrom(ArrayList<ISTaskDataModel> arrayTasksOriginal,
                                                     ISUtilsGeneral.ISEnumTaskStatus[] arrayStatus) {
        ArrayList<ISTaskDataModel> arrayInput  = new ArrayList<>();
        ArrayList<ISTaskDataModel> arrayResult = new ArrayList<>();

        synchronized (arrayTasks) {
            // The cache is always copied first; a caller-supplied list then discards that copy and
            // takes its place, so the filter below reads only arrayInput.
            for (ISTaskDataModel modelTask: arrayTasks) {
                arrayInput.add(modelTask);
            }

            if (arrayTasksOriginal != null) {
                arrayInput.clear();

                for (ISTaskDataModel modelTask: arrayTasksOriginal) {
                    arrayInput.add(modelTask);
                }
            }

            // Filter for arrayStatus;
            for (ISTaskDataModel modelTask: arrayInput) {
                boolean bFound = false;
                for (ISUtilsGeneral.ISEnumTaskStatus status: arrayStatus) {
                    if (modelTask.enumStatus == status) {
                        bFound = true;
                        break;
                    }
                }

                if (bFound) {
                    // Tasks whose status is not listed are simply left out; nothing is removed
                    // from the input list.
                    arrayResult.add(modelTask);
                }
            }
        }

        return arrayResult;
    }

    /**
     * Keeps the cached tasks that pass every criterion set in modelFilter, then sorts them by
     * enumSortBy. A null filter returns an unsorted copy of the whole cache.
     */
    public ArrayList<ISTaskDataModel> getTaskByFilterOptions(ISTaskFilterOptionDataModel modelFilter) {
        if (modelFilter == null) {
            return new ArrayList<>(this.arrayTasks);
        }

        ArrayList<ISTaskDataModel> arrayResult = new ArrayList<>();

        synchronized (arrayTasks) {
            for (ISTaskDataModel modelTask: this.arrayTasks) {
                // May be null. The claim-number and organization checks let a claimless task
                // through, while a set type filter drops it.
                ISClaimDataModel modelClaim = modelTask.getClaimDataModel();

                // Check claim number.
                if (!modelFilter.szClaimNumber.isEmpty()) {
                    // Case-insensitive substring match: a filter of "ab1" keeps a claim numbered
                    // "XAB12". An empty filter string skips this check.
                    String szClaimNumber = modelFilter.szClaimNumber.toLowerCase();
                    if (modelClaim == null || modelClaim.szClaimNumber.toLowerCase().contains(szClaimNumber)) {
                        // OK. Keep checking...
                    } else {
                        continue;
                    }
                }

                // Check organization Id
                if (modelFilter.organizationId != null) {
                    // A null organizationId in the filter means no organization check. A claim
                    // whose organizationId differs is dropped, and that id must be non-null.
                    if (modelClaim != null && !modelClaim.organizationId.equals(modelFilter.organizationId)) {
                        continue;
                    }
                }

                // Check status
                if (modelFilter.enumStatus != ISUtilsGeneral.ISEnumTaskStatus.NONE &&
                        modelFilter.enumStatus != modelTask.enumStatus) {
                    // NONE in the filter turns this check off; any other value must equal the
                    // task's status exactly.
                    continue;
                }

                // Check date
                if (modelFilter.date != null) {
                    // A task with no scheduled start never passes a date filter; whether two dates
                    // count as the same is left to ISUtilsDate.isSameDate.
                    if (modelTask.dateScheduledStart == null ||
                            !ISUtilsDate.isSameDate(modelFilter.date, modelTask.dateScheduledStart)) {
                        continue;
                    }
                }

                // NONE turns the type check off. Otherwise the claim's arrayTypes must contain the
                // filter type, and a task without a claim is dropped.
                if (modelFilter.enumType != ISUtilsGeneral.ISEnumClaimType.NONE) {
                    if (modelClaim == null) {
                        continue;
                    }

                    boolean bFound = false;
                    for (ISUtilsGeneral.ISEnumClaimType enumType: modelClaim.arrayTypes) {
                        if (enumType == modelFilter.enumType) {
                            bFound = true;
                            break;
                        }
                    }

                    if (!bFound) {
                        continue;
                    }
                }

                // Reached only when every check above passed, so this order is the cache order
                // minus the rejected tasks.
                arrayResult.add(modelTask);
            }
        }

        // The sort runs on the result copy after the synchronized block ends. A sort value other
        // than DATE, STATUS or TYPE leaves the cache order.
        if (modelFilter.enumSortBy == ISUtilsGeneral.ISEnumTaskSortBy.DATE) {
            Collections.sort(arrayResult, new Comparator<ISTaskDataModel>() {
                @Override
                public int compare(ISTaskDataModel modelTask1, ISTaskDataModel modelTask2) {
                    Date dateScheduledStart1 = modelTask1.dateScheduledStart;
                    Date dateScheduledStart2 = modelTask2.dateScheduledStart;
                    // Newest scheduled start first, and tasks without one last. Starts at 9:00 and
                    // 11:00 plus one missing start sort as 11:00, 9:00, then the missing one.
                    if (dateScheduledStart1 == null && dateScheduledStart2 == null) {
                        return 0;
                    }

                    if (dateScheduledStart1 == null) {
                        return 1;
                    }

                    if (dateScheduledStart2 == null) {
                        return -1;
                    }

                    // Arguments are swapped so that later dates come first.
                    return dateScheduledStart2.compareTo(dateScheduledStart1);
                }
            });
        } else if (modelFilter.enumSortBy == ISUtilsGeneral.ISEnumTaskSortBy.STATUS) {
            Collections.sort(arrayResult, new Comparator<ISTaskDataModel>() {
                @Override
                public int compare(ISTaskDataModel modelTask1, ISTaskDataModel modelTask2) {
                    // Ascending by the integer from toInt(). Collections.sort is stable, so tasks
                    // with equal status keep their filtered order.
                    return modelTask1.enumStatus.toInt() - modelTask2.enumStatus.toInt();
                }
            });
        } else if (modelFilter.enumSortBy == ISUtilsGeneral.ISEnumTaskSortBy.TYPE) {
            Collections.sort(arrayResult, new Comparator<ISTaskDataModel>() {
                @Override
                public int compare(ISTaskDataModel modelTask1, ISTaskDataModel modelTask2) {
                    // Tasks without a claim sort after those that have one.
                    if (modelTask1.getClaimDataModel() == null) {
                        return 1;
                    }

                    if (modelTask2.getClaimDataModel() == null) {
                        return -1;
                    }

                    // Each claim is ranked by its smallest type value, and a claim with no types
                    // keeps Integer.MAX_VALUE as its rank. Example: types with values {3, 1} rank
                    // as 1 and come before a claim whose only type has value 2.
                    int nMinValue1 = Integer.MAX_VALUE;
                    int nMinValue2 = Integer.MAX_VALUE;

                    for (ISUtilsGeneral.ISEnumClaimType claimType: modelTask1.getClaimDataModel().arrayTypes) {
                        nMinValue1 = Math.min(nMinValue1, claimType.toInt());
                    }

                    for (ISUtilsGeneral.ISEnumClaimType claimType: modelTask2.getClaimDataModel().arrayTypes) {
                        nMinValue2 = Math.min(nMinValue2, claimType.toInt());
                    }

                    return nMinValue1 - nMinValue2;
                }
            });
        }

        return arrayResult;
    }

    /**
     * Reports the last known device position for each cached task in EN_ROUTE, ARRIVED or DEPARTED
     * status, with one PUT per task, and discards every response.
     * LocationManagerService.currentLocation must be non-null.
     */
    public void updateLocationForEnRouteTasks() {
        LatLng currentLocation = LocationManagerService.currentLocation;
        // A value of exactly 0 on either axis is read as no fix, so nothing is sent; for example,
        // latitude 0 with longitude 12.3 is skipped.
        if (currentLocation.latitude == 0 || currentLocation.longitude == 0) {
            return;
        }

        // This local list shadows the field and is a filtered copy, so cache changes made while
        // the requests go out do not affect this loop.
        ArrayList<ISTaskDataModel> arrayTasks = this.getTasksByStatus(new ISUtilsGeneral.ISEnumTaskStatus[] {
                ISUtilsGeneral.ISEnumTaskStatus.EN_ROUTE,
                ISUtilsGeneral.ISEnumTaskStatus.ARRIVED,
                ISUtilsGeneral.ISEnumTaskStatus.DEPARTED
        });

        for (ISTaskDataModel modelTask: arrayTasks) {
            // Each request checks its own task's claim and ids; a task that fails those checks
            // gets the 400 error, which is ignored here.
            this.requestUpdateLocationForTask(modelTask, currentLocation.latitude, currentLocation.longitude, new ISNetworkManagerResponse() {
                @Override
                public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                    // OK. Fine...
                }

                @Override
                public void onError(ISNetworkResponseDataModel responseDataModel) {
                    // Ignore for now.
                }
            });
        }
    }

    /**
     * Refreshes the cache from the server, or from the Realm copy when the network is unreachable.
     * Unlike the update methods, only reachability picks the branch, not bOfflineFirst.
     * responseBlock may be null.
     */
    public void requestGetTasks(final ISNetworkManagerResponse responseBlock) {
        if (!ISUserManager.sharedInstance().isLoggedIn()) {
            ISNetworkResponseDataModel responseDataModel = new ISNetworkResponseDataModel();
            // Without a logged-in user, no request is made and the callback gets an error carrying
            // code 400.
            responseDataModel.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();
            if (responseBlock != null) {
                responseBlock.onError(responseDataModel);
            }

            return;
        }

        if (!ISNetworkReachabilityManager.sharedInstance().isReachable()) {
            // The offline path reports success even when nothing is stored, leaving the cache
            // empty.
            this.realm_requestGetTasks(responseBlock);
            return;
        }

        // The endpoint is per user, built from the current user's id, and the GET carries no
        // parameters.
        String szEndpoint = ISUrlManager.getEndpointForGetTasks(ISUserManager.sharedInstance().currentUser.id);
        JSONObject dictParams = new JSONObject();

        ISNetworkManager.GET(szEndpoint, dictParams, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                if (responseDataModel.isSuccess()) {
                    try {
                        // The cache is cleared before parsing. If reading "data" throws, the cache
                        // stays empty, Realm is not rewritten, observers are not told, and the
                        // caller still gets onComplete.
                        invalidateAllTasks();
                        JSONArray arrayData = responseDataModel.payload.getJSONArray("data");
                        for (int i = 0; i < arrayData.length(); i ++) {
                            JSONObject   dictObject = arrayData.getJSONObject(i);
                            ISTaskDataModel  model = new ISTaskDataModel();
                            model.deserialize(dictObject);
                            // Goes through addTaskIfNeeded, so invalid entries are skipped and a
                            // repeated id keeps the last one in the payload.
                            addTaskIfNeeded(model);
                        }

                        // The Realm copy is rewritten from the new cache before observers are
                        // notified.
                        realm_replaceAllTasks();
                        ISNotificationWarden.getInstance().notifyTaskObservers();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Called for any response that reaches onComplete, including one where isSuccess()
                // is false, so the caller must check the response itself.
                if (responseBlock != null) {
                    responseBlock.onComplete(responseDataModel);
                }
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                if (responseBlock != null) {
                    responseBlock.onError(responseDataModel);
                }
            }
        });
    }

    /**
     * Uploads a PNG image as media for the task's claim. When offline-first is on or the network
     * is unreachable, it instead stores the file and queues an UPLOAD. Both success paths give the
     * caller an ISMediaDataModel in parsedObject. responseBlock must not be null.
     */
    public void requestUploadPhotoForTask(ISTaskDataModel modelTask, File fileImage,
                                          final ISNetworkManagerResponse responseBlock) {
        // A task without a claim fails at once with code 400, because the media endpoint needs the
        // claim id.
        ISClaimDataModel modelClaim = modelTask.getClaimDataModel();
        if (modelClaim == null) {
            ISNetworkResponseDataModel responseDataModel = new ISNetworkResponseDataModel();
            responseDataModel.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();
            responseBlock.onError(responseDataModel);

            return;
        }

        // A missing claim organization, claim id or task id fails with code 400 before any
        // endpoint is built.
        if (modelClaim.organizationId == null || modelClaim.organizationId.equals("") ||
            modelClaim.id == null || modelClaim.id.equals("") ||
            modelTask.id == null || modelTask.id.equals("")) {
            ISNetworkResponseDataModel responseDataModel = new ISNetworkResponseDataModel();
            responseDataModel.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();
            responseBlock.onError(responseDataModel);

            return;
        }

        String strOrganizationId = modelClaim.organizationId;
        // The task's own organization wins when its id is non-empty; otherwise the claim's is
        // used. Claim org "c1" with task org "" gives "c1", and task org "t9" gives "t9".
        // modelOrganization must be non-null.
        if (!modelTask.modelOrganization.id.isEmpty()) {
            strOrganizationId = modelTask.modelOrganization.id;
        }

        String szURL = ISUrlManager.getEndpointForUploadMedia(strOrganizationId, modelClaim.id);

        // The live path needs offline-first off and the network reachable; in every other case the
        // code falls through to the queue below.
        if (!ISNetworkReachabilityManager.sharedInstance().bOfflineFirst &&
            ISNetworkReachabilityManager.sharedInstance().isReachable()) {
            // Sent under the field name "file" with the PNG mime type, whatever format the source
            // file has.
            ISNetworkManager.UPLOAD(szURL, "file", ISUtilsGeneral.ISEnumMediaMimeType.PNG.toString(),
                    ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), fileImage, new ISNetworkManagerResponse() {
                @Override
                public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                    if (responseDataModel.isSuccess()) {
                        ISMediaDataModel modelMedia = new ISMediaDataModel();
                        // On success the server's media record becomes parsedObject; on failure
                        // parsedObject is left as the network layer set it.
                        modelMedia.deserialize(responseDataModel.payload);
                        responseDataModel.parsedObject = modelMedia;
                    }

                    responseBlock.onComplete(responseDataModel);
                }

                @Override
                public void onError(ISNetworkResponseDataModel responseDataModel) {
                    responseBlock.onError(responseDataModel);
                }
            });

            return;
        }

        // Offline: save the image and queue the upload.
        ISMediaDataModel modelMedia = new ISMediaDataModel();
        // One generated id serves as the media id, the key of the image saved on disk and the id
        // of the queued request, which ties the three together.
        modelMedia.id                = ISUtilsString.generateObjectId();
        modelMedia.mediaId           = modelMedia.id;
        modelMedia.organizationId    = strOrganizationId;
        modelMedia.claimId           = modelClaim.id;
        modelMedia.enumMimeType      = ISUtilsGeneral.ISEnumMediaMimeType.PNG;
        modelMedia.szFileName        = "file.png";
        modelMedia.szEncording       = "";
        modelMedia.nSize             = 0;
        modelMedia.szNote            = "";

        // The request is queued and success reported only if the image was written to disk;
        // otherwise the caller gets a failure and nothing is queued.
        if (OfflineManager.sharedInstance().saveImageToDisk(fileImage, modelMedia.id, ISUtilsGeneral.ISEnumMediaMimeType.PNG)) {
            // The queued request targets the media-with-id endpoint, not the upload URL used
            // online, and carries an empty params object.
            String szEndpoint = ISUrlManager.getEndpointForMediaWithId(strOrganizationId, modelClaim.id, modelMedia.id);

            OfflineRequestDataModel modelRequest = new OfflineRequestDataModel();
            modelRequest.id = modelMedia.id;
            modelRequest.enumMethod = ISUtilsGeneral.ISEnumNetworkRequestMethodType.UPLOAD;
            modelRequest.szUrlString = szEndpoint;
            modelRequest.dictParams = new JSONObject();
            modelRequest.enumStatus = ISUtilsGeneral.ISEnumOfflineRequestStatus.NEW;
            modelRequest.nAuthOption = ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue();

            OfflineManager.sharedInstance().addRequestToQueue(modelRequest);

            ISNetworkResponseDataModel responseDataModel = ISNetworkResponseDataModel.instanceForSuccess();
            responseDataModel.parsedObject = modelMedia;

            // The caller gets a local media model before any upload has happened.
            responseBlock.onComplete(responseDataModel);
            return;
        }

        // Something went wrong while saving.
        responseBlock.onError(ISNetworkResponseDataModel.instanceForFailure(""));
    }

    /**
     * Sends the claim's full note list, with the new note appended, as one PUT to the claim update
     * endpoint. On success the notes are read back from the payload and observers are told. There
     * is no offline branch and no check on the claim or its ids, so modelClaim must be non-null.
     */
    public void requestAddNoteForClaim(final Context context,
                                       final ISClaimDataModel modelClaim,
                                       ISNoteDataModel  newNote,
                                       final ISNetworkManagerResponse responseBlock) {
        String szEndpoint = ISUrlManager.getEndpointForUpdateClaim(modelClaim.organizationId, modelClaim.id);

        JSONArray arrayNotes = modelClaim.serializeNotes();
        // The new note goes last, in its create form, after the serialized existing notes.
        arrayNotes.put(newNote.serializeForCreate());

        JSONObject dictParams = new JSONObject();
        try {
            // If this put throws, the error is only printed and the PUT still goes out with the
            // object as it stands.
            dictParams.put("notes", arrayNotes);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ISNetworkManager.PUT(szEndpoint, dictParams, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                if (responseDataModel.isSuccess()) {
                    // The claim's notes are refreshed only from a successful reply, so a failed
                    // PUT leaves the local notes unchanged.
                    modelClaim.deserializeNotes(responseDataModel.payload);
                    ISNotificationWarden.getInstance().notifyTaskObservers();
                }

                responseBlock.onComplete(responseDataModel);
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                responseBlock.onError(responseDataModel);
            }
        });
    }

    /**
     * Records the first-contact time with a PUT. Only after success is dateFirstContact set and
     * the task saved to Realm. There is no reachability check and no offline branch.
     */
    public void requestConfirmFirstContact(final ISTaskDataModel modelTask,
                                           final Date dateTime,
                                           final ISNetworkManagerResponse responseBlock) {
        ISClaimDataModel modelClaim = modelTask.getClaimDataModel();
        if (modelClaim == null) {
            ISNetworkResponseDataModel responseDataModel = new ISNetworkResponseDataModel();
            responseDataModel.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();
            responseBlock.onError(responseDataModel);

            return;
        }

        if (modelClaim.organizationId == null || modelClaim.organizationId.equals("") ||
                modelClaim.id == null || modelClaim.id.equals("") ||
                modelTask.id == null || modelTask.id.equals("")) {
            ISNetworkResponseDataModel responseDataModel = new ISNetworkResponseDataModel();
            responseDataModel.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();
            responseBlock.onError(responseDataModel);

            return;
        }

        String strOrganizationId = modelClaim.organizationId;
        // Same organization rule as the other task methods: a non-empty task organization id wins
        // over the claim's.
        if (!modelTask.modelOrganization.id.equals("")) {
            strOrganizationId = modelTask.modelOrganization.id;
        }

        String szEndpoint = ISUrlManager.getEndpointForConfirmFirstContactTask(strOrganizationId, modelTask.id);

        JSONObject dictParams = new JSONObject();
        try {
            // Formatted in UTC, so the device's time zone does not change the value sent.
            dictParams.put("firstContactDate", ISUtilsDate.getStringFromDateTimeWithFormat(dateTime, ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ISNetworkManager.PUT(szEndpoint, dictParams, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                if (responseDataModel.isSuccess()) {
                    modelTask.dateFirstContact = dateTime;
                    realm_saveTask(modelTask);
                }

                responseBlock.onComplete(responseDataModel);
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                responseBlock.onError(responseDataModel);
            }
        });
    }

    /**
     * Declines the task with a reason. Online, success triggers a full requestGetTasks, so the new
     * status comes from the server. Offline, the PUT is queued and the status is set to DECLINED
     * locally.
     */
    public void requestDeclineTask(final ISTaskDataModel modelTask,
                                   String szReason,
                                   final ISNetworkManagerResponse responseBlock) {
        ISClaimDataModel modelClaim = modelTask.getClaimDataModel();
        if (modelClaim == null) {
            ISNetworkResponseDataModel responseDataModel = new ISNetworkResponseDataModel();
            responseDataModel.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();
            responseBlock.onError(responseDataModel);

            return;
        }

        if (modelClaim.organizationId == null || modelClaim.organizationId.equals("") ||
                modelClaim.id == null || modelClaim.id.equals("") ||
                modelTask.id == null || modelTask.id.equals("")) {
            ISNetworkResponseDataModel responseDataModel = new ISNetworkResponseDataModel();
            responseDataModel.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();
            responseBlock.onError(responseDataModel);

            return;
        }

        String strOrganizationId = modelClaim.organizationId;
        if (!modelTask.modelOrganization.id.equals("")) {
            strOrganizationId = modelTask.modelOrganization.id;
        }

        // The target status travels in the endpoint path, and the reason goes in the body.
        String szEndpoint = ISUrlManager.getEndpointForUpdateTaskStatus(strOrganizationId, modelTask.id,
                ISUtilsGeneral.ISEnumTaskStatus.DECLINED.toStringForUpdateEndpoint());

        JSONObject dictParams = new JSONObject();
        try {
            dictParams.put("declineReason", szReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!ISNetworkReachabilityManager.sharedInstance().bOfflineFirst &&
                ISNetworkReachabilityManager.sharedInstance().isReachable()) {
            ISNetworkManager.PUT(szEndpoint, dictParams, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
                @Override
                public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                    // Need to refresh to get updated status;
                    if (responseDataModel.isSuccess()) {
                        // responseBlock is handed on, so the caller hears back once, after the
                        // refresh, and gets the task list response instead of the decline
                        // response.
                        requestGetTasks(responseBlock);
                    } else {
                        // A non-success reply skips the refresh and leaves the local status
                        // unchanged.
                        responseBlock.onComplete(responseDataModel);
                    }
                }

                @Override
                public void onError(ISNetworkResponseDataModel responseDataModel) {
                    responseBlock.onError(responseDataModel);
                }
            });

            return;
        }

        // Offline: queue the request.
        OfflineRequestDataModel modelRequest = new OfflineRequestDataModel();
        // Unlike the queued status update, this body holds only the decline reason, with no
        // offline flag.
        modelRequest.enumMethod = ISUtilsGeneral.ISEnumNetworkRequestMethodType.PUT;
        modelRequest.szUrlString = szEndpoint;
        modelRequest.dictParams = dictParams;
        modelRequest.enumStatus = ISUtilsGeneral.ISEnumOfflineRequestStatus.NEW;
        modelRequest.nAuthOption = ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue();

        OfflineManager.sharedInstance().addRequestToQueue(modelRequest);

        // Applied right after queueing, so the cache and Realm show DECLINED before the queued
        // request is sent.
        modelTask.enumStatus = ISUtilsGeneral.ISEnumTaskStatus.DECLINED;
        realm_saveTask(modelTask);

        ISNetworkResponseDataModel responseDataModel = ISNetworkResponseDataModel.instanceForSuccess();
        responseBlock.onComplete(responseDataModel);
    }

    /**
     * Moves the task to newStatus. Online, the PUT has an empty body and the status is applied
     * only after success. Offline, the queued body records when the change was made and the status
     * changes locally at once.
     */
    public void requestUpdateTaskStatus(final ISTaskDataModel modelTask,
                                        final ISUtilsGeneral.ISEnumTaskStatus newStatus,
                                        final ISNetworkManagerResponse responseBlock) {
        ISClaimDataModel modelClaim = modelTask.getClaimDataModel();
        if (modelClaim == null) {
            ISNetworkResponseDataModel responseDataModel = new ISNetworkResponseDataModel();
            responseDataModel.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();
            responseBlock.onError(responseDataModel);

            return;
        }

        if (modelClaim.organizationId == null || modelClaim.organizationId.equals("") ||
                modelClaim.id == null || modelClaim.id.equals("") ||
                modelTask.id == null || modelTask.id.equals("")) {
            ISNetworkResponseDataModel responseDataModel = new ISNetworkResponseDataModel();
            responseDataModel.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();
            responseBlock.onError(responseDataModel);

            return;
        }

        String strOrganizationId = modelClaim.organizationId;
        if (!modelTask.modelOrganization.id.equals("")) {
            strOrganizationId = modelTask.modelOrganization.id;
        }

        String szEndpoint = ISUrlManager.getEndpointForUpdateTaskStatus(strOrganizationId, modelTask.id,
                newStatus.toStringForUpdateEndpoint());

        // Stays empty on the live path, because the status is carried in the endpoint path.
        JSONObject dictParams = new JSONObject();

        if (!ISNetworkReachabilityManager.sharedInstance().bOfflineFirst &&
                ISNetworkReachabilityManager.sharedInstance().isReachable()) {
            ISNetworkManager.PUT(szEndpoint, dictParams, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(),
                    new ISNetworkManagerResponse() {
                @Override
                public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                    if (responseDataModel.isSuccess()) {
                        // The cache object and Realm are updated only when the server accepts the
                        // change.
                        modelTask.enumStatus = newStatus;
                        realm_saveTask(modelTask);
                    }

                    responseBlock.onComplete(responseDataModel);
                }

                @Override
                public void onError(ISNetworkResponseDataModel responseDataModel) {
                    responseBlock.onError(responseDataModel);
                }
            });

            return;
        }

        // Offline: queue the request.
        OfflineRequestDataModel modelRequest = new OfflineRequestDataModel();

        // Rebuilt for the queued request so that it carries the time of queueing. For example,
        // queueing ARRIVED sends offline true plus actualStartDate set to the current UTC time.
        // Statuses other than ARRIVED, DEPARTED and COMPLETED carry only the offline flag.
        dictParams = new JSONObject();
        try {
            dictParams.put("offline", true);

            if (newStatus == ISUtilsGeneral.ISEnumTaskStatus.ARRIVED) {
                dictParams.put("actualStartDate", ISUtilsDate.getStringFromDateTimeWithFormat(new Date(), ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC")));
            } else if (newStatus == ISUtilsGeneral.ISEnumTaskStatus.DEPARTED) {
                dictParams.put("actualEndDate", ISUtilsDate.getStringFromDateTimeWithFormat(new Date(), ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC")));
            } else if (newStatus == ISUtilsGeneral.ISEnumTaskStatus.COMPLETED) {
                dictParams.put("completedDate", ISUtilsDate.getStringFromDateTimeWithFormat(new Date(), ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        modelRequest.enumMethod = ISUtilsGeneral.ISEnumNetworkRequestMethodType.PUT;
        modelRequest.szUrlString = szEndpoint;
        modelRequest.dictParams = dictParams;
        modelRequest.enumStatus = ISUtilsGeneral.ISEnumOfflineRequestStatus.NEW;
        modelRequest.nAuthOption = ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue();

        OfflineManager.sharedInstance().addRequestToQueue(modelRequest);

        // Applied locally without waiting for the server, and the caller is told of success at
        // once.
        modelTask.enumStatus = newStatus;
        realm_saveTask(modelTask);

        ISNetworkResponseDataModel responseDataModel = ISNetworkResponseDataModel.instanceForSuccess();
        responseBlock.onComplete(responseDataModel);
    }

    /**
     * Sets a schedule window, with both times sent in UTC. Only after success does the task become
     * SCHEDULED with the new dates and get saved to Realm. There is no offline branch.
     */
    public void requestScheduleTask(final ISTaskDataModel modelTask,
                                    final Date dateStart,
                                    final Date dateEnd,
                                    final ISNetworkManagerResponse responseBlock) {
        ISClaimDataModel modelClaim = modelTask.getClaimDataModel();
        if (modelClaim == null) {
            ISNetworkResponseDataModel responseDataModel = new ISNetworkResponseDataModel();
            responseDataModel.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();
            responseBlock.onError(responseDataModel);

            return;
        }

        if (modelClaim.organizationId == null || modelClaim.organizationId.equals("") ||
                modelClaim.id == null || modelClaim.id.equals("") ||
                modelTask.id == null || modelTask.id.equals("")) {
            ISNetworkResponseDataModel responseDataModel = new ISNetworkResponseDataModel();
            responseDataModel.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();
            responseBlock.onError(responseDataModel);

            return;
        }

        String strOrganizationId = modelClaim.organizationId;
        if (!modelTask.modelOrganization.id.equals("")) {
            strOrganizationId = modelTask.modelOrganization.id;
        }

        // The task id, not the claim id, identifies the schedule endpoint; the claim is only
        // checked and used for the organization fallback.
        String szEndpoint = ISUrlManager.getEndpointForUpdateTaskSchedule(strOrganizationId, modelTask.id);

        JSONObject dictParams = new JSONObject();
        try {
            dictParams.put("scheduleStartDate", ISUtilsDate.getStringFromDateTimeWithFormat(dateStart, ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC")));
            dictParams.put("scheduleEndDate", ISUtilsDate.getStringFromDateTimeWithFormat(dateEnd, ISUtilsGeneral.ISEnumDateTimeFormat.yyyyMMdd_HHmmss_UTC.toString(), TimeZone.getTimeZone("UTC")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ISNetworkManager.PUT(szEndpoint, dictParams, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                if (responseDataModel.isSuccess()) {
                    // Status and both dates are set together, so the cached task never shows
                    // SCHEDULED with the old window.
                    modelTask.enumStatus             = ISUtilsGeneral.ISEnumTaskStatus.SCHEDULED;
                    modelTask.dateScheduledStart     = dateStart;
                    modelTask.dateScheduledEnd       = dateEnd;

                    realm_saveTask(modelTask);
                }

                responseBlock.onComplete(responseDataModel);
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                responseBlock.onError(responseDataModel);
            }
        });
    }

    /**
     * Sends the position as a GeoJSON Point through a PUT. The task itself is neither changed nor
     * saved, and there is no offline branch.
     */
    public void requestUpdateLocationForTask(ISTaskDataModel modelTask, double latitude, double longitude,
                                             final ISNetworkManagerResponse responseBlock) {
        ISClaimDataModel modelClaim = modelTask.getClaimDataModel();
        if (modelClaim == null) {
            ISNetworkResponseDataModel responseDataModel = new ISNetworkResponseDataModel();
            responseDataModel.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();
            responseBlock.onError(responseDataModel);

            return;
        }

        if (modelClaim.organizationId == null || modelClaim.organizationId.equals("") ||
                modelClaim.id == null || modelClaim.id.equals("") ||
                modelTask.id == null || modelTask.id.equals("")) {
            ISNetworkResponseDataModel responseDataModel = new ISNetworkResponseDataModel();
            responseDataModel.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();
            responseBlock.onError(responseDataModel);

            return;
        }

        String strOrganizationId = modelClaim.organizationId;
        if (!modelTask.modelOrganization.id.equals("")) {
            strOrganizationId = modelTask.modelOrganization.id;
        }

        String szEndpoint = ISUrlManager.getEndpointForUpdateTaskUserLocation(strOrganizationId, modelTask.id);

        JSONObject dictParams = new JSONObject();

        JSONObject dictGeoObject = new JSONObject();
        try {
            dictGeoObject.put("type", "Point");

            JSONArray arrayCoord = new JSONArray();
            // GeoJSON puts longitude first, so latitude 48.1 and longitude 11.5 are sent as [11.5,
            // 48.1].
            arrayCoord.put(longitude); // lon
            arrayCoord.put(latitude); // lat

            dictGeoObject.put("coordinates", arrayCoord);

            dictParams.put("currentLocation", dictGeoObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ISNetworkManager.PUT(szEndpoint, dictParams, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                // Both outcomes are passed straight to the caller, with no local state change.
                responseBlock.onComplete(responseDataModel);
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                responseBlock.onError(responseDataModel);
            }
        });
    }

    /**
     * Sends the task's form submissions. When offline-first is on or the network is unreachable,
     * the PUT is queued without an offline flag and the task is saved. Online, the task is saved
     * only after a successful response. Errors carry a new, empty response model instead of the
     * 400 code used elsewhere.
     */
    public void requestUpdateSubmissionForTask(ISTaskDataModel task, ISNetworkManagerResponse responseBlock) {
        if (task.getClaimDataModel() == null) {
            responseBlock.onError(new ISNetworkResponseDataModel());
            return;
        }

        ISClaimDataModel modelClaim = task.getClaimDataModel();
        // Calls isEmpty() directly, so the claim organization, claim id and task id must be
        // non-null here.
        if (modelClaim.organizationId.isEmpty() || modelClaim.id.isEmpty() || task.id.isEmpty()) {
            responseBlock.onError(new ISNetworkResponseDataModel());
            return;
        }

        String strOrganizationId = modelClaim.organizationId;
        if (!task.modelOrganization.id.equals("")) {
            strOrganizationId = task.modelOrganization.id;
        }

        String szEndpoint = ISUrlManager.getEndpointForUpdateTask(strOrganizationId, task.id);
        // Serialized before the branch, so the queued request and the live request carry the same
        // body.
        JSONObject dictParams = task.serializeForFormSubmissions();

        if (ISNetworkReachabilityManager.sharedInstance().bOfflineFirst ||
                !ISNetworkReachabilityManager.sharedInstance().isReachable()) {
            OfflineRequestDataModel modelRequest = new OfflineRequestDataModel();
            modelRequest.enumMethod = ISUtilsGeneral.ISEnumNetworkRequestMethodType.PUT;
            modelRequest.szUrlString = szEndpoint;
            modelRequest.dictParams = dictParams;
            modelRequest.enumStatus = ISUtilsGeneral.ISEnumOfflineRequestStatus.NEW;
            modelRequest.nAuthOption = ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue();

            OfflineManager.sharedInstance().addRequestToQueue(modelRequest);

            // Saved at once, so the local submissions survive until the queued request is sent.
            this.realm_saveTask(task);

            responseBlock.onComplete(ISNetworkResponseDataModel.instanceForSuccess());
            return;
        }

        ISNetworkManager.PUT(szEndpoint, dictParams, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                if (responseDataModel.isSuccess()) {
                    realm_saveTask(task);
                }

                responseBlock.onComplete(responseDataModel);
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                responseBlock.onError(responseDataModel);
            }
        });
    }

    /**
     * Adds a note to the task. Online, the POST reply is a whole task that replaces the cached
     * task with the same id. Offline, the note gets a local id and creation time and is added to
     * the task at once.
     */
    public void requestAddNoteForTask(ISTaskDataModel modelTask,
                                      ISNoteDataModel  newNote,
                                      final ISNetworkManagerResponse responseBlock) {
        ISClaimDataModel modelClaim = modelTask.getClaimDataModel();
        if (modelClaim == null) {
            ISNetworkResponseDataModel responseDataModel = new ISNetworkResponseDataModel();
            responseDataModel.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();
            responseBlock.onError(responseDataModel);

            return;
        }

        if (modelClaim.organizationId == null || modelClaim.organizationId.equals("") ||
                modelClaim.id == null || modelClaim.id.equals("") ||
                modelTask.id == null || modelTask.id.equals("")) {
            ISNetworkResponseDataModel responseDataModel = new ISNetworkResponseDataModel();
            responseDataModel.code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue();
            responseBlock.onError(responseDataModel);

            return;
        }

        String strOrganizationId = modelClaim.organizationId;
        if (!modelTask.modelOrganization.id.equals("")) {
            strOrganizationId = modelTask.modelOrganization.id;
        }

        String szEndpoint = ISUrlManager.getEndpointForAddNote(strOrganizationId, modelTask.id);

        // The same create-form body is used whether the note is posted now or queued.
        JSONObject dictParams = newNote.serializeForCreate();

        if (!ISNetworkReachabilityManager.sharedInstance().bOfflineFirst &&
                ISNetworkReachabilityManager.sharedInstance().isReachable()) {
            ISNetworkManager.POST(szEndpoint, dictParams, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
                @Override
                public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                    if (responseDataModel.isSuccess()) {
                        // This local task shadows the parameter. It is built from the reply and
                        // replaces the cached entry with the same id, which invalidates the
                        // previous object, possibly the caller's modelTask.
                        ISTaskDataModel modelTask = new ISTaskDataModel();
                        modelTask.deserialize(responseDataModel.payload);
                        addTaskIfNeeded(modelTask);

                        // The task from the reply, not the caller's object, is what gets written
                        // to Realm.
                        realm_saveTask(modelTask);

                        ISNotificationWarden.getInstance().notifyTaskObservers();
                    }

                    responseBlock.onComplete(responseDataModel);
                }

                @Override
                public void onError(ISNetworkResponseDataModel responseDataModel) {
                    responseBlock.onError(responseDataModel);
                }
            });

            return;
        }

        // Offline: queue the request and add the note locally.
        OfflineRequestDataModel modelRequest = new OfflineRequestDataModel();

        // The endpoint embeds modelRequest.id as it stands right after construction. That same id
        // becomes the note's id below, linking the queued POST to the note added locally.
        szEndpoint = ISUrlManager.getEndpointForAddNoteWithId(strOrganizationId, modelTask.id, modelRequest.id);

        modelRequest.enumMethod = ISUtilsGeneral.ISEnumNetworkRequestMethodType.POST;
        modelRequest.szUrlString = szEndpoint;
        modelRequest.dictParams = dictParams;
        modelRequest.enumStatus = ISUtilsGeneral.ISEnumOfflineRequestStatus.NEW;
        modelRequest.nAuthOption = ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue();

        OfflineManager.sharedInstance().addRequestToQueue(modelRequest);

        newNote.id           = modelRequest.id;
        newNote.dateCreatedAt = new Date();

        // addNoteIfNeeded handles a repeated note. The task is then saved and observers are told
        // before success is reported.
        modelTask.addNoteIfNeeded(newNote);

        realm_saveTask(modelTask);

        ISNotificationWarden.getInstance().notifyTaskObservers();

        ISNetworkResponseDataModel responseDataModel = ISNetworkResponseDataModel.instanceForSuccess();
        responseBlock.onComplete(responseDataModel);
    }

    /**
     * Sends the task's reserves serialization through requestPutForTask. When the helper returns
     * null, it has already reported the error to responseBlock.
     */
    public void requestUpdateReservesForTask(ISTaskDataModel task, ISNetworkManagerResponse responseBlock) {
        String strOrganizationId = getOrganizationIdForClaimOfTask(task, responseBlock);
        if (strOrganizationId == null) {
            return;
        }

        String szEndpoint = ISUrlManager.getEndpointForUpdateReserves(strOrganizationId, task.id);
        requestPutForTask(task, szEndpoint, task.serializeForReserves(), responseBlock);
    }

    /**
     * Sends the claim's address, loss date, types and description, which the caller has put into
     * the task's claim model; observers are told at once, so the summary shows the new values.
     * Offline-first or no network queues the request with an offline flag.
     */
    public void requestUpdateClaimForTask(ISTaskDataModel task, ISNetworkManagerResponse responseBlock) {
        String strOrganizationId = getOrganizationIdForClaimOfTask(task, responseBlock);
        if (strOrganizationId == null) {
            return;
        }

        // Told before any request starts, so observers see the edited claim even if the PUT is
        // later queued or fails.
        ISNotificationWarden.getInstance().notifyTaskObservers();
        ISClaimDataModel modelClaim = task.getClaimDataModel();
        // The claim's id, not the task's, goes into this endpoint.
        String szEndpoint = ISUrlManager.getEndpointForUpdateClaim(strOrganizationId, modelClaim.id);
        requestPutForTask(task, szEndpoint, modelClaim.serializeForUpdate(), responseBlock);
    }

    /**
     * The organization that changes to the task's claim go under: the task's own when it has one,
     * else the claim's. Null, after the block is told, when the claim or one of the ids is missing.
     */
    private String getOrganizationIdForClaimOfTask(ISTaskDataModel task, ISNetworkManagerResponse responseBlock) {
        ISClaimDataModel modelClaim = task.getClaimDataModel();
        if (modelClaim == null) {
            responseBlock.onError(ISNetworkResponseDataModel.instanceForFailure("Can't get claim data"));
            return null;
        }

        if (modelClaim.organizationId == null || modelClaim.organizationId.isEmpty() ||
            modelClaim.id == null || modelClaim.id.isEmpty() || task.id == null || task.id.isEmpty()) {
            responseBlock.onError(ISNetworkResponseDataModel.instanceForFailure("Invalid parameter arguments"));
            return null;
        }

        String strOrganizationId = modelClaim.organizationId;
        if (!task.modelOrganization.id.equals("")) {
            strOrganizationId = task.modelOrganization.id;
        }

        return strOrganizationId;
    }

    /**
     * PUTs the params for the task, or queues them when offline-first or without network; the
     * task is saved locally either way.
     */
    private void requestPutForTask(ISTaskDataModel task, String szEndpoint, JSONObject dictParams, ISNetworkManagerResponse responseBlock) {
        // Adds the offline flag to the caller's dictParams object itself before queueing it.
        if (ISNetworkReachabilityManager.sharedInstance().bOfflineFirst ||
                !ISNetworkReachabilityManager.sharedInstance().isReachable()) {
            try {
                dictParams.put("offline", true);

                OfflineRequestDataModel modelRequest = new OfflineRequestDataModel();
                modelRequest.enumMethod = ISUtilsGeneral.ISEnumNetworkRequestMethodType.PUT;
                modelRequest.szUrlString = szEndpoint;
                modelRequest.dictParams = dictParams;
                modelRequest.enumStatus = ISUtilsGeneral.ISEnumOfflineRequestStatus.NEW;
                modelRequest.nAuthOption = ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue();

                OfflineManager.sharedInstance().addRequestToQueue(modelRequest);

                // The task is saved as soon as the request is queued, so local edits are kept
                // until the queue sends them.
                this.realm_saveTask(task);

                responseBlock.onComplete(ISNetworkResponseDataModel.instanceForSuccess());
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ISNetworkManager.PUT(szEndpoint, dictParams, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(),
                new ISNetworkManagerResponse() {
                    @Override
                    public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                        // The task is saved locally whether the server accepts, rejects or fails
                        // the request, so the edits stay in Realm in every case.
                        realm_saveTask(task);
                        responseBlock.onComplete(responseDataModel);

                    }

                    @Override
                    public void onError(ISNetworkResponseDataModel responseDataModel) {
                        realm_saveTask(task);
                        responseBlock.onError(responseDataModel);
                    }
                });
    }

    /**
     * Downloads the media from its own URL string into szPathSave and passes both outcomes
     * straight through; no model is changed.
     */
    public void requestDownloadForMedia(final ISMediaDataModel modelMedia,
                                        String szPathSave,
                                        final ISNetworkManagerResponse responseBlock) {
        String szEndpoint = modelMedia.getUrlString();

        ISNetworkManager.DOWNLOAD(szEndpoint, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), szPathSave, new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                responseBlock.onComplete(responseDataModel);
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                responseBlock.onError(responseDataModel);
            }
        });
    }

    /**
     * Writes every cached task as a Realm record keyed by task id and holding its offline
     * serialization. Unlike realm_replaceAllTasks, it passes the records to write rather than
     * replaceAll.
     */
    public void realm_saveAllTasks() {
        ArrayList<Object> arrayObjects = new ArrayList<>();
        for (int i = 0; i < this.arrayTasks.size(); i ++) {
            ISTaskDataModel modelTask = arrayTasks.get(i);
            RealmTaskDataModel modelRealm = new RealmTaskDataModel(modelTask.id, modelTask.serializeForOffline());
            arrayObjects.add(modelRealm);
        }

        // All records go to OfflineManager in one list rather than one write per task.
        OfflineManager.sharedInstance().write(arrayObjects);
    }

    /**
     * Saves one task's offline serialization under its id; the update methods call this after
     * changing or queueing a task.
     */
    public void realm_saveTask(ISTaskDataModel task) {
        RealmTaskDataModel modelRealm = new RealmTaskDataModel(task.id, task.serializeForOffline());
        OfflineManager.sharedInstance().write(modelRealm);
    }

    public void realm_deleteAllTasks() {
        OfflineManager.sharedInstance().delete(RealmTaskDataModel.class);
    }

    /**
     * Builds the same records as realm_saveAllTasks but hands them to replaceAll for
     * RealmTaskDataModel; requestGetTasks calls this after a successful refresh.
     */
    public void realm_replaceAllTasks() {
        ArrayList<Object> arrayObjects = new ArrayList<>();
        for (int i = 0; i < this.arrayTasks.size(); i ++) {
            ISTaskDataModel modelTask = arrayTasks.get(i);
            RealmTaskDataModel modelRealm = new RealmTaskDataModel(modelTask.id, modelTask.serializeForOffline());
            arrayObjects.add(modelRealm);
        }

        OfflineManager.sharedInstance().replaceAll(RealmTaskDataModel.class, arrayObjects);
    }

    /**
     * Rebuilds the cache from stored records. The cache is cleared, and each non-null record is
     * turned back into a task and upserted, so invalid tasks are skipped and a repeated id keeps
     * the last record read. Always reports success, even when nothing is stored; responseBlock may
     * be null.
     */
    public void realm_requestGetTasks(ISNetworkManagerResponse responseBlock) {
        RealmResults<RealmTaskDataModel> arrayModels = OfflineManager.sharedInstance().readObjects(RealmTaskDataModel.class);
        // The cache is cleared only after the stored records are read, so it is rebuilt purely
        // from Realm.
        this.invalidateAllTasks();
        for (int i = 0; i < arrayModels.size(); i ++) {
            RealmTaskDataModel modelReal = arrayModels.get(i);
            if (modelReal != null) {
                this.addTaskIfNeeded(modelReal.serializeToDataModel());
            }
        }

        if (responseBlock != null) {
            responseBlock.onComplete(ISNetworkResponseDataModel.instanceForSuccess());
        }
    }
}
