/*
 * Collects static entry points that open the app's screens. Each one either builds an explicit
 * Intent, fills it with string-keyed extras and starts the target activity from the given
 * Activity, or hands the request to the profile or account API obtained from ApiManager. Short
 * public overloads fill in defaults and call longer ones, so changing a default or an extra key in
 * one place changes what every caller sends. Each key must match what the target activity reads.
 */
package com.uc108.mobile.gamecenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.friend.bean.Message;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hall.bean.News;
import com.uc108.mobile.api.hall.bean.Share;
import com.uc108.mobile.databasemanager.bean.BaseBean;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.bean.Comment;
import com.uc108.mobile.gamecenter.wxapi.IdentifyShareActivity;
import com.uc108.mobile.gamecenter.wxapi.ShareApp2WXActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UIHelper {

    /**
     * Request code that the public showUserinfoActivity overload passes to the profile API for the
     * user info screen.
     */
    static final int REQUEST_CODE_USER_INFO_ACTIVITY = 1004;

	public static void showGameLoadingActivity(Activity activity, String url,AppBean appBean,boolean isFromCode) {
		// isRecord is always set to true; the other extras come straight from the arguments.
		Intent intent = new Intent(activity, NewGameLoadingActivityV.class);
		intent.putExtra("recordUrl", url);
		intent.putExtra("appBean", appBean);
		intent.putExtra("isRecord", true);
		intent.putExtra("isFromCode",isFromCode);
		activity.startActivity(intent);
	}

	public static void showFriendGameListActivity(Activity activity, List<BaseBean> list)
	{
		Intent intent = new Intent(activity, FriendGameListActivity.class);
		Bundle bundle = new Bundle();
		// The cast needs a List that is also Serializable, such as ArrayList; any other List type
		// throws ClassCastException here.
		bundle.putSerializable("applist", (Serializable) list);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}


	/**
     * 手机支付
     */
    public static void showH5PayActivity(Activity activity, String gameId, int ticketNum) {
        ApiManager.getProfileApi().showH5PayActivity(activity, gameId, ticketNum);
    }

    public static void showUserinfoActivity(Activity activity, String userId, String fromType,String uiShowType) {

        // Fills in an empty extraInfo and REQUEST_CODE_USER_INFO_ACTIVITY; the next overload then
        // adds startOpinion 0.
        showUserinfoActivity(activity,userId,fromType, "", REQUEST_CODE_USER_INFO_ACTIVITY,uiShowType);

    }

    private static void showUserinfoActivity(Activity activity, String userId,String fromType, String extraInfo, int requestCode,String uiShowType) {
        showUserinfoActivity(activity, userId,fromType, extraInfo, requestCode, uiShowType,0);
    }

    private static void showUserinfoActivity(Activity activity, String userId,String fromType, String extraInfo, int requestCode, String uiShowType,int startOpinion) {
        ApiManager.getProfileApi().showUserinfoActivity(activity,userId,fromType,extraInfo,requestCode,uiShowType,startOpinion);
    }


    public static void showGameManagementActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AllGameManagementActivity.class));
    }

    public static void showChooseLocationActivity(Activity activity) {
        // An empty location is passed when the caller has none.
        showChooseLocationActivity(activity, "");
    }

    private static void showChooseLocationActivity(Activity activity, String location) {
        ApiManager.getProfileApi().showChooseLocationActivity(activity, location);
    }

    public static void startEventActivity(Activity activity, String webviewUrl, String titleBarName) {
        // webviewUrl and toolBarName are the same keys the special and gift web screens are given.
        Intent intent = new Intent(activity, EventWebActivity.class);
        intent.putExtra("webviewUrl", webviewUrl);
        intent.putExtra("toolBarName", titleBarName);
        activity.startActivity(intent);
    }


    public static void showFindPwdActivity(Activity activity) {
        ApiManager.getAccountApi().openFindPwd(activity);
    }

    public static void showHallHomeActivity(Activity activity) {
        // Opens home on child page 0 with both the update prompt and the nickname dialog turned
        // off.
        showHallHomeActivity(activity, null, 0, false,false);
    }

    private static void showHallHomeActivity(Activity activity, String msg, int selectMenu, boolean showUpdate,boolean showNicNameDia) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TOP finishes any activities above an existing HomeActivity in the task, so going
        // home does not pile another copy onto the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("selectChildPage", selectMenu);
        intent.putExtra("showUpdate", showUpdate);
        intent.putExtra("showNicknameDialog", showNicNameDia);
        activity.startActivity(intent);
    }

    public static void showImageViewActivity(Activity activity, List<String> imagesList, int currentItem) {
        Intent intent = new Intent(activity, ImageViewActivity.class);
        // The cast requires the caller's list to be an ArrayList; any other List throws
        // ClassCastException.
        intent.putStringArrayListExtra("images_list", (ArrayList<String>) imagesList);
        intent.putExtra("current_item", currentItem);
        activity.startActivity(intent);
    }
    public static void showImageViewActivity(Activity activity, String imageUrl) {
        // A single URL is wrapped in a one-item list and shown at index 0.
        ArrayList<String> imageList =new ArrayList<>();
        imageList.add(imageUrl);
        showImageViewActivity(activity, imageList, 0);
    }
    public static void showMessageDetail(Activity activity, Message message, boolean hasWebView) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("hasWebView", hasWebView);
        activity.startActivity(intent);
    }

    public static void showNewsDetail(Activity activity, News news) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("news", news);
        activity.startActivity(intent);
    }
    public static void showShareApp2WXActivity(Activity activity, String content, String url, String gamePackage, String imageUrl, String duobaoUrl,boolean isFromWeb) {
        Intent intent = new Intent(activity, ShareApp2WXActivity.class);
        intent.putExtra("shareContent", content);
        intent.putExtra("shareUrl", url);
        intent.putExtra("imageUrl", imageUrl);
        // The value passed as duobaoUrl is stored under the shareTitle key.
        intent.putExtra("shareTitle", duobaoUrl);
        intent.putExtra("shareGamePackage", gamePackage);
        intent.putExtra("isFromWeb",isFromWeb);
        activity.startActivity(intent);
    }
    /**
     * Sends the same extras as the shorter overload, plus bigImgUrl and shareType.
     */
    public static void showShareApp2WXActivity(Activity activity, String content, String url, String gamePackage, String imageUrl, String duobaoUrl, String bigImageUrl,int shareType,boolean isFromWeb) {
        Intent intent = new Intent(activity, ShareApp2WXActivity.class);
        intent.putExtra("shareContent", content);
        intent.putExtra("shareUrl", url);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("shareTitle", duobaoUrl);
        intent.putExtra("shareGamePackage", gamePackage);
        intent.putExtra("bigImgUrl", bigImageUrl);
        intent.putExtra("shareType",shareType);
        intent.putExtra("isFromWeb",isFromWeb);
        activity.startActivity(intent);
    }
    public static void showShareApp2WXActivity(Activity activity, Share share) {
        Intent intent = new Intent(activity, ShareApp2WXActivity.class);
        intent.putExtra("share", share);
        // The Share-object form also sends a fixed decodeType of decode_type_1 with the share.
        intent.putExtra("decodeType", "decode_type_1");
        activity.startActivity(intent);
    }

    public static void showMyGameActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ClassicGameManagementActivity.class));
    }

    public static void showAllMyGameActivity(Activity activity) {
        // Opens the same screen as showGameManagementActivity.
        activity.startActivity(new Intent(activity, AllGameManagementActivity.class));
    }
    public static void showLoginActivity(Activity activity) {
        // Defaults to show true, isFrom false and request code -1.
        showLoginActivity(activity, true, false, -1);
    }

    public static void showLoginActivity(Activity activity, boolean show, boolean isFrom, int requestCode) {
        ApiManager.getAccountApi().openLoginActivity(activity, show , isFrom, requestCode);
    }

    public static void showGameSearchActivity(Activity activity, String from) {
        Intent intent = new Intent(activity, GameSearchActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

	public static void showSpecialActivity(Activity activity, String specialId,
										   String from, String searchHint) {
		Intent intent = new Intent(activity, SpecialActivity.class);
		intent.putExtra("specialId", specialId);
		intent.putExtra("from", from);
		// searchHint is sent as the toolbar title under the toolBarName key.
		intent.putExtra("toolBarName", searchHint);
		activity.startActivity(intent);
	}

    public static void showSpecialWebActivity(Activity activity, String webviewUrl,
                                              String titleBarName) {
        Intent intent = new Intent(activity, SpecialWebActivity.class);
        intent.putExtra("webviewUrl", webviewUrl);
        intent.putExtra("toolBarName", titleBarName);
        activity.startActivity(intent);
    }

    public static void showNearbyActivity(Activity activity) {
        ApiManager.getProfileApi().showNearbyActivity(activity);
    }

	public static void showIdentifyShareActivity(Activity activity,int type,int totalNum,int curNum){
		Intent intent = new Intent(activity, IdentifyShareActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("totalNum",totalNum);
		intent.putExtra("curNum",curNum);

		activity.startActivity(intent);
	}


	public static void showGameCommentDetailActtivity(final Activity activity, final Comment comment, final boolean isShowInput) {
		// Always throws IllegalStateException, so any call fails unless the caller catches it.
		throw new IllegalStateException("GameCommentDetailActivity 模块已删除");
    }

    /***
     * 跳转到大礼包WebActivity
     */
    public static void showGiftWebActivity(Activity activity, String url, String tip, AppBean app) {
        Intent intent = new Intent(activity, GiftWebActivity.class);
        intent.putExtra("webviewUrl", url);
        // The URL is written to the log at error level before the screen starts.
        LogUtil.e(url);
        intent.putExtra("toolBarName", tip);
        intent.putExtra("app_bean", app);
        activity.startActivity(intent);
        // The transition override must come right after startActivity to apply to this launch: the
        // new screen uses activity_open while the current one stays in place with activity_stay.
        activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    public static void showTongbaoPayActivity(Activity activity) {
        ApiManager.getProfileApi().showTongbaoPayActivity(activity);
    }

	public static void showSocialGameDownloadActivity(Context context, AppBean app, String
			gameUrl, String bottomText, String bottomUrl) {
	}
}
