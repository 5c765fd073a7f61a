/*
 * Turns a picker result into a local File, starts an AmazonS3ImageUpload for it, and relays the
 * upload outcome to one listener. The isUploading flag makes it handle one file at a time: it is
 * set when an upload starts and cleared on completion, failure or an empty file.
 */
package com.gardeno.insurance.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gardeno.insurance.network.AmazonS3ImageUpload;
import com.utils.myutils.FileUtils;

import java.io.File;

public class FileUploaderOnAmazon implements AmazonS3ImageUpload.OnAmazonImageUploadListener {
    private OnPickFileUploadListener callback;
    private boolean isUploading = false;

    public interface OnPickFileUploadListener {
        void filePrepareSuccess(File mOriginalFile);
        void fileUploadCompleted(File originalFile, String fileName, String fileUrl);
        void fileUploadFailed(File originalFile, String fileName);
    }

    public FileUploaderOnAmazon(OnPickFileUploadListener callback) {
        this.callback = callback;
    }

    public boolean prepareFile(Activity context, int resultCode, Intent data) {
        // A cancelled pick may deliver null data, which is rejected and returns false.
        if (data == null) return false;
        Uri fileUri = data.getData();

        // A result is ignored, returning false, while an upload is in progress or when the result
        // is not RESULT_OK.
        if ((!isUploading) && resultCode == Activity.RESULT_OK) {
            File originalFile = FileUtils.getRealFileFromURI2(context, fileUri);
            if (originalFile != null) {
                // Set before the upload starts, so a second prepareFile call in the meantime
                // returns false.
                isUploading = true;
                uploadImageToAmazonS3(originalFile);
                if(callback != null) callback.filePrepareSuccess(originalFile);
                return true;
            }
        }
        return false;
    }

    private void uploadImageToAmazonS3(File originalFile) {
        // An empty file is never uploaded and then gets no completion or failure callback, so
        // isUploading is cleared here to allow later picks.
        if(originalFile != null && originalFile.length() > 0) {
            AmazonS3ImageUpload ImageUploadOnAmazon = new AmazonS3ImageUpload(originalFile, this);
            ImageUploadOnAmazon.execute();
        } else {
            isUploading = false;
        }
    }

    @Override
    public void imageUploadOnAmazonCompleted(File mOriginalFile, String remoteFileName, String remoteUrl) {
        if(callback != null) callback.fileUploadCompleted(mOriginalFile, remoteFileName, remoteUrl);
        // Cleared after the listener runs, so a prepareFile call made from inside
        // fileUploadCompleted is still rejected.
        isUploading = false;
    }

    @Override
    public void imageUploadOnAmazonFailed(File mOriginalFile, String errorMessage) {
        // The upload's error message is passed as the listener's second argument.
        if(callback != null) callback.fileUploadFailed(mOriginalFile, errorMessage);
        isUploading = false;
    }
}
