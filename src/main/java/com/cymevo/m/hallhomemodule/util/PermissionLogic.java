package com.cymevo.m.hallhomemodule.util;

import android.app.Activity;

import com.uc108.mobile.ctpermission.PermissionCallbackAdapter;
import com.uc108.mobile.ctpermission.PermissionHelper;

/**
 * Start-up permission request of the splash: the hall's default permissions (phone and files
 * necessary, location optional) with the first-run explanation dialog. The callback runs once
 * the necessary permissions are granted; refusing them leaves the permission dialog of
 * ctpermission on screen.
 */
public class PermissionLogic {
    private PermissionHelper permissionHelper;

    /**
     * Only builds the helper. Nothing is asked until requestPermissions().
     */
    public PermissionLogic(Activity activity, final Callback callback) {
        permissionHelper = new PermissionHelper(activity, new PermissionCallbackAdapter() {
            @Override
            public void requestPermissionsSuccess() {
                // A null callback is allowed, in which case success is ignored.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void requestPermissions() {
        permissionHelper.requestDefaultPermissions();
    }

    /**
     * @return true when the result belonged to this request and was handled here
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public interface Callback {
        void onSuccess();
    }
}
