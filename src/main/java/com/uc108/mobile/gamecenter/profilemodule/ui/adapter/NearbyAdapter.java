/*
 * Binds nearby people into list rows through one item delegate that accepts every row. Each row
 * shows a name, preferring the remark, a sex and age badge, the distance in metres or kilometres,
 * a framed portrait and a friend tag. It also shows either the time since the last login, an
 * online label or the game being played. After binding, a posted task measures the friend tag and
 * the distance and caps the username width so the three fit within the width given to the
 * constructor.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.cymevo.m.widgets.recyclerview.adapter.MultiItemTypeAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.NearbyPerson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NearbyAdapter extends MultiItemTypeAdapter<NearbyPerson> {
    /**
     * Total row width in pixels from the caller; only used to compute the username's maximum
     * width.
     */
    private int width;

    private Activity mContext;
    private List<NearbyPerson> mList;
    int mposition;

    public NearbyAdapter(Activity context, List<NearbyPerson> datas, int width) {
        super(datas);
        mContext = context;
        mList = datas;
        this.width = width;
        initAdapter();

    }

    private void initAdapter() {
        // The only delegate, and it matches every item and position, so all rows share one layout.
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<NearbyPerson>() {
            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                return getViewHolder(parent);
            }

            @Override
            public boolean isViewTypeMatch(NearbyPerson item, int position) {
                return true;
            }
        });
    }

    /**
     * Inflates with the parent for layout params but does not attach, as RecyclerView-style
     * adapters require.
     */
    public ViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_nearby, parent,
                false);
        ViewHolder holder = new ViewHolder(view);
        holder.distanceTextView = (TextView) view.findViewById(R.id.tv_nearby_distance);
        holder.userageTextView = (TextView) view.findViewById(R.id.tv_nearby_age);
        holder.userAvatarImageView = (PortraitAndFrameView) view.findViewById(R.id.igv_nearby_avatar);
        holder.usernameTextView = (TextView) view.findViewById(R.id.tv_nearby_username);
        holder.onlineTextview = (TextView) view.findViewById(R.id.tv_nearby_online);
        holder.gameNameTextView = (TextView) view.findViewById(R.id.tv_nearby_gamename);
        holder.inGameTextView = (TextView) view.findViewById(R.id.tv_nearby_ingame);
        holder.isFriendTextView = (TextView) view.findViewById(R.id.tv_isfriend);
        return holder;
    }

    class ViewHolder extends BaseViewHolder<NearbyPerson> {
        TextView distanceTextView;
        TextView userageTextView;
        PortraitAndFrameView userAvatarImageView;
        TextView usernameTextView;
        TextView onlineTextview;
        TextView gameNameTextView;
        TextView inGameTextView;
        TextView isFriendTextView;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(NearbyPerson nearbyPerson) {
            setView(this, nearbyPerson);
        }
    }

    private void setView(ViewHolder viewHolder, NearbyPerson item) {
        if (item.isFriend()) {
            viewHolder.isFriendTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isFriendTextView.setVisibility(View.GONE);
        }
        LogUtil.e("nearby" + "  item name: " + item.getUsername() + "   isfriend:  " + item.isFriend() + ":url" + item.headFrameUrl);
        showUserBasicInfos(item, viewHolder);
        //显示头像
        try {
            // Sex is parsed as an int for the default portrait; a non-numeric value throws and is
            // caught here, so that row skips its portrait but the rest of the binding still runs.
            DefaultPortraitUtils.loadPortrait(viewHolder.userAvatarImageView, item.getAvatarUrl(), item.headFrameUrl, Integer.parseInt(item.getSex()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //显示在线状态
        if (item.getState() == 0) {//offline

            Date currdate = new Date();

            // Seconds since the last update, since the current time is divided down to seconds.
            // Example: 7200 fails the 60-second and 60-minute tests, then 7200 / 60 / 60 = 2 is
            // under 24, so the text reads 2 hours ago.
            long yy = System.currentTimeMillis() / 1000 - item.getUpdateTimestamp();
            // getDate is used only for this log line.
            Log.e("nearby", "yy: " + yy + "currdate:" + currdate.getTime() + "item Time:  " + getDate(item.getUpdateTimestamp()).getTime());
            viewHolder.onlineTextview.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            viewHolder.gameNameTextView.setVisibility(View.INVISIBLE);
            viewHolder.inGameTextView.setVisibility(View.INVISIBLE);
            viewHolder.onlineTextview.setVisibility(View.VISIBLE);
            if (yy <= 60) {
                viewHolder.onlineTextview.setText("1分钟前登录");
            } else if (yy / 60 < 60) {
                viewHolder.onlineTextview.setText(yy / 60 + "分钟前登录");
            } else {
                if (yy / 60 / 60 < 24) {
                    viewHolder.onlineTextview.setText(yy / 60 / 60 + "小时前登录");
                } else {
                    viewHolder.onlineTextview.setText(yy / 60 / 60 / 24 + "天前登录");
                }
            }

        } else if (item.getState() == 1 && TextUtils.isEmpty(item.getGameName())) {
            viewHolder.gameNameTextView.setVisibility(View.INVISIBLE);
            viewHolder.inGameTextView.setVisibility(View.INVISIBLE);

            viewHolder.onlineTextview.setVisibility(View.VISIBLE);
            viewHolder.onlineTextview.setTextColor(mContext.getResources().getColor(R.color.text_orange));
            viewHolder.onlineTextview.setText("在线");
        } else if (item.getState() == 1 && item.getGameName() != null) {//ingame

            viewHolder.onlineTextview.setVisibility(View.INVISIBLE);

            viewHolder.inGameTextView.setVisibility(View.VISIBLE);
            viewHolder.gameNameTextView.setVisibility(View.VISIBLE);

            viewHolder.gameNameTextView.setText(item.getGameName());
        }
        // Posted so it runs after the current binding pass. measure(0, 0) uses an UNSPECIFIED
        // spec, giving each view's natural width. Example: 1080 - 300 (dimen) - 100 - 150 leaves a
        // 530-pixel cap for the name.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                viewHolder.isFriendTextView.measure(0, 0);
                viewHolder.distanceTextView.measure(0, 0);
                int maxWidth = width - mContext.getResources().getDimensionPixelOffset(R.dimen.nearby_item_width) - viewHolder.isFriendTextView.getMeasuredWidth() - viewHolder.distanceTextView.getMeasuredWidth();
                viewHolder.usernameTextView.setMaxWidth(maxWidth);
            }
        });

    }

    private void showUserBasicInfos(NearbyPerson item, ViewHolder holder) {
        //显示用户名称
        if (item.getRemark() != null && !"".equals(item.getRemark())) {
            holder.usernameTextView.setText(item.getRemark() + " ");
        } else {
            holder.usernameTextView.setText(item.getUsername() + " ");
        }

        //显示用户性别、年龄
        if ("0".equals(item.getSex())) {
            holder.userageTextView.setBackgroundResource(R.drawable.male_with_age);
        } else {
            holder.userageTextView.setBackgroundResource(R.drawable.female_with_age);
        }
        // An empty age or "0" leaves the badge with no text.
        if (!TextUtils.isEmpty(item.getUserage())&&!"0".equals(item.getUserage())) {
            holder.userageTextView.setText(" " + item.getUserage());
        } else {
            holder.userageTextView.setText("");
        }
        //显示距离
        if (Integer.parseInt(item.getDistance()) < 1000) {
            holder.distanceTextView.setText(Integer.parseInt(item.getDistance()) + "米");
        } else {
            int distance2 = Integer.parseInt(item.getDistance()) / 1000;
            holder.distanceTextView.setText(distance2 + "千米");
        }
    }



    /**
     * Formats the number as epoch milliseconds to second precision and parses it back, dropping
     * the milliseconds; any failure is logged and null is returned.
     */
    Date getDate(Long l) {
        Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = format.parse(format.format(l));
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return date;
    }

}
