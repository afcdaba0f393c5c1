/*
 * Runs runtime-permission rounds for one activity against a PermissionCallback, which supplies the
 * necessary and unnecessary permission lists and the request code. requestPermissions asks only
 * for the permissions CtPermissionUtil reports as denied. onRequestPermissionsResult sorts each
 * denial into one of four lists and reports at most one of them to the callback. Results arrive
 * either by direct call or through a local broadcast from sendPermissionResult, which the receiver
 * registered in the constructor forwards. The show…Dialog methods hand a DialogType to the
 * PermissionDialogUtil instance for the same activity. requestDefaultPermissions swaps in an
 * adapter callback and may show a one-time intro dialog before requesting.
 */
package com.uc108.mobile.ctpermission;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 权限帮助类
 */

public class PermissionHelper {
    /**
     * Held strongly for the helper's lifetime and used for permission checks, requests, the
     * broadcast manager and the settings intent.
     */
    private Activity mActivity;

    /**
     * Extra keys shared by sendPermissionResult and the receiver; renaming one side alone breaks
     * delivery.
     */
    public static String KEY_GRANTRESULTS = "KEY_GRANTRESULTS";
    public static String KEY_REQUESTCODE = "KEY_REQUESTCODE";
    public static String KEY_PERMISSIONS = "KEY_PERMISSIONS";
    /**
     * Action used by both sendPermissionResult and registerReceiver's filter.
     */
    private static String ACTION_REQUESTPERMISSION = "ACTION_REQUESTPERMISSION";
    private PermissionCallback mCallback;
    /**
     * Only activities of this class or a subclass get the broadcast receiver registered.
     */
    private String activityName = "com.uc108.mobile.runtime.AppActivity";
    private BroadcastReceiver receiver;
    /**
     * Preferences file and key recording whether the intro dialog was shown; a missing key reads
     * as true.
     */
    private String SP_PERMISSION = "SP_PERMISSION";
    private String KEY_FIRST = "KEY_FIRST";

    /**
     * The receiver is registered at construction, so a helper for a matching activity listens at
     * once; a null callback makes requestPermissions and onRequestPermissionsResult return
     * immediately.
     */
    public PermissionHelper(Activity activity, PermissionCallback callback) {
        if (activity == null) {
            throw new RuntimeException("Activity can't be null");
        }
        mActivity = activity;
        mCallback = callback;
        registerReceiver();

    }

    /**
     * Packs a permission result into a local broadcast; each registered helper receives it, and
     * one whose callback has another request code returns false.
     */
    public static void sendPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Intent intent = new Intent();
        intent.setAction(ACTION_REQUESTPERMISSION);
        intent.putExtra(KEY_GRANTRESULTS, grantResults);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.putExtra(KEY_REQUESTCODE, requestCode);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    public void unRegisterReceiver() {
        if (receiver != null && mActivity != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
        }
    }

    /**
     * The receiver forwards each broadcast to onRequestPermissionsResult; it is registered only
     * when the activity's class matches activityName, and a failed class lookup leaves it
     * unregistered with the stack trace printed.
     */
    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int[] grantResults = intent.getIntArrayExtra(PermissionHelper.KEY_GRANTRESULTS);
                // A missing request code reads as 0.
                int requestCode = intent.getIntExtra(PermissionHelper.KEY_REQUESTCODE, 0);
                String[] permissions = intent.getStringArrayExtra(PermissionHelper.KEY_PERMISSIONS);
                onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REQUESTPERMISSION);
        try {
            if (Class.forName(activityName).isAssignableFrom(mActivity.getClass())) {
                LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, filter);
                // Activity lifecycle callbacks exist from API 14; the listener compares by
                // identity, so only the destruction of this helper's own activity triggers it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mActivity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecircleWrapper() {
                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            super.onActivityDestroyed(activity);
                            if (activity == mActivity) {
                                try {
                                    mActivity.unregisterReceiver(receiver);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请权限
     */
    public void requestPermissions() {
        if (mCallback == null) {
            return;
        }
        // Apps targeting below API 23 get their permissions at install, so success is reported
        // without asking.
        if (CtGlobalDataCenter.applicationContext.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            mCallback.requestPermissionsSuccess();
            return;
        }
        // Only still-denied permissions are requested, with the callback's request code; a null or
        // empty result goes straight to success.
        String[] permissions = CtPermissionUtil.getDeniedPermissions(mActivity, getPermissions());
        if (permissions != null && permissions.length > 0) {
            CtPermissionUtil.requestPermissions(mActivity, permissions, mCallback.getPermissionsRequestCode());
        } else {
            mCallback.requestPermissionsSuccess();
        }
    }

    /**
     * 处理权限申请后的回调，根据实际情况，页面可能需要处理回调
     *
     * @param requestCode  申请权限时设置的requestCode
     * @param permissions  权限列表
     * @param grantResults 权限结果列表，和requestPermissions对应
     * @return 是否是申请权限的回调
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returns false without a callback or when requestCode isn't the callback's; only then is
        // the result left unhandled.
        if (mCallback == null) {
            return false;
        }
        List<String> necessaryRationales = new ArrayList<String>();
        List<String> necessaryFails = new ArrayList<String>();

        List<String> unnecessaryRationales = new ArrayList<String>();
        List<String> unnecessaryFails = new ArrayList<String>();
        List<String> deniedList = new ArrayList<String>();
        if (requestCode == mCallback.getPermissionsRequestCode()) {
            // 收集被拒绝的权限
            // An interrupted request answers with empty arrays: the permissions still not granted
            // then count as refused, and success needs none left.
            if (grantResults.length == 0) {
                // The rebuilt permissions array replaces the empty one, so its indices match the
                // all-denied grantResults built next.
                permissions = CtPermissionUtil.getDeniedPermissions(mActivity, getPermissions());
                grantResults = new int[permissions == null ? 0 : permissions.length];
                Arrays.fill(grantResults, PackageManager.PERMISSION_DENIED);
            }
            boolean allPrivilegeGranted = true;
            // permissions and grantResults are read by the same index, so they must have equal
            // length.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedList.add(permissions[i]);
                    allPrivilegeGranted = false;
                }
            }


            if (!allPrivilegeGranted) {
                for (String permission : deniedList) {
                    // Denied with no rationale allowed means the system won't ask again; any other
                    // denial goes to the fail lists.
                    if (!CtPermissionUtil.hasPermission(mActivity, permission) &&
                            !CtPermissionUtil.shouldShowRequestPermissionRationale(mActivity, permission)) {
                        //权限被拒绝，且不再弹出系统询问
                        if (inGroup(mCallback.getNecessaryPermissions(), permission)) {
                            // Here any permission outside the necessary list counts as
                            // unnecessary, even if the unnecessary list doesn't contain it.
                            necessaryRationales.add(permission);
                        } else {
                            unnecessaryRationales.add(permission);
                        }
                    } else {
                        //权限被拒绝，系统仍可再次询问
                        if (inGroup(mCallback.getNecessaryPermissions(), permission)) {
                            necessaryFails.add(permission);
                        } else {
                            // In this branch a permission in neither list is dropped and triggers
                            // no callback.
                            if (inGroup(mCallback.getUnNecessaryPermissions(), permission)) {
                                unnecessaryFails.add(permission);
                            }
                        }
                    }
                }

                // Only the first non-empty list is reported, in this order. Example: necessary
                // {CAMERA}, unnecessary {RECORD_AUDIO}, both denied, CAMERA still askable,
                // RECORD_AUDIO set to never ask; necessaryFails is [CAMERA] and
                // unnecessaryRationales is [RECORD_AUDIO], so only
                // requestNecessaryPermissionsFail([CAMERA]) runs.
                if (!isEmpty(necessaryRationales)) {
                    String[] necessaryRationaleArrays = new String[necessaryRationales.size()];
                    String[] necessaryFailsArrays = new String[necessaryFails.size()];
                    // The necessary-rationale call also receives the necessary fails, so one call
                    // covers both kinds.
                    mCallback.requestNecessaryPermissionRationale(necessaryRationales.toArray(necessaryRationaleArrays),
                            necessaryFails.toArray(necessaryFailsArrays));
                    return true;
                }

                if (!isEmpty(necessaryFails)) {
                    String[] necessaryFailsArrays = new String[necessaryFails.size()];
                    mCallback.requestNecessaryPermissionsFail(necessaryFails.toArray(necessaryFailsArrays));
                    return true;
                }

                if (!isEmpty(unnecessaryRationales)) {
                    String[] unnecessaryRationaleArrays = new String[unnecessaryRationales.size()];
                    mCallback.requestUnNecessaryPermissionRationale(unnecessaryRationales.toArray(unnecessaryRationaleArrays));
                    return true;
                }

                if (!isEmpty(unnecessaryFails)) {
                    String[] unnecessaryFailsArrays = new String[unnecessaryFails.size()];
                    mCallback.requestUnNecessaryPermissionsFail(unnecessaryFails.toArray(unnecessaryFailsArrays));
                    return true;
                }
            }else{
                // Reached only when no grant result is PERMISSION_DENIED, including an interrupted
                // request with nothing left denied.
                mCallback.requestPermissionsSuccess();
                return true;
            }
        }
        // Also reached when denials exist but none lands in a list, for example a still-askable
        // permission in neither group.
        return false;
    }

    /**
     * Null counts as empty.
     */
    private boolean isEmpty(Collection collection) {
        if (collection == null) {
            return true;
        }
        return collection.isEmpty();
    }

    /**
     * Linear search with TextUtils.equals, which compares contents; a null or empty group contains
     * nothing.
     */
    private boolean inGroup(String[] permissions, String permission) {
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        for (String p : permissions) {
            if (TextUtils.equals(p, permission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same settings intent as PermissionDialogUtil.openSystemSettings, but through the strongly
     * held activity.
     */
    public void openSystemSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }




    /**
     * 获取权限列表（必要权限在前，非必要权限在后）
     */
    private String[] getPermissions() {
        // Concatenates necessary then unnecessary permissions into a new array, counting a null
        // part as length 0. Example: necessary of length 2 and unnecessary null give a length-2
        // array; both null give an empty array.
        if (mCallback == null) {
            return null;
        }
        String[] privileges = mCallback.getNecessaryPermissions();
        String[] unNecessaryPrivileges = mCallback.getUnNecessaryPermissions();

        int privilegeLen = privileges == null ? 0 : privileges.length;
        int unNecessaryLen = unNecessaryPrivileges == null ? 0 : unNecessaryPrivileges.length;

        String[] targetPrivileges = new String[privilegeLen + unNecessaryLen];
        if (privileges != null) {
            System.arraycopy(privileges, 0, targetPrivileges, 0, privilegeLen);
        }
        if (unNecessaryPrivileges != null) {
            System.arraycopy(unNecessaryPrivileges, 0, targetPrivileges, privilegeLen, unNecessaryLen);
        }

        return targetPrivileges;
    }

    /**
     * 必要权限被拒绝，弹出提示框，点击后跳转设置页面并关闭页面
     *
     * @param permissionName 权限名字
     */
    public void showNecessaryRationaleDialog(String permissionName) {
        showPermissionDialog(DialogType.NECESSARY_RATIONALE, permissionName);
    }

    /**
     * 必要权限被拒绝，弹出提示框，点击后关闭页面
     *
     * @param permissionName 权限名字
     */
    public void showNecessaryFailDialog(String permissionName) {
        showPermissionDialog(DialogType.NECESSARY_FAIL, permissionName);
    }

    /**
     * 非必要权限被拒绝，弹出提示框，点击后跳转设置页面
     *
     * @param permissionName 权限名字
     */
    public void showUnNecessaryRationaleDialog(String permissionName) {
        showPermissionDialog(DialogType.UNNECESSARY_RATIONALE, permissionName);
    }


    /**
     * 非必要权限被拒绝，弹出提示框
     *
     * @param permissionName 权限名字
     */
    public void showUnNecessaryFailDialog(String permissionName) {
        showPermissionDialog(DialogType.UNNECESSARY_FAIL, permissionName);
    }


    /**
     * All four show methods come here, so the dialog is bound to this helper's activity through
     * getInstance.
     */
    private void showPermissionDialog(DialogType type, String permissionName) {
        PermissionDialogUtil.getInstance(mActivity).showPermissionDialog(type, permissionName);
    }

    public void requestDefaultPermissions() {
        // From here on every call on this helper, including the intro callback below and broadcast
        // results, goes to the adapter, not the caller's original callback.
        mCallback = new DefaultPermissionsAdapter(mActivity, mCallback);
        CtSharedPreferencesHelper helper = new CtSharedPreferencesHelper(SP_PERMISSION);
        // The intro dialog appears only on first use and only when both the app's target and the
        // device are at API 23 or above; otherwise the request starts at once.
        if (helper.getBooleanValue(KEY_FIRST, true) &&
                mActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDialogUtil.getInstance(mActivity).showFirstDialog(mActivity, null, new PermissionDialogUtil.Callback() {
                @Override
                public void onCallback() {
                    requestPermissions();
                }
            });
            // The flag is cleared as soon as the dialog is shown, not when it is tapped, so the
            // dialog never reappears even if the tap never happens.
            helper.setBooleanValue(KEY_FIRST, false);
        } else {
            requestPermissions();
        }
    }

    /**
     * Selects the message and button action in PermissionDialogUtil; the RATIONALE types point the
     * user to system settings.
     */
    public enum DialogType {
        /**
         * 必要权限拒绝
         */
        NECESSARY_FAIL,
        /**
         * 非必要权限拒绝
         */
        UNNECESSARY_FAIL,
        /**
         * 必要权限解释
         */
        NECESSARY_RATIONALE,
        /**
         * 非必要权限解释
         */
        UNNECESSARY_RATIONALE

    }

}
