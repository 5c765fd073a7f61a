/*
 * Handles an image picker result by resolving its Uri to a File, starting an AmazonS3ImageUpload
 * and relaying the outcome to one listener. It has no in-progress guard, so each accepted result
 * starts its own upload.
 */
package com.gardeno.insurance.tools;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.gardeno.insurance.network.AmazonS3ImageUpload;
import com.utils.myutils.FileUtils;

import java.io.File;

public class ImageUploaderOnAmazon implements AmazonS3ImageUpload.OnAmazonImageUploadListener{
    /**
     * Launch the picker with this code; onPrepareFile ignores results carrying any other code.
     */
    public static final int IMAGE_PICKER_REQUEST_CODE = 234;
    private OnPickImageUploadListener callback;

    public interface OnPickImageUploadListener {
        void filePrepareSuccess(File mOriginalFile);
        void imageUploadCompleted(File originalFile, String fileName, String fileUrl);
        void imageUploadFailed(File originalFile, String fileName);
    }

    public ImageUploaderOnAmazon(OnPickImageUploadListener callback) {
        this.callback = callback;
    }

    public void onPrepareFile(Activity activity, int requestCode, int resultCode, Uri fileUri) {
        if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_PICKER_REQUEST_CODE) {
            File originalFile = FileUtils.getRealFileFromURI(activity, fileUri);
            if (originalFile != null) {
                uploadImageToAmazonS3(originalFile);
                // Fires even for an empty file, where no upload begins and so no later completion
                // or failure callback follows.
                if(callback != null) callback.filePrepareSuccess(originalFile);
            } else {
                LogUtil.logE("onPrepareFile", "can't parse selected file uri");
                // A Uri that cannot be resolved is logged and shown to the user as a long toast;
                // the listener is not told.
                Toast.makeText(activity, "Can't parse selected file uri", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void uploadImageToAmazonS3(File originalFile) {
        if(originalFile != null && originalFile.length() > 0) {
            AmazonS3ImageUpload ImageUploadOnAmazon = new AmazonS3ImageUpload(originalFile, this);
            ImageUploadOnAmazon.execute();
        }
    }

    @Override
    public void imageUploadOnAmazonCompleted(File mOriginalFile, String remoteFileName, String remoteUrl) {
        if(callback != null) callback.imageUploadCompleted(mOriginalFile, remoteFileName, remoteUrl);
    }

    @Override
    public void imageUploadOnAmazonFailed(File mOriginalFile, String errorMessage) {
        // Passes the upload's error message as the listener's second argument.
        if(callback != null) callback.imageUploadFailed(mOriginalFile, errorMessage);
    }

}
