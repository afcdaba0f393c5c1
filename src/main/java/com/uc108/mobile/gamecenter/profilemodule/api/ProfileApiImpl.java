/*
 * Serves as the profile module's implementation of ProfileApi, so other modules can reach profile
 * features without depending on its screens and stores directly. Most methods pass straight
 * through to singletons (ProfileMenuManager, MyUserinfoDataManager, ProfileConfigUtils,
 * ProfileCacheManager, HallLocationManager, UserWealthManager) or static helpers (CityUtils,
 * ProfileDBManager, FoundModuleUtils, ProfileRequestManager). The rest build Intents with fixed
 * extra keys to start the module's activities. The class has no fields, so all shared state lives
 * in those singletons and storage. The one method with real logic is
 * getMyLocationForRequestHeader, which picks a province, city and district from several stored
 * sources in a fixed priority.
 */
package com.uc108.mobile.gamecenter.profilemodule.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.github.yoojia.zxing.qrcode.Encoder;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.mobile.api.profile.ProfileApi;
import com.uc108.mobile.api.profile.bean.City;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.api.profile.bean.UserCity;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.api.profile.bean.UserGoods;
import com.uc108.mobile.api.profile.bean.UserProvince;
import com.uc108.mobile.api.profile.fragment.AbstractProfileFragment;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.cache.ProfileCacheManager;
import com.uc108.mobile.gamecenter.profilemodule.db.ProfileDBManager;
import com.uc108.mobile.gamecenter.profilemodule.presenter.UserBasicInfosPresenter;
import com.uc108.mobile.gamecenter.profilemodule.request.HallLocationManager;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;
import com.uc108.mobile.gamecenter.profilemodule.ui.ChooseLocationActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.FeedbackByWebActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.H5ChoosePayWayActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.MyWealthCollectionActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.NearbyActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.NewMyUserinfoActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.NewUserInfoActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.PaysuccessInfoActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.PrivacySettingActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.QRCodeScanActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.SettingsActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.TongbaoPayActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.UserCenterActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.fragment.ProfileFragment;
import com.uc108.mobile.gamecenter.profilemodule.utils.CityUtils;
import com.uc108.mobile.gamecenter.profilemodule.utils.CommonUtilsInProfile;
import com.uc108.mobile.gamecenter.profilemodule.utils.FoundModuleUtils;
import com.uc108.mobile.gamecenter.profilemodule.utils.MyUserinfoDataManager;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtilsWrapper;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileMenuManager;
import com.uc108.mobile.gamecenter.profilemodule.utils.UserWealthManager;

import ct.tcy.location.TcyLocation;

import java.util.List;

import org.json.JSONArray;

/**
 * Has no fields of its own, so separate instances behave the same and all reads and writes go to
 * the shared managers below.
 */
public class ProfileApiImpl implements ProfileApi {

    /**
     * Clears only the menu data held by ProfileMenuManager; cleanUserData also clears the
     * user-info data.
     */
    @Override
    public void cleanData() {
        ProfileMenuManager.getInstance().cleanData();
    }

    @Override
    public void cleanUserinfoData() {
        MyUserinfoDataManager.getInstance().cleanData();
    }

    /**
     * The answer comes entirely from ProfileMenuManager, covering both its in-memory data and its
     * database.
     */
    @Override
    public boolean isDataAndDbEmpty() {
        return ProfileMenuManager.getInstance().isDataAndDbEmpty();
    }

    @Override
    public void setSigned(int signed) {
        ProfileMenuManager.getInstance().setSigned(signed);
    }

    /**
     * Combines cleanData and cleanUserinfoData, clearing the menu data first and then the
     * user-info data.
     */
    @Override
    public void cleanUserData() {
        ProfileMenuManager.getInstance().cleanData();
        MyUserinfoDataManager.getInstance().cleanData();
    }

    /**
     * Resolves the current user's ID from UserDataCenter on every call, so the count follows
     * whichever user is logged in at that moment.
     */
    @Override
    public int getFlowerCounts() {
        return getFlowerNumber(UserDataCenter.getInstance().getUserID());
    }

    /**
     * Writes through ProfileConfigUtilsWrapper under the current user's ID, while getFlowerCounts
     * reads through ProfileConfigUtils under the same ID.
     */
    @Override
    public void setFlowerCounts(int flowerCounts) {
        setFlowerNumber(UserDataCenter.getInstance().getUserID(), flowerCounts);
    }

    @Override
    public boolean isInstanceOfSetting(Context context) {
        return context instanceof SettingsActivity;
    }

    /**
     * Android refuses to start an activity from a non-Activity context without
     * FLAG_ACTIVITY_NEW_TASK, so the flag is set only in that case. The SETTING_CLICK event is
     * recorded after the start call returns.
     */
    @Override
    public void openSettingActivity(Context context) {
        Intent settingIntent = new Intent(context, SettingsActivity.class);
        if (!(context instanceof Activity)) {
            settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(settingIntent);
        BasicEventUtil.onPoint(EventType.SETTING_CLICK);
    }

    @Override
    public void openSettingPrivacy(Context context) {
        context.startActivity(new Intent(context, PrivacySettingActivity.class));
    }

    /**
     * The three methods below only read or write flags stored by ProfileConfigUtils.
     */
    @Override
    public boolean getIsIgnoreDituiCity() {
        return ProfileConfigUtils.getInstance().getIsIgnoreDituiCity();
    }

    @Override
    public void setHasShowedChangeCity(boolean hasShowed) {
        ProfileConfigUtils.getInstance().setHasShowedChangeCity(hasShowed);
    }

    @Override
    public boolean getHasShowedChangeCity() {
        return ProfileConfigUtils.getInstance().getHasShowedChangeCity();
    }

    /**
     * Both city getters read from ProfileCacheManager and may return null;
     * getMyLocationForRequestHeader handles that case.
     */
    @Override
    public City getDefaultCity() {
        return ProfileCacheManager.getInstance().getDefaultCity();
    }

    @Override
    public City getDituiCity() {
        return ProfileCacheManager.getInstance().getDituiCity();
    }

    @Override
    public List<String> getShowCity() {
        return CityUtils.getShowCity();
    }

    @Override
    public String getDisplayCurrentCity(String provinceName, String cityName) {
        return CityUtils.getDisplayCurrentCity(provinceName, cityName);
    }

    @Override
    public List<UserProvince> getUserProvinceList(Context context) {
        return ProfileCacheManager.getInstance().getUserProvinceList(context);
    }

    /**
     * Passes the boolean under the key "isFromWeb"; the overload further down passes a string
     * under "from" instead.
     */
    @Override
    public void showChooseLocationActivity(Activity activity, boolean isFromWeb) {
        Intent chooseLocationIntent = new Intent(activity, ChooseLocationActivity.class);
        chooseLocationIntent.putExtra("isFromWeb", isFromWeb);
        activity.startActivity(chooseLocationIntent);
    }

    @Override
    public void openUserCenterActivity(Context context) {
        context.startActivity(new Intent(context, UserCenterActivity.class));
    }

    /**
     * Compares the logged-in user's ID, turned into a string by concatenating it with "", against
     * userid. For example, ID 12345 becomes "12345", and a userid of "12345" opens the caller's
     * own page with no "friendid" extra. Any other value, including null (TextUtils.equals allows
     * null), opens the other-user page with userid as "friendid". The result always comes back
     * under request code 1004.
     */
    @Override
    public void openUserinfoActivity(Activity activity, String userid, String type) {

        Intent intent = null;
        if (TextUtils.equals("" + UserDataCenter.getInstance().getUserID(), userid)) {
            intent = new Intent(activity, NewMyUserinfoActivity.class);
        } else {
            intent = new Intent(activity, NewUserInfoActivity.class);
            intent.putExtra("friendid", userid);
        }
        intent.putExtra("fromStr", type);
        intent.putExtra("flag", "");
        activity.startActivityForResult(intent, 1004);
    }

    /**
     * addFlags merges the given flags into the new Intent, so the caller controls the launch mode,
     * such as passing NEW_TASK from a non-Activity context.
     */
    @Override
    public void openMyHomePageActivity(Context context, int flags) {
        Intent intent = new Intent(context, NewMyUserinfoActivity.class);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    @Override
    public void openMyHomePageActivity(Context context) {
        context.startActivity(new Intent(context, NewMyUserinfoActivity.class));
    }

    /**
     * The three payment-success openers differ only in the integer "type" extra; refreshInfo is
     * passed unchanged under "data".
     */
    @Override
    public void openPayInfoActivityForTongBao(Context context, String refreshInfo) {
        Intent intent = new Intent(context, PaysuccessInfoActivity.class);
        intent.putExtra("data", refreshInfo);
        intent.putExtra("type", 1);//1-通宝 2-乐豆 
        context.startActivity(intent);
    }

    @Override
    public void openPayInfoActivityForYinZi(Context context, String refreshInfo) {
        Intent intent = new Intent(context, PaysuccessInfoActivity.class);
        intent.putExtra("data", refreshInfo);
        intent.putExtra("type", 3);//1 通宝 2 乐豆 3 银子
        context.startActivity(intent);
    }

    @Override
    public void openPayInfoActivityForHappyCoin(Context context, String refreshInfo) {
        Intent intent = new Intent(context, PaysuccessInfoActivity.class);
        intent.putExtra("data", refreshInfo);
        intent.putExtra("type", 2);//1 通宝 2 乐豆 3 银子
        context.startActivity(intent);
    }

    /**
     * Picks the location in this order: the last chosen city, then the last located city, then the
     * last city returned by the network, then the default city. Each source is tested only by
     * whether its city name is non-empty; its province and district are then copied as stored,
     * even if empty. For example, with no chosen city and a located city "A", the located
     * province, city and district are used.
     */
    @Override
    public UserDistrict getMyLocationForRequestHeader(boolean isIgnoreDituiCity) {
        String provinceName = "";
        String cityName = "";
        String districtName = "";
        // Both cities are read up front because the ditui override below needs them whichever
        // source was picked.
        City defaultCity = ProfileCacheManager.getInstance().getDefaultCity();
        City dituiCity = ProfileCacheManager.getInstance().getDituiCity();

        // A chosen city wins outright; this branch skips the ditui override.
        if (!TextUtils.isEmpty(ProfileConfigUtils.getInstance().getLastChoiceCity())) {//优先级别最大的--选择
            provinceName = ProfileConfigUtils.getInstance().getLastChoiceProvince();
            cityName = ProfileConfigUtils.getInstance().getLastChoiceCity();
            districtName = ProfileConfigUtils.getInstance().getLastChoiceDistrict();
        } else {
            if (!TextUtils.isEmpty(ProfileConfigUtils.getInstance().getLastLocateCity())) {//优先级--定位
                provinceName = ProfileConfigUtils.getInstance().getLastLocateProvince();
                cityName = ProfileConfigUtils.getInstance().getLastLocateCity();
                districtName = ProfileConfigUtils.getInstance().getLastLocateDistrict();
            } else if (!TextUtils.isEmpty(ProfileConfigUtils.getInstance().getLastNetCity())) {//优先级--网络返回
                provinceName = ProfileConfigUtils.getInstance().getLastNetProvince();
                cityName = ProfileConfigUtils.getInstance().getLastNetCity();
                districtName = ProfileConfigUtils.getInstance().getLastNetDistrict();
            } else {//优先级--默认
                // Replacing a null default with an empty City lets the getters below run; the
                // fields then come from City's own defaults.
                if (defaultCity == null) {
                    defaultCity = new City();
                }
                provinceName = defaultCity.getProvinceName();
                cityName = defaultCity.getCityName();
                districtName = defaultCity.getDistrictName();
            }

            // The override tests only the default city's province and not the source picked above,
            // so it can also replace a located or network result. For example, with
            // isIgnoreDituiCity true, a located city "A", a default city with an empty province
            // and a ditui city with province "B", the ditui values are returned.
            if (isIgnoreDituiCity) {//true时，默认城市为空则使用地推城市
                if ((defaultCity == null || TextUtils.isEmpty(defaultCity.getProvinceName()))
                        && dituiCity != null
                        && !TextUtils.isEmpty(dituiCity.getProvinceName())) {
                    provinceName = dituiCity.getProvinceName();
                    cityName = dituiCity.getCityName();
                    districtName = dituiCity.getDistrictName();
                }
            }
        }
        // A new UserDistrict is built on every call and holds just the three names.
        UserDistrict userDistrict = new UserDistrict();
        userDistrict.setProvinceName(provinceName);
        userDistrict.setCityName(cityName);
        userDistrict.setDistrictName(districtName);
        return userDistrict;
    }

    /**
     * These setters store values per user ID through ProfileConfigUtilsWrapper;
     * setHappyCoinNumberCanGive further down calls ProfileConfigUtils directly instead.
     */
    @Override
    public void setTongbaoNumber(int userId, int tongbaoNumber) {
        ProfileConfigUtilsWrapper.setTongbaoNumber(userId, tongbaoNumber);
    }

    @Override
    public void setDuihuanquanNumber(int userId, int duihuanquanNumber) {
        ProfileConfigUtilsWrapper.setDuihuanquanNumber(userId, duihuanquanNumber);
    }

    @Override
    public void setHappyCoinNumberTotal(int userId, String happyCoinNumber) {
        ProfileConfigUtilsWrapper.setHappyCoinNumberTotal(userId, happyCoinNumber);
    }

    @Override
    public void setFlowerNumber(int userId, int flowerNumber) {
        ProfileConfigUtilsWrapper.setFlowerNumber(userId, flowerNumber);
    }

    /**
     * The share JSON is stored and returned as an opaque string.
     */
    @Override
    public void setKeyShareJson(String json) {
        ProfileConfigUtils.getInstance().setKeyShareJson(json);
    }

    @Override
    public String getKeyShareJson() {
        return ProfileConfigUtils.getInstance().getKeyShareJson();
    }

    /**
     * The happy-coin display flags and agent contact strings are stored in and read from
     * ProfileConfigUtils.
     */
    @Override
    public void setHappyCoinGiveShow(boolean isHappyCoinGiveShow) {
        ProfileConfigUtils.getInstance().setHappyCoinGiveShow(isHappyCoinGiveShow);
    }

    @Override
    public void setHappyCoinPayShow(boolean isHappyCoinPayShow) {
        ProfileConfigUtils.getInstance().setHappyCoinPayShow(isHappyCoinPayShow);
    }

    @Override
    public void setHappyCoinAgentQQ(String HappyCoinAgentQQ) {
        ProfileConfigUtils.getInstance().setHappyCoinAgentQQ(HappyCoinAgentQQ);
    }

    @Override
    public void setHappyCoinAgentWechat(String HappyCoinAgentWechat) {
        ProfileConfigUtils.getInstance().setHappyCoinAgentWechat(HappyCoinAgentWechat);
    }

    @Override
    public String getHappyCoinAgentQQ() {
        return ProfileConfigUtils.getInstance().getHappyCoinAgentQQ();
    }

    @Override
    public String getHappyCoinAgentWechat() {
        return ProfileConfigUtils.getInstance().getHappyCoinAgentWechat();
    }

    /**
     * The draw-award binding flag, amount and status are only stored here; nothing in this class
     * reads them back.
     */
    @Override
    public void setBindSuperiorForDrawAward(boolean isBindSuperiorForDrawAward) {
        ProfileConfigUtils.getInstance().setBindSuperiorForDrawAward(isBindSuperiorForDrawAward);
    }

    @Override
    public void setUserForDrawAward(int amount) {
        ProfileConfigUtils.getInstance().setUserForDrawAward(amount);
    }

    @Override
    public void setStatusForDrawAward(int status) {
        ProfileConfigUtils.getInstance().setStatusForDrawAward(status);
    }

    @Override
    public void setHappyCoinNumberCanGive(int userId, String happyCoinNumberCanGive) {
        ProfileConfigUtils.getInstance().setHappyCoinNumberCanGive(userId, happyCoinNumberCanGive);
    }

    /**
     * Reads the stored flower count for any user ID; getFlowerCounts calls this with the current
     * user's ID.
     */
    @Override
    public int getFlowerNumber(int userId) {
        return ProfileConfigUtils.getInstance().getFlowerNumber(userId);
    }

    /**
     * The getters below expose the stored chosen, located and network location fields that
     * getMyLocationForRequestHeader checks.
     */
    @Override
    public String getLastChoiceProvince() {
        return ProfileConfigUtils.getInstance().getLastChoiceProvince();
    }

    @Override
    public String getLastChoiceCity() {
        return ProfileConfigUtils.getInstance().getLastChoiceCity();
    }

    @Override
    public String getLastChoiceDistrict() {
        return ProfileConfigUtils.getInstance().getLastChoiceDistrict();
    }

    @Override
    public String getLastLocateProvince() {
        return ProfileConfigUtils.getInstance().getLastLocateProvince();
    }

    @Override
    public String getLastLocateCity() {
        return ProfileConfigUtils.getInstance().getLastLocateCity();
    }

    @Override
    public String getLastLocateDistrict() {
        return ProfileConfigUtils.getInstance().getLastLocateDistrict();
    }

    @Override
    public String getLastNetCity() {
        return ProfileConfigUtils.getInstance().getLastNetCity();
    }

    @Override
    public String getLastNetDistrict() {
        return ProfileConfigUtils.getInstance().getLastNetDistrict();
    }

    /**
     * Adapts ProfileRequestManager's callback to the caller's listener. The request is sent even
     * when listener is null; the result or error is then dropped.
     */
    @Override
    public void completeTask(final CompleteTaskInImplListener listener, int taskid, int version) {
        ProfileRequestManager.completeTask(new ProfileRequestManager.CompleteTasListener() {

            @Override
            public void onResult(int completetaskid, boolean isSucessfullForComplete, String desc) {
                if (listener != null) {
                    listener.onResult(completetaskid, isSucessfullForComplete, desc);
                }
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.onError();
                }
            }
        }, taskid, version);
    }

    /**
     * Returns a fixed code of 4 without any lookup.
     */
    @Override
    public int getUserTaskStatusCodexiazaiyouxi() {
        return 4;
    }

    /**
     * The timestamp comes from ProfileMenuManager's currently held menu data.
     */
    @Override
    public long getMaxRedDotTimestamp() {
        return ProfileMenuManager.getInstance().getMaxRedDotTimestamp();
    }

    /**
     * Passes the listener through unchanged, without the null-checking adapter used by
     * completeTask.
     */
    @Override
    public void getProfileMenu(final ProfileMenuListener profileMenuListener) {
        ProfileRequestManager.getProfileMenu(profileMenuListener);
    }

    /**
     * Replace and update both pass the module list and type unchanged to ProfileDBManager.
     */
    @Override
    public void replaceAllFoundModules(List<FoundModule> modules, String moduleType) {
        ProfileDBManager.replaceAllFoundModules(modules, moduleType);
    }

    @Override
    public void updateFoundModules(List<FoundModule> modules, String moduleType) {
        ProfileDBManager.updateFoundModules(modules, moduleType);
    }

    /**
     * Prefetches only the menu entries ProfileMenuManager already holds, two image URLs per entry,
     * so it does nothing useful before the menu has been loaded.
     */
    @Override
    public void perfetchMeIcon() {
        for (FoundModule module : ProfileMenuManager.getInstance().getListMenuOps()) {
            HallFrescoImageLoader.prefetchImage(module.iconUrl);
            HallFrescoImageLoader.prefetchImage(module.cornerIconUncomplete);
        }
    }

    /**
     * The portrait is looked up by the current user's ID as a string, built the same way as in
     * openUserinfoActivity.
     */
    @Override
    public String getUserPortrait() {
        return ProfileConfigUtils.getInstance().getPortrait("" + UserDataCenter.getInstance().getUserID());
    }

    /**
     * Only onResult is forwarded; the location request is made even when listener is null.
     */
    @Override
    public void getLocation(LocationListener listener) {
        HallLocationManager.getInstance().getLocation(new HallLocationManager.HallLocationListener() {

            @Override
            public void onResult(String longitude, String latitude, String addressDesc, String province) {
                if (listener != null) {
                    listener.onResult(longitude, latitude, addressDesc, province);
                }
            }
        });
    }

    /**
     * The adapters use different parameter names, but both forward the four strings in the same
     * positions they arrive in. Here onError drops the TcyLocation and reports only that an error
     * occurred.
     */
    @Override
    public void getDtLocation(final DtLocationListener listener) {
        HallLocationManager.getInstance().getDtLocation(new HallLocationManager.HallLocationListener() {

            @Override
            public void onResult(String province, String city, String district, String address) {

                if (listener != null) {
                    listener.onResult(province, city, district, address);
                }
            }

            @Override
            public void onError(TcyLocation errorLocation) {
                if (listener != null) {
                    listener.onError();
                }
            }

        });
    }

    /**
     * Starts a locate through HallLocationManager; the getters below read its stored values
     * directly and do not start a new locate.
     */
    @Override
    public void locate() {
        HallLocationManager.getInstance().locate();
    }

    @Override
    public double getLongitude() {
        return HallLocationManager.getInstance().getLongitude();
    }

    @Override
    public double getLatitude() {
        return HallLocationManager.getInstance().getLatitude();
    }

    @Override
    public String getProvince() {
        return HallLocationManager.getInstance().getProvince();
    }

    @Override
    public String getCity() {
        return HallLocationManager.getInstance().getCity();
    }

    @Override
    public String getDistrict() {
        return HallLocationManager.getInstance().getDistrict();
    }

    /**
     * The decision is made entirely in CommonUtilsInProfile.
     */
    @Override
    public boolean showModifySuperiorForDrawAward() {
        return CommonUtilsInProfile.showModifySuperiorForDrawAward();
    }

    /**
     * A new encoder is built on each call and gives a 200 by 200 bitmap with no padding and black
     * modules. The background 0x00FFFFFF has alpha 0, so it is fully transparent.
     */
    @Override
    public Bitmap getQrBitmap(String content) {
        Encoder encoder = new Encoder.Builder().setBackgroundColor(0x00FFFFFF)
                .setCodeColor(Color.BLACK)
                .setOutputBitmapWidth(200)
                .setOutputBitmapHeight(200)
                .setOutputBitmapPadding(0)
                .build();
        return encoder.encode(content);
    }

    @Override
    public void openFeedbackWebActivity(Context context) {
        Intent intent = new Intent(context, FeedbackByWebActivity.class);
        context.startActivity(intent);
    }

    /**
     * The background image is looked up in ProfileDBManager by game ID.
     */
    @Override
    public String findSocialGameBackgroundImage(String gameid) {
        return ProfileDBManager.findSocialGameBackgroundImage(gameid);
    }

    @Override
    public void showQRCodeScanActivity(Context context) {
        Intent intent = new Intent(context, QRCodeScanActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showNearbyActivity(Context context) {
        Intent intent = new Intent(context, NearbyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Parsing is done by FoundModuleUtils; sourceInfo is passed along unchanged.
     */
    @Override
    public List<FoundModule> parseFoundModules(JSONArray jsonArray, String sourceInfo) {
        return FoundModuleUtils.parseFoundModules(jsonArray, sourceInfo);
    }

    /**
     * This lookup uses both type and ID; the overloads below list by type with a chosen order, or
     * look up by ID alone through ProfileDBManager.getFoundModule.
     */
    @Override
    public FoundModule getFoundModules(String moduleType, String id) {
        return ProfileDBManager.getFoundModules(moduleType, id);
    }

    @Override
    public List<FoundModule> getFoundModules(boolean isDescOrder, String moduleType) {
        return ProfileDBManager.getFoundModules(isDescOrder, moduleType);
    }

    @Override
    public FoundModule getFoundModules(String id) {
        return ProfileDBManager.getFoundModule(id);
    }

    @Override
    public void replaceFoundModule(FoundModule module) {
        ProfileDBManager.replaceFoundModule(module);
    }

    /**
     * Same screen as the boolean overload, but this one tags the launch with a "from" string.
     */
    @Override
    public void showChooseLocationActivity(Activity activity, String from) {
        Intent chooseLocationIntent = new Intent(activity, ChooseLocationActivity.class);
        chooseLocationIntent.putExtra("from", from);
        activity.startActivity(chooseLocationIntent);
    }

    /**
     * Starts the caller's own profile page with no extras, using the caller's request code.
     */
    @Override
    public void showMyUserinfoActivity(Activity activity, int requestOpenMyUserinfoActivityCode) {
        Intent userInfoIntent = new Intent(activity, NewMyUserinfoActivity.class);
        activity.startActivityForResult(userInfoIntent, requestOpenMyUserinfoActivityCode);
    }

    /**
     * id.equals(userid) throws if id is null, while a null userid simply opens the other-user
     * page. The position extra is keyed "clickPostion" with exactly that spelling, so readers must
     * use the same key.
     */
    @Override
    public void showUserinfoActivity(Activity activity, String id, String userid, String flag, int requestOpenUserinfoActivityCode, String fromStr, int clickPosition) {
        Intent userInfoIntent = null;
        if (id.equals(userid)) {//自己
            userInfoIntent = new Intent(activity, NewMyUserinfoActivity.class);
        } else {//查看其他人
            userInfoIntent = new Intent(activity, NewUserInfoActivity.class);
            userInfoIntent.putExtra("friendid", userid);
        }
        userInfoIntent.putExtra("clickPostion", clickPosition);//用于区分查看的用户在哪里点击的，埋点
        userInfoIntent.putExtra("fromStr", fromStr);
        userInfoIntent.putExtra("flag", flag);
        activity.startActivityForResult(userInfoIntent, requestOpenUserinfoActivityCode);
    }

    /**
     * The JSON string is passed unchanged under "extraInfoStr", and the result returns under the
     * caller's requestCode.
     */
    @Override
    public void showH5PayActivity(Activity activity, String jsonStr, int requestCode) {
        Intent tongbaoPayIntent = new Intent(activity, H5ChoosePayWayActivity.class);
        tongbaoPayIntent.putExtra("extraInfoStr", jsonStr);
        activity.startActivityForResult(tongbaoPayIntent, requestCode);
    }

    /**
     * overridePendingTransition has to follow startActivity directly so the open and stay
     * animations apply to this transition.
     */
    @Override
    public void showTongbaoPayActivity(Activity activity) {
        Intent tongbaoPayIntent = new Intent(activity, TongbaoPayActivity.class);
        activity.startActivity(tongbaoPayIntent);
        activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    @Override
    public void showMyWealthCollectionActivity(Context context) {
        Intent myWealthCollectionIntent = new Intent(context, MyWealthCollectionActivity.class);
        context.startActivity(myWealthCollectionIntent);
    }

    /**
     * Creates a new presenter on each call and starts its fetch.
     */
    @Override
    public void getUserBasicInfo() {
        new UserBasicInfosPresenter().getUserBasicInfo();
    }

    /**
     * Replaces the goods list held by the UserWealthManager singleton.
     */
    @Override
    public void setUserGoodses(List<UserGoods> userGoodses) {
        UserWealthManager.getInstance().setUserGoodses(userGoodses);
    }

    /**
     * The city lookups below search a province list supplied by the caller, such as the one from
     * getUserProvinceList, and do not load data themselves.
     */
    @Override
    public UserCity getCityByID(String provinceID, String cityID, List<UserProvince> userProvinceList) {
        return CityUtils.getCityByID(provinceID, cityID, userProvinceList);
    }

    @Override
    public UserDistrict getDistrictByName(String provinceName, String cityName, String districtName, List<UserProvince> userProvinceList) {
        return CityUtils.getDistrictByName(provinceName, cityName, districtName, userProvinceList);
    }

    @Override
    public UserDistrict getDistrictByID(String provinceID, String cityID, String districtID, List<UserProvince> userProvinceList) {
        return CityUtils.getDistrictByID(provinceID, cityID, districtID, userProvinceList);
    }

    @Override
    public UserProvince getProvinceByID(String provinceID, List<UserProvince> userProvinceList) {
        return CityUtils.getProvinceByID(provinceID, userProvinceList);
    }

    @Override
    public UserCity getCityByName(String provinceName, String cityName, List<UserProvince> userProvinceList) {
        return CityUtils.getCityByName(provinceName, cityName, userProvinceList);
    }

    @Override
    public boolean isDirectlyCity(String cityName) {
        return CityUtils.isDirectlyCity(cityName);
    }

    /**
     * Passes currentCity as an extra. Unlike openSettingActivity it sets no NEW_TASK flag and
     * records no event, so context must be an Activity.
     */
    @Override
    public void showSettingsActivity(Context context, String currentCity) {
        Intent settingIntent = new Intent(context, SettingsActivity.class);
        settingIntent.putExtra("currentCity", currentCity);
        context.startActivity(settingIntent);
    }

    /**
     * Returns a new ProfileFragment on every call, so callers own each instance.
     */
    @Override
    public AbstractProfileFragment getPofileFragment() {
        return new ProfileFragment();
    }

}
