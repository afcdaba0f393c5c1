/*
 * Backs a gift-giver leaderboard list: it holds GiftBean entries, draws each as a row, and opens
 * the profile page of the giver that was tapped. setGivers keeps the caller's list object rather
 * than a copy, so reRank's updates, sort, inserts and removals all change that same list. reRank
 * updates or inserts the current user's contribution count, re-sorts by count, rewrites every rank
 * string from the new order and trims the list to 20. getView reuses rows through ViewHolder and
 * setView fills them, showing position 0 in an enlarged layout and ranks 1 to 3 as medal images.
 * Counts and ranks are stored as strings and parsed to integers for sorting and display.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.PortraitImageDataOperator;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.api.profile.bean.GiftBean;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.ui.UIHelper;
import com.uc108.mobile.gamecenter.profilemodule.utils.CommonUtilsInProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GiftListItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Starts empty so getCount and getView work before setGivers is called.
     */
    private List<GiftBean> mGivers = new ArrayList<GiftBean>();
    /**
     * Used both as the inflation context for rows and as the Activity that launches profile pages.
     */
    private Activity mContext;
    public GiftListItemAdapter(Activity activity) {
        mContext = activity;
    }
    /**
     * Stores the given list by reference and redraws at once.
     */
    public void setGivers(List<GiftBean> givers){
        mGivers = givers;
        notifyDataSetChanged();
    }
    public List<GiftBean> getGivers(){
        return mGivers;
    }

    /**
     * 让榜单重新排列
     * @param userid
     * @param giftCount
     * @return 自己当前的排名，如果不在榜单上则返回-1
     */
    public int reRank(String userid, int giftCount) {
        boolean selfInList = false;
        //先尝试在榜单中找到自己，如果在，则更新其贡献数
        for (GiftBean giver : mGivers) {
            // Every entry with a matching id gets the new count, not only the first one found.
            if (giver.getUserID().equals(userid)) {
                // The count is kept as a decimal string; the comparator below parses it back with
                // Integer.valueOf, so every entry's count and rank must be numeric text.
                giver.setGiveNumber(Integer.toString(giftCount));
                selfInList = true;
            }
        }
        //如果不在榜单中，则额外插入自己
        if (!selfInList) {
            GiftBean giver = new GiftBean();
            giver.setGiveNumber(Integer.toString(giftCount));
            giver.setUserID(userid);
            // The display name comes from the signed-in profile, so the userid passed in is
            // expected to be the current user's own id.
            giver.setUsername(ProfileManager.getInstance().getUserProfile().getNickName());
            // The avatar URL comes from the local portrait store; an empty string is used when
            // nothing is stored for this id.
            ImageData data = PortraitImageDataOperator.getUserAvatar(userid);
            if(data != null) {
                giver.setPortraitUrl(data.url);
            }else{
                giver.setPortraitUrl("");
            }
            //自己如果不在排行榜中，则显示100以后
            giver.setRank("100");
            // The rank "100" only matters as a tie-breaker in the sort below, placing the new
            // entry after existing entries with equal counts and lower ranks; the renumbering loop
            // then overwrites it.
            mGivers.add(giver);
        }
        //把新的数据排序用来显示
        Collections.sort(mGivers, new Comparator<GiftBean>() {
            @Override
            public int compare(GiftBean lhs, GiftBean rhs) {
                // Descending by count, because rhs is compared to lhs: counts 8 and 12 sort as 12
                // then 8.
                int cmp = (Integer.valueOf(rhs.getGiveNumber())).compareTo(Integer.valueOf(lhs.getGiveNumber()));
                if (cmp == 0) {
                    // On equal counts the lower stored rank number comes first. For example, two
                    // entries with count 5 and ranks "3" and "100" end up with "3" ahead.
                    cmp = (Integer.valueOf(lhs.getRank())).compareTo(Integer.valueOf(rhs.getRank()));
                }
                return cmp;
            }
        });
        // The user's entry is always present here, having been updated or inserted above, so this
        // is set by the loop.
        int selfPosition = -1;
        //按排序结果重新设置排名，并记录自己的排名
        for (int i = 0; i < mGivers.size(); i++) {
            // Ranks are rewritten 1-based from the sorted order, so entries with equal counts
            // still get distinct consecutive ranks.
            mGivers.get(i).setRank(Integer.toString(i + 1));
            if (mGivers.get(i).getUserID().equals(userid)) {
                // This position is taken before trimming, so with 21 entries and the user sorted
                // last it returns 21 even though that entry is then removed.
                selfPosition = i + 1;
            }
        }
        //榜单大小控制在20个
        while (mGivers.size() > 20) {
            // Removing from the end drops the lowest counts first.
            mGivers.remove(mGivers.size() - 1);
        }
        notifyDataSetChanged();
        return selfPosition;
    }

    @Override
    public int getCount() {
        return mGivers.size();
    }

    @Override
    public GiftBean getItem(int position) {
        return mGivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; onItemClick works from the position alone.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // A null convertView means a new row must be inflated; otherwise the holder stored in its
        // tag is reused, skipping the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gift_list, null);
            viewholder = new ViewHolder();
            viewholder.relativeLayoutNormal = (RelativeLayout) convertView.findViewById(R.id.relativelayout_normal);
            viewholder.imageviewAvatarPortraitAndFrameView = (PortraitAndFrameView) convertView.findViewById(R.id.imageviewAvatarPortraitAndFrameView);
            viewholder.nameTextView = (TextView) convertView.findViewById(R.id.textview_name);
            viewholder.messageTextView = (TextView) convertView.findViewById(R.id.textview_message);
            viewholder.orderTextView = (TextView) convertView.findViewById(R.id.textview_order);
            viewholder.orderImageView = (ImageView) convertView.findViewById(R.id.imageview_order);
            viewholder.relativeLayoutBig = (RelativeLayout) convertView.findViewById(R.id.relativelayout_big);
            viewholder.userPortraitAndFrameView = (PortraitAndFrameView) convertView.findViewById(R.id.userPortraitAndFrameView);
            viewholder.nameTextViewBig = (TextView) convertView.findViewById(R.id.textview_name1);
            viewholder.messageTextViewBig = (TextView) convertView.findViewById(R.id.textview_message1);
            viewholder.orderTextViewBig = (TextView) convertView.findViewById(R.id.textview_order1);
            viewholder.orderImageViewBig = (ImageView) convertView.findViewById(R.id.imageview_order1);
            viewholder.cutlinewView = convertView.findViewById(R.id.cut_off_line);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        setView(position, viewholder);

        return convertView;
    }

    /**
     * Each row layout holds two variants, normal and big, with their own avatar, name,
     * contribution and rank views; setView fills both every time and visibility picks which one
     * shows.
     */
    class ViewHolder {
        RelativeLayout relativeLayoutNormal;
        PortraitAndFrameView imageviewAvatarPortraitAndFrameView;
        TextView nameTextView;
        TextView messageTextView;
        TextView orderTextView;
        ImageView orderImageView;

        RelativeLayout relativeLayoutBig;
        PortraitAndFrameView userPortraitAndFrameView;
        TextView nameTextViewBig;
        TextView messageTextViewBig;
        TextView orderTextViewBig;
        ImageView orderImageViewBig;
        View cutlinewView;
    }

    private void setView(int position, ViewHolder viewholder) {
        GiftBean gift = getItem(position);
        // Ranks "1" to "3" get medal images and the rank text is cleared, so a recycled row never
        // keeps an old number; any other rank shows the default badge with the rank as text.
        if ("1".equals(gift.getRank())) {
            viewholder.orderImageView.setImageResource(R.drawable.gifts_top1);
            viewholder.orderTextView.setText("");

            viewholder.orderImageViewBig.setImageResource(R.drawable.gifts_top1);
            viewholder.orderTextViewBig.setText("");

        } else if ("2".equals(gift.getRank())) {
            viewholder.orderImageView.setImageResource(R.drawable.gifts_top2);
            viewholder.orderTextView.setText("");

            viewholder.orderImageViewBig.setImageResource(R.drawable.gifts_top2);
            viewholder.orderTextViewBig.setText("");

        } else if ("3".equals(gift.getRank())) {
            viewholder.orderImageView.setImageResource(R.drawable.gifts_top3);
            viewholder.orderTextView.setText("");

            viewholder.orderImageViewBig.setImageResource(R.drawable.gifts_top3);
            viewholder.orderTextViewBig.setText("");

        } else {
            viewholder.orderImageView.setImageResource(R.drawable.gifts_defualt);
            viewholder.orderTextView.setText(gift.getRank());

            viewholder.orderImageViewBig.setImageResource(R.drawable.gifts_defualt);
            viewholder.orderTextViewBig.setText(gift.getRank());
        }

        // A non-empty marked name is shown in place of the username.
        viewholder.nameTextView.setText(TextUtils.isEmpty(gift.getMarkedName()) ? gift.getUsername() : gift.getMarkedName());
        // The count string is parsed with Integer.parseInt before formatting.
        viewholder.messageTextView.setText("贡献" + CommonUtilsInProfile.editCharmNum(Integer.parseInt(gift.getGiveNumber())) + " ");

        viewholder.nameTextViewBig.setText(TextUtils.isEmpty(gift.getMarkedName()) ? gift.getUsername() : gift.getMarkedName());
        viewholder.messageTextViewBig.setText("贡献" + CommonUtilsInProfile.editCharmNum(Integer.parseInt(gift.getGiveNumber())) + " ");

        // The divider is hidden only on the last row.
        if(position == getCount()-1){
            viewholder.cutlinewView.setVisibility(View.GONE);
        }else{
            viewholder.cutlinewView.setVisibility(View.VISIBLE);
        }
        String url = "";
        String headFrameUrl = "";
        // For the signed-in user's own row, the portrait and frame come from UserDataCenter rather
        // than the entry, so an entry inserted by reRank still shows the current avatar; if that
        // data is null, both URLs stay empty.
        if (String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()).equals(gift.getUserID())) {
            PortraitData portraitData = UserDataCenter.getInstance().getPortraitData();
            if (portraitData != null) {
                url = portraitData.portraiturl;
                headFrameUrl = portraitData.headframeUrl;
            }
        } else {
            url = gift.getPortraitUrl();
            headFrameUrl = gift.headFrameUrl;
        }

        // Both avatar views are loaded whichever layout ends up visible.
        viewholder.imageviewAvatarPortraitAndFrameView.loadPortrait(url, headFrameUrl);
        viewholder.userPortraitAndFrameView.loadPortrait(url, headFrameUrl);

        // The enlarged layout is chosen by list position, not by the rank string.
        if (position == 0) {
            viewholder.relativeLayoutNormal.setVisibility(View.GONE);
            viewholder.relativeLayoutBig.setVisibility(View.VISIBLE);
        } else {
            viewholder.relativeLayoutNormal.setVisibility(View.VISIBLE);
            viewholder.relativeLayoutBig.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps flagged as a fast double click are ignored.
        if (!CommonUtils.isFastDouleClick()) {
            // Positions at or past the data size are ignored.
            if (position < getCount()) {
                GiftBean item = getItem(position);
                String userid = item.getUserID();

                String currentUserId = String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId());
                // Opens the profile page with the viewer's id and the tapped giver's id.
                UIHelper.showUserinfoActivity(mContext,currentUserId, userid, "他人主页");
            }
        }
    }
}
