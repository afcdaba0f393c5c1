/*
 * Implements every PermissionCallback method with empty permission lists and no-op outcomes, so
 * subclasses override only what they use. The request code alone is derived from whatever lists
 * the subclass returns.
 */
package com.uc108.mobile.ctpermission;

import android.text.TextUtils;

public class PermissionCallbackAdapter implements PermissionCallback {

    @Override
    public int getPermissionsRequestCode() {
        // The required list is scanned before the optional one, and the first entry equal to the
        // audio or camera group's first permission decides the code. For example, required
        // {PERMISSION_CAMERA[0]} with optional {PERMISSION_AUDIO[0]} gives CODE_CAMERA. Overridden
        // lists must not be null.
        String[] necessaryPermissions = getNecessaryPermissions();
        String[] unNecessaryPermissions = getUnNecessaryPermissions();
        for(String permission : necessaryPermissions) {
            if(TextUtils.equals(permission, PermissionGroup.PERMISSION_AUDIO[0])) {
                return PermissionGroup.RequestCode.CODE_AUDIO;
            } else if(TextUtils.equals(permission, PermissionGroup.PERMISSION_CAMERA[0])) {
                return PermissionGroup.RequestCode.CODE_CAMERA;
            }
        }

        for(String permission : unNecessaryPermissions) {
            if(TextUtils.equals(permission, PermissionGroup.PERMISSION_AUDIO[0])) {
                return PermissionGroup.RequestCode.CODE_AUDIO;
            } else if(TextUtils.equals(permission, PermissionGroup.PERMISSION_CAMERA[0])) {
                return PermissionGroup.RequestCode.CODE_CAMERA;
            }
        }
        // Used when neither list holds the audio or camera permission; with the base class's empty
        // lists, this is the code returned.
        return PermissionGroup.RequestCode.CODE_DEFAULT;
    }

    @Override
    public String[] getNecessaryPermissions() {
        // Returning an empty array rather than null lets the loops in getPermissionsRequestCode
        // run zero times.
        return new String[0];
    }

    @Override
    public String[] getUnNecessaryPermissions() {
        return new String[0];
    }

    @Override
    public void requestPermissionsSuccess() {

    }

    @Override
    public void requestNecessaryPermissionsFail(String[] permissions) {

    }

    @Override
    public void requestNecessaryPermissionRationale(String[] permissions,
                                                    String[] unGrantedPermissions) {

    }

    @Override
    public void requestUnNecessaryPermissionRationale(String[] permissions) {

    }

    @Override
    public void requestUnNecessaryPermissionsFail(String[] permissions) {

    }
}
