/*
 * Launches another installed game app and hands it channel data, app identity and encrypted
 * account data through intent extras. It first looks in the target package for an activity
 * answering a custom main action and starts the first match. Only if that path started nothing
 * does it fall back to the package's standard launch intent. Both paths attach the same extras,
 * including those from addPlatformAccount, and set a new-task flag because the context passed in
 * may not be an activity.
 */
package com.uc108.mobile.gamelibrary.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;
import com.uc108.mobile.tcy.userlibrary.UserApi;

import java.util.List;

public class GamePackageUtils {
    static public void startActivityFromPackageName(Context context, String pkgName) {
        if (context == null || pkgName == null) {
            return;
        }
        // Set just before startActivity, so the fallback below runs when the package info is null,
        // no activity matches, or the lookup threw NameNotFoundException.
        boolean hasStartedActivity = false;// 防止多次打开Activity
        PackageManager packageManager;
        try {
            packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            if (packageInfo == null) {
                return;
            }
            Intent intentToResolve = new Intent("com.uc108.mobile.MAIN", null);
            intentToResolve.addCategory(Intent.CATEGORY_DEFAULT);
            intentToResolve.setPackage(packageInfo.packageName);
            List<ResolveInfo> ris = packageManager.queryIntentActivities(intentToResolve, 0);
            if (ris != null && !ris.isEmpty()) {
                // Only the first resolved activity is used, in whatever order
                // queryIntentActivities returns them.
                ResolveInfo ri = ris.iterator().next();
                if (ri != null) {
                    // Holds the activity's package name, which is the first argument to
                    // ComponentName below.
                    String className = ri.activityInfo.packageName;
                    String name = ri.activityInfo.name;
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.putExtra("tcy_channel", CtChannelInfoSDK.getInstance().getTcyChannel());
                    intent.putExtra("from_appid", CT108SDKManager.getInstance().getAppInfo().getAppId());
                    intent.putExtra("from_appcode", ApiManager.getGameAggregationApi().getGameAggregationCode());
                    // Concatenating with an empty string stores the client id as a String extra
                    // whatever its type.
                    intent.putExtra("platform_app_client_id", "" + CT108SDKManager.getInstance().getConfigurator().getPayAppClientId());
                    // 常规，启动游戏Activity，需要使用带有分类的intent
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setComponent(new ComponentName(className, name));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    hasStartedActivity = true;
                    addPlatformAccount(intent);
                    context.startActivity(intent);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!hasStartedActivity) {
            try {
                // This fallback catches every exception, so a failure here is only printed and
                // nothing is launched.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                if (intent != null) {
                    intent.putExtra("tcy_channel", CtChannelInfoSDK.getInstance().getTcyChannel());
                    intent.putExtra("from_appid", CT108SDKManager.getInstance().getAppInfo().getAppId());
                    intent.putExtra("from_appcode", ApiManager.getGameAggregationApi().getGameAggregationCode());
                    intent.putExtra("platform_app_client_id", "" + CT108SDKManager.getInstance().getConfigurator().getPayAppClientId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    addPlatformAccount(intent);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the current user's name and token in encrypted form, plus a bundle with fixed integer
     * fields type, subtype, source and destination and empty content and extra strings. putExtras
     * merges these with the extras already set on the intent.
     */
    private static void addPlatformAccount(Intent intent) {
        String encName = UserApi.getEncryptedUserName(ProfileManager.getInstance().getUserProfile().getUsername());
        String encPwd = UserApi.getEncryptedPassword(ProfileManager.getInstance().getUserProfile().getToken());
        intent.putExtra("nameFromTcy", encName);
        intent.putExtra("pwdFromTcy", encPwd);
        Bundle b = new Bundle();
        b.putInt("type", 1);
        b.putInt("subtype", 0);
        b.putInt("source", 1);
        b.putInt("destination", 0);
        b.putString("content", "");
        b.putString("extra", "");
        intent.putExtras(b);
    }
}
