/*
 * Binds stranger chat messages to recycler rows, showing the sender's name and portrait from the
 * message's attribute JSON, a time header, and either a flower-gift sentence or the message's
 * plain text. Rows are built by getView through createHolderView, and each holder's bind calls
 * setViewHolder with its adapter position, which showTimeString uses to read the previous message
 * in msgList. Taps open the sender's profile or replay a flower animation, and a long press opens
 * a delete dialog. The replay and delete actions call back into the hosting activity, which must
 * be a StrangerMsgActivity or the cast fails.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.cymevo.m.widgets.recyclerview.adapter.CommonAdapter;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.StrangerMsgActivity;
import com.uc108.mobile.gamecenter.friendmodule.utils.MsgUtils;

import java.util.List;

public class StrangerMsgAdapter extends CommonAdapter<ChatMessage> {
    private Activity activity;
    /**
     * Showing the same list as the base class matters because showTimeString indexes this list by
     * adapter position; setMsgList keeps the two in step.
     */
    private List<ChatMessage> msgList;
    public StrangerMsgAdapter(Activity activity,List<ChatMessage> msgList) {
        super(msgList);
        this.msgList = msgList;
        this.activity = activity;
    }
    public void setMsgList(List<ChatMessage> msgList) {
        // The base class's list, which the rows show, is replaced along with this field.
        this.msgList = msgList;
        setDataList(msgList);
    }

    public List<ChatMessage> getMsgList() {
        return msgList;
    }

    /**
     * Inflates one row and looks up each child view once; createHolderView delegates here for
     * every new row.
     */
    public ViewHolder getView(ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.stranger_msg_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.timeTv = (TextView) view.findViewById(R.id.timeTv);
        viewHolder.avatarIv = (PortraitAndFrameView) view.findViewById(R.id.avatarIv);
        viewHolder.usernameTv = (TextView) view.findViewById(R.id.usernameTv);
        viewHolder.descTv = (TextView) view.findViewById(R.id.descTv);
        viewHolder.openUserHomeTv = (TextView) view.findViewById(R.id.openUserHomeTv);
        viewHolder.reshowAnimTv = (TextView) view.findViewById(R.id.reshowAnimTv);
        viewHolder.contentLl = (RelativeLayout) view.findViewById(R.id.contentLl);
        return viewHolder;
    }
    class ViewHolder extends BaseViewHolder<ChatMessage> {
        public TextView timeTv;
        public TextView usernameTv;
        public TextView descTv;
        public TextView openUserHomeTv;
        public TextView reshowAnimTv;
        public PortraitAndFrameView avatarIv;
        public RelativeLayout contentLl;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(ChatMessage item) {
            // getAdapterPosition supplies the index that showTimeString uses to find the previous
            // message.
            setViewHolder(this, item, getAdapterPosition());
        }
    }

    private void setViewHolder(ViewHolder viewHolder, final ChatMessage msg, int position) {
        // A message with no attributes only gets its row cleared, so nothing from a recycled row
        // remains.
        if (msg.attributeJson == null) {
            showTimeString(viewHolder, msg, position);
            viewHolder.usernameTv.setText("");
            viewHolder.descTv.setText("");
            DefaultPortraitUtils.loadPortrait(viewHolder.avatarIv, "", null, -1);
            viewHolder.openUserHomeTv.setOnClickListener(null);
            viewHolder.contentLl.setOnLongClickListener(null);
            viewHolder.reshowAnimTv.setOnClickListener(null);
            viewHolder.reshowAnimTv.setVisibility(View.GONE);
            return;
        }

        // The attribute JSON supplies UserName, Portrait and UserID; optString returns an empty
        // string for a missing key, so absent fields show blank instead of throwing.
        showTimeString(viewHolder, msg, position);
        viewHolder.usernameTv.setText(msg.attributeJson.optString("UserName"));
        String imageUrl = msg.attributeJson.optString("Portrait");
        DefaultPortraitUtils.loadPortrait(viewHolder.avatarIv, imageUrl, null, -1);

        viewHolder.openUserHomeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that comes too soon after the previous one is ignored, so the profile
                // screen is not opened twice.
                if (CommonUtils.isFastDouleClick())
                    return;

                ApiManager.getProfileApi().openUserinfoActivity(activity, msg.attributeJson.optString("UserID"),
                        "陌生人私信");
            }
        });

        viewHolder.contentLl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteMsgDialog(msg);
                return false;
            }
        });

        // Passes the message and 0L to the activity; the button is only visible on flower
        // messages, as set below.
        viewHolder.reshowAnimTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StrangerMsgActivity) activity).parseFlowerMsgAndShowAnim(msg, 0L);
            }
        });

        // Flower messages get a fixed sentence with the Number attribute inserted, for example
        // Number 3 puts "3" between the two text parts; every other message must carry a
        // ChatTextMessageBody, or the cast below throws.
        if (MsgUtils.isFlowerMsg(msg)) {
            viewHolder.descTv.setText("他送你" + msg.attributeJson.optString("Number") + "朵鲜花，听说鲜花与缘分很配哦~");
            viewHolder.reshowAnimTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.descTv.setText(((ChatTextMessageBody) msg.chatMessageBody).getMessage());
            viewHolder.reshowAnimTv.setVisibility(View.GONE);
        }


    }

    /**
     * Tapping anywhere on the dialog's content dismisses it and then asks the activity to delete
     * the message.
     */
    private void showDeleteMsgDialog(final ChatMessage msg) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_delete_msg, null);
        final Dialog dialog = new Dialog(activity, com.uc108.mobile.basecontent.R.style.progress_dialog_theme);

        View deleteBgRl = contentView.findViewById(R.id.rl_content);
        ViewGroup.LayoutParams layoutParams = deleteBgRl.getLayoutParams();
        // The panel is the screen width less PxUtils.dip2px(24); if that call gives 72 px, a 1080
        // px wide screen yields a 1008 px panel.
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels - PxUtils.dip2px(24);
        deleteBgRl.setLayoutParams(layoutParams);

        dialog.setContentView(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((StrangerMsgActivity) activity).deleteMsg(msg);
            }
        });

        dialog.show();
    }

    /**
     * nextMsgTime holds the previous row's time. The header is hidden when the gap to that row is
     * under five minutes (300,000 ms), and shown for the first row, when the previous time is 0,
     * or when the gap is larger. Example: previous 600,000 and current 899,999 give 299,999, so it
     * is hidden; current 900,000 gives exactly 300,000, so it is shown.
     */
    private void showTimeString(ViewHolder viewHolder, ChatMessage message, int position) {
        long nextMsgTime = 0L;
        if (position > 0) {
            nextMsgTime = msgList.get(position - 1).msgTime;
        }
        long currentTime = message.msgTime;
        if (nextMsgTime != 0 && currentTime - nextMsgTime < 5 * 60 * 1000) {
            viewHolder.timeTv.setVisibility(View.GONE);
        } else {
            viewHolder.timeTv.setText(CommonUtils.getShowTime(message.msgTime));
            viewHolder.timeTv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected BaseViewHolder createHolderView(ViewGroup parent) {
        // Every row uses the single layout built by getView.
        return getView(parent);
    }
}
