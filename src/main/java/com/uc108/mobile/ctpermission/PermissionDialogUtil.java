/*
 * Shows the permission-failure dialog and the one-time introductory dialog for an activity.
 * getInstance keeps one instance per activity, compared by the activity's hash code. That instance
 * reuses a single AlertDialog: the first showPermissionDialog builds it, and later calls rewrite
 * its text and button listener for the new DialogType. The button then finishes the activity,
 * opens this app's system settings page, or both, depending on the type. showFirstDialog does not
 * touch the shared dialog and builds a new Dialog on every call.
 */
package com.uc108.mobile.ctpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class PermissionDialogUtil {
    /**
     * Shared instance; getInstance replaces it whenever it is called with an activity whose hash
     * differs from currentActivityName.
     */
    private static volatile PermissionDialogUtil mInstance = null;
    /**
     * Built once per instance by createPermissionDialog and reused by updatePermissionDialog; it
     * stays null until the first showPermissionDialog.
     */
    private AlertDialog dialog;
    /**
     * Weak, so the held instance does not keep a finished activity alive; get() returns null once
     * the activity is collected, which the click handlers and showPermissionDialog check.
     */
    private WeakReference<Activity> mActivity;
    private AlertDialog.Builder builder;
    /**
     * Static, so it names the activity the current mInstance was built for, stored as the decimal
     * string of that activity's hashCode.
     */
    private static String currentActivityName;
    /**
     * Class looked up by reflection; an activity of this class or a subclass is never sent to
     * system settings from an UNNECESSARY_RATIONALE dialog.
     */
    private String activityName = "com.uc108.mobile.runtime.AppActivity";

    private PermissionDialogUtil(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        if (mActivity != null) {
            mActivity.clear();
            mActivity = null;
        }
        // Recording the hash here is what lets getInstance tell on later calls whether it is being
        // asked about a different activity.
        currentActivityName = activity.hashCode() + "";
        mActivity = new WeakReference<Activity>(activity);
    }

    /**
     * A different activity drops the old instance, and with it the old dialog; double-checked
     * locking then creates the new one. Example: a call with activity A records A's hash; a call
     * with B builds a fresh instance recording B's; calling with A again builds yet another
     * instance.
     */
    public static PermissionDialogUtil getInstance(Activity activity) {
        if (!TextUtils.equals(activity.hashCode() + "", currentActivityName)) {
            mInstance = null;
        }
        if (mInstance == null) {
            synchronized (PermissionDialogUtil.class) {
                if (mInstance == null) {
                    mInstance = new PermissionDialogUtil(activity);
                }
            }
        }
        return mInstance;
    }

    /**
     * 就几个状态，必要权限拒绝一次后再提示，必要权限全部被拒绝截止Activity
     * 非必要权限拒绝一次后再提示，非必要权限两次点击不再询问跳转设置界面开启
     *
     * @param type
     * @param permissionName
     */
    public void showPermissionDialog(PermissionHelper.DialogType type, String permissionName) {
        // Returns without showing anything once the activity has been collected.
        if (mActivity.get() == null) {
            return;
        }
        // Later calls keep the view and the non-cancelable flags set at creation and only rewrite
        // the title, the message and the listener.
        if (dialog == null) {
            createPermissionDialog(type, permissionName);
        } else {
            updatePermissionDialog(type, permissionName);
        }
        dialog.show();

    }

    /**
     * Looks the views up on the existing dialog instead of inflating again; the listener is
     * replaced so a click acts on the new type, not on the type the dialog was built with.
     */
    private void updatePermissionDialog(final PermissionHelper.DialogType type, String permissionName) {
        Button positive = dialog.findViewById(R.id.btn_positive);
        TextView title = dialog.findViewById(R.id.tv_title);
        TextView description = dialog.findViewById(R.id.tv_description);
        title.setText("权限获取失败");
        // Both FAIL types get the message that the feature can't be used, and both RATIONALE types
        // get the message pointing to system settings; permissionName fills the %s.
        if (type == PermissionHelper.DialogType.NECESSARY_FAIL ||
                type == PermissionHelper.DialogType.UNNECESSARY_FAIL) {
            description.setText(String.format("您拒绝了%s权限，无法正常使用", permissionName));
        } else {
            description.setText(String.format("您拒绝了%s权限，请到系统设置开启权限", permissionName));
        }

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog even when the activity is gone and the
                // handler returns early.
                dialog.dismiss();
                if (mActivity.get() == null) {
                    return;
                }
                // NECESSARY_FAIL closes the activity, NECESSARY_RATIONALE opens settings and then
                // closes it, and UNNECESSARY_FAIL only dismisses.
                if (type == PermissionHelper.DialogType.NECESSARY_FAIL) {
                    dialog.dismiss();
                    mActivity.get().finish();
                } else if (type == PermissionHelper.DialogType.NECESSARY_RATIONALE) {
                    dialog.dismiss();
                    openSystemSettings();
                    mActivity.get().finish();
                } else if (type == PermissionHelper.DialogType.UNNECESSARY_FAIL) {
                    dialog.dismiss();
                } else if (type == PermissionHelper.DialogType.UNNECESSARY_RATIONALE) {
                    dialog.dismiss();
                    // Settings open only when the activity is not of the class named by
                    // activityName; if that class can't be loaded, the stack trace is printed and
                    // settings are not opened.
                    try {
                        if (!Class.forName(activityName).isAssignableFrom(mActivity.get().getClass())) {
                            openSystemSettings();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Inflates the dialog layout, fills it the same way as updatePermissionDialog and makes it
     * non-cancelable, so the positive button is the only way out. The listener captures type and
     * keeps acting on it until updatePermissionDialog installs a new one.
     */
    private void createPermissionDialog(final PermissionHelper.DialogType type, String permissionName) {
        builder = new AlertDialog.Builder(mActivity.get(), R.style.DialogTheme);
        View view = LayoutInflater.from(mActivity.get()).inflate(R.layout.tcy_layout_dialog, null);
        builder.setView(view);
        Button positive = view.findViewById(R.id.btn_positive);
        TextView title = view.findViewById(R.id.tv_title);
        TextView description = view.findViewById(R.id.tv_description);
        title.setText("权限获取失败");
        if (type == PermissionHelper.DialogType.NECESSARY_FAIL ||
                type == PermissionHelper.DialogType.UNNECESSARY_FAIL) {
            description.setText(String.format("您拒绝了%s权限，无法正常使用", permissionName));
        } else {
            description.setText(String.format("您拒绝了%s权限，请到系统设置开启权限", permissionName));
        }
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mActivity.get() == null) {
                    return;
                }
                // Same branching as in updatePermissionDialog; the two copies must be changed
                // together.
                if (type == PermissionHelper.DialogType.NECESSARY_FAIL) {
                    dialog.dismiss();
                    mActivity.get().finish();
                } else if (type == PermissionHelper.DialogType.NECESSARY_RATIONALE) {
                    dialog.dismiss();
                    openSystemSettings();
                    mActivity.get().finish();
                } else if (type == PermissionHelper.DialogType.UNNECESSARY_FAIL) {
                    dialog.dismiss();
                } else if (type == PermissionHelper.DialogType.UNNECESSARY_RATIONALE) {
                    dialog.dismiss();
                    try {
                        if (!Class.forName(activityName).isAssignableFrom(mActivity.get().getClass())) {
                            openSystemSettings();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Opens the system's application details page for this app's package; FLAG_ACTIVITY_NEW_TASK
     * starts it in its own task. The click handlers in this class check the weak reference before
     * calling it.
     */
    public void openSystemSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", mActivity.get().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.get().startActivity(intent);
    }

    /**
     * Shows a non-cancelable intro dialog from a horizontal or vertical layout and runs callback
     * once its tvOpen view is tapped; a null activity throws IllegalStateException.
     */
    public void showFirstDialog(final Activity activity, Orientation orientation, final Callback callback) {
        if (activity == null) {
            throw new IllegalStateException("activity 不能为空");
        }
        // A null orientation follows the current configuration: landscape picks the horizontal
        // layout, and anything else, portrait or undefined, picks the vertical one.
        if (orientation == null) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                orientation = Orientation.horizontal;
            } else {
                orientation = Orientation.vertical;
            }
        }
        int layoutId = orientation == Orientation.horizontal ? R.layout.dialog_permission_horizontal : R.layout.dialog_permission_vertical;
        final View view = LayoutInflater.from(activity).inflate(layoutId, null, false);
        final Dialog dialog = new Dialog(activity);
        // The platform title and divider ids are resolved by name; when a view is not found, the
        // null checks below skip hiding it.
        int titleDividerId = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
        int titleId = activity.getResources().getIdentifier("android:id/title", null, null);
        View titleDivider = dialog.findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
            titleDivider.setVisibility(View.GONE);
        }

        View title = dialog.findViewById(titleId);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // A transparent window background leaves the inflated layout to define the visible shape.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Back key and outside touches can't close it, so tapping tvOpen is the only way to
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final TextView tvOpen = (TextView) view.findViewById(R.id.tvOpen);
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs after dismissal; a null callback only closes the dialog.
                dialog.dismiss();
                if (callback != null) {
                    callback.onCallback();
                }
            }
        });
    }

    /**
     * Hook run when the intro dialog's open button is tapped.
     */
    public interface Callback {
        void onCallback();
    }
}
