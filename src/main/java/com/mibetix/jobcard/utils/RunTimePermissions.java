package com.mibetix.jobcard.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests the camera and storage permissions for an activity. When the system says a
 * rationale should be shown (the user denied before), the given message is shown first.
 */
public class RunTimePermissions {

    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;
    private static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    private static final int READ_STORAGE_PERMISSION_REQUEST_CODE = 3;

    private final Activity activity;

    public RunTimePermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForCamera() {
        return isGranted(Manifest.permission.CAMERA);
    }

    public boolean checkPermissionForExternalStorage() {
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestPermissionForCamera(String rationale) {
        request(Manifest.permission.CAMERA, rationale, CAMERA_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionForExternalStorage(String rationale) {
        request(Manifest.permission.WRITE_EXTERNAL_STORAGE, rationale, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionForExternalStorage() {
        request(Manifest.permission.WRITE_EXTERNAL_STORAGE, null, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    /**
     * Android has no separate permission for internal storage; reading shared files needs
     * READ_EXTERNAL_STORAGE.
     */
    public void requestPermissionForInternalStorage() {
        request(Manifest.permission.READ_EXTERNAL_STORAGE, null, READ_STORAGE_PERMISSION_REQUEST_CODE);
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(String permission, String rationale, int requestCode) {
        if (rationale != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Utilities.showLongToast(activity, rationale);
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
