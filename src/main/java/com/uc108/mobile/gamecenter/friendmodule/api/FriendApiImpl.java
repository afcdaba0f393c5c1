package com.uc108.mobile.gamecenter.friendmodule.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.action.ActionDeleteFriend;
import com.ct108.tcysdk.action.ActionExcuteAddFriend;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.Tools;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.tools.IMPathUtils;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.friend.FriendApi;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.gamecenter.friendmodule.CenterMsgConversation;
import com.uc108.mobile.gamecenter.friendmodule.ui.ChatActivity;
import com.uc108.mobile.gamecenter.friendmodule.ui.FeedbackActivity;
import com.uc108.mobile.gamecenter.friendmodule.ui.FlowerFriendActivity;
import com.uc108.mobile.gamecenter.friendmodule.ui.FriendActivity;
import com.uc108.mobile.gamecenter.friendmodule.ui.FriendAddActivity;
import com.uc108.mobile.gamecenter.friendmodule.ui.ModifyFriendNameActivity;
import com.uc108.mobile.gamecenter.friendmodule.ui.StrangerMsgActivity;
import com.uc108.mobile.gamecenter.friendmodule.ui.SystemMsgActivity;
import com.uc108.mobile.gamecenter.friendmodule.utils.FriendUtils;
import com.uc108.mobile.gamecenter.friendmodule.utils.MsgUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendApiImpl implements FriendApi {



    @Override
    public void showFriendActivity(Activity activity){
        Intent intent = new Intent(activity, FriendActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void openFeedBackActivity(Context context,int fromid){
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("fromid",fromid);

        // A non-Activity context has no task to start into, so NEW_TASK is needed or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
        BasicEventUtil.onPoint(EventType.FEEDBACK_CLICK);
    }

    @Override
    public void openStrangerMsgActivity(Context context){
        Intent intent = new Intent(context, StrangerMsgActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openFlowerFriendActivity(Context context){
        Intent intent = new Intent(context, FlowerFriendActivity.class);
        context.startActivity(intent);
    }

    /**
     * Maps each caller listener to the SDK wrapper created for it, so removal can find that exact
     * wrapper. Adding the same listener twice overwrites the entry, and the first wrapper stays
     * registered with no way to remove it.
     */
    private Map<StrangerFlowerMsgListener, TcysdkListener> strangerFlowerMsgListenerMap = new HashMap<>();
    @Override
    public void addStrangerFlowerMsgListener(final StrangerFlowerMsgListener listener) {
        if (listener == null){
            return;
        }
        TcysdkListener chatListener = new TcysdkListener() {
            @Override
            public void onCallback(int resultCode, String msg, HashMap<String, Object> data) {
                switch (resultCode) {
                    // 收到聊天消息
                    case 6:

                        if (data == null){
                            return;
                        }

                        Object newMessage = data.get("NewMessage");
                        if (newMessage instanceof ChatMessage) {
                            ChatMessage chatMessage = (ChatMessage) newMessage;
                            // 1004：送花消息
                            if(msg != null && chatMessage.typeId == 1004){
                                // SDK callbacks may arrive off the main thread, so UI listeners
                                // are always posted to the main looper.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRecieveMsg();
                                    }
                                });
                            }
                        }
                        break;
                    default:
                        break;
                }
            }


        };
        strangerFlowerMsgListenerMap.put(listener,chatListener);
        TcysdkListenerWrapper.addListener(chatListener);
    }

    @Override
    public void removeStrangerFlowerMsgListener(StrangerFlowerMsgListener listener) {
        // An unknown listener gives a null lookup here, and that null is passed to removeListener.
        TcysdkListenerWrapper.removeListener(strangerFlowerMsgListenerMap.get(listener));
        strangerFlowerMsgListenerMap.remove(listener);
    }


    private Map<PaySuccessMsgListener, TcysdkListener> paySuccessMsgListenerMap = new HashMap<>();

    private Map<HappyCoinSuccessMsgListener, TcysdkListener> happyCoinSuccessMsgListenerMap = new HashMap<>();


    private Map<FriendShowRedDotListener, TcysdkListener> friendShowRedDotListenerMap = new HashMap<>();
    @Override
    public void addFriendShowRedDotListener(final FriendShowRedDotListener listener) {
        if (listener == null){
            return;
        }

        TcysdkListener chatListener = new TcysdkListener() {
            @Override
            public void onCallback(int resultCode, String msg, HashMap<String, Object> data) {
                // 登录、会话和好友变化时刷新小红点
                if(resultCode == 1 || resultCode == 3 || resultCode == 6
                        || resultCode == 12 || resultCode == 8 ||resultCode == 9){
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onShowFriendRedDot();
                        }
                    });
                }
            }


        };
        friendShowRedDotListenerMap.put(listener,chatListener);
        TcysdkListenerWrapper.addListener(chatListener);
    }

    @Override
    public void removeFriendShowRedDotListener(FriendShowRedDotListener listener) {
        TcysdkListenerWrapper.removeListener(friendShowRedDotListenerMap.get(listener));
        friendShowRedDotListenerMap.remove(listener);
    }

    @Override
    public void checkGuestKey() {
        FeedbackActivity.checkGuestKey();
    }
    private Map<AddFriendSuccessListener, TcysdkListener> addFriendSuccessListenerMap = new HashMap<>();


    @Override
    public void addAddFriendSuccessListener(final AddFriendSuccessListener listener) {
        if (listener == null){
            return;
        }
        TcysdkListener chatListener = new TcysdkListener() {
            @Override
            public void onCallback(int resultCode, String msg, HashMap<String, Object> data) {
                // 添加好友成功
                if(resultCode == 8){
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRecieveMsg();
                        }
                    });
                }
            }


        };
        addFriendSuccessListenerMap.put(listener,chatListener);
        TcysdkListenerWrapper.addListener(chatListener);
    }

    @Override
    public void removeAddFriendSuccessListener(FriendApi.AddFriendSuccessListener listener) {
        TcysdkListenerWrapper.removeListener(addFriendSuccessListenerMap.get(listener));
        addFriendSuccessListenerMap.remove(listener);
    }

    //是否有未读的陌生人消息
    @Override
    public boolean hasUnreadStrangerMsg() {
        BeldaRoConversation strangerConversation = MsgUtils.getStrangerConversation();
        return strangerConversation != null && strangerConversation.getUnreadMsgCount() > 0;
    }
    @Override
    public List<String> getFriendIdlist() {
        List<String> fridlist = new ArrayList<>();
        // A null SDK friend list yields an empty list, never null.
        if (GlobalData.friendlist != null) {
            for (FriendData fri : GlobalData.friendlist) {
                fridlist.add(fri.FriendId);
            }
        }
        return fridlist;
    }


    @Override
    public boolean isHasUnreaderInvite() {
        boolean bl = false;
        String lastinvite = GlobalDataOperator.getLastInviteDataName();
        // Any non-empty name of the last invite means there is an unread invite.
        if(lastinvite == null || lastinvite.equals("")){
            bl = false;
        }else {
            bl = true;
        }

        return bl;
    }
    @Override
    public boolean isFriendLogined() {
        return isFriendLogined;
    }

    @Override
    public void friendLogout(boolean clearToken) {
        SnsBase.logOut(clearToken);
    }

    /**
     * Only the login callback with code 1 sets this flag. It is reset to false at the start of
     * each login, so it stays false until that login succeeds.
     */
    private boolean isFriendLogined = false;

    @Override
    public void friendLogin() {
        isFriendLogined = false;
        Tcysdk.getInstance().login(new TcysdkListener() {
            @Override
            public void onCallback(int sourceType,String errorCode,HashMap<String,Object> hashMap) {
                // 1：登录成功
                if(sourceType == 1){
                    isFriendLogined = true;
                }
            }
        });
    }

    @Override
    public boolean isMyFriend(String friendId) {
        return FriendUtils.isFriendAndNotDeleted(friendId);
    }

    @Override
    public boolean isInFriendList(String friendId) {
        return FriendUtils.isInFriendList(friendId);
    }

    @Override
    public void deleteFriend(String friendId,final FriendActionListener listener) {
        new ActionDeleteFriend(new OnActionListener() {
            @Override
            public void onActionCompleted(boolean isSuccess, String errorMsg) {
                if (listener != null){
                    listener.onActionCompleted(isSuccess,errorMsg);
                }
            }
        }).deleteFriend(Integer.valueOf(friendId));
    }

    @Override
    public String getFriendShowNameIfIsFriend(String friendId) {
        return FriendUtils.getFriendName(friendId);
    }

    @Override
    public String getFriendRemark(String friendId) {
        FriendData friendData = FriendUtils.getFriendData(friendId);
        if (friendData != null){
            return friendData.Remark;
        }
        return null;
    }

    @Override
    public long getNewestUnreadMsgTime() {
        long time = 0;
        try {
            List<BeldaRoConversation> chatConversationList = MsgUtils.getConversations();
            // Conversations are removed before sorting, and only the remaining ones are scanned.
            // The result is the largest last-message time among unread conversations, not the
            // first one found.
            MsgUtils.deleteConversations(chatConversationList);
            Tools.sortConversationByLastChatTime(chatConversationList);
            if (CollectionUtils.isNotEmpty(chatConversationList)) {
                for (BeldaRoConversation chatConversation : chatConversationList) {
                    if (chatConversation.getUnreadMsgCount() > 0) {
                        List<ChatMessage> list = chatConversation.getMessages();
                        // Assumes that a conversation with unread messages has a non-empty message
                        // list. Any exception is swallowed, and whatever time was found so far is
                        // returned (0 if none).
                        ChatMessage chatMsg = list.get(list.size() - 1);
                        if (chatMsg.msgTime > time) {
                            time = chatMsg.msgTime;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return time;
    }

    @Override
    public boolean isInInviteListNotOverDue(String friendId) {
        InviteFriendData friendData = GlobalDataOperator.getInviteFriendData(friendId);
        if(friendData == null){
            return false;
        }
        // State "1" (accepted) and state "3" both count as not pending. Any other state, including
        // null, counts as pending.
        return !"3".equals(friendData.State) && !"1".equals(friendData.State);


    }

    @Override
    public boolean isInInviteListAccept(String friendId) {
        InviteFriendData friendData = GlobalDataOperator.getInviteFriendData(friendId);
        if(friendData == null){
            return false;
        }
        return "1".equals(friendData.State);
    }

    @Override
    public int getFlowerNumInInviteList(String friendId) {
        InviteFriendData friendData = GlobalDataOperator.getInviteFriendData(friendId);
        if(friendData == null){
            return 0;
        }
        if(TextUtils.isEmpty(friendData.ExtInfo)){
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(friendData.ExtInfo);
            // The flower count is read from the ExtData key of the ExtInfo JSON. A missing key
            // gives 0, and malformed JSON also gives 0.
            return jsonObject.optInt("ExtData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void openChatActivity(Activity activity, String friendId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        FriendData friendData = FriendUtils.getFriendData(friendId);
        intent.putExtra("friendData",friendData);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

    }

    @Override
    public void sendFlowerTextMsg(int flowerNum, String friendId) {
        // Sends only to a current, non-deleted friend whose data can be found.
        if (FriendUtils.isFriendAndNotDeleted(friendId)){
            FriendData friendData = FriendUtils.getFriendData(friendId);
            if (friendData == null){
                return;
            }
            FriendUtils.sendFlowerTextMsg(flowerNum, friendData);
        }
    }

    @Override
    public long getSocialCacheSize() {
        return FileUtils.getTotalSizeOfFilesInDir(new File(IMPathUtils.getBasePath().toString()));
    }

    @Override
    public void agreeFriendAddAction(final String friendId, final AgreeFriendAddActionListener listener) {
        new ActionExcuteAddFriend(new OnActionGetListener() {
            @Override
            public void onActionGetCompleted(boolean isSuccess, String message,
                                             HashMap<String, Object> hashMap) {
                int statusCode = 0;
                // The status code is parsed only on failure, so a success always reports 0. A
                // value that cannot be parsed stays 0 and updates nothing.
                if(!isSuccess && hashMap!=null && hashMap.containsKey("StatusCode")){
                    try {
                        statusCode = Integer.parseInt(hashMap.get("StatusCode")+"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Specific failure codes set the stored invite state locally: 2010109 sets
                    // "1", 2010112 sets "2", and 2010103 sets "3". isInInviteListAccept and
                    // isInInviteListNotOverDue read back these same state strings.
                    if(statusCode == 2010109){
                        GlobalDataOperator.updateInviteData(friendId, "1");
                    }else if(statusCode == 2010112){
                        GlobalDataOperator.updateInviteData(friendId, "2");
                    }else if(statusCode == 2010103){
                        GlobalDataOperator.updateInviteData(friendId, "3");
                    }

                }
                // The listener is still called on success, on failure, and on unknown codes.
                if(listener != null){
                    listener.onActionCompleted(isSuccess, message, statusCode);
                }
            }
        }).excuteAddFriend(Integer.valueOf(friendId),"1");
    }

    @Override
    public void cleanSocialCache() {
        // Deleting the directory happens in a background task, so the call returns before the
        // files are gone.
        TaskBase taskBase = new TaskBase() {
            @Override
            public void run() {
                FileUtils.deleteDir(new File(IMPathUtils.getBasePath().toString()));
            }
        };
        ThreadManager.getInstance().addTask(taskBase);
    }

    @Override
    public String getLastUnreadInviteName() {
        return GlobalDataOperator.getLastInviteDataName();
    }


    //是否有未读消息
    @Override
    public boolean isNoticeHaveNewMsg() {
        // Unread means at least one center message has its read flag set to "0".
        CenterMsgConversation conversation = new CenterMsgConversation(ApiManager.getHallApi().getCenterMessages());
        return conversation.hasUnreadMsg();
    }

    @Override
    public void openSystemMsgActivity(Context context) {
        Intent intent = new Intent(context, SystemMsgActivity.class);
        context.startActivity(intent);
        EventUtil.onEvent("news_friend_click");
    }

    @Override
    public void openModifyFriendNameActivity(Activity activity, String from, String friendId, String userName, int requestCode) {
        Intent intent = new Intent(activity, ModifyFriendNameActivity.class);
        intent.putExtra("friendid",friendId);
        intent.putExtra("username",userName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openFriendAddActivity(final Activity activity, final String from, String friendId, int requestCode, int clickPosition) {
        Intent intent = new Intent(activity, FriendAddActivity.class);
        intent.putExtra("fromStr",from);
        SearchUserData searchUserData = new SearchUserData();
        searchUserData.FriendId = friendId;
        intent.putExtra("searchUserData",searchUserData);
        intent.putExtra("clickPostion",clickPosition);
        activity.startActivityForResult(intent, requestCode);
    }

}
