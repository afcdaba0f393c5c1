/*
 * Picks a chat row layout and holder for each ChatMessage from two facts: its direction and the
 * class of its message body. initDelegate registers six delegates, one for each pairing of sent or
 * received with a text, voice or image body. Sent messages use chat_item_right and received ones
 * use chat_item_left. Each holder gets the same activity, conversation and friend data that the
 * constructor stores. The match conditions exclude one another, so registration order does not
 * change which delegate handles a message.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ct108.tcysdk.data.struct.FriendData;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.cymevo.m.widgets.recyclerview.adapter.MultiItemTypeAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.viewholder.ChatImageMsgHolderView;
import com.uc108.mobile.gamecenter.friendmodule.ui.viewholder.ChatTextMsgHolderView;
import com.uc108.mobile.gamecenter.friendmodule.ui.viewholder.ChatVoiceMsgHolderView;

import java.util.List;

public class ChatMsgAdapter extends MultiItemTypeAdapter<ChatMessage> {


    /**
     * Passed, together with data and context, into every holder the delegates create.
     */
    private BeldaRoConversation conversation;
    private FriendData data;
    private Activity context;

    public ChatMsgAdapter(BeldaRoConversation conversation, List<ChatMessage> messages, FriendData data, Activity context) {
        // The message list goes to the base adapter first, and the delegates are registered right
        // after inside the constructor, so they exist before any row is created.
        super(messages);
        this.conversation = conversation;
        this.data = data;
        this.context = context;
        initDelegate();
    }

    private void initDelegate() {
        // Sent text message: right-hand layout with a ChatTextMsgHolderView.
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ChatMessage>() {
            @Override
            public boolean isViewTypeMatch(ChatMessage item, int position) {
                // The body's runtime class decides the row, not any type field, so a sent voice or
                // image body fails this check and is matched by a later delegate.
                return item.direct == Direct.SEND && item.chatMessageBody instanceof ChatTextMessageBody;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                // Inflating against the RecyclerView parent with attachToRoot false gives the row
                // the parent's layout params, while attaching the row is left to the RecyclerView.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_right, parent, false);
                return new ChatTextMsgHolderView(context, view, conversation, data);
            }
        });
        // Sent voice message: same right-hand layout, holder ChatVoiceMsgHolderView.
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ChatMessage>() {
            @Override
            public boolean isViewTypeMatch(ChatMessage item, int position) {
                return item.direct == Direct.SEND && item.chatMessageBody instanceof ChatVoiceMessageBody;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_right, parent, false);
                return new ChatVoiceMsgHolderView(context, view, conversation, data);
            }
        });
        // Sent image message: same right-hand layout, holder ChatImageMsgHolderView.
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ChatMessage>() {
            @Override
            public boolean isViewTypeMatch(ChatMessage item, int position) {
                return item.direct == Direct.SEND && item.chatMessageBody instanceof ChatImageMessageBody;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_right, parent, false);
                return new ChatImageMsgHolderView(context, view, conversation, data);
            }
        });

        // The received cases mirror the three sent ones but inflate chat_item_left; the holder
        // classes are the same, so only the layout differs between the two sides.
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ChatMessage>() {
            @Override
            public boolean isViewTypeMatch(ChatMessage item, int position) {
                return item.direct == Direct.RECEIVE && item.chatMessageBody instanceof ChatImageMessageBody;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_left, parent, false);
                return new ChatImageMsgHolderView(context, view, conversation, data);
            }
        });
        // Received text message: left-hand layout with a ChatTextMsgHolderView.
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ChatMessage>() {
            @Override
            public boolean isViewTypeMatch(ChatMessage item, int position) {
                return item.direct == Direct.RECEIVE && item.chatMessageBody instanceof ChatTextMessageBody;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_left, parent, false);
                return new ChatTextMsgHolderView(context, view, conversation, data);
            }
        });
        // Received voice message: left-hand layout with a ChatVoiceMsgHolderView.
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ChatMessage>() {
            @Override
            public boolean isViewTypeMatch(ChatMessage item, int position) {
                return item.direct == Direct.RECEIVE && item.chatMessageBody instanceof ChatVoiceMessageBody;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_left, parent, false);
                return new ChatVoiceMsgHolderView(context, view, conversation, data);
            }
        });
    }

    /**
     * Only calls notifyDataSetChanged, so every row is rebound; no adapter state changes here.
     */
    public void checkOwnAvatar() {
        notifyDataSetChanged();
    }
}
