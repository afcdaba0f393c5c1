/*
 * Feeds a list of searched users into a ListView row by row and reacts to taps on each row and on
 * its button. getView reuses a row's ViewHolder through the view tag, fills the labels according
 * to the search type given at construction, and binds the button to the user shown in that row.
 * The button either starts the add-friend screen for a stranger or, for an existing friend, looks
 * that friend up in GlobalData.friendlist and opens a chat. Tapping the row itself opens the
 * user's profile, and setsearchUserDatas swaps the whole list and asks the list to redraw.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.FriendAddActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private List<SearchUserData> searchUserDataList = new ArrayList<SearchUserData>();
    /**
     * Search type: 0 shows the user's FriendId line and hides the play line, 1 shows the app the
     * user was met in and hides the id line; any other value changes neither line.
     */
    private int type = 0;

    /**
     * The given list is stored by reference, so getCount and getItem read the caller's list
     * directly.
     */
    public SearchFriendAdapter(Activity context, List<SearchUserData> friendDatas, int searchType) {
        this.mContext = context;
        this.searchUserDataList = friendDatas;
        this.type = searchType;
    }

    public void setsearchUserDatas(List<SearchUserData> friendDatas) {
        this.searchUserDataList = friendDatas;
        notifyDataSetChanged();
    }

    /**
     * Held as an Activity rather than a plain Context because the add button calls
     * startActivityForResult on it.
     */
    private Activity mContext;

    @Override
    public int getCount() {
        return searchUserDataList.size();
    }

    @Override
    public SearchUserData getItem(int position) {
        return searchUserDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches a row's child views so findViewById runs only when that row is first inflated.
     */
    class ViewHolder {
        PortraitAndFrameView avarterIV;
        TextView nickNameTV;
        TextView playTimeTV;
        TextView ueridTV;
        TextView addBTN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            final SearchUserData searchUserData = getItem(position);
            ViewHolder mViewHolder = null;
            // A null convertView means no recycled row is available, so one is inflated and its
            // holder stored in the tag; otherwise the holder saved earlier is read back from the
            // tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_search_friend, parent, false);
                mViewHolder.avarterIV = (PortraitAndFrameView) convertView.findViewById(R.id.serchFriendPortraitAndFrameView);
                mViewHolder.nickNameTV = (TextView) convertView.findViewById(R.id.tv_nick_name);
                mViewHolder.playTimeTV = (TextView) convertView.findViewById(R.id.tv_paly_time);
                mViewHolder.ueridTV = (TextView) convertView.findViewById(R.id.tv_user_id);
                mViewHolder.addBTN = (TextView) convertView.findViewById(R.id.btn_add_friend);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            if (searchUserData != null) {
                if (type == 0) {
                    mViewHolder.ueridTV.setVisibility(View.VISIBLE);
                    mViewHolder.ueridTV.setText("序号: " + searchUserData.FriendId);
                    mViewHolder.playTimeTV.setVisibility(View.GONE);
                } else if (type == 1) {
                    mViewHolder.playTimeTV.setVisibility(View.VISIBLE);
                    mViewHolder.playTimeTV.setText(mContext.getResources().
                            getString(R.string.play_together) + searchUserData.OnAppName);
                    mViewHolder.ueridTV.setVisibility(View.GONE);
                }
                // A non-empty Remark takes precedence over FriendName as the displayed name.
                if (!TextUtils.isEmpty(searchUserData.Remark)) {
                    mViewHolder.nickNameTV.setText(searchUserData.Remark);
                } else {
                    mViewHolder.nickNameTV.setText(searchUserData.FriendName);
                }
                DefaultPortraitUtils.loadPortrait(mViewHolder.avarterIV, searchUserData.PortraitUrl, null, searchUserData.Sex);
                // A new listener is set on every bind, so a recycled row's button acts on the user
                // it now shows, not the one it showed before.
                mViewHolder.addBTN.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!searchUserData.IsFriend) {
                            Intent intent = new Intent(mContext, FriendAddActivity.class);
                            intent.putExtra("fromStr", "搜索");
                            intent.putExtra("searchUserData", searchUserData);
                            // Request code 121 routes the add screen's result back to this
                            // activity's onActivityResult.
                            mContext.startActivityForResult(intent, 121);
                            EventUtil.onEvent("news_addresslist_search_add_click");
                        } else {
                            FriendData data = null;
                            // The loop does not stop at the first match, so if a FriendId appears
                            // more than once the last entry wins; with no match, data stays null
                            // and no chat opens.
                            for (int i = 0; i < GlobalData.friendlist.size(); i++) {
                                FriendData mFriendData = GlobalData.friendlist.get(i);
                                if (mFriendData.FriendId.equals(searchUserData.FriendId))
                                    data = mFriendData;
                            }
                            if (data != null)
                                ApiManager.getFriendApi().openChatActivity(mContext, data.FriendId);
                        }
                    }

                });
                // The label follows the same IsFriend test as the click handler above: friends get
                // the send-message text, others the add-friend text.
                if (searchUserData.IsFriend) {
                    mViewHolder.addBTN.setText(mContext.getResources().getString(R.string.send_message));
                } else {
                    mViewHolder.addBTN.setText(mContext.getResources().getString(R.string.add_friend));
                }
            }
        } catch (Exception e) {
            // Any exception while binding is printed, and the row is still returned in whatever
            // state it reached.
            e.printStackTrace();
        }
        return convertView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap that CommonUtils.isFastDouleClick reports as too soon after the previous one is
        // dropped, so the profile is not opened twice.
        if (CommonUtils.isFastDouleClick())
            return;

        SearchUserData user = getItem(position);
        ApiManager.getProfileApi().openUserinfoActivity(mContext, user.FriendId, "搜索");
    }

}
