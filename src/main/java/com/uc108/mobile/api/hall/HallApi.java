/*
 * Declares the operations other modules call on the hall: opening screens, reading and writing
 * stored flags, times and counters, managing messages and search keywords, checking updates and
 * installed or downloadable games, sharing, and forwarding lifecycle events to the Tcy plugin
 * wrapper. The interface holds no state and has no method bodies, so every value it returns comes
 * from an implementation. Operations that take a listener return void and report their outcome
 * only through the nested callback types declared here. Some callbacks are abstract classes and
 * some are interfaces, which decides how callers may implement them.
 */
package com.uc108.mobile.api.hall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.ct108.plugin.callback.TcySDKListener;
import com.tencent.smtt.sdk.WebView;
import com.uc108.mobile.api.friend.bean.Message;
import com.uc108.mobile.api.gamelibrary.bean.AllRoomInfo;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.AppBeanData;
import com.uc108.mobile.api.hall.bean.BottomBarBean;
import com.uc108.mobile.api.hall.bean.DeliverShareBean;
import com.uc108.mobile.api.hall.bean.HotKeyword;
import com.uc108.mobile.api.hall.bean.NewNewsLetter;
import com.uc108.mobile.api.hall.bean.RegisterConfig;
import com.uc108.mobile.api.hall.bean.Share;
import com.uc108.mobile.api.hall.listener.UpdateWebViewUI;
import com.uc108.mobile.api.hall.widget.flowerview.GiveGoodsListener;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.widget.EmptyView;
import com.uc108.mobile.databasemanager.bean.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method here is implicitly public and abstract, and none is a default or static method, so
 * an implementing class must supply all of them.
 */
public interface HallApi {


    boolean isWebbaseActivity(Activity activity);

    void showGiftWebActivity(Activity activity, String url, String title, BaseBean appBean);

    /**
     * The three overloads share context, url and title. A call passing null as the fourth argument
     * resolves to this String version, because the boolean overload takes a primitive.
     */
    void showEventWebActivity(Context context, String url, String title, String gametype);

    void showEventWebActivity(Context context, String url, String title, boolean canShare);

    void showEventWebActivity(Context context, String url, String title);

    void showNewNewsletterActivity(Context context, NewNewsLetter news, boolean isSelectAllRead);

    void openNewNewsLetterCenterActivity(Context context);

    void openMessageCenterActivity(Context context);

    /**
     * The result is returned rather than written only into head, and the contract does not say
     * whether head itself is changed, so callers should keep using the returned map.
     */
    Map<String, String> setHeader(Map<String, String> head);

    boolean dealWithFunctionCode(Activity activity, String functionCode);

    List<Message> getCenterMessages();

    void deleteMsg(Message msgs);

    void deleteCenterMessages();

    void setMessageIsRead(Message message);

    void openMessageDetailActivity(Context context, Message message, boolean canReply);

    void showFriendGameListActivity(Activity activity, List<BaseBean> friendBeans);

    void showSpecialActivity(Activity activity, String url, String title, String gameCode);

    void showSpecialWebActivity(Activity activity, String url, String title);

    void showHallhomeActivity(Activity activity, String background, boolean showIconInBg);

    void showHallhomeActivity(Activity activity, int progress, boolean isForeground, boolean showIconInBg);

    void showNewsDetail(Activity activity, int newsId, String url, String title);

    void showGameManagementActivity(Activity activity);

    void showGameDetailActivity(Activity activity, BaseBean app, boolean isRecomGame, String entrance);

    void showGameDetailActivity(Activity activity, AppBeanData appbean);

    void showMyGameAllActivity(Activity activity);

    void showGameSearchActivity(Activity activity, String keyword);

    void showMyGameActivity(Activity activity);

    void showImageViewActivity(Activity activity, List<String> imgUrls, int choicePos);

    void showImageViewActivity(Context context, String imgUrl);

    void openImageViewActivity(Context context, String imgUrl);


    void enterLoading(BaseActivity activity, AllRoomInfo allRoomInfo, DeliverShareBean share, int gameId, String locId, int isCreate);

    /**
     * The OrDownload variants take the same arguments as their plain counterparts plus a
     * DownloadBtnListener, whose click and cancel callbacks report the user's download choice back
     * to the caller.
     */
    void openGameByInviteOrDownload(Context context, BaseBean app, String weChatURL, DownloadBtnListener btnListener);

    void openGameByInvite(Context context, BaseBean app, String weChatURL);

    /**
     * The final modifiers on these parameters bind only this declaration. Java does not require
     * implementing methods to keep them final, and callers see no difference.
     */
    void openGameFollowUserOrDownload(final Context context, final BaseBean app, String sendContent, String yunying, DownloadBtnListener btnListener);

    void openGameFollowUser(Context context, BaseBean app, String yunyingId, String yunying);

    void showShareApp2WXActivity(Activity activity, Share shareInfo);

    /**
     * The outcome arrives through ShareListener, which has three separate exits: error, complete
     * and cancel. A caller that waits on the share must handle each one.
     */
    void shareApp(Activity activity, int shareMedia, ShareListener listener);

    void showIdentifyShareActivity(Activity activity, int flag, int result, int testResult);

    void showIdentifyShareActivity(Activity activity, int flag, int result, String personality, int testResult, int isKing, String words, String loveId, int day);

    void checkUpdate(Context context);

    void checkBackCount(Activity activity, int count);


    void stopGameAndStopService(Context context);


    void exit();

    void doOpenAppFunction(Activity context);

    /**
     * The TcyPluginWrapper methods mirror the Activity lifecycle callbacks by name and take the
     * Context to act on. Only initialisation also takes a TcySDKListener, and only the
     * activity-result method carries request code, result code and Intent.
     */
    void initTcyPluginWrapper(Context context, TcySDKListener tcySDKListener);

    void finishTcyPluginWrapper(Context context);

    void onNewintentTcyPluginWrapper(Context context, Intent intent);

    void onStartTcyPluginWrapper(Context context);

    void onResumeTcyPluginWrapper(Context context);

    void onPauseTcyPluginWrapper(Context context);

    void onStopTcyPluginWrapper(Context context);

    void onRestartTcyPluginWrapper(Context context);

    void onDestoryTcyPluginWrapper(Context context);

    void onActivityResultTcyPluginWrapper(Context context, int requestCode, int resultCode, Intent intent);

    void exitHallapplication();

    /**
     * First-run state is keyed by a version string, and getFirstToVersion takes the same key, so
     * one version's flag is kept apart from another's.
     */
    void setFirstToVersion(boolean isOpted, String version);

    boolean getFirstToVersion(String version);

    /**
     * Unlike most asynchronous calls below it, this one takes the listener first and the game
     * second.
     */
    void getGameCenterStatus(GameCenterStatusListener listener, String game);

    String getGameCenterUpdateTime();

    void setGameCenterUpdateTime(String updateTime);

    /**
     * Only onResult must be overridden. onError has an empty body, so an error is silently dropped
     * unless a subclass overrides it. Being an abstract class, a listener cannot also extend
     * another class.
     */
    public static abstract class GameCenterStatusListener {
        public abstract void onResult(boolean hasCenter);

        public void onError(String error) {

        }
    }

    void getProfileData(Context activity);

    void cleanSearchKeywordHistory();

    void addSearchKeywordHistory(String keyword);

    String getSearchKeywordHistory();

    String getSearchKey();

    void setSearchKey(String searchKey);

    void requestTinkerPatch();

    String getTinkerPatchVersion();


    void addPreResolveHosts(ArrayList<String> hosts);

    /**
     * The WebView here is the com.tencent.smtt.sdk type rather than android.webkit.WebView, so a
     * platform WebView cannot be passed.
     */
    void addJavascriptInterface(Activity context, WebView webView, UpdateWebViewUI updateWebViewUI, EmptyView emptyView, TextView errorRefreshTv, String allowPrefix);

    boolean getIsInUserTaskTime();

    void setIsInUserTaskTime(boolean isInUserTaskTime);

    void getRecordByCode(String shareCode, final GetRecordByCodeListener listener, String fromType);


    void uploadSearchKeyword(List<HotKeyword> keywords, String keywordVersion);

    long getLastUploadKeywordsTime();

    void replaceKeyWord(String searchKeyword);

    List<HotKeyword> getKeyWordsList();

    boolean getHaveShowTipsMygamecard();

    /**
     * Unlike the other setters, this one takes no argument, so it can only set one fixed state and
     * cannot clear it.
     */
    void setHaveShowTipsMygamecard();

    void getHotKeyWords(HotKeyWordsListener hotKeyWordsListener, String version);

    void requestFindGameMenus(RequestFindGameListener listener);


    void openIntroduceActivity(Activity activity, String url);

    /**
     * The stored silent-download switch is read here and written by setOpenSilentDownload.
     * pauseSilentDownload and checkSilentDownload are separate calls and take no flag.
     */
    boolean getOpenSilentDownload();

    void setOpenSilentDownload(boolean isOpen);

    void pauseSilentDownload();

    boolean isInMainProcess(Context context);


    void initNetWorkInfo(Context context);

    boolean isGameNeedUpdate(Context activity, BaseBean currentApp);

    boolean isGameInstalled(Context activity, BaseBean currentApp);

    int getUpdateGames(Context context);

    void installApk(String path, String packageName);

    String getGameVersionName(Context context, BaseBean game);

    int getProgress(AppBean appbean, DownloadTask downloadTask);

    void setLastLoginTime(long lastLoginTime);

    void setHasShowChannelGameTip(boolean hasShowChannelGameTip);

    boolean getHasShowChannelGameTip();

    HashMap<String, Object> getLogsdkHashMap();

    void setGameBuildOrInitOrDownload(boolean gameBuildOrInitOrDownload);

    Map<String, Long> getLaunchTimeMillisMap();

    int getLaunchTimes(String appCode);

    void initQbsdk(Context context);

    BaseBean getSocialSupportGameBean(String appCodeInTV);

    void resetActivityBg(Context context);

    void checkSilentDownload();

    String getSendFlowerUserid();

    String getSendFlowerTime();

    void checkReport();

    void initAliHttpDns(Context context);

    void setShowIntroduction(boolean introduction);

    boolean getShowIntroduction();

    void setLastUnreadInviteName(String chatName);

    String getLastUnreadInviteName();

    /**
     * The one-argument overload takes no showSystem flag, so which system apps it includes is left
     * to the implementation.
     */
    List<BaseBean> getInstalledGames(Context context);

    List<BaseBean> getInstalledGames(Context context, boolean showSystem);

    boolean isNewGameLoadingActivityH(BaseActivity activity);

    boolean isNewGameLoadingActivityV(BaseActivity activity);

    void showNewFindGameFragmentToTag(Activity activity, int gameType);

    void initHallDownloadManager();

    boolean isPlatformActExists(Context activity);

    void setKeyHasNewMessageUnClick(boolean isClick);

    boolean getHasNewMessageUnClick();

    void setKeyUnReadChatMessageTime(long time);

    long getUnReadChatMessageTime();

    /**
     * The all-read flag is keyed by a code string, and setKeyNewsletterIsAllRead takes the same
     * code, so each code keeps its own flag.
     */
    boolean getKeyNewsletterIsAllRead(String code);

    int getLastVersion();

    void setKeyLastVersion(int code);

    void setKeyNewsletterIsAllRead(String code, boolean isAllRead);

    String getShowTime(long showTime);

    boolean isAppBeanNull(String appCode);

    BaseBean getAppBeanByAbbreviation(String gamePkg);

    BaseBean getAppCache(String gamePkg, boolean isInTv);

    boolean isBaseGameLoadingActivity(Activity activity);

    boolean isNewGameLoadingActivity(Activity activity);

    void replaceAppCache(BaseBean app);

    void setTag(Context activity, boolean b);

    void setTagAndToast(Context activity);

    String getEngineVersion();

    String getGameCode();

    String getBlackAppFirstTime();

    void checkTcyAppUpdate(Activity activity);

    /**
     * The one-argument checkUpdate overload passes neither flag. This one lets the caller say
     * whether the check is manual and whether settings triggered it.
     */
    void checkUpdate(Context context, boolean isManual, boolean isCheckTriggerBySetting);

    void setTopContext(Context topContext);

    void showNeedCheckTcyAppUpdateByEngineDialog(Activity activity);


    int getTcyappUpdateState();

    void setTcyappUpdateState(int tcyappUpdateState);

    void initShareSDk(Context applicationContext);


    RegisterConfig getRegisterConfig();

    /**
     * The return type is a raw Map, so key and value types are unchecked and callers must cast
     * what they read.
     */
    Map getRequestHeader();

    void shareQQOnActivityResult(int requestCode, int resultCode, Intent data);

    void onShareActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Both methods are abstract, so unlike GameCenterStatusListener a subclass must handle errors
     * explicitly.
     */
    public static abstract class GetRecordByCodeListener {
        public abstract void onResult(boolean isNeedLogin, String playPkgName, String playUserId, String richInfo,int gameId);

        public abstract void onError(String msg);
    }

    /**
     * The interface has a single abstract method, so it is a functional interface that hands back
     * the Dialog the implementation built.
     */
    public static interface OnDialogListener{
        void onDialogReturn(Dialog customizeDialog);
    }



    void showChooseLocationActivity(Context context);


    /**
     * The stored time is keyed by both unionId and type, so one id can hold a separate millisecond
     * value for each type.
     */
    long getPowerDialogShowTime(String unionId, int type);

    void setPowerDialogShowTime(String unionId, int type, long millis);

    long getHallHomeAdvertisementLastShowTime();

    void setHallHomeAdvertisementLastShowTime(long lastShowTime);


    void startActivityByPushJumpInfo(Context context, Map<String, String> map, boolean isRecomGame);

    void startByRecordUrl(BaseActivity entity, String code,String from, OnDialogListener listener);//url

    void startByRecordCode(BaseActivity entity, String code,boolean fromShareMediaSDK, boolean needLoginJustWhenPlay, OnDialogListener listener);//code

    /**
     * This listener has the same shape as GetRoomInfoListener below, except that its second String
     * is named playPkgName rather than gameName. Both report isNeedLogin, the AllRoomInfo and
     * isCreate on success.
     */
    public static abstract class GetRoomByNoForEnterInfoListener{
        public abstract void onResult(boolean isNeedLogin, String playPkgName, AllRoomInfo allRoomInfo, int isCreate);
        public abstract void onError(String msg);
    }
    public static abstract class GetRoomInfoListener {
        public abstract void onResult(boolean isNeedLogin, String gameName, AllRoomInfo allRoomInfo, int isCreate);

        public abstract void onError(String msg);
    }

    /**
     * Both room lookups take the listener first and a password last. They differ only in whether
     * the room is identified by jid or by roomNo.
     */
    void getRoomInfo(GetRoomInfoListener listener, String jid, String password);

    void getRoomInfoByNoForEnter(GetRoomByNoForEnterInfoListener listener, String roomNo, String password);

    /**
     * The listener types declared as interfaces, unlike the abstract classes above, can be
     * implemented by a class that already extends another type.
     */
    public interface HotKeyWordsListener {
        void onResult(List<HotKeyword> result);

        void onError(String msg);

    }

    /**
     * onError here receives no message, unlike the other error callbacks, so the caller learns
     * only that the request failed.
     */
    public static interface RequestFindGameListener {
        void onGetMenus(List<FoundModule> result);

        void onError();
    }

    String getGameAreaName(AppBeanData iconBeans, boolean ingoreVip);

    void dealWithGameIconClick(AppBean appBean, Context context);

    void dealWithHomePageClick(HomePageCardItem item, boolean isRecomGame, Context context);

    boolean isBottomBarVaild(List<BottomBarBean> bottomBarBeans);


    public interface DownloadBtnListener {
        void onDownloadClick();

        void onDownloadCancel();
    }

    String getIconUrl(String name);

    int getUserId();

    String getMyAvatar();

    String getMyNickname(int userId);


    void showSocialGameDownloadActivity(Context context,
                                        AppBean gameBean,
                                        String userId,
                                        String gameCode,
                                        String mSource);//社交下载

    public interface ShareListener {
        void onError();

        void onComplete();

        void onCancel();
    }

    /**
     * The result comes back through SendWantFlowerListener. On success it carries an OperationId
     * and a message, and on failure an error message.
     */
    void sendWantFlowerMsg(int courseId, String userId, String content, String OperationReason, SendWantFlowerListener listener);

    public interface SendWantFlowerListener {
        void onResult(String OperationId, String message);

        void onError(String msg);
    }

    /**
     * The listener comes last here, as in sendWantFlowerMsg, but giveFlower puts it first. Callers
     * must follow each method's own order.
     */
    void receiveFlower(String jourId, ReceiveFlowerListener listener);

    String getShowPlayNum(final int displayType);

    void giveFlower(GiveGoodsListener listener, String userIdStr, String operatorId, int count);

    /**
     * flowerNum is delivered as a String rather than a number, so callers that need the count must
     * parse it and handle text that is not numeric.
     */
    public interface ReceiveFlowerListener {
        void onResult(boolean isSuccess, String flowerNum);

        void onError(String msg);
    }

}
