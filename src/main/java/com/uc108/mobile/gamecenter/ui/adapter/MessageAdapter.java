/*
 * Backs a ListView of Message rows. getView inflates item_message only when no recycled view is
 * supplied, and caches its children in a ViewHolder stored as the view's tag. Each row shows a
 * fixed title, the message title as description, and a date. A time header appears only when the
 * message is at least five minutes after the previous one. A tap marks the message read and opens
 * its detail through the hall API. A long press opens a dialog whose tap removes the message from
 * the stored list, calls deleteMsg and refreshes. The list reference passed in is kept, not
 * copied, so deletions change the caller's list too.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.friend.bean.Message;
import com.uc108.mobile.gamecenter.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Activity mContext;

    private List<Message> messageList = new ArrayList<>();

    public MessageAdapter(Activity context, List<Message> messages) {
        this.mContext = context;
        this.messageList = messages;
    }

    public void setAppBeans(List<Message> messages) {
        this.messageList = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return messageList == null ? 0 : messageList.size();
    }

    @Override
    public Message getItem(int i) {
        return messageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The message is final so that the listeners set below capture this row's message. The
        // listeners are set again on every bind, so a recycled view never keeps the previous row's
        // message.
        final Message message = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, viewGroup, false);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
            viewHolder.descTv = (TextView) convertView.findViewById(R.id.descTv);
            viewHolder.contentLl = (LinearLayout) convertView.findViewById(R.id.contentLl);
            viewHolder.showDetailRl = (RelativeLayout) convertView.findViewById(R.id.showDetailRl);
            viewHolder.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        showTimeString(viewHolder, message, position);
        viewHolder.titleTv.setText("平台公告");
        viewHolder.descTv.setText(message.getTitle());
        // getShowTime is parsed here inside a try block, as in showTimeString, so a
        // non-numeric value leaves the date empty.
        try {
            viewHolder.dateTv.setText(CommonUtils.getShowDate(Long.parseLong(message.getShowTime())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            viewHolder.dateTv.setText("");
        }

        viewHolder.showDetailRl.setVisibility(View.VISIBLE);

        viewHolder.contentLl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDelSingleDialog(message);
                // Returning true consumes the long press, so it is not also handled as a
                // normal click.
                return true;
            }
        });

        viewHolder.contentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置消息已经读过
                ApiManager.getHallApi().setMessageIsRead(message);
                ApiManager.getHallApi().openMessageDetailActivity(mContext, message, true);
            }
        });

        return convertView;
    }


    /**
     * If the current value fails to parse, the exception skips the previous row's parse, so
     * lastTimeMillis stays 0 and the header shows getShowTime(0). The first row also has
     * lastTimeMillis 0 and always shows its time.
     */
    private void showTimeString(ViewHolder viewHolder, Message message, int position) {
        long currentTimeMillis = 0;
        long lastTimeMillis = 0;
        try {
            currentTimeMillis = Long.parseLong(message.getShowTime());
            if (position > 0) {
                lastTimeMillis = Long.parseLong(messageList.get(position - 1).getShowTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: previous 1,000,000 ms and current 1,300,000 ms differ by exactly 300,000 ms (5
        // minutes), so the header is shown; at 1,299,999 ms it is hidden.
        if (lastTimeMillis == 0 || currentTimeMillis - lastTimeMillis >= 5 * 60 * 1000) {
            viewHolder.timeTv.setText(CommonUtils.getShowTime(currentTimeMillis));
            viewHolder.timeTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.timeTv.setVisibility(View.GONE);
        }

    }

    private void showDelSingleDialog(final Message message) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_delete_msg, null);
        final Dialog dimDialog = new Dialog(mContext, com.uc108.mobile.basecontent.R.style.progress_dialog_theme);
        View content = contentView.findViewById(R.id.rl_content);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        // The dialog content is made 24dp narrower than the full screen width.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels - PxUtils.dip2px(24);
        content.setLayoutParams(lp);
        dimDialog.setContentView(contentView);
        dimDialog.show();

        // The listener is on the whole inflated root, so a tap anywhere in the dialog confirms the
        // delete.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimDialog.dismiss();

                // The message is removed from the local list before the API delete, so the
                // immediate refresh already omits the row. Removal is by equals, which drops the
                // first matching entry.
                messageList.remove(message);
                ApiManager.getHallApi().deleteMsg(message);
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Holds the looked-up child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        public TextView timeTv;
        public TextView titleTv;
        public TextView descTv;
        public LinearLayout contentLl;
        public RelativeLayout showDetailRl;
        public TextView dateTv;
    }
}
