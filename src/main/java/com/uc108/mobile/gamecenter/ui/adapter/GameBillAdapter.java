/*
 * Renders one row per finished game round for the current user, showing the game name, round
 * count, room number, room-type icon, end time and a result cell. getView inflates or reuses a row
 * and hands its ViewHolder to setView, which fills every field from the GameBill at that position.
 * The result cell depends on the bill's column flag: the flag decides whether the user's score is
 * shown as text, a win/fail icon is shown, or nothing is shown. The user's own entry is found by
 * matching the logged-in user ID from UserDataCenter against the bill's score list, and the game
 * icon comes from GameCacheManager's app cache.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.bean.GameBill;
import com.uc108.mobile.gamecenter.bean.ScoreListBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GameBillAdapter extends BaseAdapter {
    /**
     * Held by reference, so the caller's later changes to this list show up after the ListView
     * redraws; getCount and setView both read it directly.
     */
    private List<GameBill> gameBills;
    private Context mContext;

    public GameBillAdapter(Context mContext, List<GameBill> gameBills) {
        this.gameBills = gameBills;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return gameBills.size();
    }

    @Override
    public Object getItem(int position) {
        return gameBills.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse, so a new row is inflated and its
        // child views are looked up once and cached in the tag; recycled rows reuse the cached
        // holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gamebill, null);
            viewHolder.gameIgv = (CtSimpleDraweView) convertView.findViewById(R.id.igv_game);
            viewHolder.gameNameTv = (TextView) convertView.findViewById(R.id.tv_gamename);
            viewHolder.gameNumTv = (TextView) convertView.findViewById(R.id.tv_gamenumber);
            viewHolder.roomCodeTv = (TextView) convertView.findViewById(R.id.tv_roomcode);
            viewHolder.socialTypeIgv = (ImageView) convertView.findViewById(R.id.igv_socialtype);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.resultTv = (TextView) convertView.findViewById(R.id.tv_result);
            viewHolder.resultIgv = (ImageView) convertView.findViewById(R.id.igv_result);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for both new and recycled rows, so setView must set every field, or a
        // recycled row would keep the previous bill's values.
        setView(position, viewHolder);

        return convertView;
    }

    private void setView(int position, ViewHolder viewHolder) {
        GameBill gameBill = gameBills.get(position);
        viewHolder.gameNameTv.setText(gameBill.getGameName());
        viewHolder.gameNumTv.setText(gameBill.getGameRoundCount() + "局");
        viewHolder.roomCodeTv.setText(gameBill.getRoomNo() + "号房");
        viewHolder.socialTypeIgv
                .setImageResource(gameBill.getRoomType() == 0 ? R.drawable.icon_gamebill_weixin
                        : R.drawable.icon_gamebill_qq);

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd   HH:mm:ss");
        // The end timestamp is in seconds and Date wants milliseconds, so 90 becomes 90000L; the
        // long literal keeps large second counts from overflowing int math.
        String time = dateFormat.format(new Date(gameBill.getRoundEndTimestamp() * 1000L));
        viewHolder.timeTv.setText(time);

        int columnFlag = gameBill.getColumnFlag();

        int score = 0;
        // -2 stays in place when the current user is absent from the score list, which leads to
        // the fail icon in flags 2 and 6 and a plain "0" in the score flags.
        int winFlag = -2;

        List<ScoreListBean> list = gameBill.getScoreList();
        // The loop does not stop at a match, so if the user appears twice the last entry's win
        // flag and score are used.
        for (ScoreListBean scorelistBean : list) {
            if (scorelistBean.getUserId() == UserDataCenter.getInstance().getUserID()) {
                winFlag = scorelistBean.getWinFlag();
                score = scorelistBean.getScore();
            }
        }

        // 结果：1、3、5、7 显示积分，2、6 显示输赢图标，其余不显示
        if (columnFlag == 1 || columnFlag == 3 || columnFlag == 5 || columnFlag == 7) {
            viewHolder.resultTv.setVisibility(View.VISIBLE);
            viewHolder.resultIgv.setVisibility(View.INVISIBLE);
            // Only positive scores get a "+" prefix; a score of 0 is shown as "0" in the win
            // colour, and negative scores keep their own minus sign in the fail colour.
            if (score > 0) {
                viewHolder.resultTv.setTextColor(mContext.getResources().getColor(
                        R.color.gamebill_result_win));
                viewHolder.resultTv.setText("+" + score);
            } else if (score == 0) {
                viewHolder.resultTv.setTextColor(mContext.getResources().getColor(
                        R.color.gamebill_result_win));
                viewHolder.resultTv.setText("" + score);
            } else if (score < 0) {
                viewHolder.resultTv.setTextColor(mContext.getResources().getColor(
                        R.color.gamebill_result_fail));
                viewHolder.resultTv.setText("" + score);
            }

        } else if (columnFlag == 2 || columnFlag == 6) {
            viewHolder.resultTv.setVisibility(View.INVISIBLE);
            viewHolder.resultIgv.setVisibility(View.VISIBLE);
            // A win flag of 0 counts as a win here, so only negative flags, including the -2
            // default, show the fail icon.
            if (winFlag >= 0) {
                viewHolder.resultIgv.setImageResource(R.drawable.icon_gamebilllist_item_win);
            } else {
                viewHolder.resultIgv.setImageResource(R.drawable.icon_gamebilllist_item_fail);
            }
        } else {
            // Both result views are set INVISIBLE rather than GONE, so the row keeps its layout
            // width for flags outside 1 to 7.
            viewHolder.resultTv.setVisibility(View.INVISIBLE);
            viewHolder.resultIgv.setVisibility(View.INVISIBLE);
        }

        AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(gameBill.getAppCode());
        // The classic-mode icon is preferred and appBean.iconUrl is the fallback when it is empty;
        // a game missing from the cache gets a null URL so a recycled row does not keep the
        // previous icon.
        if (appBean != null) {
            if(!TextUtils.isEmpty(appBean.getClassicInfo().appIcon)){
                HallFrescoImageLoader.displaySmallAvatar(viewHolder.gameIgv, appBean.getClassicInfo().appIcon);
            }else{
                HallFrescoImageLoader.displaySmallAvatar(viewHolder.gameIgv, appBean.iconUrl);
            }
        } else {
            HallFrescoImageLoader.displaySmallAvatar(viewHolder.gameIgv, null);
        }
    }

    class ViewHolder {
        CtSimpleDraweView gameIgv;
        TextView gameNameTv;
        TextView gameNumTv;
        TextView roomCodeTv;
        ImageView socialTypeIgv;
        TextView timeTv;
        TextView resultTv;
        ImageView resultIgv;
    }
}
