package com.gardeno.insurance.ismodels.offline;

import android.util.Log;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.communications.ISNetworkManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkReachabilityManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.offline.datamodel.OfflineRequestDataModel;
import com.gardeno.insurance.ismodels.offline.datamodel.RealmOfflineRequestDataModel;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.ismodels.user.datamodel.RealmCurrentUserDataModel;
import com.gardeno.insurance.tools.MimeIconUtils;
import com.utils.myutils.FileUtils;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.io.File;
import java.util.Collection;

/**
 * Process-wide local store over the default Realm, and the queue of requests made while offline.
 * Queued requests are kept as RealmOfflineRequestDataModel rows and sent in the order they were
 * queued, one at a time, through ISNetworkManager. A request is dropped once the server answers
 * 2xx; the first failure stops the sync and keeps that request and the ones after it for the next
 * sync, so the order is never broken.
 */
public class OfflineManager {
    /**
     * Created lazily under the class lock, so every caller gets the same instance.
     */
    private static OfflineManager sharedInstance;

    private static final String TAG = "OfflineManager";
    private static final String MEDIA_FOLDER = "offline_media";

    /**
     * Null until initialize and after closeRealmObject; getRealm opens it again on demand. A Realm
     * instance belongs to the thread that opened it, so every method using it must run on that
     * thread.
     */
    private Realm realm;
    /**
     * READY or IN_PROGRESS, read and written under this object's lock; only IN_PROGRESS blocks a
     * new sync.
     */
    private ISUtilsGeneral.ISEnumOfflineSyncStatus enumSyncStatus;

    public OfflineManager() {
        this.realm = null;
        this.enumSyncStatus = ISUtilsGeneral.ISEnumOfflineSyncStatus.READY;
    }

    /**
     * The lock keeps two first calls from creating two instances.
     */
    public static synchronized OfflineManager sharedInstance() {
        if (OfflineManager.sharedInstance == null) {
            OfflineManager.sharedInstance = new OfflineManager();
        }

        return OfflineManager.sharedInstance;
    }

    /**
     * Opens the default Realm, whose configuration MyApplication sets. An open Realm is kept, and
     * a closed one is opened again.
     */
    public synchronized void initialize() {
        if (this.realm == null || this.realm.isClosed()) {
            this.realm = Realm.getDefaultInstance();
        }
    }

    /**
     * Clearing the field makes the next read or write open a new default Realm instead of using
     * the closed one.
     */
    public synchronized void closeRealmObject() {
        if (this.realm != null) {
            this.realm.close();
            this.realm = null;
        }
    }

    // Realm ///////////////////////////////////////////////////////////////////////////////////////
    public synchronized void write(final RealmModel object) {
        // A row with the same primary key is overwritten, not added a second time.
        inTransaction(() -> realm.insertOrUpdate(object));
    }

    /**
     * Every item must be a RealmModel; the callers pass lists of Realm rows typed as Object or
     * RealmModel.
     */
    @SuppressWarnings("unchecked")
    public synchronized void write(final Collection<?> objects) {
        inTransaction(() -> realm.insertOrUpdate((Collection<? extends RealmModel>) objects));
    }

    /**
     * The results are live and read through the kept Realm; they can't be used once
     * closeRealmObject closes it.
     */
    public synchronized <E extends RealmModel> RealmResults<E> readObjects(Class<E> clazz) {
        return getRealm().where(clazz).findAll();
    }

    /**
     * Looks the row up by its "id" primary key; null when there is none.
     */
    public synchronized <E extends RealmModel> E readObject(Class<E> clazz, String id) {
        return getRealm().where(clazz).equalTo("id", id).findFirst();
    }

    public synchronized void delete(final Class<? extends RealmModel> clazz) {
        inTransaction(() -> realm.delete(clazz));
    }

    /**
     * Deletes all rows of the class and inserts the given ones in one transaction, so no reader
     * sees the table empty.
     */
    @SuppressWarnings("unchecked")
    public synchronized void replaceAll(final Class<? extends RealmModel> clazz, final Collection<?> objects) {
        inTransaction(() -> {
            // Deleting first drops rows whose ids are not in the new list; insertOrUpdate alone
            // would keep them.
            realm.delete(clazz);
            realm.insertOrUpdate((Collection<? extends RealmModel>) objects);
        });
    }

    /**
     * Each login stores its user under the user id, so several users can be stored; the one added
     * last is returned. Null when none is stored.
     */
    public synchronized RealmCurrentUserDataModel readCurrentUser() {
        RealmResults<RealmCurrentUserDataModel> arrayUsers = readObjects(RealmCurrentUserDataModel.class);
        // An empty table gives null rather than a failing get(-1).
        if (arrayUsers.isEmpty()) {
            return null;
        }
        return arrayUsers.get(arrayUsers.size() - 1);
    }

    private Realm getRealm() {
        // Reopens a closed Realm, so callers never get null or a closed instance.
        initialize();
        return this.realm;
    }

    /** Runs the work in one transaction of the open Realm; a failure cancels the transaction. */
    private void inTransaction(Runnable work) {
        Realm realm = getRealm();
        // Only one transaction can be open on a Realm at a time, so the work must not begin its
        // own.
        realm.beginTransaction();
        try {
            work.run();
            realm.commitTransaction();
        } catch (RuntimeException e) {
            // Cancelling before rethrowing leaves the Realm outside any transaction; otherwise the
            // next beginTransaction would fail too.
            realm.cancelTransaction();
            throw e;
        }
    }

    // Offline queue ///////////////////////////////////////////////////////////////////////////////
    /**
     * Stores the request at the end of the queue, then starts a sync if the network is reachable.
     */
    public void addRequestToQueue(OfflineRequestDataModel modelRequest) {
        // Written before any send starts, so the request survives a failed send or a restart. If a
        // sync is already running, the call below returns at once and the running sync reaches the
        // new row.
        write(new RealmOfflineRequestDataModel(modelRequest));
        syncPendingRequests();
    }

    /**
     * The queue lives in Realm, so requests stored before a restart are found again; the sync
     * starts at the first of them.
     */
    public void loadPendingRequests() {
        Log.d(TAG, "Pending requests: " + readObjects(RealmOfflineRequestDataModel.class).size());
        syncPendingRequests();
    }

    /**
     * Sends the queued requests when the network is reachable and a user is logged in (the
     * requests need the user's token). A call made while a sync runs does nothing: the running
     * sync also sends requests queued after it started.
     */
    public void syncPendingRequests() {
        // Checking and setting the status under one lock keeps two callers from both starting a
        // sync.
        synchronized (this) {
            if (this.enumSyncStatus == ISUtilsGeneral.ISEnumOfflineSyncStatus.IN_PROGRESS) {
                return;
            }
            // On these early returns the status stays READY, so the next broadcast or queued
            // request can start a sync.
            if (!ISNetworkReachabilityManager.sharedInstance().isReachable() ||
                !ISUserManager.sharedInstance().isLoggedIn()) {
                return;
            }
            this.enumSyncStatus = ISUtilsGeneral.ISEnumOfflineSyncStatus.IN_PROGRESS;
        }

        // Called outside the lock; each step takes the lock only around its own Realm reads and
        // writes.
        sendNextRequest();
    }

    private synchronized void finishSync() {
        this.enumSyncStatus = ISUtilsGeneral.ISEnumOfflineSyncStatus.READY;
    }

    /**
     * The first active request in queue order, or null when the queue is empty.
     */
    private synchronized OfflineRequestDataModel readNextRequest() {
        // Rows are read in table order. Inactive rows are skipped but never removed, so they stay
        // in the queue.
        RealmResults<RealmOfflineRequestDataModel> arrayRows = readObjects(RealmOfflineRequestDataModel.class);
        for (int i = 0; i < arrayRows.size(); i++) {
            OfflineRequestDataModel modelRequest = arrayRows.get(i).serializeToDataModel();
            if (modelRequest.isActive()) {
                return modelRequest;
            }
        }
        return null;
    }

    private synchronized void removeRequest(final String requestId) {
        // Deletes every row with that id; with no matching row the transaction commits with no
        // change.
        inTransaction(() -> realm.where(RealmOfflineRequestDataModel.class).equalTo("id", requestId).findAll().deleteAllFromRealm());
    }

    private void sendNextRequest() {
        final OfflineRequestDataModel modelRequest;
        // Looking for the next request and ending the sync happen under one lock, so a request
        // queued at that moment either is found here or starts a new sync.
        synchronized (this) {
            modelRequest = readNextRequest();
            // Reachability is checked before each request, so a connection lost during the sync
            // ends it with the remaining requests kept.
            if (modelRequest == null || !ISNetworkReachabilityManager.sharedInstance().isReachable()) {
                finishSync();
                return;
            }
        }

        Log.d(TAG, "Sending " + modelRequest.enumMethod + " " + modelRequest.szUrlString);

        // Every path through this callback either sends the next request or calls finishSync, so
        // the status always returns to READY once a sync stops.
        ISNetworkManagerResponse callback = new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseDataModel) {
                if (responseDataModel.isSuccess()) {
                    // Removing before reading the next row keeps the same request from being sent
                    // twice.
                    removeRequest(modelRequest.id);
                    sendNextRequest();
                } else {
                    // A non-2xx answer is handled as an error, so the request stays at the head of
                    // the queue.
                    onError(responseDataModel);
                }
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                // Kept, with the requests after it, for the next sync.
                Log.d(TAG, "Kept for the next sync (code " + responseDataModel.code + "): " + modelRequest.szUrlString);
                // Back to READY so the next reachable broadcast retries from this same request.
                finishSync();
            }
        };

        switch (modelRequest.enumMethod) {
            case GET:
                ISNetworkManager.GET(modelRequest.szUrlString, modelRequest.dictParams, modelRequest.nAuthOption, callback);
                break;
            case POST:
                ISNetworkManager.POST(modelRequest.szUrlString, modelRequest.dictParams, modelRequest.nAuthOption, callback);
                break;
            case PUT:
                ISNetworkManager.PUT(modelRequest.szUrlString, modelRequest.dictParams, modelRequest.nAuthOption, callback);
                break;
            case DELETE:
                ISNetworkManager.DELETE(modelRequest.szUrlString, modelRequest.dictParams, modelRequest.nAuthOption, callback);
                break;
            case UPLOAD: {
                // The queued upload has the media id as its id; the image was saved under it.
                for (ISUtilsGeneral.ISEnumMediaMimeType enumMimeType : ISUtilsGeneral.ISEnumMediaMimeType.values()) {
                    File file = loadImageFromDisk(modelRequest.id, enumMimeType);
                    if (file != null) {
                        ISNetworkManager.UPLOAD(modelRequest.szUrlString, "file", enumMimeType.toString(), modelRequest.nAuthOption, file, callback);
                        // Returns rather than breaking, since the callback carries the chain on
                        // from here.
                        return;
                    }
                }
                // Without its file the upload can never be sent, so it must not hold up the queue.
                Log.e(TAG, "Dropped, no saved file for media " + modelRequest.id);
                // Removed before the next read, or readNextRequest would return it again and the
                // sync would never end.
                removeRequest(modelRequest.id);
                sendNextRequest();
                break;
            }
            // Any other method is dropped the same way, so it can't block the requests behind it.
            default:
                Log.e(TAG, "Dropped, method " + modelRequest.enumMethod + " can't be queued: " + modelRequest.szUrlString);
                removeRequest(modelRequest.id);
                sendNextRequest();
                break;
        }
    }

    // Media files /////////////////////////////////////////////////////////////////////////////////
    /**
     * Copies the file to the app's files folder as "offline_media/<mediaId>.<ext>", the extension
     * following the mime type (png, jpg or pdf). False when the file can't be copied.
     */
    public boolean saveImageToDisk(File fileImage, String mediaId, ISUtilsGeneral.ISEnumMediaMimeType enumMimeType) {
        // A null or missing source file, or a null or empty id, copies nothing.
        if (fileImage == null || !fileImage.exists() || mediaId == null || mediaId.isEmpty()) {
            return false;
        }
        return FileUtils.copyFile(fileImage, getMediaFile(mediaId, enumMimeType));
    }

    /**
     * The file saveImageToDisk saved for this media id and type, or null when there is none.
     */
    public File loadImageFromDisk(String mediaId, ISUtilsGeneral.ISEnumMediaMimeType enumMimeType) {
        // A null or empty id can't name a file.
        if (mediaId == null || mediaId.isEmpty()) {
            return null;
        }
        File file = getMediaFile(mediaId, enumMimeType);
        return file.exists() ? file : null;
    }

    /**
     * Save and load both build the path here, so they agree on the name; a file saved under one
     * mime type is found only when loading with that type.
     */
    private File getMediaFile(String mediaId, ISUtilsGeneral.ISEnumMediaMimeType enumMimeType) {
        File folder = new File(MyApplication.getInstance().getAppContext().getFilesDir(), MEDIA_FOLDER);
        return new File(folder, mediaId + "." + MimeIconUtils.getDefaultExt(enumMimeType.toString()));
    }
}
