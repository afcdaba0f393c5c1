package com.ct108.tcysdk.dialog.base;

import android.view.View;
import android.widget.TextView;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.dialog.DialogChat;
import com.ct108.tcysdk.dialog.DialogDelete;
import com.ct108.tcysdk.dialog.DialogMain;
import com.ct108.tcysdk.listener.OnDeleteButtonClickedListener;
import com.ct108.tcysdk.presenter.FriendsListPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.tools.DateUtils;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.view.CtSimpleDraweView;

import java.util.Date;

public class MessageItem extends
        DialogBase implements View.OnClickListener, View.OnLongClickListener,
        OnDeleteButtonClickedListener {
    private BeldaRoConversation conversation;
    private FriendsListPresenter friendsListPresenter = new FriendsListPresenter();
    private FriendData data;
    private BaseViewHolder holder;

    private CtSimpleDraweView head;
    private TextView name;
    private TextView lastmessage;
    private TextView time;
    private TextView count;
    private DialogBase dialog;

    public MessageItem(BaseViewHolder holder, BeldaRoConversation conversation, DialogBase dialog) {
        this.conversation = conversation;
        // data can be null when no friend matches the conversation name; initData then leaves the
        // row unchanged.
        data = friendsListPresenter.getFriendDataByFriendID(conversation.getConversationName());
        this.dialog = dialog;
        this.holder = holder;
        initView();
    }

    private void initView() {
        holder.getConvertView().setOnClickListener(this);
        holder.getConvertView().setOnLongClickListener(this);
        head = (CtSimpleDraweView) holder.getConvertView().findViewById(R.id.head);
        name = (TextView) holder.getConvertView().findViewById(R.id.name);
        lastmessage = (TextView) holder.getConvertView().findViewById(R.id.message);
        time = (TextView) holder.getConvertView().findViewById(R.id.time);
        count = (TextView) holder.getConvertView().findViewById(R.id.count);
        initData();
    }

    private void initData() {
        if (data == null) {
            return;
        }
        PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus, data.State, true);
        if (data.Remark != null && !data.Remark.equals("")) {
            name.setText(data.Remark);
        } else {
            name.setText(data.FriendName);
        }
        // 显示消息数量
        if (conversation.getUnreadMsgCount() > 0) {
            // Counts above 99 are shown as "99+".
            count.setText(conversation.getUnreadMsgCount()>99?"99+":"" + conversation.getUnreadMsgCount());
            count.setVisibility(View.VISIBLE);
        } else {
            count.setVisibility(View.GONE);
        }

        // 显示时间
        time.setText(DateUtils.getTimestampString(new Date(conversation
                .getLastMessageTime())));
        String message = conversation.getLastMessageBody();
        setLastMessageString(message);
    }

    private void setLastMessageString(String message) {
        String messageString;
        if (message == null) {
            messageString = "暂无最新消息";
        } else {
            // Shorter messages cannot carry a 16-character prefix, so substring below never goes
            // out of range.
            if (message.length() < 16) {
                messageString = message;
            } else if (message.substring(0, 16).equals("[tcysdk_emotion]")) {
                messageString = context
                        .getString(R.string.tcy_message_descrip_emoji);
            } else if (message.substring(0, 15).equals("[tcysdk_invite]")) {
                try {
                    String messageinviteString = message.split("=")[1];
                    PlayerInfo playerInfo = PlayerInfo
                            .stringToPlayerInfo(messageinviteString);
                    messageString = playerInfo.getStringFromPlayerInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                    messageString = context.getString(R.string.tcy_getinviteinfo_error);
                }
            } else {
                messageString = message;
            }
        }
        lastmessage.setText(messageString);
    }

    public View getLayout() {
        return holder.getConvertView();
    }

    @Override
    public void onClick(View v) {
        // The click is dispatched by view id to the method annotated with the matching handler
        // name.
        onExcuteClick(this, v.getId());
    }

    @InjectHandlerEvent(name = "messageitem")
    private void onClickItem() {
    	long startTime = System.currentTimeMillis();
        new DialogChat(data).show(false);
        long endTime = System.currentTimeMillis();
        // The parent dialog is refreshed after the chat dialog opens so the unread count can
        // update.
        dialog.refreshUI();
    }

    @Override
    public boolean onLongClick(View v) {
        DialogDelete dialogDelete = new DialogDelete(this,
                "删除该聊天");
        dialogDelete.show();
        return true;
    }

    @Override
    public void onDeleteButtonClicked() {
        conversation.deleteConversation();
        // Only DialogMain has a message list to reload after a deletion.
        if (dialog instanceof DialogMain) {
            ((DialogMain)dialog).refreshMessage();
        }
    }

    /**
     * Rebinds this holder to another conversation, looking up the friend again because the name
     * may differ.
     */
    public void refreshUI(BeldaRoConversation conversation) {
        this.conversation = conversation;
        data = friendsListPresenter.getFriendDataByFriendID(this.conversation.getConversationName());
        initData();
    }
}
