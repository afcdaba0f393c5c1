/*
 * Declares the profile module's service contract, covering stored user data, location and region
 * lookup, the loading and caching of menu entries (FoundModule), wallet and goods counters, and
 * the launching of profile screens. Operations that report back return void and take one of the
 * nested listener interfaces. Getters and setters exchange stored values directly. Region lookups
 * take a List<UserProvince> as an argument. Since each UserProvince holds UserCity objects and
 * each city holds UserDistrict objects, the list from getUserProvinceList has the shape that every
 * lookup by id or by name expects.
 */
package com.uc108.mobile.api.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.uc108.mobile.api.profile.bean.City;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.api.profile.bean.UserCity;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.api.profile.bean.UserGoods;
import com.uc108.mobile.api.profile.bean.UserProvince;
import com.uc108.mobile.api.profile.fragment.AbstractProfileFragment;

import java.util.List;

import org.json.JSONArray;

public interface ProfileApi {
    void getUserBasicInfo();

    boolean isInstanceOfSetting(Context context);

    void setSigned(int status);

    void cleanData();

    void cleanUserinfoData();

    void cleanUserData();

    /**
     * 任务完成
     *
     * @param listener
     * @param code
     * @param itemCode 完成的任务
     */
    void completeTask(CompleteTaskInImplListener listener, int code, int itemCode);

    /**
     * LocationListener declares only onResult, so this contract gives a getLocation caller no
     * failure callback. DtLocationListener, used by getDtLocation, adds onError.
     */
    void getLocation(LocationListener listener);

    void getDtLocation(DtLocationListener listener);

    double getLongitude();

    double getLatitude();

    void setKeyShareJson(String keyShareJson);

    String getKeyShareJson();

    AbstractProfileFragment getPofileFragment();

    void setTongbaoNumber(int bingNumber, int donateNumber);

    void setHappyCoinNumberTotal(int total, String source);

    void setHappyCoinNumberCanGive(int canGive, String source);

    void setHappyCoinPayShow(boolean happyCoinPayShow);

    void setHappyCoinGiveShow(boolean happyCoinGiveShow);

    void setDuihuanquanNumber(int bandNumber, int scoreNumber);

    void setUserGoodses(List<UserGoods> userGoods);

    String getUserPortrait();

    String getProvince();

    String getCity();

    String getDistrict();

    boolean getIsIgnoreDituiCity();

    String getLastLocateProvince();

    String getLastLocateCity();

    String getLastLocateDistrict();

    String getLastChoiceProvince();

    String getLastChoiceCity();

    String getLastChoiceDistrict();

    String getLastNetCity();

    String getLastNetDistrict();

    void setHasShowedChangeCity(boolean hasShowedChangeCity);

    boolean getHasShowedChangeCity();

    String getHappyCoinAgentWechat();

    void setHappyCoinAgentWechat(String qqgroup);

    String getHappyCoinAgentQQ();

    void setHappyCoinAgentQQ(String qqgroup);

    int getUserTaskStatusCodexiazaiyouxi();

    UserDistrict getMyLocationForRequestHeader(boolean hasShownChangeCity);

    String getDisplayCurrentCity(String cityCode, String orginialCityName);

    List<UserProvince> getUserProvinceList(Context mContext);

    /**
     * These lookups receive the province list instead of holding one. The ID forms need every
     * parent id down to the wanted level, so a district needs its province id and city id as well
     * as its own. The name forms for cities and districts follow the same pattern.
     */
    UserProvince getProvinceByID(String ProvinceID, List<UserProvince> provinceList);

    UserCity getCityByID(String ProvinceID, String CityID, List<UserProvince> provinceList);

    UserDistrict getDistrictByID(String ProvinceID, String CityID, String DistrictID,
                                 List<UserProvince> provinceList);

    UserCity getCityByName(String ProvinceName, String CityName, List<UserProvince> provinceList);

    UserDistrict getDistrictByName(String ProvinceName, String CityName, String DistrictName,
                                   List<UserProvince> provinceList);

    void setStatusForDrawAward(int status);

    void setBindSuperiorForDrawAward(boolean bind);

    void setUserForDrawAward(int uid);

    boolean showModifySuperiorForDrawAward();

    List<String> getShowCity();

    boolean isDirectlyCity(String x);

    void getProfileMenu(ProfileMenuListener listener);

    void showSettingsActivity(Context context, String lastViewId);

    void openSettingActivity(Context context);

    boolean isDataAndDbEmpty();

    City getDituiCity();

    City getDefaultCity();

    Bitmap getQrBitmap(String content);

    void showH5PayActivity(Activity parentActivity, String url, int orientation);

    void openFeedbackWebActivity(Context context);

    void showMyWealthCollectionActivity(Context context);

    void showTongbaoPayActivity(Activity context);

    /**
     * Of the three getFoundModules overloads, the two String-only forms return a single
     * FoundModule and the boolean form returns a list. isServer is passed as a String in every
     * form, not as a boolean.
     */
    FoundModule getFoundModules(String isServer);

    FoundModule getFoundModules(String code, String isSides);

    List<FoundModule> getFoundModules(boolean cache, String isServer);

    /**
     * Turns a raw JSON menu array into modules. The result type matches the List<FoundModule>
     * taken by updateFoundModules and replaceAllFoundModules.
     */
    List<FoundModule> parseFoundModules(JSONArray menuJson, String isServer);

    String findSocialGameBackgroundImage(String gameCode);

    void updateFoundModules(List<FoundModule> newFoundModuleList, String isServer1);

    void replaceFoundModule(FoundModule toMainModule);

    void replaceAllFoundModules(List<FoundModule> menus, String isUpdate);

    /**
     * Flower counts come in two shapes. setFlowerNumber and getFlowerNumber are keyed by a redFlag
     * argument, while setFlowerCounts and getFlowerCounts hold a single number.
     */
    void setFlowerNumber(int cornerComplete, int redFlag);

    int getFlowerNumber(int redFlag);

    void setFlowerCounts(int flowerNumber);

    int getFlowerCounts();

    long getMaxRedDotTimestamp();

    void showQRCodeScanActivity(Context context);

    void openUserinfoActivity(Activity context, String activityCode, String userId);

    void showUserinfoActivity(Activity context, String userId, String markedName, String portraitUrl, int sex, String signature, int lastViewId);

    void showMyUserinfoActivity(Activity context, int lastViewId);

    void openUserCenterActivity(Context context);

    void openPayInfoActivityForYinZi(Context context, String interfaceName);

    void openPayInfoActivityForTongBao(Context context, String interfaceName);

    void openPayInfoActivityForHappyCoin(Context context, String bigTitle);

    void showNearbyActivity(Context context);

    void openMyHomePageActivity(Context context);

    void openMyHomePageActivity(Context context, int activityCode);

    void showChooseLocationActivity(Activity activity, boolean hasShowChangeCity);

    void showChooseLocationActivity(Activity mCountryName, String lastViewId);

    void perfetchMeIcon();

    void openSettingPrivacy(Context mContext);

    /**
     * Signals that getProfileMenu finished. onGetMenus carries no menu data itself.
     */
    public interface ProfileMenuListener {
        void onGetMenus();

        void onError();
    }

    public abstract void locate();

    public interface LocationListener {
        void onResult(String lastLocateProvince, String lastLocateCity, String lastChoiceCity, String lastLocateDistrict);
    }

    /**
     * One callback hands over both the last located province and city and a second province and
     * city pair. onError reports failure.
     */
    public interface DtLocationListener {
        void onResult(String lastLocateProvince, String lastLocateCity, String dituiProvice, String dituiCity);

        void onError();
    }

    /**
     * 任务完成监听
     */
    public interface CompleteTaskInImplListener {
        /**
         * taskCode is an int, the same type as completeTask's code and itemCode, and comes back
         * together with an isFirst flag and a lastViewId string.
         */
        void onResult(int taskCode, boolean isFirst, String lastViewId);

        void onError();
    }
}
