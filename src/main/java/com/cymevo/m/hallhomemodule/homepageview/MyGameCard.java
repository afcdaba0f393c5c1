/*
 * Shows the home page's "my games" card: a three-column grid of the player's classic-mode games
 * from the game cache, optionally followed by a find-games placeholder entry. A toggle switches
 * between a collapsed view of the first three entries and the full list. setData fills the list
 * once, applies the current collapsed or expanded state, and sets the card background from a
 * picture URL, reusing a copy under the app's files directory or downloading it first. The toggle
 * and download callbacks reload the list and go through setDataAndExpand, which sets the state
 * before handing the list to the adapter. The card's row height is set on an outer view given
 * through setConvertView, and drops to zero when the list is empty.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldaro.file.FileDownloader;
import com.beldaro.file.FileListener;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.homepageview.listener.DownLoadCallback;
import com.cymevo.m.hallhomemodule.homepageview.listener.MyGameModeChangeListener;
import com.cymevo.m.hallhomemodule.ui.adapter.MyGameAdapter;
import com.cymevo.m.hallhomemodule.util.NinaPatchUtils;
import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.cymevo.m.widgets.recyclerview.layoutmanager.CtGridLayoutManager;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.basecontent.listener.CustomClickListener;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: 我的游戏<p>
 */
public class MyGameCard extends RelativeLayout implements DownLoadCallback, MyGameModeChangeListener {

    private Context context;
    private MyGameAdapter myGameAdapter;
    private View myGameView;
    private CtSimpleDraweView gameTipsIgv;

    private TextView spreadTextView;
    private CustomRecyclerView myGameRv;
    private FrameLayout spreadFrameLayout;
    /**
     * Size of the list from the most recent getMyGameAppBeanList call, placeholder included;
     * retractMyGame compares it with DEFAULT_GAME_COUNT, so it must be refreshed before each
     * retract.
     */
    private int realSize;
    /**
     * Outer view whose height is changed to show or hide the card; until setConvertView is called,
     * height changes are skipped.
     */
    private View convertView;

    //每行显示个数
    private final int DEFAULT_ROW_COUNT = 3;
    //当前状态
    private final int STATUS_DEFAULT = 1;
    private final int STATUS_ALL = 2;
    //默认显示游戏数
    private final int DEFAULT_GAME_COUNT = 3;

    /**
     * List currently shown, either trimmed to the first DEFAULT_GAME_COUNT entries or the full
     * list, depending on currentStatus.
     */
    private List<AppBean> myGameAppList;

    public MyGameCard(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public MyGameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public MyGameCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    private static final String FILE_PATH = "tcyPicture";
    private String bgPath;
    /**
     * Maps each background URL to the file name it was stored under; written only by
     * loadLocalBgPicture.
     */
    public Map<String, String> bgMap = new HashMap<>();
    private boolean showFindGames;

    /**
     * The game list is loaded only on the first call, while myGameAppList is still null; later
     * calls reuse it and rely on updateDownload and the toggle to reload it. The background and
     * the height are updated on every call.
     */
    public void setData(HomePageCardItem homePageCardItem, Context context) {
        if (homePageCardItem == null) {
            return;
        }
        // Must be set before getMyGameAppBeanList runs, since that method reads it to decide
        // whether to add the placeholder.
        showFindGames = homePageCardItem.canFindGame;
        if (myGameAppList == null) {
            myGameAppList = getMyGameAppBeanList();
            if (myGameAppList.size() > DEFAULT_GAME_COUNT) {
                myGameAppList = myGameAppList.subList(0, DEFAULT_GAME_COUNT);
            }
            myGameAdapter.setDatas(myGameAppList);
        }

        showGameTips(myGameAppList);

        // Keeps the existing collapsed or expanded state across repeated setData calls instead of
        // always collapsing.
        if (currentStatus == STATUS_DEFAULT) {
            retractMyGame(myGameAppList);
        } else {
            spreadMyGame(myGameAppList);
        }
        //背景图
        if (!TextUtils.isEmpty(homePageCardItem.backPictureUrl)) {
            try {
                // The file name is the last path segment of the URL, so two URLs ending in the
                // same name share one cached file.
                String[] split = homePageCardItem.backPictureUrl.split("/");
                // Stored in a field because the download callback and loadLocalBgPicture read it
                // later to build the same path.
                bgPath = split[split.length - 1];
                File filePath = new File(context.getFilesDir() + File.separator + FILE_PATH + File.separator + bgPath);
                if (filePath.exists()) {
                    // 存在，直接读取
                    loadLocalBgPicture(homePageCardItem);
                } else {
                    // 下载
                    downloadBgPicture(homePageCardItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            myGameView.setBackgroundResource(R.drawable.bg_mygamecard);
        }
        // Must run after the list is known: an empty list sets the outer view's height to 0.
        refreshMyGameCardHeight(myGameAppList);
    }

    /**
     * The tip is skipped when the only entry is the find-games placeholder. Otherwise the hall API
     * flag ensures it is shown once: it is shown and the flag set in the same pass.
     */
    private void showGameTips(List<AppBean> list) {
        if (list != null && list.size() == 1 && showFindGames) {
            return;
        }
        boolean haveShowTipsMygamecard = ApiManager.getHallApi().getHaveShowTipsMygamecard();
        if (haveShowTipsMygamecard) {
            return;
        }
        gameTipsIgv.setVisibility(VISIBLE);
        ApiManager.getHallApi().setHaveShowTipsMygamecard();
        gameTipsIgv.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View v) {
            }
        });
    }

    /**
     * Downloads into the same directory and file name that setData checks, so the next setData
     * finds the file and skips the download.
     */
    private void downloadBgPicture(final HomePageCardItem homePageCardItem) {
        new FileDownloader().downloadFile(homePageCardItem.backPictureUrl, context.getFilesDir() + File.separator + FILE_PATH, bgPath, new FileListener() {
            @Override
            public void onProgress(int progress, int totalSize) {

            }

            @Override
            public void onSucceed(String fileUrl) {
                // Loads from disk, not from the URL, so a successful download and an existing file
                // follow the same path.
                loadLocalBgPicture(homePageCardItem);
            }

            @Override
            public void onFailed(String fileUrl) {
                myGameView.setBackgroundResource(R.drawable.bg_mygamecard);
            }
        });

    }

    /**
     * Reads the cached file, rounds its corners by 6dp, and converts it to a nine-patch drawable
     * through NinaPatchUtils. The final background change is posted to the main thread, so this
     * method can also be called from the download callback.
     */
    private void loadLocalBgPicture(HomePageCardItem homePageCardItem) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(context.getFilesDir()
                    + File.separator + FILE_PATH + File.separator + bgPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Recorded even when opening the file failed, because this line sits outside the first try
        // block.
        bgMap.put(homePageCardItem.backPictureUrl, bgPath);
        try {
            // 加载图片
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            roundedDrawable.setCornerRadius(PxUtils.dip2px(6));
            roundedDrawable.setAntiAlias(true);
            // A null result from the nine-patch conversion falls back to the default card
            // background in the posted runnable.
            final Drawable drawable = NinaPatchUtils.getNinePatchDrawable(roundedDrawable.getBitmap(), context);
            ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (drawable == null) {
                        myGameView.setBackgroundResource(R.drawable.bg_mygamecard);
                    } else {
                        myGameView.setBackgroundDrawable(drawable);
                    }
                }
            });
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDownload(String packageName, boolean isSkip) {
        if (isSkip) {
            myGameAdapter.updateItem(packageName);
        } else {
            myGameAppList = getMyGameAppBeanList();
            if (STATUS_DEFAULT == currentStatus) {
                setDataAndExpand(false);
            } else if (STATUS_ALL == currentStatus) {
                if (myGameAppList.size() <=DEFAULT_GAME_COUNT) {
                    setDataAndExpand(false);
                } else {
                    setDataAndExpand(true);
                }
            } else {
                Log.w(MyGameCard.class.getName(), "updateDownload current status is invalid!!!");
            }
            // Reapplied because the reload may have emptied or refilled the list.
            refreshMyGameCardHeight(myGameAppList);
        }
    }


    //无内容提示
    private TextView hintTextView;

    private int currentStatus = STATUS_DEFAULT;

    /**
     * Handles the manage link, which opens the my-games screen and needs context to be an
     * Activity, and the expand/collapse area. Each toggle reloads the full list first, so
     * expanding shows every entry and collapsing trims using a fresh realSize.
     */
    private CustomClickListener customClickListener = new CustomClickListener() {

        @Override
        protected void onViewClick(View view) {
            int id = view.getId();
            if (id == R.id.management_tv) {
                ApiManager.getHallApi().showMyGameActivity((Activity)context);
                EventUtil.onEvent("homepage_mygame_manage_click");
            } else if (id == R.id.click_fl) {
                if (currentStatus == STATUS_ALL) {
                    myGameAppList = getMyGameAppBeanList();
                    setDataAndExpand(false);
                    EventUtil.onEvent("homepage_mygame_up_click");
                } else if (currentStatus == STATUS_DEFAULT) {
                    myGameAppList = getMyGameAppBeanList();
                    setDataAndExpand(true);
                    EventUtil.onEvent("homepage_mygame_down_click");
                } else {
                    Log.w(MyGameCard.class.getName(), "current status is invalid!!!");
                }
            }
        }
    };

    /**
     * Called from every constructor. It inflates the layout into this view, wires the click
     * listeners, and sets up a grid of DEFAULT_ROW_COUNT columns. The adapter is built with the
     * context cast to Activity, so the card must be created with an Activity context.
     */
    private void initView(Context mContext) {

        myGameView = LayoutInflater.from(mContext).inflate(R.layout.layout_homepage_mygamecard, this, true);
        myGameView.findViewById(R.id.management_tv).setOnClickListener(customClickListener);
        myGameView.setOnClickListener(customClickListener);

        myGameView.setBackgroundResource(R.drawable.bg_mygamecard);

        spreadFrameLayout = (FrameLayout) myGameView.findViewById(R.id.click_fl);
        spreadFrameLayout.setOnClickListener(customClickListener);

        spreadTextView = (TextView) myGameView.findViewById(R.id.click_tv);
        gameTipsIgv = (CtSimpleDraweView) myGameView.findViewById(R.id.igv_mygamecard_tips);
        myGameRv = (CustomRecyclerView) myGameView.findViewById(R.id.mygame_rv);
        myGameRv.setLayoutManager(new CtGridLayoutManager(context, DEFAULT_ROW_COUNT));
        myGameAdapter = new MyGameAdapter((Activity) context);
        myGameAdapter.setOnModeChangedListener(onModeChangedListener);
        myGameRv.setAdapter(myGameAdapter);
        //关闭item变化动画
        myGameRv.getItemAnimator().setChangeDuration(0);

        hintTextView = (TextView) myGameView.findViewById(R.id.hint_tv);
    }

    /**
     * Sets the collapsed state. Example: three games plus the placeholder give realSize 4 > 3, so
     * the list is cut to the first three and the expand text is shown. Two games plus the
     * placeholder give realSize 3, so the text is hidden.
     */
    private void retractMyGame(List<AppBean> appBeanList) {
        //收起展示
        currentStatus = STATUS_DEFAULT;
        if (realSize > DEFAULT_GAME_COUNT) {
            myGameAppList = appBeanList.subList(0, DEFAULT_GAME_COUNT);
            spreadTextView.setVisibility(VISIBLE);
        } else {
            spreadTextView.setVisibility(GONE);
        }

        // A size of 1 with showFindGames means the only entry is the placeholder, so the no-games
        // hint is shown.
        if (showFindGames && appBeanList.size() == 1) {
            //没有其他游戏时，显示提示语句
            hintTextView.setVisibility(VISIBLE);
        } else {
            hintTextView.setVisibility(GONE);
        }
        spreadTextView.setText(context.getResources().getString(R.string.click_to_spread));
        setDrawableLeft(R.drawable.icon_click_to_spread);
    }

    /**
     * Only changes the state, text and icon; the list is left untrimmed, so the caller's full list
     * is what the adapter shows.
     */
    private void spreadMyGame(List<AppBean> appBeanList) {
        //展开
        currentStatus = STATUS_ALL;
        spreadTextView.setText(context.getResources().getString(R.string.click_to_retract));
        setDrawableLeft(R.drawable.icon_click_to_retract);
    }


    /**
     * 刷新我的游戏高度
     *
     * @param appBeanList
     */
    private void refreshMyGameCardHeight(List<AppBean> appBeanList) {
        // Zero entries collapse the outer row to height 0; anything else restores wrap-content.
        if (appBeanList.size() == 0) {//如果0个隐藏我的游戏
            refreshMyGameViewHeight(0);
        } else {
            refreshMyGameViewHeight(LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * 更改我的游戏的高度
     *
     * @param height
     */
    private void refreshMyGameViewHeight(int height) {
        if (convertView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = height;
        convertView.setLayoutParams(layoutParams);
    }

    /**
     * Gets classic-mode games from the cache and, when showFindGames is set, appends an empty
     * AppBean marked as the find-games type; realSize counts that entry.
     */
    private List<AppBean> getMyGameAppBeanList() {
        List<AppBean> myGame = GameCacheManager.getInstance().getMyGame(GameMode.MODE_CLASSIC);
        if (showFindGames) {
            AppBean appBean = new AppBean();
            appBean.appType = AppBean.APP_TYPE_FIND_GAMES;
            myGame.add(appBean);
        }
        realSize = myGame.size();
        return myGame;
    }

    private void setDrawableLeft(int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // Bounds are set explicitly because setCompoundDrawables draws with the drawable's
        // existing bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        spreadTextView.setCompoundDrawables(drawable, null, null, null);
    }

    private MyGameAdapter.OnModeChangedListener onModeChangedListener = new MyGameAdapter.OnModeChangedListener() {
        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void hideGametips() {
            if (gameTipsIgv != null) {
                gameTipsIgv.setVisibility(GONE);
            }
        }
    };

    @Override
    public void changeMyGameMode() {
        //直接改变游戏模式
        if (myGameAdapter != null) {
            myGameAdapter.setOperateMode(1);
        }
    }

    @Override
    public void hideGameTips() {
        if (gameTipsIgv != null) {
            gameTipsIgv.setVisibility(GONE);
        }
    }

    /**
     * Order matters: retractMyGame may replace myGameAppList with a trimmed sublist, so the
     * adapter must receive the list only afterwards.
     */
    private void setDataAndExpand(boolean isSpread) {
        if (isSpread) {
            spreadMyGame(myGameAppList);
        } else {
            retractMyGame(myGameAppList);
        }
        myGameAdapter.setDatas(myGameAppList);
    }

    /**
     * Must be set before height changes take effect; refreshMyGameViewHeight does nothing while
     * this is null.
     */
    public void setConvertView(View convertView) {
        this.convertView = convertView;
    }
}
