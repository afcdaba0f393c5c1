/*
 * Decides at launch whether to run the splash flow or leave at once. When the activity was only
 * brought to the front, or the extras carry the login marker, it initializes the hall plugin
 * wrapper and finishes. Otherwise the ad SDK runs first, and only its user-agree callback starts
 * the permission request. When PermissionLogic reports success, the wrapper is initialized, the
 * destroyed flag is cleared, HomeActivity opens without animation and this activity finishes.
 * Permission results are handed back to PermissionLogic.
 */
package com.cymevo.m.hallhomemodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ct108.mobile.CtGGCallbackListener;
import com.ct108.mobile.CtGGsdk;
import com.cymevo.m.hallhomemodule.util.PermissionLogic;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.GlobalApplication;

public class SplashActivity extends Activity {
    //登录、支付后 微信返回的标识
    private final String wxTransaction = "wx_transaction";
    PermissionLogic permissionLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set when an existing task is brought forward rather than started fresh, so
        // the splash is skipped.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            ApiManager.getHallApi().initTcyPluginWrapper(this, null);
            finish();
            return;
        }
        //登录、支付后 微信重新启动了APP 不显示启动页
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String wechatLogin = bundle.getString(wxTransaction);
            if (!TextUtils.isEmpty(wechatLogin) && TextUtils.equals(wechatLogin, "YSDKAuthLogin")) {
                ApiManager.getHallApi().initTcyPluginWrapper(this, null);
                finish();
                return;
            }
        }

        //广告sdk初始化，不走广告后才初始化权限
        CtGGsdk.initWithCallback(this, null);
        CtGGsdk.showNoTsDialog(new CtGGCallbackListener() {
            @Override
            protected void onAdCallBack(int type, String msg) {
                // Other callback types do nothing here, so the flow stops at this screen.
                if (type == CtGGCallbackListener.CHANNEL_AD_USER_AGREE) {
                    //没有广告
                    initPermissions();
                }
            }
        });
    }

    private void initPermissions() {
        permissionLogic = new PermissionLogic(this, new PermissionLogic.Callback() {
            @Override
            public void onSuccess() {
                ApiManager.getHallApi().initTcyPluginWrapper(SplashActivity.this, null);
                GlobalApplication.setIsDestroyed(false);

                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(intent);
                // Zero resources suppress the transition animation between the two activities.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        permissionLogic.requestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results claimed by the permission logic stop here; others go to the default handling.
        // permissionLogic is null until initPermissions has run, e.g. after recreation.
        if (permissionLogic != null && permissionLogic.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
