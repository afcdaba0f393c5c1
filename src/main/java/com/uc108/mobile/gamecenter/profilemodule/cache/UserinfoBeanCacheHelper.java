/*
 * Updates the age inside the current user's cached UserInfoBean through one shared CacheHelper,
 * reading the stored object first and saving it back under the same per-user key.
 */
package com.uc108.mobile.gamecenter.profilemodule.cache;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.mobile.gamecenter.profilemodule.bean.UserInfoBean;

/**
 * @description: 用户实体信息的缓存
 */

public class UserinfoBeanCacheHelper {

    private static CacheHelper<UserInfoBean> mUserInfoCacheHelper = new CacheHelper<>();
    /**
     * 将年龄写入当前用户的 UserInfoBean 缓存
     * @param age 年龄
     */
    public static void saveMyInfoCache(final int age) {
        mUserInfoCacheHelper.openObject("userinfoBean" + ProfileManager.getInstance().getUserProfile().getUserId(), new CacheHelper.CacheListener<UserInfoBean>() {
            @Override
            public void onRead(UserInfoBean object) {
                // An existing bean keeps its other fields and only the age changes; with nothing
                // cached, a new bean holding just the age is saved. The key is rebuilt here from
                // the current profile, so it follows whoever is logged in when the callback runs.
                if (object != null) {
                    object.setAge(age);
                    mUserInfoCacheHelper.saveObject("userinfoBean" + ProfileManager.getInstance().getUserProfile().getUserId(), object);
                } else {
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setAge(age);
                    mUserInfoCacheHelper.saveObject("userinfoBean" + ProfileManager.getInstance().getUserProfile().getUserId(), userInfoBean);
                }
            }
        });
    }
}
