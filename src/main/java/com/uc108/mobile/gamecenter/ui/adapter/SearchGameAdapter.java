/*
 * Builds a search-result list with up to two sections, classic games and play-together games, each
 * with a header and, when trimmed, a "more" footer. setAppBeans drives the whole rebuild:
 * initListData picks the visible slice of each list, initDelegate makes fresh sections, delegates
 * and header/footer views, and dealData decides which sections appear. Footer taps open
 * SearchGameResultActivity with the full, untrimmed list. setIsDirectSearch should come before
 * setAppBeans, because the classic delegate copies fromStr when it is built.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.uc108.mobile.gamecenter.ui.SearchGameResultActivity;
import com.uc108.mobile.gamelibrary.ui.ClassicGameDelegate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchGameAdapter extends MultiSectionAdapter implements AdapterView.OnItemClickListener {
    /**
     * The full classic list as given. mAppBeansView is what the section shows: the first
     * MAX_DATA_NUM items when both lists have data, otherwise the whole list.
     */
    private List<AppBean> mAppBeans = new ArrayList<>();
    private List<AppBean> mAppBeansView = new ArrayList<>();
    /**
     * The same full/visible pairing, for play-together games.
     */
    private List<AppBean> mPlayAppBeans = new ArrayList<>();
    private List<AppBean> mPlayAppBeansView = new ArrayList<>();
    private boolean isDirectSearch = true;
    private String fromStr = "";
    private Activity mContext;
    /**
     * Number of items a section shows before a footer links to the full list. Trimming happens
     * only when both lists are non-empty.
     */
    public static final int MAX_DATA_NUM = 3;
    private RecyclerView mListView;
    Section<AppBean> jiandianSection;
    Section<AppBean> yiqiwanSection;
    /**
     * Set by dealData. It is true only when the classic section is the one section shown.
     */
    boolean isOnlyJdian = false;

    View jingdianFoot;
    View jingdianHeader;

    View yiqiwanFoot;
    View yiqiwanHeader;

    public SearchGameAdapter(Activity context, RecyclerView list) {
        super();
        this.mContext = context;
        this.mListView = list;
    }

    /**
     * Order matters: the visible slices must exist before the sections wrap them, and the sections
     * must exist before dealData adds them. Either list may be null or empty; when both are empty,
     * no section is added.
     */
    public void setAppBeans(List<AppBean> appBeans, List<AppBean> playAppBeans) {
        mAppBeans = appBeans;
        mPlayAppBeans = playAppBeans;
        initListData();
        initDelegate();
        dealData();
        this.notifyDataSetChanged();
    }

    private void initListData() {
        // Example: 5 classic and 2 play-together games give a classic view of the first 3, a
        // subList view backed by mAppBeans, plus the full play list of 2. With no play-together
        // games, all 5 classic games show.
        if (mAppBeans != null && mAppBeans.size() > MAX_DATA_NUM && mPlayAppBeans != null && !mPlayAppBeans.isEmpty()) {
            mAppBeansView = mAppBeans.subList(0, MAX_DATA_NUM);
        } else {
            mAppBeansView = mAppBeans;
        }

        if (mPlayAppBeans != null && mPlayAppBeans.size() > MAX_DATA_NUM && mAppBeans != null && !mAppBeans.isEmpty()) {
            mPlayAppBeansView = mPlayAppBeans.subList(0, MAX_DATA_NUM);
        } else {
            mPlayAppBeansView = mPlayAppBeans;
        }
    }

    private void initDelegate() {

        // New sections are made on each call, so headers and footers added by an earlier dealData
        // don't pile up on the new ones.
        jiandianSection = new Section<>(mAppBeansView);
        jiandianSection.getItemViewDelegateManager().addDelegate(new ClassicGameDelegate(mContext, fromStr));

        //一起玩
        yiqiwanSection = new Section<>(mPlayAppBeansView);
        // Matches every item, so all play-together rows use the YiQiWanViewHolder layout.
        yiqiwanSection.getItemViewDelegateManager().addDelegate(new ItemViewDelegate() {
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

        // Inflated against the list but not attached to it, so the views get the RecyclerView's
        // layout params.
        jingdianHeader = LayoutInflater.from(mContext).inflate(R.layout.header_searchgame, mListView, false);
        jingdianFoot = LayoutInflater.from(mContext).inflate(R.layout.foot_searchgame, mListView, false);

        yiqiwanHeader = LayoutInflater.from(mContext).inflate(R.layout.header_searchgame_two, mListView, false);
        yiqiwanFoot = LayoutInflater.from(mContext).inflate(R.layout.foot_searchgame_two, mListView, false);

        initListener();

    }

    private void initListener() {

        jingdianFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, SearchGameResultActivity.class);
                // Passes the full list, not the trimmed view; the cast needs the list given to
                // setAppBeans to be Serializable. fromStr is read at tap time, so later
                // setIsDirectSearch calls apply here.
                intent.putExtra("appbeans", (Serializable) mAppBeans);
                // true marks the classic list here; the play-together footer sends false.
                intent.putExtra("gametype", true);
                intent.putExtra("fromStr", fromStr);
                mContext.startActivity(intent);
            }
        });

        yiqiwanFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchGameResultActivity.class);
                intent.putExtra("appbeans", (Serializable) mPlayAppBeans);
                intent.putExtra("gametype", false);
                intent.putExtra("fromStr", fromStr);
                mContext.startActivity(intent);
            }
        });

    }


    /**
     * Three cases: only play-together games, only classic games, or both. When both lists are
     * empty nothing is added. Footers are added only in the "both" case, and only for a list
     * longer than MAX_DATA_NUM, which matches when initListData trims.
     */
    private void dealData() {
        //为了防止区别 单个游戏 一起玩/经典 需要先清空，之前加过的section
        getSectionManager().clearSectionList();
        if (CollectionUtils.isEmpty(mAppBeans) && !CollectionUtils.isEmpty(mPlayAppBeans)) {

            yiqiwanSection.addHeaderViewHolder(new MyViewHolder(yiqiwanHeader));
            getSectionManager().addSection(yiqiwanSection);
            isOnlyJdian = false;
        } else if (CollectionUtils.isEmpty(mPlayAppBeans) && !CollectionUtils.isEmpty(mAppBeans)) {

            jiandianSection.addHeaderViewHolder(new MyViewHolder(jingdianHeader));
            getSectionManager().addSection(jiandianSection);
            isOnlyJdian = true;
        } else if (!(CollectionUtils.isEmpty(mAppBeans) && CollectionUtils.isEmpty(mPlayAppBeans))) {
            isOnlyJdian = false;
            jiandianSection.addHeaderViewHolder(new MyViewHolder(jingdianHeader));
            // The third branch is reached only when neither list is empty by
            // CollectionUtils.isEmpty, so size() is called on non-null lists.
            if (mAppBeans.size() > MAX_DATA_NUM)
                jiandianSection.addFootViewHolder(new MyViewHolder(jingdianFoot));
            getSectionManager().addSection(jiandianSection);

            yiqiwanSection.addHeaderViewHolder(new MyViewHolder(yiqiwanHeader));
            if (mPlayAppBeans.size() > MAX_DATA_NUM)
                yiqiwanSection.addFootViewHolder(new MyViewHolder(yiqiwanFoot));
            getSectionManager().addSection(yiqiwanSection);
        }
    }

    /**
     * Binds nothing, which suits the static header and footer views it wraps.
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
     * fromStr feeds three places: the classic delegate (copied when setAppBeans builds it), the
     * footer intents and the play-together room request.
     */
    public void setIsDirectSearch(boolean isDirectSearch, String fromStr) {
        this.isDirectSearch = isDirectSearch;
        this.fromStr = fromStr;
    }

    /**
     * 更新item
     *
     * @param pkgName
     */
    public void updateItem(String pkgName) {
        // Refreshes only classic rows whose package name matches. i is the position within
        // jiandianSection's visible slice, so games past the first MAX_DATA_NUM are not looked at.
        if (CollectionUtils.isNotEmpty(mAppBeansView)) {
            for (int i = 0; i < mAppBeansView.size(); i++) {
                if (mAppBeansView.get(i) != null && TextUtils.equals(mAppBeansView.get(i).gamePackageName, pkgName))
                    ctNotifyItemChanged(jiandianSection, i);
            }
        }
    }

    //一起玩 游戏item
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
            // Hides the spacer above the first play-together row only. indexOf finds the row
            // through equals on the visible slice.
            if (mPlayAppBeansView.indexOf(appbean) == 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }

            // Concatenating with an empty string turns a null name into the text "null".
            gameNameTv.setText("" + appbean.getGameAreaName(GameMode.MODE_OPEN_ROOM, false));


            String bannerUrl = appbean.iconUrl;
            int screenWidth = Utils.displayMetrics().widthPixels;
            int screenHeight = Utils.displayMetrics().heightPixels;
            // Width is the shorter screen side minus 30dp, so the size stays the same in
            // landscape; height keeps a 34:11 ratio. Example: 1080x1920 at density 3 gives
            // 1080-90=990, then 990*11/34=320 tall. Here viewWidth only sets the height, because
            // the image itself matches its parent's width.
            int viewWidth = (screenWidth < screenHeight ? screenWidth - PxUtils.dip2px(30) : screenHeight - PxUtils.dip2px(30));
            int viewHeight = viewWidth * 11 / 34;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, viewHeight);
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
                    // Drops a tap that comes too soon after the last one, so a quick double tap
                    // doesn't create two rooms.
                    if (CommonUtils.isFastDouleClick()) {
                        return;
                    }
                    EventUtil.onEvent("playtogether.start_" + appbean.gameAbbreviation + "_click");

                    // Tags the request with the game, e.g. fromStr "search" and abbreviation "abc"
                    // give "search&abc".
                    String fromStr_ = fromStr + "&" + appbean.gameAbbreviation;
                    // mContext must be a BaseActivity for this cast to succeed.
                    PlaytogetherManager.getInstance().createRoom2((BaseActivity) mContext, 11, "已经选择了游戏创建房间", appbean.appId, appbean.gameAbbreviation, 3, fromStr_);
                }
            });

        }
    }
}
