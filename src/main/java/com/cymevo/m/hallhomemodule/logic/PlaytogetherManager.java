/*
 * Routes each way of reaching a shared game room (creating one for a chosen game, typing a room
 * number, a copied clipboard command, a share from cache or broadcast) through one singleton,
 * which also opens shared recordings. Room lookups check the app, status and seats;
 * beforeCreateRoom and createRoom check the WeChat or QQ binding; auth or bindAccount refresh or
 * bind it; and afterAuthor picks the final step by a type string, ending in HallApi.enterLoading.
 * The async stages pass data through fields (mAllRoomInfo, myAllRoomInfo, mShareBean,
 * mGamePackagename, mRoomType, map) that must be set before the next stage runs. Every dialog
 * built here goes through DialogUtil's priority queue.
 */
package com.cymevo.m.hallhomemodule.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.bean.ThirdUserInfo;
import com.ct108.sdk.callback.ObtainThirdUserInfoCallBack;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.profile.ProfileManager;
import com.google.gson.Gson;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.request.HallModuleRequestManager;
import com.cymevo.m.hallhomemodule.sp.HomeConfigManager;
import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.account.AccountApi;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AllRoomInfo;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.RoomInfo;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.api.hall.bean.DeliverShareBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basecontent.widget.SpecialDialog;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import tcy.log.sdk.libs.LogHelper;

/**
 * 一起玩入口管理器
 */
public class PlaytogetherManager {
    /**
     * BIND_CODE and UNBIND_CODE have the same values as the retCodes that createRoom branches on:
     * -1 leads to auth and 0 leads to bindAccount.
     */
    protected static final int BIND_CODE = -1;
    protected static final int UNBIND_CODE = 0;
    /**
     * Loading types passed as the watch or state argument down to enterLoading. WATCH is for a
     * started room that allows spectators, PLAY for an unstarted room with a free seat, DEFAULT
     * for the user's own or returned room, and INVITE_AWARD comes from dealYaoqingyouliLogic.
     */
    public static final int LOADING_TYPE_WATCH = 1;
    public static final int LOADING_TYPE_PLAY = 2;
    public static final int LOADING_TYPE_DEFAULT = 3;
    public static final int LOADING_TYPE_INVITE_AWARD = 4;
    public static final int LOADING_TYPE_GAME_OPEN_GAME = 5;
    /**
     * Value of DeliverShareBean.getT() that marks a room share. checkOpenByShare and
     * doFromBroadcast send it to getRoomInfoByShare, while t 2 opens a shared recording and t 3
     * goes to getAppInfo.
     */
    private static final int STATUS_CODE_BY_SHARE = 1;
    /**
     * User-facing texts for closed, started and full rooms and for a game without an app. The
     * _TOAST variants are the ones the room lookups below pass to ToastUtils.
     */
    private static final String ROOM_CANCLE_STR = "已关闭，再看看其他房间吧";
    private static final String ROOM_CANCLE_STR_TOAST = "该房间已关闭";
    private static final String ROOM_STARTED_STR = "游戏已开始，再看看其他房间吧";
    private static final String ROOM_FULL_STR = "人数已满，再看看其他房间吧";
    private static final String ROOM_FULL_STR_TOAST = "该房间观战人数已达上限";
    private static final String ROOM_FULL_BUT_NOT_STARTED_STR_TOAST = "房间人数已满";
    private static final String ROOM_NOTFINDGAME_STR_TOAST = "该游戏还未上线哦，请看看其他游戏吧";
    /**
     * Flow tags carried from the entry points through createRoom, auth or bindAccount and the
     * account dialogs to afterAuthor, which picks the next step with equals, so the values must
     * stay distinct. TYPE_ENTER continues with the room in mAllRoomInfo and TYPE_CREATE_BYGAME
     * with the game in mGamePackagename; TYPE_BACK, TYPE_ENTER_BYCOPY and TYPE_ENTERBYSHARE
     * continue with myAllRoomInfo.
     */
    public static final String TYPE_CREATE = "创建房间";
    public static final String TYPE_ENTER = "进入房间通过code";
    public static final String TYPE_BACK = "返回房间";
    public static final String TYPE_ENTERBYSHARE = "进入房间通过第3方链接";
    public static final String TYPE_CREATE_BYGAME = "已经选择了游戏创建房间";
    public static final String TYPE_ENTER_BYCOPY = "通过口令进入房间";
    /**
     * Dialog kinds for showDialogForCopy, together with TYPE_GAMENOTFIND below and TYPE_ENTERGAME
     * (3) and TYPE_ENTERGAME_WATCH (4) at the end of the class. 1 is a closed room and 2 a room
     * whose game has no app; both offer only a confirm button that closes the dialog.
     */
    public static final int TYPE_ROOMCANCEL = 1;
    private static final int TYPE_BIND_THETHIRDBINDBYOTHER = 32207;//第三方账号绑棋牌账号被别人绑定
    private static final int TYPE_BIND_THISBINDOTHER = 32701;//棋牌账号绑定第三方账号已被绑定
    public static final int TYPE_GAMENOTFIND = 2;
    /**
     * Room type handed to HallApi.enterLoading; it stays -1 until createRoom2 or createRoomFromH5
     * sets it. It uses 0 for WeChat and 1 for QQ, whereas the auth calls use 11 for WeChat and 1
     * for QQ. So createRoom2 maps tcgame 11 to 0 and any other value to 1.
     */
    public int mRoomType = -1;
    /**
     * Values of RoomInfo.getSource. A SOURCE_ROOM_USER room is entered without the status and seat
     * checks in enterRoomByCode and getRoomInfoByCopy; a room with any other source goes through
     * those checks.
     */
    private static final int SOURCE_ROOM_USER = 1;
    private static final int SOURCE_ROOM_ROOMNO = 2;
    /**
     * State of the flow in progress, written by the entry points and read by later callbacks.
     * createRoom2 and createRoomFromH5 set mGameId and mGamePackagename, and createRoomLast then
     * uses mGamePackagename as its query key. enterRoomByCode and getRoomInfoByCopy set
     * mAllRoomInfo for enterRoomLast. The share handlers set mShareBean for getRoomInfoByShare,
     * getAppInfo, sendEnterRoomBroadcast and the recording start.
     */
    protected String mGameId;//要创建房间的gameId
    protected String mGamePackagename;
    protected AllRoomInfo mAllRoomInfo;
    protected String mRoomid;
    protected String mRoomNo;
    protected DeliverShareBean mShareBean;
    /**
     * Overload that passes an empty vc.
     */
    public void createRoom2(BaseActivity activity, int tcgame, String type, String gameId,
                            String gamePackagename, int watch) {
        createRoom2(activity, tcgame, type, gameId, gamePackagename, watch, "");
    }
    /**
     * Creates a room for a game the user has already chosen. It records the game, derives
     * mRoomType, and then goes straight to afterAuthor with TYPE_CREATE_BYGAME, so no binding
     * check runs and createRoomLast receives vc. Example: tcgame 11 gives mRoomType 0, and tcgame
     * 1 gives 1.
     */
    public void createRoom2(BaseActivity activity, int tcgame, String type, String gameId,
                            String gamePackagename, int watch, String vc) {
        mGameId = gameId;
        mGamePackagename = gamePackagename;
        mRoomType = tcgame == 11 ? 0 : 1;//0:微信  1:QQ
        afterAuthor(activity, -1, TYPE_CREATE_BYGAME, watch,vc);
    }
    public String extJson;
    public boolean startGameFromH5 = false;
    /**
     * Same path as createRoom2 for a request that comes from a web page. mRoomType is fixed at 0,
     * the extra JSON is kept in extJson, startGameFromH5 is set to true, and afterAuthor is called
     * through the overload that supplies an empty vc.
     */
    public void createRoomFromH5(BaseActivity activity, String gameId,
                            String gamePackagename, int watch, String extJson) {
        mGameId = gameId;
        mGamePackagename = gamePackagename;
        mRoomType = 0;//0:微信  1:QQ
        this.startGameFromH5 = true;
        this.extJson = extJson;
        afterAuthor(activity, -1, TYPE_CREATE_BYGAME, watch);
    }
    /**
     * Chooses between refreshing the third-party authorization and continuing at once. If the
     * token for authType has expired, updateUserThirdInfo re-authorizes and calls afterAuthor
     * itself on success. Otherwise afterAuthor runs directly with the same type and watch.
     */
    protected void auth(final BaseActivity activity, final int authType, final String type, final int watch) {
        if (ApiManager.getAccountApi().isTokenExpired(authType)) {
            updateUserThirdInfo(activity, authType, type, watch);
        } else {
            afterAuthor(activity, authType, type, watch);
        }
    }
    /**
     * Re-authorizes with QQ (type 1) or WeChat (type 11). The client checks run first, so an
     * uninstalled app ends the flow with a toast and a closed progress dialog before any request
     * is made. The callback keeps loginmap in map. retCode 0 resumes the flow,
     * TYPE_BIND_THISBINDOTHER opens the second switch-account dialog, and any other code shows
     * msg.
     */
    protected void updateUserThirdInfo(final BaseActivity activity, final int type, final String typeTo, final int watch) {
        // 判断是否支持QQ和微信登录
        if (!ApiManager.getAccountApi().isThirdLoginWaySupported(activity, 1) && type == 1) {
            Toast.makeText(activity, activity.getString(R.string.toast_tips_uninstasll_qq), Toast.LENGTH_SHORT).show();
            activity.dismissProgressDialog();

            return;
        }
        if (!ApiManager.getAccountApi().isThirdLoginWaySupported(activity, 11) && type == 11) {
            Toast.makeText(activity, activity.getString(R.string.toast_tips_uninstasll_weixin), Toast.LENGTH_SHORT).show();
            activity.dismissProgressDialog();

            return;
        }


        ApiManager.getAccountApi().updateAuthInfo(activity, type, new AccountApi.UpdateAuthInfoListener() {
            @Override
            public void onCompleted(int retCode, String msg, final HashMap<String, Object> message, Map<String, Object> loginmap) {
                activity.dismissProgressDialog();
                // Stored before any branch runs, so that showAccountErrorDialog2 can log in with
                // it if the user chooses to switch account.
                map = loginmap;
                if (retCode == 0) {
                    afterAuthor(activity, type, typeTo, watch);
                }
                //第三方账号已被绑定
                else if (retCode == TYPE_BIND_THISBINDOTHER) {
                    showAccountErrorDialog2(activity, type, typeTo, watch);
                    return;
                } else {
                    ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }
    /**
     * Four-argument form used by the auth, bind and dialog paths; it passes an empty vc. Among the
     * shown callers, only createRoom2 supplies a real vc.
     */
    protected void afterAuthor(BaseActivity activity, int authType, String type, int watch){
        afterAuthor(activity, authType, type, watch, "");
    }
    /**
     * Final dispatch after authorization, keyed by the flow tag. TYPE_ENTER records an event and
     * enters mAllRoomInfo with vc. TYPE_BACK and TYPE_ENTER_BYCOPY enter myAllRoomInfo.
     * TYPE_ENTERBYSHARE enters myAllRoomInfo together with mShareBean. TYPE_CREATE_BYGAME asks the
     * server for a room for mGamePackagename. A tag that matches none of these, TYPE_CREATE
     * included, does nothing.
     */
    protected void afterAuthor(BaseActivity activity, int authType, String type, int watch, String vc){
        if (type.equals(TYPE_CREATE)) {
        } else if (type.equals(TYPE_ENTER)) {//口令进入房间
            EventUtil.onEvent("playtogether.joinroom.succeed");
            enterRoomLast(activity, watch, vc);
        } else if (type.equals(TYPE_BACK)) {    //返回房间
            enterRoom(activity, watch);
        } else if (type.equals(TYPE_ENTERBYSHARE)) {   //第3方打开链接
            enterRoomByRoomId(activity, authType, TYPE_ENTERBYSHARE, watch);
        } else if (type.equals(TYPE_CREATE_BYGAME)) {     //选择游戏后creat
            createRoomLast(activity, watch, vc);
        } else if (type.equals(TYPE_ENTER_BYCOPY)) {//口令进入房间
            enterRoom(activity, watch);
        }
    }
    protected void createRoomLast(BaseActivity activity, int watch) {
        createRoomLast(activity, watch, "");
    }
    /**
     * Looks up the room for mGamePackagename and enters it. With a room and its app, enterLoading
     * gets no vc. With a room but no app, the offline toast is shown. With no room but an upHall
     * entry, enterLoading gets vc. Every other result, a null allRoomInfo included, shows the
     * offline toast, and a request error shows the network toast.
     */
    protected void createRoomLast(BaseActivity activity, int watch, String vc) {
        activity.showProgressDialog();
        ApiManager.getHallApi().getRoomInfo(new HallApi.GetRoomInfoListener() {
            @Override
            public void onResult(boolean flag, String msg, AllRoomInfo allRoomInfo, int status) {
                activity.dismissProgressDialog();

                if (!flag) {
                    ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
                } else if (allRoomInfo != null && allRoomInfo.getRoomInfo() != null && allRoomInfo.getUpApp() != null) {
                    enterLoading(activity, allRoomInfo, null, watch);
                } else if (allRoomInfo != null && allRoomInfo.getRoomInfo() != null && allRoomInfo.getUpApp() == null) {
                    //玩法游戏未上线
                    ToastUtils.showToast(activity.getString(R.string.toast_enter_game_offline), Toast.LENGTH_SHORT);
                } else if(allRoomInfo != null && allRoomInfo.getRoomInfo() == null && allRoomInfo.getUpHall() != null){
                    enterLoading(activity, allRoomInfo, null, watch, vc);
                }else {
                    ToastUtils.showToast(activity.getString(R.string.toast_enter_game_offline), Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onError(String message) {
                activity.dismissProgressDialog();
                ToastUtils.showToast(activity.getString(R.string.network_error_task), Toast.LENGTH_SHORT);
            }
        }, activity.getRequestTag(), mGamePackagename);
    }

    /**
     * Handles a t 3 share; a null bean does nothing. The room lookup is keyed by the share's abbr.
     * A result that arrives while a dialog with priority below 4 is showing is dropped after the
     * progress dialog closes.
     */
    protected void getAppInfo(final BaseActivity activity, final DeliverShareBean deliverShareBean) {
        if (deliverShareBean == null) {
            return;
        }
        activity.showProgressDialog();
        ApiManager.getHallApi().getRoomInfo(new HallApi.GetRoomInfoListener() {
            @Override
            public void onResult(boolean flag, String msg, AllRoomInfo allRoomInfo, int status) {
                activity.dismissProgressDialog();
                if ((DialogUtil.getShowingDialogBean() != null) && (DialogUtil.getShowingDialogBean().getPriority() < 4)) {
                    return;
                }
                if (flag) {
                    // Handles the case where a plugin game is running. Gametype 1002 closes every
                    // screen except the home screen, broadcasts a game shutdown and continues with
                    // the invite logic. A running game whose abbr equals the share's receives an
                    // enter-room broadcast, and any other game only gets a notice broadcast. The
                    // caller sets mShareBean to this share before getAppInfo runs, so the abbr
                    // comparison is valid.
                    if (GameUtils.getPluginGameState() == 1) {
                        int gametype = ApiManager.getGameApi().getGametypeCurrent();
                        if (gametype == 1002) {

                            finishAllButHallhomeActs();
                            shutdownGame(activity);
                            dealYaoqingyouliLogic(activity, allRoomInfo, deliverShareBean);

                        } else if (mShareBean.getAbbr().equals(ApiManager.getGameApi().getGameAbbr()))

                        {
                            sendEnterRoomBroadcast(activity);
                        } else {
                            showGameDialog(activity);
                        }
                        return;
                    }
                    // Outside a game, an existing room for the user takes precedence. It is stored
                    // in myAllRoomInfo and entered through afterAuthor with TYPE_BACK, using the
                    // room's type as authType. Without such a room, dealYaoqingyouliLogic decides
                    // what happens.
                    if (allRoomInfo != null && allRoomInfo.getRoomInfo() != null) {
                        myAllRoomInfo = allRoomInfo;
                        afterAuthor(activity, allRoomInfo.getRoomInfo().getRoomType(), TYPE_BACK, LOADING_TYPE_DEFAULT);

                    } else {
                        dealYaoqingyouliLogic(activity, allRoomInfo, deliverShareBean);
                    }
                } else {
                    ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onError(String message) {
                activity.dismissProgressDialog();
                ToastUtils.showToast(activity.getString(R.string.network_error_task), Toast.LENGTH_SHORT);
            }
        }, activity.getRequestTag(), deliverShareBean.getAbbr());
    }

    /**
     * 关闭除首页外的所有界面
     */
    public void finishAllButHallhomeActs() {
        // BaseActivity keeps the list of open activities, and a null list means there is nothing
        // to close. Every activity that is not a HomeActivity is finished, so only home screens
        // remain.
        if (BaseActivity.mActivities == null) {
            return;
        }
        for (Activity act : BaseActivity.mActivities) {
            if (!(act instanceof HomeActivity)) {
                act.finish();
            }
        }
    }

    /**
     * Same room and app checks as createRoomLast, but both entering branches use
     * LOADING_TYPE_INVITE_AWARD and pass the share bean on to enterLoading. A room without an app,
     * or any other result, shows the offline toast.
     */
    private void dealYaoqingyouliLogic(final BaseActivity activity, AllRoomInfo allRoomInfo, DeliverShareBean deliverShareBean) {
        if (allRoomInfo != null && allRoomInfo.getRoomInfo() != null && allRoomInfo.getUpApp() == null) {
            //玩法游戏未上线
            ToastUtils.showToast(activity.getString(R.string.toast_enter_game_offline), Toast.LENGTH_SHORT);

        } else if (allRoomInfo != null && allRoomInfo.getRoomInfo() != null && allRoomInfo.getUpApp() != null) {
            enterLoading(activity, allRoomInfo, deliverShareBean, LOADING_TYPE_INVITE_AWARD);
        } else if (allRoomInfo != null && allRoomInfo.getRoomInfo() == null && allRoomInfo.getUpHall() != null) {
            enterLoading(activity, allRoomInfo, deliverShareBean, LOADING_TYPE_INVITE_AWARD);
        } else {
            ToastUtils.showToast(activity.getString(R.string.toast_enter_game_offline), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Entry point for TYPE_ENTER. It enters the room that enterRoomByCode or getRoomInfoByCopy
     * stored in mAllRoomInfo and forwards vcode.
     */
    protected void enterRoomLast(BaseActivity activity, int watch, String vcode) {
        enterLoading(activity, mAllRoomInfo, null, watch, vcode);
    }

    protected void enterLoading(BaseActivity activity, AllRoomInfo allRoomInfo, DeliverShareBean shareBean, int state){
        enterLoading(activity, allRoomInfo, shareBean, state, "");
    }
    /**
     * Every entry path ends here. The room, the optional share bean, the loading type and vc are
     * passed with mRoomType to HallApi.enterLoading, so whatever mRoomType holds at this moment is
     * used, whichever flow set it.
     */
    protected void enterLoading(BaseActivity activity, AllRoomInfo allRoomInfo, DeliverShareBean shareBean, int state, String vc){
        ApiManager.getHallApi().enterLoading(activity,allRoomInfo,shareBean, state, vc,mRoomType);
    }

    /**
     * Holder idiom: the instance is created when PlaytogetherManagerHolder is first initialized,
     * which the JVM does on the first getInstance call, and every later call returns the same
     * object. All fields of the manager are therefore shared by every screen that uses it.
     */
    private static class PlaytogetherManagerHolder {
        public static PlaytogetherManager instace = new PlaytogetherManager();
    }
    public static PlaytogetherManager getInstance() {
        return PlaytogetherManagerHolder.instace;
    }
    //绑定第三方账号
    protected void showAccountErrorDialog(final BaseActivity activity, final int type, final String typeTo, final int watch) {
        ApiManager.getAccountApi().getThirdUserInfoFromThirdParty(type, new ObtainThirdUserInfoCallBack() {
            @Override
            public void onSuccess(ThirdUserInfo thirdUserInfo) {
                activity.dismissProgressDialog();
                showAccountErrorDialog(activity, thirdUserInfo.getNickName(), type, typeTo, watch);
            }

            @Override
            public void onFaile(int errorcode, String msg) {
                activity.dismissProgressDialog();
                showAccountErrorDialog(activity, "", type, typeTo, watch);
            }
        });
    }
    //绑定第三方账号
    protected void showAccountErrorDialog(final BaseActivity activity, final String nickName, final int type, final String from, final int watch) {
        LogUtil.d("thmshowAccountErrorDialog");
        final String account = type == 11 ? weixin : qq;
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.CHANGE_ACOUNT
                , 5
                , activity, false) {
            @Override
            public Dialog createDialog() {
                String message;
                if (!TextUtils.isEmpty(nickName)) {
                    message = Html.fromHtml(activity.getString(R.string.dialog_content_text_you)
                            + account + "<b> <tt>" + nickName + "</tt></b> " + activity.getString(R.string.dialog_check_account_bind2)).toString();
                } else {
                    message = activity.getString(R.string.dialog_check_account_bind1)
                            + account + activity.getString(R.string.dialog_check_account_bind2);
                }
                HallAlertDialog alertDialog = new HallAlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.dialog_title_tips))
                        .setDescription(message)
                        .setCancelable(false)
                        .setPositiveButton(activity.getString(R.string.switch_account), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Clears queued dialogs, then logs in with map, the login data
                                // saved by the last updateUserThirdInfo or bindAccount callback.
                                // errorCode 0 toasts success and resumes the original flow through
                                // afterAuthor with the stored type, from and watch. -4 toasts a
                                // cancel, and any other code toasts a failure. isQQ is true for
                                // every type except 11.
                                DialogUtil.cleanDialogQueue();
                                ApiManager.getAccountApi().loginByAuthInfo(activity, map, new OnLoginCompletedListener() {
                                    @Override
                                    public void onLoginCompleted(int errorCode, String errorMessage, HashMap<String, Object> loginResult) {
                                        activity.dismissProgressDialog();
                                        boolean isQQ = type == 11 ? false : true;
                                        if (errorCode == 0) {
                                            String toastString = "";
                                            if (isQQ) {
                                                toastString = activity.getString(R.string.toast_tips_login_success_qq);
                                            } else {
                                                toastString = activity.getString(R.string.toast_tips_login_success_weixin);

                                            }
                                            Toast.makeText(activity, toastString, Toast.LENGTH_LONG).show();
                                            afterAuthor(activity, type, from, watch);
                                        } else if (errorCode == -4) {
                                            String toastString = "";
                                            if (isQQ) {
                                                toastString = activity.getString(R.string.toast_tips_login_cancel_qq);
                                            } else {
                                                toastString = activity.getString(R.string.toast_tips_login_cancel_weixin);

                                            }
                                            Toast.makeText(activity, toastString, Toast.LENGTH_LONG).show();
                                        } else {
                                            String toastString = "";
                                            if (isQQ) {
                                                toastString = activity.getString(R.string.toast_tips_login_fail_qq);
                                            } else {
                                                toastString = activity.getString(R.string.toast_tips_login_fail_weixin);

                                            }
                                            Toast.makeText(activity, toastString, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                        }).setNegativeButton(activity.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).setOutsideListener(new HallAlertDialog.OnTouchOutsideListener() {
                            @Override
                            public void onTouchOutside() {
                            }
                        }).create();
                // The back key dismisses the dialog and is consumed. The dialog is not cancelable,
                // and touches outside it do nothing.
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                return alertDialog;
            }
        };
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
    }
    /**
     * Platform labels inserted into the account dialogs; type 11 selects weixin, and any other
     * type selects qq.
     */
    private String weixin = "微信";
    private String qq = "QQ";
    //绑定第三方账号2
    protected void showAccountErrorDialog2(final BaseActivity activity, final int type, final String from, final int watch) {
        ApiManager.getAccountApi().obtainThirdUserInfo(type,
                new ObtainThirdUserInfoCallBack() {
                    @Override
                    public void onSuccess(ThirdUserInfo obtainThirdUserInfo) {
                        activity.dismissProgressDialog();
                        showAccountErrorDialog2(activity, obtainThirdUserInfo.getNickName(), type, from, watch);
                    }
                    @Override
                    public void onFaile(int errorCode, String errorDesc) {
                        activity.dismissProgressDialog();
                        showAccountErrorDialog2(activity, "", type, from, watch);
                    }
                });
    }
    //绑定第三方账号2
    protected void showAccountErrorDialog2(final BaseActivity activity, final String accountNick, final int type, final String from, final int watch) {
        LogUtil.d("thmshowAccountErrorDialog2");
        boolean isQQ = type == 11 ? false : true;
        final String account = isQQ ? qq : weixin;
        String message = "";
        if (!TextUtils.isEmpty(accountNick)) {
            message = Html.fromHtml(activity.getString(R.string.dialog_content_text_logintcy)
                    + account + activity.getString(R.string.dialog_content_text_is) + " <b><tt>" +
                    accountNick + "</tt></b> ，" + activity.getString(R.string.dialog_content_text_use_current) + account + activity.getString(R.string.dialog_content_text_continue_switchaccount)).toString();
        } else {
            message = activity.getString(R.string.dialog_content_text_logintcy)
                    + account + activity.getString(R.string.dialog_content_text_with_current) + account + activity.getString(R.string.dialog_content_text_inconformity) + "继续" + activity.getString(R.string.dialog_content_text_use_current) + account + activity.getString(R.string.dialog_content_text_continue_switchaccount);
        }
        final String finalDescription = message;
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.CHANGE_WECHAT_LOGIN
                , 5
                , activity, false) {
            @Override
            public Dialog createDialog() {
                HallAlertDialog alertDialog = new HallAlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.dialog_title_tips))
                        .setDescription(finalDescription)
                        .setCancelable(false)
                        .setPositiveButton("确定切换", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ApiManager.getAccountApi().loginByAuthInfo(activity, map, new OnLoginCompletedListener() {
                                    @Override
                                    public void onLoginCompleted(int errorCode, String errorMessage, HashMap<String, Object> loginResult) {
                                        activity.dismissProgressDialog();
                                        boolean isQQ = type == 11 ? false : true;
                                        if (errorCode == 0) {
                                            String toastString = "";
                                            if (isQQ) {
                                                toastString = activity.getString(R.string.toast_tips_login_success_qq);
                                            } else {
                                                toastString = activity.getString(R.string.toast_tips_login_success_weixin);

                                            }
                                            Toast.makeText(activity, toastString, Toast.LENGTH_LONG).show();
                                            afterAuthor(activity, type, from, watch);
                                        } else if (errorCode == -4) {
                                            String toastString = "";
                                            if (isQQ) {
                                                toastString = activity.getString(R.string.toast_tips_login_cancel_qq);
                                            } else {
                                                toastString = activity.getString(R.string.toast_tips_login_cancel_weixin);

                                            }
                                            Toast.makeText(activity, toastString, Toast.LENGTH_LONG).show();
                                        } else {
                                            String toastString = "";
                                            if (isQQ) {
                                                toastString = activity.getString(R.string.toast_tips_login_fail_qq);
                                            } else {
                                                toastString = activity.getString(R.string.toast_tips_login_fail_weixin);

                                            }
                                            Toast.makeText(activity, toastString, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                        }).setNegativeButton(activity.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).setOutsideListener(new HallAlertDialog.OnTouchOutsideListener() {
                            @Override
                            public void onTouchOutside() {
                            }
                        }).create();
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                return alertDialog;
            }
        };
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
    }

    /**
     * Binds a QQ (1) or WeChat (11) account to the current user after the same client checks as
     * updateUserThirdInfo. The callback saves loginMap in map first. resultCode 0 toasts success,
     * records the binding for the current user id and continues with afterAuthor.
     * TYPE_BIND_THETHIRDBINDBYOTHER opens showAccountErrorDialog, and any other code shows
     * resultDesc and stops.
     */
    protected void bindAccount(final BaseActivity activity, final int type, final String typeTo, final int watch) {
        if (!ApiManager.getAccountApi().isThirdLoginWaySupported(activity, 1) && type == 1) {
            Toast.makeText(activity, activity.getString(R.string.toast_tips_uninstasll_qq), Toast.LENGTH_SHORT).show();
            activity.dismissProgressDialog();
            return;
        }
        if (!ApiManager.getAccountApi().isThirdLoginWaySupported(activity, 11) && type == 11) {
            Toast.makeText(activity, activity.getString(R.string.toast_tips_uninstasll_weixin), Toast.LENGTH_SHORT).show();
            activity.dismissProgressDialog();
            return;
        }
        ApiManager.getAccountApi().bindThirdAccount(activity, type,
                new AccountApi.BindThirdAccountListener2() {
                    @Override
                    public void onCompleted(int resultCode, String resultDesc, HashMap<String, Object> extraMap, Map<String, Object> loginMap) {
                        LogUtil.e("cdh bind " + resultCode + "  " + resultDesc);
                        activity.dismissProgressDialog();
                        map = loginMap;
                        if (resultCode == 0) {
                            Toast.makeText(activity, activity.getString(R.string.toast_bind_account_success), Toast.LENGTH_SHORT).show();
                            ApiManager.getAccountApi().setKeyAccountBindQQ(ProfileManager.getInstance().getUserProfile().getUserId() + "", true);

                        } else if (resultCode == TYPE_BIND_THETHIRDBINDBYOTHER) {
                            showAccountErrorDialog(activity, type, typeTo, watch);
                            return;
                        } else {
                            ToastUtils.showToast(resultDesc, Toast.LENGTH_SHORT);
                            return;
                        }
                        afterAuthor(activity, type, typeTo, watch);
                    }
                });
    }
    /**
     * Arguments of a room dialog that DialogUtil did not show at once, stored by
     * showDialogForCopy.
     */
    protected String mdescribe;
    protected int mType;
    /**
     * Maps a room type to an auth type before calling createRoom: 0 becomes 11 (WeChat) and 1
     * stays 1 (QQ). Any other value only shows the room-type error toast. Example: a room whose
     * getRoomType() is 0 is authorized with type 11. mRoomType is not changed here.
     */
    public void beforeCreateRoom(BaseActivity activity, int tcgame, String type, int watch) {
        if (tcgame == 0) {
            createRoom(activity, 11, type, watch);
        } else if (tcgame == 1) {
            createRoom(activity, 1, type, watch);
        } else {
            ToastUtils.showToast(activity.getString(R.string.playtogether_toast_roomtype_error), Toast.LENGTH_SHORT);
        }
    }
    /**
     * Starting point of the entry flows. It queries whether the user's account is bound for
     * authType. retCode -1 continues to auth (refresh if expired, then afterAuthor), 0 continues
     * to bindAccount, and any other code shows message. The progress dialog is closed before
     * either path runs.
     */
    public void createRoom(final BaseActivity activity, final int authType, final String type, final int watch) {
        activity.showProgressDialog();
        ApiManager.getAccountApi().queryThirdAccountBindInfo(activity, authType, new MCallBack() {
            @Override
            public void onCompleted(int retCode, String message, HashMap<String, Object> extra) {
                activity.dismissProgressDialog();
                if (retCode == -1) {
                    auth(activity, authType, type, watch);
                } else if (retCode == 0) {
                    bindAccount(activity, authType, type, watch);
                } else {
                    ToastUtils.showToast(message, Toast.LENGTH_SHORT);
                }
            }
        });
    }
    /**
     * The open command dialog (room or recording) and the checksum error dialog. closeOther4Dialog
     * dismisses both, so a new command dialog never stacks on an old one.
     */
    private SpecialDialog koulinDialog;
    private Dialog md5ErrorDialog;
    /**
     * Dismisses each tracked dialog, removes its type from DialogUtil's bookkeeping and sets the
     * field to null, so a repeated call skips it. It is called before each new command dialog is
     * built.
     */
    private void closeOther4Dialog() {
        if (koulinDialog != null) {
            koulinDialog.dismiss();
            DialogUtil.dialogDismiss(DialogBean.DialogType.KOULING_ROOM);
            DialogUtil.dialogDismiss(DialogBean.DialogType.KOULING_VEDIO);
            koulinDialog = null;
        }
        if (md5ErrorDialog != null) {
            md5ErrorDialog.dismiss();
            DialogUtil.dialogDismiss(DialogBean.DialogType.OPEN_GAME_COMMAD_ERROR);
            md5ErrorDialog = null;
        }
    }
    /**
     * Shown when the clipboard text carries a checksum that does not match. The priority 4 bean
     * builds md5ErrorDialog from a fixed layout. The confirm button and the back key both remove
     * the dialog type from DialogUtil and dismiss it; the key listener returns false, so the back
     * key is not consumed.
     */
    private void showDialogForCommandError(final BaseActivity activity) {
        closeOther4Dialog();
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.OPEN_GAME_COMMAD_ERROR
                , 4, activity) {
            @Override
            public Dialog createDialog() {
                md5ErrorDialog = new HallAlertDialog.Builder(activity)
                        .setDescription(R.string.open_game_command_error)
                        .setCancelable(false)
                        .setPositiveButton(CtGlobalDataCenter.applicationContext.getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                DialogUtil.dialogDismiss(DialogBean.DialogType.OPEN_GAME_COMMAD_ERROR);
                                dialogInterface.dismiss();
                            }
                        }).create(true, R.layout.dialog_opengame_command_error).
                                setOnBackPressed(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            DialogUtil.dialogDismiss(DialogBean.DialogType.OPEN_GAME_COMMAD_ERROR);
                                            dialog.dismiss();
                                        }
                                        return false;
                                    }
                                });
                return md5ErrorDialog;
            }
        };
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }

    }
    /**
     * Called on each activity resume to look for a room or recording command in the clipboard. It
     * returns early when game aggregation is open, for a null activity, and on the game loading
     * screens. Then, if no dialog is showing but the queue is not empty,
     * DialogUtil.dialogDismissDelay is called with null. The command check itself is skipped
     * inside a plugin game, when the user is logged out, when the update state is 2, or when the
     * logout flag is set.
     */
    public void doOnActivityOnResume(BaseActivity activity) {
        if (ApiManager.getGameAggregationApi().isOpenGameAggregation()){
            return;
        }
        if (activity == null) {
            return;
        }

        String simpleName = activity.getClass().getSimpleName();
        //加载中界面暂不处理
        if(ApiManager.getHallApi().isNewGameLoadingActivityH(activity)){
            return;
        }
        if(ApiManager.getHallApi().isNewGameLoadingActivityV(activity)){
            return;
        }
        if (!DialogUtil.getHasShowingDialog()) {
            if (!DialogUtil.dialogQueueIsEmpty()) {
                DialogUtil.dialogDismissDelay(null);
            }
        }
        //游戏中不处理
        if (GameUtils.getPluginGameState() == 1) {
            return;
        }
        boolean loginuot = ApiManager.getAccountApi().getLoginOutFlag();
        if (!ApiManager.getAccountApi().isLogined()) {
            return;
        }
        if (ApiManager.getHallApi().getTcyappUpdateState() == 2) {
            return;
        }
        if (loginuot) {
            return;
        }
        // The clipboard text passes through openGameCommand. Text with a checksum suffix comes
        // back as its body if the checksum matches and as null if it does not; other text comes
        // back unchanged. A null result shows the error dialog and empties the clipboard, so the
        // same text is not reported again on the next resume.
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String message = null;
        if (cmb.getText() != null) {
            try {
                message = cmb.getText().toString();
                message = openGameCommand(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (message == null) {
                showDialogForCommandError(activity);
                cmb.setText("");

                return;
            } else if (isOurCopyText(message)) {
                String describe = null;
                try {
                    String array[] = message.split("】");
                    describe = array[0].substring(1).split("“")[1];
                } catch (Exception e) {
                    LogHelper.Error("no describe");
                }
                cmb.setText("");
                String roomNo = null;
                // The room number is the text between the first and the last '#'. With a single
                // '#', the start index is past the end index, substring throws, and the command is
                // dropped after the clipboard has already been cleared.
                try {
                    roomNo = message.substring(message.indexOf("#") + 1, message.lastIndexOf("#"));
                } catch (Exception e) {
                    LogHelper.Error("no roomNo");
                    return;
                }
                getRoomInfoByCopy(activity, roomNo, describe != null ? describe.substring(0, describe.length() - 1) : "");

            } else if (isRadioText(message)) {
                String describe = "";
                try {
                    describe = message.split("“")[1].split("”")[0];
                } catch (Exception e) {
                    LogHelper.Error("no describe");
                }
                try {
                    cmb.setText("");
                    String roomNo = null;
                    try {
                        roomNo = message.substring(message.indexOf("$") + 1, message.lastIndexOf("$"));
                    } catch (Exception e) {
                        LogHelper.Error("no roomNo");
                        return;
                    }
                    getuserRoomInfoForRadio(activity, true, roomNo, describe);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cmb.setText("");
            }
        }
    }

    /**
     * TYPE_BACK and TYPE_ENTER_BYCOPY end here with the room the lookup stored in myAllRoomInfo;
     * no share bean is passed.
     */
    protected void enterRoom(BaseActivity activity, int watch) {
        enterLoading(activity, myAllRoomInfo, null, watch);

    }
    /**
     * TYPE_ENTERBYSHARE ends here: the myAllRoomInfo set by getUserRoomInfoForShare is entered
     * together with mShareBean.
     */
    protected void enterRoomByRoomId(BaseActivity activity,
                                     int authType, String type, int watch) {
        enterLoading(activity, myAllRoomInfo, mShareBean, watch);
    }

    /**
     * Room chosen by the latest lookup for the TYPE_BACK, TYPE_ENTER_BYCOPY and TYPE_ENTERBYSHARE
     * paths. It is public and overwritten by each lookup, so any flows in flight share it.
     */
    public AllRoomInfo myAllRoomInfo;
    /**
     * Builds the command dialog for a copied room number. The SpecialDialog is stored in
     * koulinDialog before the priority 4 bean is created, and the bean's createDialog simply
     * returns it. type selects the title, text and button label. For the enter and watch types,
     * the method returns before showing if allRoomInfo or its AppBean is null. When DialogUtil
     * declines to show the bean now, describe, roomNo and type are kept in mdescribe, mRoomNo and
     * mType.
     */
    public void showDialogForCopy(final BaseActivity activity, String describe, final String roomNo, final int type, final AllRoomInfo allRoomInfo) {
        closeOther4Dialog();
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.activity_copytoplaytogether, null);
        koulinDialog = new SpecialDialog(330, activity);
        koulinDialog.setMyContent(contentView);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_describe = (TextView) contentView.findViewById(R.id.tv_describe);
        Button btn_enter = (Button) contentView.findViewById(R.id.btn_enter);
        CtSimpleDraweView igv_game = (CtSimpleDraweView) contentView.findViewById(R.id.igv_game);
        ImageButton igb_shutdown = (ImageButton) contentView.findViewById(R.id.igb_shutdown);
        igb_shutdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                koulinDialog.dismiss();
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a closed room or a game without an app, the button just closes the dialog.
                // Otherwise it looks the room number up again through getUserRoomInfoForCopy, so
                // the room state is rechecked at click time.
                onBtnSubmitClick(activity, type, roomNo, allRoomInfo);
            }
        });
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.KOULING_ROOM
                , 4
                , activity, false) {
            @Override
            public Dialog createDialog() {
                return koulinDialog;
            }
        };

        if (type == TYPE_ROOMCANCEL) {
            tv_title.setText(activity.getString(R.string.room_no) + roomNo);
            tv_describe.setText(activity.getString(R.string.room_shutdown));
            btn_enter.setText(activity.getString(R.string.sure));
            igb_shutdown.setVisibility(View.INVISIBLE);
        } else if (type == TYPE_ENTERGAME) {
            if (allRoomInfo == null) {
                return;
            }
            tv_title.setText(allRoomInfo.getRoomInfo().getGameName() + " " + activity.getString(R.string.room_no) + roomNo);
            tv_describe.setText(describe);
            btn_enter.setText(activity.getString(R.string.enter_room));
            AppBean gameBean = AppBean.getAppBean(allRoomInfo);
            if (gameBean == null) {
                return;
            }
        } else if (type == TYPE_ENTERGAME_WATCH) {
            if (allRoomInfo == null) {
                return;
            }
            tv_title.setText(allRoomInfo.getRoomInfo().getGameName() + " " + activity.getString(R.string.room_no) + roomNo);
            tv_describe.setText(describe);
            btn_enter.setText(activity.getString(R.string.enter_room_watch));
            AppBean gameBean = AppBean.getAppBean(allRoomInfo);
            if (gameBean == null) {
                return;
            }
        } else if (type == TYPE_GAMENOTFIND) {
            tv_title.setText(activity.getString(R.string.room_no) + roomNo);
            tv_describe.setText(activity.getString(R.string.thegame_offline_check_other));
            btn_enter.setText(activity.getString(R.string.sure));
            igb_shutdown.setVisibility(View.INVISIBLE);
        }
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        } else {
            mdescribe = describe;
            mRoomNo = roomNo;
            mType = type;
        }
        // The listener returns false, leaving keys to the dialog's default handling, and touches
        // outside the dialog do not cancel it.
        koulinDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        koulinDialog.setCanceledOnTouchOutside(false);

    }

    private void onBtnSubmitClick(BaseActivity activity, int type, String roomNo, AllRoomInfo allRoomInfo) {
        if (type == TYPE_GAMENOTFIND || type == TYPE_ROOMCANCEL) {
            koulinDialog.dismiss();
        } else {
            getUserRoomInfoForCopy(activity, roomNo);
        }
    }

    /**
     * Set to true by getuserRoomInfoForRadio and getRoomInfoByCopy. While it is true,
     * checkExitError returns without looking up the user's room.
     */
    public boolean isDoKoulingLogic = false;
    /**
     * First checks whether the user is already in a room; the lookup key is empty. A room without
     * an app gives the offline toast. A room with an app is entered with LOADING_TYPE_DEFAULT,
     * unless a dialog with priority below 4 is showing. With no room, a clipboard command
     * (isKouLin) resolves recordCode through getRecordByCode, while a shared recording starts from
     * mShareBean's vc and keeps the returned dialog.
     */
    public void getuserRoomInfoForRadio(final BaseActivity activity, final boolean isKouLin, final String recordCode,
                                        final String describe) {
        isDoKoulingLogic = true;
        activity.showProgressDialog();
        ApiManager.getHallApi().getRoomInfo(new HallApi.GetRoomInfoListener() {
            @Override
            public void onResult(boolean flag, String msg, AllRoomInfo allRoomInfo, int status) {
                if (flag) {
                    if (allRoomInfo != null && allRoomInfo.getRoomInfo() != null && allRoomInfo.getUpApp() == null) {
                        //玩法游戏未上线
                        ToastUtils.showToast(activity.getString(R.string.toast_enter_game_offline), Toast.LENGTH_SHORT);
                        activity.dismissProgressDialog();
                    } else if (allRoomInfo != null && allRoomInfo.getRoomInfo() != null) {
                        if ((DialogUtil.getShowingDialogBean() != null)
                                && (DialogUtil.getShowingDialogBean().getPriority() < 4)) {
                            return;
                        }
                        enterLoading(activity, allRoomInfo, null, LOADING_TYPE_DEFAULT);
                        activity.dismissProgressDialog();
                    } else {
                        if (isKouLin) {
                            getRecordByCode(activity, recordCode, describe);
                        } else {
                            ApiManager.getHallApi().startByRecordCode(activity, mShareBean.getVc(), false, true, new HallApi.OnDialogListener() {
                                @Override
                                public void onDialogReturn(Dialog dialog) {
                                    mCantWatchVedioDialog = dialog;
                                }
                            });
                            activity.dismissProgressDialog();
                        }

                    }
                } else {
                    ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
                    activity.dismissProgressDialog();
                }
            }
            @Override
            public void onError(String message) {
                activity.dismissProgressDialog();
            }
        }, activity.getRequestTag(), "");
    }
    /**
     * Last dialog that HallApi returned from startByRecordCode or startByRecordUrl.
     */
    protected Dialog mCantWatchVedioDialog;
    /**
     * Resolves a recording code to a URL and a game abbr. A failure without msg shows a generic
     * toast; a failure with status CODE_RADIO_NOT_FOUND shows the dialog in its unreadable form;
     * other failures show msg. Success with an empty url also gives the unreadable form, and a
     * non-empty url gives the playable form. A network error only closes the progress dialog.
     */
    public void getRecordByCode(final BaseActivity activity, final String recordCode, final String describe) {
        ApiManager.getHallApi().getRecordByCode(recordCode, new HallApi.GetRecordByCodeListener() {
            @Override
            public void onResult(boolean flag, String msg, String url, String gameabbr, int status) {
                activity.dismissProgressDialog();
                if (!flag) {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(activity.getString(R.string.toast_get_radio_file_fail), Toast.LENGTH_SHORT);
                    } else {
                        if (status != CODE_RADIO_NOT_FOUND) {
                            ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
                        } else {
                            showRadioDialog(activity, false, recordCode, url, gameabbr, describe);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(url)) {
                        showRadioDialog(activity, false, recordCode, url, gameabbr, describe);
                    } else {
                        showRadioDialog(activity, true, recordCode, url, gameabbr, describe);
                    }
                }
            }

            @Override
            public void onError(String message) {
                activity.dismissProgressDialog();
            }
        }, activity.getRequestTag());
    }
    /**
     * Status that getRecordByCode reports for an unknown code; it opens the dialog instead of
     * showing a toast.
     */
    private static final int CODE_RADIO_NOT_FOUND = 20001;

    /**
     * Recording dialog, built like showDialogForCopy from the same layout and also stored in
     * koulinDialog. The game name comes from the cached AppBean for gameabbr and is empty when
     * nothing is cached. In the playable form the button needs a network, starts the recording
     * from url and closes the dialog. In the other form the button only closes it, and the close
     * icon is hidden. When DialogUtil declines to show it now, the arguments are kept in the
     * mVedio fields.
     */
    private void showRadioDialog(final BaseActivity activity, final boolean isSuccess,
                                 final String recordCode, final String url, final String gameabbr,
                                 final String describe) {
        AppBean bean = GameCacheManager.getInstance().getAppCacheByAbbr(gameabbr);
        closeOther4Dialog();
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.activity_copytoplaytogether, null);
        koulinDialog = new SpecialDialog(330, activity);
        koulinDialog.setMyContent(contentView);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_describe = (TextView) contentView.findViewById(R.id.tv_describe);
        Button btn_enter = (Button) contentView.findViewById(R.id.btn_enter);
        CtSimpleDraweView igv_game = (CtSimpleDraweView) contentView.findViewById(R.id.igv_game);
        ImageButton igb_shutdown = (ImageButton) contentView.findViewById(R.id.igb_shutdown);
        igb_shutdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                koulinDialog.dismiss();
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSuccess) {
                    if (!NetUtils.hasNetWork()) {
                        ToastUtils.showToast(activity.getString(R.string.net_disconnect), Toast.LENGTH_SHORT);
                        return;
                    } else {
                        ApiManager.getHallApi().startByRecordUrl(activity, url, gameabbr, new HallApi.OnDialogListener() {
                            @Override
                            public void onDialogReturn(Dialog dialog) {
                                mCantWatchVedioDialog = dialog;
                            }
                        });
                        koulinDialog.dismiss();
                    }
                } else {
                    koulinDialog.dismiss();
                }
            }
        });
        String gamename = "";
        if (bean != null) {
            gamename = bean.gameName;
        }
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.KOULING_VEDIO
                , 4
                , activity, false) {
            @Override
            public Dialog createDialog() {
                return koulinDialog;
            }
        };

        if (!isSuccess) {
            tv_title.setText(gamename + " " + activity.getString(R.string.radio_code) + recordCode);
            tv_describe.setText(activity.getString(R.string.dialog_tips_radio_canot_read));
            btn_enter.setText(activity.getString(R.string.sure));
            igb_shutdown.setVisibility(View.INVISIBLE);
            Uri uri = Uri.parse("res:///" + R.drawable.icon_radio_readed);
            HallImageLoader.getInstance().loadImage(igv_game, uri, true, null);
        } else {
            tv_title.setText(gamename + " " + activity.getString(R.string.radio_code) + recordCode);
            tv_describe.setText(describe);
            btn_enter.setText(activity.getString(R.string.watch_radio));
            igb_shutdown.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse("res:///" + R.drawable.icon_radio_unread);
            HallImageLoader.getInstance().loadImage(igv_game, uri, true, null);
        }
        koulinDialog.setCanceledOnTouchOutside(false);
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        } else {
            mVedioIsSuccess = isSuccess;
            mVedioRecordCode = recordCode;
            mVedioUrl = url;
            mVedioGameAbbr = gameabbr;
            mVedioOutOfData = describe;
        }
    }
    /**
     * Accepts text whose second '$'-separated part is all digits and 6 to 12 characters long.
     * Example: 'x$12345678$' splits into 'x' and '12345678' (the trailing empty part is dropped),
     * length 8, so the result is true. 'x$123$' is too short, and text without '$' has no second
     * part. Any exception counts as false.
     */
    public static boolean isRadioText(String text) {
        try {
            if (TextUtils.isEmpty(text)) {
                return false;
            }
            String[] array = text.split("\\$");
            Pattern pattern = Pattern.compile("[0-9]*");
            if (array.length >= 2 && array[1].length() > 5 && array[1].length() < 13) {
                if (pattern.matcher(array[1]).matches()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Sent instead of opening a shared recording while a plugin game runs: a global broadcast with
     * action TAG_GET_SHARE_WHEN_IN_GAME carries the notice text in 'content'. Nothing is shown on
     * screen by this method itself.
     */
    private void showGameStartedDialogForRadio(final BaseActivity activity) {
        Intent intent = new Intent();
        intent.putExtra("content", CtGlobalDataCenter.applicationContext.getString(R.string.dialog_tips_in_game_cat_radio));
        intent.setAction(BroadcastActions.TAG_GET_SHARE_WHEN_IN_GAME);
        BroadcastManager.getInstance().sendGlobalBroadcast(intent);
    }
    /**
     * Arguments of a recording dialog that DialogUtil did not show at once, kept by
     * showRadioDialog.
     */
    private boolean mVedioIsSuccess;
    private String mVedioRecordCode;
    private String mVedioUrl;
    private String mVedioGameAbbr;
    private String mVedioOutOfData;
    /**
     * Checks the optional checksum suffix of a command. After trimming, text that contains '，校验码：'
     * is split on that marker. The part after it must be exactly 10 characters long and a prefix
     * of Utils.md5 of the part before; if so, only the part before is returned. Text without the
     * marker is returned trimmed. Example: 'X，校验码：' ends in an empty part that split drops, so the
     * array has one element and the result is null.
     */
    private static String openGameCommand(String content) {
        content = content.trim();
        String[] array;
        if (content.contains("，校验码：")) {
            array = content.split("，校验码：");
            if (array.length < 2) {
                return null;
            }
            String md5 = Utils.md5(array[0]);
            if (array[1].length() != 10 || !md5.startsWith(array[1])) {
                return null;
            }
            return array[0];
        } else {
            return content;
        }
    }
    /**
     * Accepts text whose second '#'-separated part is all digits and 6 to 9 characters long. For
     * example, 'a#1234567#b' gives '1234567', length 7, so the result is true. Text without '#'
     * has no second element; the index exception is caught and yields false, as does empty text.
     */
    private static boolean isOurCopyText(String text) {
        try {
            if (TextUtils.isEmpty(text)) {
                return false;
            }
            String[] array = text.split("#");
            Pattern pattern = Pattern.compile("[0-9]*");
            if (array[1].length() > 5 && array[1].length() < 10) {
                if (pattern.matcher(array[1]).matches()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Login data from the last updateAuthInfo or bindThirdAccount callback, reused by
     * loginByAuthInfo when the user switches account. Each callback replaces the whole map.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    private DeliverShareBean deliverShareBean;
    /**
     * Cache slot keyed 'deliverShareBean' from which checkOpenByShare reads the pending share.
     * Both share handlers remove the entry after dispatching it.
     */
    private CacheHelper<DeliverShareBean> mDeliverShareBean = new CacheHelper<>();

    /**
     * Run by the home screen. After a 50 ms delay it reads the pending share from the cache. If a
     * dialog with priority below 4 is showing, only the app's open function runs and the entry
     * stays cached. Otherwise t 1 looks up the shared room, t 2 opens a shared recording (or
     * broadcasts a notice inside a game), t 3 runs getAppInfo, and any other t asks the user to
     * upgrade unless a game is running; the entry is then removed. With nothing cached,
     * checkExitError runs.
     */
    public void checkOpenByShare(final HomeActivity activity) {
        // new Handler() binds to the Looper of the calling thread, so this method must be called
        // on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDeliverShareBean.openObject("deliverShareBean",
                        new CacheHelper.CacheListener<DeliverShareBean>() {
                            @Override
                            public void onRead(DeliverShareBean object) {
                                if ((DialogUtil.getShowingDialogBean() != null)
                                        && (DialogUtil.getShowingDialogBean().getPriority() < 4)) {
                                    ApiManager.getHallApi().doOpenAppFunction(activity);
                                    return;
                                }
                                if (object != null) {
                                    deliverShareBean = object;
                                    if (deliverShareBean.getT() == STATUS_CODE_BY_SHARE) {
                                        mShareBean = deliverShareBean;
                                        getRoomInfoByShare(activity);
                                    } else if (deliverShareBean.getT() == 2) {
                                        mShareBean = deliverShareBean;
                                        if (GameUtils.getPluginGameState() == 1) {
                                            showGameStartedDialogForRadio(activity);
                                        } else {
                                            getuserRoomInfoForRadio(activity, false, "", "");
                                        }
                                    } else if (deliverShareBean.getT() == 3) {
                                        mShareBean = deliverShareBean;
                                        getAppInfo(activity, deliverShareBean);
                                    } else {
                                        if (GameUtils.getPluginGameState() != 1) {
                                            showUpdateForShareDialog(activity);
                                        }
                                    }
                                    mDeliverShareBean.removeObject("deliverShareBean");
                                } else {
                                    checkExitError(activity);
                                }
                            }
                        });
            }
        }, 50);
    }
    /**
     * Looks up the shared room by the share's rkey, dropping the result while a dialog with
     * priority below 4 is showing. Inside a plugin game, gametype 1002 closes the other screens,
     * shuts the game down and calls getUserRoomInfoForShare after 2000 ms. The same game receives
     * the enter broadcast, and another game gets a notice. Outside a game the room goes straight
     * to getUserRoomInfoForShare; a failure shows msg.
     */
    private void getRoomInfoByShare(final BaseActivity activity) {
        HallModuleRequestManager.getRoomInfoByNo(new HallModuleRequestManager.GetRoomByNoInfoListener() {
            @Override
            public void onResult(boolean flag, String msg, final AllRoomInfo allRoomInfo, int status) {
                if ((DialogUtil.getShowingDialogBean() != null)
                        && (DialogUtil.getShowingDialogBean().getPriority() < 4)) {
                    return;
                }
                if (flag) {
                    if (GameUtils.getPluginGameState() == 1) {
                        int gametype = ApiManager.getGameApi().getGametypeCurrent();
                        if (gametype == 1002) {
                            finishAllButHallhomeActs();
                            shutdownGame(activity);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getUserRoomInfoForShare(activity, allRoomInfo);
                                }
                            }, 2000);
                        } else if (mShareBean.getAbbr().equals(ApiManager.getGameApi().getGameAbbr())) {
                            sendEnterRoomBroadcast(activity);
                        } else {
                            showGameDialog(activity);
                        }
                    } else {
                        getUserRoomInfoForShare(activity, allRoomInfo);
                    }
                } else {
                    ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(activity.getString(R.string.network_error_task), Toast.LENGTH_SHORT);
            }
        }, activity.getRequestTag(), mShareBean.getRkey() + "");
    }
    private void showGameDialog(final BaseActivity activity) {
        Intent intent = new Intent();
        intent.putExtra("content", CtGlobalDataCenter.applicationContext.getString(R.string.dialog_tips_in_game_cant_jionother));
        intent.setAction(BroadcastActions.TAG_GET_SHARE_WHEN_IN_GAME);
        BroadcastManager.getInstance().sendGlobalBroadcast(intent);
    }
    /**
     * Hands the share to the running game: a global TAG_TCYNOTIFICATION broadcast with code 1, an
     * empty msg, and mShareBean serialized by Gson in 'extra'.
     */
    private void sendEnterRoomBroadcast(final BaseActivity activity) {
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.TAG_TCYNOTIFICATION);
        intent.putExtra("code", 1);
        intent.putExtra("msg", "");
        intent.putExtra("extra", new Gson().toJson(mShareBean));
        BroadcastManager.getInstance().sendGlobalBroadcast(intent);
        LogUtil.e("cdh  sendEnterRoomBroadcast");
    }
    private void shutdownGame(final BaseActivity activity) {
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.TAG_SHUT_GAME);
        BroadcastManager.getInstance().sendGlobalBroadcast(intent);
    }
    /**
     * Priority 5 notice for a share with an unrecognised t. The upgrade button opens a web page
     * through ACTION_VIEW. Cancel and outside touches do nothing, and the back key dismisses the
     * dialog.
     */
    public void showUpdateForShareDialog(final BaseActivity activity) {
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.NOT_SUPPORT
                , 5
                , activity, false) {
            @Override
            public Dialog createDialog() {
                HallAlertDialog alertDialog = new HallAlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.dialog_title_tips))
                        .setCancelable(false)
                        .setDescription(activity.getString(R.string.dialog_tips_upgrade_app))
                        .setPositiveButton(activity.getString(R.string.upgrade_app), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("http://m.gamehall.example/"));
                                activity.startActivity(intent);
                            }
                        }).setNegativeButton(activity.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setOutsideListener(new HallAlertDialog.OnTouchOutsideListener() {
                            @Override
                            public void onTouchOutside() {
                            }
                        }).create();
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                return alertDialog;
            }
        };
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
    }
    /**
     * Restores a room the user left, but only if no command flow has run. The KEY_FLAG_EXIT_ROOM
     * flag, stored per user id, decides between looking up the user's room and running the normal
     * opening sequence.
     */
    private void checkExitError(HomeActivity activity) {
        if (isDoKoulingLogic) {
            return;
        }
        if (HomeConfigManager.getInstance().getBooleanValue("KEY_FLAG_EXIT_ROOM" + UserDataCenter.getInstance().getUserID(), false)) {
            getUserRoomInfo(activity);
        } else {
            activity.doOpenAppFunctionforSplash();
        }
    }
    /**
     * Looks up the user's room behind a cancelable progress dialog. With a room and its app, the
     * room is entered with LOADING_TYPE_DEFAULT; with no room, the open function runs; a failure
     * runs the splash open and shows msg. A result dropped because a dialog with priority below 4
     * is showing leaves the flag set.
     */
    private void getUserRoomInfo(final HomeActivity activity) {
        activity.showProgressDialog(activity.getString(R.string.loading), true, false);
        ApiManager.getHallApi().getRoomInfo(new HallApi.GetRoomInfoListener() {
            @Override
            public void onResult(boolean flag, String msg, AllRoomInfo allRoomInfo, int status) {
                if ((DialogUtil.getShowingDialogBean() != null)
                        && (DialogUtil.getShowingDialogBean().getPriority() < 4)) {
                    return;
                }
                activity.dismissProgressDialog();
                if (flag) {
                    //若有房间，进入游戏加载界面
                    if (allRoomInfo != null && allRoomInfo.getRoomInfo() != null && allRoomInfo.getUpApp() != null) {
                        if (allRoomInfo.getRoomInfo() != null) {
                            myAllRoomInfo = allRoomInfo;
                            enterLoading(activity, myAllRoomInfo, null, LOADING_TYPE_DEFAULT);
                        }
                    } else {
                        ApiManager.getHallApi().doOpenAppFunction(activity);
                    }
                } else {
                    activity.doOpenAppFunctionforSplash();
                    ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
                }
                // Cleared after every handled result and after a network error, so each stored
                // flag triggers the lookup once.
                HomeConfigManager.getInstance().setBooleanValue(
                        "KEY_FLAG_EXIT_ROOM" + UserDataCenter.getInstance().getUserID(),
                        false);
            }

            @Override
            public void onError(String message) {
                activity.dismissProgressDialog();
                ToastUtils.showToast(activity.getString(R.string.network_error_task), Toast.LENGTH_SHORT);
                HomeConfigManager.getInstance().setBooleanValue(
                        "KEY_FLAG_EXIT_ROOM" + UserDataCenter.getInstance().getUserID(),
                        false);
                activity.doOpenAppFunctionforSplash();
            }
        }, activity.getRequestTag(), "");
    }
    /**
     * Same dispatch on t as checkOpenByShare, for shares that arrive by broadcast. Any open
     * command dialog is dismissed first; object must not be null. The cached bean is removed as
     * there, so the next start does not handle the share again.
     */
    public void doFromBroadcast(final BaseActivity activity, DeliverShareBean object) {
        if (koulinDialog != null) {
            koulinDialog.dismiss();
            koulinDialog = null;
        }
        if (object.getT() == STATUS_CODE_BY_SHARE) {
            mShareBean = object;
            getRoomInfoByShare(activity);
        } else if (object.getT() == 2) {
            mShareBean = object;
            if (GameUtils.getPluginGameState() == 1) {
                showGameStartedDialogForRadio(activity);
            } else {
                getuserRoomInfoForRadio(activity, false, "", "");
            }
        } else if (object.getT() == 3) {
            mShareBean = object;
            getAppInfo(activity, object);
        } else {
            if (GameUtils.getPluginGameState() != 1) {
                showUpdateForShareDialog(activity);
            }
        }
        mDeliverShareBean.removeObject("deliverShareBean");
    }
    /**
     * Enters a room typed in by number. A missing room and a room without an app get toasts. A
     * user-created room goes straight to the binding check with LOADING_TYPE_DEFAULT. Otherwise,
     * status 0 with a free seat plays (for example, 3 of 4 seats taken); 4 of 4 gives the full
     * toast. Status 1 watches only if watching is supported and canWatch is true. Each entering
     * branch stores the room in mAllRoomInfo first, which enterRoomLast reads after authorization.
     */
    public void enterRoomByCode(final BaseActivity activity, String roomNo) {
        activity.showProgressDialog();
        ApiManager.getHallApi().getRoomInfoByNoForEnter(new HallApi.GetRoomByNoForEnterInfoListener() {
            @Override
            public void onResult(boolean flag, String msg, AllRoomInfo allRoomInfo, int status) {
                activity.dismissProgressDialog();
                if (flag && allRoomInfo != null && allRoomInfo.getRoomInfo() != null && allRoomInfo.getUpApp() == null) {
                    //玩法游戏未上线
                    ToastUtils.showToast(activity.getString(R.string.toast_enter_game_offline), Toast.LENGTH_SHORT);
                } else if (flag && (allRoomInfo == null || allRoomInfo.getRoomInfo() == null)) {
                    ToastUtils.showToast(ROOM_CANCLE_STR_TOAST, Toast.LENGTH_SHORT);
                } else if (flag && allRoomInfo != null && allRoomInfo.getRoomInfo() != null) {
                    RoomInfo info = allRoomInfo.getRoomInfo();
                    if (info == null) {
                        ToastUtils.showToast(ROOM_CANCLE_STR_TOAST, Toast.LENGTH_SHORT);
                    } else {
                        if (info.getSource() == SOURCE_ROOM_USER) {
                            mAllRoomInfo = allRoomInfo;
                            beforeCreateRoom(activity, info.getRoomType(), TYPE_ENTER, LOADING_TYPE_DEFAULT);
                        } else {
                            if (info.getStatus() == STATUS_ROOM_NOT_START) {
                                if (info.getCurrNum() < info.getMaxNum()) {
                                    mAllRoomInfo = allRoomInfo;
                                    beforeCreateRoom(activity, info.getRoomType(), TYPE_ENTER, LOADING_TYPE_PLAY);
                                } else if (info.getCurrNum() >= info.getMaxNum()) {
                                    ToastUtils.showToast(ROOM_FULL_BUT_NOT_STARTED_STR_TOAST, Toast.LENGTH_SHORT);
                                }
                            }
                            // Both status checks run in turn. A status that is neither
                            // STATUS_ROOM_NOT_START nor STATUS_ROOM_STARTED falls through with no
                            // message.
                            if (info.getStatus() == STATUS_ROOM_STARTED) {
                                if (!info.isSupportWatch()) {
                                    ToastUtils.showToast("该房间已开始游戏", Toast.LENGTH_SHORT);
                                } else if (!info.canWatch()) {
                                    ToastUtils.showToast(ROOM_FULL_STR_TOAST, Toast.LENGTH_SHORT);
                                } else if (info.canWatch()) {
                                    mAllRoomInfo = allRoomInfo;
                                    beforeCreateRoom(activity, info.getRoomType(), TYPE_ENTER, LOADING_TYPE_WATCH);
                                }
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String message) {
                activity.dismissProgressDialog();
                ToastUtils.showToast(activity.getString(R.string.network_error_task), Toast.LENGTH_SHORT);
            }
        }, activity.getRequestTag(), roomNo);
    }
    /**
     * Checks the user's own room before the shared one. If the user already has a room with an
     * app, that room is re-entered with TYPE_BACK; a room without an app stops with the offline
     * toast. Only when there is no own room is the shared allRoomInfo checked, with the same
     * status and seat rules as enterRoomByCode but TYPE_ENTERBYSHARE, so the share bean reaches
     * enterLoading. Repeated toasts use showToastNoRepeat.
     */
    private void getUserRoomInfoForShare(final BaseActivity activity, final AllRoomInfo allRoomInfo) {
        ApiManager.getHallApi().getRoomInfo(new HallApi.GetRoomInfoListener() {
            @Override
            public void onResult(boolean flag, String msg, AllRoomInfo allRoomInfo2, int status) {
                if ((DialogUtil.getShowingDialogBean() != null)
                        && (DialogUtil.getShowingDialogBean().getPriority() < 4)) {
                    return;
                }
                if (flag) {
                    if (allRoomInfo2 != null && allRoomInfo2.getRoomInfo() != null && allRoomInfo2.getUpApp() == null) {
                        //玩法游戏未上线
                        ToastUtils.showToast(activity.getString(R.string.toast_enter_game_offline), Toast.LENGTH_SHORT);
                        return;
                    } else if (allRoomInfo2 != null && allRoomInfo2.getRoomInfo() != null) {
                        myAllRoomInfo = allRoomInfo2;
                        afterAuthor(activity, allRoomInfo2.getRoomInfo().getRoomType(), TYPE_BACK, LOADING_TYPE_DEFAULT);
                    } else if (allRoomInfo != null && allRoomInfo.getRoomInfo() != null) {
                        RoomInfo roomInfo = allRoomInfo.getRoomInfo();
                        if (allRoomInfo.getUpApp() == null) {
                            //玩法游戏未上线
                            ToastUtils.showToast(activity.getString(R.string.toast_enter_game_offline), Toast.LENGTH_SHORT);
                            return;
                        }
                        if (roomInfo.getStatus() == STATUS_ROOM_NOT_START) {
                            if (roomInfo.getCurrNum() < roomInfo.getMaxNum()) {
                                myAllRoomInfo = allRoomInfo;
                                beforeCreateRoom(activity, roomInfo.getRoomType(), TYPE_ENTERBYSHARE, LOADING_TYPE_PLAY);
                            } else if (roomInfo.getCurrNum() >= roomInfo.getMaxNum()) {
                                ToastUtils.showToastNoRepeat(ROOM_FULL_BUT_NOT_STARTED_STR_TOAST);
                                return;
                            }
                        }
                        if (roomInfo.getStatus() == STATUS_ROOM_STARTED) {
                            if (!roomInfo.isSupportWatch()) {
                                ToastUtils.showToastNoRepeat("该房间已开始游戏");
                            } else if (roomInfo.canWatch()) { //已经开始
                                myAllRoomInfo = allRoomInfo;
                                beforeCreateRoom(activity, roomInfo.getRoomType(), TYPE_ENTERBYSHARE, LOADING_TYPE_WATCH);
                            } else if (!roomInfo.canWatch()) {
                                ToastUtils.showToastNoRepeat(ROOM_FULL_STR_TOAST);
                            }
                        }
                    } else {
                        ToastUtils.showToastNoRepeat(ROOM_CANCLE_STR_TOAST);
                    }
                } else {
                    ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(activity.getString(R.string.network_error_task), Toast.LENGTH_SHORT);
            }
        }, activity.getRequestTag(), "");
    }

    /**
     * Handles a room command from the clipboard and marks a command flow for checkExitError.
     * Results are ignored while the update state is 2. A missing room gives the closed-room
     * dialog. A room without an app gives a toast if user-created, and the game-not-found dialog
     * otherwise. A user-created room is entered directly through afterAuthor with TYPE_ENTER,
     * without createRoom's binding check. Any other room opens the enter or watch dialog.
     */
    private void getRoomInfoByCopy(final BaseActivity activity, final String roomNo, final String describe) {
        activity.showProgressDialog();
        isDoKoulingLogic = true;
        ApiManager.getHallApi().getRoomInfoByNoForEnter(new HallApi.GetRoomByNoForEnterInfoListener() {
            @Override
            public void onResult(boolean flag, String msg, AllRoomInfo allRoomInfo, int status) {
                activity.dismissProgressDialog();
                if (flag) {
                    if (ApiManager.getHallApi().getTcyappUpdateState() == 2) {
                        return;
                    }
                    if (allRoomInfo == null || allRoomInfo.getRoomInfo() == null) {
                        showDialogForCopy(activity, describe, roomNo, TYPE_ROOMCANCEL, null);
                    } else {
                        RoomInfo roomInfo = allRoomInfo.getRoomInfo();
                        if (allRoomInfo.getUpApp() == null && roomInfo.getSource() == SOURCE_ROOM_USER) {
                            //玩法游戏未上线
                            ToastUtils.showToast(activity.getString(R.string.toast_enter_game_offline), Toast.LENGTH_SHORT);
                            return;
                        } else if (allRoomInfo.getUpApp() == null) {
                            showDialogForCopy(activity, describe, roomNo, TYPE_GAMENOTFIND, null);
                        } else if (roomInfo.getSource() == SOURCE_ROOM_USER) {
                            if ((DialogUtil.getShowingDialogBean() != null)
                                    && (DialogUtil.getShowingDialogBean().getPriority() < 4)) {
                                return;
                            }
                            mAllRoomInfo = allRoomInfo;
                            afterAuthor(activity, roomInfo.getRoomType(), TYPE_ENTER, LOADING_TYPE_DEFAULT);
                        }
                        else {
                            mAllRoomInfo = allRoomInfo;
                            // Only the status and watch support decide between the two dialogs
                            // here; the seat counts and canWatch are checked again after the
                            // button is pressed, in getUserRoomInfoForCopy.
                            if (roomInfo.getStatus() == STATUS_ROOM_STARTED && roomInfo.isSupportWatch()) //已经开始
                            {
                                showDialogForCopy(activity, describe, roomNo, TYPE_ENTERGAME_WATCH, allRoomInfo);
                            } else {
                                showDialogForCopy(activity, describe, roomNo, TYPE_ENTERGAME, allRoomInfo);
                            }
                        }
                    }

                } else {
                    LogUtil.e("cdh error 1");
                }
            }

            @Override
            public void onError(String message) {
                activity.dismissProgressDialog();
            }
        }, activity.getRequestTag(), roomNo);
    }
    /**
     * Runs when the enter button of the room dialog is pressed and repeats the number lookup.
     * koulinDialog is closed in every outcome except a failed request, a network error or an
     * unknown status. An enterable room is stored in myAllRoomInfo and goes through
     * beforeCreateRoom with TYPE_ENTER_BYCOPY: PLAY for an unstarted room with a free seat, WATCH
     * for a started room that can be watched.
     */
    private void getUserRoomInfoForCopy(final BaseActivity activity, final String roomNo) {
        activity.showProgressDialog();
        HallModuleRequestManager.getRoomInfoByNo(new HallModuleRequestManager.GetRoomByNoInfoListener() {
            @Override
            public void onResult(boolean flag, String msg, AllRoomInfo allRoomInfo, int status) {
                activity.dismissProgressDialog();
                if (flag) {
                    if (allRoomInfo == null || allRoomInfo.getRoomInfo() == null) {
                        ToastUtils.showToast(ROOM_CANCLE_STR_TOAST, Toast.LENGTH_SHORT);
                        koulinDialog.dismiss();
                    } else {
                        RoomInfo roomInfo = allRoomInfo.getRoomInfo();
                        if (allRoomInfo.getUpApp() == null) {
                            ToastUtils.showToast(ROOM_NOTFINDGAME_STR_TOAST, Toast.LENGTH_SHORT);
                            koulinDialog.dismiss();
                            return;
                        }
                        if (roomInfo.getStatus() == STATUS_ROOM_NOT_START) {
                            if (roomInfo.getCurrNum() < roomInfo.getMaxNum()) {
                                myAllRoomInfo = allRoomInfo;
                                beforeCreateRoom(activity, allRoomInfo.getRoomInfo().getRoomType(), TYPE_ENTER_BYCOPY, LOADING_TYPE_PLAY);
                                koulinDialog.dismiss();
                                return;
                            } else if (roomInfo.getCurrNum() >= roomInfo.getMaxNum()) {
                                ToastUtils.showToast(ROOM_FULL_BUT_NOT_STARTED_STR_TOAST, Toast.LENGTH_SHORT);
                                koulinDialog.dismiss();
                                return;
                            }
                        }
                        if (roomInfo.getStatus() == STATUS_ROOM_STARTED) {
                            if (!roomInfo.isSupportWatch()) {
                                ToastUtils.showToast("该房间已开始游戏", Toast.LENGTH_SHORT);
                                koulinDialog.dismiss();
                            } else if (roomInfo.canWatch()) { //已经开始
                                myAllRoomInfo = allRoomInfo;
                                beforeCreateRoom(activity, allRoomInfo.getRoomInfo().getRoomType(), TYPE_ENTER_BYCOPY, LOADING_TYPE_WATCH);
                                koulinDialog.dismiss();
                            } else if (!roomInfo.canWatch()) {
                                ToastUtils.showToast(ROOM_FULL_STR_TOAST, Toast.LENGTH_SHORT);
                                koulinDialog.dismiss();
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String message) {
                activity.dismissProgressDialog();
                ToastUtils.showToast(activity.getString(R.string.network_error_task), Toast.LENGTH_SHORT);
            }
        }, activity.getRequestTag(), roomNo);
    }

    protected int currType = 0;

    /**
     * Values of RoomInfo.getStatus. 0 is checked against the seat count for playing, and 1 against
     * watch support for watching; the room checks treat any other value as neither.
     */
    public static final int STATUS_ROOM_STARTED = 1;
    public static final int STATUS_ROOM_NOT_START = 0;
    /**
     * Dialog kinds for showDialogForCopy alongside TYPE_ROOMCANCEL and TYPE_GAMENOTFIND: 3 offers
     * to enter the room and 4 to watch it. Both need a non-null allRoomInfo with an AppBean, or
     * the dialog is not shown.
     */
    public static final int TYPE_ENTERGAME = 3;
    public static final int TYPE_ENTERGAME_WATCH = 4;
}
