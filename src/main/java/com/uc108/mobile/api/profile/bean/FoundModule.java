/*
 * Describes one menu entry and maps it to and from a database row. getContentValues writes each
 * persisted field under a fixed column key, and parseContentValues reads the same keys back, so
 * the two must change together. Some keys differ from the field names: positionType is stored as
 * "source", and the two corner icons as "cornerIcon1" and "cornerIcon2". The constants give entry
 * codes, business types and corner states. FOUND_CODES together with notContains tells whether a
 * code is among the listed entries. Equality rests on id, icon, code and name only.
 */
package com.uc108.mobile.api.profile.bean;

import android.content.ContentValues;
import android.text.TextUtils;

import com.uc108.mobile.databasemanager.bean.BaseBean;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;

public class FoundModule extends BaseBean implements Serializable {
    public static final int SHOW_WAY_STATIC = 1;
    public static final int SHOW_WAY_DYNAMIC = 2;
    public static final String TYPE_OPS = "type_ops";
    public static final String TYPE_GOODS = "type_goods";
    public static final String TYPE_STS = "type_sts";
    public static final int TYPE_SOCIAL_GAME = 1;
    public static final int TYPE_FUNCTION = 2;
    public static final int TYPE_OPS_INT = 7;
    /**
     * TYPE_ME_INT and TYPE_GAME both equal 5, so a businessType of 5 alone does not tell those two
     * apart.
     */
    public static final int TYPE_ME_INT = 5;
    public static final int TYPE_H5 = 3;
    public static final int TYPE_TAG = 4;
    public static final int TYPE_GAME = 5;
    public static final int TYPE_WEALTH_INT = 6;

    public static final int TYPE_USERCENTER = 10;
    public static final int TYPE_SETTING = 11;

    public String menuCode;
    public String menuName;
    public String iconUrl;
    public String positionType;// 活动入口位置，一级入口 or 二级入口
    public String h5Url;
    public String backgroundImage;


    public String gamePackageName;
    public int businessType;// 入口类型
    public int tagId;
    public String tagColor;
    public int topposition;
    public long startNum;
    public long redDotStamp;

    public long redDotLastClickStamp;
    public int sort;
    public boolean showRedPoint;


    /**
     * New modules start as SHOW_WAY_STATIC (1). parseContentValues replaces this with the stored
     * value.
     */
    public int showWay = SHOW_WAY_STATIC;


    public String cornerIconUncomplete;
    public String cornerIconComplete;

    public static final int CORNER_STATE_UNCOMPLETE = 0; // 没有领取
    public static final int CORNER_STATE_COMPLETE = 1; // 领取
    public static final int FOUND_MODULE_TYPE_HOME = 2;
    public static final int FOUND_MODULE_TYPE_FINDGAME = 8;
    public static final int TYPE_HALLHOME = 9; //大厅界面的邀请有奖入口类型
    public int cornerRedFlag = 1;
    // cornerState 是否已完成。
    public int cornerState = -1; // 0没有完成，显示回顾图标   1完成,显示
    public static final int POSITION_ONE = 1;// 一级入口
    public static final int POSITION_TWO = 2;// 二级入口
    //角标的类型，1表示下载加步数的，2 表示领奖的
    public int cornerType;

    public int id;

    public static final String MENU_HOME = "home";
    public static final String MENU_FINDGAME = "find_game";
    public static final String MENU_LOCAL = "local";

    public static final String CODE_GAME_CENTER = "Fyxk";
    public static final String CODE_GAME_DETAIL = "Fyxxq";
    //Ffjdr是移动分类导航界面和充值界面的code 在条状菜单中以fragment的形式展示.
    public static final String CODE_NEARBY_FRAGMENT = "Ffjdr";
    public static final String CODE_FRIEND = "Fwdhy";
    public static final String CODE_MAIN_HALL = "Fjdyx";
    public static final String CODE_SWITCH_ACCOUNT = "Fqhzh";//切换账号
    /**
     * Holds the same string as CODE_NEARBY_FRAGMENT, so a module's code matches both constants.
     */
    public static final String CODE_FUJINDEREN = "Ffjdr";
    public static final String CODE_MY_GAME = "Fwdyx";
    public static final String CODE_DUIHUANSHANGCHENG = "Hdhsc";
    public static final String CODE_BENDIMINGXIN = "Fbdmx";
    public static final String CODE_BENDIRENDOUZAIWAN = "Fbdrdzw";
    public static final String CODE_MY_INFO = "Ftcyw";
    public static final String CODE_TUIJIANHAOYOU = "Ftjhy";
    public static final String CODE_BDSJ = "Fbdsj";
    public static final String CODE_ZHANGHAOANQUAN = "Fzhaq";
    public static final String CODE_SHEZHI = "Fgnsz";
    public static final String CODE_WEALTH_COLLECTION = "Fcfhj";//财富归集
    public static final String CODE_FEEDBACK = "Fzxkf";

    public static final String CODE_TONGBAOCHONGZHI = "Ftbcz";
    public static final String CODE_NOTICE = "Fggxx";
    public static final String CODE_OPEN_ROOM = "Fsrkf";
    public static final String CODE_WODELIBAO = "Hwdlb";
    public static final String CODE_FLOWER = "Fxhsj";
    public static final String CODE_FLRW = "Fflrw";

    public static final String CODE_QIANDAO = "Hmrqd";//每日签到
    public static final String CODE_LOGOUT = "CODE_LOGOUT";
    public static final String CODE_SAOYISAO = "Fsys";
    public static final String CODE_ZHANGHAOSHENGJI = "Fzhsj";

    /**
     * Several setting codes from here on are Chinese words instead of the short letter codes
     * above. They still match by exact text.
     */
    public static final String CODE_SETTING_LOGOUT = "退出登录";
    public static final String CODE_SETTING_CHECKUPDATE = "检查更新";
    public static final String CODE_SETTING_OLD_SSYX = "Foldssyx";
    public static final String CODE_SETTING_ABOUT_TCY = "Fgytcy";
    public static final String CODE_SETTING_PRIVACY = "Fyssz";
    public static final String CODE_SETTING_CURRENT_CITY = "Fqhcs";
    public static final String CODE_SETTING_SWITCH_CHANNEL = "切换渠道号";


    /**
     * 本地菜单
     */
    public static final String CODE_SETTING_CLEAN_CACHE = "清除缓存";
    public static final String CODE_SETTING_BUILD_GAME = "集成游戏";
    public static final String CODE_SETTING_SWTICH_URL = "切换链接";
    public static final String CODE_SETTING_H5_TEST = "打开h5测试页";
    public static final String CODE_SETTING_SHARE = "分享";

    /**
     * Returns the corner image at position, or "" when the array is null. optString also yields ""
     * for an index the array lacks, so position 2 on a two-element array gives "" instead of
     * throwing.
     */
    public static String optCornerImg(int position, JSONArray cornerImges) {
        if (cornerImges != null) {
            return cornerImges.optString(position);
        }
        return "";
    }

    public FoundModule() {
    }

    /**
     * These are the codes that notContains treats as known. A constant that shares a value with a
     * listed one, such as CODE_FUJINDEREN, counts as listed too.
     */
    public static final String[] FOUND_CODES = {
            CODE_NEARBY_FRAGMENT, CODE_SAOYISAO, CODE_BENDIMINGXIN,
            CODE_TUIJIANHAOYOU, CODE_BENDIRENDOUZAIWAN, CODE_TONGBAOCHONGZHI,
            CODE_ZHANGHAOSHENGJI, CODE_SHEZHI, CODE_ZHANGHAOANQUAN, CODE_DUIHUANSHANGCHENG,
            CODE_QIANDAO, CODE_FEEDBACK, CODE_WEALTH_COLLECTION, CODE_LOGOUT, CODE_MY_GAME, CODE_SWITCH_ACCOUNT,
            CODE_FRIEND, CODE_NOTICE, CODE_FLRW, CODE_SETTING_CURRENT_CITY, CODE_SETTING_ABOUT_TCY, CODE_SETTING_PRIVACY, CODE_SETTING_OLD_SSYX};

    /**
     * Matches through List.contains and String equality, so matching is exact and case-sensitive.
     * A null code matches none of the non-null entries declared here and returns true.
     */
    public static boolean notContains(String code) {
        return !Arrays.asList(FOUND_CODES).contains(code);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();

        cv.put("code", this.menuCode);
        cv.put("type", this.businessType);
        cv.put("name", this.menuName);
        cv.put("icon", this.iconUrl);
        cv.put("url", this.h5Url);
        cv.put("packagename", this.gamePackageName);
        cv.put("start_num", this.startNum);
        cv.put("background_image", this.backgroundImage);
        cv.put("redDotStamp", this.redDotStamp);
        cv.put("showWay", this.showWay);
        cv.put("redDotLastClickStamp", this.redDotLastClickStamp);
        cv.put("source", this.positionType);
        cv.put("sort", this.sort);

        cv.put("cornerRedFlag", this.cornerRedFlag);
        cv.put("cornerIcon1", this.cornerIconUncomplete);
        cv.put("cornerIcon2", this.cornerIconComplete);
        cv.put("cornerType", this.cornerType);
        cv.put("cornerState", this.cornerState);

        cv.put("id", id);
        cv.put("tag_id", tagId);
        cv.put("tag_color", tagColor);
        return cv;
    }

    @Override
    public void parseContentValues(ContentValues cv) {
        this.menuCode = cv.getAsString("code");
        this.businessType = cv.getAsInteger("type");
        this.menuName = cv.getAsString("name");
        this.iconUrl = cv.getAsString("icon");
        this.h5Url = cv.getAsString("url");
        this.gamePackageName = cv.getAsString("packagename");
        this.startNum = cv.getAsLong("start_num");
        this.backgroundImage = cv.getAsString("background_image");
        this.redDotStamp = cv.getAsLong("redDotStamp");
        this.showWay = cv.getAsInteger("showWay");
        this.redDotLastClickStamp = cv.getAsLong("redDotLastClickStamp");
        this.positionType = cv.getAsString("source");
        this.sort = cv.getAsInteger("sort");

        //此处先用int 根据业务需求来
        this.cornerRedFlag = cv.getAsInteger("cornerRedFlag");
        this.cornerIconUncomplete = cv.getAsString("cornerIcon1");
        this.cornerIconComplete = cv.getAsString("cornerIcon2");
        this.cornerType = cv.getAsInteger("cornerType");
        this.cornerState = cv.getAsInteger("cornerState");
        this.id = cv.getAsInteger("id");
        this.tagId = cv.getAsInteger("tag_id");
        this.tagColor = cv.getAsString("tag_color");
    }

    @Override
    public String toString() {
        // Ends with "\r\n" so that entries appended one after another each end their own line.
        return "Tagid = " + tagId + " &Type = " + businessType + " &name = " + menuName + "\r\n";
    }

    /**
     * Equality compares only id, iconUrl, menuCode and menuName. Null values in these fields
     * are compared safely. hashCode uses the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also admits subclasses, which are then compared on the same four fields.
        if (!(o instanceof FoundModule)) return false;
        FoundModule foundModule = (FoundModule) o;
        if (foundModule.id != this.id || !TextUtils.equals(foundModule.iconUrl, this.iconUrl) || !TextUtils.equals(foundModule.menuCode, this.menuCode) || !TextUtils.equals(foundModule.menuName, this.menuName)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals, with id boxed. Two modules that differ only in
        // sort or in red-dot stamps are therefore equal and share one hash code, for example
        // inside a HashSet.
        return Arrays.hashCode(new Object[]{id, iconUrl, menuCode, menuName});
    }
}
