/*
 * Holds the app's shared constant values: app, game and channel ids, payment way ids and names,
 * advertisement tags, popup scenes, open types and the keys of advertisement fields, error codes,
 * and update and location flags. Most members are compile-time constants. getAppId is the one
 * piece of logic: each time it is called, it asks ApiManager's game aggregation API for its
 * current type and returns one of two numeric ids as a string.
 */
package com.uc108.mobile.api.constants;

import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hallhome.bean.AggregationType;

public class Constants {
    /**
     * Id that getAppId returns only when the aggregation type is NORMAL.
     */
    public static final int APPID = 3001;
    /**
     * Id that getAppId returns for every aggregation type other than NORMAL.
     */
    public static final int GAME_AGGREGATION_ID = 3003;

    public static final String GAME_CODE = "tcyapp";
    public static final int GAME_ID = 10000;
    public static final String CHANNLE_ID = "100003";
    public static final String CLIENT_ID = "100301";
    public static final String EXCHANGE_ID = "0";
    public static final int REGISTER_DEFAULT = 0;    //默认注册
    public static final int REGISTER_AUTO = 1;    //自动注册

    public static final String PAY_FOR_PRODUCT_SUCCESS = "PAY_FOR_PRODUCT_SUCCESS"; //支付全国菜币成功

    public static final String MD5 = "YOUR_MD5_KEY";

    public static final String SEARCH_SPLIT = "!&!&";
    public static final String DEFAULT_LOCATION = "defaultlocation.json";

    /**
     * 微信 QQ
     **/
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String HOUZHUI = ".apk";
    public static final String GIF_FORMAT = ".gif";
    public static final String PACKAGE = "package";

    public static final int QQ_CODE = 1;
    public static final int WEIXIN_CODE = 11;
    public static final int CODE_FENXIANGPINGTAI = 3;


    public static final int ZFB_PAYWAY_ID = 17; //支付宝
    public static final String ZFB_PAYWAY_NAME = "支付宝支付";
    public static final int WY_PAYWAY_ID = 20; //网银支付
    public static final String WY_PAYWAY_NAME = "网银支付";
    public static final int WX_PAYWAY_ID = 45;  //微信支付
    public static final String WX_PAYWAY_NAME = "微信支付";

    /**
     * 游戏类型
     **/

    public static final int TYPE_MYGAME_CLICK = 0; //点击
    public static final int TYPE_MYGAME_SLIDE = 1; //滑动
    public static final int TYPE_GAME = 1001; //游戏
    public static final int TYPE_RECORD = 1002; //录像

    /**
     * 绑定登录错误码
     */
    public static final int BIND_FAILED_DIFFER_ACCOUNT = 32207;   //捆绑账号和当前登录账号不一致

    /**
     * 修改账号错误码
     */
    public static final int UPDATE_FAILED_DIFFER_ACCOUNT = 32701;   //后台修改的账号和当前登录账号不一致

    // 程序广告标志
    public static final int ADVERTISEMENT_TAG_APP = 1;
    /**
     * The advertisement tags run 1, 2, 3, 6, 7, 8 with gaps, so they cannot be used as dense array
     * indexes.
     */
    public static final int ADVERTISEMENT_TAG_EXERCISE = 2;
    public static final int ADVERTISEMENT_TAG_NOTICE = 3;
    public static final int ADVERTISEMENT_TAG_NEWS = 6;
    public static final int ADVERTISEMENT_TAG_SUBJECT = 7;
    public static final int ADVERTISEMENT_TAG_FUNCTION = 8;
    //弹窗场景
    public static final int SCENE_AFTER_LOGIN = 1;
    public static final int SCENE_BEFORE_PAY = 2;
    public static final String INTENT_KEY_WATCH_FLAG = "watch_flag";    //关注标识键


    //打开类型
    public static final int OPEN_TYPE_OPEN_APP = 1;
    public static final int OPEN_TYPE_OPEN_PAGE = 2;
    public static final int OPEN_TYPE_OPEN_URL = 3;

    //广告栏各个字段的key
    public static final String KEY_OPEN_URL = "openUrl";
    /**
     * Each key must match the advertisement field name exactly, including case and the Android
     * suffix.
     */
    public static final String KEY_OPEN_PAGE_NAME = "openPageNameAndroid";
    public static final String KEY_OPEN_URL_TITLE = "openUrlTitle";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_OPEN_GAME_DETAIL_APP_ID = "openGameDetailAppId";
    public static final String KEY_OPEN_USER_HOME_USER_ID = "openUserHomeUserId";

    /**
     * The forced update value is 2 and the non-forced value is 3. Neither is 0 or 1, so compare
     * against these constants rather than treating the flag as a boolean.
     */
    public static final int UPDATE_NOT_STRONG = 3;  //非强制更新
    public static final int UPDATE_STRONG = 2;  //强制更新

    /**
     * The location switch uses 1 for open and 2 for closed, not 1 and 0.
     */
    public static final int LOCATE_OPEN = 1;
    public static final int LOCATE_CLOSE = 2;

    /**
     * The result follows the aggregation type at call time, so it is not cached. For example, with
     * a NORMAL type it returns "3001", and with any other type it returns "3003".
     */
    public static String getAppId() {
        int ret;
        if (ApiManager.getGameAggregationApi().getAggregationType() != AggregationType.NORMAL) {
            ret = GAME_AGGREGATION_ID;
        } else {
            ret = APPID;
        }
        // Concatenating with an empty string turns the int into its decimal text, e.g. 3003
        // becomes "3003".
        return ret + "";
    }
}
