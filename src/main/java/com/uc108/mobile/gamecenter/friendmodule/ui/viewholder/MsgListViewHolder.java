package com.uc108.mobile.gamecenter.friendmodule.ui.viewholder;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBeanData;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.gamecenter.friendmodule.CenterMsgConversation;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.utils.MsgUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class MsgListViewHolder extends BaseViewHolder<Object> {
    /**
     * Cache of friend data keyed by list position and shared by every holder, because it is
     * static. An entry stays bound to its position until some other code clears it, so if the list
     * order changes, a row can show another friend's data.
     */
    public static SparseArray<FriendData> friendDatas = new SparseArray<FriendData>();
    ViewHolder holder;
    /**
     * Portrait URL this holder loaded last. It lets a rebind skip reloading the same friend's
     * portrait. Every non-friend branch resets it to "", so the next friend row always reloads.
     */
    private String friendHeadUrl = "";

    public MsgListViewHolder(View view) {
        super(view);
        initView();
    }

    private void initView() {
        View mConvertView = getConvertView();
        holder = new ViewHolder();
        holder.head = (PortraitAndFrameView) mConvertView.findViewById(R.id.head);
        holder.name = (TextView) mConvertView.findViewById(R.id.name);
        holder.lastmessage = (TextView) mConvertView.findViewById(R.id.message);
        holder.time = (TextView) mConvertView.findViewById(R.id.time);
        holder.count = (TextView) mConvertView.findViewById(R.id.count);
        holder.offline = (ImageView) mConvertView.findViewById(R.id.iv_avatar_offline);
        holder.smallRedDotIv = (ImageView) mConvertView.findViewById(R.id.smallRedDotIv);
        holder.progress = (ProgressBar) mConvertView.findViewById(R.id.progress);
        holder.resend = (ImageView) mConvertView.findViewById(R.id.resend);
        holder.line = mConvertView.findViewById(R.id.view_line);
    }

    @Override
    public void onBindViewHolder(Object data) {
        if (data instanceof BeldaRoConversation) {
            BeldaRoConversation conversation = (BeldaRoConversation) data;
            // Order matters: admin, stranger, activity and customer-service conversations are
            // checked before the fallback to a normal friend conversation. Any conversation that
            // none of the checks match is treated as a friend chat.
            if (MsgUtils.isAdmainConversation(conversation)) {  //系统消息
                friendHeadUrl = "";
                updateAdminMsgLayout(holder, conversation);
            } else if (MsgUtils.isStrangerConversation(conversation)) { //陌生人私信
                friendHeadUrl = "";
                updateStrangerMsgLayout(holder, conversation);
            } else if (MsgUtils.isHuodongConversation(conversation)) { //活动消息
                friendHeadUrl = "";
                updateHuodongMsgLayout(holder, conversation);
            } else if (MsgUtils.isFeedbackConversation(conversation)) { //在线客服
                friendHeadUrl = "";
                updateFeedbackMsgLayout(holder, conversation);
            } else {    //normal friend message
                updateNormalMsgLayout(holder, conversation, position);
            }
        } else {
            //平台消息(系统公告)
            friendHeadUrl = "";
            // Any data that is not a BeldaRoConversation is cast to CenterMsgConversation.
            // Binding a third type here throws ClassCastException.
            updateCenterMsgLayout(holder, (CenterMsgConversation) data);
        }
    }

    /**
     * The divider line is shown only on the last item. Its visibility is set before the shared
     * bind because no branch of that bind touches it.
     */
    public void onBindViewHolder(Object data, boolean isLast) {
        if (isLast) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        onBindViewHolder(data);
    }

    /**
     * 更新在线客服消息
     */
    private void updateFeedbackMsgLayout(final ViewHolder holder, BeldaRoConversation conversation) {
        holder.head.loadPortrait("res:///" + R.drawable.icon_feedback_avator, null, false, null);
        holder.head.setIsShowHeadFrame(false);
        holder.name.setText("在线客服");
        holder.offline.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
        holder.resend.setVisibility(View.GONE);
        holder.count.setVisibility(View.GONE);
        List<ChatMessage> msgs = conversation.getMessages();
        if (CollectionUtils.isNotEmpty(msgs)) {
            ChatMessage lastchat = msgs.get(msgs.size() - 1);
            holder.time.setText(CommonUtils.getShowTime(lastchat.msgTime));
            // Checks run in order: ContentType 320 and contentType 2 (keys differ in case) both
            // show as an image. A MessageContent.Text is shown next, and the generic text, voice
            // or image summary is the last fallback.
            if (lastchat.attributeJson != null && lastchat.attributeJson.optInt("ContentType") == 320) {
                holder.lastmessage.setText("[图片]");
            } else if (lastchat.attributeJson != null && lastchat.attributeJson.optInt("contentType") == 2) {
                //图片
                holder.lastmessage.setText("[图片]");
            } else if (lastchat.attributeJson != null && lastchat.attributeJson.optJSONObject("MessageContent") != null && lastchat.attributeJson.optJSONObject("MessageContent").optString("Text") != null) {
                holder.lastmessage.setText(lastchat.attributeJson.optJSONObject("MessageContent").optString("Text").toString());
            } else {
                setLastMessageString(holder.lastmessage, lastchat);
            }
            setFeedbackItemStatus(holder, lastchat);
        }
        holder.smallRedDotIv.setVisibility(View.GONE);
        if (conversation.getUnreadMsgCount() > 0) {
            // Counts above 99 collapse to an ellipsis. For example, 150 unread shows "…" and 42
            // shows "42".
            holder.count.setText(conversation.getUnreadMsgCount() > 99 ? "…" : "" + conversation.getUnreadMsgCount());
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.GONE);
        }
    }

    /**
     * 设置在线客服消息状态
     */
    private void setFeedbackItemStatus(final ViewHolder holder, final ChatMessage lastchat) {
        // Stays -1 when attributeJson is null or has no int "msgType". In that case no case
        // matches and the resend icon keeps whatever visibility the caller set.
        int msgType = -1;
        try {
            if (lastchat.attributeJson != null) {
                msgType = lastchat.attributeJson.getInt("msgType");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (msgType) {
            case 3:
                // Only the last message's status is checked, so a failure earlier in the
                // conversation does not show the resend icon.
                if (lastchat.status == Status.FAIL) //目前只获取了最后一条
                    holder.resend.setVisibility(View.VISIBLE);
                else
                    holder.resend.setVisibility(View.GONE);
                break;
        }
    }

    private void updateNormalMsgLayout(ViewHolder holder, BeldaRoConversation conversation, int position) {
        // The cache is looked up by adapter position, not by conversation name. A filled slot is
        // trusted without checking that it belongs to this conversation.
        FriendData friendData = friendDatas.get(position);
        if (friendData == null) {
            friendData = getFriendDataByFriendID(conversation.getConversationName());
            // A null result is also cached, so a position that missed stays null until the slot is
            // overwritten.
            friendDatas.put(position, friendData);
        }
        // No friend-list entry matched, so the row is left unchanged. It can keep views from a
        // previous binding.
        if (friendData == null) {
            return;//do nothing
        }
        if (friendData.PortraitUrl == null || friendData.PortraitUrl.equals("")) {
            holder.head.setBackgroundResource(0);
            holder.head.setIsShowHeadFrame(true);
            DefaultPortraitUtils.loadPortrait(holder.head, "", "", friendData.Sex);
            // A null URL is normalised to "" so the equals check below is null-safe. On first bind
            // it does nothing, because friendHeadUrl is also "" and the default portrait loaded
            // above stays.
            friendData.PortraitUrl = "";
        }
        if (!friendHeadUrl.equals(friendData.PortraitUrl)) {
            DefaultPortraitUtils.loadPortrait(holder.head, friendData.PortraitUrl, "", friendData.Sex);
            holder.head.setIsShowHeadFrame(true);
            friendHeadUrl = friendData.PortraitUrl;
        }
        // A State of 0 is shown as offline. Any other value hides the offline marker.
        if (friendData.State == 0) {
            holder.offline.setVisibility(View.VISIBLE);
        } else {
            holder.offline.setVisibility(View.GONE);
        }
        // A non-empty remark takes priority over the friend's own name.
        if (friendData.Remark == null || friendData.Remark.equals("")) {
            holder.name.setText(friendData.FriendName);
        } else {
            holder.name.setText(friendData.Remark);
        }
        if (conversation.getUnreadMsgCount() > 0) {
            holder.count.setText(conversation.getUnreadMsgCount() > 99 ? "…" : "" + conversation.getUnreadMsgCount());
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.GONE);
        }
        holder.smallRedDotIv.setVisibility(View.GONE);

        List<ChatMessage> msgs = conversation.getMessages();
        if (CollectionUtils.isNotEmpty(msgs)) {
            ChatMessage lastchat = msgs.get(msgs.size() - 1);
            holder.time.setText(CommonUtils.getShowTime(lastchat.msgTime));

            setLastMessageString(holder.lastmessage, lastchat);
            setMessageStatus(holder, lastchat);
        }
    }

    /**
     * 更新平台消息(系统公告)
     */
    private void updateCenterMsgLayout(final ViewHolder holder, CenterMsgConversation conversation) {
        // Platform notices use only a red dot for unread state, never a numeric count.
        holder.head.loadPortrait("res:///" + R.drawable.ic_message, null, false, null);
        holder.head.setIsShowHeadFrame(false);
        holder.name.setText("平台公告");
        holder.lastmessage.setText(conversation.getLastMessageTitle());
        holder.time.setText(CommonUtils.getShowTime(conversation.getLastMessageTime()));
        holder.offline.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
        holder.resend.setVisibility(View.GONE);
        holder.count.setVisibility(View.GONE);
        if (conversation.hasUnreadMsg())
            holder.smallRedDotIv.setVisibility(View.VISIBLE);
        else
            holder.smallRedDotIv.setVisibility(View.GONE);
    }

    /**
     * 更新系统消息
     */
    private void updateAdminMsgLayout(final ViewHolder holder, BeldaRoConversation conversation) {
        holder.head.loadPortrait("res:///" + R.drawable.ic_sys_msg, null, false, null);
        holder.head.setIsShowHeadFrame(false);
        holder.name.setText("系统消息");
        holder.offline.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
        holder.resend.setVisibility(View.GONE);
        holder.smallRedDotIv.setVisibility(View.GONE);
        List<ChatMessage> msgs = conversation.getMessages();
        if (CollectionUtils.isNotEmpty(msgs)) {
            ChatMessage lastchat = msgs.get(msgs.size() - 1);
            holder.time.setText(CommonUtils.getShowTime(lastchat.msgTime));
            setLastMessageString(holder.lastmessage, lastchat);
        }
        if (conversation.getUnreadMsgCount() > 0) {
            holder.count.setText(conversation.getUnreadMsgCount() > 99 ? "…" : "" + conversation.getUnreadMsgCount());
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.GONE);
        }
    }

    /**
     * 更新陌生人信息
     */
    private void updateStrangerMsgLayout(final ViewHolder holder, BeldaRoConversation conversation) {
        holder.head.loadPortrait("res:///" + R.drawable.ic_stranger_msg, null, false, null);
        holder.head.setIsShowHeadFrame(false);
        holder.name.setText("陌生人私信");
        holder.offline.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
        holder.resend.setVisibility(View.GONE);
        holder.count.setVisibility(View.GONE);
        List<ChatMessage> msgs = conversation.getMessages();
        if (CollectionUtils.isNotEmpty(msgs)) {
            ChatMessage lastchat = msgs.get(msgs.size() - 1);
            holder.time.setText(CommonUtils.getShowTime(lastchat.msgTime));
            setLastMessageString(holder.lastmessage, lastchat);
        }
        // Stranger and activity rows show only a dot, not the unread count.
        if (conversation.getUnreadMsgCount() > 0) {
            holder.smallRedDotIv.setVisibility(View.VISIBLE);
        } else {
            holder.smallRedDotIv.setVisibility(View.GONE);
        }
    }

    /**
     * 更新活动消息
     */
    private void updateHuodongMsgLayout(final ViewHolder holder, BeldaRoConversation conversation) {
        holder.head.loadPortrait("res:///" + R.drawable.ic_huodong_msg, null, false, null);
        holder.head.setIsShowHeadFrame(false);
        holder.name.setText("活动中心");
        holder.offline.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
        holder.resend.setVisibility(View.GONE);
        holder.count.setVisibility(View.GONE);
        List<ChatMessage> msgs = conversation.getMessages();
        if (CollectionUtils.isNotEmpty(msgs)) {
            ChatMessage lastchat = msgs.get(msgs.size() - 1);
            holder.time.setText(CommonUtils.getShowTime(lastchat.msgTime));
            setLastMessageString(holder.lastmessage, lastchat);
        }
        if (conversation.getUnreadMsgCount() > 0) {
            holder.smallRedDotIv.setVisibility(View.VISIBLE);
        } else {
            holder.smallRedDotIv.setVisibility(View.GONE);
        }
    }

    private void setLastMessageString(final TextView lastmessage, final ChatMessage lastchat) {
        String lastMsg = "";
        // Types other than TXT, VOICE and IMAGE leave the preview empty.
        if (lastchat.type == Type.TXT) {
            //文本消息
            lastMsg = ((ChatTextMessageBody) lastchat.chatMessageBody).getMessage();
            // A flower sent by the current user shows MyMsgText from the ExtData JSON. On a parse
            // failure, the raw message text is kept.
            if (lastchat.from.equals(GlobalData.UserBasicInfo.getUserID() + "") && MsgUtils.isFlowerMsg(lastchat)) {
                //赠送的花,获取显示的文本
                try {
                    JSONObject jsonObject = new JSONObject(lastchat.attributeJson.optString("ExtData"));
                    lastMsg = jsonObject.optString("MyMsgText");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (lastMsg.length() >= 16) {
                if (lastMsg.substring(0, 16).equals("[tcysdk_emotion]")) {
                    //表情文本
                    lastMsg = "[表情]";
                } else if (lastMsg.substring(0, 15).equals("[tcysdk_invite]")) {
                    try {
                        // The invite payload is expected after the first "=". A missing "=" throws
                        // ArrayIndexOutOfBounds, which is caught and shown as a failure text.
                        String[] did = lastMsg.split("=");
                        PlayerInfo playerInfo = PlayerInfo.stringToPlayerInfo(did[1]);
                        String gcode = playerInfo.getGameCode();
                        AppBeanData appBeanData = (AppBeanData) ApiManager.getHallApi().getSocialSupportGameBean(gcode);
                        String tmp = getGameName(appBeanData);
                        lastMsg = "我在[" + tmp + "]开好房等你,快来一起玩!";
                    } catch (Exception e) {
                        e.printStackTrace();
                        lastMsg = "[获取邀请信息失败]";
                    }
                }
            }
        } else if (lastchat.type == Type.VOICE) {
            //语音消息
            lastMsg = "[语音]";
        } else if (lastchat.type == Type.IMAGE) {
            //图片
            lastMsg = "[图片]";
        }

        lastmessage.setText(lastMsg);
    }

    private String getGameName(AppBeanData bean) {
        // Falls back to an empty game name when no bean is found for the game code, so the invite
        // text shows "[]".
        String tmp = "";
        if (null != bean) {
            tmp = ApiManager.getHallApi().getGameAreaName(bean, false);
        }
        return tmp;
    }

    private void setMessageStatus(final ViewHolder holder, final ChatMessage lastchat) {
        // Progress and resend are only shown for messages sent by the current user. Incoming
        // messages always hide both.
        if (lastchat.from.equals(GlobalData.UserBasicInfo.getUserID() + "")) {
            if (lastchat.status == Status.CREATE || lastchat.status == Status.INPROGRESS) {
                holder.progress.setVisibility(View.VISIBLE);
                holder.resend.setVisibility(View.GONE);
            } else if (lastchat.status == Status.FAIL) {
                holder.progress.setVisibility(View.GONE);
                holder.resend.setVisibility(View.VISIBLE);
            } else {
                holder.progress.setVisibility(View.GONE);
                holder.resend.setVisibility(View.GONE);
            }
        } else {
            holder.progress.setVisibility(View.GONE);
            holder.resend.setVisibility(View.GONE);
        }
    }


    class ViewHolder {
        public PortraitAndFrameView head;
        public TextView name;
        public TextView time;
        public TextView count;
        public TextView lastmessage;
        public ImageView offline;
        public ImageView smallRedDotIv;
        public ProgressBar progress;
        public ImageView resend;
        public View line;
    }


    /**
     * 由好友ID获得好友对象
     *
     * @param friendID friendID
     * @return FriendData
     */
    private FriendData getFriendDataByFriendID(String friendID) {
        // Linear scan of the global friend list. It returns the first matching FriendId, or null
        // when there is none.
        for (int i = 0; i < GlobalData.friendlist.size(); i++) {
            if (GlobalData.friendlist.get(i).FriendId.equals(friendID)) {
                return GlobalData.friendlist.get(i);
            }
        }
        return null;
    }
}
