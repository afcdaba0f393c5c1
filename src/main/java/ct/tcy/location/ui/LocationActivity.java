package ct.tcy.location.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * 
 * @Title: LocationActivity.java
 * @Package: ct.tcy.location.ui
 * @Description: 由 TcyLocationManager.openLocationService 启动; 显示 comment 说明,
 *               startFlag 1 打开系统定位设置, 2 申请定位权限, 之后关闭自己
 */
public class LocationActivity extends Activity {
    private static final int START_SYSTEM_SERVICE = 1;
    /**
     * A request code, unrelated to START_SYSTEM_SERVICE even though both are 1. They are compared
     * against different values.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    private int startFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0. Like any value other than 1, it takes the permission path.
        startFlag = getIntent().getIntExtra("startFlag", 0);
        String comment = getIntent().getStringExtra("comment");
        new AlertDialog.Builder(this)
                .setMessage(comment)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        open();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or an outside tap also closes the activity, so it never stays on
                        // screen without its dialog.
                        finish();
                    }
                })
                .show();
    }

    private void open() {
        if (startFlag == START_SYSTEM_SERVICE) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            // Closes at once, so leaving the settings returns to the caller rather than here.
            finish();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 结果到 onRequestPermissionsResult 后关闭
            requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_LOCATION_PERMISSION);
        } else {
            // Below M, permissions are granted at install, so there is nothing to request.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Closes whatever was granted. The result is not passed on from here.
            finish();
        }
    }
}
