/*
 * Sorts chat conversations and messages into four special categories (admin, stranger, huodong and
 * feedback) and prunes the conversation list. getConversations and the single-conversation getters
 * pair each category's type array from MsgConstants with its name. The is*Conversation checks
 * recognize conversations by those same names, so a label must change in both places. The is*Msg
 * checks test a message's typeId against the same arrays, while isFlowerMsg and isMyOwnMsg inspect
 * a message's attributes and its sender.
 */
package com.uc108.mobile.gamecenter.friendmodule.utils;

import android.text.TextUtils;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.ExtConversationInfo;
import com.ct108.tcysdk.sns.SnsBase;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.constants.MsgConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MsgUtils {
    /**
     * 清理会话列表：去掉没有消息的会话，以及非好友的普通会话
     *
     * @param mConversationList
     */
    public static void deleteConversations(List<BeldaRoConversation> mConversationList) {
        // Edits the caller's list in place; removing through the iterator avoids a
        // ConcurrentModificationException during the walk.
        if (mConversationList == null) {
            return;
        }
        Iterator<BeldaRoConversation> iterator = mConversationList.iterator();

        while (iterator.hasNext()) {
            BeldaRoConversation t = iterator.next();
            if (CollectionUtils.isEmpty(t.getMessages())) {//如果消息为空就删掉
                iterator.remove();
                continue;
            }

            // Ordinary conversations are named by the friend's numeric id. Names that do not
            // parse, such as "admin" or a value beyond int range like "3000000000", leave id at 0.
            String friendid = t.getConversationName();
            int id = 0;
            try {
                id = Integer.parseInt(friendid);
            } catch (Exception e) {
            }
            // The four special conversations are kept whatever the friendship status, but only
            // after the empty check above, so an empty special conversation is still removed.
            boolean isSpec = false;
            if (MsgUtils.isAdmainConversation(t) || MsgUtils.isStrangerConversation(t) || MsgUtils.isHuodongConversation(t) || MsgUtils.isFeedbackConversation(t)) {
                isSpec = true;
            }

            // A conversation that is not special survives only if Tcysdk reports its id as a
            // friend.
            if (!Tcysdk.getInstance().isFriend(id) && !isSpec) {
                iterator.remove();
            }
        }
    }


    /***
     * 是否为系统管理员
     *
     * @param conversation
     * @return
     */
    public static boolean isAdmainConversation(BeldaRoConversation conversation) {
        String conversationName = conversation.getConversationName();
        // An exact, case-sensitive match against the name paired with the system types in
        // getConversations.
        return conversationName.equals("admin");
    }

    /***
     * 是否为陌生人会话
     *
     * @param conversation
     * @return
     */
    public static boolean isStrangerConversation(BeldaRoConversation conversation) {
        String conversationName = conversation.getConversationName();
        return conversationName.equals("stranger");
    }

    /***
     * 是否为活动会话
     *
     * @param conversation
     * @return
     */
    public static boolean isHuodongConversation(BeldaRoConversation conversation) {
        String conversationName = conversation.getConversationName();
        return conversationName.equals("huodong");
    }

    /***
     * 是否为反馈会话
     *
     * @param conversation
     * @return
     */
    public static boolean isFeedbackConversation(BeldaRoConversation conversation) {
        String conversationName = conversation.getConversationName();
        return conversationName.equals("feedback");
    }

    /***
     * 是否为系统消息
     *
     * @param msg
     * @return
     */
    public static boolean isSystemMsg(ChatMessage msg) {
        if (msg == null) {
            return false;
        }
        // A linear search of the system type array; a null message or a type not in the array
        // gives false.
        int typeid = msg.typeId;
        int[] pushtype = MsgConstants.getSystemMsgTypes();
        boolean flag = false;
        for (int type : pushtype) {
            if (type == typeid) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /***
     * 是否为陌生人消息
     *
     * @param msg
     * @return
     */
    public static boolean isStrangerMsg(ChatMessage msg) {
        if (msg == null) {
            return false;
        }
        int typeid = msg.typeId;
        // The same lookup as isSystemMsg, against the stranger type array.
        int[] pushtype = MsgConstants.getStrangerMsgTypes();
        boolean flag = false;
        for (int type : pushtype) {
            if (type == typeid) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /***
     * 是否为反馈消息
     *
     * @param msg
     * @return
     */
    public static boolean isFeedbackMsg(ChatMessage msg) {
        if (msg == null) {
            return false;
        }
        int typeid = msg.typeId;
        // The same lookup, against the feedback type array.
        int[] pushtype = MsgConstants.getFeedbackMsgTypes();
        boolean flag = false;
        for (int type : pushtype) {
            if (type == typeid) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /***
     * 是否为活动消息
     *
     * @param msg
     * @return
     */
    public static boolean isHuodongMsg(ChatMessage msg) {
        if (msg == null) {
            return false;
        }
        int typeid = msg.typeId;
        // The same lookup, against the huodong type array.
        int[] pushtype = MsgConstants.getHuodongMsgTypes();
        boolean flag = false;
        for (int type : pushtype) {
            if (type == typeid) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    /***
     * 获取所有会话
     *
     * @return
     */
    public static List<BeldaRoConversation> getConversations() {
        // Each ExtConversationInfo pairs a type array with a conversation name. These four names
        // are the ones the is*Conversation checks test, which is how deleteConversations keeps
        // these conversations.
        List<ExtConversationInfo> extInfoList = new ArrayList<ExtConversationInfo>();
        ExtConversationInfo systemMarkConversationInfo = new ExtConversationInfo(MsgConstants.getSystemMsgTypes(), "admin");
        extInfoList.add(systemMarkConversationInfo);
        ExtConversationInfo strangerConversationInfo = new ExtConversationInfo(MsgConstants.getStrangerMsgTypes(), "stranger");
        extInfoList.add(strangerConversationInfo);
        ExtConversationInfo huodongConversationInfo = new ExtConversationInfo(MsgConstants.getHuodongMsgTypes(), "huodong");
        extInfoList.add(huodongConversationInfo);
        ExtConversationInfo feedbackConversationInfo = new ExtConversationInfo(MsgConstants.getFeedbackMsgTypes(), "feedback");
        extInfoList.add(feedbackConversationInfo);
        return SnsBase.getAllConversation(extInfoList);
    }

    public static BeldaRoConversation getSystemConversation() {
        // Asks SnsBase for the admin conversation alone, using the same type array and name
        // pairing as getConversations; the other three getters follow this pattern.
        ExtConversationInfo systemMarkConversationInfo = new ExtConversationInfo(MsgConstants.getSystemMsgTypes(), "admin");
        return SnsBase.getAdminConversation(systemMarkConversationInfo);
    }

    public static BeldaRoConversation getStrangerConversation() {
        ExtConversationInfo strangerConversationInfo = new ExtConversationInfo(MsgConstants.getStrangerMsgTypes(), "stranger");
        return SnsBase.getAdminConversation(strangerConversationInfo);
    }

    public static BeldaRoConversation getFeedbackConversation() {
        ExtConversationInfo feedbackConversationInfo = new ExtConversationInfo(MsgConstants.getFeedbackMsgTypes(), "feedback");
        return SnsBase.getAdminConversation(feedbackConversationInfo);
    }

    public static BeldaRoConversation getHuodongConversation() {
        ExtConversationInfo huodongConversationInfo = new ExtConversationInfo(MsgConstants.getHuodongMsgTypes(), "huodong");
        return SnsBase.getAdminConversation(huodongConversationInfo);
    }

    /**
     * 是否是送花消息
     *
     * @param msg
     * @return
     */
    public static boolean isFlowerMsg(ChatMessage msg) {
        if (msg == null) {
            return false;
        }
        // Two forms count. The first is typeId 1004 with MsgType 1002 at the top level of
        // attributeJson. The second is TypeId 1002 there, with any typeId. optInt yields 0 for a
        // missing key, so a message lacking those keys matches neither.
        if (msg.typeId == 1004 && msg.attributeJson != null && msg.attributeJson.optInt("MsgType") == 1002) {//新送花
            return true;
        }
        // A message carrying the attributeJson built by FriendUtils.sendFlowerTextMsg matches
        // here, because that method puts TypeId 1002 at the top level and MsgType only inside
        // ExtData.
        if (msg.attributeJson != null && msg.attributeJson.optInt("TypeId") == 1002) {//老送花

            return true;
        }
        return false;
    }

    /**
     * 是否是我自己发的消息
     *
     * @param msg
     * @return
     */
    public static boolean isMyOwnMsg(ChatMessage msg) {
        if (msg == null) return false;
        // Compares the sender id as text with the current user id after String.valueOf, so 42
        // becomes "42"; a null sender gives false.
        return TextUtils.equals(msg.from, String.valueOf(ApiManager.getHallApi().getUserId()));
    }
}
