/*
 * Declares the friend and social features that callers use: friend login state, friend and invite
 * lookups, unread message checks, opening friend, chat, message and feedback screens, sending
 * flowers, and managing the social cache. Results of actions come back through the nested callback
 * interfaces. Event listeners are registered through add methods, and each of the three add
 * methods has a matching remove method that should be called when the listener's owner goes away.
 */
package com.uc108.mobile.api.friend;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * 好友相关接口
 */

public interface FriendApi {

    /**
     * 从应用内打开意见反馈界面
     */
    int OPEN_FEEDBACKACTIVITY_FROM_APP = 14;
    /**
     * 从游戏内打开意见反馈界面
     */
    int OPEN_FEEDBACKACTIVITY_FROM_GAME = 15;

    /**
     * A single callback carries a success flag and a message; deleteFriend reports its result
     * through it.
     */
    interface FriendActionListener {
        void onActionCompleted(boolean isSuccess, String msg);
    }

    /**
     * Like FriendActionListener but with an extra int value; agreeFriendAddAction reports through
     * it.
     */
    interface AgreeFriendAddActionListener {
        void onActionCompleted(boolean isSuccess, String msg, int value);
    }


    void friendLogin();

    void friendLogout(boolean isKick);

    boolean isFriendLogined();

    boolean isMyFriend(String userId);

    /**
     * Pairs with getSocialCacheSize below, which reports the size that this call clears.
     */
    void cleanSocialCache();

    void openFriendAddActivity(Activity context, String userId, String sn,  int RequestCode, int stateType);

    void openModifyFriendNameActivity(Activity context, String userId, String nickName, String signCode, int RequestCode);

    String getFriendRemark(String userId);

    String getFriendShowNameIfIsFriend(String uid);

    void openSystemMsgActivity(Context context);
    void openStrangerMsgActivity(Context context);

    long getNewestUnreadMsgTime();

    boolean hasUnreadStrangerMsg();

    String getLastUnreadInviteName();

    int getFlowerNumInInviteList(String userid);

    boolean isInInviteListAccept(String userId);

    boolean isInInviteListNotOverDue(String userId);

    boolean isInFriendList(String userId);

    /**
     * 获取有效的好友id
     */
    List<String> getFriendIdlist();

    boolean isHasUnreaderInvite();

    boolean isNoticeHaveNewMsg();

    void openFlowerFriendActivity(Context context);

    public void sendFlowerTextMsg(int numFlower, String userId);

    /**
     * No add or remove methods for this listener, or for PaySuccessMsgListener, are declared in
     * this interface.
     */
    public interface HappyCoinSuccessMsgListener {
        public void onRecieveMsg();
    }

    public interface PaySuccessMsgListener {
        public void onRecieveMsg();
    }

    public interface FriendShowRedDotListener {
        public void onShowFriendRedDot();
    }

    public interface AddFriendSuccessListener{
        public void onRecieveMsg();
    }
    public interface StrangerFlowerMsgListener{
        public void onRecieveMsg();
    }

    /**
     * A listener added here stays registered until the matching remove method below is called with
     * the same instance.
     */
    public void addStrangerFlowerMsgListener(FriendApi.StrangerFlowerMsgListener listener);
    public void addFriendShowRedDotListener(FriendApi.FriendShowRedDotListener listener);

    public void addAddFriendSuccessListener(AddFriendSuccessListener listener);

    public void removeFriendShowRedDotListener(FriendApi.FriendShowRedDotListener listener);

    public void removeAddFriendSuccessListener(AddFriendSuccessListener listener);

    public void removeStrangerFlowerMsgListener(StrangerFlowerMsgListener listener);
    public void openFeedBackActivity(Context mContext, int aid);
    public void showFriendActivity(Activity mContext);
    public void openChatActivity(Activity context, String userId);
    public void deleteFriend(String userId, FriendActionListener listener);
    public void checkGuestKey();

    /**
     * The result arrives asynchronously through the listener, not as a return value.
     */
    void agreeFriendAddAction(String userId, FriendApi.AgreeFriendAddActionListener angreeFriendAddListener);

    long getSocialCacheSize();
}
