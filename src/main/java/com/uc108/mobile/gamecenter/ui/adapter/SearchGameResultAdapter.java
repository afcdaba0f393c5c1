/*
 * Shows one full list of games in a single section, as play-together rows or as classic game rows
 * depending on the flag given to setAppBeans. Each setAppBeans call builds a new section with one
 * delegate and replaces whatever section the adapter held. updateItem refreshes rows by package
 * name, and tapping a play-together row starts a room. setFromStr must come before setAppBeans for
 * the classic delegate to see it, because that delegate copies the value when it is built.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.logic.PlaytogetherManager;
import com.cymevo.m.widgets.recyclerview.adapter.MultiSectionAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.section.Section;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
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
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamelibrary.ui.ClassicGameDelegate;

import java.util.ArrayList;
import java.util.List;

public class SearchGameResultAdapter extends MultiSectionAdapter implements AdapterView.OnItemClickListener {
    /**
     * The list exactly as given to setAppBeans. The section wraps it, and both row binding and
     * updateItem index into it.
     */
    private List<AppBean> mAppBeans = new ArrayList<>();
    /**
     * true shows play-together rows, false shows classic ones. It is read only when setAppBeans
     * builds the section.
     */
    private boolean mIsPlayAppbean;
    private String fromStr="";
    private boolean isDirectSearch = true;
    private Activity mContext;
    private RecyclerView mParent;
    private Section section;

    public SearchGameResultAdapter(Activity context, RecyclerView list) {
        super();
        this.mContext = context;
        this.mParent = list;

    }

    public void setAppBeans(List<AppBean> appBeans, boolean isPlayBeans) {
        mAppBeans = appBeans;
        mIsPlayAppbean = isPlayBeans;
        initDelegate();
        this.notifyDataSetChanged();
    }

    /**
     * Play-together taps read fromStr when they happen, but the classic delegate only picks it up
     * at the next setAppBeans.
     */
    public void setFromStr(String str) {
        this.fromStr = str;
    }

    private void initDelegate() {

        // Each call builds a new section that replaces the old one.
        section = new Section<>(mAppBeans);

        if (mIsPlayAppbean) {
            section.getItemViewDelegateManager().addDelegate(new ItemViewDelegate() {
                @Override
                public boolean isViewTypeMatch(Object item, int position) {
                    return true;
                }

                @Override
                public BaseViewHolder createHolderView(ViewGroup parent) {
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_select_game_two, null);
                    YiQiWanViewHolder holder = new YiQiWanViewHolder(itemView);
                    itemView.setTag(holder);
                    return holder;
                }
            });
        } else {
            section.getItemViewDelegateManager().addDelegate(new ClassicGameDelegate(mContext, fromStr));
        }


        // Clearing first leaves exactly one section, so a second setAppBeans replaces the list
        // instead of stacking below it.
        getSectionManager().clearSectionList();
        getSectionManager().addSection(section);

    }


    /**
     * Base type for the row holder; it binds nothing itself.
     */
    class MyViewHolder extends BaseViewHolder<AppBean> {

        public MyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(AppBean appBean) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    /**
     * 更新item
     *
     * @param pkgName
     */
    public void updateItem(String pkgName) {
        if (CollectionUtils.isNotEmpty(mAppBeans)) {
            // No header is added to the section, so i is both the list index and the row's
            // position inside the section.
            for (int i = 0; i < mAppBeans.size(); i++) {
                if (mAppBeans.get(i)!=null&&TextUtils.equals(mAppBeans.get(i).gamePackageName, pkgName))
                    ctNotifyItemChanged(section, i);
            }
        }
    }

    class YiQiWanViewHolder extends MyViewHolder {
        TextView gameNameTv;
        TextView playNumTv;
        TextView needCoinTv;
        CtSimpleDraweView backgroundIgv;
        View emptyView;
        RelativeLayout textRelativeLayout;
        RelativeLayout allRelativeLayout;

        public YiQiWanViewHolder(View itemView) {
            super(itemView);
            gameNameTv = (TextView) itemView.findViewById(R.id.tv_game_name);
            playNumTv = (TextView) itemView.findViewById(R.id.tv_player_num);
            needCoinTv = (TextView) itemView.findViewById(R.id.tv_happy_coin_num);
            backgroundIgv = (CtSimpleDraweView) itemView.findViewById(R.id.logo_iv);
            emptyView = itemView.findViewById(R.id.empty_view);
            textRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_text);
            allRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_all);

        }

        @Override
        public void onBindViewHolder(final AppBean appbean) {
            if (appbean == null) {
                return;
            }
            // Hides the top spacer for the first game only; indexOf finds the row through equals
            // on the full list.
            if (mAppBeans.indexOf(appbean) == 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }

            gameNameTv.setText("" + appbean.getGameAreaName(GameMode.MODE_OPEN_ROOM, false));
            String bannerUrl = appbean.iconUrl;
            int screenWidth = Utils.displayMetrics().widthPixels;
            int screenHeight = Utils.displayMetrics().heightPixels;
            // Width is the shorter screen side minus 30dp and here sets the image's own width;
            // height keeps 34:11. Example: 720x1280 at density 2 gives 720-60=660 wide, then
            // 660*11/34=213 tall.
            int viewWidth = screenWidth < screenHeight ? screenWidth - PxUtils.dip2px(30) : screenHeight - PxUtils.dip2px(30);
            int viewHeight = viewWidth * 11 / 34;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            backgroundIgv.setLayoutParams(layoutParams);

            HallFrescoImageLoader.displaySmallAvatar(backgroundIgv, bannerUrl);

            // The text block is 175dp wide and pinned to the image's right, top and bottom edges,
            // so it overlays the right part of the image at the same height.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(PxUtils.dip2px(175), viewHeight);
            layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.logo_iv);
            layoutParams2.addRule(RelativeLayout.ALIGN_TOP, R.id.logo_iv);
            layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.logo_iv);
            textRelativeLayout.setLayoutParams(layoutParams2);

            allRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Ignores a tap that follows the previous one too quickly, so one gesture
                    // doesn't request two rooms.
                    if (CommonUtils.isFastDouleClick()) {
                        return;
                    }
                    EventUtil.onEvent("playtogether.start_" + appbean.gameAbbreviation + "_click");

                    // fromStr is sent as it is, with no game suffix. mContext must be a
                    // BaseActivity for the cast to succeed.
                    PlaytogetherManager.getInstance().createRoom2((BaseActivity) mContext, 11, "已经选择了游戏创建房间", appbean.appId, appbean.gameAbbreviation, 3, fromStr);
                }
            });

        }


    }
}
