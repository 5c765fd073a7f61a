/*
 * Background task that uploads one file to the "user-photos" S3 bucket in region US_WEST_2, using
 * Cognito credentials. doInBackground queues the upload through TransferUtility and attaches a
 * listener. Transfer states are then reported to the optional OnAmazonImageUploadListener as
 * completed or failed. Right after queuing, it also writes the expected public URL onto the global
 * user data.
 */
package com.gardeno.insurance.network;

import android.os.AsyncTask;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.tools.CPGlobalData;
import com.utils.myutils.DebugMessageUtils;

import java.io.File;

/**
 * This class is a task to upload image to S3 Server
 */

public class AmazonS3ImageUpload extends AsyncTask<Void, Void, Void> {
  private File file;
  private final String MY_PICTURE_BUCKET = "user-photos";
  private final String BASE_PHOTO_URL = "https://user-photos.storage.example/";
  /**
   * Read from the NetworkController singleton when the object is created, not when the upload
   * runs; it is used only to build generated names.
   */
  private final String deviceId = NetworkController.getInstance().getDeviceToken();
  /**
   * Zero means no time was given. Only the long constructor sets it, and generatePhotoNameString
   * replaces zero with the current time.
   */
  private long currentTimeMillis = 0;
  /**
   * Stays null for constructors that take no listener, and then no upload outcome is reported.
   */
  private OnAmazonImageUploadListener listener;

  public AmazonS3ImageUpload(String strUrl) {
    this.file = new File(strUrl);
  }

  public AmazonS3ImageUpload(String strUrl, OnAmazonImageUploadListener listener) {
    this.file = new File(strUrl);
    this.listener = listener;
  }

  public AmazonS3ImageUpload(String strUrl, long currentTimeMillis) {
    this.file = new File(strUrl);
    this.currentTimeMillis = currentTimeMillis;
  }

  public AmazonS3ImageUpload(File file) {
    this.file = file;
  }

  public AmazonS3ImageUpload(File file, OnAmazonImageUploadListener listener) {
    this.file = file;
    this.listener = listener;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    DebugMessageUtils.logD("onPreExecute");
  }

  @Override
  protected Void doInBackground(Void... params) {
    // The object key is the file's own name. A generated name is used only when file is null.
    String photoName = file == null ? generatePhotoNameString() : file.getName();
    String fileName = photoName;
    AmazonS3 s3 = new AmazonS3Client(getCredentialsProvider());

    s3.setRegion(Region.getRegion(Regions.US_WEST_2));

    TransferUtility transferUtility = new TransferUtility(s3, MyApplication.getInstance().getAppContext());

    // Queues the transfer and returns at once. The outcome arrives later through the listener set
    // below, not through this method's return.
    TransferObserver observer = transferUtility.upload(MY_PICTURE_BUCKET, photoName, file);

    observer.setTransferListener(new TransferListener() {
      @Override
      public void onError(int id, Exception e) {
        DebugMessageUtils.logD("onError id:" + id + " Exception" + e.toString());
      }

      @Override
      public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        DebugMessageUtils.logD("onProgressChanged id:" + id + " bytesCurrent=" + bytesCurrent + " bytesTotal=" + bytesTotal);
      }

      @Override
      public void onStateChanged(int id, TransferState state) {
        DebugMessageUtils.logD("onStateChanged id:" + id + " TransferState " + state.toString());

        if (listener != null) {
          switch (state) {
            case FAILED:
            case CANCELED:
              listener.imageUploadOnAmazonFailed(file, fileName);
              break;
            case COMPLETED:
              listener.imageUploadOnAmazonCompleted(file, fileName, BASE_PHOTO_URL + fileName);
              break;
          }
        }
      }
    });
    // Runs as soon as the upload is queued, whatever the transfer listener later reports.
    CPGlobalData.getInstance().getUserData().setPhoto(BASE_PHOTO_URL + photoName);
    DebugMessageUtils.logD(BASE_PHOTO_URL + photoName);
    return null;
  }

  private CognitoCachingCredentialsProvider getCredentialsProvider() {

    return new CognitoCachingCredentialsProvider(
            MyApplication.getInstance().getAppContext(),
            "YOUR_IDENTITY_POOL_ID", // identity pool id
            Regions.US_WEST_2); // region of the identity pool

  }

  /**
   * Builds a key from the device token, an underscore and the time. For example, token "abc" and
   * time 1234 give "abc_1234.jpg". Once set, the time is kept, so repeated calls return the same
   * name.
   */
  private String generatePhotoNameString() {

    if (currentTimeMillis == 0)
      currentTimeMillis = System.currentTimeMillis();

    return deviceId + "_" + currentTimeMillis + ".jpg";
  }


  @Override
  protected void onPostExecute(Void aVoid) {
    super.onPostExecute(aVoid);
    DebugMessageUtils.logD("onPostExecute");
  }

  /**
   * Implemented by callers to learn the upload's outcome. On completion they also receive the
   * public URL.
   */
  public interface OnAmazonImageUploadListener {
    void imageUploadOnAmazonCompleted(File file, String filename, String url);
    void imageUploadOnAmazonFailed(File file, String filename);
  }

}
