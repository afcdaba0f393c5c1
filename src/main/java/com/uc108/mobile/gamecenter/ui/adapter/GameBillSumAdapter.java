/*
 * Lists every player of one game round as a group row of an ExpandableListView that has no
 * children, showing avatar, nickname and a result cell. The constructor copies the score list,
 * keeps a reference to the user list, stores the column flag as the display mode, and sorts the
 * copy once; group positions index that sorted copy. For each row, setdata looks up the player's
 * nickname and portrait in the user list by comparing user IDs as strings, and chooses score text,
 * a win/fail icon, both, or neither from the display mode. The logged-in user's name is drawn in a
 * separate colour.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.bean.ScoreListBean;
import com.uc108.mobile.gamecenter.bean.UserListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameBillSumAdapter extends BaseExpandableListAdapter {
    /**
     * A private copy, so the sort in dealList leaves the caller's list order unchanged; the
     * ScoreListBean objects themselves are shared with the caller.
     */
    private List<ScoreListBean> mlist = new ArrayList<ScoreListBean>();
    /**
     * Kept by reference and used only to resolve nicknames and portrait URLs for each score entry.
     */
    private List<UserListBean> userList;
    /**
     * The column flag passed in; setdata switches on it: 1 and 5 show the score, 2 and 6 the icon,
     * 3 and 7 both, and anything else neither.
     */
    private int mShowType;

    private Context mContext;

    public GameBillSumAdapter(Context mContext, List<ScoreListBean> scoreList,
                              List<UserListBean> userList, int columnFlag) {

        this.mContext = mContext;

        mlist.addAll(scoreList);
        this.userList = userList;

        mShowType = columnFlag;

        dealList(mlist);
    }

    private void dealList(List<ScoreListBean> list) {
        // Sorts with ScoreListBean's natural ordering, once at construction, so group rows appear
        // in that order.
        Collections.sort(list);

        new ScoreListBean();

        for (ScoreListBean scoreListBean : list) {
            scoreListBean.getUserId();
            UserDataCenter.getInstance().getUserID();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has zero children, so getChild, getChildId and getChildView are given
        // nothing to return and each row is a plain, non-expanding entry.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mlist.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mlist.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group ID is the position in the sorted list, which is why hasStableIds returns
        // false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // Views are looked up once per inflated row and cached in the tag; recycled rows reuse
            // that holder.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gamebill_sum, null);

            vh.usernameTextView = (TextView) convertView.findViewById(R.id.tv_username);
            vh.iconImageView = (ImageView) convertView.findViewById(R.id.igv_icon);
            vh.resultTextView = (TextView) convertView.findViewById(R.id.tv_result);
            vh.avatarIgv = (CtSimpleDraweView) convertView.findViewById(R.id.igv_avatar);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        setdata(groupPosition, vh);
        return convertView;
    }

    private void setdata(int groupPosition, ViewHolder vh) {
        ScoreListBean scoreListBean = mlist.get(groupPosition);
        // The user ID is turned into a string to match getUsernameForList; a player with no entry
        // in the user list gets an empty name.
        vh.usernameTextView.setText(getUsernameForList(scoreListBean.getUserId() + ""));
        // 1、5：显示积分
        // 2、6：显示输赢图标
        // 3、7：显示输赢图标和积分
        // 其余：不显示结果
        switch (mShowType) {
            case 1:
            case 5:
                // The icon is GONE here, so the score text takes its space.
                vh.resultTextView.setVisibility(View.VISIBLE);
                vh.iconImageView.setVisibility(View.GONE);

                // Only positive scores get a "+" prefix; a score of 0 uses the fail colour here,
                // unlike GameBillAdapter, which colours 0 as a win.
                if (scoreListBean.getScore() > 0) {
                    vh.resultTextView.setText("+" + scoreListBean.getScore());
                    vh.resultTextView.setTextColor(mContext.getResources().getColor(
                            R.color.gamebill_result_win));
                } else if (scoreListBean.getScore() == 0) {
                    vh.resultTextView.setText("" + scoreListBean.getScore());
                    vh.resultTextView.setTextColor(mContext.getResources().getColor(
                            R.color.gamebill_result_fail));
                } else if (scoreListBean.getScore() < 0) {
                    vh.resultTextView.setText("" + scoreListBean.getScore());
                    vh.resultTextView.setTextColor(mContext.getResources().getColor(
                            R.color.gamebill_result_fail));
                }

                break;
            case 2:
            case 6:
                vh.resultTextView.setVisibility(View.GONE);
                vh.iconImageView.setVisibility(View.VISIBLE);

                // A win flag of 0 counts as victory; only negative flags show the fail icon.
                if (scoreListBean.getWinFlag() >= 0) {
                    vh.iconImageView.setImageResource(R.drawable.icon_gamebill_victory);
                } else {
                    vh.iconImageView.setImageResource(R.drawable.icon_gamebill_fail);
                }

                break;
            case 3:
            case 7:
                vh.resultTextView.setVisibility(View.VISIBLE);
                vh.iconImageView.setVisibility(View.VISIBLE);

                // Here the branch follows the win flag, not the score: a "+" and the win colour
                // appear only when the flag is positive, so a positive score with flag 0 is shown
                // without a sign.
                if (scoreListBean.getWinFlag() > 0) {
                    vh.iconImageView.setImageResource(R.drawable.icon_gamebill_victory);
                    vh.resultTextView.setText("+" + scoreListBean.getScore());
                    vh.resultTextView.setTextColor(mContext.getResources().getColor(
                            R.color.gamebill_result_win));
                } else if (scoreListBean.getWinFlag() == 0) {
                    // INVISIBLE keeps the icon's space, so the score text stays aligned with rows
                    // that show an icon.
                    vh.iconImageView.setVisibility(View.INVISIBLE);
                    vh.resultTextView.setText("" + scoreListBean.getScore());
                    vh.resultTextView.setTextColor(mContext.getResources().getColor(
                            R.color.gamebill_result_fail));
                } else if (scoreListBean.getWinFlag() < 0) {
                    vh.iconImageView.setImageResource(R.drawable.icon_gamebill_fail);
                    vh.resultTextView.setText("" + scoreListBean.getScore());
                    vh.resultTextView.setTextColor(mContext.getResources().getColor(
                            R.color.gamebill_result_fail));
                }
                break;
            default:
                vh.resultTextView.setVisibility(View.GONE);
                vh.iconImageView.setVisibility(View.GONE);
        }
        // The name colour is set on every bind, not only for the current user, so a recycled row
        // does not carry the highlight over to another player.
        if (scoreListBean.getUserId() == UserDataCenter.getInstance().getUserID()) {
            vh.usernameTextView.setTextColor(mContext.getResources().getColor(
                    R.color.game_name_text_color));
        } else {
            vh.usernameTextView.setTextColor(mContext.getResources().getColor(
                    R.color.gamebill_result_fail));
        }

        // When the player has no entry in the user list, an empty string is passed as the avatar
        // URL.
        HallFrescoImageLoader.displaySmallAvatar(vh.avatarIgv, getUserAvatorForList(scoreListBean.getUserId() + ""));
    }

    private String getUsernameForList(String userID) {
        // A linear scan that returns the first entry whose ID string matches; each bound row costs
        // one pass over userList for the name and another for the avatar.
        for (UserListBean userListBean : userList) {
            if (("" + userListBean.getUserId()).equals(userID)) {
                return userListBean.getNickName();
            }
        }
        return "";
    }

    private String getUserAvatorForList(String userID) {
        for (UserListBean userListBean : userList) {
            if (("" + userListBean.getUserId()).equals(userID)) {
                return userListBean.getPortraitUrl();
            }
        }
        return "";
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        return null;
    }

    class ViewHolder {
        TextView usernameTextView;

        ImageView iconImageView;
        TextView resultTextView;

        CtSimpleDraweView avatarIgv;
    }
}
