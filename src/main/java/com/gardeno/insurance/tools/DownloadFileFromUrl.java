/*
 * Downloads one URL into a local file on a background thread and reports each stage to a listener,
 * tagging every callback with the caller's tag. onPreExecute checks the target and URL and either
 * announces the start or fails and cancels; doInBackground fetches with the user's auth token and
 * writes the body; onPostExecute turns its returned string into a failure or completion callback.
 */
package com.gardeno.insurance.tools;

import android.os.AsyncTask;

import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.utils.myutils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadFileFromUrl extends AsyncTask<Void, Float, String> {
    private OnProgressEventListener mListener;
    private File mTargetFile;
    private String mServerUrl;
    private String mTag;

    public DownloadFileFromUrl(String tag, String serverUrl, File targetFile, OnProgressEventListener onStartListener) {
        mTag = tag;
        mServerUrl = serverUrl;
        mTargetFile = targetFile;
        mListener = onStartListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The target must be non-null and not yet exist; an existing file falls to the else branch
        // and is reported as invalid rather than overwritten.
        if (mTargetFile != null && !mTargetFile.exists()) {
            if (StringUtils.isNullOrEmpty(mServerUrl)) {
                if (mListener != null) mListener.onFailed(mTag, "Download uri is invalid");
                // Cancelled, so doInBackground and onPostExecute do not run.
                cancel(true);
                return;
            }
            if (mListener != null) mListener.onPrepareDownload(mTag);

        } else {
            if (mListener != null) mListener.onFailed(mTag, "Target file is invalid");
            cancel(true);
        }
    }

    /**
     * Downloads the file; returns null on success, else the error message
     */
    @Override
    protected String doInBackground(Void... params) {

        OkHttpClient client = new OkHttpClient();
        // The current auth token from ISUserManager is sent as the x-auth header on each request.
        Request request = new Request.Builder().url(mServerUrl).addHeader("x-auth", ISUserManager.sharedInstance().authToken).build();
        Call call = client.newCall(request);
        // execute blocks this background thread until the response has come, so onPostExecute
        // reports only once the body has been written.
        try (Response response = call.execute()) {
            // A non-2xx status returns a message built from the response's toString, with nothing
            // written.
            if (!response.isSuccessful()) {
                return "Failed to download file: " + response;
            }
            FileOutputStream fos = new FileOutputStream(mTargetFile);
            // The whole body is read into memory as one byte array before being written.
            fos.write(response.body().bytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "Failed to download file: " + e.getMessage();
        }

        // Null signals success to onPostExecute; any non-null string is treated as the error.
        return null;
    }

    @Override
    protected void onProgressUpdate(Float... progress) {
        // setting progress percentage
        if (mListener != null) mListener.onProgressDownloading(mTag, progress[0]);
    }

    /**
     * Notifies the listener after the background task finishes
     **/
    @Override
    protected void onPostExecute(String errorMessage) {
        if (mListener == null) return;
        if (errorMessage != null) mListener.onFailed(mTag, errorMessage);
        else mListener.onCompleteDownload(mTag);

    }

    public interface OnProgressEventListener {
        void onPrepareDownload(String tag);
        void onProgressDownloading(String tag, float progress);
        void onCompleteDownload(String tag);
        void onFailed(String tag, String message);
    }
}
