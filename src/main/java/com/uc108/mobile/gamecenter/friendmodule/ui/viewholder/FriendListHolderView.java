/*
 * Fills one friend-list row from a FriendData: name, portrait, online status and a play-together
 * button whose visibility and click action depend on the friend's current game. The constructor
 * looks up the views once into an inner ViewHolder, and each bind rewrites them from the data. For
 * an online friend in a game not matched by R.string.tcy, the game is fetched from the hall API.
 * The button is then wired to open the game, follow the friend into it, or show the game's detail
 * page for install or update.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.viewholder;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.data.struct.FriendData;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBeanData;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.gamecenter.friendmodule.R;

/**
 * 好友列表列表项
 */
public class FriendListHolderView extends BaseViewHolder<FriendData> {

    /**
     * This is filled once by initView in the constructor, so findViewById is not repeated on each
     * bind.
     */
    private ViewHolder viewHolder;
    private Activity mContext;

    class ViewHolder {
        PortraitAndFrameView avarterIV;//头像
        TextView nickNameTV;//用户昵称
        TextView statusTV;//在线状态描述
        ImageView followIV;//一起玩游戏按钮
        ImageView offlineIV;//头像上描述离线的背景图片
    }

    public FriendListHolderView(Activity context, View view) {
        super(view);
        this.mContext = context;
        initView();
    }

    private void initView() {
        viewHolder = new ViewHolder();
        View view = getConvertView();
        viewHolder.avarterIV = (PortraitAndFrameView) view.findViewById(R.id.iv_avatar);
        viewHolder.nickNameTV = (TextView) view.findViewById(R.id.tv_nick_name);
        viewHolder.statusTV = (TextView) view.findViewById(R.id.tv_status);
        viewHolder.offlineIV = (ImageView) view.findViewById(R.id.iv_avatar_offline);
        viewHolder.followIV = (ImageView) view.findViewById(R.id.iv_follow);
    }

    @Override
    public void onBindViewHolder(FriendData friendData) {
        // A null item leaves the row showing whatever the previous bind wrote.
        if (friendData == null) {
            return;
        }
        showItemData(viewHolder, friendData);
    }

    /**
     * 刷新视图
     */
    private void showItemData(ViewHolder viewHolder, final FriendData friendData) {
        final AppBeanData appBean;
        // A non-empty remark takes precedence over the friend's name.
        if (!TextUtils.isEmpty(friendData.Remark)) {
            viewHolder.nickNameTV.setText(friendData.Remark);//用户昵称
        } else {
            viewHolder.nickNameTV.setText(friendData.FriendName);
        }
        DefaultPortraitUtils.loadPortrait(viewHolder.avarterIV, friendData.PortraitUrl, "", friendData.Sex);
        // The span colours only the game-name characters. For OnAppName "ABC" the text is "ABC
        // 游戏中" and the span covers indices 0 to 3, so the suffix keeps the default colour.
        final SpannableString Ss = new SpannableString(friendData.OnAppName + " 游戏中");
        if (friendData.OnAppName != null) {
            Ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_orange)), 0, friendData.OnAppName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Only State 0 counts as offline; any other value takes the online branch.
        if (friendData.State == 0) {//好友是离线状态
            viewHolder.offlineIV.setVisibility(View.VISIBLE);
            viewHolder.statusTV.setText("离线");
            viewHolder.followIV.setVisibility(View.GONE);
        } else {//好友是在线状态
            viewHolder.offlineIV.setVisibility(View.GONE);
            if (TextUtils.isEmpty(friendData.OnAppName)) {
                viewHolder.statusTV.setText("在线");
                viewHolder.followIV.setVisibility(View.GONE);
            } else if (friendData.OnAppName.contains(mContext.getString(R.string.tcy))) {
                viewHolder.followIV.setVisibility(View.GONE);
                viewHolder.statusTV.setText("在线");
            } else {
                viewHolder.statusTV.setText(Ss);
                // The game is looked up by GameCode, and a null result hides the button.
                appBean = (AppBeanData) ApiManager.getHallApi().getSocialSupportGameBean(friendData.GameCode);

                if (appBean == null) {
                    viewHolder.followIV.setVisibility(View.GONE);
                }
                //支持社交
                else if (appBean.isSocialGame) {
                    viewHolder.followIV.setVisibility(View.VISIBLE);
                    viewHolder.followIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSocialGame(mContext, appBean, friendData.FriendId, friendData.FriendName);
                        }
                    });
                } else {//单机游戏
                    String gameVersionName = ApiManager.getHallApi().getGameVersionName(mContext, appBean);
                    // Both values are read at bind time. The click listener uses the captured
                    // update flag, so it reflects the state when the row was last bound.
                    final boolean isNeedUpadte = ApiManager.getHallApi().isGameNeedUpdate(mContext, appBean);
                    //已安装：一起玩逻辑
                    if (!TextUtils.isEmpty(gameVersionName) && appBean.socialVersionList != null && appBean.socialVersionList.contains(gameVersionName)) {
                        viewHolder.followIV.setVisibility(View.VISIBLE);
                        viewHolder.followIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isNeedUpadte) {
                                    ApiManager.getHallApi().openGameFollowUser(mContext, appBean, friendData.FriendId, friendData.FriendName);
                                } else {
                                    Toast.makeText(mContext.getApplicationContext(), "请先更新游戏", Toast.LENGTH_SHORT).show();
                                    ApiManager.getHallApi().showGameDetailActivity(mContext, appBean);
                                }
                            }
                        });
                    } else if (appBean != null && appBean.socialVersionList != null && appBean.socialVersionList.contains(appBean.gameVersion)) {//没有安装该游戏，支持一起玩
                        viewHolder.followIV.setVisibility(View.VISIBLE);
                        viewHolder.followIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(mContext.getApplicationContext(), "请先安装此游戏", Toast.LENGTH_SHORT).show();
                                ApiManager.getHallApi().showGameDetailActivity(mContext, appBean);
                            }
                        });
                    } else {
                        //不支持单机游戏社交
                        viewHolder.followIV.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Both download callbacks are empty, so a download click or cancel does nothing further in
     * this row.
     */
    private void openSocialGame(Activity context, AppBeanData appBean, String userId, String userName) {
        ApiManager.getHallApi().openGameFollowUserOrDownload(context, appBean, userId, userName, new HallApi.DownloadBtnListener() {
            @Override
            public void onDownloadClick() {

            }

            @Override
            public void onDownloadCancel() {

            }
        });
    }
}
