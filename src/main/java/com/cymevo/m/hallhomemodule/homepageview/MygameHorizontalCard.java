/*
 * Shows the home page "my games" card: the user's classic-mode games, plus an optional find-games
 * entry, laid out as swipeable pages of up to six icons in a three-column grid. refreshUi reloads
 * the list from GameCacheManager and splits it into dataGroup pages keyed from 1. It then builds
 * one RecyclerView with its own MyGameAdapter per page, resizes the host row and shows or hides
 * the page indicator. dataGroup, itemAdapters and pagerItem are rebuilt together, so anything that
 * reads them by page index relies on refreshUi having run after the last list change. Download and
 * mode callbacks, from outside and from the adapters, are routed to those per-page adapters, while
 * the card background comes from a cached or downloaded image.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldaro.file.FileDownloader;
import com.beldaro.file.FileListener;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.homepageview.listener.DownLoadCallback;
import com.cymevo.m.hallhomemodule.homepageview.listener.MyGameModeChangeListener;
import com.cymevo.m.hallhomemodule.ui.adapter.MyGameAdapter;
import com.cymevo.m.hallhomemodule.ui.adapter.MygameCardPageAdapter;
import com.cymevo.m.hallhomemodule.util.NinaPatchUtils;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.basecontent.listener.CustomClickListener;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basecontent.widget.BannerLinePageIndicator;
import com.uc108.mobile.basecontent.widget.BannerViewPagerFixed;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 首页"我的游戏"卡片类
 */

public class MygameHorizontalCard extends RelativeLayout implements DownLoadCallback, MyGameModeChangeListener {
    /**
     * Subfolder of the app's internal files directory where the background image is cached under
     * the last path segment of its URL.
     */
    private static final String FILE_PATH = "tcyPicture";
    /**
     * Grid column count; with two rows per page it also fixes PAGESIZE at 6.
     */
    private static final int CARD_COLUMN_SIZE = 3;
    private int currentPosition;
    private TextView hintTextView;
    private BannerViewPagerFixed viewPager;
    private BannerLinePageIndicator indicator;
    private MygameCardPageAdapter mygameCardPageAdapter;

    private View myGameView;
    private boolean showFindGames;
    /**
     * The list currently shown, including the find-games placeholder when that is enabled; the
     * page lists in dataGroup are subList views of it, so replacing it must be followed by
     * initDatas.
     */
    private List<AppBean> mAppBeans = new ArrayList<>();
    /**
     * Maps a page number, starting at 1, to that page's slice of mAppBeans; for 14 entries page 1
     * holds indices 0 to 5, page 2 holds 6 to 11 and page 3 holds 12 to 13.
     */
    private SparseArray<List<AppBean>> dataGroup = new SparseArray<>();

    /**
     * Page count built by initDatas, which is also the length of itemAdapters.
     */
    private int page;
    /**
     * File name of the background image, taken from the last URL segment by initBg and read by the
     * download and local-load steps.
     */
    private String bgPath;
    private CtSimpleDraweView gameTipsIgv;
    /**
     * Page views backing the pager adapter; emptied and refilled on every refresh.
     */
    private List<View> pagerItem = new ArrayList<>();
    /**
     * Page views from the previous refresh, polled for reuse so that a refresh does not always
     * allocate new RecyclerViews.
     */
    private Queue<View> mCacheViews = new LinkedList<>();
    /**
     * 6 items per page.
     */
    private final int PAGESIZE = CARD_COLUMN_SIZE * 2;
    /**
     * One adapter per page, with index 0 for page 1; null until the first refresh, so callbacks
     * that index into it assume refreshUi has already run.
     */
    private MyGameAdapter[] itemAdapters;

    /**
     * Host view whose height is fitted to the first page; supplied through setConvertView, and
     * resizing is skipped while it is null.
     */
    private View convertView;
    private Context context;

    /**
     * Attached to both the whole card and the management text, but only a click on the management
     * text does anything; it casts the context to Activity, so the card must be created with an
     * Activity context.
     */
    private CustomClickListener customClickListener = new CustomClickListener() {
        @Override
        protected void onViewClick(View v) {
            if (v.getId() == R.id.management_tv) {
                //打开我的游戏整理
                ApiManager.getHallApi().showMyGameActivity((Activity) context);
                EventUtil.onEvent("homepage_mygame_manage_click");
            }
        }
    };

    /**
     * Operate mode applied to every page adapter, kept here so that adapters built by a later
     * refresh start in the same mode.
     */
    private int deleteModeCurr = 1;//样式状态

    @Override
    public void changeMyGameMode() {
        // Puts every page back into mode 1 through the shared mode path.
        changeMyGameMode(1);
    }

    @Override
    public void hideGameTips() {
        if (gameTipsIgv != null) {
            //此处回调应隐藏小手提示
            gameTipsIgv.setVisibility(View.GONE);
        }
    }

    /**
     * 作为MygameHorizontalCard和MyGameAdapter的交互入口
     */
    private void changeMyGameMode(int currMode) {
        // Before the first refresh there are no adapters, and the stored mode is left unchanged as
        // well.
        if (CollectionUtils.isEmpty(itemAdapters)) {
            return;
        }
        deleteModeCurr = currMode;
        // Only adapters whose mode differs are set, so the adapter that reported the change is not
        // set a second time.
        for (int i = 0; i < itemAdapters.length; i++) {
            if (itemAdapters[i].getOperateMode() != currMode) {
                itemAdapters[i].setOperateMode(currMode);
            }
        }
    }

    @Override
    public void updateDownload(String gamePackageName, boolean isPackageUpdate) {
        // Stays 0 when no entry matches, so an unknown package refreshes the first page.
        int positionUpdate = 0;
        if (isPackageUpdate) {//只更新有packageName的条目
            //确定需要更新的条目的位置
            int size = mAppBeans.size();
            // With an empty list there is no page adapter to index.
            if (size == 0) {
                return;
            }
            for (int i = 0; i < size; i++) {
                AppBean appBean = mAppBeans.get(i);
                if (appBean == null) {
                    continue;
                }
                String targetPackageName = appBean.gamePackageName;
                if (TextUtils.equals(targetPackageName, gamePackageName)) {
                    positionUpdate = i;
                    break;
                }
            }
            //更新对应的条目
            int pageNum = positionUpdate / PAGESIZE;
            itemAdapters[pageNum].notifyDataSetChanged();
            // Only the height is recomputed here; the pages are not rebuilt, because the list
            // itself has not changed.
            refreshMyGameCardHeight(mAppBeans);
            return;
        }
        //更新全部
        for (int i = 0; i < itemAdapters.length; i++) {
            itemAdapters[i].notifyDataSetChanged();
        }
        refreshUi();
    }

    public MygameHorizontalCard(Context context) {
        super(context);
        this.context = context;
        createView();
    }

    public MygameHorizontalCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        createView();
    }

    public MygameHorizontalCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        createView();
    }


    /**
     * Inflates the layout into this view, wires the click listener and attaches the pager to a
     * page list that is still empty, which refreshUi fills later; the default background stays in
     * place until a custom image loads.
     */
    private void createView() {
        myGameView = LayoutInflater.from(context).inflate(R.layout.layout_homepage_mygamecard_horizontal, this, true);
        myGameView.setOnClickListener(customClickListener);
        findViewById(R.id.management_tv).setOnClickListener(customClickListener);
        viewPager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.indicator);
        indicator.setImgaeForGameCard();
        myGameView.setBackgroundResource(R.drawable.bg_mygamecard);
        gameTipsIgv = findViewById(R.id.igv_mygamecard_tips);

        //重新设置viewpager的大小
        int widthPixels = Utils.displayMetrics().widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        // Weight 1 lets the pager take the space left in its parent; the cast requires that parent
        // in the layout to be a LinearLayout.
        lp.weight = 1;
        mygameCardPageAdapter = new MygameCardPageAdapter(pagerItem);
        viewPager.setAdapter(mygameCardPageAdapter);
        viewPager.setLayoutParams(lp);

        indicator.setViewPager(viewPager);
        updateIndicator();
        hintTextView = findViewById(R.id.hint_tv);
    }


    public void setData(HomePageCardItem homePageCarditem, Context context) {
        if (homePageCarditem == null) {
            return;
        }
        // showFindGames must be set before the list is built, because getMyGameAppBeanList reads
        // it.
        showFindGames = homePageCarditem.canFindGame;
        //加载背景
        initBg(homePageCarditem);
        // The list is only loaded here while it is still empty; later changes arrive through
        // refreshUi or updateDownload.
        if (CollectionUtils.isEmpty(mAppBeans)) {
            refreshUi();
        }
    }

    /**
     * No URL means the default drawable; otherwise a file already cached as
     * filesDir/tcyPicture/<name> is loaded directly, and a download starts only when that file is
     * missing. For a URL ending in "/img/card_bg.png" the name is "card_bg.png", so two URLs with
     * the same last segment share one cached file.
     */
    private void initBg(HomePageCardItem homePageCarditem) {
        if (!TextUtils.isEmpty(homePageCarditem.backPictureUrl)) {
            try {
                String[] split = homePageCarditem.backPictureUrl.split("/");
                bgPath = split[split.length - 1];
                //优先加载本地缓存图像
                File file = new File(context.getFilesDir() + File.separator + FILE_PATH + File.separator + bgPath);
                if (file.exists()) {
                    loadLocalBgPicture(homePageCarditem);
                    return;
                }
                //下载背景图像
                downloadBgPicture(homePageCarditem);
            } catch (Exception e) {
                // Any failure here leaves the current background in place.
                e.printStackTrace();
            }
        } else {
            myGameView.setBackgroundResource(R.drawable.bg_mygamecard);
        }
    }

    //下载背景图片
    private void downloadBgPicture(final HomePageCardItem homePageCarditem) {
        // Saves the image into the cache folder as bgPath; on success the file is decoded by
        // loadLocalBgPicture, on failure the default drawable is restored, and progress is
        // ignored.
        FileDownloader fileDownloader = new FileDownloader();
        fileDownloader.downloadFile(homePageCarditem.backPictureUrl,
                context.getFilesDir() + File.separator + FILE_PATH, bgPath, new FileListener() {
                    @Override
                    public void onSucceed(String savePath) {
                        loadLocalBgPicture(homePageCarditem);
                    }

                    @Override
                    public void onFailed(String failedPath) {
                        myGameView.setBackgroundResource(R.drawable.bg_mygamecard);
                    }

                    @Override
                    public void onProgress(int currentSize, int totalSize) {

                    }
                });
    }

    //加载背景图片
    private void loadLocalBgPicture(HomePageCardItem homePageCarditem) {
        // Decodes the cached file, rounds its corners by 6dp and turns the result into a
        // nine-patch drawable through NinaPatchUtils before applying it.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(context.getFilesDir() + File.separator + FILE_PATH + File.separator + bgPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        try {
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            roundedBitmapDrawable.setCornerRadius(PxUtils.dip2px(6));
            roundedBitmapDrawable.setAntiAlias(true);
            final Drawable ninePatchDraw = NinaPatchUtils.getNinePatchDrawable(roundedBitmapDrawable.getBitmap(), context);
            // The drawable is applied through the main thread handler, so the view is only touched
            // on the main thread whichever thread did the decoding.
            ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A null nine-patch result falls back to the default background.
                    if (ninePatchDraw == null) {
                        myGameView.setBackgroundResource(R.drawable.bg_mygamecard);
                    } else {
                        myGameView.setBackgroundDrawable(ninePatchDraw);
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step reads what the step before it produced: the list first, then the page slices, then
     * the page views and adapters, then the pager and indicator counts, and finally the height and
     * indicator visibility.
     */
    public void refreshUi() {
        mAppBeans = getMyGameAppBeanList();
        showGameTips(mAppBeans);
        // Exactly one entry while find-games is on means that entry is the placeholder and the
        // user has no games, so the hint text is shown.
        if (showFindGames && mAppBeans.size() == 1) {
            hintTextView.setVisibility(VISIBLE);
        } else {
            hintTextView.setVisibility(GONE);
        }
        initDatas(mAppBeans);
        createViewPagerItem();
        // The pager is notified only after pagerItem has been refilled, and setRealCount receives
        // the new page count.
        mygameCardPageAdapter.notifyDataSetChanged();
        viewPager.setRealCount(pagerItem.size());
        indicator.notifyDataSetChanged();
        refreshMyGameCardHeight(mAppBeans);
        showAndHideIndicator();
    }

    /**
     * 显示gameTips小手，我的游戏中只有“找游戏”一项时不显示。
     * 只展示一次
     *
     * @param mAppBeans
     */
    private void showGameTips(List<AppBean> mAppBeans) {
        // Skips the hand when only the find-games entry is shown; otherwise the hand appears once
        // ever, guarded by a flag kept through the hall API.
        if (mAppBeans != null && mAppBeans.size() == 1 && showFindGames) {
            //我的游戏中只有一个App(找游戏卡片)的时候不显示
            return;
        }
        if (ApiManager.getHallApi().getHaveShowTipsMygamecard()) {
            //已经显示过，不再显示
            return;
        }
        gameTipsIgv.setVisibility(VISIBLE);
        // The flag is set as soon as the hand appears, so later refreshes do not show it again.
        ApiManager.getHallApi().setHaveShowTipsMygamecard();
        // Giving the hand a click listener makes it clickable, so taps on it are consumed here
        // instead of reaching the card beneath.
        gameTipsIgv.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View v) {
            }
        });
    }

    private void showAndHideIndicator() {
        // INVISIBLE rather than GONE keeps the indicator's space, so the card layout does not
        // shift between one page and several pages.
        if (page > 1) {
            indicator.setVisibility(VISIBLE);
        } else {
            indicator.setVisibility(INVISIBLE);
        }
    }

    //初始化数据组
    private void initDatas(List<AppBean> appBeans) {
        // An empty list yields zero pages and an empty adapter array.
        dataGroup.clear();
        page = 0;
        for (int start = 0; start < appBeans.size(); ) {
            // Each slice is a subList view of the given list; for 14 entries this puts [0,6) as
            // page 1, [6,12) as page 2 and [12,14) as page 3.
            dataGroup.put(++page, appBeans.subList(start, Math.min((start + PAGESIZE), appBeans.size())));
            start += PAGESIZE;
        }
        itemAdapters = new MyGameAdapter[page];
    }

    //初始化滑动布局
    private void createViewPagerItem() {
        // Each page gets a new MyGameAdapter even when its RecyclerView is reused; cached views
        // beyond the page count stay in the queue until the next refresh clears it.
        cleanAndCacheViews();
        for (int i = 1; i <= page; i++) {
            RecyclerView recyclerView = (RecyclerView) mCacheViews.poll();
            if (recyclerView == null) {
                recyclerView = new RecyclerView(context);
            }
            int widthPixels = Utils.displayMetrics().widthPixels;
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();

            recyclerView.setPadding(PxUtils.dip2px(13), PxUtils.dip2px(25), PxUtils.dip2px(13), PxUtils.dip2px(0));
            recyclerView.setLayoutManager(new GridLayoutManager(context, CARD_COLUMN_SIZE));
            recyclerView.setLayoutParams(params);

            // Without an item animator, change notifications redraw items in place rather than
            // running the default change animation.
            recyclerView.setItemAnimator(null);

            MyGameAdapter gameAdapter = new MyGameAdapter(((Activity) context));
            recyclerView.setAdapter(gameAdapter);

            //设置操作模式
            gameAdapter.setOperateMode(deleteModeCurr);
            gameAdapter.setDatas(dataGroup.get(i));
            //设置接口回调
            gameAdapter.setOnModeChangedListener(onModeChangedListener);

            pagerItem.add(recyclerView);

            // dataGroup keys start at 1 but itemAdapters starts at 0, hence i - 1.
            itemAdapters[i - 1] = gameAdapter;
        }
    }

    /**
     * A mode change reported by any page is spread to all pages, and the adapters can also hide
     * the hand.
     */
    private MyGameAdapter.OnModeChangedListener onModeChangedListener = new MyGameAdapter.OnModeChangedListener() {
        @Override
        public void onModeChanged(int currMode) {
            changeMyGameMode(currMode);
        }

        @Override
        public void hideGametips() {
            if (gameTipsIgv != null) {
                gameTipsIgv.setVisibility(GONE);
            }
        }
    };

    //更新item
    private void notifyItemChanged(AppBean appBean, int position) {
        int datapageNum = position / PAGESIZE + 1;
        int itemPosition = position % PAGESIZE;
        dataGroup.get(datapageNum).set(itemPosition, appBean);
        itemAdapters[datapageNum - 1].notifyItemChanged(itemPosition);
    }

    //清空缓存
    private void cleanAndCacheViews() {
        // Moves the current page views into the reuse queue and empties pagerItem; any views still
        // left in the queue from an earlier refresh are dropped first.
        mCacheViews.clear();
        mCacheViews.addAll(pagerItem);
        pagerItem.clear();
    }

    /**
     * 获取我的游戏列表
     */
    private List<AppBean> getMyGameAppBeanList() {
        List<AppBean> list;
        list = GameCacheManager.getInstance().getMyGame(GameMode.MODE_CLASSIC);
        // The find-games entry is an AppBean with only its type set; it is appended last, so it
        // takes the final slot of the last page.
        if (showFindGames) {
            AppBean findGame = new AppBean();
            findGame.appType = AppBean.APP_TYPE_FIND_GAMES;
            list.add(findGame);
        }
        return list;
    }

    /**
     * The height comes from the size of the first page: 1 to 3 entries fit one grid row and get
     * 188dp, 4 to 6 entries need two rows and get 298dp, and an empty list collapses the row to 0;
     * for example, 5 games give 298dp.
     */
    private void refreshMyGameCardHeight(List<AppBean> listAppBean) {
        if (listAppBean.size() == 0) {
            refreshMyGameViewHeight(0);
        } else {
            List<AppBean> appBeans = dataGroup.get(1);
            if (CollectionUtils.isNotEmpty(dataGroup.get(1)) && dataGroup.get(1).size() > 0 && dataGroup.get(1).size() <= 3) {
                refreshMyGameViewHeight(PxUtils.dip2px(188));
            } else if (CollectionUtils.isNotEmpty(dataGroup.get(1)) && dataGroup.get(1).size() > 3) {
                refreshMyGameViewHeight(PxUtils.dip2px(298));
            }
        }
    }

    /**
     * Resizes only when both the host view and its layout params exist.
     */
    private void refreshMyGameViewHeight(int layoutHeight) {
        if (convertView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = layoutHeight;
        convertView.setLayoutParams(layoutParams);
    }

    public void setConvertView(View convertView) {
        this.convertView = convertView;
    }

    private void updateIndicator() {
        indicator.requestLayout();
        // The selected page index is recorded in currentPosition.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
