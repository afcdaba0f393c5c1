/*
 * Persists profile-module settings and per-user caches as key/value pairs in one process-wide
 * CtSharedPreferencesHelper. The helper is named after the app's package and opened in private
 * mode. Callers reach it through the getInstance singleton, but the instance has no fields of its
 * own, so every getter and setter works on the shared static store and sees the others' writes at
 * once. Most members are plain reads and writes with a fixed default; per-user values are told
 * apart by joining a user id into the key. addChooseLocationHistory is the only method that reads
 * stored values before writing, merging a new place into three parallel comma-separated lists.
 */
package com.uc108.mobile.gamecenter.profilemodule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

public class ProfileConfigUtils {
    /**
     * The key literals below are the names under which values are saved on the device; changing
     * one leaves earlier saved data under the old name, unreachable from here.
     */
    private static final String KEY_USE_HEAD_FRAME = "key_use_head_frame";
    private static final String KEY_MAX_REDPOINT_TIMESTAMP = "key_max_redpoint_timestamp";
    private static final String KEY_LAST_REDPOINT_TIMESTAMP = "key_last_redpoint_timestamp";
    /**
     * 用户花束数
     */
    private static final String KEY_FLOWER_NUMBER = "flower_number_possess";
    private static final String KEY_LOCAL_IDENTIFY_SEX = "key_local_identify_sex";
    private static final String KEY_MY_AVATAR_TIPS_NEED_SHOW = "my_avatar_tip";
    //上次定位省
    private static final String KEY_LAST_LOCATE_PROVINCE = "last_locate_province";
    //上次定位的省、市、区县
    private static final String KEY_LAST_LOCATE_LOCATION = "last_locate_location";
    //上次定位城市
    private static final String KEY_LAST_LOCATE_CITY = "last_locate_city";
    //上次定位区县
    private static final String KEY_LAST_LOCATE_DISTRICT = "last_locate_district";
    //底推获取的定位信息
    private static final String KEY_DITUI_LOCATION = "ditui_location";
    private static final String KEY_IS_IGNORE_DITUI_CITY = "is_ignore_ditui_city";
    
    private static final String KEY_LAST_DT_LOCATE_LOCATION = "last_dt_locate_location";
    
    //上次弹窗选择省
    private static final String KEY_LAST_CHOICE_PROVINCE = "last_choice_province";
    //上次弹窗选择的省、市、区县
    private static final String KEY_LAST_CHOICE_LOCATION = "last_choice_location";
    //上次弹窗选择市
    private static final String KEY_LAST_CHOICE_CITY = "last_choice_city";
    //上次弹窗选择区县
    private static final String KEY_LAST_CHOICE_DISTRICT = "last_choice_district";
    //弹窗历史选择的省、市、区县
    private static final String KEY_CHOOSE_LOCATION_HISTORY = "choose_location_history";
    private static final String KEY_CHOOSE_CITY_HISTORY = "choose_city_history";
    private static final String KEY_CHOOSE_PROVINCE_HISTORY = "choose_province_history";
    private static final String KEY_CHOOSE_DISTRICT_HISTORY = "choose_district_history";
    //netstatus中的省、市、区县
    private static final String KEY_LAST_NET_PROVINCE = "last_net_province";
    private static final String KEY_LAST_NET_CITY = "last_net_city";
    private static final String KEY_LAST_NET_DISTRICT = "last_net_district";
    //切换提示弹窗已经显示
    private static final String KEY_HAS_SHOWED_CHANGE_CITY = "has_showed_change_city";
    //最近访问过的人
    private static final String KEY_VISITOR_LIST = "key_visitor_list";
    
    private static final String KEY_VISTOR_LIST_SHOW = "key_vistor_list_show";
    //是否是第一次需要身份识别
    private static final String KEY_FIRST_LOGIN_IDENTIFY = "key_first_login_identify";
    
    private static final String KEY_HAPPY_COIN_PAY = "key_happy_coin_pay";
    private static final String KEY_HAPPY_COIN_GIVE = "key_happy_coin_give";
    /**
     * 用户兑换券数量 
     */
    private static final String KEY_DUIHUANQUAN_NUMBER = "duanquanhuan_number_possess";
    /**
     * 用户同宝数
     */
    private static final String KEY_TONGBAO_NUMBER = "tongbao_number_possess";
    private static final String KEY_HAPPY_COIN_NUMBER_TOTAL = "key_happy_coin_number_total";
    private static final String KEY_HAPPY_COIN_NUMBER_CAN_GIVE = "key_happy_coin_number_can_give";
    
    private static final String KEY_NEARBYCACHE_ALL_NUMBER = "key_nearbycache_all_number";
    
    private static final String KEY_QR_USERID = "QR_USERID";
    
    private static final String KEY_NEARBY_SETTING = "NEARBY_SETTING";
    
    private static final String KEY_HAPPY_COIN_AGENT_QQ = "key_happy_coin_agent_qq";
    
    private static final String KEY_HAPPY_COIN_AGENT_WECHAT = "key_happy_coin_agent_wechat";
    
    private static final String KEY_SHARE_JSON = "SHARE_JSON";
    
    private static final String KEY_PROFILE_TIPS_NEED_SHOW = "KEY_PROFILETIPSNEEDSHOW";
    
    private static final String KEY_USER_FOR_DRAW_AWARD = "USER_FOR_DRAW_AWARD";
    
    private static final String KEY_STATUS_FOR_DRAW_AWARD = "STATUS_FOR_DRAW_AWARD";

    private static final String KEY_BIND_SUPERIOR_FOR_DRAW_AWARD = "BIND_SUPERIOR_FOR_DRAW_AWARD";
    
    private static final String KEY_TASK_DATA_CACHE = "KEY_TASK_DATA_CACHE";
   
    private static final String KEY_USER_CENTER = "key_user_center_items";
    
    private static final String KEY_USER_WEALTH = "key_user_wealth";
    
    /**
     * Built during class initialization, so CtGlobalDataCenter.applicationContext must already be
     * set before any member of this class is first used; otherwise getPackageName fails here and
     * the class cannot load.
     */
    private static CtSharedPreferencesHelper mPreferences = new CtSharedPreferencesHelper(CtGlobalDataCenter.applicationContext.getPackageName(),Context.MODE_PRIVATE);
    /**
     * Holder idiom: the instance is created when getInstance first touches this nested class, and
     * the JVM's class-initialization lock makes that creation happen once across threads.
     */
    private static class ProfileConfigManagerHolder {
        public static ProfileConfigUtils instace = new ProfileConfigUtils();
    }

    public static ProfileConfigUtils getInstance() {
        return ProfileConfigManagerHolder.instace;
    }

    /**
     * The key is the literal prefix joined to the id with no separator, e.g. user 42 is stored
     * under portrait42.
     */
    public void setPortrait(String userId, String path){
        mPreferences.setStringValue("portrait"+userId, path);
    }

    public String getPortrait(String userId) {
         return mPreferences.getStringValue("portrait"+userId);
    }

    public void setCacheUserWealthDatas(String caches){
        mPreferences.setStringValue(KEY_USER_WEALTH, caches);
    }

    public String getCacheUserWealthDatas(){
        return mPreferences.getStringValue(KEY_USER_WEALTH);
    }
    
    public void setCacheUserCenterDatas(String caches){
        mPreferences.setStringValue(KEY_USER_CENTER, caches);
    }

    public String getCacheUserCenterDatas(){
        return mPreferences.getStringValue(KEY_USER_CENTER);
    }

    /**
     * The key takes the user id current at call time, so a cache written while one user is logged
     * in is not returned to another; getCacheTask must run under the same login to find it.
     */
    public void setCacheTask(String caches){
        mPreferences.setStringValue(KEY_TASK_DATA_CACHE+ UserDataCenter.getInstance().getUserID(), caches);
    }

    /**
     * Returns an empty string when nothing is cached for the current user.
     */
    public String getCacheTask(){
        return mPreferences.getStringValue(KEY_TASK_DATA_CACHE+UserDataCenter.getInstance().getUserID(), "");
    }
    
    /**
     * Int counts are keyed as prefix plus numeric id; a missing entry reads back as 0.
     */
    public void setDuihuanquanNumber(int userId, int number){
        mPreferences.setIntValue(KEY_DUIHUANQUAN_NUMBER + userId,number);
    }

    public int getDuihuanquanNumber(int userId) {
        return mPreferences.getIntValue(KEY_DUIHUANQUAN_NUMBER + userId,0);
    }

    public void setUseHeadFrame(boolean isUse){
        mPreferences.setBooleanValue(KEY_USE_HEAD_FRAME, isUse);
    }
    
    /**
     * Defaults to true, so head frames count as enabled until false is stored.
     */
    public boolean getUseHeadFrame(){
        return mPreferences.getBooleanValue(KEY_USE_HEAD_FRAME, true);
    }

    /**
     * Both redpoint timestamps are stored as raw longs with no interpretation here; unset reads
     * return 0.
     */
    public void setMaxRedpointTimestamp(long time){
        mPreferences.setLongValue(KEY_MAX_REDPOINT_TIMESTAMP, time);
    }

    public long getMaxRedpointTimestamp(){
        return mPreferences.getLongValue(KEY_MAX_REDPOINT_TIMESTAMP, 0);
    }

    public void setLastRedpointTimestamp(long time){
        mPreferences.setLongValue(KEY_LAST_REDPOINT_TIMESTAMP, time);
    }
    
    public long getLastRedpointTimestamp(){
        return mPreferences.getLongValue(KEY_LAST_REDPOINT_TIMESTAMP, 0);
    }
    
    public int getFlowerNumber(int userId){
        return mPreferences.getIntValue(KEY_FLOWER_NUMBER+userId, 0);
    }
    
    /**
     * Stores the count, then reports it to UserWealthManager as a decimal string under the code
     * Fxhsj, e.g. 5 is sent as "5".
     */
    public void setFlowerNumber(int userId, int number ){
        mPreferences.setIntValue(KEY_FLOWER_NUMBER+userId, number);
        UserWealthManager.getInstance().updateUserGoods("Fxhsj",number+"");
    }
    
    /**
     * Unlike most per-user keys, the id comes first here, e.g. "42" gives
     * 42key_local_identify_sex; -1 means no value has been stored.
     */
    public int getKeyIdentifySex(String userId) {
        return mPreferences.getIntValue(userId+KEY_LOCAL_IDENTIFY_SEX, -1);
    }

    public void setKeyIdentifySex(String userId,int sex) {
        mPreferences.setIntValue(userId+KEY_LOCAL_IDENTIFY_SEX, sex);
    }
    
    public boolean getMyAvatarTipsNeedShow() {
        return mPreferences.getBooleanValue(KEY_MY_AVATAR_TIPS_NEED_SHOW, true);
    }

    public void setMyAvatarTipsNeedShow(boolean myAvatarTipsNeedShow) {
        mPreferences.setBooleanValue(KEY_MY_AVATAR_TIPS_NEED_SHOW,
                myAvatarTipsNeedShow);
    }
    
    /**
     * Stores the three parts under separate keys, read back one by one by the matching getters
     * below.
     */
    public void setLastLocateLocation(String province,String city,String district){
        mPreferences.setStringValue(KEY_LAST_LOCATE_PROVINCE, province);
        mPreferences.setStringValue(KEY_LAST_LOCATE_CITY, city);
        mPreferences.setStringValue(KEY_LAST_LOCATE_DISTRICT, district);
    }
    
    public String getLastLocateLocation(){
        return mPreferences.getStringValue(KEY_LAST_LOCATE_LOCATION,"");
    }
    
    public String getLastLocateProvince(){
        return mPreferences.getStringValue(KEY_LAST_LOCATE_PROVINCE,"");
    }
    
    public String getLastLocateCity(){
        return mPreferences.getStringValue(KEY_LAST_LOCATE_CITY,"");
    }

    public String getLastLocateDistrict(){
        return mPreferences.getStringValue(KEY_LAST_LOCATE_DISTRICT,"");
    }

    public String getLastDtLocateLocation(){
        return mPreferences.getStringValue(KEY_LAST_DT_LOCATE_LOCATION,"");
    }

    public void setLastDtLocateLocation(String location){
        mPreferences.setStringValue(KEY_LAST_DT_LOCATE_LOCATION, location);
    }
    
    /**
     * Same three-key layout as setLastLocateLocation, but under the last-choice keys.
     */
    public void setLastChoiceLocation(String province,String city,String district){
        mPreferences.setStringValue(KEY_LAST_CHOICE_PROVINCE, province);
        mPreferences.setStringValue(KEY_LAST_CHOICE_CITY, city);
        mPreferences.setStringValue(KEY_LAST_CHOICE_DISTRICT, district);
    }
    
    public String getLastChoiceLocation(){
        return mPreferences.getStringValue(KEY_LAST_CHOICE_LOCATION,"");
    }
    
    public String getLastChoiceProvince(){
        return mPreferences.getStringValue(KEY_LAST_CHOICE_PROVINCE,"");
    }
    
    public String getLastChoiceCity(){
        return mPreferences.getStringValue(KEY_LAST_CHOICE_CITY,"");
    }

    public String getLastChoiceDistrict(){
        return mPreferences.getStringValue(KEY_LAST_CHOICE_DISTRICT,"");
    }

    //新选择放在最前，之后最多保留两条不同的历史记录
    public void addChooseLocationHistory(String province,String city,String district){
        // Each output list starts with the new entry, and old entries are appended after it.
        // Trace: city history A,B,C with districts a,b,c; adding city B, district b skips the
        // matching old entry and yields B,A,C. Adding D, d instead yields D,A,B, because num stops
        // appending after two old entries, so at most three entries survive.
        String cities = city;
        String provinces = province;
        String districts = district;
        String city_item = getChooseCityHistory();
        String city_area_province = getChooseProvinceHistory();
        String city_area_districts = getChooseDistrictHistory();
        // With no city history yet, the three values become the whole lists; only the city history
        // decides whether a merge is needed.
        if(TextUtils.isEmpty(city_item)){
            mPreferences.setStringValue(KEY_CHOOSE_CITY_HISTORY, city);
            mPreferences.setStringValue(KEY_CHOOSE_PROVINCE_HISTORY, province);
            mPreferences.setStringValue(KEY_CHOOSE_DISTRICT_HISTORY, district);
            return;
        }
        // The three lists are parallel: index i in each belongs to the same entry, so the loop
        // indexes provinces and districts by the city position.
        String[] city_items = city_item.split(",");
        // The -1 limit keeps trailing empty fields, so an empty province still holds its slot; the
        // city and district splits drop trailing empty strings, e.g. districts "a," splits to just
        // [a], so those arrays can be shorter.
        String[] city_area_provinces = city_area_province.split(",", -1);
        String[] city_area_district = city_area_districts.split(",");
        // Counts old entries kept; the checks below stop at 2.
        int num = 0;
        for(int i=0 ; i< city_items.length;i++){
            // An old entry is skipped only when both city and district match the new ones, so the
            // same city with another district is kept as its own entry.
            if(city_area_district.length>i){
                if ((!city_items[i].equals(city) || !city_area_district[i].equals(district)) && num < 2) {
                        cities = cities + "," +city_items[i];
                        provinces = provinces + "," +city_area_provinces[i];
                        districts = districts + "," +city_area_district[i];
                   num++;
                }
            }else {
                // Past the end of the district array only the city is compared and no district is
                // appended, so the district list stays shorter than the city list.
                if (!city_items[i].equals(city) && num < 2) {
                        cities = cities + "," + city_items[i];
                        provinces = provinces + "," + city_area_provinces[i];
                    num++;
                } }
        }
        // Replaces all three stored histories with the merged lists.
        mPreferences.setStringValue(KEY_CHOOSE_CITY_HISTORY, cities);
        mPreferences.setStringValue(KEY_CHOOSE_PROVINCE_HISTORY, provinces);
        mPreferences.setStringValue(KEY_CHOOSE_DISTRICT_HISTORY, districts);
    }

    public String getChooseLocationHistory(){
        return mPreferences.getStringValue(KEY_CHOOSE_LOCATION_HISTORY,"");
    }

    public String getChooseCityHistory(){
        return mPreferences.getStringValue(KEY_CHOOSE_CITY_HISTORY,"");
    }

    public String getChooseProvinceHistory(){
        return mPreferences.getStringValue(KEY_CHOOSE_PROVINCE_HISTORY,"");
    }

    public String getChooseDistrictHistory(){
        return mPreferences.getStringValue(KEY_CHOOSE_DISTRICT_HISTORY,"");
    }


    /**
     * Network-status place parts are set and read one key at a time; unset values read back as
     * empty strings.
     */
    public void setLastNetProvince(String province){
        mPreferences.setStringValue(KEY_LAST_NET_PROVINCE, province);
    }
    
    public String getLastNetProvince(){
        return mPreferences.getStringValue(KEY_LAST_NET_PROVINCE,"");
    }

    public void setLastNetCity(String city){
        mPreferences.setStringValue(KEY_LAST_NET_CITY, city);
    }
    
    public String getLastNetCity(){
        return mPreferences.getStringValue(KEY_LAST_NET_CITY,"");
    }

    public void setLastNetDistrict(String district){
        mPreferences.setStringValue(KEY_LAST_NET_DISTRICT, district);
    }
    
    public String getLastNetDistrict(){
        return mPreferences.getStringValue(KEY_LAST_NET_DISTRICT,"");
    }

    public void setHasShowedChangeCity(boolean showed){
        mPreferences.setBooleanValue(KEY_HAS_SHOWED_CHANGE_CITY, showed);
    }
    
    /**
     * False until true has been stored.
     */
    public boolean getHasShowedChangeCity(){
        return mPreferences.getBooleanValue(KEY_HAS_SHOWED_CHANGE_CITY, false);
    }
    
    
    /**
     * The id is put before this key, while the visitor-list activity data puts it after a
     * different key, so the two visitor entries never overwrite each other.
     */
    public String getVistorList(String userID){
        return mPreferences.getStringValue(userID+KEY_VISTOR_LIST_SHOW, "");
    }
    
    public void setVistorList(String userID,String json){
        mPreferences.setStringValue(userID+KEY_VISTOR_LIST_SHOW, json);
    }
    
    public void setIdenfityFirstLogin(String userID,boolean firstLogin){
        mPreferences.setBooleanValue(KEY_FIRST_LOGIN_IDENTIFY+userID, firstLogin);
    }
    
    /**
     * Defaults to true, so a user with nothing stored counts as a first login until false is
     * saved.
     */
    public boolean getIdentifyFirstLogin(String userID){
        return mPreferences.getBooleanValue(KEY_FIRST_LOGIN_IDENTIFY+userID, true);
    }


    /**
     * The give flag defaults to true, the pay flag to false.
     */
    public boolean getHappyCoinGiveShow() {
        return mPreferences.getBooleanValue(KEY_HAPPY_COIN_GIVE, true);
    }
    
    public boolean getHappyCoinPayShow() {
        return mPreferences.getBooleanValue(KEY_HAPPY_COIN_PAY, false);
    }

    public void setHappyCoinGiveShow(boolean show) {
        mPreferences.setBooleanValue(KEY_HAPPY_COIN_GIVE,show);
    }
    
    public void setHappyCoinPayShow(boolean show) {
        mPreferences.setBooleanValue(KEY_HAPPY_COIN_PAY,show);
    }

    public void setTongbaoNumber(int userId, int number) {
        mPreferences.setIntValue(KEY_TONGBAO_NUMBER + userId, number);
    }

    public int getTongbaoNumber(int userId) {
        return mPreferences.getIntValue(KEY_TONGBAO_NUMBER + userId, 0);
    }

    public void setHappyCoinNumberTotal(int userId, String number) {
        mPreferences.setStringValue(KEY_HAPPY_COIN_NUMBER_TOTAL + userId, number);
    }

    /**
     * Counts are kept as strings, and the default is the string "0" rather than empty, so a caller
     * parsing it gets zero for unknown users.
     */
    public String getHappyCoinNumberTotal(int userId) {
        return mPreferences.getStringValue(KEY_HAPPY_COIN_NUMBER_TOTAL + userId, "0");
    }

    public void setHappyCoinNumberCanGive(int userId, String number) {
        mPreferences.setStringValue(KEY_HAPPY_COIN_NUMBER_CAN_GIVE + userId, number);
    }

    public String getHappyCoinNumberCanGive(int userId) {
        return mPreferences.getStringValue(KEY_HAPPY_COIN_NUMBER_CAN_GIVE + userId, "0");
    }
    
    public int getNearbyCacheAllNumber(String userID) {
        return mPreferences.getIntValue(KEY_NEARBYCACHE_ALL_NUMBER+userID, 0);
    }

    /**
     * Takes the number before the user id, the reverse order of the other per-user setters.
     */
    public void setKeyNearbycacheAllNumber(int number,String userID) {
         mPreferences.setIntValue(KEY_NEARBYCACHE_ALL_NUMBER+userID,number);
    }
    
    /**
     * One global value, not keyed by user; empty when unset.
     */
    public String getQrUserId() {
        return mPreferences.getStringValue(KEY_QR_USERID, "");
    }
    
    public void setQrUserId(String userId) {
        mPreferences.setStringValue(KEY_QR_USERID, userId);
    }
    
    public String getNearbySetting() {
        return mPreferences.getStringValue(KEY_NEARBY_SETTING, "");
    }
    
    public void setNearbySetting(String nearbySetting) {
        mPreferences.setStringValue(KEY_NEARBY_SETTING, nearbySetting);
    }
   
    public String getVisitorListActivityData(String userid) {
        return mPreferences.getStringValue(KEY_VISITOR_LIST+userid, "");
    }

    public void setVisitorListActivityData(String userid,String visitorListActivityData) {
        mPreferences.setStringValue(KEY_VISITOR_LIST+userid,visitorListActivityData);
    }

    /**
     * The agent contact strings are global, not per user.
     */
    public String getHappyCoinAgentQQ() {
        return mPreferences.getStringValue(KEY_HAPPY_COIN_AGENT_QQ,"");
    }

    public void setHappyCoinAgentQQ(String companyName) {
       mPreferences.setStringValue(KEY_HAPPY_COIN_AGENT_QQ,companyName);
    }
    
    public String getHappyCoinAgentWechat() {
        return mPreferences.getStringValue(KEY_HAPPY_COIN_AGENT_WECHAT,"");
    }

    public void setHappyCoinAgentWechat(String wechat) {
       mPreferences.setStringValue(KEY_HAPPY_COIN_AGENT_WECHAT,wechat);
    }
    
    public String getKeyShareJson() {
        return mPreferences.getStringValue(KEY_SHARE_JSON,"");
    }

    public void setKeyShareJson(String json) {
       mPreferences.setStringValue(KEY_SHARE_JSON,json);
    }
    
    public boolean getProfileTipsNeedShow() {
        return mPreferences.getBooleanValue(KEY_PROFILE_TIPS_NEED_SHOW, true);
    }

    public void setKeyProfileTipsNeedShow(boolean profileTipsNeedShow) {
        mPreferences.setBooleanValue(KEY_PROFILE_TIPS_NEED_SHOW,profileTipsNeedShow);
    }

    public void setUserForDrawAward(int userId){
        mPreferences.setIntValue(KEY_USER_FOR_DRAW_AWARD, userId);
    }
    
    /**
     * -1 means no user has been stored for the draw award.
     */
    public int  getUserForDrawAward(){
        return mPreferences.getIntValue(KEY_USER_FOR_DRAW_AWARD, -1);
    }

    /**
     * The status defaults to 0 and the bind flag to false when nothing is stored.
     */
    public int  getStatusForDrawAward(){
        return mPreferences.getIntValue(KEY_STATUS_FOR_DRAW_AWARD, 0);
    }

    public void setStatusForDrawAward(int status){
        mPreferences.setIntValue(KEY_STATUS_FOR_DRAW_AWARD, status);
    }

    public boolean getBindSuperiorForDrawAward(){
        return mPreferences.getBooleanValue(KEY_BIND_SUPERIOR_FOR_DRAW_AWARD, false);
    }

    public void setBindSuperiorForDrawAward(boolean bind){
        mPreferences.setBooleanValue(KEY_BIND_SUPERIOR_FOR_DRAW_AWARD, bind);
    }

    /**
     * The location string is stored and returned as given; the ignore flag beside it defaults to
     * false.
     */
    public String getDituiLocation(){
        return mPreferences.getStringValue(KEY_DITUI_LOCATION,"");
    }

    public void setDituiLocation(String location){
        mPreferences.setStringValue(KEY_DITUI_LOCATION, location);
    }
    public void setIsIgnoreDituiCity(boolean ignore){
        mPreferences.setBooleanValue(KEY_IS_IGNORE_DITUI_CITY, ignore);
    }
    
    public boolean getIsIgnoreDituiCity(){
        return mPreferences.getBooleanValue(KEY_IS_IGNORE_DITUI_CITY, false);
    }

}
