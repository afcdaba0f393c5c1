/*
 * Exposes the hall's features to other modules through the HallApi interface, mostly by handing
 * each call to a manager, utility or activity of the hall and game library. The calls fall into a
 * few kinds. Intent builders start hall screens. Wrappers turn AppBeanData into AppBean before
 * asking GameUtils about install, update and launch. Request calls adapt their callbacks to the
 * caller's listener type. Getter/setter pairs read and write the same key in HallConfigManager,
 * HomeConfigManager or GameLibraryConfigManager. Message deletions are written to HallDbManager
 * and then announced by local broadcast, while sharing runs shareApp, which fills a key-value map,
 * then doShare, which picks the platform and calls CtShareSDK.
 */
package com.uc108.mobile.gamecenter.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.download.DownloadTask;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevo.m.hallhomemodule.sp.HomeConfigManager;
import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.PortraitImageDataOperator;
import com.uc108.ctimageloader.listener.CtImageLoadingListener;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.BitmapUtils;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.httpdnsmodule.AliHttpDNSUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.friend.bean.Message;
import com.uc108.mobile.api.gamelibrary.bean.AllRoomInfo;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.AppBeanData;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.api.hall.bean.BottomBarBean;
import com.uc108.mobile.api.hall.bean.DeliverShareBean;
import com.uc108.mobile.api.hall.bean.HotKeyword;
import com.uc108.mobile.api.hall.bean.NewNewsLetter;
import com.uc108.mobile.api.hall.bean.News;
import com.uc108.mobile.api.hall.bean.RegisterConfig;
import com.uc108.mobile.api.hall.bean.Share;
import com.uc108.mobile.api.hall.listener.UpdateWebViewUI;
import com.uc108.mobile.api.hall.widget.flowerview.GiveGoodsListener;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.api.profile.bean.UserGoods;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.widget.EmptyView;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctsharesdk.CtShareSDK;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.ctsharesdk.tools.Utils;
import com.uc108.mobile.databasemanager.bean.BaseBean;
import com.uc108.mobile.gamecenter.HallModule;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.application.HallApplicationLike;
import com.uc108.mobile.gamecenter.cache.HallCacheManager;
import com.uc108.mobile.gamecenter.db.HallDbManager;
import com.uc108.mobile.gamecenter.download.HallDownloadManager;
import com.uc108.mobile.gamecenter.download.NetworkBroadcastReceiver;
import com.uc108.mobile.gamecenter.request.HallRequestManager;
import com.uc108.mobile.gamecenter.request.RequestHeaderUtils;
import com.uc108.mobile.gamecenter.tinker.HallTinkerManager;
import com.uc108.mobile.gamecenter.tinker.HallTinkerReportTemp;
import com.uc108.mobile.gamecenter.ui.AllGameManagementActivity;
import com.uc108.mobile.gamecenter.ui.BaseGameLoadingActivity;
import com.uc108.mobile.gamecenter.ui.EventWebActivity;
import com.uc108.mobile.gamecenter.ui.ImageViewActivity;
import com.uc108.mobile.gamecenter.ui.MessageCenterActivity;
import com.uc108.mobile.gamecenter.ui.MessageDetailActivity;
import com.uc108.mobile.gamecenter.ui.NewGameLoadingActivityH;
import com.uc108.mobile.gamecenter.ui.NewGameLoadingActivityV;
import com.uc108.mobile.gamecenter.ui.NewNewsLetterCenterActivity;
import com.uc108.mobile.gamecenter.ui.NewNewsLetterDetailActivity;
import com.uc108.mobile.gamecenter.ui.UIHelper;
import com.uc108.mobile.gamecenter.ui.WebBaseActivity;
import com.uc108.mobile.gamecenter.util.CommonUtil;
import com.uc108.mobile.gamecenter.util.CustomH5InterfaceListener;
import com.uc108.mobile.gamecenter.util.DeviceUtil;
import com.uc108.mobile.gamecenter.util.HallConfigManager;
import com.uc108.mobile.gamecenter.util.HallFunctionCodeManager;
import com.uc108.mobile.gamecenter.util.HallGameRecordManager;
import com.uc108.mobile.gamecenter.util.HallHomePageClickManager;
import com.uc108.mobile.gamecenter.util.PackageUtils;
import com.uc108.mobile.gamecenter.util.TcyUpdateUtil;
import com.uc108.mobile.gamecenter.wxapi.IdentifyShareActivity;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.gamelibrary.util.SortGameUtils;
import com.uc108.mobile.library.mcagent.BusinessUtils;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tcy.log.sdk.model.beans.InitInfo;

/**
 * Holds no fields of its own; all state lives in the singletons and config stores it calls, so
 * separate instances behave alike. No method is final and doShare is protected, so a subclass can
 * replace single behaviours.
 */
public class HallApiImplBase implements HallApi {
    @Override
    public void showMyGameAllActivity(Activity context) {
        // Started from the given activity, so no new-task flag is added.
        Intent intent = new Intent(context, AllGameManagementActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getUserId() {
        // Reads the profile id first; a value of 0 is taken as no profile id, and the real-name
        // account id is returned in its place.
        int userId = ProfileManager.getInstance().getUserProfile().getUserId();
        if (userId == 0) {
            userId = ApiManager.getAccountApi().getRealNameUserid();
        }
        return userId;
    }

    @Override
    public String getMyAvatar() {
        // Prefers the avatar stored for the current user id in the portrait table. An entry with
        // an empty url falls through to the user data center's portrait url, and null is returned
        // when neither exists.
        ImageData userAvatar = PortraitImageDataOperator.getUserAvatar(String.valueOf(getUserId()));
        if (userAvatar != null && !TextUtils.isEmpty(userAvatar.url)) return userAvatar.url;
        return UserDataCenter.getInstance().getPortraitData() == null ? null : UserDataCenter
                .getInstance().getPortraitData().portraiturl;
    }

    @Override
    public void setMessageIsRead(Message msg) {
        // The read mark is the string "1", and the whole message is written back with a replace,
        // so the existing row is overwritten rather than a second one added.
        msg.setIsRead("1");
        HallDbManager.replaceIntoMessage(msg);
    }

    @Override
    public void deleteMsg(Message msg) {
        // Integer.valueOf needs the id to be a decimal string; otherwise NumberFormatException is
        // thrown before anything is deleted or broadcast.
        HallDbManager.delMessage(Integer.valueOf(msg.getId()));
        // The row is removed first; only then are receivers of "MESSAGE_DEL_SINGLE" given the id
        // under "delMessageId", so a list refreshed from the database no longer sees it.
        Intent intent = new Intent("MESSAGE_DEL_SINGLE");
        intent.putExtra("delMessageId", msg.getId());
        BroadcastManager.getInstance().sendLocalBroadcast(intent);
    }

    @Override
    public BaseBean getSocialSupportGameBean(String friendId) {
        // The friend id is looked up as a game abbreviation in the game cache; the result is null
        // when no cached game has it.
        return GameCacheManager.getInstance().getAppCacheByAbbr(friendId);
    }

    @Override
    public String getGameAreaName(AppBeanData data, boolean isChannel) {
        // Wraps the raw data in an AppBean and asks for the area name in classic mode, passing
        // isChannel through unchanged.
        return new AppBean(data).getGameAreaName(GameMode.MODE_CLASSIC, isChannel);
    }

    @Override
    public String getGameVersionName(Context context, BaseBean data) {
        // This and the next few wrappers cast to AppBeanData, so a BaseBean of another subtype
        // throws ClassCastException; the context argument is not used.
        return GameUtils.getGameVersionName(new AppBean((AppBeanData) data));
    }

    @Override
    public boolean isGameInstalled(Context context, BaseBean data) {
        return GameUtils.isGameInstalled(new AppBean((AppBeanData) data));
    }

    @Override
    public boolean isGameNeedUpdate(Context context, BaseBean data) {
        return GameUtils.isGameNeedUpdate(new AppBean((AppBeanData) data));
    }

    @Override
    public void openGameFollowUser(Context context, final BaseBean bean, String fromID, String followName) {
        GameUtils.openGameFollowUser(context, new AppBean((AppBeanData) bean), fromID, followName);
    }

    @Override
    public void openGameByInvite(Context context, BaseBean baseBean, String inviterId) {
        GameUtils.openGameByInvited(context, new AppBean((AppBeanData) baseBean), inviterId);
    }

    @Override
    public void openGameFollowUserOrDownload(Context context, final BaseBean gameBean, String fromID, String followName, final DownloadBtnListener listener) {
        // One AppBean is built and reused for every check and for the action chosen below.
        final AppBean appBean = new AppBean((AppBeanData) gameBean);
        boolean gameInstalled = GameUtils.isGameInstalled(appBean);
        boolean gameNeedUpdate = GameUtils.isGameNeedUpdate(appBean);
        // The operate state is derived from the package's current download task, which may be
        // absent, together with the bean.
        DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
        int downloadState = GameUtils.getOperateState(downloadTask, appBean);
        // Adapts GameUtils' listener type to the caller's. The caller's listener may be null, and
        // then clicks and cancels are simply dropped.
        GameUtils.DownloadBtnListenr downloadBtnListenr = new GameUtils.DownloadBtnListenr() {
            @Override
            public void onDownloadClick() {
                if (listener!=null)listener.onDownloadClick();
            }

            @Override
            public void onDownloadCancel() {
                if (listener!=null)listener.onDownloadCancel();
            }
        };
        // An installed game with no pending update opens at once, whatever the download state;
        // only otherwise is the operate state consulted, and a state that matches none of the
        // branches does nothing.
        if (gameInstalled && !gameNeedUpdate)//如果应用安装了且不存在版本更新
        {
            GameUtils.openGameFollowUser(context, appBean, fromID, followName);
        } else if (downloadState == 4)//点击下载
        {
            GameUtils.downloadGame(context, appBean, downloadBtnListenr);
        } else if (downloadState == 8)//点击更新
        {
            GameUtils.updateGame(context, appBean, downloadBtnListenr);
        } else if (downloadState == 16)
        {
            // In this state no download starts here. The social download screen is shown instead,
            // with the follow user and name and an empty invite id.
            UIHelper.showSocialGameDownloadActivity(context,appBean,fromID,followName,"");
        } else if (downloadState == 32)//继续下载
        {
            GameUtils.resumeGame(context, appBean, downloadBtnListenr);
        }


    }

    @Override
    public void openGameByInviteOrDownload(Context context, BaseBean gameBean, String inviterId, final DownloadBtnListener listener) {
        // Follows the same decision order as openGameFollowUserOrDownload and differs only in how
        // an installed game opens and what the download screen receives.
        final AppBean appBean = new AppBean((AppBeanData) gameBean);
        boolean gameInstalled = GameUtils.isGameInstalled(appBean);
        boolean gameNeedUpdate = GameUtils.isGameNeedUpdate(appBean);
        DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
        int downloadState = GameUtils.getOperateState(downloadTask, appBean);
        GameUtils.DownloadBtnListenr downloadBtnListenr = new GameUtils.DownloadBtnListenr() {
            @Override
            public void onDownloadClick() {
                if (listener!=null)listener.onDownloadClick();
            }

            @Override
            public void onDownloadCancel() {
                if (listener!=null)listener.onDownloadCancel();
            }
        };
        if (gameInstalled && !gameNeedUpdate)//如果应用安装了且不存在版本更新
        {
            // Opens through the HallApi registered with ApiManager rather than through this
            // instance, so whichever implementation is registered handles the launch.
            ApiManager.getHallApi().openGameByInvite(context,appBean,inviterId);
        } else if (downloadState == 4)//点击下载
        {
            GameUtils.downloadGame(context, appBean, downloadBtnListenr);
        } else if (downloadState == 8)//点击更新
        {
            GameUtils.updateGame(context, appBean, downloadBtnListenr);
        } else if (downloadState == 16)
        {
            // The download screen gets no follow user and no channel name, only the inviter id.
            UIHelper.showSocialGameDownloadActivity(context,appBean,null,null,inviterId);
        } else if (downloadState == 32)//继续下载
        {
            GameUtils.resumeGame(context, appBean, downloadBtnListenr);
        }


    }

    @Override
    public void giveFlower(final GiveGoodsListener listener, String myId, String friendUserId, int num) {

        // Captures the user id and the requested count once, so both callbacks update the same
        // user's count by the same amount.
        final int userid=ApiManager.getHallApi().getUserId();
        final int toNum=num;
       // The request carries the friend flag from the friend API and the fixed value "1" before
       // num.
       HallRequestManager.getInstance().giveGoods(new HallRequestManager.GiveGoodsListener() {
           @Override
           public void onResult(boolean success, String errorMsg, UserGoods cfgGoods) {
               // When the server returns goods, its number replaces the stored flower count and is
               // reported through onResult with the success flag and message.
               if(null!=cfgGoods){
                   ApiManager.getProfileApi().
                           setFlowerNumber(userid, (int) cfgGoods.getNumber());
               }
               if (null!=cfgGoods){
                   listener.onResult(success,errorMsg,((int)cfgGoods.getNumber()));
               }else {
                   // Without goods, the local count is raised by the amount sent and reported
                   // through onError. For example, a stored 5 with num 3 stores and reports 8. The
                   // listener is used without a null check, so callers must pass one.
                   HallConfigManager.getInstance();
                   int flowerNumber= ApiManager.getProfileApi().getFlowerNumber(userid);
                   flowerNumber = flowerNumber+toNum;
                   ApiManager.getProfileApi().setFlowerNumber(userid, flowerNumber);
                   listener.onError(flowerNumber);
               }

           }

           @Override
           public void onError(String errorMsg) {
               // A failed request takes the same local path: count plus num is stored and passed
               // to onError, and the error text is not forwarded.
               HallConfigManager.getInstance();
               int flowerNumber= ApiManager.getProfileApi().getFlowerNumber(userid);
               flowerNumber = flowerNumber+toNum;
               ApiManager.getProfileApi().setFlowerNumber(userid, flowerNumber);
               listener.onError(flowerNumber);
           }
       },myId,friendUserId, ApiManager.getFriendApi().isMyFriend(friendUserId),"1",num);
    }

    @Override
    public void showEventWebActivity(Context context, String url, String name) {
        Intent intent1 = new Intent(context, EventWebActivity.class);
        intent1.putExtra("webviewUrl", url);
        intent1.putExtra("toolBarName", name);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is set only in that case.
        if (!(context instanceof Activity)) {
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent1);
    }

    @Override
    public void showEventWebActivity(Context context, String url, String name,boolean isFromNewNewsletter) {
        Intent intent1 = new Intent(context, EventWebActivity.class);
        intent1.putExtra("webviewUrl", url);
        intent1.putExtra("toolBarName", name);
        // Same as the two-argument form, plus a flag under "type_isfromnewnewsletter" that the web
        // screen can read.
        intent1.putExtra("type_isfromnewnewsletter",isFromNewNewsletter);
        if (!(context instanceof Activity)) {
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent1);
    }
    @Override
    public void showEventWebActivity(Context context, String url, String name, String code) {
        // Sends the code extra along with the url and title; this form sets no task flag.
        Intent intent = new Intent(context, EventWebActivity.class);
        intent.putExtra("webviewUrl", url);
        intent.putExtra("toolBarName", name);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    public String getShowTime(long date) {
        return CommonUtil.getShowTime(date);
    }

    @Override
    public void showChooseLocationActivity(Context context) {
        // Casts to Activity, so a non-activity context throws ClassCastException;
        // showImageViewActivity with a single image does the same.
        UIHelper.showChooseLocationActivity((Activity) context);
    }

    @Override
    public void showImageViewActivity(Context context, String image) {
        UIHelper.showImageViewActivity((Activity) context, image);
    }

    @Override
    public void showImageViewActivity(Activity context, List<String> images, int selectPos) {
        UIHelper.showImageViewActivity(context, images, selectPos);
    }

    @Override
    public void getHotKeyWords(final HotKeyWordsListener hotKeyWordsListener,String source) {

        // With no listener there is nowhere to deliver results, so no request is made at all.
        if (hotKeyWordsListener==null){
            return;
        }
        // Both callbacks forward unchanged, and source is handed to the request manager.
        HallRequestManager.getInstance().getHotKeyWords(new HallRequestManager.HotKeyWordsListener() {
            @Override
            public void onResult(List<HotKeyword> hotKeywordList) {
                hotKeyWordsListener.onResult(hotKeywordList);
            }

            @Override
            public void onError(String errormsg) {
                hotKeyWordsListener.onError(errormsg);
            }
        },source);
    }

    @Override
    public String getBlackAppFirstTime() {
        // Returns the stored string as it is; no default is supplied here.
        return GameLibraryConfigManager.getInstance().getStringValue("black_app_first_time");
    }

    @Override
    public String getEngineVersion() {
        return BusinessUtils.getEngineVersion();
    }

    @Override
    public String getTinkerPatchVersion() {
        return HallTinkerManager.getPatchVersion();
    }

    @Override
    public AppBeanData getAppBeanByAbbreviation(String abbr) {
        return GameCacheManager.getInstance().getAppCacheByAbbr(abbr);
    }

    @Override
    public String getSendFlowerTime() {
        // Keyed through getUserId(), so it follows the real-name fallback when the profile id is
        // 0.
        return HallConfigManager.getInstance().getSendFlowerTime(getUserId() + "");
    }

    @Override
    public String getSendFlowerUserid() {
        // Keyed by the raw profile id, which is the key sendWantFlowerMsg writes.
        return HallConfigManager.getInstance().getSendFlowerUserid(ProfileManager.getInstance().getUserProfile().getUserId() + "");
    }

    @Override
    public void sendWantFlowerMsg(int count, final String friendId, String nickName, String content, final SendWantFlowerListener listener) {
        HallRequestManager.getInstance().sendWantFlowerMsg(new HallRequestManager.SendWantFlowerListener() {
            @Override
            public void onResult(String fromJson, String status) {
                // The caller is told first; the date and friend are stored only after that.
                if (listener != null) listener.onResult(fromJson, status);
                // Only the exact result string "true" counts as sent. Then today's date as eight
                // digits (year, month, day) and the friend id are saved under the profile id,
                // where getSendFlowerTime and getSendFlowerUserid read them back.
                if (fromJson.equals("true")) {
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String today = sdf.format(date);
                    HallConfigManager.getInstance().setSendFlowerTime(ProfileManager.getInstance().getUserProfile().getUserId() + "", today);
                    HallConfigManager.getInstance().setSendFlowerUserid(ProfileManager.getInstance().getUserProfile().getUserId() + "", friendId);
                }
            }

            @Override
            public void onError(String msg) {
                if (listener != null) listener.onError(msg);
            }
        }, null, count, friendId, nickName, content);
    }

    @Override
    public void openMessageDetailActivity(Context context, Message msg, boolean hasWebView) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        // The message travels as an intent extra, so Message must be a type Intent accepts as an
        // extra.
        intent.putExtra("message", msg);
        intent.putExtra("hasWebView", hasWebView);
        context.startActivity(intent);
    }

    @Override
    public void openMessageCenterActivity(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openNewNewsLetterCenterActivity(Context context) {
        Intent intent = new Intent(context, NewNewsLetterCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openImageViewActivity(Context context, String imgUrlStr) {
        // The single url is wrapped in a list because the image screen reads a string list under
        // "images_list". The cast holds because the list was created as an ArrayList.
        List<String> list = new ArrayList<>();
        list.add(imgUrlStr);
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putStringArrayListExtra("images_list", (ArrayList<String>) list);
        context.startActivity(intent);
    }

    @Override
    public void deleteCenterMessages() {
            // Deletes every stored message, then broadcasts "MESSAGE_DEL_ALL" so screens showing
            // messages can clear themselves.
            HallDbManager.delAllMessage();
            //同步通知删除
            Intent intent = new Intent("MESSAGE_DEL_ALL");
            BroadcastManager.getInstance().sendLocalBroadcast(intent);
    }

    @Override
    public List<Message> getCenterMessages() {
        return HallDbManager.getMessages();
    }

    @Override
    public void openIntroduceActivity(Activity context, String num) {
        // Opens nothing; it only shows a short toast.
        ToastUtils.showToast("introduction已删除",Toast.LENGTH_SHORT);
    }

    @Override
    public void showHallhomeActivity(Activity context, int index, boolean isShowPoweDialog, boolean isFirstShowSplash) {
        // The extras sent are a fixed false under "isFirstShowSplash" and isShowPoweDialog under
        // "showUpdate".
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("isFirstShowSplash", false);
        intent.putExtra("showUpdate", isShowPoweDialog);
        context.startActivity(intent);
    }

    @Override
    public boolean getIsInUserTaskTime() {
        // Reads false until setIsInUserTaskTime has stored a value under the same key.
        return HallConfigManager.getInstance().getBooleanValue("is_in_user_task_time", false);
    }

    @Override
    public void setIsInUserTaskTime(boolean isInUserTaskTime) {
        HallConfigManager.getInstance().setBooleanValue("is_in_user_task_time", isInUserTaskTime);

    }

    @Override
    public int getLaunchTimes(String packageName) {
        return GameDBManager.getLaunchTimes(packageName);
    }

    @Override
    public void setFirstToVersion(boolean isFirst, String versionCode) {
        // Keeps one flag per version code; for versionCode "57" the key is
        // "key_first_to_version57".
        HomeConfigManager.getInstance().setBooleanValue("key_first_to_version" + versionCode, isFirst);
    }

    @Override
    public boolean getFirstToVersion(String versionCode) {
        // Reads the key written by setFirstToVersion and defaults to true, so a version never
        // recorded counts as a first run.
        return HomeConfigManager.getInstance().getBooleanValue("key_first_to_version" + versionCode, true);
    }

    @Override
    public boolean getShowIntroduction() {
        // Defaults to true until setShowIntroduction stores false under the same key.
        return HomeConfigManager.getInstance().getBooleanValue("SHOW_INTRODUCTION", true);
    }

    @Override
    public int getLastVersion() {
        // Returns 0 when setKeyLastVersion has never run.
        return HomeConfigManager.getInstance().getIntValue("last_version", 0);
    }

    @Override
    public void shareApp(Activity context, final int shareType, final ShareListener listener) {
        // A null activity shares nothing and calls no listener.
        if(context==null){
            return;
        }

        // shareType 2 becomes platform 3 in doShare and needs the client checked by
        // Utils.isQQClientAvailable. Without that client a toast is shown and the call ends
        // without notifying the listener.
        if(shareType == 2){
            if(!Utils.isQQClientAvailable(context)){

                ToastUtils.showToastNoRepeat(R.string.toast_tips_uninstasll_qq);
                return;
            }
        }
        final Activity activity = context;
        // The share settings come from a JSON string held by the profile API. A parse error or an
        // empty result leaves an empty Share, whose blank fields the branches below replace with
        // defaults.
        String shestr = ApiManager.getProfileApi().getKeyShareJson();
        Share share;
        try {
            share = new Gson().fromJson(shestr, new TypeToken<Share>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            share = null;
        }

        if (share == null) {
            share = new Share();
        }
        // This map is what CtShareSDK.share receives. Key 0 starts at 2, and "Activity" carries
        // the activity itself.
        final HashMap<Object, Object> cpInfo = new HashMap<>();
        cpInfo.put(0, 2);
        cpInfo.put("Activity", activity);
        // share.shareType comes from the stored settings and is separate from the shareType
        // argument that picks the platform. When it is 2, the big image is loaded asynchronously
        // and sharing starts from the load callback.
        if (share.shareType == 2) {
            HallImageLoader.getInstance().loadImage(share.bigImgUrl, new CtImageLoadingListener() {


                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(int msgWho, String imageUri, View view, final Bitmap loadedImage, String imageForderPath) {

                    // Posting through runOnUiThread runs the share on the main thread, whichever
                    // thread delivers the image.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only msgWho 0 leads to a share. Then key 0 becomes 1 and key 6 takes
                            // the image compressed by BitmapUtils with 400 as its limits; any
                            // other value reports onError and nothing is shared.
                            if (msgWho == 0) {
                                cpInfo.put(0, 1);
                                cpInfo.put(6, BitmapUtils.compressBitmap(loadedImage, 400.0F, 400));
                                LogUtil.d("thmShare sharBigImg313");
                                doShare(shareType, cpInfo, listener);
                            } else {
                                if (listener != null) listener.onError();
                            }

                        }
                    });
                }
            });
        } else {

            // With no configured url, a link is built by formatting the share_url resource with
            // the channel number.
            if (TextUtils.isEmpty(share.url))
                cpInfo.put(8, String.format(activity.getString(R.string.share_url), ChannelUtils.getTcyChannel()));
            else
                cpInfo.put(8, share.url);

            // With no image url, the launcher icon goes under key 6 as a bitmap; otherwise the url
            // itself goes under key 5.
            if (TextUtils.isEmpty(share.imgUrl)) {  //获取默认
                Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
                // Both sides must exceed 100 for scaling. A 144x144 icon becomes 100x100 and the
                // decoded original is recycled, since only the copy is shared, while a 96x96 or
                // 144x96 icon is shared unscaled.
                if (icon.getHeight() > 100 && icon.getWidth() > 100) {
                    Bitmap bitmap = Bitmap.createScaledBitmap(icon, 100, 100, true);
                    cpInfo.put(6, bitmap);
                    icon.recycle();
                } else {
                    // the original icon is shared as-is, so it must not be recycled
                    cpInfo.put(6, icon);
                }
            } else {
                cpInfo.put(5, share.imgUrl);
            }

            // An empty title and an empty content each fall back to a string resource.
            if (TextUtils.isEmpty(share.title)) {  //获取默认
                cpInfo.put(1, activity.getResources().getString(R.string.tcy));
            } else {
                cpInfo.put(1, share.title);
            }

            if (TextUtils.isEmpty(share.content)) {  //获取默认
                cpInfo.put(3,
                        activity.getResources().getString(R.string.share_description));
            } else {
                cpInfo.put(3, share.content);
            }
        }


        // This call runs for every share type except the big-image branch. In that branch the
        // load callback calls doShare once the image has been added.
        if (share.shareType != 2) {
            doShare(shareType, cpInfo, listener);
        }
    }


    protected void doShare(int shareType, HashMap<Object, Object> cpInfo, final ShareListener listener) {
        // Maps the caller's shareType to a CtShareSDK platform: 2 gives 3, 0 gives 0 and 1 gives
        // 1, while any other value keeps the initial 0.
        int platform = 0;
        if (shareType == 2) {
            platform = 3;
        } else if (shareType == 0) {
            platform = 0;
        } else if (shareType == 1) {
            platform = 1;
        }

        // The second argument is always false. Each SDK callback is forwarded to the listener when
        // one was given, and the completion code and result map are dropped.
        CtShareSDK.share(platform,false, cpInfo, new CtShareListener() {

            @Override
            public void onError(int errorCode, String errorDesc) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onComplete(int recode, HashMap<String, Object> hashMap) {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }




    @Override
    public void shareQQOnActivityResult(int request, int response, Intent data) {
        // Hands the activity result to the share SDK, the same forwarding that
        // onShareActivityResult performs.
        CtShareSDK.onActivityResult(request, response, data);
    }

    @Override
    public void showShareApp2WXActivity(Activity activity, Share share) {
        UIHelper.showShareApp2WXActivity(activity, share);
    }

    @Override
    public void showMyGameActivity(Activity activity) {
        UIHelper.showMyGameActivity(activity);
    }

    @Override
    public void showIdentifyShareActivity(Activity activity, int index, int totalNum, String area, int age, int gender, String avator, String vlogo, int ratio) {
        // Builds the intent here with type 0; gender is sent under "sex" and vlogo under
        // "preavator".
        Intent intent = new Intent(activity, IdentifyShareActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("totalNum", totalNum);
        intent.putExtra("area", area);
        intent.putExtra("age", age);
        intent.putExtra("sex", gender);
        intent.putExtra("avator", avator);
        intent.putExtra("preavator", vlogo);
        activity.startActivity(intent);
    }

    @Override
    public void showIdentifyShareActivity(Activity activity, int area, int sex, int myShare) {
        UIHelper.showIdentifyShareActivity(activity, area, sex, myShare);
    }

    @Override
    public void showGiftWebActivity(Activity activity, String giftid, String gifturl, BaseBean baseBean) {
        // A null bean is passed on as null instead of being wrapped in an AppBean.
        UIHelper.showGiftWebActivity(activity, giftid, gifturl, baseBean == null ? null : new AppBean((AppBeanData) baseBean));
    }

    @Override
    public void showFriendGameListActivity(Activity activity, List<BaseBean> appBeans) {
        UIHelper.showFriendGameListActivity(activity, appBeans);
    }

    @Override
    public void showGameManagementActivity(Activity activity) {
        UIHelper.showGameManagementActivity(activity);
    }

    @Override
    public RegisterConfig getRegisterConfig() {
        return HallCacheManager.getInstance().getRegisterConfig();
    }

    @Override
    public void setShowIntroduction(boolean showIntroduction) {
        HomeConfigManager.getInstance().setBooleanValue("SHOW_INTRODUCTION",
                showIntroduction);
    }

    @Override
    public boolean isPlatformActExists(Context context) {
        return GameUtils.isPlatformActExists();
    }

    @Override
    public void stopGameAndStopService(Context context) {
        // Pauses every game download; the context is not used.
        GameDownloadManager.getInstance().pauseAll();
    }

    @Override
    public void exitHallapplication() {
        // Exits first, then clears the static HomeActivity.openAppFunction, which as a static
        // field outlives any HomeActivity instance.
        HallApplicationLike.exit();

        HomeActivity.openAppFunction=null;
    }

    @Override
    public void setKeyLastVersion(int version) {
        // Writes the key that getLastVersion reads.
        HomeConfigManager.getInstance().setIntValue("last_version", version);
    }

    @Override
    public AppBeanData getAppCache(String gamePackageName, boolean flag) {
        // The two trailing lookup flags are fixed to false; only flag comes from the caller.
        return GameCacheManager.getInstance().getAppCache(gamePackageName, flag, false, false);
    }

    @Override
    public void checkBackCount(Activity activity, int requestCode) {
        CommonUtil.checkBackCount(activity, requestCode);
    }

    @Override
    public boolean isAppBeanNull(String abbreviation) {
        // Looks the abbreviation up through getAppCacheById and returns true when nothing is
        // cached under it.
        if (GameCacheManager.getInstance().getAppCacheById(abbreviation) == null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean getOpenSilentDownload() {
        // Silent download counts as on until setOpenSilentDownload stores false.
        return GameLibraryConfigManager.getInstance().getBooleanValue("OPEN_SILENT_DOWNLOAD", true);
    }

    @Override
    public void setOpenSilentDownload(boolean openSlientDwnload) {
        GameLibraryConfigManager.getInstance().setBooleanValue("OPEN_SILENT_DOWNLOAD", openSlientDwnload);
    }

    @Override
    public void checkSilentDownload() {
        GameDownloadManager.getInstance().checkSilentDownload();
    }

    @Override
    public void pauseSilentDownload() {
        GameDownloadManager.getInstance().pauseSilentDownload();
    }

    @Override
    public void checkUpdate(Context context) {
        // Defaults to showing a toast and not consulting versions the user has ignored.
        checkUpdate(context, true,false);
    }

    @Override
    public void checkUpdate(Context context, boolean showToast,boolean judgeIgnoreVersion) {
        // Always asks for a dialog and never opens the manager screen. The context is cast to
        // Activity, so a non-activity context throws ClassCastException, and the update listener
        // does nothing.
        TcyUpdateUtil.CheckParams params = new TcyUpdateUtil.CheckParams();
        params.needDialog = true;
        params.needToast = showToast;
        params.judgeIgnoreVersion=judgeIgnoreVersion;
        params.showManagerAct = false;
        TcyUpdateUtil.checkUpdateTcyApp((Activity) context, params, new TcyUpdateUtil.OnUpdateGameManagerCountsListener() {
            @Override
            public void onUpdate() {

            }
        });
    }

    @Override
    public String getIconUrl(String iconName) {
        return com.uc108.mobile.gamecenter.util.Utils.getIconUrl(iconName);
    }

    @Override
    public boolean dealWithFunctionCode(Activity context, String code) {
        return HallFunctionCodeManager.getInstance().dealWithFunctionCode(context,code);
    }

    @Override
    public List<BaseBean> getInstalledGames(Context context) {
        // Copies into a new List<BaseBean> because Java generics are invariant: a
        // List<AppBeanData> cannot be returned as a List<BaseBean>, even though each element is a
        // BaseBean. The returned list belongs to the caller.
        List<BaseBean> result=new ArrayList<>();

        for (AppBeanData beanData:GameCacheManager.getInstance().getInstallGames()){
            result.add(beanData);
        }
        return result;
    }

    @Override
    public List<BaseBean> getInstalledGames(Context context, boolean isSync) {
        List<BaseBean> result=new ArrayList<>();

        // Same copy, with isSync handed to the cache lookup.
        for (AppBeanData beanData:GameCacheManager.getInstance().getInstallGames(isSync)){
            result.add(beanData);
        }
        return result;
    }

    @Override
    public Map<String, Long> getLaunchTimeMillisMap() {
        return SortGameUtils.getLaunchTimemillisMap();
    }

    @Override
    public String getMyNickname(int userid) {
        return CommonUtil.getMyNickname(userid);
    }

    @Override
    public void receiveFlower(String msgid, final ReceiveFlowerListener listener) {
        // Both callbacks forward to the listener when it is not null; the trailing null goes to
        // the request unchanged.
        HallRequestManager.getInstance().receiveFlower(msgid, new HallRequestManager.ReceiveFlowerListener()
        {

            @Override
            public void onResult(boolean success, String erroMsg)
            {
                if(listener!=null)listener.onResult(success, erroMsg);
            }

            @Override
            public void onError(String errorMsg)
            {
                if(listener!=null)listener.onError(errorMsg);
                
            }
        }, null);
    }

    @Override
    public void replaceAppCache(BaseBean resultBean) {
        // Casts to AppBean, so any other BaseBean throws ClassCastException here.
        GameCacheManager.getInstance().replaceAppCache((AppBean) resultBean);
    }

    @Override
    public void setGameCenterUpdateTime(String updateTime) {
        GameLibraryConfigManager.getInstance().setStringValue("game_center_update_time", updateTime);
    }

    @Override
    public String getGameCenterUpdateTime() {
        return GameLibraryConfigManager.getInstance().getStringValue("game_center_update_time");
    }

    @Override
    public long getPowerDialogShowTime(String id, int type) {
        // The key joins the prefix, the id and the type, so id "12" with type 3 gives
        // "key_powerdialog_show_time123"; setPowerDialogShowTime builds the same key.
        String key = "key_powerdialog_show_time" + id + type;
        return HallConfigManager.getInstance().getLongValue(key);
    }

    @Override
    public void setPowerDialogShowTime(String id, int type, long time) {
        String key = "key_powerdialog_show_time" + id + type;
        HallConfigManager.getInstance().setLongValue(key, time);
    }

    @Override
    public void showSpecialActivity(Activity activity, String title, String url, String moduleid) {
        UIHelper.showSpecialActivity(activity, title, url, moduleid);
    }

    @Override
    public void showSpecialWebActivity(Activity activity, String title, String url) {
        UIHelper.showSpecialWebActivity(activity, title, url);
    }

    @Override
    public void showNewsDetail(Activity activity, int id, String newstitle, String className) {
        // Builds a News holding only id, title and class name; its other fields keep their
        // defaults.
        News newsItem = new News();
        newsItem.setId(id);
        newsItem.setTitle(newstitle);
        newsItem.setClassName(className);
        UIHelper.showNewsDetail(activity, newsItem);
    }

    @Override
    public boolean getHasShowChannelGameTip() {
        // Reads false until setHasShowChannelGameTip stores a value under the same key.
        return HallConfigManager.getInstance().getBooleanValue("KEY_HAS_SHOW_CHANNEL_GAME_TIP", false);
    }

    @Override
    public void setHasShowChannelGameTip(boolean hasShowChannelGameTip) {
        HallConfigManager.getInstance().setBooleanValue("KEY_HAS_SHOW_CHANNEL_GAME_TIP", hasShowChannelGameTip);
    }

    @Override
    public void showGameSearchActivity(Activity activity, String gameAbbr) {
        UIHelper.showGameSearchActivity(activity, gameAbbr);
    }

    @Override
    public long getHallHomeAdvertisementLastShowTime() {
        // The long is stored and returned exactly as the setter below receives it.
        return HallConfigManager.getInstance().getLongValue("key_hallhome_advertisement_isshow_today");
    }

    @Override
    public void setHallHomeAdvertisementLastShowTime(long isShow) {
        HallConfigManager.getInstance().setLongValue("key_hallhome_advertisement_isshow_today", isShow);
    }

    @Override
    public void dealWithGameIconClick(AppBean appBean, Context context) {
        HallHomePageClickManager.getInstance().dealWithGameIconClick(appBean, context);
    }

    @Override
    public void dealWithHomePageClick(HomePageCardItem homePageCardItem, boolean isGuess, Context context) {
        HallHomePageClickManager.getInstance().dealWithomePageClick(homePageCardItem, isGuess, context);
    }

    @Override
    public void showSocialGameDownloadActivity(Context context, AppBean appBean, String fromId, String channelName, String inviteId) {
        UIHelper.showSocialGameDownloadActivity(context,appBean,fromId,channelName,inviteId);
    }

    @Override
    public void showNeedCheckTcyAppUpdateByEngineDialog(Activity activity) {
        TcyUpdateUtil.showNeedCheckTcyAppUpdateByEngineDialog(activity);
    }

    @Override
    public void setLastUnreadInviteName(String invitName) {
        // Paired with getLastUnreadInviteName, which reads the same key.
        HallConfigManager.getInstance().setStringValue("un_read_last_invite_name", invitName);
    }

    @Override
    public void setKeyHasNewMessageUnClick(boolean isNew) {
        // Paired with getHasNewMessageUnClick, which reads the same key and defaults to false.
        HallConfigManager.getInstance().setBooleanValue("has_new_message_un_click", isNew);
    }

    @Override
    public long getUnReadChatMessageTime() {
        // Paired with setKeyUnReadChatMessageTime, which writes the same key.
        return HallConfigManager.getInstance().getLongValue("un_read_chat_message_time");
    }

    @Override
    public void setKeyUnReadChatMessageTime(long millis) {
        HallConfigManager.getInstance().setLongValue("un_read_chat_message_time", millis);
    }

    @Override
    public String getLastUnreadInviteName() {
        return HallConfigManager.getInstance().getStringValue("un_read_last_invite_name");
    }

    @Override
    public boolean getHasNewMessageUnClick() {
        return HallConfigManager.getInstance().getBooleanValue("has_new_message_un_click", false);
    }

    @Override
    public void setSearchKey(String searchKey) {
        HallConfigManager.getInstance().setStringValue("key_homegame_search_key", searchKey);
    }

    @Override
    public String getSearchKey() {
        // Returns a fixed default keyword until setSearchKey has stored one.
        return HallConfigManager.getInstance().getStringValue("key_homegame_search_key", "斗地主");
    }

    @Override
    public int getProgress(AppBean appBean, DownloadTask downloadTask) {
        return CommonUtil.getProgress(appBean, downloadTask);
    }

    @Override
    public int getUpdateGames(Context context) {
        // A null list from GameUtils counts as no updates, so 0 is returned.
        List<AppBean> updateGames = GameUtils.getUpdateGames(context);
        if (updateGames == null) {
            return 0;
        }
        return updateGames.size();
    }

    @Override
    public String getShowPlayNum(int playNum) {
        return CommonUtil.getShowPlayNum(playNum);
    }

    @Override
    public Map<String, String> setHeader(Map<String, String> headerMap) {
        return CommonUtil.setHeader(headerMap);
    }

    @Override
    public void setGameBuildOrInitOrDownload(boolean isGame) {
        HomeConfigManager.getInstance().setBooleanValue("key_plugin_game_down_success", isGame);
    }

    @Override
    public void addJavascriptInterface(Activity activity, WebView webView, UpdateWebViewUI updateUI,
                                       EmptyView emptyView, TextView title, String gmaeCode) {
        // Registers a CustomH5InterfaceListener under the name gmaeCode, the name page scripts use
        // to reach it. The listener is given the activity, web view and UI pieces it works with.
        webView.addJavascriptInterface(new CustomH5InterfaceListener(activity, webView, updateUI, emptyView, title), gmaeCode);
    }

    @Override
    public void requestFindGameMenus(final RequestFindGameListener findListener) {
        // findListener is used without a null check, so a listener is required. The error text is
        // not passed on.
        HallRequestManager.getInstance().getFindGameMenu(new HallRequestManager.FindGameMenuListener() {

            @Override
            public void onSuccessed(List<FoundModule> menus) {
                findListener.onGetMenus(menus);
            }

            @Override
            public void onError(String errorMsg) {
                findListener.onError();
            }
        });
    }

    @Override
    public Map getRequestHeader() {
        return RequestHeaderUtils.getHeaderMap();
    }

    @Override
    public void installApk(String filePaht, String packageName) {
        PackageUtils.installApk(filePaht,packageName);
    }

    @Override
    public void doOpenAppFunction(Activity context) {
        // Only a HomeActivity runs the open-app function; any other activity is ignored.
        if(context instanceof HomeActivity){
            HomeActivity homeActivity= (HomeActivity) context;
            homeActivity.doOpenAppFunctionforSplash();
        }
    }

    @Override
    public void enterLoading(BaseActivity activity, AllRoomInfo allroominfo, DeliverShareBean deliverShareBean, int watch_flag, String fromStr, int type) {
        AppBean.getAppBean(allroominfo);
        // Always starts the vertical loading activity with "isRecord" false. The room info and
        // share bean travel as extras, so both must be types Intent accepts.
        Intent intent = new Intent(activity, NewGameLoadingActivityV.class);

        intent.putExtra("isRecord", false);
        intent.putExtra("allroominfo", allroominfo);
        intent.putExtra("deliverShareBean", deliverShareBean);
        intent.putExtra("roomType", type);
        intent.putExtra("watch_flag", watch_flag);
        intent.putExtra("fromStr", fromStr);
        activity.startActivity(intent);
    }

    @Override
    public boolean isNewGameLoadingActivity(Activity activity) {
            // Uses instanceof, so subclasses of either loading activity also match, unlike
            // isNewGameLoadingActivityH and V, which compare simple class names.
            return activity instanceof NewGameLoadingActivityV || activity instanceof NewGameLoadingActivityH;
    }

    @Override
    public boolean isBaseGameLoadingActivity(Activity activity) {
        return activity instanceof BaseGameLoadingActivity;
    }

    /**
     * The channel is turned into a string and parsed with Integer.parseInt, so a channel that is
     * not a whole number throws NumberFormatException and no map is returned.
     */
    @Override
    public HashMap<String, Object> getLogsdkHashMap() {
        // 初始化日志链操作SDK
        InitInfo initInfo = new InitInfo();
        // 应用ID
        initInfo.setAppcode(ApiManager.getGameAggregationApi().getGameAggregationCode());

        // 应用版本
        initInfo.setAppvers(PackageUtils.getVersionName(true));

        // 平台渠道
        initInfo.setPromchann(Integer.parseInt(String.valueOf(ChannelUtils.getTcyChannel())));

        // 硬ID
        initInfo.setHardid(DeviceUtil.getHardID(CtGlobalDataCenter.applicationContext));

        // TCYIMEI
        initInfo.setTcyimei(UserUtils.getImei());

        // TCYIMSI
        initInfo.setTcyimsi(UserUtils.getImsi());

        // TCYANDID
        initInfo.setTcyandid(UserUtils.getSystemId());

        // TCYMAC
        initInfo.setTcymac(UserUtils.getWifi());

        // TCYSIM
        initInfo.setTcysim(UserUtils.getSimSerialNumber());

        // 根据IP解析地理位置
        initInfo.setGeoEnable(true);

        // 设置是否发布版本
        initInfo.setRelease(RequestUtils.IS_RELEASE);

        // 不需要bugly等第三方
        initInfo.setNeedCrashListener(false);

        // The caller reads the filled InitInfo from this map under the key "InitInfo".
        HashMap<String, Object> map = new HashMap();
        map.put("InitInfo", initInfo);
        return map;
    }

    @Override
    public void setTag(Context context, boolean bind) {

    }

    @Override
    public void setTagAndToast(Context context) {

    }

    @Override
    public void exit() {
        // Exits like exitHallapplication but leaves HomeActivity.openAppFunction as it is.
        HallApplicationLike.exit();
    }

    @Override
    public void startActivityByPushJumpInfo(Context context, Map<String, String> extras, boolean isDefaultLongin){
        CommonUtil.startActivityByPushJumpInfo(context,extras,isDefaultLongin);
    }

    @Override
    public void requestTinkerPatch() {
        HallTinkerManager.requestTinkerPatch();
    }

    @Override
    public void checkReport() {
        HallTinkerReportTemp.checkReport();
    }

    @Override
    public void setLastLoginTime(long lastLoginTime) {
        HallModule.setLastLoginTime(lastLoginTime);
    }

    @Override
    public boolean isInMainProcess(Context context) {
        // Asks TinkerServiceInternals whether the given context runs in the main process.
        return TinkerServiceInternals.isInMainProcess(context);
    }

    @Override
    public void initHallDownloadManager() {
        HallDownloadManager.getInstance().init();
    }

    @Override
    public void initNetWorkInfo(Context context) {
        NetworkBroadcastReceiver.initNetWorkInfo(context);
    }

    @Override
    public void initShareSDk(Context context) {
        // Initializes the share SDK with the global application context rather than the argument.
        CtShareSDK.init(CtGlobalDataCenter.applicationContext);
    }

    @Override
    public void getGameCenterStatus(GameCenterStatusListener listener, String tag) {
        HallRequestManager.getInstance().getGameCenterStatus(listener,tag);
    }

    @Override
    public void getRoomInfo(GetRoomInfoListener listener, String source, String tag) {
        HallRequestManager.getInstance().getRoomInfo(listener, source, tag);
    }

    @Override
    public boolean isWebbaseActivity(Activity activity) {
        return activity instanceof WebBaseActivity;
    }

    @Override
    public void initQbsdk(Context context) {
        // Initializes the QbSdk X5 environment with the global application context and no
        // callback.
        QbSdk.initX5Environment(CtGlobalDataCenter.applicationContext, null);
    }

    @Override
    public int getTcyappUpdateState() {
        // Paired with setTcyappUpdateState, which writes the same key.
        return HallConfigManager.getInstance().getIntValue("TCYAPP_UPDATE_STATE");
    }

    @Override
    public void setTcyappUpdateState(int updateState) {
        HallConfigManager.getInstance().setIntValue("TCYAPP_UPDATE_STATE", updateState);
    }

    @Override
    public void checkTcyAppUpdate(Activity activity) {
        // Unlike checkUpdate, versions the user ignored are honoured and no toast is shown; a
        // dialog is allowed and the listener does nothing.
        TcyUpdateUtil.CheckParams params = new TcyUpdateUtil.CheckParams();
        params.needDialog = true;
        params.needToast = false;
        params.judgeIgnoreVersion = true;
        params.showManagerAct = false;
        TcyUpdateUtil.checkUpdateTcyApp(activity, params,
                new TcyUpdateUtil.OnUpdateGameManagerCountsListener() {
                    @Override
                    public void onUpdate() {
                    }
                });
    }

    @Override
    public void initAliHttpDns(Context context) {
        AliHttpDNSUtils.init(context);
    }

    @Override
    public void addPreResolveHosts(ArrayList<String> hosts) {
        AliHttpDNSUtils.addPreResolveHosts(hosts);
    }

    @Override
    public void initTcyPluginWrapper(Context context, TcySDKListener listener) {
        // This and the methods below pass one lifecycle event each to the matching
        // TcyPluginWrapper call, with the same arguments.
        TcyPluginWrapper.init(context,listener);
    }

    @Override
    public void onResumeTcyPluginWrapper(Context context) {
        TcyPluginWrapper.onResume(context);
    }

    @Override
    public void onPauseTcyPluginWrapper(Context context) {
        TcyPluginWrapper.onPause(context);
    }

    @Override
    public void onDestoryTcyPluginWrapper(Context context) {
        TcyPluginWrapper.onDestroy(context);
    }

    @Override
    public void onStartTcyPluginWrapper(Context context) {
        TcyPluginWrapper.onStart(context);
    }

    @Override
    public void onStopTcyPluginWrapper(Context context) {
        TcyPluginWrapper.onStop(context);
    }

    @Override
    public void finishTcyPluginWrapper(Context context) {
        TcyPluginWrapper.finish(context);
    }

    @Override
    public void onNewintentTcyPluginWrapper(Context context, Intent intent) {
        TcyPluginWrapper.onNewIntent(context,intent);
    }

    @Override
    public void onActivityResultTcyPluginWrapper(Context context, int requestCode, int resultCode, Intent data) {
        TcyPluginWrapper.onActivityResult(context,requestCode,resultCode,data);
    }

    @Override
    public void onRestartTcyPluginWrapper(Context context) {
        TcyPluginWrapper.onRestart(context);
    }

    @Override
    public void setTopContext(Context context) {
        // Hands the context to CT108SDKManager as its top context.
        CT108SDKManager.getInstance().setTopContext(context);
    }

    @Override
    public void getRoomInfoByNoForEnter(GetRoomByNoForEnterInfoListener listener, String roomNo, String tag) {
        HallRequestManager.getInstance().getRoomInfoByNoForEnter(listener, roomNo, tag);
    }

    @Override
    public boolean isNewGameLoadingActivityH(BaseActivity activity) {
        // Compares simple class names, so a subclass does not match, but any class with the same
        // simple name in another package would.
        return activity.getClass().getSimpleName().equals(NewGameLoadingActivityH.class.getSimpleName());

    }

    @Override
    public boolean isNewGameLoadingActivityV(BaseActivity activity) {
        // Same simple-name comparison as isNewGameLoadingActivityH, against the vertical loading
        // activity.
        return activity.getClass().getSimpleName().equals(NewGameLoadingActivityV.class.getSimpleName());

    }

    @Override
    public void startByRecordCode(BaseActivity activity,  String code, boolean isLandscape, boolean needRotate, final OnDialogListener onDialogListener) {
        // The dialog listener is passed on with the code and orientation flags, and the record
        // manager decides when to call it.
        HallGameRecordManager.getInstance().startByRecordCode(activity, code, isLandscape, needRotate, onDialogListener);
    }

    @Override
    public void getRecordByCode(String code, GetRecordByCodeListener listener, String tag) {
        HallRequestManager.getInstance().getRecordByCode(code, listener, tag);
    }

    @Override
    public void startByRecordUrl(BaseActivity activity, String recordUrl, String tag, final OnDialogListener onDialogListener) {
        HallGameRecordManager.getInstance().startByRecordUrl(activity, recordUrl, tag, onDialogListener);
    }

    @Override
    public boolean getHaveShowTipsMygamecard() {
        return HallConfigManager.getInstance().getBooleanValue("key_is_fisrt_show_tips_mygame_card", false);
    }

    @Override
    public void setHaveShowTipsMygamecard() {
        // Only ever writes true; nothing in this code sets it back.
        HallConfigManager.getInstance().setBooleanValue("key_is_fisrt_show_tips_mygame_card", true);
    }

    @Override
    public String getSearchKeywordHistory() {
        return HallConfigManager.getInstance().getStringValue("search_keyword_history");
    }

    @Override
    public void addSearchKeywordHistory(String keyword) {
        HallConfigManager.getInstance().addSearchKeywordHistory(keyword);
    }

    @Override
    public void cleanSearchKeywordHistory() {
        // Clears the history by storing an empty string under the key getSearchKeywordHistory
        // reads.
        HallConfigManager.getInstance().setStringValue("search_keyword_history", "");
    }

    @Override
    public void onShareActivityResult(int requestCode, int resultCode, Intent data) {
        CtShareSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void uploadSearchKeyword(List<HotKeyword> hotKeywordList, String errorMsg) {
        HallRequestManager.getInstance().uploadSearchKeyword(hotKeywordList, errorMsg);
    }

    @Override
    public long getLastUploadKeywordsTime() {
        return HallConfigManager.getInstance().getLastUploadKeywordsTime();
    }

    @Override
    public List<HotKeyword> getKeyWordsList() {
        // Uses the fixed type "1", the same type replaceKeyWord writes, so the two work on one set
        // of keywords.
        return HallDbManager.getKeyWordsList("1");
    }

    @Override
    public void replaceKeyWord(String keywordStr) {
        HallDbManager.replaceKeyWord(keywordStr, "1");
    }

    @Override
    public void setKeyNewsletterIsAllRead(String abbr, boolean isNewsLetterNoted) {
            // Stored per game abbreviation; getKeyNewsletterIsAllRead reads the same entry.
            HallConfigManager.getInstance().setKeyNewsletterIsAllRead(abbr,isNewsLetterNoted);
    }

    @Override
    public boolean getKeyNewsletterIsAllRead(String abbr) {
        return HallConfigManager.getInstance().getKeyNewsletterIsAllRead(abbr);
    }

    @Override
    public void showNewNewsletterActivity(Context mContext,NewNewsLetter newNewsLetter, boolean isFromDialog) {
        // The letter and the isFromDialog flag travel as extras to the detail screen.
        Intent intent = new Intent(mContext, NewNewsLetterDetailActivity.class);
        intent.putExtra("newNewsLetter", newNewsLetter);
        intent.putExtra("isFromDialog",isFromDialog);
        mContext.startActivity(intent);
    }

    @Override
    public String getGameCode(){
        // Returns a fixed code, whatever the state.
        return "tcyapp";
    }

    @Override
    public boolean isBottomBarVaild(List<BottomBarBean> data) {
      // Returns true for any list, null included.
      return true;
    }

    @Override
    public void showNewFindGameFragmentToTag(Activity activity, int mFindInitCode) {

    }

    @Override
    public void showGameDetailActivity(Activity activity, BaseBean gameBean, boolean isFromFindGame, String friendid) {

    }

    @Override
    public void getProfileData(Context context) {

    }

    @Override
    public void showGameDetailActivity(Activity activity, AppBeanData data) {

    }

    @Override
    public void showHallhomeActivity(Activity activity, String content, boolean showUpdate) {

    }


    @Override
    public void resetActivityBg(Context context) {

    }
}
