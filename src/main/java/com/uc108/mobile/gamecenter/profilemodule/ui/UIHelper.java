/*
 * Static navigation helpers for the profile module. Screens owned by this module are opened by
 * building an explicit Intent, putting extras under fixed string keys and calling startActivity or
 * startActivityForResult. Screens owned elsewhere are reached through ApiManager's hall or account
 * API. Overloads chain toward the fullest variant, filling in defaults on the way, so a changed
 * default only needs editing in one overload. The area and location pickers start with a fixed
 * request code and apply an open animation straight after starting.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBeanData;
import com.uc108.mobile.api.hall.bean.Share;
import com.uc108.mobile.api.profile.bean.PortraitInfo;
import com.uc108.mobile.api.profile.bean.UserCity;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.databasemanager.bean.BaseBean;
import com.uc108.mobile.gamecenter.profilemodule.R;

import java.io.Serializable;
import java.util.List;

public class UIHelper {

    public static final String FLAG_STR = "IS_FROM_FRIENDS_LIST";

    /**
     * The province picker and both area variants of the city picker share this code, so a caller's
     * onActivityResult cannot tell from the code alone which of the three returned.
     */
    public static final int REQUEST_CODE_CHOOSE_AREA = 101;
    /**
     * The location city and district screens each get their own code, so their results can be
     * handled apart from the area pickers and from each other.
     */
    public static final int REQUEST_CODE_LOCATION_CITY = 111;
    public static final int REQUEST_CODE_LOCATION_DISTRICT = 112;

    public static final int REQUEST_CODE_TO_ADD_FRIEND = 121;
    /**
     * This is the default request code used by the shorter showUserinfoActivity overloads.
     */
    public static final int REQUEST_CODE_USER_INFO_ACTIVITY = 1004;
    public static final int REQUEST_CODE_NORMAL = 100;

    /**
     * Starts the given class with no extras and without waiting for a result.
     */
    public static void changeActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * 去个人主页
     *
     * @param activity
     */
    public static void showMyHomePage(Activity activity) {
        activity.startActivity(new Intent(activity, NewMyUserinfoActivity.class));
    }

    /**
     * 去允许查看友友的游戏页面
     *
     * @param activity
     */
    public static void showFriendGameListActivity(Activity activity, List<BaseBean> friendList) {
        // This module does not build the Intent here; the hall API opens the friend game list.
        ApiManager.getHallApi().showFriendGameListActivity(activity, friendList);
    }

    /**
     * 去访客页
     *
     * @param activity
     * @param myid
     * @param hisid
     */
    public static void showVistorListActivity(Activity activity, String myid, String hisid) {
        // The keys "myid" and "friendid" are shared with the gift list screens below, so each
        // receiving activity reads the same pair of keys.
        Intent intent = new Intent(activity, VisitorListActivity.class);
        intent.putExtra("myid", myid);
        intent.putExtra("friendid", hisid);
        activity.startActivity(intent);
    }

    /**
     * 去访客页
     *
     * @param activity
     * @param myid
     * @param hisid
     * @param requestCode
     */
    public static void showVistorListActivity(Activity activity, String myid, String hisid, int requestCode) {
        // This is the same Intent as the overload above, but started for a result, so the caller's
        // onActivityResult receives requestCode when the visitor screen closes.
        Intent intent = new Intent(activity, VisitorListActivity.class);
        intent.putExtra("myid", myid);
        intent.putExtra("friendid", hisid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 我的送出页面
     *
     * @param activity
     * @param myid
     * @param hisid
     */
    public static void showMyGiftListActivity(Activity activity, String myid, String hisid) {
        Intent intent = new Intent(activity, MyGiftListActivity.class);
        intent.putExtra("myid", myid);
        intent.putExtra("friendid", hisid);
        activity.startActivity(intent);
    }

    /**
     * 我的送出页面
     *
     * @param activity
     * @param myid
     * @param hisid
     */
    public static void showMyGiftListActivity(Activity activity, String myid, String hisid, int requestCode) {
        // Same extras as the overload above, started for a result under the caller's requestCode.
        Intent intent = new Intent(activity, MyGiftListActivity.class);
        intent.putExtra("myid", myid);
        intent.putExtra("friendid", hisid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 去充同宝页面
     *
     * @param activity
     * @param money    人民币 单位分
     * @param notEnoughTongbaoCount 同宝不够差几个
     * @param version  渠道支付方式切换版本号
     */
    public static void showTongbaoChoosePaywayActivity(Activity activity, int money, int notEnoughTongbaoCount, long version, String text) {
        // Per the Javadoc, money is in fen, so 1 yuan is passed as 100. The shortfall count goes
        // under "tongbao" and the free text goes under "tag".
        Intent intent = new Intent(activity, NewTongbaoChoosePayWayActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("tongbao",notEnoughTongbaoCount);// 同宝不够差几个
        intent.putExtra("version", version);
        intent.putExtra("tag",text);
        // The request code is fixed at 1208 rather than passed in, so callers must match 1208 in
        // onActivityResult.
        activity.startActivityForResult(intent, 1208);
    }

    /**
     * 去h5充同宝页面
     */
    public static void showH5PayActivity(Activity activity, String extraInfoStr, int requestCode){
        Intent intent = new Intent(activity , H5ChoosePayWayActivity.class);
        // extraInfoStr is forwarded unchanged; any parsing is left to the receiving screen.
        intent.putExtra("extraInfoStr", extraInfoStr);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 他人送出页面
     *
     * @param activity
     * @param myid
     * @param hisid
     * @param requestCode
     */
    public static void showUserGiftListActivity(Activity activity, String myid, String hisid, int requestCode) {
        // Uses the same "myid"/"friendid" keys as the visitor and own-gift screens.
        Intent it = new Intent(activity, UserGiftListActivity.class);
        it.putExtra("myid", myid);
        it.putExtra("friendid", hisid);
        activity.startActivityForResult(it, requestCode);
    }

    /**
     * 去非我页面
     *
     * @param activity
     * @param myid
     * @param hisid
     */
    public static void showUserinfoActivity(Activity activity, String myid, String hisid) {
        // Chain defaults: empty flag, REQUEST_CODE_USER_INFO_ACTIVITY, empty report page and click
        // position 0.
        showUserinfoActivity(activity, myid, hisid, "", REQUEST_CODE_USER_INFO_ACTIVITY);
    }

    /**
     * 去非我页面
     *
     * @param activity
     * @param myid
     * @param hisid
     * @param pageReport 页面的上报页面
     */
    public static void showUserinfoActivity(Activity activity, String myid, String hisid, String pageReport) {
        // The pageReport argument ends up under the "fromStr" extra in the final overload.
        showUserinfoActivity(activity, myid, hisid, "", REQUEST_CODE_USER_INFO_ACTIVITY, pageReport);
    }

    /**
     * 去其他人页面
     *
     * @param activity
     * @param myid
     * @param hisid
     * @param flag
     * @param requestCode
     */
    public static void showUserinfoActivity(Activity activity, String myid, String hisid, String flag, int requestCode) {
        showUserinfoActivity(activity, myid, hisid, flag, requestCode, "");
    }

    /**
     * 去其他人页面
     *
     * @param activity
     * @param myid
     * @param hisid
     * @param flag
     * @param requestCode
     * @param pageReport  上报页面
     */
    public static void showUserinfoActivity(Activity activity, String myid, String hisid, String flag, int requestCode, String pageReport) {
        // Click position defaults to 0 when the caller has none.
        showUserinfoActivity(activity, myid, hisid, flag, requestCode, pageReport, 0);

    }

    /**
     * 去其他人页面
     *
     * @param activity
     * @param myid
     * @param hisid
     * @param flag
     * @param requestCode
     * @param fromStr     上报页面
     * @param clickPosition
     */
    public static void showUserinfoActivity(Activity activity, String myid, String hisid, String flag, int requestCode, String fromStr, int clickPosition) {
        Intent intent;
        // myid must not be null, or equals throws NullPointerException. Example: myid "100" and
        // hisid "100" open the own-profile screen with no "friendid" extra. hisid "200" opens the
        // other-user screen with "friendid" set to "200".
        if (myid.equals(hisid)) {
            intent = new Intent(activity, NewMyUserinfoActivity.class);
        } else {
            intent = new Intent(activity, NewUserInfoActivity.class);
            intent.putExtra("friendid", hisid);
        }
        // The extra key is spelled "clickPostion", and the receiver must read that exact spelling.
        // flag and fromStr are attached on both branches.
        intent.putExtra("clickPostion",clickPosition);
        intent.putExtra("fromStr", fromStr);
        intent.putExtra("flag", flag);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 显示头像viewpager
     * @param activity
     * @param position 默认显示那一个头像
     * @param list
     * @param requestCode
     */
    public static void showBigAvatarViewpagerActivity(Activity activity, String position,
            List<PortraitInfo> list, int requestCode) {

        // Chain defaults: portrait status hidden, then gender -1.
        showBigAvatarViewpagerActivity(activity, position, list, requestCode, false);
    }

    public static void showBigAvatarViewpagerActivity(Activity activity, String position,
            List<PortraitInfo> list, int requestCode, boolean needShowPortraitStatus) {
        showBigAvatarViewpagerActivity(activity, position, list, requestCode, needShowPortraitStatus, -1);
    }

    public static void showBigAvatarViewpagerActivity(Activity activity, String position,
            List<PortraitInfo> list, int requestCode, boolean needShowPortraitStatus,int sex) {
        Intent it = new Intent(activity, BigAvatarViewpagerActivity.class);
        // The cast needs a Serializable list such as ArrayList; any other List implementation
        // throws ClassCastException at runtime. A null list passes the cast.
        it.putExtra("avatarStrs", (Serializable) list);
        it.putExtra("position", position);
        it.putExtra("needShowPortraitStatus", needShowPortraitStatus);
        // The shorter overloads pass -1 here.
        it.putExtra("gender",sex);
        activity.startActivityForResult(it, requestCode);
    }

    /**
     * 去游戏管理页
     *
     * @param activity
     */
    public static void showGameManagementActivity(Activity activity) {
        ApiManager.getHallApi().showGameManagementActivity(activity);
    }

    /**
     * 去切换地址页
     *
     * @param activity
     */
    public static void showChooseLocationActivity(Activity activity) {
        // The "from" extra defaults to an empty string.
        showChooseLocationActivity(activity, "");
    }


    public static void showChooseLocationActivity(Activity activity, String from) {
        Intent intent = new Intent(activity, ChooseLocationActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    /**
     * 去关于同城游页面
     *
     * @param activity
     */
    public static void showAboutTcyActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutTcyActivity.class));
    }

    /**
     * 去游戏详情页
     *
     * @param activity
     * @param gameBean
     */
    public static void showGameDetailActivity(Activity activity, BaseBean gameBean) {
        // Chain defaults: not from push, then an empty innerRoute; the final overload hands
        // everything to the hall API.
        showGameDetailActivity(activity, gameBean, false);
    }

    /**
     * 去游戏详情页
     *
     * @param activity
     * @param gameBean
     * @param isFromPush 是否来自Push
     */
    public static void showGameDetailActivity(Activity activity, BaseBean gameBean, boolean isFromPush) {
        showGameDetailActivity(activity, gameBean, isFromPush, "");
    }

    /**
     * 去游戏详情页
     *
     * @param activity
     * @param gameBean
     * @param isFromPush  是否来自Push
     * @param innerRoute  来自当前应用
     */
    public static void showGameDetailActivity(Activity activity, BaseBean gameBean, boolean isFromPush, String innerRoute) {
        ApiManager.getHallApi().showGameDetailActivity(activity, gameBean, isFromPush, innerRoute);
    }

    /**
     * 去首页
     *
     * @param activity
     * @param fromStr
     */
    public static void showHallHomeActivity(Activity activity, String fromStr) {
        // Chain defaults: tag position 0, then isFromAccelerate false, then isFromPersonCenter
        // false.
        showHallHomeActivity(activity, fromStr, 0);
    }

    /**
     * 去首页
     *
     * @param activity
     * @param tagPosition
     */
    public static void showHallHomeActivity(Activity activity, String fromStr, int tagPosition) {
        showHallHomeActivity(activity, fromStr, tagPosition, false);
    }

    /**
     * 去首页
     *
     * @param activity
     * @param tagPosition
     * @param isFromAccelerate
     */
    public static void showHallHomeActivity(Activity activity, String fromStr, int tagPosition, boolean isFromAccelerate) {
        showHallHomeActivity(activity, fromStr, tagPosition, isFromAccelerate, false);
    }

    /**
     * 去首页
     *
     * @param activity
     * @param tagPosition
     * @param isFromAccelerate
     */
    public static void showHallHomeActivity(Activity activity, String fromStr, int tagPosition, boolean isFromAccelerate, boolean isFromPersonCenter) {
        // Only tagPosition and the two flags reach the hall API; fromStr is not passed on.
        ApiManager.getHallApi().showHallhomeActivity(activity, tagPosition, isFromAccelerate, isFromPersonCenter);
    }


    public static void showImageViewActivity(Activity activity, List<String> list, int position) {
        ApiManager.getHallApi().showImageViewActivity(activity, list, position);
    }

    public static void showShareApp2WXActivity(Activity activity, Share share) {
        ApiManager.getHallApi().showShareApp2WXActivity(activity, share);
    }

    public static void showMyGameActivity(Activity activity) {
        ApiManager.getHallApi().showMyGameActivity(activity);
    }

    public static void showLoginActivity(Activity activity) {
        // Default login: isForce true, no skip option, request code -1.
        showLoginActivity(activity, true, false, -1);
    }

    /**
     * @param activity
     * @param isForce     是否强制关闭arrow
     * @param isShowSkip  是否展示skip
     * @param requestCode 跳转返回用
     */
    public static void showLoginActivity(Activity activity, boolean isForce, boolean isShowSkip, int requestCode) {
        ApiManager.getAccountApi().openLoginActivity(activity, isForce, isShowSkip, requestCode);
    }

    /**
     * 显示城市选择界面
     *
     * @param activity
     * @param provinceStr
     * @param cityStr
     * @param districtStr
     */
    public static void showUserChooseProvinceActivityForResult(Activity activity, String provinceStr, String cityStr,
                                                               String districtStr) {
        Intent intent = new Intent(activity, UserChoosePrivinceActivity.class);
        // TextUtils.isEmpty treats null as empty, so a null argument becomes "" and none of the
        // three extras is ever null.
        provinceStr = TextUtils.isEmpty(provinceStr) ? "" : provinceStr;
        cityStr = TextUtils.isEmpty(cityStr) ? "" : cityStr;
        districtStr = TextUtils.isEmpty(districtStr) ? "" : districtStr;
        intent.putExtra("selectPrivinceStr", provinceStr);
        intent.putExtra("selectCityStr", cityStr);
        intent.putExtra("selectDistrictStr", districtStr);
        // overridePendingTransition is called directly after starting, so the animation applies to
        // this transition.
        activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_AREA);
        activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    /**
     * 显示城市选择界面
     *
     * @param activity
     * @param userCityList
     * @param selectCity   选择的城市
     */
    public static void showUserChooseCityActivityForResult(Activity activity, List<UserCity> userCityList, UserCity selectCity) {
        Intent intent = new Intent(activity, UserChooseCityActivity.class);
        intent.putExtra("userCityList", (Serializable) userCityList);
        // The city variant stores the selection under "userSelectCity", while the district
        // overload below uses "userSelectDistrict". The same picker screen and request code serve
        // both, so the receiver can only tell them apart by which key is present.
        intent.putExtra("userSelectCity", selectCity);
        activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_AREA);
        activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    /**
     * 显示地区选择界面
     *
     * @param activity
     * @param userCityList
     * @param selectDistrict 选择的地区
     */
    public static void showUserChooseCityActivityForResult(Activity activity, List<UserCity> userCityList, UserDistrict selectDistrict) {
        Intent intent = new Intent(activity, UserChooseCityActivity.class);
        intent.putExtra("userCityList", (Serializable) userCityList);
        intent.putExtra("userSelectDistrict", selectDistrict);
        activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_AREA);
        activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    /**
     * 显示定位的城市选择界面
     *
     * @param activity
     * @param userCityList
     */
    public static void showLocationCityActivityForResult(Activity activity, List<UserCity> userCityList) {
        Intent intent = new Intent(activity, LocationCityEditActivity.class);
        // The list must be Serializable; it returns under REQUEST_CODE_LOCATION_CITY.
        intent.putExtra("userCityList", (Serializable) userCityList);
        activity.startActivityForResult(intent, REQUEST_CODE_LOCATION_CITY);
        activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    /**
     * 显示定位的地区选择界面
     *
     * @param activity
     * @param userDistrictList
     */
    public static void showLocationDistrictActivityForResult(Activity activity, List<UserDistrict> userDistrictList) {
        Intent intent = new Intent(activity, LocationDistrictActivity.class);
        // The list must be Serializable; it returns under REQUEST_CODE_LOCATION_DISTRICT.
        intent.putExtra("userDistrictList", (Serializable) userDistrictList);
        activity.startActivityForResult(intent, REQUEST_CODE_LOCATION_DISTRICT);
        activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    /**
     * 显示身份分享界面
     *
     * @param activity
     * @param type     身份类型
     * @param id       身份id
     * @param sponsorId
     */
    public static void showIdentifyShareActivity(Activity activity, int type, int id, int sponsorId) {
        ApiManager.getHallApi().showIdentifyShareActivity(activity, type, id, sponsorId);
    }

    public static void showIdentifyShareActivity(Activity activity, int type) {
        // Passes 0 for both the identity id and sponsorId.
        showIdentifyShareActivity(activity, type, 0, 0);
    }

    /**
     * 充同宝
     * @param activity
     */
    public static void showTongbaoPayActivity(Activity activity){
        final Intent intent = new Intent(activity, TongbaoPayActivity.class);
        // Started without a result, so the caller gets no callback when it closes; only the open
        // animation is applied.
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    /**
     * 礼包
     * @param title
     * @param url
     */
    public static void showGiftWebActivity(Activity activity, String title, String url){
        // Passes no AppBeanData to the hall API.
        showGiftWebActivity(activity, title, url,null);
    }

    /**
     * 礼包
     * @param title
     * @param url
     * @param appBeanData
     */
    public static void showGiftWebActivity(Activity activity, String title, String url, AppBeanData appBeanData){
        ApiManager.getHallApi().showGiftWebActivity(activity, title, url,appBeanData);
    }
}
