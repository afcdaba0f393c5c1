/*
 * Routes friend-invitation and room calls either to the game callback object in Tcysdk's
 * tcysdkGameMethod field or, when that field is null, by reflection to
 * org.cocos2dx.plugin.FriendWrapper. On the reflective path, the static getInstance() is called
 * first and a same-argument method is then invoked on its result. The three invitation methods
 * return false only when the reflective path throws, and the direct path always reports true. The
 * share getters always go through reflection via getConfig and never consult tcysdkGameMethod.
 */
package com.ct108.tcysdk.tools;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.listener.IAgreeToBeInvitedCallback;
import com.ct108.tcysdk.listener.IInviteFriendCallback;

/**
 * 
 * @ClassName: CallFriendWrapper
 * @Description: 与游戏接口交互类
 */
public class CallFriendWrapper {

    /**
     * Created at class load; the wrapper has no other fields, so every call behaves the same
     * through this shared instance.
     */
    private static CallFriendWrapper instance = new CallFriendWrapper();

    public static CallFriendWrapper getInstance() {
        return instance;
    }

    /**
     * 通过反射调用游戏中的方法
     * 
     * @param friendId
     * @param callback
     */
    public boolean getMyRoomInfo(int friendId, final IInviteFriendCallback callback) {
        boolean success = true;
        if (null == Tcysdk.getInstance().tcysdkGameMethod) {
            try {
                Class clz = Class.forName("org.cocos2dx.plugin.FriendWrapper");

                // getInstance is static, so the receiver passed to invoke is ignored;
                // getDeclaredMethod only sees methods declared on FriendWrapper itself, not
                // inherited ones.
                Object obj = clz.getDeclaredMethod("getInstance").invoke(clz);
                // Forwards to sdkInviteFriend(int, IInviteFriendCallback). A missing class or
                // method, or an exception thrown inside the game method (wrapped in
                // InvocationTargetException), lands in the catch and makes the result false.
                clz.getDeclaredMethod("sdkInviteFriend", int.class, IInviteFriendCallback.class).invoke(obj, friendId,
                        callback);
            } catch (Exception ex) {
                ex.printStackTrace();
                success = false;
            }
        } else {
            Tcysdk.getInstance().tcysdkGameMethod.getMyRoomInfo(friendId, callback);
        }
        return success;
    }

    /**
     * 通过反射调用游戏中的方法
     * 
     * @param info
     * @param callback
     */
    public boolean enterRoomToPlay(final PlayerInfo info, final IAgreeToBeInvitedCallback callback) {
        boolean success = true;
        if (null == Tcysdk.getInstance().tcysdkGameMethod) {
            try {
                Class clz = Class.forName("org.cocos2dx.plugin.FriendWrapper");

                Object obj = clz.getDeclaredMethod("getInstance").invoke(clz);
                // Same lookup as getMyRoomInfo, this time targeting sdkAgreeToBeInvited with the
                // player info and callback.
                clz.getDeclaredMethod("sdkAgreeToBeInvited", PlayerInfo.class, IAgreeToBeInvitedCallback.class)
                        .invoke(obj, info, callback);
            } catch (Exception ex) {
                ex.printStackTrace();
                success = false;
            }
        } else {
            Tcysdk.getInstance().tcysdkGameMethod.enterRoomToPlay(info, callback);
        }
        return success;
    }

    /**
     * 通过反射调用游戏中的方法
     * 
     * @param playerInfo
     * @param callback
     */
    public boolean isHallExcuteInviteMessage(final PlayerInfo playerInfo,
            final IAgreeToBeInvitedCallback callback) {
        boolean success = true;
        if (null == Tcysdk.getInstance().tcysdkGameMethod) {
            try {
                Class clz = Class.forName("org.cocos2dx.plugin.FriendWrapper");

                Object obj = clz.getDeclaredMethod("getInstance").invoke(clz);
                // The reflected name is sdkReceiveInvitation, unrelated to this method's own name,
                // so a rename on either side breaks the reflective lookup.
                clz.getDeclaredMethod("sdkReceiveInvitation", PlayerInfo.class, IAgreeToBeInvitedCallback.class)
                        .invoke(obj, playerInfo, callback);
            } catch (Exception ex) {
                ex.printStackTrace();
                success = false;
            }
        } else {
            Tcysdk.getInstance().tcysdkGameMethod.isHallExcuteInviteMessage(playerInfo, callback);
        }
        return success;
    }

    /**
     * 获取分享内容
     * 
     * @return
     */
    public String getSharedContent() {
        return getConfig("getSharedContent");
    }

    /**
     * 获取分享链接
     * 
     * @return
     */
    public String getShareUrl() {
        // The reflected method is getSharedUrl, not getShareUrl.
        return getConfig("getSharedUrl");
    }

    /**
     * 获取分享游戏名称
     * 
     * @return
     */
    public String getSharedGameName() {
        return getConfig("getSharedGameName");
    }

    /**
     * Looks up a no-argument method by name on the FriendWrapper instance and returns its result's
     * toString(). Any failure yields the empty string, including a null return, since calling
     * toString on null throws NullPointerException inside the try.
     */
    private String getConfig(String methodName) {
        String config = "";
        try {
            Class clz = Class.forName("org.cocos2dx.plugin.FriendWrapper");
            Object obj = clz.getDeclaredMethod("getInstance").invoke(clz);
            Object value = clz.getDeclaredMethod(methodName).invoke(obj);
            config = value.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return config;
    }
}
