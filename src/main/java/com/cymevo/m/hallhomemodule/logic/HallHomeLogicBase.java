/*
 * Provides the home screen's background tasks for one Activity: login, prompts to link WeChat or
 * QQ accounts, real-name reminders, notice and newsletter syncing, daily upload of game lists,
 * updating the user's area from location, configurable alert dialogs, and saving a dialog
 * screenshot to a file. Most public methods start a request through ApiManager or
 * HallModuleRequestManager and do their real work in the callback. Dialogs are not shown directly;
 * each is wrapped in a DialogBean and shown only if DialogUtil.needShowDialog allows it. State is
 * shared in mUnionDialogType, in the per-user newsletter cache, in the static lists of
 * HallPowerdialogManager and in timestamps stored through HomeConfigManager and the hall API.
 */
package com.cymevo.m.hallhomemodule.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.db.HallModuleDbManager;
import com.cymevo.m.hallhomemodule.request.HallModuleRequestManager;
import com.cymevo.m.hallhomemodule.sp.HomeConfigManager;
import com.cymevo.m.hallhomemodule.ui.ShareJumpActivity;
import com.cymevo.m.hallhomemodule.ui.SplashActivityBase;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.account.AccountApi;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.friend.bean.Message;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hall.bean.NewNewsLetter;
import com.uc108.mobile.api.profile.ProfileApi;
import com.uc108.mobile.api.profile.bean.UserCity;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.widget.SpecialDialog;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamelibrary.bean.PowerDialogBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.gamelibrary.util.HallPowerdialogManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HallHomeLogicBase {

    /**
     * The current user ID is put in front of this suffix to form the newsletter cache key, so each
     * user has a separate cached list.
     */
    public static final String CACHE_HELPER_NEWNEWSLETTER = "cache_helper_newnewsletter";

    /**
     * Set by checkAccountUnionDialog just before showDialog and read later in createDialog; 11
     * selects the WeChat text and 1 the QQ text in showAccountUnionDialog.
     */
    private int mUnionDialogType;
    /**
     * Holds the last newsletter list received, used by initNewNewsLetterData to decide whether
     * anything new has arrived.
     */
    private CacheHelper<List<NewNewsLetter>> cacheHelper = new CacheHelper<List<NewNewsLetter>>();
    /**
     * Some callbacks cast this to BaseActivity or SplashActivityBase, so the Activity passed in
     * must be of the matching type before those methods are called.
     */
    protected Activity mContext;
    /**
     * Passed unchanged to each HallModuleRequestManager call that takes a tag; the two
     * getPowerDialogBeans calls pass it as their first argument.
     */
    private String requestTag;

    /**
     * Stores the Activity and the tag only; no request starts until a method is called.
     */
    public HallHomeLogicBase(Activity context, String requestTag) {
        mContext = context;
        this.requestTag = requestTag;
    }

    /**
     * 登录，一键注册时记录登录信息
     */
    public void login(String userName, String password, final boolean isOneKeyReg) {
        // The progress dialog is dismissed in the callback whether login succeeds or fails, so the
        // caller is expected to have shown one on a BaseActivity.
        ApiManager.getAccountApi().loginAndCallback(mContext, 10000, userName, password, CommonUtils.getSdkLoginExtInfo(), new AccountApi.LoginAndCallbackListener() {
            @Override
            public void onLoginCompleted(int errCode, String errDesc, HashMap<String, Object> data) {
                ((BaseActivity) mContext).dismissProgressDialog();
                // On success the record is written only for one-key registration, keyed by the
                // user ID that getLastUserInfo returns after this login.
                if (errCode == 0) {
                    if (isOneKeyReg) {
                        HallModuleDbManager.replaceUserLoginNoUpgradeTimes("" + ApiManager.getAccountApi().getLastUserInfo().getUserId(), 1, System.currentTimeMillis());
                    }
                } else {
                    // The server message is compared by text with a resource string; an exact
                    // match is replaced with a more specific first-login message, and any other
                    // message is shown as it is.
                    if (errDesc.equals(mContext.getString(R.string.toast_tips_pwd_error))) {
                        ToastUtils.showToastNoRepeat(R.string.toast_firstlogin_pswerror);
                    } else {
                        ToastUtils.showToastNoRepeat(errDesc);
                    }
                }
            }
        });
    }

    /**
     * Shows at most one link prompt; WeChat is checked before QQ, and a platform qualifies only
     * when it is supported, bound, and not bound by another account.
     */
    public void checkAccountUnionDialog() {
        // 如果既有微信又有qq 优先提示微信，如果微信被其他账号绑定了，就提示qq
        if (ApiManager.getAccountApi().getGameId() != 10000) {
            return;
        }

        // The list built by getAccountUnionList pairs each platform's app ID with the same type
        // codes (11 and 1) that this callback then uses.
        ApiManager.getAccountApi().obtainThirdBindInfoForApp(getAccountUnionList(), new AccountApi.ObtainThirdBindInfoForAppListener() {
            @Override
            public void onRsult(boolean isWxBind, boolean isWxBindByOtherAccount, boolean isQQBind, boolean isQQBindByOtherAccount) {
                // When the app update state is 2 the prompt is skipped entirely, even if an
                // account is bound.
                if (ApiManager.getHallApi().getTcyappUpdateState() == 2) {
                    return;
                }
                //根据支持哪个sdk 显示哪个弹框
                boolean isSupportWx = ApiManager.getAccountApi().isThirdLoginWaySupported(mContext, 11);
                // The two support flags choose the branch: when both are true the preferred order
                // applies; when only one is true only that platform is checked.
                boolean isSupportQQ = ApiManager.getAccountApi().isThirdLoginWaySupported(mContext, 1);

                // createDialog reads mUnionDialogType when the dialog is built, not when this bean
                // is created, so the field must be set before showDialog runs, as every branch
                // below does.
                final DialogBean dialogBean = new DialogBean(DialogBean.DialogType.ACCOUNT_UNION, 3, mContext, false) {
                    @Override
                    public Dialog createDialog() {
                        return showAccountUnionDialog(mUnionDialogType);
                    }
                };
                // Example: both supported, WeChat not bound, QQ bound by this account → type 1 and
                // the QQ prompt; if WeChat is bound by another account and QQ is not bound,
                // nothing is shown.
                if (isSupportWx && isSupportQQ) {
                    if (isWxBind && !isWxBindByOtherAccount) {
                        mUnionDialogType = 11;
                        if (DialogUtil.needShowDialog(dialogBean)) {
                            dialogBean.showDialog();
                        }
                    } else if (isQQBind && !isQQBindByOtherAccount) {
                        mUnionDialogType = 1;
                        if (DialogUtil.needShowDialog(dialogBean)) {
                            dialogBean.showDialog();
                        }
                    }
                } else {//只支持微信或者只支持qq
                    // If neither platform is supported, no branch matches and no dialog appears.
                    if (isSupportWx) {
                        if (isWxBind && !isWxBindByOtherAccount) {
                            mUnionDialogType = 11;
                            if (DialogUtil.needShowDialog(dialogBean)) {
                                dialogBean.showDialog();
                            }
                        }
                    } else if (isSupportQQ) {
                        if (isQQBind && !isQQBindByOtherAccount) {
                            mUnionDialogType = 1;
                            if (DialogUtil.needShowDialog(dialogBean)) {
                                dialogBean.showDialog();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the link prompt from dialog_accountuniondialog; the close icon dismisses it, and the
     * main button starts the bind for the same type and then dismisses.
     */
    private Dialog showAccountUnionDialog(final int type) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_accountuniondialog, null);
        final SpecialDialog mAccountUnionDialog = new SpecialDialog(280, mContext);
        mAccountUnionDialog.setMyContent(layout);

        TextView bindTxt = (TextView) layout.findViewById(R.id.tv_title);
        TextView secondTitle = (TextView) layout.findViewById(R.id.tv_second);
        Button bindBtn = (Button) layout.findViewById(R.id.btn_login);
        ImageView closeBtn = (ImageView) layout.findViewById(R.id.igv_shutdown);
        // Only the title is used here; the second line is hidden, while the end dialog reuses the
        // same layout with it shown.
        secondTitle.setVisibility(View.GONE);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountUnionDialog.dismiss();
            }
        });

        // Any type other than 11 or 1 leaves the title text as defined in the layout.
        if (type == 11) {
            bindTxt.setText("检测到您的账号绑定了微信");
        } else if (type == 1) {
            bindTxt.setText("检测到您的账号绑定了QQ");
        }
        // bindAccountByAccountUnion is called before dismiss; its result arrives later as a toast
        // or as the end dialog.
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindAccountByAccountUnion(type);
                mAccountUnionDialog.dismiss();
            }
        });

        //点击不了外面
        mAccountUnionDialog.setCanceledOnTouchOutside(false);

        // Unlike the end dialog, this one cannot be dismissed by touching outside, so the close
        // icon or the button must be used.
        return mAccountUnionDialog;
    }

    /**
     * Reports the result of binding: success gives a short toast, error 32207 goes through the
     * dialog manager to show the end dialog, and any other error shows the server's message as a
     * toast.
     */
    private void bindAccountByAccountUnion(final int type) {
        ApiManager.getAccountApi().bindThirdAccount(type, new AccountApi.BindThirdAccountListener() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast("绑定成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFaile(int errCode, String errInfo) {
                // The type from the prompt is passed on so the end dialog can name the same
                // platform.
                if (errCode == 32207) {
                    DialogBean dialog = new DialogBean(DialogBean.DialogType.ACCOUNT_UNION_END, 3, mContext, false) {
                        @Override
                        public Dialog createDialog() {
                            return showAccountEndDialog(type);
                        }
                    };
                    if (DialogUtil.needShowDialog(dialog)) {
                        dialog.showDialog();
                    }
                } else {
                    ToastUtils.showToast(errInfo, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Reuses the prompt layout to say the platform is bound to another account; here the single
     * button only dismisses and no bind is attempted.
     */
    private Dialog showAccountEndDialog(final int type) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_accountuniondialog, null);
        final SpecialDialog mAccountUnionEndDialog = new SpecialDialog(280, mContext);
        mAccountUnionEndDialog.setMyContent(layout);

        TextView bindTxt = (TextView) layout.findViewById(R.id.tv_title);
        TextView secondTitle = (TextView) layout.findViewById(R.id.tv_second);
        Button bindBtn = (Button) layout.findViewById(R.id.btn_login);
        ImageView closeBtn = (ImageView) layout.findViewById(R.id.igv_shutdown);
        // As in the prompt, an unknown type keeps the title from the layout.
        if (type == 11) {
            bindTxt.setText("您的微信");
        } else if (type == 1) {
            bindTxt.setText("您的QQ");
        }
        secondTitle.setText("已被其他同城游账号绑定");
        secondTitle.setTextColor(mContext.getResources().getColor(R.color.text_black));
        // INVISIBLE rather than GONE keeps the icon's space in the layout while hiding it.
        closeBtn.setVisibility(View.INVISIBLE);
        bindBtn.setText("下次再说");
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAccountUnionEndDialog.dismiss();
            }
        });
        // Touching outside dismisses this dialog, the opposite of the prompt.
        mAccountUnionEndDialog.setCanceledOnTouchOutside(true);
        return mAccountUnionEndDialog;
    }

    /**
     * 发送一个广播，用于显示用户自己的鲜花数
     */
    public void sendShowFlowerBroadcast() {
        // Subscribers pick this up by the tag string; the empty Object carries no data.
        EventBusManager.post("TAG_SHOW_FLOWER_NUM", new Object());
    }


    public void registerXg() {

    }

    /**
     * 检查同城app升级
     */
    public void checkTcyAppUpdate() {
        // Checking and any prompt are left to the hall API, with this Activity as context.
        ApiManager.getHallApi().checkTcyAppUpdate(mContext);
    }

    /**
     * 检测是否是今天首次登录
     */
    public boolean isFirstLogin() {
        // The stored value is a yyyyMMdd string saved under a key per user; this method only reads
        // it, so whatever records a sign-in must write it in the same format.
        String signTime = HomeConfigManager.getInstance().getStringValue("KEY_SIGN_TIME" + UserDataCenter.getInstance().getUserID(), "");
        Date date = new Date();
        // yyyyMMdd puts the year first, so reading both strings as integers and comparing them
        // gives date order; a value stored on any earlier day is smaller than today's.
        String currentTime = new SimpleDateFormat("yyyyMMdd").format(date);
        // With no stored value the user counts as first-time for today.
        if (TextUtils.isEmpty(signTime)) {
            return true;
        }

        // An equal value means today was already recorded, so false is returned.
        if (Integer.parseInt(signTime) < Integer.parseInt(currentTime)) {
            return true;
        }
        return false;
    }


    /**
     * 显示活动页
     */
    public void showH5() {
        // The URL and title are read from static fields of ShareJumpActivity, so they must be set
        // before this is called.
        ApiManager.getHallApi().showEventWebActivity(mContext, ShareJumpActivity.url, ShareJumpActivity.title);
    }

    /**
     * 更新用户自己的头像
     */
    public void perfetchMeIcon() {
        ApiManager.getProfileApi().perfetchMeIcon();
    }

    public void getQiandaoStatus(int isStrong) {

    }


    /**
     * 身份认证提醒
     */
    public void idCardAuthor() {
        // No reminder is shown if the platform activity exists or the profile is already verified;
        // only then is the config requested.
        if (GameUtils.isPlatformActExists()) {
            return;
        }
        if (ProfileManager.getInstance().getUserProfile().isRealNameAuthention()) {
            return;
        }
        // The config decides which kind of reminder to show: a strong one gives
        // STRONG_CERTIFICATION and passes true as the last argument to showIdcardAuthorDialog, a
        // weak one gives WEEK_CERTIFICATION and passes false.
        ApiManager.getAccountApi().obtainRealNameConfig(1, new AccountApi.RealNameConfigListener() {
            @Override
            public void onresult(boolean isSuccess, boolean isStrong) {
                if (isSuccess) {
                    //真实姓名认证配置
                    DialogBean dialogBean = null;
                    // dialogBean is always assigned by one of the two branches before the
                    // needShowDialog check.
                    if (isStrong) {
                        dialogBean = new DialogBean(DialogBean.DialogType.STRONG_CERTIFICATION, 2, mContext, false) {
                            @Override
                            public Dialog createDialog() {
                                return ApiManager.getAccountApi().showIdcardAuthorDialog(mContext, false, true);
                            }
                        };
                    } else {
                        dialogBean = new DialogBean(DialogBean.DialogType.WEEK_CERTIFICATION, 6, mContext, false) {
                            @Override
                            public Dialog createDialog() {
                                return ApiManager.getAccountApi().showIdcardAuthorDialog(mContext, false, false);
                            }
                        };
                    }
                    if (DialogUtil.needShowDialog(dialogBean)) {
                        dialogBean.showDialog();
                    }
                }
            }

            @Override
            public void onerror() {

            }
        });
    }

    /**
     * 初始化公告栏数据
     */
    public void initNoticeData() {
        // Every call stores the recommended notices in the local message database and turns on the
        // unread-notice flag when there is something new.
        HallModuleRequestManager.getNoticeData(new HallModuleRequestManager.NoticeListener() {
            @Override
            public void onResult(List<Message> messageList, boolean isNetData) {
                // Null or empty results end here, so the database is left unchanged.
                if (!CollectionUtils.isNotEmpty(messageList)) {
                    return;
                }

                // Only notices with isCommend set are kept, but the edits below are applied to
                // every message in the result.
                List<Message> messages = new ArrayList<>();
                for (Message message : messageList) {
                    // Each message gets the current time as its show time and is marked unread
                    // with "0"; a "|" in the content becomes a line break, so "a|b" shows as two
                    // lines.
                    message.setShowTime(String.valueOf(System.currentTimeMillis()));
                    message.setIsRead("0");
                    message.setContent(message.getContent().replace("|", "\n"));
                    if (message.isCommend()) {
                        messages.add(message);
                    }
                }
                // This check runs before the insert below, so it compares against what the
                // database held before this batch.
                if (HallModuleDbManager.hasNewMessage(messages)) {
                    //如果有新公告
                    ApiManager.getHallApi().setKeyHasNewMessageUnClick(true);
                }
                HallModuleDbManager.insertIntoMessage(messages);
            }

            @Override
            public void onError(String msg) {

            }
        }, requestTag);
    }

    /**
     * 获取新公告数据，并添加本地缓存
     */
    public void initNewNewsLetterData() {
        // Keeps the per-user cached newsletter list in step with the server and marks newsletters
        // unread when the server has items the cache lacks.
        HallModuleRequestManager.getNewsLetterList(new HallModuleRequestManager.NewsLetterListListener() {
            @Override
            public void onResult(List<NewNewsLetter> list) {
                // An empty or null server list overwrites the cache with an empty list and does
                // not touch the read flag or the red point.
                if (CollectionUtils.isEmpty(list)) {
                    cacheHelper.saveObject(UserDataCenter.getInstance().getUserID() + CACHE_HELPER_NEWNEWSLETTER, new ArrayList<NewNewsLetter>()); //清空本地缓存
                    return;
                }
                // The cache is read synchronously in the callback, under the same per-user key
                // used when writing.
                List<NewNewsLetter> cacheNewsLetters = cacheHelper.openObjectSync(UserDataCenter.getInstance().getUserID() + CACHE_HELPER_NEWNEWSLETTER);
                // If the cache is empty or the server list is longer, the list counts as new at
                // once: the unread flag is set and the red point refreshed without comparing IDs.
                if (CollectionUtils.isEmpty(cacheNewsLetters) || list.size() > cacheNewsLetters.size()) {//1 本地缓存为空 2 远程列表比本地列表大
                    ApiManager.getHallApi().setKeyNewsletterIsAllRead("" + UserDataCenter.getInstance().getUserID(), false);
                    cacheHelper.saveObject(UserDataCenter.getInstance().getUserID() + CACHE_HELPER_NEWNEWSLETTER, list);//重新保存数据到本地
                    updateNoticeRedPoint(list);
                    return;
                }

                //检查远程列表是否包含本地没有的newsID
                HashSet<String> listIds = new HashSet<String>();
                // Example: cache IDs {a,b,c}, server {a,b} → subset, so the list is saved and the
                // read flag kept; server {a,d} has the same size, but d is new → marked unread.
                HashSet<String> cacheIds = new HashSet<String>();
                for (NewNewsLetter newsLetter : list) {
                    listIds.add(newsLetter.newsID);
                }
                for (NewNewsLetter newsLetter : cacheNewsLetters) {
                    cacheIds.add(newsLetter.newsID);
                }
                // Both branches save the server list; they differ only in whether the read flag is
                // reset.
                if (cacheIds.containsAll(listIds)) {//为子集
                    cacheHelper.saveObject(UserDataCenter.getInstance().getUserID() + CACHE_HELPER_NEWNEWSLETTER, list);//重新保存数据到本地
                } else {
                    ApiManager.getHallApi().setKeyNewsletterIsAllRead("" + UserDataCenter.getInstance().getUserID(), false);
                    cacheHelper.saveObject(UserDataCenter.getInstance().getUserID() + CACHE_HELPER_NEWNEWSLETTER, list);//重新保存数据到本地
                }
                // Reached on both subset outcomes, so the red point is refreshed with the server
                // list even when nothing new arrived.
                updateNoticeRedPoint(list);
            }

            @Override
            public void onError(String msg) {
                //请求失败不做任何处理，继续使用旧数据
            }
        }, requestTag);

    }

    /**
     * Requires mContext to be a SplashActivityBase; any other Activity causes a ClassCastException
     * here.
     */
    private void updateNoticeRedPoint(List<NewNewsLetter> newsLetterList) {
        ((SplashActivityBase) mContext).updateNoticeRedPoint(newsLetterList);
    }


    /**
     * 每天上传一次下载的游戏列表
     */
    public void uploadDownloadTimes() {
        // 86400000 ms is 24 hours; the default 0 makes the first call upload. Example: last upload
        // at T, now T+25h → 90,000,000 > 86,400,000, so it uploads.
        if (System.currentTimeMillis() - HomeConfigManager.getInstance().getLongValue("last_upload_download_game", 0l) > 86400000L) {
            HallModuleRequestManager.getInstance().uploadMyDownloadGame(new HallModuleRequestManager.UploadDataListener() {
                @Override
                public void onResult(int code) {
                    // Only code 1 stores the time and clears the local download records; any other
                    // code or an error leaves both, so the next call tries again.
                    if (code == 1) {
                        HomeConfigManager.getInstance().setLongValue("last_upload_download_game", System.currentTimeMillis());
                        GameDBManager.delAllDownloadInfo();  //清空本地保存的下载游戏信息
                    }
                }

                @Override
                public void onError(String msg) {

                }
            }, requestTag);
        }
    }

    /**
     * 获取SliverDialogBean信息的接口
     */
    public void getGameSliverDialogData() {
        // Runs only for game ID 10000 and asks with true as the second argument, unlike
        // getPowerDialogBeanData which passes false.
        if (ApiManager.getAccountApi().getGameId() != 10000) {
            return;
        }
        // The Activity is not passed; the tag is the first argument and the flag the second.
        HallModuleRequestManager.getPowerDialogBeans(requestTag, true, new HallModuleRequestManager.PowerDialogBeansListener() {
            @Override
            public void onResult(int code, String msg, ArrayList<PowerDialogBean> loginDialogs, ArrayList<PowerDialogBean> gameDialogs, ArrayList<PowerDialogBean> loginSliverDialogs, ArrayList<PowerDialogBean> gameSliverDialogs) {
                if (code == 0) {
                    //请求成功
                    HallPowerdialogManager.dealWithGameSliverPowerDialogBean(gameSliverDialogs);
                    // The shared gameSliverAppBeanMap is cleared right after the new silver game
                    // beans are processed.
                    HallPowerdialogManager.gameSliverAppBeanMap.clear();
                } else {
                    ToastUtils.showToast(msg, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * 切换地址信息时，更新本地地址
     */
    public void upadteUserArea() {
        // The area is updated only when location returns a province and a matching district or
        // city ID is found in the user's province list.
        ApiManager.getProfileApi().getLocation(new ProfileApi.LocationListener() {
            @Override
            public void onResult(String currentProvince, String currentCity, String curDistrinct, String currentStreet) {
                // An empty province means location failed, so nothing is changed.
                if (TextUtils.isEmpty(currentProvince)) {
                    //定位失败
                    return;
                }
                // For a directly administered city the district is looked up and its ID is sent as
                // it is.
                if (ApiManager.getProfileApi().isDirectlyCity(currentProvince)) {
                    //直辖市
                    UserDistrict district = ApiManager.getProfileApi().getDistrictByName(currentProvince, currentCity, curDistrinct, ApiManager.getProfileApi().getUserProvinceList(mContext));
                    if (TextUtils.isEmpty(district.getDistrictID())) {
                        return;
                    }
                    ApiManager.getAccountApi().updateArea(district.getDistrictID());
                } else {

                    // Otherwise only the province and city are matched; the district name from
                    // location is not used.
                    UserCity city = ApiManager.getProfileApi().getCityByName(currentProvince, currentCity, ApiManager.getProfileApi().getUserProvinceList(mContext));
                    if (TextUtils.isEmpty(city.getCityID())) {
                        return;
                    }
                    // A city ID has "00" appended before sending, while a district ID in the other
                    // branch is sent unchanged.
                    ApiManager.getAccountApi().updateArea(city.getCityID() + "00");
                }
            }
        });
    }

    /**
     * 每天上传一次已安装的游戏列表
     */
    public void uploadMyInstallGame() {
        // The same 24-hour window as the download upload, tracked under its own key; success here
        // does not clear any local data.
        if (System.currentTimeMillis() - HomeConfigManager.getInstance().getLongValue("last_upload_install_game", 0l) > 86400000L) {
            HallModuleRequestManager.getInstance().uploadMyInstallGame(mContext, new HallModuleRequestManager.UploadDataListener() {
                @Override
                public void onResult(int code) {
                    if (code == 1) {
                        HomeConfigManager.getInstance().setLongValue("last_upload_install_game", System.currentTimeMillis());
                    }
                }

                @Override
                public void onError(String message) {

                }
            }, requestTag);
        }
    }

    /**
     * Builds the two entries that obtainThirdBindInfoForApp receives: WeChat with id "11" and QQ
     * with id "1", in that order.
     */
    public List<JSONObject> getAccountUnionList() {
        List<JSONObject> accountUnionList = new ArrayList<JSONObject>();

        JSONObject jsonObjWX = new JSONObject();
        JSONObject jsonObjQQ = new JSONObject();
        // If put throws, the exception is only printed and both objects are still added, possibly
        // with fewer fields.
        try {
            jsonObjWX.put("appid", "YOUR_WECHAT_APP_ID");
            jsonObjWX.put("id", "11");
            jsonObjQQ.put("appid", "YOUR_QQ_APP_ID");
            jsonObjQQ.put("id", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        accountUnionList.add(jsonObjWX);
        accountUnionList.add(jsonObjQQ);

        return accountUnionList;
    }

    private void update() {
    }

    /**
     * Requests the coin count with the shared tag; both callbacks are left empty, so the result is
     * not used here.
     */
    public void requestHappyCoin() {
        //欢乐豆
        HallModuleRequestManager.getHappyCoin(new HallModuleRequestManager.GetHappyCoinNumListener() {
            @Override
            public void onResult(boolean success, String msg, String coin) {

            }

            @Override
            public void onError(String msg) {

            }
        }, requestTag);
    }


    /**
     * Loads the configured alert dialogs into the shared static lists of HallPowerdialogManager,
     * shows at most one login dialog, then lets the manager process the rest.
     */
    public void getPowerDialogBeanData() {
        if (GameUtils.isPlatformActExists()) {
            return;
        }
        // Passes false as the second argument, unlike getGameSliverDialogData, and is skipped when
        // the platform activity exists.
        HallModuleRequestManager.getPowerDialogBeans(requestTag, false, new HallModuleRequestManager.PowerDialogBeansListener() {
            @Override
            public void onResult(int code, String msg, ArrayList<PowerDialogBean> loginDialogs, ArrayList<PowerDialogBean> gameDialogs, ArrayList<PowerDialogBean> loginSliverDialogs, ArrayList<PowerDialogBean> gameSliverDialogs) {
                if (code == 0) {
                    //请求成功
                    if (loginDialogs != null) {
                        // addAll appends to the static lists instead of replacing them; null lists
                        // are skipped.
                        HallPowerdialogManager.loginDialogList.addAll(loginDialogs);
                    }
                    if (loginSliverDialogs != null) {
                        HallPowerdialogManager.loginSliverDialogList.addAll(loginSliverDialogs);
                    }
                    // The game lists are passed to the manager even if null; those calls decide
                    // how to handle them.
                    HallPowerdialogManager.dealWithGamePowerDialogBean(gameDialogs);
                    HallPowerdialogManager.dealWithGameSliverPowerDialogBean(gameSliverDialogs);
                    // showPowerDialog reads loginSliverDialogList and loginDialogList, so it must
                    // run after they are filled above.
                    showPowerDialog();
                    HallPowerdialogManager.dealPowerDialogBeans();
                } else {
                    ToastUtils.showToast(msg, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });


    }

    /**
     * Looks only at the first bean of each list; the silver list is tried first and, if its dialog
     * is shown, the login list is not checked.
     */
    private void showPowerDialog() {
        // If the first silver bean fails the time check, the method goes on to the first login
        // bean.
        if (!CollectionUtils.isEmpty(HallPowerdialogManager.loginSliverDialogList)) {     //如果Sliver非空
            final PowerDialogBean powerDialogBean = HallPowerdialogManager.loginSliverDialogList.get(0);
            // showTimesType 2 ignores the daily limit; otherwise the bean shows only if more than
            // 86400000 ms (24 hours) have passed since this user last saw the same configId.
            if (powerDialogBean.getShowTimesType() == 2 || System.currentTimeMillis() - ApiManager.getHallApi().getPowerDialogShowTime(UserDataCenter.getInstance().getUserID() + "", powerDialogBean.getConfigId()) > 86400000L) {
                //一天最多看一次
                showAlertDialog(powerDialogBean);
                return;
            }
        }
        // Only the first login bean is considered, and only when no silver dialog was shown.
        if (!CollectionUtils.isEmpty(HallPowerdialogManager.loginDialogList)) {

            final PowerDialogBean powerDialogBean = HallPowerdialogManager.loginDialogList.get(0);
            if (powerDialogBean.getShowTimesType() == 2 || System.currentTimeMillis() - ApiManager.getHallApi().getPowerDialogShowTime(UserDataCenter.getInstance().getUserID() + "", powerDialogBean.getConfigId()) > 86400000L) {
                //一天最多看一次
                showAlertDialog(powerDialogBean);
            }
        }
    }

    /**
     * Builds an alert from a bean and hands it to the dialog manager; expired beans and unknown
     * button types return before anything is shown.
     */
    private void showAlertDialog(final PowerDialogBean powerDialogBean) {

        if (powerDialogBean == null) {
            return;
        }
        // An end time in the past means the bean has expired.
        if (powerDialogBean.getEndTime() < System.currentTimeMillis()) {
            return;
        }
        HallAlertDialog.Builder builder = new HallAlertDialog.Builder(mContext);
        builder.setTitle(powerDialogBean.getDialogTitle());
        builder.setDescription(powerDialogBean.getDialogContent());
        builder.setCancelable(false);
        // Confirm types 2 to 5 add a confirm button, 1 means no confirm button, and any other
        // value cancels the dialog.
        if (powerDialogBean.getConfirmBtnType() >= 2 && powerDialogBean.getConfirmBtnType() <= 5) {
            builder.setPositiveButton(powerDialogBean.getConfirmBtnText(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (powerDialogBean.getConfirmBtnType() == 2) {
                        //关闭弹框
                    } else if (powerDialogBean.getConfirmBtnType() == 3) {
                        //为Http,跳转到H5
                        ApiManager.getHallApi().showEventWebActivity(mContext, powerDialogBean.getConfirmBtnContent(), "");
                    } else if (powerDialogBean.getConfirmBtnType() == 4) {
                        //功能编码
                        ApiManager.getHallApi().dealWithFunctionCode(mContext, powerDialogBean.getConfirmBtnContent());
                    } else {
                        //游戏缩写
                        AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(powerDialogBean.getConfirmBtnContent());
                        // If no cached app matches the abbreviation, the click only closes the
                        // dialog.
                        if (appBean != null) {
                            ApiManager.getHallApi().showGameDetailActivity(mContext, appBean);
                        }
                    }
                }
            });
        } else if (powerDialogBean.getConfirmBtnType() == 1) {
            //无按钮
        } else {
            // Returning here also skips recording the show time at the end.
            return;
        }
        // Close types 2 and 3 add a close button that only dismisses, 1 means no close button, and
        // any other value cancels the dialog.
        if (powerDialogBean.getCloseBtnType() == 2 || powerDialogBean.getCloseBtnType() == 3) {//显示关闭按钮
            builder.setNegativeButton(powerDialogBean.getCloseBtnText(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else if (powerDialogBean.getCloseBtnType() == 1) {
            //无关闭按钮
        } else {
            return;
        }
        // The dialog is created once here; both DialogBean subclasses return this same instance
        // from createDialog.
        final Dialog powerDialog = builder.create();
        // For a non-forced dialog the back key dismisses it directly; for a forced one the
        // listener does nothing.
        powerDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //非强制弹框可用返回键关闭
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!powerDialogBean.isIsForce()) {
                        powerDialog.dismiss();
                    }
                }
                // Returning false does not consume the key, so default back handling still runs
                // after this listener.
                return false;
            }
        });
        DialogBean dialogBean;
        // isIsForce decides the dialog type: STRONG_POWERDIALOG for forced dialogs,
        // WEEK_POWERDIALOG otherwise.
        if (powerDialogBean.isIsForce()) {
            dialogBean = new DialogBean(DialogBean.DialogType.STRONG_POWERDIALOG, 2, mContext, true) {
                @Override
                public Dialog createDialog() {
                    return powerDialog;
                }
            };
        } else {
            dialogBean = new DialogBean(DialogBean.DialogType.WEEK_POWERDIALOG, 6, mContext, true) {
                @Override
                public Dialog createDialog() {
                    return powerDialog;
                }
            };

        }

        // The dialog manager may refuse to show it; that depends on its own rules.
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
        // The time is recorded whether or not needShowDialog allowed the dialog, so a refused bean
        // still counts toward the daily limit in showPowerDialog.
        ApiManager.getHallApi().setPowerDialogShowTime(UserDataCenter.getInstance().getUserID() + "", powerDialogBean.getConfigId(), System.currentTimeMillis());
    }

    //首次登陆需要涮新房间红点，其他情况也可以直接调用这个进行房间红点涮新。
    public void checkRedPointWhenLoginCallback(int loginType) {
        // Only the listed login types call update(); any other value does nothing.
        switch (loginType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 24:
            case 27:
                update();
                break;
        }
    }

    /**
     * 获取对话框的截图
     */
    public Bitmap takeScreenShot(Dialog dialog) {
        // The dialog's window must exist, since getWindow is used without a null check.
        View view = dialog.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        // UNSPECIFIED in both directions lets the view report its natural size, and layout then
        // places it at exactly that size before the cache is drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        // The returned bitmap is the view's own drawing cache, not a separate copy.
        Bitmap bitmap = view.getDrawingCache();

        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);

        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 and returns true only when compress and flush ran
     * without an exception.
     */
    public boolean savePic(Bitmap b, File file) {
        FileOutputStream fos = null;
        boolean result = false;
        try {
            // Opening the stream creates or truncates the file first, so a null bitmap still
            // leaves an empty file and returns false.
            fos = new FileOutputStream(file);
            // The result of compress is not checked; the result is set to true once flush returns.
            if (b != null) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                result = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally on both paths; a failure to close is only printed
            // and does not change the result.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any exception during writing is printed and swallowed, so callers learn of failure only
        // through false.
        return result;
    }


}
