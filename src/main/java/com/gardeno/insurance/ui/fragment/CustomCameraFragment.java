/*
 * Runs a capture loop. Each takePhoto reserves a fresh cache file and asks the system camera to
 * write into it through a FileProvider URI. onActivityResult then keeps or deletes that file and
 * refreshes the counter and thumbnail. mPendingFile links a launch to its result, and both it and
 * arrayPaths are saved in the instance state, so a capture in flight survives the activity being
 * recreated. done passes the collected paths to the target fragment by calling its
 * onActivityResult directly, then pops this screen.
 */
package com.gardeno.insurance.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.gardeno.insurance.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Takes several photos with the system camera into the app cache until the user taps done, then
 * hands their absolute paths to the target fragment (a FilePickerFragment) as an "images" list in
 * the "extra" bundle, and closes itself.
 */
public class CustomCameraFragment extends BaseFragment {

    public static final String TAG = "CustomCameraFragment";
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;
    private static final String STATE_PATHS = "paths";
    private static final String STATE_PENDING = "pending";

    /**
     * Absolute paths of accepted photos in capture order; the last entry is the one shown as the
     * thumbnail. onCreate replaces this list with the saved one rather than merging them.
     */
    private ArrayList<String> arrayPaths = new ArrayList<>();
    /**
     * The file the camera app is writing to, or null when no capture is in flight. It is set
     * before launching and cleared once the result is handled or the launch fails.
     */
    private File mPendingFile;

    private ImageView imgLastPhoto;
    private TextView txtPhotoCount;

    public CustomCameraFragment() {
    }

    public static CustomCameraFragment newInstance() {
        return new CustomCameraFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here, before onCreateView, lets the auto-launch check there see restored
        // photos or a pending capture.
        if (savedInstanceState != null) {
            ArrayList<String> arraySaved = savedInstanceState.getStringArrayList(STATE_PATHS);
            if (arraySaved != null) {
                arrayPaths = arraySaved;
            }
            String szPending = savedInstanceState.getString(STATE_PENDING);
            mPendingFile = szPending != null ? new File(szPending) : null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_camera, container, false);
        imgLastPhoto = view.findViewById(R.id.imgLastPhoto);
        txtPhotoCount = view.findViewById(R.id.txtPhotoCount);
        view.findViewById(R.id.btnTakePhoto).setOnClickListener(v -> takePhoto());
        view.findViewById(R.id.btnCameraDone).setOnClickListener(v -> done());
        refreshUI();

        // The camera opens at once the first time; later photos are taken with the button.
        if (savedInstanceState == null && arrayPaths.isEmpty() && mPendingFile == null) {
            takePhoto();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_PATHS, arrayPaths);
        // The pending path is stored only while a capture is in flight, so a restore with no such
        // key reads null back in onCreate.
        if (mPendingFile != null) {
            outState.putString(STATE_PENDING, mPendingFile.getAbsolutePath());
        }
    }

    private void takePhoto() {
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths, so this camera subfolder of the cache must be covered by them.
        File dir = new File(getContext().getCacheDir(), "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mPendingFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", mPendingFile));
        // The grant flags let the camera app write to and read the provider URI without holding a
        // storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // No result will arrive, so the reserved path is dropped rather than saved as an
            // in-flight capture.
            mPendingFile = null;
            Toast.makeText(getActivity(), "No camera app found.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes go to the base class untouched.
        if (requestCode != TAKE_PHOTO_REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // A null pending file means none of our captures is outstanding; the UI is still
        // refreshed.
        if (mPendingFile != null) {
            // A cancelled capture leaves an empty or missing file, which is dropped.
            if (resultCode == Activity.RESULT_OK && mPendingFile.exists() && mPendingFile.length() > 0) {
                arrayPaths.add(mPendingFile.getAbsolutePath());
            } else {
                mPendingFile.delete();
            }
            mPendingFile = null;
        }
        refreshUI();
    }

    private void refreshUI() {
        // onActivityResult can run before the view exists; txtPhotoCount stands in for all views
        // being bound.
        if (txtPhotoCount == null) {
            return;
        }
        if (arrayPaths.isEmpty()) {
            txtPhotoCount.setText(R.string.camera_no_photos);
            imgLastPhoto.setImageDrawable(null);
        } else {
            // Locale.US keeps the count in ASCII digits; for example, three photos show as "3
            // photo(s) taken".
            txtPhotoCount.setText(String.format(Locale.US, "%d photo(s) taken", arrayPaths.size()));
            Glide.with(this).load(new File(arrayPaths.get(arrayPaths.size() - 1))).into(imgLastPhoto);
        }
    }

    /**
     * Sends the paths to the target fragment, which uploads them, then closes this screen. With no
     * photo taken nothing is sent.
     */
    private void done() {
        Fragment target = getTargetFragment();
        if (target != null && !arrayPaths.isEmpty()) {
            Bundle extra = new Bundle();
            // The receiver gets its own copy of the list, not arrayPaths itself.
            extra.putSerializable("images", new ArrayList<>(arrayPaths));
            Intent data = new Intent();
            data.putExtra("extra", extra);
            // The target's onActivityResult is called directly with this fragment's target request
            // code, so the receiver handles it like a normal result.
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
        // The screen closes whether or not anything was sent.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
