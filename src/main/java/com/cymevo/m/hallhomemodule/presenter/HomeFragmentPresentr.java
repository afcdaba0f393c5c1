/*
 * Acts as the home screen's presenter: it loads the side menus (cached copy first, then the
 * network), the home page game-aggregation card and welfare tasks, and hands the results to the
 * bound view. refreshData and initUiWithGameCount share the card fields (mDatas, mRecommondApps,
 * folderName, folderList, hasMore, showMyGames), and the initCard and needWait flags decide when
 * the view is drawn and whether it may be drawn again. doInitLogic runs most of its start-up work
 * in one posted block on the UI queue. That block signs the user in and registers the event-bus
 * subscribers, broadcast receivers and the friend-message listener. doDestoryLogic cancels
 * requests and pending H5 opens and unregisters the event-bus subscribers and listeners.
 */
package com.cymevo.m.hallhomemodule.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ct108.download.DownloadTask;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.beldaro.chat.model.ChatMessage;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.bean.BindPhoneConfig;
import com.cymevo.m.hallhomemodule.bean.HomePageBg;
import com.cymevo.m.hallhomemodule.bean.HomePageRow;
import com.cymevo.m.hallhomemodule.bean.WealTask;
import com.cymevo.m.hallhomemodule.db.HallModuleDbManager;
import com.cymevo.m.hallhomemodule.logic.BottomBarLogic;
import com.cymevo.m.hallhomemodule.logic.HallHomeLogic;
import com.cymevo.m.hallhomemodule.logic.PlaytogetherManager;
import com.cymevo.m.hallhomemodule.request.GameAggregationRequestManager;
import com.cymevo.m.hallhomemodule.request.HallModuleRequestManager;
import com.cymevo.m.hallhomemodule.sp.HomeConfigManager;
import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.cymevo.m.hallhomemodule.ui.ShareJumpActivity;
import com.cymevo.m.hallhomemodule.ui.aggregation.HomeShowLogic;
import com.cymevo.m.hallhomemodule.ui.aggregation.IGameView;
import com.cymevo.m.hallhomemodule.ui.aggregation.WealTaskLogic;
import com.cymevo.m.hallhomemodule.util.HomePageBgManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.DateFormatUtil;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.account.AccountApi;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.hall.bean.DeliverShareBean;
import com.uc108.mobile.api.hall.bean.NewNewsLetter;
import com.uc108.mobile.api.hallhome.HallHomeApi;
import com.uc108.mobile.api.hallhome.bean.AggregationType;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.eventbus.SubscribEvent;
import com.uc108.mobile.basecontent.eventbus.Subscriber;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListener;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListenerWrapper;
import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.broadcast.PackageBroadcastReceiver;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.download.listener.GameDownloadListener;
import com.uc108.mobile.gamelibrary.request.GameRequestManager;
import com.uc108.mobile.gamelibrary.util.GameRecordManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.gamelibrary.util.HallBuildinGameManager;
import com.uc108.mobile.gamelibrary.util.HallPowerdialogManager;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class HomeFragmentPresentr implements HomeFragmentContract.Presenter {
    private final HomeFragmentContract.View homepageFragment;
    private BroadcastReceiver gameCenterErrorReceiver;
    private GameLoginUserBroadcast gameLoginUserBroadcast;
    private GameQuitBroadcast gameQuitBroadcast;
    private Subscriber<String> eventHandler;
    private Subscriber gameCenterUpdateSubscriber;
    /**
     * Games shown in the aggregation card. refreshData fills it from the first card's collectApps,
     * from the built-in games as a fallback, or directly when it is handed an App list.
     */
    private List<HomePageCardItem.App> mDatas;
    /**
     * Apps of the first recommended collection, or null when the card has none. A non-empty value
     * lets the card be drawn even when mDatas is empty.
     */
    private List<HomePageCardItem.App> mRecommondApps;
    private String folderName;
    private List<HomePageCardItem.CollectionRecommend> folderList;
    private boolean hasMore;
    private boolean showMyGames;
    /**
     * While true, initUiWithGameCount draws nothing until GameCacheManager is initialized. A
     * failed home page request, or a GAME_CENTER_UPDATE event carrying false, clears it so
     * fallback data can be shown at once.
     */
    private boolean needWait = true;
    /**
     * Makes initUiWithGameCount draw only once: after it is set, later refreshes leave the card
     * alone. Only the location-change subscriber resets it.
     */
    private boolean initCard = false;
    private HallHomeLogic mHallhomeLogic;
    private Context mContext;
    /**
     * Filled by checkLoginNoUpgradeTimes. It is sent with the menu request and the bind-phone
     * config request, and getLoginCount returns it.
     */
    private int loginCount;
    private boolean isLoginToday;
    private NetworkBroadcastReceiver mNetworkBroadcastReceiver;
    private PackageBroadcastReceiver mPackageBroadcastReceiver;
    private Subscriber locationModifySubscriber;
    private UserDataChangeListener userDataChangeListener;
    private Subscriber enterRoomByKouling;
    private TcysdkListener tcysdkListener;
    /**
     * Time of the last event passed by isFastDoubleReceiver. The download-cancel and uninstall
     * callbacks share it, so one of them can suppress the other.
     */
    private long lastTime;
    private CacheHelper<List<FoundModule>> menuFoundModuleCache = new CacheHelper<>();
    private final String CACHE_MENU_DATA_HALL_HOME = "CACHE_MENU_DATA_HALL_HOME";
    private FoundModule noticeFoundModule;
    /**
     * May become a subList view of itself after dealFoundModuleSize truncates it. dealMenuData
     * clears and refills whichever list it currently holds.
     */
    private List<FoundModule> secondMenuFoundModuleList = new ArrayList<>();
    private final int TOPMENU_MAX_SIZE = 6;
    private final int SECONDMENU_MAX_SIZE = 5;
    /**
     * Counts the retries of addFlower made from AddFlowerListener.onError. It caps them at three.
     */
    private int requestNumber = 0;
    private Subscriber openGameSubscriber;
    /**
     * Created on the thread that builds the presenter. The delayed H5 open is posted here so
     * doDestoryLogic can drop it with removeCallbacksAndMessages.
     */
    private Handler startWebHandler = new Handler();

    /**
     * Binds in both directions: the view receives this presenter through setPresenter and can call
     * back into it right away. mContext is later cast to Activity, BaseActivity and HomeActivity,
     * so it must be the hosting HomeActivity.
     */
    public HomeFragmentPresentr(HomeFragmentContract.View homepageFragment, Context mContext) {

        this.homepageFragment = homepageFragment;
        this.homepageFragment.setPresenter(this);
        this.mContext = mContext;
    }

    @Override
    public void initGameLibrary() {
        // Requests the full game list only while the game cache is still uninitialized, so
        // repeated calls do not refetch it.
        if (!GameCacheManager.initialized) {
            GameRequestManager.getInstance().getListAllGame(false, true);
        }
    }

    @Override
    public void loadMenuCache() {
        // Reads the menu list saved by getMenuData. initLoginInfo calls this just before
        // getMenuData, so cached menus can be offered before the network answer arrives.
        menuFoundModuleCache.openObject(CACHE_MENU_DATA_HALL_HOME,
                new CacheHelper.CacheListener<List<FoundModule>>() {
                    @Override
                    public void onRead(List<FoundModule> object) {
                        // An empty or missing cache changes nothing, and the view keeps whatever
                        // it had.
                        if (CollectionUtils.isEmpty(object)) {
                            return;
                        }
                        // Passing true drops "Fbdsj" entries that came from the cache. The same
                        // entries are kept when they arrive from the network.
                        dealMenuData(object, true);
                        secondMenuFoundModuleList = dealFoundModuleSize(secondMenuFoundModuleList, SECONDMENU_MAX_SIZE);
                        // The false flag tells the view this data came from the cache. The network
                        // path passes true.
                        homepageFragment.setTopMenuData(secondMenuFoundModuleList, false);
                        homepageFragment.doNoticeData(noticeFoundModule);
                    }
                });
    }

    @Override
    public void getMenuData() {
        // Cleared first so that a failed request cannot leave a notice from an earlier load in
        // place.
        noticeFoundModule = null;
        HashMap params = new HashMap();
        // Both values come from checkLoginNoUpgradeTimes. Call it first, as initLoginInfo does, or
        // the request sends stale defaults (false and 0).
        params.put("IsTodayLogon", isLoginToday);
        params.put("LogonCount", loginCount);
        HallModuleRequestManager.getMenuDataV2(new HallHomeApi.MenuDataListener() {
            @Override
            public void onGetMenus(List<FoundModule> menuBeanList, JSONArray array, boolean result) {
                if (result) {
                    // The second menu is capped at SECONDMENU_MAX_SIZE (5) before display. The
                    // cache stores the raw list, and the cache path truncates it again when it is
                    // read.
                    dealMenuData(menuBeanList);
                    secondMenuFoundModuleList = dealFoundModuleSize(secondMenuFoundModuleList, SECONDMENU_MAX_SIZE);
                    homepageFragment.setTopMenuData(secondMenuFoundModuleList, true);
                    homepageFragment.doNoticeData(noticeFoundModule);
                    menuFoundModuleCache.saveObject(CACHE_MENU_DATA_HALL_HOME, menuBeanList);
                }
            }

            // Errors are ignored, so the view keeps whatever the cache read put there.
            @Override
            public void onError() {

            }
        }, 9, params);
    }

    @Override
    public void getHomePageData() {
        LogUtil.e("getHomePageData start  " + System.currentTimeMillis());
        homepageFragment.showProgressDialog();
        // The progress dialog is dismissed on both the result and the error path. Background and
        // advertisement lists are not used here.
        GameAggregationRequestManager.getNewHomePageData(new GameAggregationRequestManager.HomePageDataListener() {
            @Override
            public void onResult(List<HomePageBg> homePageBgList, List<HomePageRow> homePageRowList, List<HomePageCardItem.HomePageAdvertisement> homePageAdvertisementList) {
                BasicEventUtil.onPoint(EventType.HOMEPAGE_DEAL_DATA);
                homepageFragment.dismissProgressDialog();
                // An empty row list is treated like a failure for display: the built-in games are
                // shown instead.
                if (CollectionUtils.isNotEmpty(homePageRowList)) {
                    refreshData(homePageRowList);
                } else {
                    showGameCache();
                }
                homepageFragment.resetActivityBg();
            }

            @Override
            public void onError(int code) {
                BasicEventUtil.onPoint(EventType.HOMEPAGE_DEAL_DATA);
                homepageFragment.dismissProgressDialog();
                // Resetting needWait lets the fallback be drawn without waiting for the game
                // cache. The card fields are reset so stale folder and "more" flags are not drawn
                // with it.
                needWait = false;
                folderName = null;
                showMyGames = false;
                hasMore = false;
                showGameCache();
            }
        }, homepageFragment.getRequestTag(), false);
    }

    @Override
    public void registerGameCenterErrorBroadcastReceiver() {
        // Both branches reload the home page. The false case also clears needWait so the reload is
        // not held back waiting for the cache. If initCard is already true, the reload updates the
        // fields but does not redraw the card.
        gameCenterUpdateSubscriber = new Subscriber<Boolean>() {
            @Override
            @Subscribe
            public void onChange(Boolean isUpdate) {
                if (!isUpdate) {
                    needWait = false;
                    getHomePageData();
                } else {
                    LogUtil.i("gamecenterupdate " + isUpdate);
                    getHomePageData();
                }

            }
        };
        EventBusManager.register("GAME_CENTER_UPDATE", gameCenterUpdateSubscriber);
    }

    @Override
    public void registerDownloadBrodacastReceiver() {
        // Forwards each download event to the view so game items can show their progress. Most
        // events pass no explicit status. Resume, pause and cancel pass one.
        GameBroadCastManager.GameDownloadBroadcastReceiver downloadBroadcastReceiver =
                new GameBroadCastManager.GameDownloadBroadcastReceiver(new GameDownloadListener() {
                    @Override
                    public void onNewDownload(DownloadTask task) {
                        homepageFragment.gameConnectiononNewDownload(task);
                    }

                    @Override
                    public void onDownloadUpdated(DownloadTask task) {
                        homepageFragment.gameConnectionupdateDownloadStatus(task, false);
                    }

                    @Override
                    public void onDownloadSuccessed(DownloadTask task) {
                        homepageFragment.gameConnectionupdateDownloadStatus(task, false);
                    }

                    @Override
                    public void onDownloadStart(DownloadTask task) {
                        homepageFragment.gameConnectionupdateDownloadStatus(task, false);
                    }

                    @Override
                    public void onDownloadRetry(DownloadTask task) {
                        homepageFragment.gameConnectionupdateDownloadStatus(task, false);
                    }

                    @Override
                    public void onDownloadResumed(DownloadTask task) {
                        homepageFragment.gameConnectionupdateDownloadStatus(task, false, IGameView.DownloadStatus.RESUME);
                    }

                    @Override
                    public void onDownloadPaused(DownloadTask task) {
                        homepageFragment.gameConnectionupdateDownloadStatus(task, false, IGameView.DownloadStatus.PAUSE);
                    }

                    @Override
                    public void onDownloadFailed(DownloadTask task) {
                        homepageFragment.gameConnectionupdateDownloadStatus(task, false);
                    }

                    @Override
                    public void onDownloadCanceled(DownloadTask task) {
                        // Shares the 300 ms debounce with onApkUnInstall. A cancel arriving within
                        // 300 ms of an uninstall, or the reverse, is dropped.
                        if (isFastDoubleReceiver()) {
                            return;
                        }
                        homepageFragment.gameConnectionupdateDownloadStatus(task, false, IGameView.DownloadStatus.CANCEL);
                        // The cache is looked up by the task id. When that id matches no cached
                        // bean, only the status update above is applied.
                        AppBean bean = GameCacheManager.getInstance().getAppCache(task.getId());
                        if (bean == null) {
                            return;
                        }
                        // After a cancel, a game that is not installed is also reported as
                        // uninstalled so the view removes its installed state.
                        if (!GameUtils.isGameInstalled(bean)) {
                            homepageFragment.gameConnectiononGameUnInstall(bean.gamePackageName);
                        }
                    }

                    @Override
                    public void onApkInstall(String packageName) {
                        homepageFragment.gameConnectionupdateDownloadStatus(packageName, false);
                        AppBean bean = GameCacheManager.getInstance().getAppCache(packageName);
                        if (bean == null) {
                            return;
                        }
                        // Only beans with appType 3 are added to HomeShowLogic and refresh the
                        // folder item.
                        if (bean.appType == 3) {
                            HomeShowLogic.getInstance().addItem(bean);
                            homepageFragment.gameConnectionupdateFolderItem();
                        }
                    }

                    @Override
                    public void onIngoreUpdate(AppBean appBean) {
                        if (appBean == null) {
                            return;
                        }
                        // Looks up any existing task for the package so the view can reset that
                        // item to the CANCEL state.
                        DownloadTask task = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
                        homepageFragment.gameConnectionupdateDownloadStatus(task, false, IGameView.DownloadStatus.CANCEL);
                    }

                    @Override
                    public void onApkUnInstall(String packageName) {
                        if (isFastDoubleReceiver()) {
                            return;
                        }
                        homepageFragment.gameConnectionupdateDownloadStatus(packageName, false);
                        homepageFragment.gameConnectiononGameUnInstall(packageName);
                    }
                });
        // Registered with the fragment as owner, which ties the receiver to the fragment.
        GameBroadCastManager.getInstance().registerDownloadBroadcastReceiver(homepageFragment, downloadBroadcastReceiver);
    }

    @Override
    public void registerOpenGameBroadcast() {
        openGameSubscriber = new Subscriber<String>() {
            @Override
            @Subscribe
            public void onChange(String packName) {
                // Null or empty package names are ignored.
                if (TextUtils.isEmpty(packName)) {
                    return;
                }
                homepageFragment.gameConnectiononGameOpen(packName);
            }
        };
        EventBusManager.register("_OPEN_GAME", openGameSubscriber);
    }

    @Override
    public void registerLocationBroadcastReceiver() {
        locationModifySubscriber = new Subscriber() {
            @Override
            @Subscribe
            public void onChange(Object eventName) {
                // Resets initCard so the next refresh draws the card again. HomeShowLogic is
                // cleared, and the game list and menus are requested again for the new location.
                WealTaskLogic.getInstance().setChangelocation(true);
                initCard = false;
                HomeShowLogic.getInstance().clear();
                GameRequestManager.getInstance().getListAllGame(false, false);
                getMenuData();
            }
        };
        EventBusManager.register("LOCATION_MODIFY", locationModifySubscriber);
    }

    @Override
    public void showModifyNicknameDialog() {
        isOldUserLogin();
    }


    @Override
    public void doDestoryLogic() {
        // Drops any pending delayed H5 open first, so it cannot run after teardown.
        startWebHandler.removeCallbacksAndMessages(null);
        // Request cancellation and listener removal are wrapped so that a failure there does not
        // stop the unregistering below.
        try {
            RequestManager.getInstance().cancelAll(homepageFragment.getRequestTag());
            removeFriendMsgListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        BottomBarLogic.getInstance().removeBottomBar();
        WealTaskLogic.getInstance((Activity) mContext).onDestory();
        UserDataChangeListenerWrapper.removeUserDataChangeListener(userDataChangeListener);
        // eventHandler is the OPEN_H5_BY_HALLHOME subscriber from registerOpenXiaoyaoyouBroadcast.
        // It is removed from every key it was registered under.
        EventBusManager.unregisterAll(eventHandler);
        EventBusManager.unregister(SubscribEvent.Keys.ENTER_ROOM_BY_KOULING, enterRoomByKouling);
        EventBusManager.unregister("LOCATION_MODIFY", locationModifySubscriber);
        EventBusManager.unregister("_OPEN_GAME", openGameSubscriber);
        EventBusManager.unregister("GAME_CENTER_UPDATE", gameCenterUpdateSubscriber);

    }


    private void isOldUserLogin() {
        // Asks the server only when getFirstToVersion is true for this user id and the user is not
        // marked as new. The answer arrives in mOnNicknameCanUpdateListener.
        if (ApiManager.getHallApi().getFirstToVersion(ProfileManager.getInstance().getUserProfile().getUserId() + "")
                && !ProfileManager.getInstance().getUserIdentity().isNewUser()) {
            ApiManager.getAccountApi().canUpdateNickName(mOnNicknameCanUpdateListener);
        }
    }

    AccountApi.CanUpdateNickNameListener mOnNicknameCanUpdateListener = new AccountApi.CanUpdateNickNameListener() {
        @Override
        public void onModifyNickinameCompleted(int result, String message, HashMap<String, Object> extra) {
            // Only result 0 opens the dialog. It opens 200 ms later on a Handler bound to the
            // looper of the thread running this callback.
            if (result == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homepageFragment.showNickNameDialog();
                    }
                }, 200);
            }
        }
    };


    private void showGameCache() {
        // Converts the built-in games into App items, so refreshData takes its App-list branch.
        refreshData(getDefaultGames());
    }

    private List<HomePageCardItem.App> getDefaultGames() {
        List<HomePageCardItem.App> apps = new ArrayList<>();
        List<AppBean> appBeans = HallBuildinGameManager.getInstance().getBuildinAppBeans();
        for (AppBean appBean : appBeans) {
            // Each built-in game is marked installed. Only the code and package name are copied,
            // and other fields keep their defaults.
            HomePageCardItem.App app = new HomePageCardItem.App();
            app.appCode = appBean.gameAbbreviation;
            app.isInstalled = true;
            app.packageName = appBean.gamePackageName;
            apps.add(app);
        }
        return apps;
    }


    /**
     * Accepts either home page rows or App items and chooses the path by the type of the first
     * element. Both empty means a load error. An empty list with recommendations still present
     * draws the card with null apps.
     */
    private <T> void refreshData(List<T> object) {
        if (CollectionUtils.isEmpty(object) && CollectionUtils.isEmpty(mRecommondApps)) {
            homepageFragment.gameConnectionLoadError();
            return;
        }
        if (CollectionUtils.isEmpty(object)) {
            initUiWithGameCount(null);
            return;
        }

        // A null first element matches neither branch below, so mDatas keeps its previous value.
        T t = object.get(0);
        if (t instanceof HomePageRow) {
            HomePageRow homePageRow = null;
            // Only the first row whose showType is the game-aggregation type is used. Later rows
            // of that type are ignored.
            for (T item : object) {
                if (item == null) {
                    continue;
                }
                HomePageRow row = (HomePageRow) item;
                if (row.showType == HomePageRow.SHOW_TYPE_TYPE_GAMEAGGREGATION) {
                    homePageRow = row;
                    break;
                }
            }
            if (homePageRow != null) {
                List<HomePageCardItem> cardItems = homePageRow.cardContentList;
                if (CollectionUtils.isNotEmpty(cardItems)) {
                    // Every card field is read from the first card alone. Any further cards in the
                    // row are not read.
                    mDatas = cardItems.get(0).extraContent.collectApps;
                    folderList = cardItems.get(0).extraContent.collectionFolderList;
                    // Any count above zero turns the flag on. For example, showMoreGames 3 gives
                    // true and 0 gives false.
                    hasMore = cardItems.get(0).extraContent.showMoreGames > 0 ? true : false;
                    showMyGames = cardItems.get(0).extraContent.showMyGames > 0 ? true : false;
                    List<HomePageCardItem.CollectionRecommend> collectionRecommends = cardItems.get(0).extraContent.collectionRecommend;
                    if (CollectionUtils.isNotEmpty(collectionRecommends)) {
                        mRecommondApps = collectionRecommends.get(0).folderApps;
                        folderName = collectionRecommends.get(0).folderName;
                    } else {
                        mRecommondApps = null;
                        folderName = null;
                    }
                    // Only when isTcyChannel is true are the card's collectApps passed to the game
                    // cache.
                    if (ApiManager.getGameAggregationApi().isTcyChannel()) {
                        GameCacheManager.getInstance().initInsallApkGame(
                                cardItems.get(0).extraContent.collectApps);
                    }
                }

                // A card with neither its own games nor recommendations falls back to the built-in
                // games.
                if (CollectionUtils.isEmpty(mDatas) && CollectionUtils.isEmpty(mRecommondApps)) {
                    mDatas = getDefaultGames();
                }
            } else {
                // With no aggregation row at all, the built-in games are shown.
                mDatas = getDefaultGames();
            }
        } else if (t instanceof HomePageCardItem.App) {
            // The App branch is reached from showGameCache. The cast is unchecked, and the list is
            // used as given.
            mDatas = (List<HomePageCardItem.App>) object;
        }

        // Skipped when mDatas is null, because the loop below would fail on null. A 601 card
        // whose collectApps is null and which has recommendations reaches here with null.
        if (mDatas != null) {
            setAppbeanIconBg(mDatas);
        }
        initUiWithGameCount(mDatas);
    }

    private void setAppbeanIconBg(List<HomePageCardItem.App> apps) {
        // Copies each app's icon background URL onto the cached AppBean with the same
        // abbreviation. This changes the shared cache object, so other screens using that bean see
        // the new background.
        for (HomePageCardItem.App app : apps) {
            if (app == null || app.gameIconBgUrl == null
                    || app.gameIconBgUrl.length() == 0) {
                continue;
            }
            AppBean bean = GameCacheManager.getInstance().getAppCacheByAbbr(app.appCode);
            if (bean != null) {
                bean.iconBg = app.gameIconBgUrl;
            }
        }
    }

    private void initUiWithGameCount(List<HomePageCardItem.App> apps) {
        // Draws once only. A call made before the draw is allowed leaves initCard false, so a
        // later call can still draw.
        if (initCard) {
            return;
        }
        if (CollectionUtils.isEmpty(apps) && CollectionUtils.isEmpty(mRecommondApps)) {
            return;
        }
        // For example, if data arrives before the cache is ready and needWait is still true,
        // nothing is drawn. After GAME_CENTER_UPDATE(false) clears needWait and reloads, the card
        // is drawn.
        if (GameCacheManager.initialized || !needWait) {
            homepageFragment.initUiWithGameCount(apps, mRecommondApps, folderName, folderList, hasMore, showMyGames);
            initCard = true;
        }
    }

    private void dealMenuData(List<FoundModule> list) {
        dealMenuData(list, false);
    }

    /**
     * Clears the results before checking for empty input, so an empty or null list leaves no
     * notice and an empty second menu.
     */
    private void dealMenuData(List<FoundModule> list, boolean isCahce) {
        noticeFoundModule = null;
        secondMenuFoundModuleList.clear();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        //菜单归类
        for (FoundModule foundModule : list) {
            // Items with topposition 1 are skipped, as are items with any topposition other than
            // 2. Among topposition 2 items, "Fggxx" becomes the notice (the last one wins) and the
            // rest go to the second menu.
            if (foundModule.topposition == 1) {
                continue;
            }

            if (foundModule.topposition == 2
                    && !foundModule.menuCode.equals("Fggxx")) {
                if (isCahce && foundModule.menuCode.equals("Fbdsj")) {
                    continue;
                }
                secondMenuFoundModuleList.add(foundModule);
            } else if (foundModule.topposition == 2
                    && foundModule.menuCode.equals("Fggxx")) {
                noticeFoundModule = foundModule;
            }
        }
    }

    /**
     * Null gives a new empty list. A longer list is cut to a subList view of its first sizeMax
     * items, for example 8 items with sizeMax 5 give the first 5. A shorter list is returned as
     * is.
     */
    private List<FoundModule> dealFoundModuleSize(List<FoundModule> list, int sizeMax) {
        if (list == null) {
            return new ArrayList<>();
        }
        if (list.size() > sizeMax) {
            list = list.subList(0, sizeMax);
        }
        return list;
    }


    /**
     * Reports true when less than 300 ms have passed since the previous call. lastTime is updated
     * either way, so events every 200 ms keep being suppressed, while a gap of 300 ms or more lets
     * one through. Math.abs also handles a clock that moves backwards.
     */
    private boolean isFastDoubleReceiver() {
        long currentTime = System.currentTimeMillis();
        long diff = Math.abs(currentTime - lastTime);
        if (diff < 300) {
            lastTime = currentTime;

            return true;
        }
        lastTime = currentTime;
        return false;
    }

    @Override
    public void getWealTaskList(int homeType) {
        GameAggregationRequestManager.getWealTaskList(homeType, homepageFragment.getRequestTag(), new GameAggregationRequestManager.WealTaskListener() {
            @Override
            public void onResult(WealTask homePagePublishTask) {
                // Only the success path dismisses the progress dialog. On error the view receives
                // null and must handle the missing task.
                homepageFragment.dismissProgressDialog();
                homepageFragment.onGetWealTaskData(homePagePublishTask);
            }

            @Override
            public void onError(int code) {
                homepageFragment.onGetWealTaskData(null);
            }
        });
    }

    @Override
    public void startWealTask() {
        GameAggregationRequestManager.startWealTask(homepageFragment.getRequestTag());
    }

    @Override
    public void doInitLogic() {
        // Runs synchronously. HallHomeLogic must exist before the posted block below uses it.
        ApiManager.getAccountApi().setLoginOutFlag(false);
        CtStatistics.customEvent("tcyapp_homeactivity_start", 0L, null);
        mHallhomeLogic = new HallHomeLogic((Activity) mContext,
                homepageFragment.getRequestTag());
        initActivityBg();
        HallPowerdialogManager.initPowerDialogList();
        ((Activity) mContext).getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mHallhomeLogic.checkTcyAppUpdate();
                // initLoginSdk comes before initLoginInfo and the receiver registrations.
                // Everything here assumes mContext is the HomeActivity, because of the cast in
                // checkOpenByShare.
                initLoginSdk();
                registerFriendMsgListener();
                initLoginInfo();
                mHallhomeLogic.getPowerDialogBeanData();
                mHallhomeLogic.idCardAuthor();
                ApiManager.getGameApi().resetIsRunning();
                registerBroadcasts();
                HallModuleRequestManager.getShareInfo(homepageFragment.getRequestTag());
                mHallhomeLogic.initNoticeData();
                mHallhomeLogic.initNewNewsLetterData();
                ApiManager.getHallHomeApi().requestCommonAdvertisement();
                ApiManager.getHallHomeApi().showHallHomeDialog(mContext);
                mHallhomeLogic.getQiandaoStatus(1);
                homepageFragment.showUpdateDialog();
                registerEngineEventSubscriber();
                PlaytogetherManager.getInstance().checkOpenByShare(((HomeActivity) mContext));
                GameRecordManager.getInstance().cleanRecordFiles();
                registerSwitchRoomFromGameBroadCast();
                GameRequestManager.getInstance().uploadInstallAllAppsAndGames();
                GameUtils.startGameService(mContext);
            }
        });
        ApiManager.getProfileApi().getUserBasicInfo();
    }


    private void registerSwitchRoomFromGameBroadCast() {
        // The presenter is passed as the owner of this global receiver for TAG_SETGAME_QUIT.
        IntentFilter keyEventIntentFilter = new IntentFilter();
        keyEventIntentFilter.addAction(BroadcastActions.TAG_SETGAME_QUIT);
        gameQuitBroadcast = new GameQuitBroadcast();
        BroadcastManager.getInstance().registerGlobalReceiver(this, gameQuitBroadcast, keyEventIntentFilter);
    }

    public void checkNewNewsletterShowDilaog(List<NewNewsLetter> newNewsLetterList) {
        // Returns early when every newsletter is already read. Otherwise the first letter flagged
        // showDialog == 1 is shown only if its time is greater than the value stored for this
        // user. For example, stored 100 and time 120 shows it, while time 100 does not.
        if (ApiManager.getHallApi().getKeyNewsletterIsAllRead(UserDataCenter.getInstance().getUserID() + "")) {
            return;
        }
        NewNewsLetter newNewsLetter = getFirstShowDialogData(newNewsLetterList);
        if (newNewsLetter == null) {
            return;
        }
        long lastId = HomeConfigManager.getInstance().getLongValue(UserDataCenter.getInstance().getUserID() + "key_newnewsletter_show_dialog_id", 0L);
        if (newNewsLetter.time <= lastId) {
            return;
        }
        homepageFragment.showNewNewsletterDialog(newNewsLetter);
    }

    private NewNewsLetter getFirstShowDialogData(List<NewNewsLetter> newsLetterList) {
        // Scans in list order and returns the first letter with showDialog == 1, or null when
        // there is none.
        for (NewNewsLetter newNewsLetter : newsLetterList) {
            if (newNewsLetter.showDialog == 1) {
                return newNewsLetter;
            }
        }
        return null;
    }

    private void registerEngineEventSubscriber() {
        enterRoomByKouling = new Subscriber<Intent>() {
            @Override
            @Subscribe
            public void onChange(final Intent intent) {
                final DeliverShareBean deliverShareBean = (DeliverShareBean) intent.getSerializableExtra("deliverShareBean");
                // A dialog of priority below 4 blocks the share entry, and the event is dropped.
                // For example, priority 3 drops it and priority 5 lets it through.
                if (DialogUtil.getShowingDialogBean() != null) {
                    if (DialogUtil.getShowingDialogBean().getPriority() < 4) {
                        return;
                    }
                }
                // The room entry runs 200 ms later on a scheduled task with the bean captured from
                // the intent.
                ThreadManager.getInstance().addScheduledTask(new TaskBase() {
                    @Override
                    public void run() {
                        PlaytogetherManager.getInstance().doFromBroadcast((BaseActivity) mContext, deliverShareBean);
                    }
                }, 200);
            }
        };
        EventBusManager.register(SubscribEvent.Keys.ENTER_ROOM_BY_KOULING, enterRoomByKouling);
    }

    private void registerFriendMsgListener() {
        tcysdkListener = new TcysdkListener() {

            @Override
            public void onCallback(int actionID, String result, HashMap<String, Object> message) {
                // Only actionID 6 carrying a ChatMessage under "NewMessage" is handled. typeId
                // 1007 requests getTongbao and 1009 requests the happy-coin balance.
                if (actionID == 6) {
                    if (message == null) {
                        return;
                    }
                    if (message.get("NewMessage") instanceof ChatMessage) {
                        ChatMessage chatMessage = (ChatMessage) message.get("NewMessage");
                        if (chatMessage == null) {
                            return;
                        }
                        if (result != null
                                && chatMessage.typeId == 1007) {
                            // Posted to the main looper because the callback thread is not known.
                            // The user id is checked when the runnable runs, so a logout in
                            // between skips the request.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ProfileManager.getInstance().getUserProfile().getUserId() > 0) {
                                        HallModuleRequestManager.getTongbao(homepageFragment.getRequestTag());
                                    }
                                }
                            });
                        }
                        if (result != null
                                && chatMessage.typeId == 1009) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ProfileManager.getInstance().getUserProfile().getUserId() > 0) {
                                        mHallhomeLogic.requestHappyCoin();
                                    }
                                }
                            });
                        }
                    }

                }

            }
        };
        TcysdkListenerWrapper.addListener(tcysdkListener);
    }


    private void registerBroadcasts() {
        // Despite its name, registerPackageReceiver registers both the network and the
        // package-change receivers.
        registerPackageReceiver();
        registerGameLoginBroadCast();
        registerOpenXiaoyaoyouBroadcast();
    }

    private void registerOpenXiaoyaoyouBroadcast() {
        eventHandler = new Subscriber<String>() {
            @Override
            @Subscribe
            public void onChange(String eventName) {
                // The subscriber is registered only under OPEN_H5_BY_HALLHOME. Any other value is
                // only logged.
                if ("OPEN_H5_BY_HALLHOME".equals(eventName)) {
                    mHallhomeLogic.showH5();
                } else {
                    LogUtil.e("eventhandler key is wrong");
                }
            }
        };
        EventBusManager.register("OPEN_H5_BY_HALLHOME", eventHandler);
    }

    private void registerGameLoginBroadCast() {
        IntentFilter keyEventIntentFilter = new IntentFilter();
        // When another app broadcasts this action, GameLoginUserBroadcast may log the hall in as
        // that user.
        keyEventIntentFilter.addAction("com.uc108.mobile.gamecenter.TcyOpenSDK");
        gameLoginUserBroadcast = new GameLoginUserBroadcast();
        BroadcastManager.getInstance().registerGlobalReceiver(this, gameLoginUserBroadcast, keyEventIntentFilter);
    }

    private void registerPackageReceiver() {
        mNetworkBroadcastReceiver = new NetworkBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        BroadcastManager.getInstance().registerGlobalReceiver(this, mNetworkBroadcastReceiver,
                filter);

        mPackageBroadcastReceiver = new PackageBroadcastReceiver();
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry package: URIs, so the filter needs this data scheme to match
        // them.
        packageFilter.addDataScheme("package");
        BroadcastManager.getInstance().registerGlobalReceiver(this,
                mPackageBroadcastReceiver, packageFilter);
    }

    protected void initLoginSdk() {
        ApiManager.getAccountApi().tcyPluginWrapperInit(mContext, new AccountApi.TcyPluginWrapperInitListener() {
            @Override
            public void onCallback(int flag, String msg, Hashtable<String, String> hashtable) {
                // Callbacks arriving after the activity started finishing are ignored.
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                // All handling, including the red-point check at the end, runs only when the app
                // id is "3003" and isPlatformActExists is false.
                if ("3003".equals(CT108SDKManager.getInstance().getAppInfo().getGameAppID()) && !GameUtils.isPlatformActExists()) {
                    // Flag 7 sends the user to the launcher home screen, and exit is the fallback
                    // if that start fails. Flag 5 exits straight away.
                    if (flag == 7) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            ((HomeActivity) mContext).exit();
                        }

                    } else if (flag == 5) {
                        ((HomeActivity) mContext).exit();
                    }
                    LogUtil.d("thmthm code = " + flag + " &msg = " + msg);

                    switch (flag) {
                        // Flag 1 clears the profile data, then reloads the login info and the
                        // silver dialog data 500 ms later. The sign-in status request runs at
                        // once.
                        case 1:
                            ApiManager.getProfileApi().cleanData();
                            ApiManager.getProfileApi().cleanUserinfoData();
                            ThreadManager.getInstance().addScheduledTask(new TaskBase() {
                                @Override
                                public void run() {
                                    initLoginInfo();
                                    mHallhomeLogic.getGameSliverDialogData();
                                }
                            }, 500);
                            mHallhomeLogic.getQiandaoStatus(1);
                            break;
                        case 2:
                            break;
                        case 24:
                            CtGlobalDataCenter.isNewregister = true;
                            break;
                        default:
                            break;
                    }
                    mHallhomeLogic.checkRedPointWhenLoginCallback(flag);
                }
            }

        });
    }

    private void initLoginInfo() {
        HallModuleRequestManager.getAgentInfo(new HallModuleRequestManager.GetAgentInfoListener(),
                homepageFragment.getRequestTag());
        mHallhomeLogic.requestHappyCoin();
        if (!GameUtils.isPlatformActExists()) {
            // A known area whose province is empty or "00" triggers an area update. A null area
            // skips it.
            if (UserDataCenter.getInstance().getUserArea() != null && (TextUtils.isEmpty(UserDataCenter.getInstance().getUserArea().getProvince()) || "00".equals(UserDataCenter.getInstance().getUserArea().getProvince()))) {
                mHallhomeLogic.upadteUserArea();
            }
            ApiManager.getHallApi().setLastLoginTime(System.currentTimeMillis());
            // Must run before getMenuData, because the menu request sends the loginCount and
            // isLoginToday values set here.
            checkLoginNoUpgradeTimes();
            loadMenuCache();
            getMenuData();
            ApiManager.getFriendApi().friendLogin();

        }
        // The third-party login check is skipped only for channel aggregation.
        if (ApiManager.getGameAggregationApi().getAggregationType() != AggregationType.CHANNEL_AGGREGATION) {
            HallModuleRequestManager.checkThirdPartyLoginEnable(homepageFragment.getRequestTag());
        }
        ApiManager.getFriendApi().checkGuestKey();
        mHallhomeLogic.checkAccountUnionDialog();
    }

    class AddFlowerListener extends HallModuleRequestManager.AddFlowerListListener {

        /**
         * On success the returned count is added to the stored count, for example stored 10 plus
         * returned 2 saves 12. Today's date is saved as yyyyMMdd under KEY_SIGN_TIME plus the user
         * id.
         */
        @Override
        public void onResult(boolean result, int flowerNumber,
                             String message) {
            LogUtil.txtd("HMT addFlower onResult result = " + result + " number = " + flowerNumber
                    + "message = " + message);
            Date todayDate = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            String todayString = simpleDateFormat.format(todayDate);
            int number = flowerNumber;
            int userId = ProfileManager.getInstance().getUserProfile().getUserId();
            if (result) {
                number += ApiManager.getProfileApi().getFlowerNumber(userId);
                ApiManager.getProfileApi().setFlowerNumber(userId, number);

                HomeConfigManager.getInstance().setStringValue("KEY_SIGN_TIME" + String.valueOf(userId), todayString);
                mHallhomeLogic.sendShowFlowerBroadcast();
                homepageFragment.setTag(true);

            } else {
                // A failure whose message equals the already-signed-in string still records today
                // as signed.
                if (message.equals(mContext.getString(R.string.message_have_sign_in))) {
                    HomeConfigManager.getInstance().setStringValue("KEY_SIGN_TIME" + String.valueOf(userId),
                            todayString);
                }
            }

        }

        @Override
        public void onError(String errorMessage) {
            // Retries 2 s after each error while requestNumber is below 3. The counter goes up
            // after addFlower is called, so three failures give retries at counts 0, 1 and 2 and
            // then stop.
            ThreadManager.getInstance().addScheduledTask(new TaskBase() {
                @Override
                public void run() {
                    if (requestNumber < 3) {
                        addFlower();
                        requestNumber++;
                    }
                }
            }, 2000);
        }

    }

    private void addFlower() {
        HallModuleRequestManager.addFlowerNumber(new AddFlowerListener(),
                ProfileManager.getInstance().getUserProfile().getUserId() + "",
                homepageFragment.getRequestTag());
    }

    private void checkLoginNoUpgradeTimes() {
        // The map must hold "times" and "timeMills" values that cast to int and long. A missing
        // entry fails when it is unboxed.
        Map<String, Object> userLoginNoUpgradeTimesMap = HallModuleDbManager.getUserLoginNoUpgradeTimes(ProfileManager.getInstance().getUserProfile().getUserId() + "");
        int times = (int) userLoginNoUpgradeTimesMap.get("times");
        long timeMills = (long) userLoginNoUpgradeTimesMap.get("timeMills");
        loginCount = times;
        // The defaults mean the count was already taken today. They change only when the phone is
        // not bound and the last record is from another day.
        isLoginToday = true;
        if (!ProfileManager.getInstance().getUserIdentity().isMobilePhoneBound()
                && !DateFormatUtil.isInOneDay(timeMills, System.currentTimeMillis())) {
            // For example, a stored 6 from yesterday becomes 7 and is saved with the current time,
            // and 7 shows the upgrade dialog. Counts 2, 7 and 30 trigger it.
            times += 1;
            HallModuleDbManager.replaceUserLoginNoUpgradeTimes(ProfileManager.getInstance().getUserProfile().getUserId() + "",
                    times, System.currentTimeMillis());
            isLoginToday = false;
            loginCount = times;
            if (times == 2
                    || times == 7
                    || times == 30) {
                homepageFragment.showUpgradePhoneDialog(false);
            }
        }
    }


    private void initActivityBg() {
        HomePageBgManager.getInstance().initHomePageBgData();
    }

    @Override
    public void removeFriendMsgListener() {
        TcysdkListenerWrapper.removeListener(tcysdkListener);
    }

    @Override
    public void checkNeedShowH5() {
        // While a senior dialog is showing, nothing happens and both flags stay set for a later
        // call.
        if (DialogUtil.isSeniorDialogShowing()) {
            return;
        }
        // The unsupported-share dialog takes priority over the H5 open, and its flag is cleared
        // after it is shown.
        if (ShareJumpActivity.needShowDialogNotSupported) {
            PlaytogetherManager.getInstance().showUpdateForShareDialog((BaseActivity) mContext);
            ShareJumpActivity.needShowDialogNotSupported = false;
        } else if (ShareJumpActivity.needShowH5AfterLogin) {
            DialogUtil.stopShow();
            // The H5 opens 1.5 s later through startWebHandler, so doDestoryLogic can cancel it.
            // The flag is cleared right away, so repeated calls do not schedule it twice.
            startWebHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHallhomeLogic.showH5();
                }
            }, 1500);

            ShareJumpActivity.needShowH5AfterLogin = false;
        }
    }

    @Override
    public Bitmap takeScreenShot(Dialog dialog) {
        return mHallhomeLogic.takeScreenShot(dialog);
    }

    @Override
    public boolean savePic(Bitmap bitmap, File file) {
        return mHallhomeLogic.savePic(bitmap, file);
    }

    @Override
    public void updateBottomPortrait() {
        // The field keeps the listener so doDestoryLogic can remove it. Flags 11 and 3 refresh the
        // portrait.
        userDataChangeListener = new UserDataChangeListener() {
            @Override
            public void onUserDataChangeListener(int flag, String s, HashMap<String, Object> hashMap) {
                if (flag == 11 || flag == 3) {
                    homepageFragment.showPortrait();
                }
            }
        };
        UserDataChangeListenerWrapper.addUserDataChangeListener(userDataChangeListener);
    }

    @Override
    public void start() {

    }

    @Override
    public void doOpenAppFunction() {
        try {
            // Handles a pending open request of uritype 1 or 2. An early return leaves it pending.
            // It is cleared only after a game is opened.
            if (HomeActivity.openAppFunction != null
                    && (HomeActivity.openAppFunction.uritype == 2
                    || HomeActivity.openAppFunction.uritype == 1)) {
                AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(HomeActivity.openAppFunction.gameCode);
                if (appBean == null) {
                    return;
                }
                if (!GameUtils.isGameInstalled(appBean)) {
                    return;
                }
                // The game is not opened when both isGameNeedUpdate and isGameUpdateOverLook are
                // true.
                if (GameUtils.isGameNeedUpdate(appBean)
                        && GameUtils.isGameUpdateOverLook(appBean)) {
                    return;
                }
                // Games that support open-room mode get a room created. All others are opened
                // directly with the same extString.
                if (appBean.supportGameMode(GameMode.MODE_OPEN_ROOM)) {
                    PlaytogetherManager.getInstance().createRoomFromH5((BaseActivity) mContext, appBean.appId, appBean.gameAbbreviation,
                            PlaytogetherManager.LOADING_TYPE_DEFAULT, HomeActivity.openAppFunction.extString);

                } else {
                    GameUtils.openGameFromH5((BaseActivity) mContext, appBean, HomeActivity.openAppFunction.extString);
                }
                HomeActivity.openAppFunction = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCookie() {
        // The smtt WebView cookie sync manager must be created before getInstance is called on it.
        CookieSyncManager.createInstance(((Activity) mContext).getApplication());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void uploadInstallGameInfo() {
        mHallhomeLogic.uploadMyInstallGame();
        mHallhomeLogic.uploadDownloadTimes();
    }

    @Override
    public void getBindPhoneConfig(final boolean isAuto) {
        // Only a user-triggered request shows a progress dialog. The automatic one runs silently,
        // but both paths dismiss it.
        if (!isAuto) {
            ((BaseActivity) mContext).showProgressDialog("加载中...", false);
        }
        HallModuleRequestManager.getBindPhoneDialogConfig(new HallModuleRequestManager.BindPhoneConfigListener() {
            @Override
            public void onResult(BindPhoneConfig bindPhoneConfig) {
                ((BaseActivity) mContext).dismissProgressDialog();
                if (bindPhoneConfig == null) {
                    return;
                }
                // A participating user gets the bind dialog when isNeedPop is set, and the welfare
                // task UI is dismissed. Otherwise only the status message is shown as a toast.
                if (bindPhoneConfig.participateStatus == BindPhoneConfig.YES_STATUS) {
                    if (bindPhoneConfig.isNeedPop) {
                        homepageFragment.showBindPhoneDialog(bindPhoneConfig.description);
                        WealTaskLogic.getInstance((Activity) mContext).dismiss();
                    } else {
                        if (!TextUtils.isEmpty(bindPhoneConfig.statusMsg)) {
                            ToastUtils.showLongToastNoRepeat(bindPhoneConfig.statusMsg);
                        }
                    }
                } else {
                    // For non-participants the status toast appears only when the user asked, so
                    // automatic checks stay quiet.
                    if (!isAuto) {
                        if (!TextUtils.isEmpty(bindPhoneConfig.statusMsg)) {
                            ToastUtils.showLongToastNoRepeat(bindPhoneConfig.statusMsg);
                        }
                    }
                }
            }

            @Override
            public void onError() {
                ((BaseActivity) mContext).dismissProgressDialog();
            }
        }, loginCount, isLoginToday, isAuto);
    }

    @Override
    public int getLoginCount() {
        return loginCount;
    }


    public class NetworkBroadcastReceiver extends BroadcastReceiver {

        /**
         * Null until the first broadcast is received, which only records the starting state.
         */
        Boolean initialStatus;
        boolean needInit = true;

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // Counts as connected only when an active network exists and reports itself
                // available.
                boolean isConnected = activeNetInfo != null
                        && activeNetInfo.isAvailable();
                if (initialStatus == null) {
                    initialStatus = isConnected;
                    return;
                }
                // When the receiver started offline, the first reconnection clears needInit. Later
                // changes leave it alone.
                if (!initialStatus) {
                    if (isConnected && needInit) {
                        needInit = false;
                    }
                }

            }
        }
    }

    public class GameLoginUserBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs in again with the last user's name and password when that user differs from the
            // current profile user. The same user is left as is.
            UserInfo userInfo = ApiManager.getAccountApi().getLastUserInfo();
            if (userInfo.getUserId() != ProfileManager.getInstance().getUserProfile().getUserId()) {
                mHallhomeLogic.login(userInfo.getName(), userInfo.getPassword(), false);
            }
        }
    }

    public class GameQuitBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets the per-user exit-room flag to false when a game signals that it quit.
            HomeConfigManager.getInstance().setBooleanValue("KEY_FLAG_EXIT_ROOM" + UserDataCenter.getInstance().getUserID(), false);
        }
    }
}
