/*
 * Creates one shared instance when the class loads and uses it to own the current user's profile,
 * social profile, identity and app info objects. Each getter returns that same object every time,
 * so all callers read and change one copy. The application context comes from CtGlobalDataCenter,
 * because initializeManager stores nothing.
 */
package com.ct108.sdk.profile;

import android.content.Context;

import com.ct108.sdk.core.AppInfo;
import com.ct108.sdk.identity.UserIdentity;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

public class ProfileManager {
    private static ProfileManager only = new ProfileManager();
    private UserProfile userProfile = new UserProfile();
    private SocialProfile socialProfile = new SocialProfile();
    private UserIdentity userIdentity = new UserIdentity();
    private AppInfo appInfo = new AppInfo();

    private ProfileManager() {
    }

    public static ProfileManager getInstance() {
        return only;
    }

    public void initializeManager(Context applicationContext) {
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public SocialProfile getSocialProfile() {
        return socialProfile;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public Context getApplicationContext() {
        return CtGlobalDataCenter.applicationContext;
    }

    /**
     * appInfo is set at construction and never reassigned here, so the null branch returns false
     * only if that changes.
     */
    public boolean isTcyApp() {
        if (null == appInfo) {
            return false;
        }
        return appInfo.isTcyApp();
    }
}
