/*
 * Shows whether the app holds the location, camera and audio recording permission groups, and
 * sends the user to the app's system settings page to change them. Each row's label reads 去设置 in
 * green when its group is lacking and 已开启 in gray otherwise. onResume recomputes the labels, so
 * changes made in settings appear when the user returns.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.profilemodule.R;

public class PrivacySettingActivity extends BaseActivity {
    /**
     * Permission groups checked by lacksPermissions; the location group counts as present when
     * either coarse or fine location is granted.
     */
    public static String[] permissionsRecord = {
            "android.permission.RECORD_AUDIO"
    };
    public static String[] permissionsCamera = {
            "android.permission.CAMERA"
    };
    public static String[] permissionsPositioning = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
    };
    private RelativeLayout locationPermission;
    private RelativeLayout cameraPermission;
    private RelativeLayout recordPermission;
    private TextView locationPermissionContent;
    private TextView cameraPermissionContent;
    private TextView recordPermissionContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsTint(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        initData();
        initUi();
        initClickListener();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the labels after returning from the system settings page; on first start this
        // repeats the refresh initUi already did.
        allPermissionDisplay();
    }

    private void initUi() {
        locationPermission = (RelativeLayout) findViewById(R.id.location_permission);
        cameraPermission = (RelativeLayout) findViewById(R.id.camera_permission);
        recordPermission = (RelativeLayout) findViewById(R.id.record_permission);
        locationPermissionContent = (TextView) findViewById(R.id.location_permission_content);
        cameraPermissionContent = (TextView) findViewById(R.id.camera_permission_content);
        recordPermissionContent = (TextView) findViewById(R.id.record_permission_content);
        allPermissionDisplay();
    }
    private void allPermissionDisplay() {
        permissionDisplay(lacksPermissions(permissionsPositioning), locationPermissionContent);
        permissionDisplay(lacksPermissions(permissionsCamera), cameraPermissionContent);
        permissionDisplay(lacksPermissions(permissionsRecord), recordPermissionContent);
    }
    private void permissionDisplay(boolean isPermission, TextView textView) {
        // isPermission is true when the group is lacking, so true shows the green prompt and false
        // shows the gray enabled text.
        if (isPermission) {
            textView.setText("去设置");
            textView.setTextColor(getResources().getColor(R.color.privacy_permission_tab_text_green));
        } else {
            textView.setText("已开启");
            textView.setTextColor(getResources().getColor(R.color.privacy_permission_tab_text_gray));
        }
    }
    private void initClickListener() {
        // All three rows open the same app details settings screen; none of them requests a
        // permission directly.
        locationPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPermissionsMainager();
            }
        });

        cameraPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPermissionsMainager();
            }
        });
        recordPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPermissionsMainager();
            }
        });
    }
    /**
     * 判断是否缺少这组权限，只要有一项已授予即视为不缺少
     */
    public  boolean lacksPermissions(String[] permissions) {
        // Below API 23 this always reports nothing missing, so every row shows the enabled label
        // there. From API 23, an empty array reports lacking, because the loop never returns
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (!lacksPermission(permission)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    /**
     * 判断是否缺少权限
     */
    private  boolean lacksPermission(String permission) {
        // Only a PERMISSION_DENIED result counts as missing.
        return ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
    private void goPermissionsMainager() {
        // ACTION_APPLICATION_DETAILS_SETTINGS with a package URI for this app opens its own
        // details page, where its permissions can be toggled.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        this.startActivity(intent);
    }
    private void initData() {

    }
}
