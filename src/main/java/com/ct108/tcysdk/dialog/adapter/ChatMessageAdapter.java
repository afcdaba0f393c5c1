/*
 * Feeds a conversation's messages to a RecyclerView through six item delegates, one for each
 * pairing of direction (sent or received) with body type (image, voice or text). Sent messages
 * inflate the right-side layout and received ones the left-side layout; both layouts are picked
 * once, for the current orientation, in the constructor. Each delegate builds the view holder for
 * its body type and passes it the same friend, conversation and dialog, so holders can reach them
 * while binding. A message whose direction or body type is outside these six pairings matches none
 * of the delegates.
 */
package com.ct108.tcysdk.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.adapter.viewholder.ChatImageMessageViewHolder;
import com.ct108.tcysdk.dialog.adapter.viewholder.ChatTextMessageViewHolder;
import com.ct108.tcysdk.dialog.adapter.viewholder.ChatVoiceMessageViewHolder;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.tools.LayoutChangeTools;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.cymevo.m.widgets.recyclerview.adapter.MultiItemTypeAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * 聊天消息列表的adapter
 */

public class ChatMessageAdapter extends MultiItemTypeAdapter<ChatMessage> {

    /**
     * The friend, dialog and conversation are kept only so they can be passed to every view holder
     * created.
     */
    private FriendData friendData;

    private int rightViewId;
    private int leftViewId;
    private DialogBase dialogBase;
    private BeldaRoConversation beldaRoConversation;

    public ChatMessageAdapter(ArrayList<ChatMessage> list, FriendData friendData, DialogBase dialogBase, BeldaRoConversation beldaRoConversation){
        super(list);
        this.dialogBase = dialogBase;
        this.friendData = friendData;
        this.beldaRoConversation = beldaRoConversation;

        // Layout ids are resolved once here, so a change of orientation after construction does
        // not switch the layouts this adapter inflates.
        rightViewId = LayoutChangeTools.getLayoutIdByOrientation(R.layout.tcy_chat_item_right,R.layout.tcy_chat_item_right_portrait);
        leftViewId = LayoutChangeTools.getLayoutIdByOrientation(R.layout.tcy_chat_item_left,R.layout.tcy_chat_item_left_portrait);

        // Runs after every field is assigned, because the delegate closures read rightViewId,
        // leftViewId and the shared objects each time they create a holder.
        initDelegate();
    }

    /**
     * The holder class follows only from the body type, and the layout follows only from the
     * direction. Adding a new body type means adding both a sent and a received delegate.
     */
    private void initDelegate() {
        //发送出去的图片
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ChatMessage>() {
            @Override
            public boolean isViewTypeMatch(ChatMessage item, int position) {
                // Example: a message with direct SEND and a ChatImageMessageBody matches here, and
                // gets the right-side layout with a ChatImageMessageViewHolder.
                return item.direct == Direct.SEND && item.chatMessageBody instanceof ChatImageMessageBody;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                // Passing parent lets the layout params from the XML apply. attachToRoot is false
                // because the RecyclerView attaches item views itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(rightViewId, parent, false);
                return new ChatImageMessageViewHolder(view,friendData, beldaRoConversation, dialogBase);
            }

        });
        //发送出去的语音
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ChatMessage>() {
            @Override
            public boolean isViewTypeMatch(ChatMessage item, int position) {
                // A sent voice message uses the same right-side layout as sent images; only the
                // holder class differs.
                return item.direct == Direct.SEND && item.chatMessageBody instanceof ChatVoiceMessageBody;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(rightViewId, parent, false);
                return new ChatVoiceMessageViewHolder(view,friendData,beldaRoConversation, dialogBase);
            }

        });
        //发送出去的文本
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ChatMessage>() {
            @Override
            public boolean isViewTypeMatch(ChatMessage item, int position) {
                return item.direct == Direct.SEND && item.chatMessageBody instanceof ChatTextMessageBody;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(rightViewId, parent, false);
                return new ChatTextMessageViewHolder(view,friendData, beldaRoConversation, dialogBase);
            }

        });
        //收到的图片
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ChatMessage>() {
            @Override
            public boolean isViewTypeMatch(ChatMessage item, int position) {
                // The received pairings mirror the sent ones but inflate leftViewId; for example,
                // a RECEIVE image gets the left layout with the image holder.
                return item.direct == Direct.RECEIVE && item.chatMessageBody instanceof ChatImageMessageBody;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(leftViewId, parent, false);
                return new ChatImageMessageViewHolder(view,friendData, beldaRoConversation, dialogBase);
            }
        });
        //收到的语音
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ChatMessage>() {
            @Override
            public boolean isViewTypeMatch(ChatMessage item, int position) {
                return item.direct == Direct.RECEIVE && item.chatMessageBody instanceof ChatVoiceMessageBody;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(leftViewId, parent, false);
                return new ChatVoiceMessageViewHolder(view,friendData, beldaRoConversation, dialogBase);
            }

        });
        //收到的文本
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ChatMessage>() {
            @Override
            public boolean isViewTypeMatch(ChatMessage item, int position) {
                // Matches received text messages, which get the left layout with a
                // ChatTextMessageViewHolder.
                return item.direct == Direct.RECEIVE && item.chatMessageBody instanceof ChatTextMessageBody;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(leftViewId, parent, false);
                return new ChatTextMessageViewHolder(view,friendData, beldaRoConversation, dialogBase);
            }

        });
    }

}
