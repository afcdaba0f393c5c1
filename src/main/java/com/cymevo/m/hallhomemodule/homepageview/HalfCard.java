/*
 * Binds one home-page card item to a half-width card in one of two layouts, each inflated lazily
 * from its own ViewStub. The game layout shows a single game with icon, name and download
 * controls, and is used for recommend items and for application items with isUseAppIcon. The
 * normal layout shows a title and a clickable background image. setData clears the bean, shows one
 * layout and hides the other, and fills it; only on success does it apply the background and the
 * "more" listener. It returns false when the item is null or the card was collapsed to height 0.
 * The appBean field is shared with updateDownload, which redraws the slot-0 controls when a
 * download event names its package.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.homepageview.listener.DownLoadCallback;
import com.cymevo.m.hallhomemodule.util.CardEventUtils;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.basecontent.listener.CustomClickListener;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.DownloadBtnStatus;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

/**
 * 半排卡片
 */
public class HalfCard extends BaseCard implements DownLoadCallback {

    /**
     * Not read or written anywhere in this class.
     */
    private int selectedIndex = -1;
    private TextView titleTv;
    /**
     * These hold the views inflated from the stubs, not the stubs themselves. Each is inflated at
     * most once and then only shown or hidden.
     */
    private View normalViewstub;//普通页面的viewstub
    private View gameViewstub;//游戏页面的viewstub
    private TextView moreTv;
    /**
     * The single game shown by the game layout. It stays null in the normal layout, so download
     * callbacks are ignored there.
     */
    private AppBean appBean;
    private Context mContext;

    public HalfCard(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public HalfCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    public HalfCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    /**
     * Returns true only when the card was filled and left visible. A null item collapses the card
     * and returns false.
     */
    public boolean setData(HomePageCardItem homePageCardItem, Context context) {
        if (homePageCardItem == null) {
            refreshMyGameViewHeight(0);
            return false;
        }

        // Clears the previous game first, so that a failed bind cannot leave updateDownload
        // redrawing an old game.
        clearData();

        mHomePageCardItem = homePageCardItem;
        if(homePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_RECOMEND || (homePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_APPLICATION && homePageCardItem.isUseAppIcon)){

            if(!initGameViewstub()){
                return false;
            }

            // Only the game branch resets the height here, after setGameData has succeeded; the
            // normal branch sets its own height inside setNormalData.
            refreshMyGameViewHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);

        }else{
           if(!initNormalViewstub()) {
               return false;
           }
        }

        // The background and the "more" listener are applied only after a successful fill, because
        // moreTv is assigned inside whichever init method ran.
        initBg(R.drawable.bg_homepage_card_one);
        initListener();
        return true;
    }

    private boolean initNormalViewstub() {
        if(gameViewstub!=null){
            gameViewstub.setVisibility(View.GONE);
        }
        if(normalViewstub == null){
            // A ViewStub can be inflated only once and is then removed from the hierarchy, so the
            // inflated view is cached and the id lookup runs only on first use.
            normalViewstub = ((ViewStub)findViewById(R.id.viewstub_normal)).inflate();
        }
        normalViewstub.setVisibility(View.VISIBLE);
        // The two layouts use the same ids, so the shared fields are rebound on every call to
        // point at the layout now visible.
        titleTv = (TextView) normalViewstub.findViewById(R.id.tv_title);
        moreTv = (TextView) normalViewstub.findViewById(R.id.tv_more);
        contentIgv = (CtSimpleDraweView) normalViewstub.findViewById(R.id.igv_bg);
        initNormalView();
        return setNormalData(mContext);
    }

    private boolean initGameViewstub() {
        if(normalViewstub!=null){
            normalViewstub.setVisibility(View.GONE);
        }
        if(gameViewstub == null){
            gameViewstub = ((ViewStub)findViewById(R.id.viewstub_game)).inflate();
        }
        gameViewstub.setVisibility(View.VISIBLE);
        titleTv = (TextView) gameViewstub.findViewById(R.id.tv_title);
        gameOneIconIgv = (CtSimpleDraweView) gameViewstub.findViewById(R.id.igv_gameicon);
        moreTv = (TextView) gameViewstub.findViewById(R.id.tv_more);
        gameOneNameTv = (TextView) gameViewstub.findViewById(R.id.tv_gamename);
        downloadOneBtn = (Button) gameViewstub.findViewById(R.id.btn_downLoad);
        playOneBtn = (Button) gameViewstub.findViewById(R.id.btn_play);
        installOneBtn = (Button) gameViewstub.findViewById(R.id.btn_install);
        updateOneBtn = (Button) gameViewstub.findViewById(R.id.btn_update);
        contentIgv = (CtSimpleDraweView) gameViewstub.findViewById(R.id.igv_bg);
        gameOnePb = (ProgressBar) gameViewstub.findViewById(R.id.pb_gameone_progress);
        gameOneDownloadTv = (TextView) gameViewstub.findViewById(R.id.tv_gameone_download);
        initGameView();
        return setGameData(mContext);
    }

    private void clearData() {
        appBean = null;
   }

    private void initListener() {
        moreTv.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View v) {
                ApiManager.getHallApi().dealWithHomePageClick(mHomePageCardItem, true, mContext);
                CardEventUtils.onCardMoreClickEvent(cardId, position, fromStr);
            }
        });
    }

    /**
     * Only the application type is checked here. Any other content type in the normal layout
     * always stays visible.
     */
    private boolean setNormalData(final Context context) {
        // For type 1 a configured game not found locally hides the card. An empty or missing
        // appList also hides it, so appList.get(0) is read only from a non-empty list.
        if (mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_APPLICATION&&(mHomePageCardItem.appList == null || mHomePageCardItem.appList.size() == 0 || GameCacheManager.getInstance().getAppCache(mHomePageCardItem.appList.get(0).packageName,false, false, false)==null)) {
            //有配置游戏，而本地没获取到，不显示
            refreshMyGameViewHeight(0);
            return false;
        }else{
            refreshMyGameViewHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        titleTv.setText(mHomePageCardItem.cardDisplayInfo);
        contentIgv.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The click passes false to dealWithHomePageClick, while the "more" click passes
                // true.
                ApiManager.getHallApi().dealWithHomePageClick(mHomePageCardItem, false, context);
                CardEventUtils.onCardClickEvent(cardId, position, fromStr);
            }
        });
        return true;
    }

    private boolean setGameData(final Context context) {
        titleTv.setText(mHomePageCardItem.cardDisplayInfo);
        // The checks cover the list matching the content type, so the get(0) read below is made
        // only from a non-empty list. For example, a recommend item with an empty recomendAppList
        // collapses and returns false.
        if(mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_RECOMEND && (mHomePageCardItem.recomendAppList == null || mHomePageCardItem.recomendAppList.size() == 0)){
            //没有推荐游戏
            refreshMyGameViewHeight(0);
            return false;
        }

        if(mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_APPLICATION && (mHomePageCardItem.appList == null || mHomePageCardItem.appList.size() == 0)){
            //没有手动配置游戏
            refreshMyGameViewHeight(0);
            return false;
        }

        // Only the first game of the chosen list is shown; any further entries are ignored.
        appBean = mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_RECOMEND ? GameCacheManager.getInstance().getAppCache(mHomePageCardItem.recomendAppList.get(0).packageName, false, false, false) :  GameCacheManager.getInstance().getAppCache(mHomePageCardItem.appList.get(0).packageName, false, false, false);

        if(appBean == null){
            refreshMyGameViewHeight(0);
            return false;
        }

        // An empty URL is passed when the bean has no classic info.
        HallFrescoImageLoader.displaySmallAvatar(gameOneIconIgv,appBean.getClassicInfo()==null?"":appBean.getClassicInfo().appIcon);

        gameOneNameTv.setText(appBean.gameName);
        gameOneIconIgv.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View v) {
                ApiManager.getHallApi().dealWithGameIconClick(appBean, context);
                CardEventUtils.onCardGameIconClickEvent(cardId, position, appBean.gameAbbreviation, fromStr);
            }
        });
        // Draws the current download state at bind time through the same path that download
        // callbacks use.
        updateDownload(appBean.gamePackageName,true);
        return true;
    }

    /**
     * Shows the "more" link only when the item has more content. The background image is made
     * visible each time.
     */
    private void initNormalView() {

        if (mHomePageCardItem.hasMore) {
            moreTv.setVisibility(View.VISIBLE);
        } else {
            moreTv.setVisibility(View.GONE);
        }

        contentIgv.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the game layout before binding: icon and name visible, and every action button and
     * the progress bar invisible until updateDownloadLayout picks one.
     */
    private void initGameView() {

        gameOneIconIgv.setVisibility(View.VISIBLE);
        if (mHomePageCardItem.hasMore) {
            moreTv.setVisibility(View.VISIBLE);
        } else {
            moreTv.setVisibility(View.GONE);
        }
        gameOneNameTv.setVisibility(View.VISIBLE);
        downloadOneBtn.setVisibility(View.VISIBLE);
        playOneBtn.setVisibility(View.INVISIBLE);
        installOneBtn.setVisibility(View.INVISIBLE);
        updateOneBtn.setVisibility(View.INVISIBLE);
        downloadOneBtn.setVisibility(View.INVISIBLE);
        gameOnePb.setVisibility(View.INVISIBLE);
        contentIgv.setVisibility(View.VISIBLE);
    }

    private void initView(Context context) {
        // Only the container layout holding both ViewStubs is inflated here; the stubs are
        // expanded later by setData.
        LayoutInflater.from(context).inflate(R.layout.layout_homepage_onegamecard, this, true);
        setBackgroundResource(R.drawable.bg_homepage_card_one);
    }

    @Override
    public void updateDownload(String packageName, boolean isUpdateProgress) {
       // The card has a single game, so a match always redraws slot 0.
       if(appBean != null && appBean.gamePackageName.equals(packageName)){
           DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
           DownloadBtnStatus btnStatus = GameUtils.getBtnStatus(appBean, downloadTask, true);
           setListener(appBean,downloadTask,0);
           updateDownloadLayout(appBean,downloadTask,btnStatus,0);
       }
    }

}
