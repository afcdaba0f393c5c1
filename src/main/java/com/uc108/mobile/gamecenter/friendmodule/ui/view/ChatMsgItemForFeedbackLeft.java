/*
 * Builds the left-side feedback row: initHead inflates chat_item_left as layout_2 and binds the
 * red dot, head and extra-text views. Because the base constructor calls initHead first, this is
 * where the row root gets its value.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldaro.chat.model.ChatMessage;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.uc108.mobile.gamecenter.friendmodule.R;

public class ChatMsgItemForFeedbackLeft extends ChatMsgItemForFeedback {
    public ChatMsgItemForFeedbackLeft(ChatMessage message, long lastTimestamp,
                                      Context context) {
        super(message, lastTimestamp, context);
    }

    @Override
    protected void initHead() {
        this.layout_2 = ((RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.chat_item_left, null));
        this.reddot = ((ImageView) this.layout_2.findViewById(R.id.reddot));
        this.head = ((PortraitAndFrameView) this.layout_2.findViewById(R.id.head));
        this.chatextra = (TextView) this.layout_2.findViewById(R.id.chattext_extra);
        // The head always shows the fixed feedback avatar resource, with its frame hidden.
        this.head.loadPortrait("res:///" + R.drawable.icon_feedback_avator, null, false, null);
        this.head.setIsShowHeadFrame(false);
    }
}
