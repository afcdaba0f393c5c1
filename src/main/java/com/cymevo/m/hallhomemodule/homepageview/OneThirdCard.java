/*
 * Builds a home-page card that shows either a single game with a download button or a plain
 * picture feed item, choosing the layout from the item's content type. setData clears the previous
 * game, decides game or feed, inflates the matching ViewStub once and hides the other, then fills
 * the views and sets the card height. It returns false whenever required data is missing or the
 * game is not in GameCacheManager, and the card should then stay hidden. After a game is bound,
 * download callbacks go through updateDownload, which refreshes the button only for the bound
 * game's package.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.homepageview.listener.DownLoadCallback;
import com.cymevo.m.hallhomemodule.util.CardEventUtils;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.basecontent.listener.CustomClickListener;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.DownloadBtnStatus;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

/**
 * 两图/1:3/放大图卡片
 * 首先判断内容是游戏还是普通feed,再分别填充对应的占位布局
 */
public class OneThirdCard extends BaseCard implements DownLoadCallback {
    /**
     * Together with onePictureCardWidth this fixes the 165:351 picture ratio. For example, if the
     * screen is 1080 px wide and dip2px(24) gives 72, the width is 1008 and the height is 1008 *
     * 165 / 351 = 473 after integer division.
     */
    private final int onePictureCardHeight = 165;  //单图高度
    private final int onePictureCardWidth = 351;  //单图宽度,固定的比例
    private final int paddingWidth = 24; // 左右的padding

    /**
     * Computed once in initView from the screen width minus the side padding, so it does not
     * follow later width changes.
     */
    private int width;

    //普通feed显示
    private View normalViewStub;
    //游戏相关显示
    private View gameViewStub;

    //游戏和普通feed共用
    private TextView titleTv;//title
    private TextView leftTitleTv;//isOneCard时显示在左侧的标题

    /**
     * Set only by setGameData and cleared by clearData; updateDownload and the icon click listener
     * read it, so it stays null for feed items.
     */
    private AppBean appBean;

    //初始状态是-1
    private int status = -1;
    private static final int STATUS_PAUSE = 101;
    private static final int STATUS_RESUME = 102;

    /**
     * Read only in initNormalViewAndData to choose the left title over the top title, so it must
     * be set before setData and has no effect on the game layout.
     */
    public boolean isOneCard = false;
    private Context mContext;

    public OneThirdCard(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public OneThirdCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public OneThirdCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initView(context);
    }

    private void initView(Context context) {
        width = (Utils.displayMetrics().widthPixels - PxUtils.dip2px(paddingWidth));
        LayoutInflater.from(context).inflate(R.layout.layout_homepage_picturecard, this, true);
    }

    /**
     * 在这步就判断是否需要显示,返回true时才显示该card
     */
    public boolean setData(HomePageCardItem homePageCardItem, Context context) {
        // A null item returns false without clearing appBean, so a later download callback can
        // still refresh the old game's views.
        if (null == homePageCardItem) {
            refreshMyGameViewHeight(0);
            return false;
        } else {
            // Dropping the previous appBean first keeps updateDownload from matching a game that
            // belonged to the card's last item.
            clearData();
        }

        this.mHomePageCardItem = homePageCardItem;

        // 1、初始化游戏布局还是feed布局
        boolean isGame = false;
        // Recommendation items, and application items flagged to use the app icon, get the game
        // layout; every other content type goes to the feed layout.
        if(this.mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_RECOMEND||(this.mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_APPLICATION && this.mHomePageCardItem.isUseAppIcon)){
            isGame = true;
        }

        // 2、view初始化,数据填充
        if (isGame) {
            if(!initGameViewstub()){
                return false;
            }
            // Only the game path sets the height here, because the feed path already chose its
            // height in initNormalViewAndData from the icon count.
            refreshMyGameViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            if(!initNormalViewstub()){
                return false;
            }
        }

        // The background is applied only after a layout has been filled successfully.
        initBg(R.drawable.bg_homepage_card_one_divider);
        return true;
    }

    /**
     * 填充普通占位
     */
    private boolean initNormalViewstub() {
        //是游戏的话隐藏游戏的占位
        if (gameViewStub != null) {
            gameViewStub.setVisibility(GONE);
        }
        /**
         * viewstub 填充一个后,findview不要释放viewstub
         */
        if (normalViewStub == null) {
            // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
            // inflated view is cached and reused on every later setData.
            ViewStub viewstub = findViewById(R.id.viewstub_normal);
            normalViewStub = viewstub.inflate();
        }
        normalViewStub.setVisibility(VISIBLE);

        // The shared view fields are pointed at this layout's children each time, so they always
        // refer to the layout that is now visible.
        contentIgv = normalViewStub.findViewById(R.id.igv_content);
        titleTv = normalViewStub.findViewById(R.id.tv_title);
        leftTitleTv = normalViewStub.findViewById(R.id.tv_left_title);

        if(!initNormalViewAndData()){
            return false;
        }
        return true;
    }

    /**
     * 填充游戏占位
     */
    private boolean initGameViewstub() {
        //隐藏普通feed的占位
        if (normalViewStub != null) {
            normalViewStub.setVisibility(GONE);
        }

        /**
         * viewstub 填充一个后,findview不要释放viewstub
         */
        if (gameViewStub == null) {
            ViewStub viewstub = findViewById(R.id.viewstub_game);
            gameViewStub = viewstub.inflate();
        }
        gameViewStub.setVisibility(VISIBLE);

        //卡片内容和题目
        contentIgv = gameViewStub.findViewById(R.id.igv_content);
        titleTv = gameViewStub.findViewById(R.id.tv_title);
        leftTitleTv = gameViewStub.findViewById(R.id.tv_left_title);
        //其他游戏相关的view
        gameOneIconIgv = gameViewStub.findViewById(R.id.igv_gameicon_one);
        gameOneNameTv = gameViewStub.findViewById(R.id.igv_gamename_one);
        playOneBtn = gameViewStub.findViewById(R.id.btn_play_one);
        installOneBtn = gameViewStub.findViewById(R.id.btn_install_one);
        downloadOneBtn = gameViewStub.findViewById(R.id.btn_download_one);
        gameOnePb = gameViewStub.findViewById(R.id.pb_gameone_progress);
        gameOneDownloadTv = gameViewStub.findViewById(R.id.tv_gameone_download);
        updateOneBtn = gameViewStub.findViewById(R.id.btn_update_one);

        // The defaults must be set before setGameData, whose updateDownload call then works out
        // the real button state from the download task.
        initGameView();

        if(!setGameData()){
            return false;
        }
        return true;
    }


    private void clearData() {
        appBean = null;
        mAnimatable = null;
    }

    private boolean initNormalViewAndData() {
        // A type 1 feed item is hidden when its app list is empty or its first app is not in the
        // game cache.
        if (mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_APPLICATION &&
                (mHomePageCardItem.appList == null || mHomePageCardItem.appList.size() == 0 ||
                GameCacheManager.getInstance().getAppCache(mHomePageCardItem.appList.get(0).packageName,
                        false, false, false) == null)) {
            refreshMyGameViewHeight(0);
            return false;
        }

        // One picture uses the fixed ratio height from width; any other count lets the layout
        // measure itself.
        if (mHomePageCardItem.iconCount == 1) {
            //一张图片,特殊处理,直接使用图片高度
            refreshMyGameViewHeight(width * onePictureCardHeight / onePictureCardWidth);
        } else {
            refreshMyGameViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        //加载唯一图片
        contentIgv.setVisibility(VISIBLE);

        // Only one of the two title views is filled; the other keeps whatever visibility the
        // layout or an earlier bind left it with.
        if(isOneCard){
            leftTitleTv.setVisibility(VISIBLE);
            leftTitleTv.setText(mHomePageCardItem.cardDisplayInfo);
        }else{
            titleTv.setVisibility(VISIBLE);
            titleTv.setText(mHomePageCardItem.cardDisplayInfo);
        }


        contentIgv.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The click hands the whole card item to the hall API; the false argument is the
                // same flag ThreeGameCard sets to true for its "more" link.
                ApiManager.getHallApi().dealWithHomePageClick(mHomePageCardItem, false, mContext);

                //自定义点
                CardEventUtils.onCardClickEvent(cardId, position, fromStr);
            }
        });
        return true;
    }

    //游戏相关
    private boolean setGameData() {
        // Recommendation items need at least one recommended app, because only the first one is
        // shown.
        if (mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_RECOMEND && (mHomePageCardItem.recomendAppList == null || mHomePageCardItem.recomendAppList.size() == 0)) {
            refreshMyGameViewHeight(0);
            return false;
        }

        // Application items need at least one app, and the first one is used.
        if (mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_APPLICATION && (mHomePageCardItem.appList == null || mHomePageCardItem.appList.size() == 0)) {
            refreshMyGameViewHeight(0);
            return false;
        }

        // Only the first app's package is looked up; a miss in the cache hides the card, like the
        // empty-list cases.
        appBean = GameCacheManager.getInstance().getAppCache((
                        mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_RECOMEND ? mHomePageCardItem.recomendAppList.get(0).packageName
                                : mHomePageCardItem.appList.get(0).packageName),
                false, false, false);

        if (appBean == null) {
            refreshMyGameViewHeight(0);
            return false;
        }

        // The listener reads the appBean field when the click happens, so it uses whichever game
        // the card holds at that moment.
        gameOneIconIgv.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View v) {
                //进入游戏详情
                ApiManager.getHallApi().dealWithGameIconClick(appBean, mContext);
                //自定义点
                CardEventUtils.onCardGameIconClickEvent(cardId, position, appBean == null ? "" : appBean.gameAbbreviation, fromStr);
            }
        });


        gameOneNameTv.setText(appBean.gameName);
        HallFrescoImageLoader.loadImage(gameOneIconIgv,
                appBean.getClassicInfo() == null ? "" : appBean.getClassicInfo().appIcon);
        // Passing the bound package name always matches the check in updateDownload, so this draws
        // the initial button state.
        updateDownload(appBean.gamePackageName, true);
        return true;
    }


    /**
     * Resets a reused game layout: name and icon are shown, only the download button is visible,
     * and the progress and text are hidden until the download state is applied.
     */
    private void initGameView() {
        this.gameOneIconIgv.setVisibility(VISIBLE);

        gameOneDownloadTv.setVisibility(View.INVISIBLE);
        gameOneNameTv.setVisibility(VISIBLE);
        gameOnePb.setVisibility(View.INVISIBLE);
        installOneBtn.setVisibility(View.INVISIBLE);
        playOneBtn.setVisibility(View.INVISIBLE);
        downloadOneBtn.setVisibility(View.VISIBLE);
        updateOneBtn.setVisibility(View.INVISIBLE);

        //游戏布局不显示标题
        titleTv.setVisibility(View.INVISIBLE);
        leftTitleTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void updateDownload(String gamePackageName, boolean taskChange) {
        // Callbacks for other packages, or for a card with no game bound, are ignored.
        if (appBean != null) {
            if (appBean.gamePackageName.equals(gamePackageName)) { //更新对应的
                DownloadTask downLoadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);  //根据包名标识获取下载
                // The button status is derived from the cached AppBean together with the current
                // download task for its package, which may be absent.
                DownloadBtnStatus downloadBtnStatus = GameUtils.getBtnStatus(appBean, downLoadTask, true);
                setListener(appBean, downLoadTask, 0);
                updateDownloadLayout(appBean, downLoadTask, downloadBtnStatus, 0);
            }
        }
    }
}
