package com.gardeno.insurance.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests. Every request uses REQUEST_CODE, which
 * MainActivity.onRequestPermissionsResult handles.
 */
public final class PermissionHelper {

    /**
     * One code for every request, so a result cannot tell which check asked for it.
     */
    public static final int REQUEST_CODE = 111;

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionHelper() {
    }

    /**
     * True when either location permission is granted.
     */
    public static boolean checkPermissionLocation(Activity activity) {
        // Coarse location alone counts, so callers may get only approximate locations.
        return isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Asks for every permission the app uses. Fine and coarse location come first, because
     * MainActivity reads grantResults[0] and [1] as the location answers. From Android 13 a
     * notification shows only with POST_NOTIFICATIONS.
     */
    public static void requestAllPermissions(Activity activity) {
        List<String> permissions = new ArrayList<>();
        for (String permission : LOCATION_PERMISSIONS) {
            permissions.add(permission);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Added after the location pair, so location stays at indexes 0 and 1.
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        permissions.add(Manifest.permission.CAMERA);
        // Storage is asked for only below Android 13, matching checkPermissionStorage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            for (String permission : STORAGE_PERMISSIONS) {
                permissions.add(permission);
            }
        }
        // The whole list is asked for even when some are already granted. Those come back granted
        // in the result.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), REQUEST_CODE);
    }

    /**
     * True when storage can be read and written; otherwise asks for it and returns false. From
     * Android 13 the storage permissions are never granted and the system pickers need none, so
     * this is true there.
     */
    public static boolean checkPermissionStorage(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return checkAndRequest(activity, STORAGE_PERMISSIONS);
    }

    /**
     * True when the camera may be used; otherwise asks for it and returns false.
     */
    public static boolean checkPermissionCamera(Activity activity) {
        return checkAndRequest(activity, new String[]{Manifest.permission.CAMERA});
    }

    private static boolean checkAndRequest(Activity activity, String[] permissions) {
        // With no activity to ask from, the result is false and nothing is requested.
        if (activity == null) {
            return false;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are asked for. The answer arrives later in
        // onRequestPermissionsResult, so the caller gets false now.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        return false;
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
