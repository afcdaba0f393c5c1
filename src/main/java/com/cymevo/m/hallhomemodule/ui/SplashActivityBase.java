/*
 * Runs the app's launch screen: it shows a splash ad over a background, starts SDK init and login,
 * and then swaps either a home fragment or a login fragment into this same activity. onCreate
 * registers event-bus subscribers and, for a normal first show, calls init, which starts the ad, a
 * 4-second login fallback, a 2-second display timer and, on aggregation builds, a 30-second
 * timeout on InnerHandler. Login results, ad events and the game-center update arrive through the
 * subscribers and share flag fields (loadAdResult, isAdClosed, needWait, loginSuccess, isReady,
 * isShowTwoSeconds) that decide whether to move on yet. Normally navigation waits for both a
 * stored login result and the 2-second timer, and whichever comes second calls toHome or toLogin;
 * the timeout can jump earlier. toHome and toLogin clear every pending mHandler message, so the
 * timeout and fallback cannot run after navigation.
 */
package com.cymevo.m.hallhomemodule.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.mobile.CtGGProtocol;
import com.ct108.mobile.CtGGsdk;
import com.ct108.plugin.AppProtocol;
import com.ct108.sdk.CT108SDKManager;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.bean.OpenAppFunction;
import com.cymevo.m.hallhomemodule.logic.AppSDKInit;
import com.cymevo.m.hallhomemodule.logic.PlaytogetherManager;
import com.cymevo.m.hallhomemodule.logic.XYYLogic;
import com.cymevo.m.hallhomemodule.presenter.HomeFragmentPresentr;
import com.cymevo.m.hallhomemodule.request.HallModuleRequestManager;
import com.cymevo.m.hallhomemodule.sp.HomeConfigManager;
import com.cymevo.m.hallhomemodule.ui.aggregation.WealTaskLogic;
import com.cymevo.m.hallhomemodule.util.HomePageBgManager;
import com.cymevo.m.hallhomemodule.util.PermissionLogic;
import com.tencent.bugly.crashreport.CrashReport;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.StatusbarColorUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.hall.bean.NewNewsLetter;
import com.uc108.mobile.api.hallhome.OnImageLoadResult;
import com.uc108.mobile.api.hallhome.bean.AggregationType;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.eventbus.SubscribEvent;
import com.uc108.mobile.basecontent.eventbus.Subscriber;
import com.uc108.mobile.basecontent.module.ModuleManager;
import com.uc108.mobile.basecontent.utils.DebugUtils;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basecontent.utils.ScreenAdapter;
import com.uc108.mobile.basecontent.widget.SystemBarTintManager;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.ctstatistics.services.AppTimeService;
import com.uc108.mobile.databasemanager.CommonDaoSupportImpl;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.library.mcagent.BusinessUtils;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SplashActivityBase extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Presenter wrapped around the current home fragment; initFragment builds a new one each time
     * it runs, so it always pairs with the latest fragment.
     */
    private HomeFragmentPresentr homeFragmentPresent;
    private RelativeLayout advertisementRl;
    //启动页广告
    private CtSimpleDraweView imageView;
    //背景
    CtSimpleDraweView bgView;
    FrameLayout emptyFrameLayout;
    /**
     * An InnerHandler carrying the 30-second timeout message, the 4-second login fallback and the
     * zero-delay login post. It stays null when onCreate returns early for a recreate.
     */
    private Handler mHandler;

    private Subscriber gameCenterUpdateSubscriber;
    private Subscriber adSubscriber;
    private Subscriber loginSubscriber;
    private Subscriber channelAdSubscriber;
    /**
     * True between onResume and onPause.
     */
    private boolean isTop;

    /**
     * Makes the game-center update subscriber act only on its first event.
     */
    private boolean isGameCenterUpdate;
    /**
     * Set when the 2-second timer fires. Together with isReady it forms a two-way gate: toNextPage
     * and toNextPageByTimeScheule each set their own flag and navigate only if the other flag is
     * already set.
     */
    private boolean isShowTwoSeconds;
    /**
     * Makes the splash-ad load callback in init act only once.
     */
    private boolean isShowAdvertisement;
    private boolean isReady;
    /**
     * Static flag read by onBackPressed; when true, Back calls exit instead of going to the
     * launcher or the aggregation exit.
     */
    public static boolean killByTinkerPatch = false;

    /**
     * Both this flag and isAlreadyWaitEnoughTime guard initAndLogin. Of the 4-second fallback and
     * doAppsdkInitLogic, only the first to run starts login.
     */
    private boolean isImageLoadFinish = false;//广告图片是否下载完成
    private boolean isAlreadyWaitEnoughTime = false;//是否已经等待足够的时间
    /**
     * True until the first game-center update event. While it is true and the game cache is not
     * initialized, a login result is stored but does not trigger navigation.
     */
    private boolean needWait = true;
    private final String TAG = "HomeActivity";
    private AppSDKInit appSDKInit = new AppSDKInit();
    private XYYLogic xyyLogic = new XYYLogic();
    /**
     * Holds RESULT__UNKNOW, RESULT_SUCCESS or RESULT_ERROR. It is set by the splash-ad subscriber
     * and read by the channel-build jump checks.
     */
    private int loadAdResult = 1;//广告加载结果
    private int closeAdResult = 1;
    private final int RESULT__UNKNOW = 1;//加载广告未知结果
    public final int RESULT_SUCCESS = 2;//加载广告后退回来，成功
    private final int RESULT_ERROR = 3;//加载广告后退回来，错误
    /**
     * Set by the ad close and click-back events. A channel build whose ad loaded successfully may
     * move on only after this is set.
     */
    private boolean isAdClosed;
    // 最小配置的屏幕宽度
    private final int SIZE_WIDTH_MIN = 720;
    // 文字大小
    private final int SIZE_TEXT_APPROVEINFO = 7;

    private final int DELAY_TIME = 20000;
    /**
     * End value of the progress animation; the bar animates to 95 and never to 100.
     */
    private final int PROGRESS_TOTAL = 95;
    /**
     * Message code of the 30-second timeout that InnerHandler handles.
     */
    private final int MSG_TIMEOUT = 0x11001;

    ObjectAnimator animator;

    private ProgressBar progressBar;
    private TextView tvProgress;

    private static final int STATUS_LOGIN_SUCCESS = 0x1;
    private static final int STATUS_LOGIN_ERROR = 0x2;
    /**
     * Stays 0 until a login result arrives, then becomes STATUS_LOGIN_SUCCESS or
     * STATUS_LOGIN_ERROR. While it is 0, neither toNextPage nor toNextPageByTimeScheule navigates,
     * and the timeout sends the user to login.
     */
    private int loginSuccess = 0;
    /**
     * 30000 ms, the delay of the timeout message queued by startTiming.
     */
    private static final int TIMEOUT = 1000 * 30;
    private boolean blockJump = false;  //是否屏蔽超时跳转
    /**
     * Toast text taken from a failed login result; toLogin shows it only when it is not empty.
     */
    private String loginFailToastText = "";
    /**
     * Reset to false in onResume and set to true by toLogin.
     */
    public boolean needToRemoveTcyPluginWrapper;
    /**
     * Copied from the base class's isRecreate in onCreate. When true, onCreate skips all setup and
     * the lifecycle overrides return right after super, because the views, handler and subscribers
     * were never created.
     */
    private boolean isHomeRecreate;
    /**
     * Caches the approval text under "tv_appaprove", so the next start can show it before the
     * request returns.
     */
    CacheHelper<String> cacheHelper = new CacheHelper<>();

    PermissionLogic permissionLogic;
    BroadcastReceiver receiver;
    /**
     * Starts true, so Back does nothing on aggregation builds while the splash shows. toLogin,
     * toAggreLogin and toHome set it to false.
     */
    public boolean needBlockBackPress = true;
    private View frameLayout;
    /**启动界面融合*/
    private GameAggregationHomeFragment fragment;
    /**启动页融合广告的透传参数 **/
    public static OpenAppFunction openAppFunction;

    /**
     * Static; when true, the login and game-center subscribers also wait on the ad outcome before
     * navigating.
     */
    public static boolean isDoChannelAd = false;//是否渠道广告

    /**
     * 处理启动超时消息
     */
    static class InnerHandler extends Handler {
        /**
         * Holds the activity weakly, so a pending timeout message does not keep a finished
         * activity in memory; handleMessage returns if the activity has been collected.
         */
        private WeakReference<SplashActivityBase> reference;

        public InnerHandler(SplashActivityBase activity){
            reference = new WeakReference<SplashActivityBase>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SplashActivityBase splashActivity = reference.get();
            if(splashActivity == null){
                return;
            }

            switch (msg.what) {
                // 0x11001 is the same value as MSG_TIMEOUT. A loginSuccess other than
                // STATUS_LOGIN_SUCCESS, including 0 (no result yet), sends the user to login.
                case 0x11001:{
                    if(splashActivity.loginSuccess == STATUS_LOGIN_SUCCESS){
                        splashActivity.toHome();
                    }else {
                        splashActivity.toLogin();
                    }
                    EventUtil.onEvent("splashactivity_timeout");
                    // Drops every other pending message and callback on this handler, including
                    // the 4-second fallback, so none of them runs after this jump.
                    removeCallbacksAndMessages(null);
                    break;
                }
                default:
            }
        }
    }

    /**
     * Read by initSystemBar to choose between a tinted translucent status bar and the dark-icon
     * setting.
     */
    private boolean isTint = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Density adaptation is off for the splash. The ad callback turns it back on when it goes
        // straight to login.
        ScreenAdapter.setNeedModify(false);
        setIsTint(false);
        setTransparentStatusBar();
        super.onCreate(savedInstanceState);
        // When the activity is rebuilt, nothing below runs and mHandler, the views and the
        // subscribers stay null.
        isHomeRecreate = isRecreate;
        if (isHomeRecreate) {
            return;
        }
        // The handler and subscribers exist before init starts any work that posts a login, ad or
        // update event.
        mHandler = new InnerHandler(this);
        registerLoginResultSubscriber();
        setContentView(R.layout.activity_splash);
        HomePageBgManager.getInstance().initHomePageBgData();
        initFragment();
        initView();
        // Prefetches the home background and bottom-bar images so they are cached before the home
        // fragment shows them.
        HallFrescoImageLoader.prefetchImage(HomePageBgManager.getInstance().getHomePageUri().toString());
        HallFrescoImageLoader.prefetchImage(HomePageBgManager.getInstance().getBottombarBgUrl());
        if (xyyLogic.dealXiaoyaoyouLogic(this, false)) {
            return;
        }
        // Both intent checks run in order. If isFirstShowSplash is false, toHome runs and toLogin
        // may still follow, but init does not, as the home is already shown.
        if(!getIntent().getBooleanExtra("isFirstShowSplash", true)){
            toHome();
        }
        if(getIntent().getBooleanExtra("login", false)){
            toLogin();
        }else if(getIntent().getBooleanExtra("isFirstShowSplash", true)){
            init();
        }
    }

    /**
     * Finds the containers, creates a new home fragment with its presenter, and loads the home
     * background into bgView. onNewIntent calls this again, which replaces fragment and
     * homeFragmentPresent before toHome or toAggreLogin uses them.
     */
    private void initFragment() {

        Log.e("xiaoyi", "initFragment before");
        advertisementRl = (RelativeLayout) findViewById(R.id.rl_advertisement);
        frameLayout = this.findViewById(R.id.fragment_content);
        fragment = new GameAggregationHomeFragment();
        homeFragmentPresent = new HomeFragmentPresentr(fragment, mContext);

        Log.e("xiaoyi", "initFragment after");
        bgView = (CtSimpleDraweView) findViewById(R.id.igv_background);
        HallImageLoader.getInstance().loadImage(bgView,
                ApiManager.getHallHomeApi().getHomePageBg(), true,null);
    }

    /**
     * On API 19 and up, for a non-floating window with isTint true, makes the status bar
     * translucent with a transparent tint; otherwise it turns dark status-bar icons off.
     */
    private void initSystemBar() {
        // 设置状态栏
        if (isTint && Build.VERSION.SDK_INT >= 19
                && !getWindow().isFloating()) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(Color.TRANSPARENT);
        } else {
            StatusbarColorUtils.setStatusBarDarkIcon(this, false);
        }
    }

    @Override
    protected void setTransparentStatusBar() {
        //Lollipop control status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    private void init() {
        ApiManager.getProfileApi().locate();

        initApproveInfo();
        ApiManager.getGameApi().initCommSo();
        ModuleManager.getInstance().onApplicationCreate();
        CrashReport.putUserData(this, "imei", UserUtils.getImei());

        // The progress bar and the 30-second timeout start before the background task and before
        // the early-finish checks below.
        showProgress();
        startTiming();
        ApiManager.getHallApi().initTcyPluginWrapper(this,null);
        // Runs on the single-thread executor. When the stored last_version differs from the
        // current version code, it clears the game-center update time. On the first open of a
        // non-normal aggregation build, it deletes the update directory once and records that it
        // did.
        TaskBase task = new TaskBase() {
            @Override
            public void run() {
                if (PackageUtilsInCommon.getGameVersionCode() != HomeConfigManager.getInstance()
                        .getIntValue("last_version")) {
                    GameLibraryConfigManager.getInstance().setStringValue("game_center_update_time", "");
                }
                if (ApiManager.getGameAggregationApi().getAggregationType()!= AggregationType.NORMAL &&
                        ApiManager.getGameAggregationApi().isFirstOpenGameAggregation()) {
                    //如果第一次打开，把自更新文件夹全部删除一次
                    File updateDir = new File(BusinessUtils.getUpdateDirectory(CtGlobalDataCenter.applicationContext));
                    if (updateDir.exists()) {
                        FileUtils.deleteDir(updateDir);
                    }
                    ApiManager.getGameAggregationApi().setHasOpenGameAggregation();
                }

            }
        };
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);

        // If the SDK is already being initialized, this activity finishes at once. finish clears
        // mHandler, so the timeout queued above is dropped.
        if (AppSDKInit.isInitializingSdk) {
            this.finish();
            return;
        }
        int flags = getIntent().getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Activity was brought to front and not created,
            // Thus finishing this will get us to the last viewed activity
            this.finish();
            return;
        }

        // The two onPoint calls with the same event bracket the database init.
        BasicEventUtil.onPoint(EventType.INIT_TCYDB);
        CommonDaoSupportImpl.getInstance().init();
        BasicEventUtil.onPoint(EventType.INIT_TCYDB);
        // 重置游戏的启动状态
        ApiManager.getGameApi().resetIsRunning();

        // The callback acts only once, guarded by isShowAdvertisement. When the image loaded, this
        // is not the first start and splash ads are supported, it opens AdvertisementActivity, and
        // login then waits for the ad events. In every other case it restores density adaptation
        // and starts login through doAppsdkInitLogic.
        ApiManager.getHallHomeApi().showSplashAdvertisement(imageView, new OnImageLoadResult() {
            @Override
            public void onFinish(boolean success) {
                if(isShowAdvertisement){
                    return;
                }
                if(!success){
                    ((ImageView)findViewById(R.id.igv_alert)).setImageResource(R.drawable
                            .bg_app_splash_activity_logo_default);
                    ((TextView)findViewById(R.id.tv_appaprove))
                            .setTextColor(mContext.getResources().getColor(R.color
                                    .config_approve_textcolor_default));
                }
                isShowAdvertisement = true;
                // Example: on the very first start "is_first_start_app" reads its default true, so
                // even a loaded ad goes straight to login.
                if (success && !GameLibraryConfigManager.getInstance().getBooleanValue("is_first_start_app", true)
                        && CtGGsdk.isSupportAdtype(CtGGProtocol.TYPE_SPLASH)) {
                    // The post starts the ad activity after this callback returns, not inside it.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("cdh tcyonresult");
                            Intent intent = new Intent(mContext,AdvertisementActivity.class);
                            startActivity(intent);
                        }
                    });
                }else{
                    ScreenAdapter.setNeedModify(true);
                    ScreenAdapter.setCustomDensity(mContext, getApplication());
                    doAppsdkInitLogic();
                }
            }
        });
        // The 4-second fallback starts login only when no path has started it yet and splash ads
        // are unsupported. It then sets isAlreadyWaitEnoughTime so a later doAppsdkInitLogic does
        // nothing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isImageLoadFinish && !CtGGsdk.isSupportAdtype(CtGGProtocol.TYPE_SPLASH)) {
                    isAlreadyWaitEnoughTime = true;
                    ApiManager.getHallApi().setTopContext(SplashActivityBase.this);
                    appSDKInit.initAndLogin(SplashActivityBase.this);
                }
            }
        }, 4000);//防止图片下载太慢，造成超过4秒之后登录还不成功

        HallImageLoader.getInstance().prefetchImage("res:///" + R.drawable.default_bg);

        LogUtil.i("zht111","start app splash:"+(System.currentTimeMillis() - ApiManager.startTime));
        // getApproveInfo refreshes the approval text from the server; showTimeTask starts the
        // 2-second gate timer.
        getApproveInfo();
        showTimeTask();
    }

    /**
     * This uses a new Handler rather than mHandler, so finish and the removeCallbacksAndMessages
     * calls do not cancel the 2-second timer.
     */
    private void showTimeTask(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //2秒定时器
                toNextPageByTimeScheule();
            }
        }, 2000);
    }

    /**
     * On screens narrower than 720 px the approval text is shrunk. The cached text is shown if
     * present. Otherwise the manifest meta-data "approveText" is shown with "|" turned into line
     * breaks, and if that is empty too, the layout's own text stays.
     */
    private void initApproveInfo(){
        if(Utils.displayMetrics().widthPixels < SIZE_WIDTH_MIN){
            ((TextView)findViewById(R.id.tv_appaprove)).setTextSize(PxUtils.dip2px(SIZE_TEXT_APPROVEINFO));
        }
        cacheHelper.openObject("tv_appaprove", new CacheHelper.CacheListener<String>() {
            @Override
            public void onRead(String object) {
                if(object == null || object.length() == 0){
                    if(!TextUtils.isEmpty(Utils.getMetaInfoDataString("approveText"))){
                        ((TextView)findViewById(R.id.tv_appaprove)).setText(Utils.getMetaInfoDataString("approveText").replace("|","\n"));
                    }
                    return ;
                }
                ((TextView)findViewById(R.id.tv_appaprove)).setText(object);
            }
        });
    }

    /**
     * Server text is shown and cached only when auditing is 0 and the text is not empty. Each "|"
     * becomes a line break, so "A|B" shows as two lines. This also sets mSplashActivity to this
     * activity; onDestroy sets it back to null.
     */
    private void getApproveInfo(){
        HallModuleRequestManager.getApproveInfo(new HallModuleRequestManager.GetApproveInfoListener() {
            @Override
            public void onResult(String approveTitle, String approveText, int auditing) {
                if(auditing != 0){
                    return ;
                }
                if(TextUtils.isEmpty(approveText)){
                    return ;
                }
                if((TextView)findViewById(R.id.tv_appaprove) != null){
                    ((TextView)findViewById(R.id.tv_appaprove)).setText(approveText.replace("|","\n"));
                }
                if(cacheHelper !=null){
                    cacheHelper.saveObject("tv_appaprove",approveText.replace("|","\n"));
                }
            }
            @Override
            public void onError(String msg) {

            }
        },"", CT108SDKManager.getInstance().getAppInfo().getGameAggregationCode());
        mSplashActivity = this;
    }

    /**
     * 广告加载结束后初始化并登录
     */
    private void doAppsdkInitLogic(){
        LogUtil.i("zht111","onFinish1111111111111111111111111");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the 4-second fallback or an earlier ad event has already started login, this
                // returns so initAndLogin is not called a second time.
                if (isAlreadyWaitEnoughTime || isImageLoadFinish) {
                    return;
                }
                isImageLoadFinish = true;
                ApiManager.getHallApi().setTopContext(SplashActivityBase.this);
                appSDKInit.initAndLogin(SplashActivityBase.this);
            }
        }, 0);
    }

    /**
     * The ad image takes the full screen width and a 1334:750 height: 1080 px wide gives
     * 1080*1334/750 = 1920. The bottom frame branch uses integer division of height by width. At
     * 1080x2340, 2340/1080 = 2, so it takes 2340*145/812 = 417. At 1080x1920 the ratio is 1, so it
     * takes 1920*115/667 = 331. Both branches keep at least dip2px(121).
     */
    private void initView(){
        imageView = (CtSimpleDraweView) findViewById(R.id.image_view);
        emptyFrameLayout = (FrameLayout) findViewById(R.id.fl_base);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        //默认图宽高比1334 X 750
        layoutParams.width = Utils.displayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutESatParams = (RelativeLayout.LayoutParams) emptyFrameLayout.getLayoutParams();
        if(Utils.displayMetrics().heightPixels / Utils.displayMetrics().widthPixels >= 2){
            layoutParams.height = layoutParams.width * 1334/ 750;
            layoutESatParams.height =  Math.max(Utils.displayMetrics().heightPixels * 145 / 812,PxUtils.dip2px(121));
        }else{
            layoutParams.height = layoutParams.width * 1334/ 750;
            layoutESatParams.height = Math.max(Utils.displayMetrics().heightPixels * 115 / 667,PxUtils.dip2px(121));
        }
        emptyFrameLayout.setLayoutParams(layoutESatParams);
        imageView.setLayoutParams(layoutParams);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        tvProgress = (TextView)findViewById(R.id.tv_progress);
    }

    /**
     * Records the current version code as last_version, which the background task in init compares
     * on the next start.
     */
    private void notShowIntroduce(){
        HomeConfigManager.getInstance().setBooleanValue("SHOW_INTRODUCTION",false);
        int versionCode = PackageUtilsInCommon.getGameVersionCode();
        HomeConfigManager.getInstance().setIntValue("last_version",versionCode);
    }

    /**
     * Scans the shared list of open activities for a game-loading activity; returns false when the
     * list is null or has no match.
     */
    public boolean containGameLoadingHallAct() {
        boolean isContain = false;
        if(BaseActivity.mActivities == null){
            return  isContain;
        }
        for (Activity baseActivity : BaseActivity.mActivities) {
            if (ApiManager.getHallApi().isNewGameLoadingActivity(baseActivity)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * Same scan as above, but looking for the first-login activity.
     */
    public boolean containFirstLoginHallAct() {
        boolean isContain = false;
        if(BaseActivity.mActivities == null){
            return  isContain;
        }
        for (Activity baseActivity : BaseActivity.mActivities) {
            if (ApiManager.getAccountApi().isFirstLoginActivity(baseActivity)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isHomeRecreate) {
            return;
        }
        // toLogin sets this to true; each resume clears it again.
        needToRemoveTcyPluginWrapper = false;
        ApiManager.getHallApi().setTopContext(this);
        AppTimeService.getInstance().onResume();
        CtGGsdk.onActivityResume(this);
        isTop = true;
        LogUtil.d("cdh onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isHomeRecreate) {
            return;
        }
        AppTimeService.getInstance().onPause();
        CtGGsdk.onActivityPause(this);
        isTop = false;
        LogUtil.d("cdh onPause");
    }

    @Override
    protected void onDestroy() {
        // Clears mSplashActivity before super, so the reference set in getApproveInfo does not
        // outlive this activity.
        mSplashActivity = null;
        BroadcastManager.getInstance().unRegisterReceiver(this);
        super.onDestroy();
        if (isHomeRecreate) {
            return;
        }
        // Cancels the progress animation so its listener stops writing to the bar and label.
        if(animator != null && animator.isRunning()){
            animator.cancel();
        }
        if (isHomeRecreate) {
            return;
        }
        CtGGsdk.onActivityDestory(this);
        // Tears down the splash-ad SDK, then unregisters the three subscribers that
        // registerLoginResultSubscriber added.
        CtGGsdk.destoryCtGG(CtGGProtocol.TYPE_SPLASH, null);
        CtGGsdk.onExit();
        EventBusManager.unregister("GAME_CENTER_UPDATE", gameCenterUpdateSubscriber);
        EventBusManager.unregister("KEY_SPLASH_AD", adSubscriber);
        EventBusManager.unregister("TAG_LOGIN_AGGREGATION", loginSubscriber);

    }


    @Override
    protected void onStart() {
        super.onStart();
        if (isHomeRecreate) {
            return;
        }
        CtGGsdk.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isHomeRecreate) {
            return;
        }
        CtGGsdk.onActivityStop(this);
    }

    /**
     * After super.finish, every pending mHandler message is dropped: the timeout, the 4-second
     * fallback and the zero-delay login post. The 2-second timer runs on its own Handler and is
     * not cleared.
     */
    @Override
    public void finish() {
        super.finish();
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        doOpenAppFunctionforSplash();
        if(fragment != null){
            fragment.fromOnNewIntent = true;
        }

        if(!getIntent().getBooleanExtra("isFirstShowSplash", true)){
            initFragment();
            toHome();
            homeFragmentPresent.checkNeedShowH5();
        }
        if(getIntent().getBooleanExtra("login", false)){
            initFragment();
            toAggreLogin();
        }
        // An invitation (PlaytogetherShareActivity) that reaches the open home goes to the home's
        // room-invite subscriber; a start reads it from the cache instead.
        if (intent.getSerializableExtra("deliverShareBean") != null) {
            EventBusManager.post(SubscribEvent.Keys.ENTER_ROOM_BY_KOULING, intent);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**启动页处理透传参数**/
    public void doOpenAppFunctionforSplash(){
        try {
            openAppFunction = (OpenAppFunction)  getIntent().getSerializableExtra("openAppFunction");
            if(openAppFunction != null && (HomeActivity.openAppFunction.uritype == 2 || HomeActivity.openAppFunction.uritype == 1)){
                AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(HomeActivity.openAppFunction.gameCode);
                if(appBean == null ){
                    return;
                }
                if(!GameUtils.isGameInstalled(appBean)){
                    return;
                }else{
                    if(GameUtils.isGameNeedUpdate(appBean) && GameUtils.isGameUpdateOverLook(appBean)){
                        return;
                    }
                }
                if(appBean.supportGameMode(GameMode.MODE_OPEN_ROOM)){
                    PlaytogetherManager.getInstance().createRoomFromH5(mContext,appBean.appId,appBean.gameAbbreviation,PlaytogetherManager.LOADING_TYPE_DEFAULT, HomeActivity.openAppFunction.extString);
                }else{
                    GameUtils.openGameFromH5(mContext,appBean,HomeActivity.openAppFunction.extString);
                }
                HomeActivity.openAppFunction = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 展示进度
     */
    private void showProgress() {
        // Shows only on aggregation builds during their first start; toHome and toLogin clear that
        // flag. The bar animates from 0 to 95 over 20 s with accelerate-decelerate, and each
        // update rewrites the label, for example 47 becomes "资源加载中（不消耗流量）47%".
        if (!ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
            return;
        }
        if (!HomeConfigManager.getInstance().getBooleanValue("isFirst_start_gameaggregation", true)) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.VISIBLE);

        animator = ObjectAnimator.ofInt(progressBar, "progress", new int[]{0, PROGRESS_TOTAL});
        animator.setDuration(20 * 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                progressBar.setProgress(progress);
                tvProgress.setText(getProgressText(progress));
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * 30秒定时器
     */
    private void startTiming() {
        // When the manifest meta-data "blockJump" is true, no timeout is queued. Otherwise only
        // aggregation builds queue MSG_TIMEOUT, which fires after 30000 ms.
        blockJump = Utils.getMetaInfoDataBoolean("blockJump");
        if (blockJump) {
            return;
        }
        if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {//登录融合进行30秒限制
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT,TIMEOUT);
            }
        }
    }

    /**
     * "%%" in the format prints a literal percent sign after the number.
     */
    private String getProgressText(int progress){
        return String.format("资源加载中（不消耗流量）%d%%", progress);
    }
    private void toLogin(){
        // Non-channel aggregation builds show the in-activity login fragment; when isTcyChannel is
        // true, the account login activity opens instead. It then drops the receiver and all
        // mHandler messages, and marks the first aggregation start done so the progress bar stays
        // hidden next time.
        needBlockBackPress = false;
        //如果错误码有了，要显示出来
        if (!TextUtils.isEmpty(loginFailToastText)) {
            ToastUtils.showToast(loginFailToastText, Toast.LENGTH_SHORT);
        }
        if(!ApiManager.getGameAggregationApi().isTcyChannel()){
            toAggreLogin();
        }else{
            ApiManager.getAccountApi().openLoginActivity(this);
        }
        if(receiver != null){
            BroadcastManager.getInstance().unRegisterReceiver(this);
            receiver = null;
        }

        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }

        needToRemoveTcyPluginWrapper = true;

        HomeConfigManager.getInstance().setBooleanValue("isFirst_start_gameaggregation", false);
        BasicEventUtil.onPoint(EventType.ENTER_NEXT);
    }

    /******************启动界面融合调整******/
    private void toAggreLogin(){//启动界面融合调整
        // The fragment swap runs on the UI thread with commitAllowingStateLoss, so it does not
        // throw if it lands after state was saved. Unlike toLogin, this leaves mHandler messages
        // and the first-start flag alone.
        needBlockBackPress = false;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bgView.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,
                        new GameAggregationLoginFragment()).commitAllowingStateLoss();
            }
        });

    }

    /**
     * Swaps the home fragment built in initFragment into the container on the UI thread, then
     * drops the receiver and all mHandler messages and marks the first aggregation start done.
     */
    private void toHome(){
        needBlockBackPress = false;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bgView.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,fragment).commitAllowingStateLoss();
            }
        });

        if(receiver != null){
            BroadcastManager.getInstance().unRegisterReceiver(this);
            receiver = null;
        }

        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }

        HomeConfigManager.getInstance().setBooleanValue("isFirst_start_gameaggregation", false);
        BasicEventUtil.onPoint(EventType.ENTER_NEXT);
    }

    public void hideBgview() {
        bgView.setVisibility(View.GONE);
    }


    /**
     * Registers three subscribers: splash-ad events on "KEY_SPLASH_AD", login results on
     * "TAG_LOGIN_AGGREGATION", and the game-center update on "GAME_CENTER_UPDATE". They share the
     * flag fields that decide when toNextPage may run.
     */
    private void registerLoginResultSubscriber(){
        adSubscriber = new Subscriber<String>() {
            @Override
            @Subscribe
            public void onChange(String event) {
                if("TAG_SPLASH_AD_ERROR".equals(event)){//广告加载失败，继续原来的
                    // RESULT_ERROR alone is enough for a channel build to jump, with no close
                    // event needed.
                    loadAdResult = RESULT_ERROR;
                    doAppsdkInitLogic();
                    if (!GameCacheManager.initialized && needWait) {
                    }else{
                        LogUtil.d("cdh TAG_SPLASH_AD_ERROR");
                    }
                } else if("TAG_SPLASH_AD_CLICK_BACK".equals(event)){//广告页跳转出去后返回
                    isAdClosed = true;
                    doAppsdkInitLogic();
                    if (loadAdResult != RESULT_SUCCESS) {
                        return;
                    }
                    if (isDoChannelAd) {//是否是渠道包
                        if (!GameCacheManager.initialized && needWait) {
                            return;
                        }
                        LogUtil.d("cdh TAG_SPLASH_AD_CLICK_BACK");

                    }
                } else if("TAG_SPLASH_AD_CLOSE".equals(event)){//广告关闭，进行原来流程
                    isAdClosed = true;
                    doAppsdkInitLogic();
                    if (GameCacheManager.initialized || !needWait) {
                        LogUtil.d("cdh TAG_SPLASH_AD_CLOSE");
                    } else {
                        return;
                    }
                } else if("SPLASH_AD_SUCCESS".equals(event)){//广告加载成功，先等待关闭等事件推送过来
                    // Only records success; navigation then waits for a close or click-back event
                    // to set isAdClosed.
                    loadAdResult = RESULT_SUCCESS;
                }
            }
        };
        EventBusManager.register("KEY_SPLASH_AD", adSubscriber);


        loginSubscriber = new Subscriber<Intent>() {
            @Override
            @Subscribe
            public void onChange(Intent data) {
                // No jump while the game cache is not initialized and no update event has arrived.
                // On a channel build, a jump also needs an ad error, or a loaded ad that has been
                // closed. Example: loadAdResult 2 and isAdClosed false gives no jump; after the
                // close event sets isAdClosed, the jump goes ahead. loadAdResult 1 never jumps.
                boolean needJump = true;
                if (!GameCacheManager.initialized && needWait) {
                    needJump = false;
                }else if(isDoChannelAd) { //渠道包
                    if( loadAdResult != RESULT_ERROR && (loadAdResult != RESULT_SUCCESS || !isAdClosed) ){
                        needJump = false;
                    }
                }
                // A missing "login_result" extra reads as -1 and counts as a failed login.
                int loginResult = data.getIntExtra("login_result", -1);
                Log.i("zht111"," GameCacheManager.initialized:"+GameCacheManager.initialized
                        +" needWait:"+needWait+" isDoChannelAd:"+isDoChannelAd+" loadAdResult:"+loadAdResult
                        +" isShowTwoSeconds:"+isShowTwoSeconds);
                // The result is stored even when needJump is false, so a later game-center update
                // or the timer can still use it.
                if (loginResult == 1) {
                    loginSuccess = STATUS_LOGIN_SUCCESS;
                    if (needJump) {
                        toNextPage();
                    }
                } else {
                    loginFailToastText = data.getStringExtra("login_toast_text");
                    loginSuccess = STATUS_LOGIN_ERROR;
                    if (needJump) {
                        EventUtil.onEvent("gamecollection_loginfail");
                        toNextPage();
                    }
                }
            }
        };
        EventBusManager.register("TAG_LOGIN_AGGREGATION", loginSubscriber);



        gameCenterUpdateSubscriber = new Subscriber<Boolean>() {
            @Override
            @Subscribe
            public void onChange(Boolean event) {
                LogUtil.i("onchange event "+event);
                if (isGameCenterUpdate) {
                    return;
                }

                // From here on, login results no longer wait for the game cache.
                needWait = false;

                isGameCenterUpdate = true;
                // Uses the same channel-build ad rule as the login subscriber.
                boolean needJump = true;
                if (isDoChannelAd) {//是否是渠道包
                    if( loadAdResult != RESULT_ERROR && (loadAdResult != RESULT_SUCCESS || !isAdClosed) ){
                        needJump = false;
                    }
                }
                if (needJump) {
                        toNextPage();
                }
                if (event) {
                    LogUtil.d("cdh TAG_GAMECENTER_UPDATE");
                } else {
                    LogUtil.d("cdh TAG_GAMECENTER_UPDATE_ERROR");
                }

            }
        };
        EventBusManager.register("GAME_CENTER_UPDATE", gameCenterUpdateSubscriber);
    }

    private void toNextPage() {
        // Example: login succeeds at 1.2 s, so isReady becomes true but the timer has not fired
        // and this returns; at 2 s toNextPageByTimeScheule sees isReady and calls toHome. With
        // loginSuccess still 0, nothing navigates.
        isReady = true;

        if (!isShowTwoSeconds) {
            return;
        }
        if (loginSuccess == STATUS_LOGIN_SUCCESS) {
            toHome();
        } else if (loginSuccess == STATUS_LOGIN_ERROR) {
            EventUtil.onEvent("gamecollection_loginfail");
            toLogin();
        }
        // Reached only after the timer has fired; the game-center subscriber is then unregistered
        // even if no login result was stored.
        EventBusManager.unregister("GAME_CENTER_UPDATE", gameCenterUpdateSubscriber);
    }

    private void toNextPageByTimeScheule(){
        // If no login result has set isReady by now, the later toNextPage call does the jump
        // instead.
        isShowTwoSeconds = true;
        if (!isReady) {
            return;
        }
        if (loginSuccess == STATUS_LOGIN_SUCCESS) {
            toHome();
        } else if (loginSuccess == STATUS_LOGIN_ERROR) {
            EventUtil.onEvent("gamecollection_loginfail");
            toLogin();
        }
    }

    @Override
    public void onBackPressed() {
        DebugUtils.printlnJavaStack("onBackPressed");
        // Back is swallowed while the home guide view, a popup or the welfare dialog is showing,
        // or when xyyLogic handles it.
        if(fragment != null && frameLayout.getVisibility() == View.VISIBLE &&
                fragment.isRlguideViewVisable()){
            return;
        }

        if(fragment != null && fragment.isPopupWindowShow()){
            return ;
        }

        if (WealTaskLogic.getInstance(this).isShowing()) {
            //显示了福利领取弹窗
            return;
        }
        if (xyyLogic.dealXiaoyaoyouLogic(this, true)) {
            return;
        }
        // Normal aggregation builds go to the system home screen and call exit only if that start
        // fails. Other builds exit through AppProtocol once needBlockBackPress is false.
        if (SplashActivityBase.killByTinkerPatch) {
            exit();
        } else {
            if(ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.NORMAL){

                try {
                    //回到系统主界面
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }catch (Exception e){
                    exit();
                }
            }else{
                if (!needBlockBackPress) {
                    AppProtocol.getInstance().exit();
                }
            }
        }
    }

    public void exit() {
        // Pauses every download before closing all activities and the hall.
        GameDownloadManager.getInstance().pauseAll();
        exitAllActivity();
        ApiManager.getHallApi().exit();
    }

    //新红点请求
    public void updateNoticeRedPoint(List<NewNewsLetter> newNewsLetterList) {
        // Does nothing until initFragment has created the fragment; then it refreshes the red
        // point and lets the presenter show any server newsletter dialog.
        if (fragment == null){
            return;
        }
        fragment.updateNoticeRedPoint();
        //处理服务器提醒
        homeFragmentPresent.checkNewNewsletterShowDilaog(newNewsLetterList);
    }
    //点击福利领取入口
    public void getWealTaskList() {
        if (fragment != null){
            fragment.getWealTaskList();
        }
    }

    public void startWealTask(){
        if (fragment != null){
            fragment.startWealTask();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The H5 check runs only when a fragment container is already visible, as after toHome
        // from onCreate, and never for a recreate.
        if(!isHomeRecreate && frameLayout.getVisibility() == View.VISIBLE){
            homeFragmentPresent.checkNeedShowH5();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Public way to drop every pending mHandler message, including the 30-second timeout.
     */
    public void removeMsg() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void getBindPhoneConfig() {
        if (fragment != null) {
            fragment.getBindPhoneConifg();
        }
    }
}
