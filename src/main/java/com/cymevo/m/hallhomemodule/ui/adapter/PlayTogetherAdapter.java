/*
 * Builds the rows of a game picker list from AppBean items and starts a room for the game the user
 * taps. getView inflates item_select_game once for each recycled row and caches its child views in
 * a ViewHolder tag. setView then sizes the banner and the text overlay from the screen dimensions
 * and wires the click. The click ignores fast double taps, logs an event, and calls
 * PlaytogetherManager.createRoom2 with the game ids and an optional source property set through
 * setFrom.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.logic.PlaytogetherManager;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;

import java.util.List;

/**
 * 描述：一起玩游戏列表适配器
 */
public class PlayTogetherAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This list may be null, in which case getCount returns 0 and the list shows nothing.
     */
    private List<AppBean> mAppBeans;
    private String fromStr;

    private static final String TYPE_WEIXIN = "1";
    private static final String TYPE_QQ = "2";

    public PlayTogetherAdapter(Context context, List<AppBean> appBeans) {
        mContext = context;
        mAppBeans = appBeans;
    }

    @Override
    public int getCount() {
        if (CollectionUtils.isEmpty(mAppBeans)) {
            return 0;
        }
        return mAppBeans.size();
    }

    public void setFrom(String from) {
        fromStr = from;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the AppBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDatas(List<AppBean> appBeans) {
        // Stores the caller's list directly, so later edits to that list appear only after another
        // notify.
        mAppBeans = appBeans;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row stores its holder as the view tag. A recycled row reads the tag back and skips
        // the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_game, null);
            holder.gameNameTv = (TextView) convertView.findViewById(R.id.tv_game_name);
            holder.playNumTv = (TextView) convertView.findViewById(R.id.tv_player_num);
            holder.needCoinTv = (TextView) convertView.findViewById(R.id.tv_happy_coin_num);
            holder.backgroundIgv = (CtSimpleDraweView) convertView.findViewById(R.id.logo_iv);
            holder.emptyView = convertView.findViewById(R.id.empty_view);
            holder.textRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_text);
            holder.allRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_all);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setView(position, holder);
        return convertView;
    }

    private void setView(final int position, ViewHolder holder) {
        final AppBean appbean = mAppBeans.get(position);
        // Only the first row shows empty_view. It is hidden again on other rows because rows are
        // recycled.
        if (position == 0) {
            holder.emptyView.setVisibility(View.VISIBLE);
        } else {
            holder.emptyView.setVisibility(View.GONE);
        }
        // Concatenating with an empty string makes a null area name show as the text null.
        holder.gameNameTv.setText("" + appbean.getGameAreaName(GameMode.MODE_OPEN_ROOM, false));

        String iconUrl = appbean.iconUrl;
        int screenWidth = Utils.displayMetrics().widthPixels;
        int screenHeight = Utils.displayMetrics().heightPixels;
        int imageWidth;
        int imageHeight;
        // The shorter screen side is used, so orientation does not change the size. For example,
        // on a 1080x1920 screen where dip2px(24) is 72 px, the width is 1008 px.
        if (screenWidth < screenHeight) {
            imageWidth = screenWidth - PxUtils.dip2px(24);
        } else {
            imageWidth = screenHeight - PxUtils.dip2px(24);
        }
        // The height keeps an 11:34 ratio to the width using integer math; for example, 1008 * 11
        // / 34 = 326.
        imageHeight = imageWidth * 11 / 34;
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holder.backgroundIgv.setLayoutParams(logoParams);
        HallFrescoImageLoader.displaySmallAvatar(holder.backgroundIgv, iconUrl);
        // The text block is 175 dp wide and as tall as the banner. It is pinned to the banner's
        // right, top and bottom edges, so it sits over the banner's right side.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(PxUtils.dip2px(175), imageHeight);
        textParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.logo_iv);
        textParams.addRule(RelativeLayout.ALIGN_TOP, R.id.logo_iv);
        textParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.logo_iv);
        holder.textRelativeLayout.setLayoutParams(textParams);
        holder.allRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that follows another too quickly, so one tap burst sends only one
                // room request.
                if (CommonUtils.isFastDouleClick()) {
                    return;
                }
                EventUtil.onEvent("playtogether.start_" + appbean.gameAbbreviation + "_click");
                String property = "";
                // The property is from&abbreviation only when setFrom supplied a non-empty value;
                // otherwise createRoom2 receives an empty string.
                if (!TextUtils.isEmpty(fromStr)) {
                    property = fromStr + "&" + appbean.gameAbbreviation;
                }
                // This cast requires the adapter's context to be a BaseActivity.
                PlaytogetherManager.getInstance().createRoom2((BaseActivity) mContext, 11,
                        "已经选择了游戏创建房间", appbean.appId, appbean.gameAbbreviation, PlaytogetherManager.LOADING_TYPE_DEFAULT, property);
            }
        });
    }

    class ViewHolder {
        TextView gameNameTv;
        TextView playNumTv;
        TextView needCoinTv;
        CtSimpleDraweView backgroundIgv;
        View emptyView;
        RelativeLayout textRelativeLayout;
        RelativeLayout allRelativeLayout;
    }
}
