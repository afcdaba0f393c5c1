/*
 * Shows chat messages as system notice cards in a RecyclerView through CommonAdapter.
 * createHolderView inflates a card via getView, and each ViewHolder bind calls setViewHolder with
 * its adapter position. The adapter also keeps its own msgList reference, because the time header
 * compares each message with the one before it. setMsgList must therefore update both msgList and
 * the base data list. A long press opens a delete dialog, and tapping that dialog hands the
 * message to HuodongMsgActivity.deleteMsg.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.cymevo.m.widgets.recyclerview.adapter.CommonAdapter;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.HuodongMsgActivity;

import java.util.List;

public class HuodongMsgAdapter extends CommonAdapter<ChatMessage> {

    private Activity activity;
    /**
     * Must be the same list the base adapter displays, or time headers compare against the wrong
     * neighbour.
     */
    private List<ChatMessage> msgList;

    class ViewHolder extends BaseViewHolder<ChatMessage> {

        public TextView timeTv;
        public TextView titleTv;
        public TextView descTv;
        public TextView dateTv;
        public LinearLayout contentLl;
        public RelativeLayout showDetailRl;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(ChatMessage model) {
            setViewHolder(this, model, getAdapterPosition());
        }
    }

    public HuodongMsgAdapter(Activity activity, List<ChatMessage> msgList) {
        super(msgList);
        this.activity = activity;
        this.msgList = msgList;
    }

    /**
     * Replaces the list the rows show and time grouping reads, then refreshes.
     */
    public void setMsgList(List<ChatMessage> msgList) {
        this.msgList = msgList;
        setDataList(msgList);
    }

    public List<ChatMessage> getMsgList() {
        return msgList;
    }

    /**
     * Inflates system_msg_item and resolves every child view the binder uses.
     */
    public ViewHolder getView(ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.system_msg_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.timeTv = (TextView) view.findViewById(R.id.timeTv);
        viewHolder.titleTv = (TextView) view.findViewById(R.id.titleTv);
        viewHolder.descTv = (TextView) view.findViewById(R.id.descTv);
        viewHolder.contentLl = (LinearLayout) view.findViewById(R.id.contentLl);
        viewHolder.showDetailRl = (RelativeLayout) view.findViewById(R.id.showDetailRl);
        viewHolder.dateTv = (TextView) view.findViewById(R.id.dateTv);
        return viewHolder;
    }

    private void setViewHolder(ViewHolder viewHolder, final ChatMessage msg, int position) {
        this.showTimeString(viewHolder, msg, position);
        String title = "未知消息";
        // Type id 1005 gets its own title; every other type gets the generic default title.
        if (msg.typeId == 1005) {
            title = "获奖通知";
        }
        viewHolder.titleTv.setText(title);
        // The body is cast to ChatTextMessageBody, so each message shown here must carry a text
        // body.
        viewHolder.descTv.setText(((ChatTextMessageBody) msg.chatMessageBody).getMessage());
        viewHolder.dateTv.setText(CommonUtils.getShowDate(msg.msgTime));
        // The detail row is hidden on every card.
        viewHolder.showDetailRl.setVisibility(View.GONE);

        viewHolder.contentLl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteMsgDialog(msg);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        viewHolder.contentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void showDeleteMsgDialog(final ChatMessage msg) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View dialogView = layoutInflater.inflate(R.layout.layout_dialog_delete_msg, null);
        final Dialog dialog = new Dialog(activity, com.uc108.mobile.basecontent.R.style.progress_dialog_theme);
        View contentView = dialogView.findViewById(R.id.rl_content);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The dialog content is the screen width minus 24dp; on a 1080px screen at density 3 that
        // is 1080 - 72 = 1008px.
        params.width = metrics.widthPixels - PxUtils.dip2px(24);
        contentView.setLayoutParams(params);
        dialog.setContentView(dialogView);
        dialog.show();

        // A tap anywhere on the dialog view dismisses it and deletes the message. The activity
        // must be a HuodongMsgActivity.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((HuodongMsgActivity) activity).deleteMsg(msg);
            }
        });
    }

    private void showTimeString(ViewHolder viewHolder, ChatMessage msg, int position) {
        long lastTime = 0;
        // The first row, or any row whose previous message has time 0, always shows its time
        // header.
        if (position > 0) {
            ChatMessage lastChat = msgList.get(position - 1);
            lastTime = lastChat.msgTime;
        }
        // The header is hidden when this message is less than five minutes (300000 ms) after the
        // previous one. For example, 10:00:00 then 10:04:59 gives 299000, so the header is hidden;
        // 10:05:00 gives 300000, so it is shown.
        if (lastTime != 0 && msg.msgTime - lastTime < 5 * 60 * 1000) {
            viewHolder.timeTv.setVisibility(View.GONE);
        } else {
            viewHolder.timeTv.setText(CommonUtils.getShowTime(msg.msgTime));
            viewHolder.timeTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BaseViewHolder createHolderView(ViewGroup parent) {
        return getView(parent);
    }
}
