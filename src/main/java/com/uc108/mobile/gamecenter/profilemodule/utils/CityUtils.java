/*
 * Finds province, city and district entries in a province list by substring matching, picks which
 * saved or channel location to show, and shortens city names for display. Lookups scan in list
 * order and return the first entry whose name or ID is contained in the given string, and return a
 * new empty bean instead of null when none matches. getShowCity tries several stored sources in a
 * fixed priority and, as a side effect, publishes the chosen location to DataCenterHelper. The
 * display helpers remove suffix strings taken from resources, except for names that contain the
 * diqu or zizhi resource strings.
 */
package com.uc108.mobile.gamecenter.profilemodule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.profile.bean.City;
import com.uc108.mobile.api.profile.bean.UserCity;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.api.profile.bean.UserProvince;
import com.uc108.mobile.appdata.DataCenterHelper;
import com.uc108.mobile.appdata.bean.Location;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.cache.ProfileCacheManager;

import java.util.ArrayList;
import java.util.List;

public class CityUtils {

    /**
     * Checked with contains, so any name that includes an entry counts; for example "上海市" matches
     * "上海".
     */
    private static final String[] DIRECTLY_CITYS = new String[]{"北京", "天津", "上海", "重庆","01", "02", "03", "14"};

    /**
     * Matching tests whether the argument contains the province name, not equality, so "广东省"
     * matches a province named "广东"; a null or empty argument becomes "" and can only match an
     * entry with an empty name.
     */
    public static UserProvince getProvinceByName(String pro, List<UserProvince> province) {
        if (TextUtils.isEmpty(pro)) {
            pro = "";
        }
        for (UserProvince userProvince : province) {
            if (pro.contains(userProvince.getProvinceName())) {
                return userProvince;
            }
        }
        return new UserProvince();
    }

    /**
     * Same scan as getProvinceByName but on IDs; because containment is used, the first province
     * whose ID is a substring of pro wins, so list order matters when one ID contains another.
     */
    public static UserProvince getProvinceByID(String pro, List<UserProvince> province) {
        if (TextUtils.isEmpty(pro)) {
            pro = "";
        }
        for (UserProvince userProvince : province) {
            if (pro.contains(userProvince.getProvinceID())) {
                return userProvince;
            }
        }
        return new UserProvince();
    }

    /**
     * Every province whose name is contained in pro is searched in list order, and the first city
     * whose name is contained in city is returned; with no match an empty UserCity is returned.
     */
    public static UserCity getCityByName(String pro, String city, List<UserProvince> province) {
        if (TextUtils.isEmpty(pro)) {
            pro = "";
        }
        if (TextUtils.isEmpty(city)) {
            city = "";
        }
        for (UserProvince userProvince : province) {
            if (pro.contains(userProvince.getProvinceName())) {
                for (UserCity userCity : userProvince.getCityList()) {
                    if (city.contains(userCity.getCityName())) {
                        return userCity;
                    }
                }
            }
        }
        return new UserCity();
    }

    /**
     * ID form of getCityByName: province and city are both matched by their IDs being contained in
     * the arguments.
     */
    public static UserCity getCityByID(String pro, String city, List<UserProvince> province) {
        if (TextUtils.isEmpty(pro)) {
            pro = "";
        }
        if (TextUtils.isEmpty(city)) {
            city = "";
        }
        for (UserProvince userProvince : province) {
            if (pro.contains(userProvince.getProvinceID())) {
                for (UserCity userCity : userProvince.getCityList()) {
                    if (city.contains(userCity.getCityID())) {
                        return userCity;
                    }
                }
            }
        }
        return new UserCity();
    }

    /**
     * The district is searched only in cities of the matched province whose name is contained in
     * the city argument, and the first district with a contained name wins.
     */
    public static UserDistrict getDistrictByName(String pro, String city, String district, List<UserProvince> provinceList) {
        if (TextUtils.isEmpty(pro)) {
            pro = "";
        }
        if (TextUtils.isEmpty(city)) {
            city = "";
        }
        if (TextUtils.isEmpty(district)) {
            district = "";
        }
        for (UserProvince userProvince : provinceList) {
            if (pro.contains(userProvince.getProvinceName())) {
                for (UserCity userCity : userProvince.getCityList()) {
                    // Cities whose district list fails CollectionUtils.isNotEmpty are skipped
                    // before the district loop.
                    if (city.contains(userCity.getCityName()) && CollectionUtils.isNotEmpty(userCity.getDistrictList())) {
                        for (UserDistrict userDistrict : userCity.getDistrictList()) {
                            if (district.contains(userDistrict.getDistrictName())) {
                                return userDistrict;
                            }
                        }
                    }
                }
            }
        }
        return new UserDistrict();
    }

    /**
     * The city argument takes no part in matching here: every city of each province whose ID is
     * contained in pro is scanned, and the first district whose ID is contained in district is
     * returned.
     */
    public static UserDistrict getDistrictByID(String pro, String city, String district, List<UserProvince> provinceList) {
        if (TextUtils.isEmpty(pro)) {
            pro = "";
        }
        if (TextUtils.isEmpty(city)) {
            city = "";
        }
        if (TextUtils.isEmpty(district)) {
            district = "";
        }
        for (UserProvince userProvince : provinceList) {
            if (pro.contains(userProvince.getProvinceID())) {
                for (UserCity userCity : userProvince.getCityList()) {
                    if (CollectionUtils.isNotEmpty(userCity.getDistrictList())) {
                        for (UserDistrict userDistrict : userCity.getDistrictList()) {
                            if (district.contains(userDistrict.getDistrictID())) {
                                return userDistrict;
                            }
                        }
                    }
                }
            }
        }
        return new UserDistrict();
    }

    /**
     * Returns true when cityName contains any DIRECTLY_CITYS entry; null or empty input becomes
     * "", which contains none of the non-empty entries, so it gives false.
     */
    public static boolean isDirectlyCity(String cityName){
        if(TextUtils.isEmpty(cityName)){
            cityName="";
        }
        for (String city: DIRECTLY_CITYS) {
            if(cityName.contains(city)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns city then district from the first source found, in this order: last chosen location,
     * channel (ditui) city, last located location, last network location. The matching province,
     * city and district are also written to DataCenterHelper. If no source has a city, an empty
     * list is returned and nothing is written.
     */
    public static List<String> getShowCity(){
        List<String> showCity=new ArrayList<>();

        Location location=new Location();
        //上次修改保存的位置
        if(!TextUtils.isEmpty(ProfileConfigUtils.getInstance().getLastChoiceCity())){
            showCity.add(ProfileConfigUtils.getInstance().getLastChoiceCity());
            showCity.add(ProfileConfigUtils.getInstance().getLastChoiceDistrict());

            location.setProvinceName(ProfileConfigUtils.getInstance().getLastChoiceProvince());
            location.setCityName(ProfileConfigUtils.getInstance().getLastChoiceCity());
            location.setDistrictName(ProfileConfigUtils.getInstance().getLastChoiceDistrict());
            DataCenterHelper.getInstance().setLocation(location);
            return showCity;
        }
        //渠道地区
        City pushcity=ProfileCacheManager.getInstance().getDefaultCity();
        City dituicity=ProfileCacheManager.getInstance().getDituiCity();
        // The channel city is used only when the default push city is missing or has an empty
        // province name, and the ditui city has a non-empty province name.
        if((pushcity==null||TextUtils.isEmpty(pushcity.getProvinceName()))&&
                dituicity!=null&&!TextUtils.isEmpty(dituicity.getProvinceName())){
            showCity.add(dituicity.getCityName());
            showCity.add(dituicity.getDistrictName());
            location.setProvinceName(dituicity.getProvinceName());
            location.setCityName(dituicity.getCityName());
            location.setDistrictName(dituicity.getDistrictName());
            DataCenterHelper.getInstance().setLocation(location);
            return showCity;
        }
        //上次定位的地区
        if(!TextUtils.isEmpty(ProfileConfigUtils.getInstance().getLastLocateCity())){
            showCity.add(ProfileConfigUtils.getInstance().getLastLocateCity());
            showCity.add(ProfileConfigUtils.getInstance().getLastLocateDistrict());

            location.setProvinceName(ProfileConfigUtils.getInstance().getLastLocateProvince());
            location.setCityName(ProfileConfigUtils.getInstance().getLastLocateCity());
            location.setDistrictName(ProfileConfigUtils.getInstance().getLastLocateDistrict());
            DataCenterHelper.getInstance().setLocation(location);
            return showCity;
        }
        //上次网络的地区
        if(!TextUtils.isEmpty(ProfileConfigUtils.getInstance().getLastNetCity())){
            showCity.add(ProfileConfigUtils.getInstance().getLastNetCity());
            showCity.add(ProfileConfigUtils.getInstance().getLastNetDistrict());

            location.setProvinceName(ProfileConfigUtils.getInstance().getLastNetProvince());
            location.setCityName(ProfileConfigUtils.getInstance().getLastNetCity());
            location.setDistrictName(ProfileConfigUtils.getInstance().getLastNetDistrict());
            DataCenterHelper.getInstance().setLocation(location);
        }
        return showCity;
    }


    /**
     * Reads "dituilocation" from the channel config and splits it on "_": "A_B_C" gives province
     * A, city B, district C; "A_B" gives an empty district; an empty value or a single part gives
     * an empty City, and parts after the third are ignored.
     */
    public static City getDiTuiCity(Context context){
        String city = ChannelUtils.getConfigFromComment(context, "dituilocation");
        if(TextUtils.isEmpty(city)){
            return new City();
        }
        String[] cl = city.split("_");


        if(cl==null||cl.length<2){
            return new City();
        }

        City dituiCity=new City();
        if(cl.length>=3){
            dituiCity.setProvinceName(cl[0]);
            dituiCity.setCityName(cl[1]);
            dituiCity.setDistrictName(cl[2]);

        }else {
            dituiCity.setProvinceName(cl[0]);
            dituiCity.setCityName(cl[1]);
            dituiCity.setDistrictName("");
        }
        return dituiCity;
    }

    /**
     * 优先选择最后保存的地址，无则为缓存地址
     */
    public static String getDisplayCurrentCity(String cacheCity, String lastSaveCity){
        if(TextUtils.isEmpty(lastSaveCity)){
            return getDisPlayCity(cacheCity);
        }else {
            return getDisPlayCity(lastSaveCity);
        }
    }

    /**
     * 传入集合城市
     */
    public static String getDisplayCurrentCityWithSuffix(String cacheCity, String lastSaveCity){
        if(TextUtils.isEmpty(lastSaveCity)){
            return cacheCity;
        }else {
            return lastSaveCity;
        }
    }


    /**
     * Names containing the diqu string or any zizhi string are returned unchanged; otherwise every
     * occurrence of the city, district and xian strings is removed. If only one character remains,
     * the full name is kept instead, so a two-character name ending in one of these suffixes is
     * not cut down to one character. A null city throws.
     */
    public static String getDisPlayCity(String city){
        if(city.contains(getString(R.string.diqu))||isZizhiArea(city)){
            return city;
        }
        String temp = city.replace(getString(R.string.city), "").replace(getString(R.string.district), "").replace(getString(R.string.xian), "");
        //去掉后缀只剩一个字时保留原名
        if (temp.length() == 1) {
            return city;
        }else {
            return temp;
        }
    }

    private static boolean isZizhiArea(String city) {
        return city.contains(getString(R.string.zizhi_district)) ||
                city.contains(getString(R.string.zizhi_city))||
                city.contains(getString(R.string.zizhi_xian))||
                city.contains(getString(R.string.zizhi_zhou));
    }

    /**
     * Resolves through the application context, so it needs no Activity but does need
     * CtGlobalDataCenter.applicationContext set.
     */
    public static String getString(int resId) {
        return CtGlobalDataCenter.applicationContext.getString(resId);
    }
}
