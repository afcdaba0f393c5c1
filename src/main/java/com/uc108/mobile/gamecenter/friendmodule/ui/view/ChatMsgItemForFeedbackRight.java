/*
 * Builds the right-side row for the user's own messages: initHead inflates chat_item_right as
 * layout_2 and binds only the head view, filling it from the current user's portrait.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ct108.tcysdk.data.struct.PortraitData;
import com.beldaro.chat.model.ChatMessage;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.friendmodule.R;

public class ChatMsgItemForFeedbackRight extends ChatMsgItemForFeedback {
    public ChatMsgItemForFeedbackRight(ChatMessage message, long lastTimestamp,
                                       Context context) {
        super(message, lastTimestamp, context);
    }

    @Override
    protected void initHead() {
        this.layout_2 = ((RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.chat_item_right, null));
        this.head = ((PortraitAndFrameView) this.layout_2.findViewById(R.id.head));
        PortraitData portrait =  UserDataCenter.getInstance().getPortraitData();
        // With no portrait data the head keeps whatever the layout provides.
        if(portrait != null) {
            DefaultPortraitUtils.loadPortrait(head,portrait,-1);
        }
    }
}
