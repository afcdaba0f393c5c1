/*
 * Binds one home-page card item to a card that shows four games, each with an icon, a name and
 * download, install, play or update controls. setData chooses the background, then looks up four
 * AppBeans in the game cache by the package names in recomendAppList (recommend type) or appList
 * (otherwise). It collapses the card to height 0 if any of the four is missing, and otherwise
 * fills slots 0 to 3. The four AppBean fields are the state that links setData to later download
 * callbacks. updateDownload matches a package name against them and redraws that slot's controls
 * through BaseCard's setListener and updateDownloadLayout.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.basecontent.listener.CustomClickListener;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.DownloadBtnStatus;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.List;

/**
 * 四个游戏封面的卡片
 */
public class FourGameCard extends BaseCard implements DownLoadCallback {

    /**
     * Fewer entries than this in the chosen list stops setData before any lookup. With five
     * entries, only indexes 0 to 3 are used.
     */
    private static final int GAME_SIZE = 4;
    private Context mContext;
    /**
     * Slot beans: oneAppbean is position 0, twoAppbean 1, threeAppbean 2 and fourAppbean 3. They
     * stay null until setData has resolved all four from the cache.
     */
    AppBean fourAppbean;
    AppBean oneAppbean;
    AppBean threeAppbean;
    AppBean twoAppbean;

    /**
     * Each constructor keeps the context for the click handlers and inflates the layout right
     * away, so the slot views exist before setData is called.
     */
    public FourGameCard(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public FourGameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    public FourGameCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated views become children of this card and the
        // findViewById calls below can find them. The view fields set here are inherited from
        // BaseCard. Their One to Four suffixes line up with positions 0 to 3.
        LayoutInflater.from(context).inflate(R.layout.layout_homepage_fourgamecard, this, true);
        contentIgv = (CtSimpleDraweView) findViewById(R.id.igv_content);
        gameOneIconIgv = (CtSimpleDraweView) findViewById(R.id.igv_gameicon_one);
        gameTwoIconIgv = (CtSimpleDraweView) findViewById(R.id.igv_gameicon_two);
        gameThreeIconIgv = (CtSimpleDraweView) findViewById(R.id.igv_gameicon_three);
        gameFourIconIgv = (CtSimpleDraweView) findViewById(R.id.igv_gameicon_four);
        gameOneNameTv = (TextView) findViewById(R.id.igv_gamename_one);
        gameTwoNameTv = (TextView) findViewById(R.id.igv_gamename_two);
        gameThreeNameTv = (TextView) findViewById(R.id.igv_gamename_three);
        gameFourNameTv = (TextView) findViewById(R.id.igv_gamename_four);
        playOneBtn = (Button) findViewById(R.id.btn_play_one);
        playTwoBtn = (Button) findViewById(R.id.btn_play_two);
        playThreeBtn = (Button) findViewById(R.id.btn_play_three);
        playFourBtn = (Button) findViewById(R.id.btn_play_four);
        installOneBtn = (Button) findViewById(R.id.btn_install_one);
        installTwoBtn = (Button) findViewById(R.id.btn_install_two);
        installThreeBtn = (Button) findViewById(R.id.btn_install_three);
        installFourBtn = (Button) findViewById(R.id.btn_install_four);
        downloadOneBtn = (Button) findViewById(R.id.btn_download_one);
        downloadTwoBtn = (Button) findViewById(R.id.btn_download_two);
        downloadThreeBtn = (Button) findViewById(R.id.btn_download_three);
        downloadFourBtn = (Button) findViewById(R.id.btn_download_four);
        updateOneBtn = (Button) findViewById(R.id.btn_update_one);
        updateTwoBtn = (Button) findViewById(R.id.btn_update_two);
        updateThreeBtn = (Button) findViewById(R.id.btn_update_three);
        updateFourBtn = (Button) findViewById(R.id.btn_update_four);
        gameOnePb = (ProgressBar) findViewById(R.id.pb_gameone_progress);
        gameTwoPb = (ProgressBar) findViewById(R.id.pb_gametwo_progress);
        gameThreePb = (ProgressBar) findViewById(R.id.pb_gamethree_progress);
        gameFourPb = (ProgressBar) findViewById(R.id.pb_gamefour_progress);
        gameOneDownloadTv = (TextView) findViewById(R.id.tv_gameone_download);
        gameTwoDownloadTv = (TextView) findViewById(R.id.tv_gametwo_download);
        gameThreeDownloadTv = (TextView) findViewById(R.id.tv_gamethree_download);
        gameFourDownloadTv = (TextView) findViewById(R.id.tv_gamefour_download);
    }

    public void setData(HomePageCardItem pageCardItem, Context context){
        if(pageCardItem == null ){
            return;
        }

        // The slot beans are cleared before anything else, so an early return leaves no bean from
        // a previous item for updateDownload to match.
        clearData();

        mHomePageCardItem = pageCardItem;
        // Content type 5 takes its background from the first image of the first nested advert; it
        // is skipped when either the outer or the inner list is empty.
        if(mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_ADVERTMENT){
            if(mHomePageCardItem.advertList!=null&& !CollectionUtils.isEmpty(mHomePageCardItem.advertList.advertList)
                    && !CollectionUtils.isEmpty(mHomePageCardItem.advertList.advertList.get(0).advertList)){
                loadBgUrl(contentIgv,mHomePageCardItem.advertList.advertList.get(0).advertList.get(0).imgUrl);
            }
        }else{
            loadBgUrl(contentIgv, mHomePageCardItem.backPictureUrl);
        }
        // Both lists are read up front, but only one is used, chosen by contentType below.
        List<HomePageCardItem.RecomendApp> recomendAppList = mHomePageCardItem.recomendAppList;
        List<HomePageCardItem.App> appList = mHomePageCardItem.appList;
        if(pageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_RECOMEND){
            if(recomendAppList==null||recomendAppList.size()<GAME_SIZE){
                return;
            }
            // The recommend branch uses the one-argument cache lookup, while the other branch
            // passes three false flags.
            oneAppbean =  GameCacheManager.getInstance().getAppCache(recomendAppList.get(0).packageName);
            twoAppbean =  GameCacheManager.getInstance().getAppCache(recomendAppList.get(1).packageName);
            threeAppbean =  GameCacheManager.getInstance().getAppCache(recomendAppList.get(2).packageName);
            fourAppbean =  GameCacheManager.getInstance().getAppCache(recomendAppList.get(3).packageName);
        }else{
            if(appList==null||appList.size()<GAME_SIZE){
                return;
            }

            oneAppbean =  GameCacheManager.getInstance().getAppCache(appList.get(0).packageName,false,false,false);
            twoAppbean =  GameCacheManager.getInstance().getAppCache(appList.get(1).packageName,false,false,false);
            threeAppbean =  GameCacheManager.getInstance().getAppCache(appList.get(2).packageName,false,false,false);
            fourAppbean =  GameCacheManager.getInstance().getAppCache(appList.get(3).packageName,false,false,false);
        }

        // All four games must be resolvable or the card is collapsed to height 0. For example,
        // with three cached games and one missing, nothing is drawn. Otherwise the height is reset
        // to WRAP_CONTENT, which undoes an earlier collapse when the card view is reused.
        if(oneAppbean == null || twoAppbean == null || threeAppbean == null || fourAppbean == null){
            refreshMyGameViewHeight(0);
            return;
        }else{
            refreshMyGameViewHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        initFourItem(oneAppbean,0);
        initFourItem(twoAppbean,1);
        initFourItem(threeAppbean,2);
        initFourItem(fourAppbean,3);

    }

    /**
     * Fills one slot. position (0 to 3) selects that slot's views through BaseCard's getters, and
     * a null bean leaves the slot as it was.
     */
    private void initFourItem(final AppBean appBean, int position) {
        if(appBean!=null){
            // An empty URL is passed when the bean has no classic info, so the icon load still
            // runs without a null.
            HallFrescoImageLoader.displaySmallAvatar(getGameIconIgv(position),appBean.getClassicInfo()==null?"":appBean.getClassicInfo().appIcon);
            getGameNameTv(position).setText(appBean.gameName);
            getGameIconIgv(position).setOnClickListener(new CustomClickListener() {
                @Override
                protected void onViewClick(View v) {
                    ApiManager.getHallApi().dealWithGameIconClick(appBean, mContext);
                    // FourGameCard.this.position is the card's own position from BaseCard, not the
                    // slot index, because the slot parameter shadows that name.
                    CardEventUtils.onCardGameIconClickEvent(cardId, FourGameCard.this.position, appBean == null ? "" : appBean.gameAbbreviation, fromStr);
                }
            });
            // Draws the initial button and progress state, so a download that is already running
            // shows without waiting for a callback.
            updateOneGame(appBean.gamePackageName,position);
        }
    }

    private void clearData() {
        oneAppbean = null;
        twoAppbean = null;
        threeAppbean = null;
        fourAppbean = null;
    }

    @Override
    public void updateDownload(String packageName, boolean isUpdateProgress) {
        // The four checks are independent with no else, so a package that appears in two slots
        // refreshes both of them.
        if(oneAppbean != null && oneAppbean.gamePackageName.equals(packageName)){
            updateOneGame(packageName,0);
        }

        if(twoAppbean != null && twoAppbean.gamePackageName.equals(packageName)){
            updateOneGame(packageName,1);
        }

        if(threeAppbean != null && threeAppbean.gamePackageName.equals(packageName)){
            updateOneGame(packageName,2);
        }

        if(fourAppbean != null && fourAppbean.gamePackageName.equals(packageName)){
            updateOneGame(packageName,3);
        }
    }

    /**
     * Reads the bean from the cache again instead of using the field, so button status reflects
     * the latest cached data. If the lookup returns null, the slot is not redrawn.
     */
    private void updateOneGame(String packageName,int position) {
        AppBean appBean = GameCacheManager.getInstance().getAppCache(packageName, false, false, false);
        if(appBean == null){
            return;
        }
        DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
        // The status is computed before the listener is set, and both use the same DownloadTask
        // snapshot, so the click action and the drawn state agree.
        DownloadBtnStatus btnStatus = GameUtils.getBtnStatus(appBean, downloadTask, true);
        setListener(appBean,downloadTask,position);
        updateDownloadLayout(appBean,downloadTask,btnStatus,position);
    }

    /**
     * Gives the first slot (0 to 3) whose package name matches, or -1 when there is no match or
     * setData has not resolved the beans.
     */
    private int getAppbeanPosition(String packageName) {
        if(oneAppbean != null && oneAppbean.gamePackageName.equals(packageName)){
            return 0;
        }

        if(twoAppbean != null && twoAppbean.gamePackageName.equals(packageName)){
            return 1;
        }

        if(threeAppbean != null && threeAppbean.gamePackageName.equals(packageName)){
            return 2;
        }

        if(fourAppbean != null && fourAppbean.gamePackageName.equals(packageName)){
            return 3;
        }

        return -1;
    }

}
