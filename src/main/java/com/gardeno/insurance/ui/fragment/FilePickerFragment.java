/*
 * Lets a user attach photos or files to a task, prepares them, uploads them through
 * ISClaimManager, and downloads task media. addAttachment checks camera and storage permissions,
 * then openFileChooser shows either a bottom-sheet dialog (custom camera or gallery) when nCount
 * is 10, or a system chooser that combines a camera capture into mTmpImageFile with a content
 * picker. onActivityResult takes the result: a single file is rotated, resized to JPEG, copied to
 * a timestamped attachment file and uploaded; a custom-camera result is a list of paths uploaded
 * in parallel and joined through DispatchGroupManager. Subclasses supply the progress display and
 * the completion hooks, and must set mModelTask before any upload, since the upload and naming
 * code dereference it.
 */
package com.gardeno.insurance.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISMediaDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.tools.DispatchGroupManager;
import com.gardeno.insurance.tools.FileHelper;
import com.utils.myutils.FileUtils;
import com.gardeno.insurance.tools.LogUtil;
import com.gardeno.insurance.tools.MimeIconUtils;
import com.gardeno.insurance.ui.activity.ClaimProgressActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import me.echodev.resizer.Resizer;

public abstract class FilePickerFragment extends BaseFragment {
    private static final String TAG = "FilePickerFragment";
    /**
     * Used only as the permission request code in addAttachment, not as an activity result code.
     */
    static final public int CAMERA_REQUEST_CODE = 101;

    /**
     * Permission request code used by downloadMedia; onRequestPermissionsResult has no case for
     * it, so it goes straight to super.
     */
    static final public int EXTERNAL_STORAGE_REQUEST_CODE = 102;

    /**
     * Result code shared by both chooser intents, the one from openFileChooser and the one from
     * showCameraRoll, so onActivityResult cannot tell them apart and relies on mTmpImageFile
     * instead.
     */
    static final public int FILE_PICKER_REQUEST_CODE = 104;

    /**
     * Serves both as the result code for the custom camera screen and as a case in
     * onRequestPermissionsResult.
     */
    static final public int CUSTOM_CAMERA_REQUEST_CODE = 106;

    /**
     * Set in onCreate and null before it; used as the Context for permission checks, dialogs,
     * toasts and FileProvider URIs.
     */
    protected AppCompatActivity mActivity = null;
    /**
     * Camera output target for the single-file chooser; onActivityResult prefers it over the
     * returned URI whenever the file exists.
     */
    protected File mTmpImageFile = null;
    /**
     * Task that receives uploads; its szName also selects the folder for local attachment copies.
     */
    protected ISTaskDataModel mModelTask = null;
    /**
     * The value 10 switches openFileChooser to the multi-photo dialog, and any other value gives
     * the single-file chooser.
     */
    int nCount = 1;

    public FilePickerFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        mActivity = (AppCompatActivity)getActivity();
    }

    protected void addAttachment(int count) {
        // When a permission is missing, the request is sent and the method returns before storing
        // count or opening a chooser, so those happen only on a later call once everything is
        // granted.
        if (!checkAndRequestPermissionsIfNeed(new String[] {Manifest.permission.CAMERA,  Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE))
            return;

        this.nCount = count;

        openFileChooser();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Camera captures written through EXTRA_OUTPUT may come back with no data, so the temp
        // file is checked first; because createTempImageFile deletes any old copy before
        // launching, it exists only if the camera wrote to it.
        if (resultCode == Activity.RESULT_OK && requestCode == FILE_PICKER_REQUEST_CODE) {
            String fileSrc = null;
            if (mTmpImageFile != null && mTmpImageFile.exists()) {
                fileSrc = mTmpImageFile.getPath();
            } else if (data != null) {
                Uri uri = data.getData();
                // Picker results are resolved to a file path through FileUtils; fileSrc stays null
                // when there is neither a camera file nor data.
                fileSrc = FileUtils.getRealFilePath(getActivity(), uri);
            }

            // Rotation, resizing and copying run off the main thread. The progress display is
            // hidden here only on failure; on success uploadAttachment shows it again and its
            // callbacks hide it.
            new AsyncTask<String, Void, Uri>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    progressBarShow(true);
                }
                @Override
                protected Uri doInBackground(String... params) {
                    String src = params[0];
                    // A null source skips all work and returns null, which leads to the "Can't
                    // prepare the file" toast.
                    if (src != null) {

                        File srcFile = new File(src);

                        try {
                            // The orientation is normalised before resizing so the stored image is
                            // upright, then it is scaled to a target length of 800 at quality 80
                            // as JPEG under a fixed name in the cache directory, so each run
                            // reuses the same cache path.
                            File rotatedFile = FileUtils.rotateBitmapOrientation(getActivity(), srcFile);

                            File cacheDir = getContext().getCacheDir();
                            File resizedFile = new Resizer(getContext())
                                    .setTargetLength(800)
                                    .setQuality(80)
                                    .setOutputFormat("JPEG")
                                    .setOutputFilename("resized_image")
                                    .setOutputDirPath(cacheDir.getAbsolutePath())
                                    .setSourceImage(rotatedFile)
                                    .getResizedFile();

                            // The extension keeps its dot and comes from the source path, e.g.
                            // "/x/photo.png" gives ".png". A path with no dot makes lastIndexOf
                            // return -1, substring throws, and the catch below turns that into a
                            // null result.
                            String ext = src.substring(src.lastIndexOf("."));
                            File dstImage = createLocalAttachFile(ext);

                            // The resized file is copied out of the cache into the task's
                            // attachment folder, and only that copy's URI is passed on for upload.
                            if (FileUtils.copyFile(resizedFile, dstImage)) {
                                return Uri.fromFile(dstImage);
                            }
                        }
                        catch (Exception e) {
                            // Any failure in rotation, resizing, naming or copying falls through
                            // to the null return.
                            Log.d("Error", e.getLocalizedMessage());
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Uri s) {
                    if (s == null) {
                        progressBarShow(false);
                        Toast.makeText(mActivity, "Can't prepare the file", Toast.LENGTH_SHORT).show();
                    } else {
                        uploadAttachment(s);
                    }
                }

            }.execute(fileSrc);
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == CUSTOM_CAMERA_REQUEST_CODE) {

            // The custom camera is expected to return a bundle under "extra" holding a
            // serializable list of file paths under "images"; data is not null-checked on this
            // path.
            Bundle bundle = data.getBundleExtra("extra");
            ArrayList<String> arrayPath = (ArrayList<String>)bundle.getSerializable("images");

            uploadMultiPhotoAttachment(arrayPath);
        }
        else {
            // Any other request code or a cancelled result goes to the base class unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {


        switch (requestCode) {
            case CAMERA_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                boolean isPermitted = true; // is all permitted
                // Each entry is checked in turn, and the flag turns false at the first denied one.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isPermitted = false;
                        break;
                    }
                }

                if (isPermitted) {

                }

                break;
            }

            case CUSTOM_CAMERA_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                boolean isPermitted = true; // is all permitted
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isPermitted = false;
                        break;
                    }
                }

                if (isPermitted) {

                }

                break;
            }
        }

        // Runs for every request code, including those without a case above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void openAttachmentFile(File file) {
        // The MIME type comes from the file path and is set with the URI so the system can pick a
        // matching viewer.
        String mimeType = MimeIconUtils.getMimeType(file.getAbsolutePath());

        LogUtil.logD( TAG, "Open file:" + file.getAbsolutePath() +", MimeType:" + mimeType);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile( mActivity, MyApplication.getInstance().getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        LogUtil.logD( TAG, "Uri file:" + uri);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the viewer app open the content URI without holding storage
        // permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setDataAndType(uri, mimeType);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * The resultCode argument is the request code later passed back to onRequestPermissionsResult.
     */
    protected boolean checkAndRequestPermissionIfNeed(String permission, int resultCode) {

        return checkAndRequestPermissionsIfNeed(new String[] {permission}, resultCode);
    }

    private boolean checkAndRequestPermissionsIfNeed(String[] permissions, int resultCode) {
        // Before Android M permissions are granted at install time, so there is nothing to check
        // at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Only the permissions not yet granted are collected and requested. The method returns
        // true when none are missing and false after sending a request, and callers return early
        // on false.
        List<String> invalidPermissions = new ArrayList<>();

        for(String permission : permissions) {
            if( ActivityCompat.checkSelfPermission( mActivity, permission )
                    != PackageManager.PERMISSION_GRANTED) {
                invalidPermissions.add(permission);
            }
        }

        if( invalidPermissions.size() == 0 ) {
            return true;
        }

        requestPermissions(invalidPermissions.toArray(new String[invalidPermissions.size()]), resultCode);

        return false;
    }

    private void showCustomCameraFragment() {
        // This path requires the host to be a ClaimProgressActivity; passing this fragment and the
        // request code routes the captured paths back to onActivityResult.
        ClaimProgressActivity activity = (ClaimProgressActivity) getActivity();

        activity.startCustomCameraFragment(this, CUSTOM_CAMERA_REQUEST_CODE);
    }

    private  void showCameraRoll() {
        // Cleared so onActivityResult uses the returned URI rather than a leftover camera file.
        mTmpImageFile = null;
        String title = "Choose an action";
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("*/*");

        Intent chooseIntent = new Intent(Intent.ACTION_CHOOSER);

        // With no initial intents, this chooser offers only content pickers and no camera entry.
        Intent [] intentArray = { };
        chooseIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        chooseIntent.putExtra(Intent.EXTRA_TITLE, title);
        chooseIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        startActivityForResult(chooseIntent, FilePickerFragment.FILE_PICKER_REQUEST_CODE);
    }

    private void openFileChooser() {

        // Multi-photo mode: let the user pick between the custom camera and the gallery
        if (nCount == 10) {
            Dialog dialog = new Dialog( mActivity );
            dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
            dialog.setContentView( R.layout.dialog_bottomsheet );
            // The layout is set after setContentView so the sheet spans the full screen width with
            // height fitted to its content.
            dialog.getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT );

            TextView useCameraView = dialog.findViewById( R.id.txtUseCamera );
            TextView usePhotoView = dialog.findViewById( R.id.txtUsePhoto );
            TextView cancelView = dialog.findViewById( R.id.txtCancel );
            useCameraView.setOnClickListener( new View.OnClickListener() {
                public void onClick( View v ) {
                    mActivity.runOnUiThread(() -> {

                        dialog.dismiss();

                        showCustomCameraFragment();
                    });
                }
            });

            usePhotoView.setOnClickListener( new View.OnClickListener() {
                public void onClick( View v ) {
                    mActivity.runOnUiThread(() -> {

                        dialog.dismiss();

                        showCameraRoll();
                    });
                }
            });

            cancelView.setOnClickListener( new View.OnClickListener() {
                public void onClick( View v ) {
                    mActivity.runOnUiThread(() -> dialog.dismiss());
                }
            });

            dialog.show();
        } else {

            Intent takePhotoIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
            // A fresh temp file each time; the camera writes into it through a FileProvider URI,
            // and if creation yields null the camera intent is sent without an output target.
            mTmpImageFile = createTempImageFile();
            if (mTmpImageFile != null) {
                takePhotoIntent.putExtra( MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile( mActivity, MyApplication.getInstance().getPackageName() + ".provider", mTmpImageFile ) );
            }

            Intent chooserIntent = new Intent( Intent.ACTION_CHOOSER );

            Intent contentSelectionIntent = new Intent( Intent.ACTION_GET_CONTENT );
            contentSelectionIntent.addCategory( Intent.CATEGORY_OPENABLE );
            contentSelectionIntent.setType( "*/*" );

            // The camera intent is offered next to the content pickers in the same chooser.
            Intent [] intentArray = { takePhotoIntent };
            String title = "Choose an action";
            chooserIntent.putExtra( Intent.EXTRA_INTENT, contentSelectionIntent );
            chooserIntent.putExtra( Intent.EXTRA_TITLE, title );
            chooserIntent.putExtra( Intent.EXTRA_INITIAL_INTENTS, intentArray );

            startActivityForResult( chooserIntent, FILE_PICKER_REQUEST_CODE );
        }
    }

    private void uploadAttachment(Uri fileUri) {

        // Uploads go only to a task that has a claim model, and nothing is reported otherwise.
        if (mModelTask.getClaimDataModel() == null)
            return;

        if (fileUri == null || fileUri.getPath() == null)
            return;

        // The URI here is the file URI built from the prepared local copy, so its path points
        // straight at that file.
        File file = new File(fileUri.getPath());

        if (file == null) {
            LogUtil.logE("onPrepareFile", "can't parse selected file uri");
            Toast.makeText(getActivity(), "Can't parse selected file uri", Toast.LENGTH_LONG).show();
            return;
        }

        progressBarShow(true);

        // The response callbacks check getActivity for null to skip the UI work once the fragment
        // is detached, and switch to the UI thread before touching progress or calling the
        // subclass.
        ISClaimManager.sharedInstance().requestUploadPhotoForTask(
                mModelTask,
                file,
                new ISNetworkManagerResponse() {
                    @Override
                    public void onComplete( final ISNetworkResponseDataModel responseModel) {

                        if (getActivity() == null) return;

                        getActivity().runOnUiThread( () -> {

                            progressBarShow(false);

                            // On success the response's parsedObject is treated as the created
                            // media record.
                            ISMediaDataModel modelAtt = (ISMediaDataModel)responseModel.parsedObject;

                            completedUploadAndResponse(modelAtt);

                        });
                    }

                    @Override
                    public void onError(final ISNetworkResponseDataModel responseDataModel) {
                        if (getActivity() == null) return;

                        getActivity().runOnUiThread( () -> {

                            progressBarShow(false);

                            // An empty error message is replaced by a generic one; the message is
                            // assumed non-null.
                            if (responseDataModel.errorMessage.equals("")) {
                                MyApplication.getInstance().showToast("Sorry, we've encountered an error.");
                            } else {
                                MyApplication.getInstance().showToast(responseDataModel.errorMessage);
                            }

                        });

                    }
                }
        );
    }

    private void uploadMultiPhotoAttachment(ArrayList<String> arrayPath) {

        if (arrayPath == null)
            return;

        // enter is called once per file before its request, and leave is called in both callbacks,
        // so the group counts down to zero even when some uploads fail; notify then runs once for
        // the whole batch.
        DispatchGroupManager dgAsyncTaskGroup = new DispatchGroupManager();

        ArrayList<ISMediaDataModel> arrayMedia = new ArrayList<>();

        progressBarShow(true);

        for (int i = 0; i < arrayPath.size(); i++) {
            dgAsyncTaskGroup.enter();
            String path = arrayPath.get(i);
            File file = new File(path);

            // The loop index is stored as the media tag because responses can arrive in any order.
            int index = i;
            ISClaimManager.sharedInstance().requestUploadPhotoForTask(
                    mModelTask,
                    file,
                    new ISNetworkManagerResponse() {
                        @Override
                        public void onComplete(final ISNetworkResponseDataModel responseModel) {
                            ISMediaDataModel modelAtt = (ISMediaDataModel)responseModel.parsedObject;
                            modelAtt.tag = index;
                            arrayMedia.add(modelAtt);
                            dgAsyncTaskGroup.leave();
                        }

                        @Override
                        public void onError(final ISNetworkResponseDataModel responseDataModel) {
                            // A failed upload simply adds no entry, so arrayMedia can be shorter
                            // than arrayPath.
                            dgAsyncTaskGroup.leave();
                        }
                    }
            );
        }

        dgAsyncTaskGroup.notify(new Runnable() {
            @Override
            public void run() {
                progressBarShow(false);

                Collections.sort(arrayMedia, new Comparator<ISMediaDataModel>() {
                    @Override
                    public int compare(ISMediaDataModel item1, ISMediaDataModel item2) {
                        // Subtracting item1 from item2 sorts by descending tag: tags 0, 1, 2 come
                        // out as 2, 1, 0, the reverse of capture order.
                        return item2.tag - item1.tag;
                    }
                });

                // The captured files are deleted after every upload has finished, whether or not
                // each one succeeded.
                removeAllFiles(arrayPath);

                completeUploadMultiPhotosAndResponse(arrayMedia);
            }
        });
    }

    /**
     * Only files that exist are deleted; a failed delete just skips the log line.
     */
    private void removeAllFiles(ArrayList<String> arrayPath) {

        for (int i = 0; i < arrayPath.size(); i++) {
            String path = arrayPath.get(i);
            File file = new File(path);

            if(file.exists()){
                try {
                    if(file.delete()){
                        Log.e("MultiPhotos", "Screenshot deleted successfully : " + i);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    protected void downloadMedia(ISMediaDataModel media) {

        // Without write permission the request is sent and the download does not start; it runs
        // only on a later call once permission is granted.
        if (!checkAndRequestPermissionIfNeed(Manifest.permission.WRITE_EXTERNAL_STORAGE, EXTERNAL_STORAGE_REQUEST_CODE))
            return;

        progressBarShow(true);

        // The media is written to the path from its own getLocalFile.
        ISClaimManager.sharedInstance().requestDownloadForMedia(
                media,
                media.getLocalFile().getPath(),
                new ISNetworkManagerResponse() {
                    @Override
                    public void onComplete(ISNetworkResponseDataModel responseModel) {

                        if (getActivity() == null) return;

                        getActivity().runOnUiThread( () -> {

                            progressBarShow(false);

                            completedDownload(media);

                        });

                    }

                    @Override
                    public void onError(ISNetworkResponseDataModel responseDataModel) {
                        if (getActivity() == null) return;

                        getActivity().runOnUiThread(() -> {

                            progressBarShow(false);

                            // Failure also ends in completedDownload, so the subclass has to check
                            // the local file itself to tell success from failure.
                            completedDownload(media);
                        });
                    }
                }
        );
    }

    /**
     * The fixed name under "tmp" is cleared first, so a later exists() check means a new capture
     * was written.
     */
    private File createTempImageFile() {
        File file =  FileHelper.createInternalFile("tmp", "tmp_image.jpg");

        if(file.exists())
            file.delete();
        return file;
    }

    private File createTempVideoFile() {
        File file = FileHelper.createInternalFile("tmp", "tmp_video.mp4");

        if(file.exists())
            file.delete();
        return file;
    }

    public File createLocalAttachFile(String extension) {
        // Names are the current time in milliseconds plus the extension, e.g. 1234567 ms and
        // ".jpg" give "1234567.jpg".
        String name = (new Date()).getTime() + extension;
        return FileHelper.getAttachmentFile(mModelTask.szName, name);
    }

    /**
     * Subclasses show or hide their progress display here and receive the results: one uploaded
     * media item, the sorted list from a multi-photo batch, or the media whose download attempt
     * ended.
     */
    abstract protected void progressBarShow(boolean isShow);
    abstract protected void completedUploadAndResponse(ISMediaDataModel attModel);
    abstract protected void completeUploadMultiPhotosAndResponse(ArrayList<ISMediaDataModel> arrayMedia);
    abstract protected void completedDownload(ISMediaDataModel attModel);
}
