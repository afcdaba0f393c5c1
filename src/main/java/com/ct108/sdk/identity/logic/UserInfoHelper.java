/*
 * Sends profile-change requests for login name, gender, area, birthday, real-name registration and
 * nickname through IdentityManager, and checks whether the nickname may change. Each request
 * callback updates the in-memory profile from ProfileManager only after the server reports
 * success. It then reports to a listener and broadcasts a success or failure code through
 * TcyListenerWrapper. Login name, gender, real-name and nickname take their listener per call,
 * while area and birthday report to listeners stored on this instance by their setters. Those
 * setters must therefore run before the request's response arrives. canUpdateNickName answers at
 * once from the identity flags without a request.
 */
package com.ct108.sdk.identity.logic;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.OnModifyNicknameListener;
import com.ct108.sdk.identity.listener.OnModifySexListener;
import com.ct108.sdk.identity.listener.OnModifyUsernameListener;
import com.ct108.sdk.identity.listener.OnNicknameCanUpdateListener;
import com.ct108.sdk.identity.listener.OnRealNameListener;
import com.ct108.sdk.identity.listener.OnUpdateAreaListener;
import com.ct108.sdk.identity.listener.OnUpdateBirthdayListener;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.usercenter.UserArea;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListenerWrapper;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户信息修改辅助类
 */
public class UserInfoHelper {

    /**
     * 保存OnNicknameCanUpdateListener的集合
     */
    private static ArrayList<OnNicknameCanUpdateListener> list = new ArrayList<OnNicknameCanUpdateListener>();

    /**
     * 男性
     */
    public static final int SEX_MALE = 0;
    /**
     * 女性
     */
    public static final int SEX_FEMALE = 1;

    /**
     * 修改地区结果回调
     */
	private OnUpdateAreaListener updateAreaListener;



	/**
	 * updateArea rejects any area whose length differs from this before sending a request; for
	 * example "12345" (5 chars) fails locally with StatusCode -3.
	 */
	private static final int AREA_STRING_LENGTH = 6; //合法区号长度

	/**
     * 接口修改用户登录名
     */
    public void updateUsername(final String username, final OnModifyUsernameListener nameListener) {
        // The request is asynchronous; username is captured by the callback so the same value the
        // server accepted is written to the cache and profile.
        IdentityManager.getInstance().modifyUserName(username, new UserJsonResponse() {
            @Override
            public void onSucceed(JSONObject responseJson, BaseResponse baseRsp) {
                //本地缓存的用户更改
                final UserInfo userInfo = UserContext.getUserByUserID(ProfileManager.getInstance().getUserProfile().getUserId());
                // The cached UserInfo is looked up by the current profile's user id; if none is
                // cached, only the in-memory profile is updated.
                if (userInfo != null) {
                    userInfo.setName(username);
                    Ct108UserUtils.setUserNameAndPassword(userInfo);
                }
                //内存中的用户更改
                ProfileManager.getInstance().getUserProfile().setUsername(username);
                // The listener runs before the data-change event and before
                // setAllowModifyUsername(false), so code inside the listener still sees the old
                // allow flag.
                if (nameListener != null) nameListener.onModifyUsernameCompleted(true, "修改登录名成功");
                //通知用户数据变更
                UserDataChangeListenerWrapper.onEvent(2, null, null);
                //设置帐号信息不允许修改用户名
                IdentityManager.getInstance().getUserIdentity().setAllowModifyUsername(false);
                // The broadcast always follows the per-call listener, so both are told of the same
                // outcome.
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYNAME_SUCCESS, "修改登录名成功", null);
            }

            @Override
            public void onFailed(int statusCode, String msg, JSONObject responseJson, Exception e, BaseResponse response) {
                // The listener gets the server's message, while the broadcast carries a fixed
                // failure text.
                if (nameListener != null) nameListener.onModifyUsernameCompleted(false, msg);
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYNAME_FAILED, "修改登录名失败", null);
            }
        });
    }

    /**
     * 接口修改用户性别
     *
     * @param sex 用户性别
     */
    public void updateUserGender(final int sex, final OnModifySexListener sexListener) {
        // sex is sent as given with no range check against SEX_MALE or SEX_FEMALE; the same value
        // is stored in the profile on success.
        IdentityManager.getInstance().modifySex(sex, new UserJsonResponse() {
            @Override
            public void onSucceed(JSONObject responseJson, BaseResponse baseRsp) {
				// Gender is written to memory only after the server accepts it, so a failed
				// request leaves the old value.
				ProfileManager.getInstance().getUserProfile().setGender(sex);
				//通知用户数据变更
				UserDataChangeListenerWrapper.onEvent(3, null, null);
				// Gender raises data-change event 3 just before this, whereas the login name and
				// nickname paths raise event 2.
				if (sexListener != null) sexListener.onModifySexCompleted(true, "修改性别成功");
				TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYSEX_SUCCESS, "修改性别成功", null);
			}

            @Override
            public void onFailed(int statusCode, String msg, JSONObject responseJson, Exception e, BaseResponse response) {
                if (sexListener != null) {
                    sexListener.onModifySexCompleted(false, msg);
                }
				// On failure the profile is left unchanged and only the listener and broadcast are
				// told.
				TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYSEX_FAILED, "修改性别失败", null);
			}
        });
    }


	/**
	 * 设置修改地区结果回调
	 *
	 * @param updateAreaListener
	 */
	public void setOnUpdateAreaListener(OnUpdateAreaListener updateAreaListener) {
		// Only one area listener is kept; a later call replaces it, and updateArea's callbacks
		// read the field when the response arrives, so the listener set at that moment is the one
		// told.
		this.updateAreaListener = updateAreaListener;
	}

	/**
	 * 接口更改用户信息  支持区号6位数校验
	 *
	 * @param area
	 */
	public void updateArea(final String area) {
		// A null area throws NullPointerException here, since length() is called with no null
		// check.
		if (area.length() != AREA_STRING_LENGTH) {
			if (updateAreaListener != null) {
				HashMap<String, Object> ext = new HashMap<>();
				// Only this local rejection fills the ext map with StatusCode -3; server-side
				// failures pass null ext, so a listener can tell the two apart.
				ext.put("StatusCode", -3);
				updateAreaListener.onUpdateAreaCompleted(false, "请求数据不合法", ext);
			}
			TcyListenerWrapper.getInstance().onCallback(TcySDKListener.UPDATE_AREA_FAILED, "请求数据不合法", null);
			return;
		}

		// The request is sent only for a 6-character area, and the area is captured for the
		// success path.
		IdentityManager.getInstance().updateArea(area, new UserJsonResponse() {
			@Override
			public void onSucceed(JSONObject responseJson, BaseResponse baseRsp) {
				//更新内存中的地区信息
				UserArea userArea = new UserArea();
				// A fresh UserArea replaces the profile's area object rather than changing the
				// existing one.
				userArea.setUserArea(area);
				ProfileManager.getInstance().getUserProfile().setUserArea(userArea);
				if (updateAreaListener != null)
					updateAreaListener.onUpdateAreaCompleted(true, "修改地区成功", null);
				TcyListenerWrapper.getInstance().onCallback(TcySDKListener.UPDATE_AREA_SUCCEED, "修改地区成功", null);
			}

			@Override
			public void onFailed(int statusCode, String msg, JSONObject responseJson, Exception e, BaseResponse response) {
				if (updateAreaListener != null)
					updateAreaListener.onUpdateAreaCompleted(false, msg, null);
				TcyListenerWrapper.getInstance().onCallback(TcySDKListener.UPDATE_AREA_FAILED, "修改地区失败", null);
			}
		});
	}


	/**
	 * Filled by setOnUpdateBirthdayListener and read when updateBirthday's response arrives; while
	 * it is null only the broadcast is sent.
	 */
	private OnUpdateBirthdayListener updateBirthdayListener;

	/**
	 * 设置修改生日结果回调
	 */
	public void setOnUpdateBirthdayListener(OnUpdateBirthdayListener updateBirthdayListener) {
		this.updateBirthdayListener = updateBirthdayListener;
	}

	/**
	 * 更新用户生日
	 *
	 * @param birthday 生日
	 */
	public void updateBirthday(final String birthday) {
		// birthday is passed to the server unchecked, and the same string is stored in the profile
		// on success.
		IdentityManager.getInstance().updateBirthday(birthday, new UserJsonResponse() {
			@Override
			public void onSucceed(JSONObject responseJson, BaseResponse baseRsp) {
				ProfileManager.getInstance().getUserProfile().setBirthday(birthday);
				if (updateBirthdayListener != null)
					updateBirthdayListener.onUpdateBirthdayCompleted(true, "修改生日成功", null);
				TcyListenerWrapper.getInstance().onCallback(TcySDKListener.UPDATE_BIRTHDAY_SUCCEES, "修改生日成功", null);

			}

			@Override
			public void onFailed(int statusCode, String msg, JSONObject responseJson, Exception e, BaseResponse response) {
				if (updateBirthdayListener != null)
					updateBirthdayListener.onUpdateBirthdayCompleted(false, msg, null);
				TcyListenerWrapper.getInstance().onCallback(TcySDKListener.UPDATE_BIRTHDAY_FAILED, "修改生日失败", null);
			}
		});
	}


    /**
     * 实名制登记
     *
     * @param realName           真实姓名
     * @param cardID             身份证号码
     * @param onRealNameListener 实名制登记回调
     */
    public void cardIDTrueName(final String realName, final String cardID, final OnRealNameListener onRealNameListener) {
        // realName and cardID are captured so the success path can copy them into the profile.
        IdentityManager.getInstance().addIDCardTrueName(realName, cardID, new UserJsonResponse() {
            @Override
            public void onSucceed(JSONObject responseJson, BaseResponse baseRsp) {
                //标记当前用户为已经实名制登记
                IdentityManager.getInstance().getUserIdentity().setRealNameApprove(true);
                //更新内存中的用户信息
                ProfileManager.getInstance().getUserProfile().setRealName(realName);
                ProfileManager.getInstance().getUserProfile().setCardID(cardID);

                // Success reports code 0, while failure passes the server's statusCode, so callers
                // test the code for 0.
                if (onRealNameListener != null) onRealNameListener.onRealNameCompleted(0, "实名登记完成", null);
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.REALNAME_COMPLETED, "实名登记完成", null);
            }

            @Override
            public void onFailed(int statusCode, String msg, JSONObject responseJson, Exception e, BaseResponse response) {
                // Failure reaches only the listener; unlike the other updates, no broadcast is
                // sent.
                if (onRealNameListener != null) onRealNameListener.onRealNameCompleted(statusCode, msg, null);
            }
        });
    }

    /**
     * 更新用户用户昵称
     *
     * @param nickName 用户昵称
     */
    public void updateNickName(final String nickName, final OnModifyNicknameListener nicknameListener) {
        // On success the nickname is stored in memory and may lock further changes, depending on
        // server config.
        IdentityManager.getInstance().nickNameUpdate(nickName, new UserJsonResponse() {

            @Override
            public void onSucceed(JSONObject responseJson, BaseResponse response) {
                //更新内存中的用户信息
                ProfileManager.getInstance().getUserProfile().setNickName(nickName);
                // When the server config allows only one change, the nickname-can-modify flag is
                // cleared, so canUpdateNickName reports -1 afterwards.
                if (CT108SDKManager.getInstance().getServeConfig().isOnlyModifyOnce()) {
                    // 如果配置了昵称只可以修改一次，那么这边就要把这个标记置为false
                    IdentityManager.getInstance().getUserIdentity().setNickNameCanModify(false);
                }
                // Result code 0 means success; failures pass the server's statusCode.
                if (nicknameListener != null) nicknameListener.onModifyNicknameCompleted(0, "昵称修改成功", null);
                //通知用户数据变更
                UserDataChangeListenerWrapper.onEvent(2, null, null);
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFY_NICKNAME_SUCCEED, "昵称修改成功", null);
            }

            @Override
            public void onFailed(int statusCode, String msg, JSONObject responseJson, Exception e, BaseResponse response) {
                if (nicknameListener != null)
                    nicknameListener.onModifyNicknameCompleted(statusCode, msg, null);
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFY_NICKNAME_FAILED, "昵称修改失败", null);
            }
        });
    }

    /**
     * 是否可以更改昵称
     *
     * @param listener
     */
    public void canUpdateNickName(final OnNicknameCanUpdateListener listener) {
        // A null listener makes this a no-op on both branches.
        if (IdentityManager.getInstance().getUserIdentity().isLogined() == false) {
            // 用户未登录
            if (listener == null) {
                return;
            }
            // A user who is not logged in gets -1 with a message, while a logged-in user whose
            // nickname is locked gets -1 with an empty message; the message is the only
            // difference.
            listener.onModifyNickinameCompleted(-1, "用户未登录", null);
        } else {
            // 已登录可以做校验
            if (listener == null) {
                return;
            }
            if (IdentityManager.getInstance().getUserIdentity().isNickNameCanModify()) {
                // Code 0 means the nickname may change, taken from the identity flag that
                // updateNickName clears under the only-once config.
                listener.onModifyNickinameCompleted(0, "", null);
            } else {
                listener.onModifyNickinameCompleted(-1, "", null);
            }
        }
    }

}
