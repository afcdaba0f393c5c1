/*
 * Provides a ready-made PermissionCallbackAdapter that requires the phone and storage permissions
 * and treats location as optional, using the CODE_FIRST request code. Overall success, and any
 * outcome for the optional permissions, are all forwarded to the callback as success. Rationale or
 * failure for the required permissions instead shows a PermissionDialogUtil dialog that names the
 * missing groups.
 */
package com.uc108.mobile.ctpermission;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultPermissionsAdapter extends PermissionCallbackAdapter {

    private Activity                    mActivity;
    private PermissionCallback        mCallback;

    /**
     * Both arguments are checked here, so the later calls through mActivity and mCallback never
     * see null.
     */
    public DefaultPermissionsAdapter(Activity activity, PermissionCallback callback) {
        if (callback == null || activity == null) {
            throw new IllegalStateException("PermissionCallback 或者 Activity 不能为空 ");
        }
        mActivity = activity;
        mCallback = callback;
    }

    @Override
    public String[] getNecessaryPermissions() {
        // Lists the phone group first and then the storage group, in that order.
        List<String> array = new ArrayList<>();
        array.addAll(Arrays.asList(PermissionGroup.PERMISSION_PHONE));
        array.addAll(Arrays.asList(PermissionGroup.PERMISSION_FILE));
        String[] permissions = new String[array.size()];
        array.toArray(permissions);
        return permissions;
    }

    @Override
    public String[] getUnNecessaryPermissions() {
        return PermissionGroup.PERMISSION_LOCATION;
    }

    @Override
    public int getPermissionsRequestCode() {
        // Replaces the base class's audio or camera based choice with a fixed code.
        return PermissionGroup.RequestCode.CODE_FIRST;
    }

    @Override
    public void requestPermissionsSuccess() {
        mCallback.requestPermissionsSuccess();
    }

    @Override
    public void requestNecessaryPermissionsFail(String[] permissions) {
        PermissionDialogUtil.getInstance(mActivity).showPermissionDialog(PermissionHelper
                .DialogType.NECESSARY_FAIL,
                getPermissionString(permissions));
    }

    @Override
    public void requestNecessaryPermissionRationale(String[] permissions,
                                                    String[] unGrantPermissions) {
        PermissionDialogUtil.getInstance(mActivity).showPermissionDialog(PermissionHelper
                .DialogType.NECESSARY_RATIONALE,
                getPermissionString(permissions));
    }

    @Override
    public void requestUnNecessaryPermissionRationale(String[] permissions) {
        // The optional location permission never blocks the flow: denial is reported the same way
        // as success.
        mCallback.requestPermissionsSuccess();
    }

    @Override
    public void requestUnNecessaryPermissionsFail(String[] permissions) {
        mCallback.requestPermissionsSuccess();
    }

    /**
     * Only the first entry of each group is matched, and any other permission adds nothing. For
     * example, {PERMISSION_PHONE[0], PERMISSION_FILE[0]} gives "手机/电话权限" and "存储权限", each in
     * quotes, joined by 和.
     */
    private String getPermissionString(String[] permissions) {
        if (permissions == null || permissions.length <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String permission : permissions) {
            if (TextUtils.equals(permission, PermissionGroup.PERMISSION_PHONE[0])) {
                builder.append("\"手机/电话权限\"");
                builder.append("和");
            }

            if (TextUtils.equals(permission, PermissionGroup.PERMISSION_FILE[0])) {
                builder.append("\"存储权限\"");
                builder.append("和");
            }
        }
        // 去掉末尾多余的连接词
        if (builder.length() > 0) {
            // The connector 和 is one character, so removing the last character drops the trailing
            // connector.
            builder.replace(builder.length() - 1, builder.length(), "");
        }
        return builder.toString();
    }
}
