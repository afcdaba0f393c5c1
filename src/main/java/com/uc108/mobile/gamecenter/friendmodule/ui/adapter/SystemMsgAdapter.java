/*
 * Shows system notification messages in a recycler list with one row layout for all of them: a
 * title chosen from the message's typeId, the text body, a date, and a time header that is hidden
 * for messages close in time to the one before. Each bind reads ExtType and Url from the attribute
 * JSON to decide whether the row shows a details marker and what a tap opens. A tap opens a web
 * page for ExtType 1 with a URL, or a profile or payment screen for typeIds 1, 1007 and 1009. A
 * long press opens a delete dialog that hands the message to the hosting activity, which must be a
 * SystemMsgActivity.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.cymevo.m.widgets.recyclerview.adapter.MultiItemTypeAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.SystemMsgActivity;

import java.util.List;

public class SystemMsgAdapter extends MultiItemTypeAdapter<ChatMessage> {
    /**
     * Key in the attribute JSON whose value 1, together with a non-empty Url, makes a row open a
     * web page when tapped.
     */
    private static final String TYPE_EXT = "ExtType";
    private Activity activity;
    private List<ChatMessage> msgList;

    public SystemMsgAdapter(Activity activity, List<ChatMessage> msgList) {
        // msgList is kept from the start so showTimeString can read the previous row before
        // setMsgList is called.
        super(msgList);
        this.msgList = msgList;
        this.activity = activity;
        initAdapter();
    }

    /**
     * Registers a single delegate that matches every item, so all rows are inflated from
     * system_msg_item and bound by ViewHolder.
     */
    private void initAdapter() {
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate() {
            @Override
            public boolean isViewTypeMatch(Object item, int position) {
                return true;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = activity.getLayoutInflater().inflate(R.layout.system_msg_item, parent, false);
                return new ViewHolder(view);
            }
        });
    }

    public void setMsgList(List<ChatMessage> msgList) {
        this.msgList = msgList;
        setDataList(msgList);
    }

    public List<ChatMessage> getMsgList() {
        return msgList;
    }

    class ViewHolder extends BaseViewHolder<ChatMessage> {
        public TextView timeTv;
        public TextView titleTv;
        public TextView descTv;
        public LinearLayout contentLl;
        public RelativeLayout showDetailRl;
        public TextView dateTv;

        /**
         * Child views are looked up once when the row is created and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.timeTv);
            titleTv = (TextView) itemView.findViewById(R.id.titleTv);
            descTv = (TextView) itemView.findViewById(R.id.descTv);
            contentLl = (LinearLayout) itemView.findViewById(R.id.contentLl);
            showDetailRl = (RelativeLayout) itemView.findViewById(R.id.showDetailRl);
            dateTv = (TextView) itemView.findViewById(R.id.dateTv);
        }

        @Override
        public void onBindViewHolder(ChatMessage item) {
            // The holder's position is passed on so the time header can be compared with the
            // previous message.
            setViewHolder(this, item, position);
        }

    }

    private void setViewHolder(ViewHolder viewHolder, final ChatMessage msg, int position) {
        showTimeString(viewHolder, msg, position);
        String title = getText(msg.typeId);

        // The defaults 0 and null keep the web-page branch off when the JSON is absent; optInt
        // gives 0 and optString an empty string for a missing key.
        int extType = 0;
        String url = null;
        try {
            if (msg.attributeJson != null) {
                extType = msg.attributeJson.optInt(TYPE_EXT);
                url = msg.attributeJson.optString("Url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.titleTv.setText(title);
        // Every message here must carry a ChatTextMessageBody, or this cast throws.
        viewHolder.descTv.setText(((ChatTextMessageBody) msg.chatMessageBody).getMessage());
        viewHolder.dateTv.setText(CommonUtils.getShowDate(msg.msgTime));

        // The details marker appears exactly for the rows whose tap does something: typeIds 1,
        // 1007 and 1009, or ExtType 1 with a non-empty Url. For example, typeId 1003 with ExtType
        // 0 hides it.
        if ((msg.typeId == 1) || (msg.typeId == 1007) || (msg.typeId == 1009) ||
                ((extType == 1) && !TextUtils.isEmpty(url))) {
            viewHolder.showDetailRl.setVisibility(View.VISIBLE);
        } else {
            viewHolder.showDetailRl.setVisibility(View.GONE);
        }

        viewHolder.contentLl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteMsgDialog(msg);
                // Returning true consumes the long press, so lifting the finger does not also fire
                // the click listener set below.
                return true;
            }
        });

        // extType and url are reassigned above, so they are copied into final locals that the
        // anonymous listener can capture.
        final int finalExtType = extType;
        final String finalUrl = url;
        viewHolder.contentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The web-page check and the typeId checks are separate if statements, so a
                    // message matching more than one would open each matching screen in turn.
                    if ((msg.attributeJson != null) && (finalExtType == 1) && !TextUtils.isEmpty(finalUrl)) {
                        ApiManager.getHallApi().showEventWebActivity(activity, finalUrl, "活动");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (msg.typeId == 1) {
                    ApiManager.getProfileApi().openMyHomePageActivity(activity);
                }

                if (msg.typeId == 1007) {
                    // The whole attribute JSON is handed over as a string for the payment screen
                    // to read.
                    ApiManager.getProfileApi().openPayInfoActivityForTongBao(activity, msg.attributeJson.toString());
                }

                if (msg.typeId == 1009) {
                    ApiManager.getProfileApi().openPayInfoActivityForHappyCoin(activity, msg.attributeJson.toString());
                }
            }
        });
    }

    /**
     * The panel is the screen width less PxUtils.dip2px(24); tapping anywhere on it dismisses the
     * dialog and passes the message to the activity's deleteMsg.
     */
    private void showDeleteMsgDialog(final ChatMessage msg) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_delete_msg, null);
        final Dialog dialog = new Dialog(activity, com.uc108.mobile.basecontent.R.style.progress_dialog_theme);
        View deleteBgRl = contentView.findViewById(R.id.rl_content);
        ViewGroup.LayoutParams layoutParams = deleteBgRl.getLayoutParams();
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels - PxUtils.dip2px(24);
        deleteBgRl.setLayoutParams(layoutParams);
        dialog.setContentView(contentView);
        dialog.show();

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((SystemMsgActivity) activity).deleteMsg(msg);
            }
        });
    }

    /**
     * nextMsgTime holds the previous row's time. The header shows for the first row, when that
     * time is 0, or when the gap reaches five minutes (300,000 ms); a gap of 120,000 ms hides it,
     * while a gap of 300,000 ms shows it.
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

    /**
     * Maps typeId to the row title. 1007 and 1009 share one title, and any unlisted typeId takes
     * the default branch, so every path replaces the initial value.
     */
    private String getText(int typeId) {
        String typeStr = "充值通知";
        switch (typeId) {
            case 1:
                typeStr = "头像审核通知";
                break;
            case 1003:
                typeStr = "礼物通知";
                break;
            case 1005:
                typeStr = "获奖通知";
                break;
            case 1007:
            case 1009:
                typeStr = "充值通知";
                break;
            case 1008:
                typeStr = "认证通知";
                break;
            case 1101:
                typeStr = "通知";
                break;
            default:
                typeStr = "未知消息";
        }

        return typeStr;
    }


    @Override
    public long getItemId(int position) {
        // Each row's id is its list position.
        return position;
    }
}
