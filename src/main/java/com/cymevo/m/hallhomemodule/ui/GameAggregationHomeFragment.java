/*
 * Runs the game-aggregation home screen as the view side of HomeFragmentContract. onCreateView
 * inflates the layout, and onViewCreated builds the widgets on the main thread. Most loading is
 * left to the presenter given through setPresenter, which reports back through methods such as
 * initUiWithGameCount, setTopMenuData and doNoticeData. Game events go to GameAggregationCard and
 * WealTaskLogic, and EventBus subscribers registered during setup are removed in onDestroy. Most
 * dialogs are wrapped in DialogBean and appear only when DialogUtil.needShowDialog allows, and a
 * phone-binding flow ends with a silver-box animation.
 */
package com.cymevo.m.hallhomemodule.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.download.DownloadTask;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.tools.CtEmotionUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.bean.BindPhoneConfig;
import com.cymevo.m.hallhomemodule.bean.WealTask;
import com.cymevo.m.hallhomemodule.logic.BottomBarLogic;
import com.cymevo.m.hallhomemodule.logic.CityDialogManager;
import com.cymevo.m.hallhomemodule.presenter.HomeFragmentContract;
import com.cymevo.m.hallhomemodule.request.HallModuleRequestManager;
import com.cymevo.m.hallhomemodule.sp.GameAggregationConfigManager;
import com.cymevo.m.hallhomemodule.sp.HomeConfigManager;
import com.cymevo.m.hallhomemodule.ui.adapter.HomeTopMenuAdapter;
import com.cymevo.m.hallhomemodule.ui.aggregation.AggregationLocationAsyncTask;
import com.cymevo.m.hallhomemodule.ui.aggregation.GameAggregationCard;
import com.cymevo.m.hallhomemodule.ui.aggregation.HomeShowLogic;
import com.cymevo.m.hallhomemodule.ui.aggregation.IGameView;
import com.cymevo.m.hallhomemodule.ui.aggregation.WealTaskLogic;
import com.cymevo.m.hallhomemodule.ui.widget.GameAggregationBottomBar;
import com.cymevo.m.hallhomemodule.util.HallhomeConfigManager;
import com.cymevo.m.hallhomemodule.util.HomePageBgManager;
import com.cymevo.m.hallhomemodule.util.NicknameDialogUtil;
import com.cymevo.m.hallhomemodule.view.SilverBoxView;
import com.tencent.bugly.crashreport.CrashReport;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtControllerCallBack;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.AndroidInputBoard;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.bean.NewNewsLetter;
import com.uc108.mobile.api.hallhome.PrivacyDialogListener;
import com.uc108.mobile.api.hallhome.bean.AggregationType;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.BaseFragment;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.eventbus.Subscriber;
import com.uc108.mobile.basecontent.eventbus.eventextras.OpenFolderExtra;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basecontent.utils.ScreenAdapter;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamelibrary.request.GameRequestManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements FolderBitmapCallback so the game card can return a folder snapshot for the first-run
 * guide, and HomeFragmentContract.View so the presenter can push data and dialogs into this
 * fragment. setPresenter must run before onViewCreated, because onViewCreated calls mPresenter
 * straight away.
 */
public class GameAggregationHomeFragment extends BaseFragment implements
        IGameView.FolderBitmapCallback, HomeFragmentContract.View {


    /**
     * Background image view. It is looked up in onViewCreated before doLogic runs, because initUi
     * later uses it in setCropCenter and showBgCacheData.
     */
    private CtSimpleDraweView bgView;
    /**
     * Horizontal top-menu list. Until initTopMenuUi assigns it, shouldGetWealTaskList and the
     * red-point subscriber treat the home page as not yet built.
     */
    private RecyclerView secondMenuRecyclerView;

    /**
     * Game card that shows installed games, local games and folders; most gameConnection*
     * callbacks check it for null before forwarding to it.
     */
    private GameAggregationCard gameConnection;
    private GameAggregationBottomBar bottomBar;
    /**
     * Preference key that records whether the folder guide has been shown; it decides whether
     * initGameconnectionUi registers this fragment as the folder bitmap callback.
     */
    private String KEY_GUIDE_SHOWED = "key_guide_showed";

    /**
     * Guide overlay inflated from stub_guide by showUserinfoGuide or showGuide; null until one of
     * them inflates the stub.
     */
    private RelativeLayout rlGuide;

    private Subscriber<OpenFolderExtra> openFolderExtraSubscriber;
    /**
     * Raw-typed subscriber for BIND_PHONE_SUCCESS; it only raises shouldGetweallist, and onResume
     * acts on that flag later.
     */
    private Subscriber bindPhoneSubscriber;

    /**
     * Layout inflated in onCreateView; showGuide searches it for the guide views.
     */
    private View root;

    private AggregationLocationAsyncTask locationAsyncTask;
    /**
     * Set by the bind-phone subscriber and cleared in onResume after the weal-task list is
     * refreshed, so the refresh happens once, on the next resume.
     */
    private boolean shouldGetweallist;

    /**
     * Top-menu container, hidden while a folder popup is open and shown again by
     * isPopupWindowShow.
     */
    private View topMenuView;


    /**
     * Setup order matters: bgView must be assigned before doLogic, because initUi uses it.
     * showUpdate is read from the activity intent here for later use by showUpdateDialog.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stores the first time the hall was entered; WealTaskLogic keeps this value.
        WealTaskLogic.getInstance(getActivity()).saveFirstStartTime();//保存第一次进入大厅时间
        BasicEventUtil.onPoint(EventType.HOMEPAGE_ENTER);
        BasicEventUtil.onPoint(EventType.HOMEPAGE_RENDER);
        mPresenter.initGameLibrary();
        bgView = (CtSimpleDraweView) view.findViewById(R.id.igv_bg);
        initGameAggregationUi(view);
        HomePageBgManager.getInstance().loadHomePageImage(bgView);
        doLogic(view);
        // mContext is used as an Activity here, since getIntent is called on it; a missing extra
        // gives false.
        showUpdate = mContext.getIntent().getBooleanExtra("showUpdate", false);
        mPresenter.doInitLogic();
        //清除cookie缓存
        mPresenter.clearCookie();
        mPresenter.updateBottomPortrait();
        CrashReport.setUserId(String.valueOf(ApiManager.getHallApi().getUserId()));
        // The idle handler runs once the main queue has no pending work, so these uploads and
        // checks wait until first rendering is done. Returning false removes it after a single
        // run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                BasicEventUtil.onPoint(EventType.HOMEPAGE_RENDER);
                mPresenter.uploadInstallGameInfo();
                ApiManager.getHallApi().requestTinkerPatch();
                ApiManager.getHallApi().checkReport();
                return false;
            }
        });
        showPrivacyDialog();
        // The channel_plugin preference b_need_dialog decides whether the guest-mode notice is
        // queued.
        CtSharedPreferencesHelper sh= new CtSharedPreferencesHelper("channel_plugin");
        boolean isneedshowdialog = sh.getBooleanValue("b_need_dialog");
        if (isneedshowdialog){
            showIsCleanDataDialog();
        }
    }

    /**
     * 其他渠道尚未同意隐私协议时，在首页显示隐私协议弹窗
     */
    private void showPrivacyDialog() {
        //判断是否是其他渠道
        if(ApiManager.getGameAggregationApi().isOpenGameAggregation() && !ApiManager.getGameAggregationApi().isTcyChannel()){
            //判断是否已同意隐私协议
            boolean isOtherChannelAgree = HallhomeConfigManager.getinstance().getBooleanValue("key_agreewith_privacy_tcychannel", false);
            if (!isOtherChannelAgree) {
                //显示对话框
                DialogBean showPrivacyDialogBean = new DialogBean(DialogBean.DialogType.PRIVACY_DIALOG, 2, mContext) {
                    @Override
                    public Dialog createDialog() {
                        // Confirm does nothing here; whether the agreement flag gets saved is left
                        // to showChannelPrivacyDialog.
                        return ApiManager.getGameAggregationApi().showChannelPrivacyDialog(mActivity, new PrivacyDialogListener() {
                            @Override
                            public void onComfirm() {
                                //确定，无需做处理
                            }

                            @Override
                            public void onCancel() {
                                //取消，执行登出逻辑并回到登录页面
                                GameAggregationLoginFragment.needAutoShowPrivacyDialog = false;
                                ApiManager.getFriendApi().friendLogout(true);
                                ApiManager.getAccountApi().setLoginOutFlag(true);
                                EventUtil.onEvent("switchaccount");
                                //过渡动画
                                mActivity.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                                DialogUtil.dialogDismissDelay(DialogBean.DialogType.LOGIN_OUT);
                                //发出退出登录命令
                                BaseActivity.exitAllActivityWithoutHome();
                                ApiManager.getGameAggregationApi().showGameAggregationLoginActivity(mActivity);
                            }
                        });
                    }

                };
                // DialogUtil decides whether this bean may show now; if it refuses, nothing is
                // shown.
                if (DialogUtil.needShowDialog(showPrivacyDialogBean)) {
                    showPrivacyDialogBean.showDialog();
                }
            }
        }
    }

    /**
     * Queues a notice dialog that cannot be cancelled, telling a guest user to finish real-name
     * verification. The false passed to DialogBean is a flag whose meaning lives in that class.
     */
    private void showIsCleanDataDialog() {
        DialogBean showPrivacyDialogBean = new DialogBean(DialogBean.DialogType.USER_TIXING, 3, mContext,false) {
            @Override
            public Dialog createDialog() {
                return new HallAlertDialog.Builder(mContext)
                        .setTitle("用户须知")
                        .setCancelable(false)
                        .setDialogAutoDismiss(true)
                        .setDescription("您当前为游客模式，仅能体验游戏，请尽快前往华为设置中心完成实名认证")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                            }
                        }).create().setOnBackPressed(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // The back key dismisses the notice, but returning false leaves
                                // the key event unconsumed.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.dismiss();
                                }
                                return false;
                            }
                        });

            }
        };
        if (DialogUtil.needShowDialog(showPrivacyDialogBean)) {
            showPrivacyDialogBean.showDialog();
        }
    }

    /**
     * Gives the bottom bar its host activity and hands it to the BottomBarLogic singleton, so
     * other code can reach the bar through that singleton.
     */
    private void initGameAggregationUi(View root) {
        bottomBar = (GameAggregationBottomBar)root.findViewById(R.id.bottomBar);
        bottomBar.activity = mContext;
        BottomBarLogic.getInstance().setBottomBar(bottomBar);
    }

    //首次进入首页时显示用户信息引导
    private void showUserinfoGuide(final View view) {
        // The flag defaults to true, so the guide appears on the first visit; it is set to false
        // only after the stub has really been inflated.
        boolean isFirstEnterHome = HomeConfigManager.getInstance().getBooleanValue("isFirst_enter_home", true);
        if(!isFirstEnterHome) {
            return;
        }
        // The guide is built one second after the call on the main looper. A null stub means it
        // was already inflated: a ViewStub leaves the view tree once inflated, so showGuide may
        // have used it first.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewStub stub = (ViewStub) view.findViewById(R.id.stub_guide);
                if (stub == null) {
                    return;
                }
                rlGuide = (RelativeLayout)stub.inflate();
                HomeConfigManager.getInstance().setBooleanValue("isFirst_enter_home", false);
                CtSimpleDraweView userPortrait = (CtSimpleDraweView) rlGuide.findViewById(R.id.guide_userPortrait);
                ImageView imgGuide = (ImageView) rlGuide.findViewById(R.id.img_userinfo_guide);
                imgGuide.setVisibility(View.VISIBLE);
                userPortrait.setVisibility(View.VISIBLE);
                PortraitData portraitData = UserDataCenter.getInstance().getPortraitData();
                // With no portrait data, or data that holds a URL, the portrait comes from the
                // profile API's URL; only data without a URL is passed whole to
                // DefaultPortraitUtils.
                if(portraitData == null) {
                    DefaultPortraitUtils.loadPortrait(userPortrait, ApiManager.getProfileApi().getUserPortrait(), -1);
                } else if(!TextUtils.isEmpty(portraitData.portraiturl)) {
                    DefaultPortraitUtils.loadPortrait(userPortrait, ApiManager.getProfileApi().getUserPortrait(), -1);
                } else {
                    DefaultPortraitUtils.loadPortrait(userPortrait, portraitData);
                }
                // Tapping anywhere on the overlay hides it; the overlay stays inflated and is only
                // made GONE.
                rlGuide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rlGuide.setVisibility(View.GONE);
                    }
                });
            }
        }, 1000);
    }

    /**
     * Builds the UI, registers the presenter's broadcast receivers and updates the notice dot. Off
     * the main thread the same steps are posted to the main handler, because views may only be
     * touched on the main thread. Both branches must stay identical.
     */
    private void doLogic(final View root) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initUi(root);
            GameRequestManager.getInstance().uploadInstallAllAppsAndGames();
            mPresenter.registerDownloadBrodacastReceiver();
            mPresenter.registerGameCenterErrorBroadcastReceiver();
            mPresenter.registerOpenGameBroadcast();
            mPresenter.registerLocationBroadcastReceiver();
            updateNoticeRedPoint();
            mPresenter.showModifyNicknameDialog();
        } else {
            ThreadManager.getInstance().getMainThreadHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            initUi(root);
                            GameRequestManager.getInstance().uploadInstallAllAppsAndGames();
                            mPresenter.registerDownloadBrodacastReceiver();
                            mPresenter.registerGameCenterErrorBroadcastReceiver();
                            mPresenter.registerOpenGameBroadcast();
                            mPresenter.registerLocationBroadcastReceiver();
                            updateNoticeRedPoint();
                            mPresenter.showModifyNicknameDialog();
                        }
                    });
        }
    }

    /**
     * Red dot on the notice button; assigned in initNoticeIgvUi.
     */
    private ImageView redPointIgv;

    /**
     * Shows the red dot while the hall API reports that the current user's newsletters are not all
     * read; the user id, turned into a string, is the key. Calls made before initNoticeIgvUi do
     * nothing.
     */
    public void updateNoticeRedPoint() {
        if (redPointIgv == null) {
            return;
        }
        if (!ApiManager.getHallApi().getKeyNewsletterIsAllRead("" + UserDataCenter.getInstance().getUserID())) {
            redPointIgv.setVisibility(View.VISIBLE);
        } else {
            redPointIgv.setVisibility(View.GONE);
        }
    }

    @Override
    public void doNoticeData(FoundModule noticeModule) {
        View noticeview = mContext.findViewById(R.id.rl_notice);
        if(noticeModule ==null){
            if(Utils.getMetaInfoDataBoolean("isNoticeIgvShow")){
                if (noticeview != null) {
                    noticeview.setVisibility(View.VISIBLE);
                }
            }else {
                if (noticeview != null) {
                    noticeview.setVisibility(View.INVISIBLE);
                }
            }
            HallFrescoImageLoader.loadImage(this.noticeIgv, "res:///"+R.drawable.icon_notice_hallhome);
        }else{
            if(noticeview != null){
                noticeview.setVisibility(View.VISIBLE);
            }
            // For a GIF, if lastSetPicture is non-empty and contained in the new URL, the method
            // returns so the same animation is not loaded again. A failed load resets
            // lastSetPicture, so TextUtils.isEmpty lets the next call retry.
            if (noticeModule.iconUrl != null && noticeModule.iconUrl.endsWith(".gif")) {
                if (!TextUtils.isEmpty(this.noticeIgv.lastSetPicture) && noticeModule.iconUrl.contains(this.noticeIgv.lastSetPicture)) {
                    return;
                }
                HallImageLoader.getInstance().loadImage(this.noticeIgv, Uri.parse(noticeModule.iconUrl), true, new CtControllerCallBack() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        GameAggregationHomeFragment.this.noticeIgv.lastSetPicture= "";
                    }
                });
            } else {
                HallFrescoImageLoader.loadImage(this.noticeIgv, noticeModule.iconUrl);
            }
        }


    }

    @Override
    public void setTopMenuData(List<FoundModule> result, boolean shouldGetWealTaskList) {
        secondMenuAdapter.setData(result);
        if(shouldGetWealTaskList) {//有福利任务的入口需要更新福利任务列表
            shouldGetWealTaskList();
        }
    }

    /**
     * Scans the current menu for menuCode Fflrw and requests the weal-task list at most once, at
     * the first match. It does nothing when the adapter, list view or data is missing or empty.
     */
    private void shouldGetWealTaskList() {
        if(secondMenuAdapter != null && secondMenuRecyclerView != null) {
            if(!CollectionUtils.isEmpty(secondMenuAdapter.getData())) {
                List<FoundModule> data = secondMenuAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    FoundModule one = data.get(i);
                    if(TextUtils.equals(one.menuCode, "Fflrw")) {
                        getWealTaskList();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void resetActivityBg() {
        ApiManager.getHallApi().resetActivityBg(mContext);
    }

    @Override
    public void gameConnectionLoadError() {
        gameConnection.loadError();
    }

    @Override
    public void initUiWithGameCount(List<HomePageCardItem.App> installGames, List<HomePageCardItem.App> localGames, String localTitle, List<HomePageCardItem.CollectionRecommend> folders, boolean hasMore, boolean showMyGames) {
        gameConnection.initUiWithGameCount( installGames,  localGames, localTitle,  folders,  hasMore,  showMyGames);
    }

    @Override
    public void gameConnectiononNewDownload(DownloadTask task) {
        if(gameConnection == null){
            return;
        }
        gameConnection.onNewDownload(task);
        WealTaskLogic.getInstance(mActivity).onNewdownload(task);
    }

    @Override
    public void gameConnectionupdateDownloadStatus(DownloadTask task, boolean shouldShowDialog) {
        if(!task.getIsSilent() || task.getStatus() == 128) {
            if(gameConnection!=null){
                gameConnection.updateDownloadStatus(task,shouldShowDialog);
                WealTaskLogic.getInstance(mActivity).updateDownloadStatus(task);
            }
        }
    }

    @Override
    public void gameConnectionupdateDownloadStatus(DownloadTask task, boolean showDialog, IGameView.DownloadStatus status) {
        if(gameConnection == null){
            return;
        }
        gameConnection.updateDownloadStatus(task, showDialog,status);
        WealTaskLogic.getInstance(mActivity).updateDownloadStatus(task);
    }

    @Override
    public void gameConnectionupdateDownloadStatus(String gameId, boolean showdialog) {
        if(gameConnection == null){
            return;
        }
        gameConnection.updateDownloadStatus(gameId, showdialog);
    }

    @Override
    public void gameConnectiononGameUnInstall(String gameId) {
        if(gameConnection == null) {
            return;
        }
        gameConnection.onGameUnInstall(gameId);
    }

    @Override
    public void gameConnectionupdateFolderItem() {
        if(gameConnection == null){
            return;
        }
        gameConnection.updateFolderItem();
    }

    @Override
    public void gameConnectiononGameOpen(String gameId) {
        if(gameConnection ==null){
            return;
        }
        gameConnection.onGameOpen(gameId);
        WealTaskLogic.getInstance(mActivity).onGameOpen(gameId);
    }

    /**
     * Keeps the inflated layout in root, because showGuide searches it later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root=inflater.inflate(R.layout.fragment_gameaggregationhome, container, false);
        return root;
    }


    /**
     * Called only from doLogic on the main thread. initTopMenuUi must come before
     * initGameconnectionUi: the folder subscriber registered there hides topMenuView, and the
     * home-data request starts at the end of initGameconnectionUi. The parameter name hides the
     * rootView field.
     */
    private void initUi(View rootView) {

        //启动一个动画初始化对象，供整个首页独占使用
        HomeShowLogic.getInstance().setAnimView(
                (RelativeLayout) rootView.findViewById(R.id.rl_animation),
                (CtSimpleDraweView) rootView.findViewById(R.id.iv_anim),
                (CtSimpleDraweView) rootView.findViewById(R.id.igv_iconbg));
        initTopMenuUi(rootView);
        initGameconnectionUi(rootView);
        initBindPhoneSubscriber();
        setCropCenter();
        showBgCacheData();
        initStatusBarUi(rootView);
        initNoticeIgvUi(rootView);
        registerShowFlrwRedPointEvent();
        initSilverBoxView(rootView);
    }

    /**
     * The fragment_homepage container; bindPhone passes it to SilverBoxView as the host of the
     * silver-box animation. This is not the inflated layout held in root.
     */
    private RelativeLayout rootView;
    private SilverBoxView silverBoxView;


    /**
     * Finds the silver-box view and its host container; bindPhone's success path needs both.
     */
    private void initSilverBoxView(View root) {
        rootView= (RelativeLayout) root.findViewById(R.id.fragment_homepage);
        silverBoxView= (SilverBoxView) root.findViewById(R.id.silver_box_view);
    }


    /**
     * 通知公告的按钮
     * @param rootView
     */
    private void initNoticeIgvUi(View rootView) {
        // Tapping the notice button opens the newsletter center and logs a click event.
        noticeIgv = (CtSimpleDraweView) rootView.findViewById(R.id.igv_notice);
        noticeIgv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ApiManager.getHallApi().openNewNewsLetterCenterActivity(mContext);
                EventUtil.onEvent("gamecollection_notice_click");
            }
        });
        redPointIgv = (ImageView) rootView.findViewById(R.id.igv_redpoint);
        // The manifest meta-data flag isNoticeIgvShow picks the starting visibility of the notice
        // entry; INVISIBLE keeps its layout space.
        if(Utils.getMetaInfoDataBoolean("isNoticeIgvShow")){
            mContext.findViewById(R.id.rl_notice).setVisibility(View.VISIBLE);
        }else {
            mContext.findViewById(R.id.rl_notice).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置状态栏占位高度
     * @param rootView
     */
    private void initStatusBarUi(View rootView) {
        // On KitKat and later the placeholder's height is set to the status bar height, by
        // replacing its layout params with new full-width params of that height. Older versions
        // keep the XML size.
        statusView = rootView.findViewById(R.id.view_status_bar);
        int height =  Utils.getStatusBarHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            statusView.setLayoutParams(params);
        }
    }

    /**
     * 游戏列表的显示文件夹业务
     * @param rootView
     */
    private void initGameconnectionUi(View rootView) {
        // Each OPEN_FOLDER event hides the card and the top menu, then opens the folder popup with
        // the event's name, anchor view, position and guide flag. isPopupWindowShow undoes the
        // hiding.
        gameConnection = (GameAggregationCard) rootView.findViewById(R.id.game_connection);
        openFolderExtraSubscriber = new Subscriber<OpenFolderExtra>() {
            @Override
            @org.greenrobot.eventbus.Subscribe
            public void onChange(OpenFolderExtra openFolderExtra) {
                gameConnection.setVisibility(View.INVISIBLE);
                topMenuView.setVisibility(View.INVISIBLE);
                gameConnection.showPopUpWindow(openFolderExtra.folderName, openFolderExtra.view, openFolderExtra.postion,openFolderExtra.showGuide);
            }
        };
        EventBusManager.register("OPEN_FOLDER", openFolderExtraSubscriber);
        // This fragment becomes the folder bitmap callback only while the guide has not been
        // shown; onGetBitmapCallback stores the flag after it shows the guide.
        boolean isGuideShowed = GameAggregationConfigManager.getInstance().getBooleanValue(KEY_GUIDE_SHOWED, false);
        if (!isGuideShowed) {
            gameConnection.setFolderBitmapCallback(this);
        }
        // Starts home-data loading last, once the card and its subscriber exist.
        getHomePageDataWithLocation();
    }

    /**
     * Registers the BIND_PHONE_SUCCESS subscriber. It ignores the event's content and only sets a
     * flag, so the refresh waits for the next onResume.
     */
    private void initBindPhoneSubscriber() {
        /**
         * Observe the bind phone message
         */
        bindPhoneSubscriber = new Subscriber() {
            @Override
            @org.greenrobot.eventbus.Subscribe
            public void onChange(Object event) {
                shouldGetweallist = true;
            }
        };
        EventBusManager.register("BIND_PHONE_SUCCESS",bindPhoneSubscriber);
    }
    /**
     * 首页菜单栏
     *
     * @param rootView
     */

    private void initTopMenuUi(View rootView) {
        secondMenuRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_secondmenu);
        // reverseLayout is true, so position 0 sits at the right end and the rest follow toward
        // the left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true);
        secondMenuRecyclerView.setLayoutManager(layoutManager);
        secondMenuAdapter = new HomeTopMenuAdapter(mContext);
        secondMenuRecyclerView.setAdapter(secondMenuAdapter);
        // Spreads the spare width over five gaps. Example: 1080 px wide with dip2px(299) = 897
        // gives (1080 - 897) / 5 = 36 px. On screens narrower than 299 dp the result is zero or
        // less, and no spacing is added.
        final int minOffset = (Utils.displayMetrics().widthPixels- PxUtils.dip2px(299))/5;
        secondMenuRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                if (minOffset <= 0) {
                    return;
                }
                if (position == 0) {
                    return;
                }
                // Every item except position 0 gets the gap on its right edge. In the reversed
                // layout that edge faces the item before it, so no gap is left beyond position 0.
                outRect.right = minOffset;
            }
        });
        topMenuView = rootView.findViewById(R.id.ll_topmenu);
    }


    private CtSimpleDraweView noticeIgv;
    private View statusView;
    /**
     * Created when the field is set up, so it posts to that thread's looper. It holds the
     * tourist-dialog screenshot task, which onDestroy clears.
     */
    private Handler mHandler = new Handler();

    /**
     * Uses FOCUS_CROP with the focus centered horizontally. Vertically it is centered when
     * width/height is above 0.5622189 and pinned to the top otherwise. Example: 1080x1920 gives
     * 0.5625, so y = 0.5; 1080x2340 gives about 0.4615, so y = 0.
     */
    private void setCropCenter() {
        GenericDraweeHierarchy hierarchy = bgView.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
        int screenWidth = Utils.displayMetrics().widthPixels;
        int screenHeight = Utils.displayMetrics().heightPixels;
        PointF pointF= new PointF();
        pointF.x= 0.5f;
        if((screenWidth * 1.0f / screenHeight) > 0.5622189f) {
            pointF.y= 0.5f;
        } else {
            pointF.y= 0.f;
        }
        hierarchy.setActualImageFocusPoint(pointF);
    }

    /**
     * Non-NORMAL aggregation types, and users with a saved show-city list, fetch home data at
     * once; the latter also get the change-city dialog ready. Everyone else starts
     * AggregationLocationAsyncTask with this fragment, and the fetch is left to that task.
     */
    private void getHomePageDataWithLocation() {
        if (ApiManager.getGameAggregationApi().getAggregationType() != AggregationType.NORMAL) {
            mPresenter.getHomePageData();
            return;
        }
        if(CollectionUtils.isNotEmpty(ApiManager.getProfileApi().getShowCity())){
            CityDialogManager.getInstance().initChangeCityDialog(mContext);
            mPresenter.getHomePageData();
            return;
        }
        locationAsyncTask = new AggregationLocationAsyncTask(this);
        locationAsyncTask.execute();
    }

    private void showBgCacheData() {
        // Loads the cached home background from the hall-home API into bgView; HomePageBgManager
        // also loads into bgView in onViewCreated.
        HallImageLoader.getInstance().loadImage(bgView, ApiManager.getHallHomeApi().getHomePageBg(), true, null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.doDestoryLogic();
        EventBusManager.unregister("OPEN_FOLDER", openFolderExtraSubscriber);
        EventBusManager.unregister("BIND_PHONE_SUCCESS", bindPhoneSubscriber);
        EventBusManager.unregister("SHOW_FLRW_REDPOINT", flrwredpointevent);
        //移除未执行的延时任务，避免内存泄漏
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private HomeActivity mActivity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (HomeActivity) context;
        ScreenAdapter.getRealScreenSize(mActivity);

    }

    @Override
    public void onDetach() {
        // Clears mActivity so later callbacks, such as onGetBitmapCallback, can tell the fragment
        // is detached.
        super.onDetach();
        mActivity = null;
    }

    /**
     * Returns whether the card reports an open folder popup, calling it with true. When one is
     * open, the card (if hidden) and the top menu are made visible again, undoing what the
     * OPEN_FOLDER subscriber hid. Returns false before the card exists.
     */
    public boolean isPopupWindowShow() {
        //点击关闭文件夹的时候，隐藏父布局后，点击返回键，应该恢复顶部菜单栏的显示
        if(gameConnection == null){
            return false;
        }
        boolean isPopupWindowShow = gameConnection.isPopupWindowShow(true);
        if(isPopupWindowShow) {
            if(gameConnection.getVisibility() == View.INVISIBLE) {//点击关闭按钮的时候要隐藏了对话框，应该恢复GameConnection
                gameConnection.setVisibility(View.VISIBLE);
            }
            topMenuView.setVisibility(View.VISIBLE);
        }
        return isPopupWindowShow;
    }


    @Override
    public void onGetBitmapCallback(Bitmap bitmap, int folderHeight,  int location[]) {
        if(mActivity==null){
            return;
        }
        if(mActivity.isFinishing()){
            return;
        }
        showGuide(bitmap, folderHeight, location);
        GameAggregationConfigManager.getInstance().setBooleanValue(KEY_GUIDE_SHOWED, true);
    }

    /**
     * Hides the guide overlay if it was inflated; its views stay in place for showGuide to reuse.
     */
    public void hideGuide() {
        if (rlGuide != null) {
            rlGuide.setVisibility(View.GONE);
        }
    }

    /**
     *
     * @param bitmap 文件夹截图
     * @param height 文件夹的高度
     * @param location  文件夹坐标
     */


    private boolean showGuide= false;
    /**
     * Inflates stub_guide only on the first call; showGuide then keeps later calls off the
     * detached stub. The folder snapshot is placed at location (x, y), and the 112 dp background,
     * bouncing arrow and guide image are placed around it. A null stub ends the method.
     */
    public void showGuide(Bitmap bitmap, int height, int location[]) {
        if(!showGuide) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.stub_guide);
            if (stub == null) {
                return;
            }
            rlGuide = (RelativeLayout) stub.inflate();
        }
        ImageView ivFolder = (ImageView) root.findViewById(R.id.iv_folder);
        ivFolder.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivFolder.getLayoutParams();
        params.topMargin = location[1];
        params.leftMargin = location[0];
        ivFolder.setLayoutParams(params);
        ivFolder.setImageBitmap(bitmap);
        showGuide=true;
        // A tap hides only the folder part of the guide, then asks the card to show its my-folder
        // guide.
        rlGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlGuide.findViewById(R.id.rl_guide_folder).setVisibility(View.GONE);
                gameConnection.showMyFolderGuide();

            }
        });

        ImageView ivFolderBg = (ImageView) root.findViewById(R.id.iv_folder_bg);
        int bgWith = PxUtils.dip2px(112);
        int arrowHeight = PxUtils.dip2px(63);
        int guideHeight = PxUtils.dip2px(46);
        RelativeLayout.LayoutParams folderParams = (RelativeLayout.LayoutParams) ivFolderBg.getLayoutParams();
        // Centers the 112 dp background on the snapshot, with 10 dp left out of the height.
        // Example: if dip2px gives 112 and 10, a 80x90 snapshot at (100, 200) yields top = 200 +
        // (40 - 56) = 184 and left = 40 + 100 - 56 = 84.
        int folderBgTop = location[1] + ((bitmap.getHeight() - PxUtils.dip2px(10)) / 2 - bgWith / 2);
        int folderBgLeft = bitmap.getWidth() / 2 + location[0] - bgWith / 2;
        folderParams.topMargin =folderBgTop;
        folderParams.leftMargin = folderBgLeft;
        ivFolderBg.setLayoutParams(folderParams);

        ImageView ivArrow = (ImageView) root.findViewById(R.id.iv_arrow);
        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams)ivArrow.getLayoutParams();
        // Puts the arrow's bottom on the background's bottom and its center on the background's
        // right edge. With the 184/84 example and an arrow of 63: top = 184 + 112 - 63 = 233, left
        // = 84 + 112 - 31 = 165.
        arrowParams.topMargin = folderBgTop + bgWith - arrowHeight;
        arrowParams.leftMargin = folderBgLeft + bgWith - arrowHeight / 2;
        ivArrow.setLayoutParams(arrowParams);
        Animation an = AnimationUtils.loadAnimation(mContext, R.anim.anim_guide_folder);
        an.setDuration(500);
        // With REVERSE mode and Integer.MAX_VALUE repeats, the arrow swings back and forth in 500
        // ms legs for as long as the view lives.
        an.setRepeatCount(Integer.MAX_VALUE);
        an.setRepeatMode(Animation.REVERSE);
        ivArrow.startAnimation(an);

        ImageView ivGuide = (ImageView) root.findViewById(R.id.iv_guide);
        RelativeLayout.LayoutParams guideParams = (RelativeLayout.LayoutParams) ivGuide.getLayoutParams();
        // The guide image's bottom lines up with the background's bottom, and it starts half a
        // background width past the right edge: with 184/84 and 46, top = 184 + 112 - 46 = 250,
        // left = (int)(84 + 168) = 252.
        guideParams.topMargin = folderBgTop + bgWith - guideHeight;
        guideParams.leftMargin = (int)(folderBgLeft + bgWith * 1.5);
        ivGuide.setLayoutParams(guideParams);
    }

    /**
     * Each resume refreshes the notice dot, runs a weal-task refresh if a bind succeeded, clears
     * the card operate mode and marks the home page as not paused.
     */
    public void onResume() {
        super.onResume();
        updateNoticeRedPoint();
        if (shouldGetweallist) {
            shouldGetWealTaskList();
            shouldGetweallist = false;
        }

        //清除游戏卡片的操作模式
        ApiManager.getHallHomeApi().clearGamecardOperateMode();

        GameLibraryConfigManager.getInstance().setBooleanValue("is_home_pause", false);

        // A resume caused by a new intent skips the after-game weal-task check. The flag is reset
        // on every resume, so only that one resume is affected.
        if (!fromOnNewIntent) {
            WealTaskLogic.getInstance(mContext).getWealTaskAfterExitGame();
        }
        fromOnNewIntent = false;
    }

    /**
     * Public flag that other code sets before a resume that follows a new intent; onResume reads
     * it and then clears it.
     */
    public boolean fromOnNewIntent;
    private Dialog mTouristDialog;

    /**
     * Registers the SHOW_FLRW_REDPOINT subscriber. It finds the first Fflrw menu item and sets its
     * red-point flag from WealTaskLogic.shouldShowRedPoint, whatever the event carries. It returns
     * early when the menu is not built or is empty.
     */
    private void registerShowFlrwRedPointEvent() {
        flrwredpointevent = new Subscriber<Boolean>() {
            @Override
            @org.greenrobot.eventbus.Subscribe
            public void onChange(Boolean showRedPoint) {
                if(secondMenuAdapter == null || secondMenuRecyclerView == null) {//首页还没有创建
                    return;
                }
                if(CollectionUtils.isEmpty(secondMenuAdapter.getData())) {//菜单数据为空
                    return;
                }
                List<FoundModule> data = secondMenuAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    FoundModule one = data.get(i);
                    if(TextUtils.equals(one.menuCode, "Fflrw")) {
                        if (!showRedPoint) {
                            one.showRedPoint = WealTaskLogic.getInstance(mActivity).shouldShowRedPoint();
                        } else {
                            one.showRedPoint = WealTaskLogic.getInstance(mActivity).shouldShowRedPoint();
                        }
                        // The adapter gets a new list object holding the same items, so setData
                        // receives a different list from the one it holds.
                        List<FoundModule> datas = new ArrayList<>();
                        datas.addAll(data);
                        secondMenuAdapter.setData(datas);
                        break;
                    }
                }
            }
        };
        EventBusManager.register("SHOW_FLRW_REDPOINT",flrwredpointevent);
    }

    private Subscriber<Boolean> flrwredpointevent;
    HomeTopMenuAdapter secondMenuAdapter;
    private PopupWindow window;
    /**
     * User id saved by setTag; -1 until setTag runs.
     */
    private int currentUserid= -1;

    private HomeFragmentContract.Presenter mPresenter;
    private boolean showUpdate;
    private Dialog mUpdateAccountDialog;

    @Override
    public void setPresenter(HomeFragmentContract.Presenter presenter) {
        // Must be called before onViewCreated, which calls the presenter without a null check;
        // getBindPhoneConifg is the only method here that checks.
        this.mPresenter = presenter;
    }



    /**
     * 显示修改昵称的对话框
     */
    @Override
    public void showNickNameDialog() {

        // Queues the modify-nickname dialog as type MODIFY_NICKNAME with the values 6 and false;
        // NicknameDialogUtil builds the dialog when DialogUtil asks for it.
        DialogBean modifyNicknamePoDialogBean = new DialogBean(DialogBean.DialogType.MODIFY_NICKNAME, 6, mContext,false) {
            @Override
            public Dialog createDialog() {
                return NicknameDialogUtil.showModifyUserNamePopupwindow(mContext);
            }
        };
        if (DialogUtil.needShowDialog(modifyNicknamePoDialogBean)) {
            modifyNicknamePoDialogBean.showDialog();
        }
    }

    public void getHomePageData() {
        mPresenter.getHomePageData();
    }

    /**
     *
     * @param wealTask 福利任务数据返回
     */
    @Override
    public void onGetWealTaskData(WealTask wealTask) {
        // Hands the weal-task data to the WealTaskLogic singleton of the attached activity.
        WealTaskLogic.getInstance(mActivity).setData(wealTask);
    }

    /**
     * show upgrade account dialog
     */
    @Override
    public void showUpdateDialog() {
        // Runs only when the intent carried showUpdate and the account was registered by one key.
        // The per-user key is read with the user id as a prefix. The second key puts the user id
        // after key_first_to_version.
        if(showUpdate && ApiManager.getAccountApi().isRegisteredByOneKey()) {
            if (!HomeConfigManager.getInstance().getBooleanValue(UserDataCenter.getInstance().getUserID() + "key_oneregister_showuser_dialog", false)) {
                DialogBean showWelcomPanelBean = new DialogBean(DialogBean.DialogType.TOURIST_WELCOME, 6, mContext,true) {
                    @Override
                    public Dialog createDialog() {
                        return showTouristDialog(mContext);
                    }
                };
                if (DialogUtil.needShowDialog(showWelcomPanelBean)) {
                    showWelcomPanelBean.showDialog();
                }
                // Both keys are written whenever this branch runs, whether or not DialogUtil let
                // the dialog show, so the check happens at most once per user.
                HomeConfigManager.getInstance().setBooleanValue(UserDataCenter.getInstance().getUserID() + "key_oneregister_showuser_dialog", true);
                HomeConfigManager.getInstance().setBooleanValue("key_first_to_version" + UserDataCenter.getInstance().getUserID(), false);
            }
        }
    }

    /**
     * 显示游客升级为正式用户的对话框
     */
    private Dialog showTouristDialog(final Activity activity) {

        View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_autoregister,null);
        Button btnCancel= (Button) view.findViewById(R.id.btn_cancel);
        Button btnUpdate= (Button) view.findViewById(R.id.btn_update);
        TextView tvUserid=(TextView) view.findViewById(R.id.tv_first_userid);
        TextView tvUsername= (TextView) view.findViewById(R.id.tv_first_username);
        TextView tvUsepsw= (TextView) view.findViewById(R.id.tv_first_usepsw);
        TextView tvNickname= (TextView) view.findViewById(R.id.tv_first_nickname);

        UserInfo userInfo = ApiManager.getAccountApi().getLastUserInfo();
        tvUserid.setText(" " + userInfo.getUserId());
        tvUsername.setText(" "+ userInfo.getName());
        tvUsepsw.setText(" "+ userInfo.getPassword());

        tvNickname.setText(" "+ ProfileManager.getInstance().getUserProfile().getNickName());

        mTouristDialog = new HallAlertDialog.Builder(activity)
                .setCancelable(false)
                .setContentView(view)
                .create();
        mTouristDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        // 300 ms later, once the dialog has had time to draw, a screenshot of it is saved as
        // imageforPassword<userId>.jpeg in filesDir/tcyPicture, creating the folder if needed. Any
        // exception is only printed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap=mPresenter.takeScreenShot(mTouristDialog);
                String savePath;
                File filePic;
                savePath = activity.getFilesDir().getAbsolutePath() + File.separator + "tcyPicture";
                try {
                    File file = new File(savePath);
                    if (!file.exists()){
                        file.mkdirs();
                    }
                    filePic = new File(file, "imageforPassword"+ UserDataCenter.getInstance().getUserID()+".jpeg");
                    mPresenter.savePic(bitmap, filePic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },300);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTouristDialog.dismiss();
            }
        });

        // Upgrade opens the first account-upgrade step and then dismisses the dialog; cancel only
        // dismisses it.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiManager.getAccountApi().openUpgradeAccountStep1(activity);
                mTouristDialog.dismiss();
            }
        });
        return mTouristDialog;
    }
    /**
     * show upgrade phone number dialog
     */
    @Override
    public void showUpgradePhoneDialog(boolean onlyWarning) {
        if (!isAdded()) {
            return;
        }
        DialogBean visibleBean = DialogUtil.getShowingDialogBean();
        if (visibleBean != null) {
            if (visibleBean.getDialogType()== DialogBean.DialogType.ACCOUNT_UPDATE) {

                return;
            }
        }
        mUpdateAccountDialog = new HallAlertDialog.Builder(mContext)
                .setTitle(getString(R.string.dialog_title_upgrade_account))
                .setDescription(getString(R.string.dialog_tips_hope_upgrade))
                .setNegativeButton(getString(R.string.dialog_button_not_upgrade), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.dialog_button_upgrade), new DialogInterface.OnClickListener() {

                    // The upgrade button logs an event and opens the first upgrade step; this
                    // listener does not dismiss the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventUtil.onEvent("account_upgrade_account_dialog_onclick");
                        ApiManager.getAccountApi().openUpgradeAccountStep1(mContext);
                    }
                })
                .setOutsideListener(new HallAlertDialog.OnTouchOutsideListener() {
                    @Override
                    public void onTouchOutside() {
                    }
                })
                .create();
        mUpdateAccountDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key dismisses the upgrade dialog and consumes the event.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dialog.dismiss();
                    return true;
                }
                return false;
            }

        });
        DialogBean showDialogbean = new DialogBean(DialogBean.DialogType.ACCOUNT_UPDATE, 6, mContext,true) {

            @Override
            public Dialog createDialog() {
                return mUpdateAccountDialog;
            }
        };
        if (DialogUtil.needShowDialog(showDialogbean)) {
            showDialogbean.showDialog();
        }
    }


    @Override
    public void setTag(boolean shouldShowTips) {
        this.showTips = shouldShowTips;
        currentUserid = ProfileManager.getInstance().getUserProfile().getUserId();
    }

    private boolean showTips= false;


    /**
     * Asks the bottom bar to show the portrait; does nothing before initGameAggregationUi has run.
     */
    public void showPortrait() {
        if(bottomBar!=null){
            bottomBar.showPortrait();
        }
    }

    @Override
    public void showNewNewsletterDialog(final NewNewsLetter newsLetter) {
        DialogBean showNewNewsletterDialog = new DialogBean(DialogBean.DialogType.NEWNEWSLETTER, 2, mContext) {

            @Override
            public Dialog createDialog() {
                return new HallAlertDialog.Builder(mContext)
                        .setTitle(newsLetter.newsTitle)
                        .setDescription(CtEmotionUtil.getEmotionString(mContext,Html.fromHtml(deleteImageText(newsLetter.newsContetnList)).toString()))
                        .setTextMaxLine(10)
                        .setCancelable(false)
                        .setFinishWhenUncancelable(false)
                        .setNegativeButton("取消",null)
                        .setPositiveButton(R.string.newnewsletter_check,
                                new DialogInterface.OnClickListener() {
                                    // Checking marks all newsletters read for this user, then
                                    // opens the news URL in a web page if it has one, or the
                                    // newsletter activity if not.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ApiManager.getHallApi().setKeyNewsletterIsAllRead("" + UserDataCenter.getInstance().getUserID(), true);
                                        if (!TextUtils.isEmpty(newsLetter.newsUrl)) {
                                            ApiManager.getHallApi().showEventWebActivity(mContext, newsLetter.newsUrl, newsLetter.newsTitle, true);
                                        } else {
                                            ApiManager.getHallApi().showNewNewsletterActivity(mContext, newsLetter, true);
                                        }
                                    }
                                }).create();
            }
        };
        if (DialogUtil.needShowDialog(showNewNewsletterDialog)) {
            showNewNewsletterDialog.showDialog();
            HomeConfigManager.getInstance().setLongValue(UserDataCenter.getInstance().getUserID()+"key_newnewsletter_show_dialog_id", newsLetter.time);
        }
    }

    /**
     * Removes every <...> tag with a lazy match, and DOTALL lets a tag cross line breaks. Example:
     * "<p>Hi<img src=a>there</p>" becomes "Hithere".
     */
    private String deleteImageText(String resourceStr) {
        String regxp = "<.+?>";
        Pattern p = Pattern.compile(regxp, Pattern.DOTALL);
        Matcher m = p.matcher(resourceStr);
        return m.replaceAll("");
    }

    /**
     *显示绑定手机的页面
     * @param description
     */
    public void showBindPhoneDialog(final String  description) {
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_bind_phone, null, false);
        DialogBean showbindPhoneDialog = new DialogBean(DialogBean.DialogType.BIND_PHONE_ACTIVITY, 2, mContext) {

            @Override
            public Dialog createDialog() {
                final Dialog dialog = new Dialog(mActivity);
                // Looks up the framework title and divider ids by name and hides those views, so
                // only the custom transparent content shows.
                int titleDividerId = mActivity.getResources().getIdentifier("android:id/titleDivider", null, null);
                int title = mActivity.getResources().getIdentifier("android:id/title", null, null);
                View titleDivider = dialog.findViewById(titleDividerId);
                View titleView = dialog.findViewById(title);
                titleView.setVisibility(View.GONE);
                titleDivider.setBackgroundColor(Color.TRANSPARENT);
                titleDivider.setVisibility(View.GONE);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                ImageView dismiss= (ImageView) view.findViewById(R.id.dismiss);
                final CtSimpleDraweView imgGetCode = (CtSimpleDraweView) view.findViewById(R.id.img_get_code);
                final TextView tvCountdown = (TextView) view.findViewById(R.id.tv_countdown);
                final EditText etPhone = (EditText) view.findViewById(R.id.et_phone);
                final EditText etSmscode = (EditText) view.findViewById(R.id.et_code);
                ImageView imgComfirm = (ImageView) view.findViewById(R.id.img_comfirm);
                TextView tvSilver = (TextView) view.findViewById(R.id.tv_get_silver);
                if(!TextUtils.isEmpty(description)){
                    tvSilver.setText(description);
                }
                imgGetCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 先检查手机号是否合法
                        String mobile = etPhone.getText().toString().trim().replace(" ","");
                        if (TextUtils.isEmpty(mobile)) {
                            ToastUtils.showToastNoRepeat(R.string.tips_pleaseinputphone);
                            return;
                        }
                        if (!StringUtils.isPhoneNumber(mobile)) {
                            ToastUtils.showToastNoRepeat(R.string.tips_phonenotregulation);
                            return;
                        }

                        // Hides the keyboard, then checks whether the number can be bound before
                        // any SMS code is sent.
                        disMissInputMethod(etPhone);
                        hasOpenMobileLogin(mobile, imgGetCode, tvCountdown);
                    }
                });
                imgComfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 先检查手机号是否合法
                        String mobile = etPhone.getText().toString().trim().replace(" ","");
                        if (TextUtils.isEmpty(mobile)) {
                            ToastUtils.showToastNoRepeat(R.string.tips_pleaseinputphone);
                            return;
                        }
                        if (!StringUtils.isPhoneNumber(mobile)) {
                            ToastUtils.showToastNoRepeat(R.string.tips_phonenotregulation);
                            return;
                        }

                        // Confirm runs the same phone checks as the code button, plus a non-empty
                        // code check, before asking to bind.
                        String smsCode = etSmscode.getText().toString().trim();
                        if(TextUtils.isEmpty(smsCode)) {
                            Toast.makeText(mContext, getString(R.string.tips_pleaseinputverifycode), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bindPhone(dialog, mobile, smsCode);

                    }
                });
                dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                return dialog;
            }
        };
        if (DialogUtil.needShowDialog(showbindPhoneDialog)) {
            showbindPhoneDialog.showDialog();
        }
    }

    /**
     * 显示绑定手机失败的对话框
     * @param result
     */
    @Override
    public void showBindPhoneFailDialog(BindPhoneConfig result) {
        // Shows the already-claimed layout for ALREADY_FINISH and the failure layout for any other
        // status; the failure layout shows statusMsg when it is non-empty. This dialog skips
        // DialogUtil and is shown at once. A null result shows nothing.
        if (result == null) {
            return;
        }
        final Dialog dialog;
        View view;
        if(result.participateStatus == BindPhoneConfig.ALREADY_FINISH) {//已经参与过绑定手机
            view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_get_silver_yet, null, false);
        } else {
            view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_get_silver_fail, null, false);
            TextView tvFailInfo = (TextView)view.findViewById(R.id.tv_fail_message);
            if (!TextUtils.isEmpty(result.statusMsg)) {
                tvFailInfo.setText(result.statusMsg);
            }
        }

        dialog = new Dialog(mActivity);
        // Hides the framework title views as showBindPhoneDialog does. The cancel settings are
        // applied after show() and take effect on the open dialog.
        int titleDividerId = mActivity.getResources().getIdentifier("android:id/titleDivider", null, null);
        int title = mActivity.getResources().getIdentifier("android:id/title", null, null);
        View titleDivider = dialog.findViewById(titleDividerId);
        View titleView = dialog.findViewById(title);
        titleView.setVisibility(View.GONE);
        titleDivider.setBackgroundColor(Color.TRANSPARENT);
        titleDivider.setVisibility(View.GONE);

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        ImageView imgComfirm = (ImageView) view.findViewById(R.id.img_comfirm);
        imgComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     *检查该手机号是否已经打开手机登录
     */
    private void hasOpenMobileLogin(final String mobile, final CtSimpleDraweView imgGetCode, final TextView tvCountdown) {
        // Makes two checks in a row. errorCode 0 on the first means the number is already bound. A
        // network-error message is shown as a toast. Otherwise the second check runs, and only
        // errorcodePhone 0 with StatusCode 0 goes on to getVerifyCode.
        UserMobileHelper userMobileHelper = new UserMobileHelper();
        userMobileHelper.isOpenMobileLoginByMobile(mobile, new MCallBack() {
            @Override
            public void onCompleted(int errorCode, String s, HashMap<String, Object> hashMap) {
                LogUtil.e("onCompleted:" + errorCode + " s:" + s + " hashmap:" + hashMap);
                if (errorCode == 0) {
                    ToastUtils.showLongToastNoRepeat("当前手机号已被绑定");
                } else {
                    if (getString(R.string.network_error_task).equals(s)) {
                        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                    }else {
                        UserMobileHelper userMobileHelper = new UserMobileHelper();
                        userMobileHelper.isCanPhoneOpenMobileLogin(mobile, new MCallBack() {
                            @Override
                            public void onCompleted(final int errorcodePhone, final String sPhone, final HashMap<String, Object> hashmapPhone) {
                                if (errorcodePhone == 0) {
                                    int code = (Integer) hashmapPhone.get("StatusCode");
                                    if (code == 0) {
                                        // 手机号码可以打开手机登录
                                        getVerifyCode(mobile, imgGetCode, tvCountdown);
                                    }
                                } else {
                                    // A failed second check hides the progress dialog and shows
                                    // the returned message; a non-zero StatusCode with
                                    // errorcodePhone 0 changes nothing on screen.
                                    dismissProgressDialog();
                                    ToastUtils.showToast(sPhone, Toast.LENGTH_LONG);
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * 获取验证码
     *
     * @param mobile
     * @param imgGetCode
     * @param tvCountdown
     */
    private void getVerifyCode(String mobile, final ImageView imgGetCode, final TextView tvCountdown) {
        tvCountdown.setVisibility(View.VISIBLE);
        tvCountdown.setText("60秒");
        imgGetCode.setVisibility(View.GONE);
        SmsCodeSender smsCodeSender = new SmsCodeSender(new OnCountdownListener() {

            @Override
            public void onCount(int second,String expand) {
                tvCountdown.setText(second + "秒");
            }

            @Override
            public void onCountDownFinished() {
                tvCountdown.setVisibility(View.GONE);
                imgGetCode.setVisibility(View.VISIBLE);
            }
        });
        smsCodeSender.setOnSendSmsCodeListener(new OnSendSmsCodeListener() {
            @Override
            public void onSendSmsCodeCompleted(boolean sendOk, String msg, int errorCode) {
                if (sendOk) {
                    ToastUtils.showToastNoRepeat(R.string.toast_message_send_success);
                } else {
                    ToastUtils.showToastNoRepeat(msg);
                    tvCountdown.setVisibility(View.GONE);
                    imgGetCode.setVisibility(View.VISIBLE);
                }

            }
            @Override
            public void onRequestStartSendSms() {
            }

            @Override
            public void onBerforSendSms() {
            }
        });
        // Sends the code for the current profile user id; the true and 16 arguments go to
        // SmsCodeSender unchanged.
        smsCodeSender.sendSmsCode(true, 16, mobile, "" + ProfileManager.getInstance().getUserProfile().getUserId());

    }

    /**
     * 绑定手机
     * @param dialog
     * @param phone
     * @param smsCode
     */
    private void bindPhone(final Dialog dialog,String phone, String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(mContext, getString(R.string.tips_pleaseinputverifycode), Toast.LENGTH_SHORT).show();
            return;
        }
        mContext.showProgressDialog("绑定中...", false);
        HallModuleRequestManager.getBindPhoneAward(new HallModuleRequestManager.BindPhoneAwardListener() {
            @Override
            public void onResult(int participateStatus, String statusMsg) {
                dismissProgressDialog();
                // Status 0 closes the weal-task view, stops DialogUtil, dismisses the bind dialog
                // and shows the silver box. The empty click listener makes the box catch taps so
                // views below do not get them.
                if(participateStatus == 0) {//绑定成功
                    WealTaskLogic.getInstance(mContext).dismiss();
                    DialogUtil.stopShow();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    silverBoxView.setVisibility(View.VISIBLE);
                    silverBoxView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // The animation starts 100 ms later, hosted in rootView, which
                    // initSilverBoxView set.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            silverBoxView.showSilverBoxAnimation(rootView);
                        }
                    },100);

                } else {//绑定失败

                    // Any non-zero status builds a NO_STATUS config holding the server message and
                    // passes it to showBindPhoneFailDialog.
                    BindPhoneConfig result = new BindPhoneConfig();
                    result.participateStatus = BindPhoneConfig.NO_STATUS;
                    result.statusMsg = statusMsg;
                    showBindPhoneFailDialog(result);
                }
            }

            @Override
            public void onError(String errorMsg) {
                dismissProgressDialog();

            }
        },mPresenter.getLoginCount(), phone, smsCode);
    }

    /**
     * Requests weal tasks for the day index WealTaskLogic works out from the saved first-start
     * time.
     */
    public void getWealTaskList() {
        mPresenter.getWealTaskList(WealTaskLogic.getInstance(mActivity).getOpenDayIndex());
    }

    public void startWealTask() {
        mPresenter.startWealTask();
    }

    @Override
    public void onPause() {
        // Marks the home page paused in the game-library preferences, the reverse of onResume, and
        // dismisses and clears any open popup window.
        super.onPause();
        GameLibraryConfigManager.getInstance().setBooleanValue("is_home_pause", true);
        if(window != null) {
            window.dismiss();
            window = null;
        }
    }

    /**
     * Hides the guide if it is showing and returns true, so a caller knows a visible guide was
     * just closed; otherwise returns false.
     */
    public boolean isRlguideViewVisable() {
        if(rlGuide != null && rlGuide.getVisibility() == View.VISIBLE){
            rlGuide.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Asks the presenter for the bind-phone config with false; returns quietly before a presenter
     * is set.
     */
    public void getBindPhoneConifg() {
        if(mPresenter == null){
            return;
        }
        mPresenter.getBindPhoneConfig(false);
    }

    /**
     * 隐藏软键盘
     */
    private void disMissInputMethod(EditText textView) {
        // Hides the keyboard only when the input method service is available.
        InputMethodManager imm= (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(imm!=null){
            AndroidInputBoard.dismissInputMethod(textView);
        }
    }
}
