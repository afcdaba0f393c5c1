/*
 * Maps a build's environment code to the server base addresses of five environments: release (0),
 * the default test servers on port 1505 (1), pre-release (2), and test servers on ports 1506 (3)
 * and 1507 (4). The code is copied once from UrlManager.URL_TYPE into URL_TYPE, and every getter
 * walks an if/else chain over that one shared value to pick a constant. In every getter except
 * getPowerfulRequestUrl, the final else returns the release address, so codes outside 0–4 resolve
 * like release. Getters that have no code-2 branch also send pre-release to the release address.
 * getRequestCookie is separate: it builds a Cookie header from the logged-in user's data, but only
 * when RequestManager already holds at least one cookie.
 */
package com.uc108.gamecenter.commonutils.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ct108.sdk.core.UrlManager;
import com.cymevo.m.cthttp.RequestManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, and the environment is fixed when the class initializes. The only live
 * reads are getUrlType and getRequestCookie, which query other singletons on each call.
 */
public class RequestUtils {
	/**
	 * Environment codes compared against URL_TYPE. No translation happens between the two, so
	 * these values must equal what UrlManager.URL_TYPE holds.
	 */
	private static final int URL_TYPE_RELEASE 		= 0;
	private static final int URL_TYPE_DEBUG 		= 1;
	private static final int URL_TYPE_YUFA 			= 2;
	private static final int URL_TYPE_DEBUG_1506 	= 3;
	private static final int URL_TYPE_DEBUG_1507 	= 4;
	
	/**
	 * Default test environment, selected by code 1. Most hosts share port 1505, but DT_LOGIN,
	 * HUODONG, UPDATE_USER_BIND and FEEDBACK use their own ports (8596, 922, 925, 1056), and the
	 * file host is a bare IP with no port.
	 */
	private static final String DEBUG_PAY_URL 						= "http://pay.test.example:1505";
	private static final String DEBUG_USER_URL 						= "http://user.test.example:1505";
	private static final String DEBUG_UPDATE_URL 					= "http://update.test.example:1505";
	private static final String DEBUG_CHOUJIANG_URL 				= "http://hd.test.example:1505";
	private static final String DEBUG_CONFIG_URL 					= "http://config.test.example:1505";
	private static final String DEBUG_COMMENT_URL 					= "http://comment.test.example:1505";
	private static final String DEBUG_BASE_URL 						= "http://base.test.example:1505";
	private static final String DEBUG_DT_LOGIN_URL					= "http://dtlogin.test.example:8596";
	private static final String DEBUG_HUODONG_URL 					= "http://huodong.test.example:922";
	private static final String DEBUG_AVATAR_URL 					= "http://avatar.test.example:1505";
	private static final String DEBUG_DOWNLOADTOP_URL 				= "http://recommend.test.example:1505";
	private static final String DEBUG_FILE_URL 						= "http://203.0.113.10";
	private static final String DEBUG_TINKER_URL 					= "http://tinker.test.example:1505";
	private static final String DEBUG_SPLASH_ADVERTISEMENTS_URL 	= "http://splash.test.example:1505";
    private static final String DEBUG_ENGINE_URL 					= "http://engine.example/sotest/";
    private static final String DEBUG_FIREND_URL					= "http://friend.test.example:1505";
    private static final String DEBUG_UPDATE_USER_BIND_URL			= "http://userbind.test.example:925";
    /**
     * Unlike the host-only bases, this one already carries a page path and ends with '?', so
     * appending a query string yields a complete request URL.
     */
    private static final String DEBUG_FEEDBACK_URL					= "http://talk.test.example:1056/client/MobileGame.aspx?";
    private static final String DEBUG_ROOM_URL						= "http://room.test.example:1505";
    private static final String DEBUG_GAMEBILL_URL					= "http://gamebill.test.example:1505";
    private static final String DEBUG_FEEDBACK2_URL					= "http://feedback2.test.example:1505";
    private static final String DEBUG_ADVERTISE_URL					= "http://advertise.test.example:1505";
    private static final String DEBUG_IDCARDAUTHOR_URL				= "http://idverification.test.example:1505";
    private static final String DEBUG_DT_URL						= "http://dt.test.example:1505";
    //私人定制接口
    private static final String DEBUG_DIALOGCONTROL_URL				= "http://dialogcontrol.test.example:1505";//弹窗控制
    /**
     * Includes a path segment, so it is a full endpoint rather than a host base like most of its
     * neighbours.
     */
    private static final String DEBUG_SIGN_URL						= "http://hd.test.example:1505/SignInUserWeb";//签到控制
    private static final String DEBUG_HOMEPAGE_CARD					= "http://card.test.example:1505";//首页卡片控制
    /**
     * The MISSIONAPI and APPROVEINFOAPI bases end with '/' in every environment, unlike bases that
     * end at the host or port. A path joined onto them should therefore not start with another
     * slash.
     */
    private static final String DEBUG_MISSIONAPI					= "http://mission.test.example:1505/";//任务列表接口
    private static final String DEBUG_APPROVEINFOAPI				= "http://approveinfo.test.example:1505/";//审核配置信息
    private static final String DEBUG_NEW_COLLECTION				= "http://gamecollection.test.example:1505";//新游收藏
    private static final String DEBUG_HD_COLLECTION					= "http://collact.test.example:1505";//预约转化活动
    private static final String DEBUG_USE_HEAD_FRAME_URL 			= "http://user.example:1505";//使用头像框地址
    private static final String DEBUG_HAPPY_COIN_PAY_URL 			= "http://happycoin.test.example:1505";//乐游充值
    private static final String DEBUG_POWERFUL_REQUEST_URL 			= "http://proxy.test.example:1505";//wap版游戏中心的接口地址
    //1506测试环境
    private static final String DEBUG_1506_PAY_URL 						= "http://pay.test.example:1506";
    private static final String DEBUG_1506_USER_URL 					= "http://user.test.example:1506";
    private static final String DEBUG_1506_UPDATE_URL 					= "http://update.test.example:1506";
    private static final String DEBUG_1506_CHOUJIANG_URL 				= "http://hd.test.example:1506";
    private static final String DEBUG_1506_DIALOGCONTROL_URL 			= "http://dialogcontrol.test.example:1506";
    private static final String DEBUG_1506_CONFIG_URL 					= "http://config.test.example:1506";
    private static final String DEBUG_1506_COMMENT_URL 					= "http://comment.test.example:1506";
    private static final String DEBUG_1506_BASE_URL 					= "http://base.test.example:1506";
    private static final String DEBUG_1506_DT_LOGIN_URL					= "http://dtlogin.test.example:1506";
    private static final String DEBUG_1506_HUODONG_URL 					= "http://huodong.test.example:1506";
    private static final String DEBUG_1506_AVATAR_URL 					= "http://avatar.test.example:1506";
    private static final String DEBUG_1506_DOWNLOADTOP_URL 				= "http://recommend.test.example:1506";
    private static final String DEBUG_1506_FILE_URL 					= "http://203.0.113.10:1506";
    private static final String DEBUG_1506_TINKER_URL 					= "http://tinker.test.example:1506";
    private static final String DEBUG_1506_SPLASH_ADVERTISEMENTS_URL 	= "http://splash.test.example:1506";
    /**
     * Carries no port and is the same address as the 1505 group's engine base. Because the 1507
     * entry aliases this constant, codes 1, 3 and 4 all resolve getEngineUrl to one location.
     */
    private static final String DEBUG_1506_ENGINE_URL 					= "http://engine.example/sotest/";
    private static final String DEBUG_1506_FIREND_URL					= "http://friend.test.example:1506";
    private static final String DEBUG_1506_UPDATE_USER_BIND_URL			= "http://userbind.test.example:1506";
    private static final String DEBUG_1506_FEEDBACK_URL					= "http://talk.test.example:1506/client/MobileGame.aspx?";
    private static final String DEBUG_1506_ROOM_URL						= "http://room.test.example:1506";
    private static final String DEBUG_1506_GAMEBILL_URL					= "http://gamebill.test.example:1506";
    private static final String DEBUG_1506_FEEDBACK2_URL				= "http://feedback2.test.example:1506";
    private static final String DEBUG_1506_ADVERTISE_URL				= "http://advertise.test.example:1506";
    private static final String DEBUG_1506_IDCARDAUTHOR_URL				= "http://idverification.test.example:1506";
    private static final String DEBUG_1506_DT_URL						= "http://dt.test.example:1506";
    //私人定制接口
    private static final String DEBUG_1506_SIGN_URL						= "http://hd.test.example:1505/SignInUserWeb";//签到控制
    private static final String DEBUG_1506_HOMEPAGE_CARD				= "http://card.test.example:1506";//首页卡片控制
    private static final String DEBUG_1506_MISSIONAPI					= "http://mission.test.example:1506/";//任务列表接口
    private static final String DEBUG_1506_APPROVEINFOAPI				= "http://approveinfo.test.example:1506/";//审核配置信息
    private static final String DEBUG_1506_NEW_COLLECTION				= "http://gamecollection.test.example:1506";//新游收藏
    private static final String DEBUG_1506_HD_COLLECTION				= "http://collact.test.example:1506";//预约转化活动
    private static final String DEBUG_1506_USE_HEAD_FRAME_URL 			= "http://user.example:1506";//使用头像框地址
    private static final String DEBUG_1506_HAPPY_COIN_PAY_URL			= "http://happycoin.test.example:1506";//乐游充值
    private static final String DEBUG_1506_POWERFUL_REQUEST_URL 		= "http://proxy.test.example:1506";//wap版游戏中心的接口地址
    //1507测试环境
    private static final String DEBUG_1507_PAY_URL 						= "http://pay.test.example:1507";
	private static final String DEBUG_1507_USER_URL 					= "http://user.test.example:1507";
	private static final String DEBUG_1507_UPDATE_URL 					= "http://update.test.example:1507";
	private static final String DEBUG_1507_CHOUJIANG_URL 				= "http://hd.test.example:1507";
	private static final String DEBUG_1507_CONFIG_URL 					= "http://config.test.example:1507";
	private static final String DEBUG_1507_COMMENT_URL 					= "http://comment.test.example:1507";
	private static final String DEBUG_1507_BASE_URL 					= "http://base.test.example:1507";
	private static final String DEBUG_1507_DT_LOGIN_URL					= "http://dtlogin.test.example:1507";
	private static final String DEBUG_1507_HUODONG_URL 					= "http://huodong.test.example:1507";
	private static final String DEBUG_1507_AVATAR_URL 					= "http://avatar.test.example:1507";
	private static final String DEBUG_1507_DOWNLOADTOP_URL 				= "http://recommend.test.example:1507";
	private static final String DEBUG_1507_FILE_URL 					= "http://203.0.113.10:1507";
	private static final String DEBUG_1507_TINKER_URL 					= "http://tinker.test.example:1507";
	private static final String DEBUG_1507_SPLASH_ADVERTISEMENTS_URL 	= "http://splash.test.example:1507";
    /**
     * Aliases the 1506 constant instead of repeating the literal, so editing DEBUG_1506_ENGINE_URL
     * changes this value too.
     */
    private static final String DEBUG_1507_ENGINE_URL 					= DEBUG_1506_ENGINE_URL;
    private static final String DEBUG_1507_FIREND_URL					= "http://friend.test.example:1507";
    private static final String DEBUG_1507_UPDATE_USER_BIND_URL			= "http://userbind.test.example:1507";
    private static final String DEBUG_1507_FEEDBACK_URL					= "http://talk.test.example:1507/client/MobileGame.aspx?";
    private static final String DEBUG_1507_ROOM_URL						= "http://room.test.example:1507";
    private static final String DEBUG_1507_GAMEBILL_URL					= "http://gamebill.test.example:1507";
    private static final String DEBUG_1507_FEEDBACK2_URL				= "http://feedback2.test.example:1507";
    private static final String DEBUG_1507_ADVERTISE_URL				= "http://advertise.test.example:1507";
    private static final String DEBUG_1507_IDCARDAUTHOR_URL				= "http://idverification.test.example:1507";
    private static final String DEBUG_1507_DT_URL						= "http://dt.test.example:1507";
    //私人定制接口
    private static final String DEBUG_1507_DIALOGCONTROL_URL			= "http://dialogcontrol.test.example:1507";//弹窗控制
    private static final String DEBUG_1507_SIGN_URL						= "http://hd.test.example:1505/SignInUserWeb";//签到控制
    private static final String DEBUG_1507_HOMEPAGE_CARD				= "http://card.test.example:1507";//首页卡片控制
    private static final String DEBUG_1507_MISSIONAPI					= "http://mission.test.example:1507/";//任务列表接口
    private static final String DEBUG_1507_APPROVEINFOAPI				= "http://approveinfo.test.example:1507/";//审核配置信息
    private static final String DEBUG_1507_NEW_COLLECTION				= "http://gamecollection.test.example:1507";//新游收藏
    private static final String DEBUG_1507_HD_COLLECTION				= "http://collact.test.example:1507";//预约转化活动
    private static final String DEBUG_1507_USE_HEAD_FRAME_URL 			= "http://user.test.example:1507";//使用头像框地址
    private static final String DEBUG_1507_HAPPY_COIN_PAY_URL 			= "http://happycoin.test.example:1507";//乐游充值
    private static final String DEBUG_1507_POWERFUL_REQUEST_URL 		= "http://proxy.test.example:1507";//wap版游戏中心的接口地址
    //预发布
    private static final String YUFA_PAY_URL 							= "http://pay-pre.example:1505";
    private static final String YUFA_USER_URL 							= "http://user-pre.example:1505";
    private static final String YUFA_UPDATE_URL 						= "http://update.example";
    private static final String YUFA_CHOUJIANG_URL 						= "http://hd-pre.example:1505";
    private static final String YUFA_CONFIG_URL 						= "http://config-pre.example:1505";
    private static final String YUFA_COMMENT_URL 						= "http://comment-pre.example:1505";
    private static final String YUFA_BASE_URL 							= "http://base-pre.example";
    private static final String YUFA_DT_LOGIN_URL						= "http://dtlogin.example:8596";
    private static final String YUFA_HUODONG_URL 						= "http://huodong.example";
    private static final String YUFA_AVATAR_URL 						= "http://avatar.example";
    private static final String YUFA_DOWNLOADTOP_URL 					= "http://recommend-pre.example:1505";
    private static final String YUFA_FILE_URL 							= "http://files.example";
    private static final String YUFA_TINKER_URL 						= "http://tinker-pre.example:1505";
    private static final String YUFA_SPLASH_ADVERTISEMENTS_URL 			= "http://splash-pre.example:1505";
    private static final String YUFA_ENGINE_URL 						= "http://engine.example/so/";
    private static final String YUFA_FIREND_URL						= "http://friend.example";
    private static final String YUFA_UPDATE_USER_BIND_URL				= "http://userbind.example";
    private static final String YUFA_FEEDBACK_URL						= "http://talk.example/client/MobileGame.aspx?";
    private static final String YUFA_ROOM_URL							= "http://room-pre.example:2505";
    private static final String YUFA_GAMEBILL_URL						= "http://gamebill-pre.example:2505";
    private static final String YUFA_FEEDBACK2_URL						= "http://feedback2-pre.example:2505";
    private static final String YUFA_ADVERTISE_URL						= "http://advertise-pre.example:2505";
    private static final String YUFA_IDCARDAUTHOR_URL					= "http://idverification.test.example:1505";
    private static final String YUFA_DT_URL						= "http://dt.example";
    //私人定制接口
    private static final String YUFA_DIALOGCONTROL_URL					= "http://dialogcontrol.example:2505";//弹窗控制
    private static final String YUFA_SIGN_URL							= "http://hd.example/SignInUserWeb";//签到控制
    private static final String YUFA_HOMEPAGE_CARD						= "http://card.example:2505";//首页卡片控制
    private static final String YUFA_MISSIONAPI							= "http://mission.example:2505/";//任务列表接口(预发布)
    private static final String YUFA_APPROVEINFOAPI						= "http://approveinfo.example:2505/";//审核配置信息
    private static final String YUFA_NEW_COLLECTION						= "http://gamecollection.example:2505";//新游收藏
    private static final String YUFA_HD_COLLECTION						= "http://collact.example:2505";//预约转化活动
    private static final String YUFA_USE_HEAD_FRAME_URL 				= "http://user-pre.example:1505";//使用头像框地址
    private static final String YUFA_HAPPY_COIN_PAY_URL 				= "http://happycoin-pre.example:2505";//乐游充值
    private static final String YUFA_POWERFUL_REQUEST_URL 				= "";//wap版游戏中心的接口地址
    //正式环境
    private static final String RELEASE_PAY_URL 						= "http://pay.example";
    private static final String RELEASE_USER_URL 						= "http://user.example";
    private static final String RELEASE_UPDATE_URL 						= "http://update.example";
    private static final String RELEASE_CHOUJIANG_URL 					= "http://hd.example";
    private static final String RELEASE_CONFIG_URL 						= "http://config.example";
    private static final String RELEASE_COMMENT_URL 					= "http://comment.example";
    private static final String RELEASE_BASE_URL 						= "http://base.example";
    private static final String RELEASE_DT_LOGIN_URL					= "http://dtlogin.example:8596";
    private static final String RELEASE_HUODONG_URL 					= "http://huodong.example";
    private static final String RELEASE_AVATAR_URL 						= "http://avatar.example";
    private static final String RELEASE_DOWNLOADTOP_URL 				= "http://recommend.example";
    private static final String RELEASE_FILE_URL 						= "http://files.example";
    private static final String RELEASE_TINKER_URL 						= "http://tinker.example";
    private static final String RELEASE_SPLASH_ADVERTISEMENTS_URL 		= "http://splash.example";
    private static final String RELEASE_ENGINE_URL 						= "http://engine.example/so/";
    private static final String RELEASE_FIREND_URL						= "http://friend.example";
    private static final String RELEASE_UPDATE_USER_BIND_URL			= "http://userbind.example";
    private static final String RELEASE_FEEDBACK_URL					= "http://talk.example/client/MobileGame.aspx?";
    private static final String RELEASE_ROOM_URL						= "http://room.example";
    private static final String RELEASE_GAMEBILL_URL					= "http://gamebill.example";
    private static final String RELEASE_DT_URL							= "http://dt.example";
    private static final String RELEASE_FEEDBACK2_URL					= "http://feedback2.example";
    private static final String RELEASE_ADVERTISE_URL					= "http://advertise.example";
    /**
     * Aliases the 1505 test constant, so getIdCardAuthorUrl gives one address for code 0, code 1,
     * code 2 and any unlisted code.
     */
    private static final String RELEASE_IDCARDAUTHOR_URL				= DEBUG_IDCARDAUTHOR_URL;
    //私人定制接口
    private static final String RELEASE_DIALOGCONTROL_URL				= "http://dialogcontrol.example";//弹窗控制
    private static final String RELEASE_SIGN_URL						= "http://hd.example/SignInUserWeb";//签到控制
    private static final String RELEASE_HOMEPAGE_CARD					= "http://card.example";//首页卡片控制
    private static final String RELEASE_MISSIONAPI						= "http://mission.example/";//任务列表接口
    private static final String RELEASE_APPROVEINFOAPI					= "http://approveinfo.example/";//审核配置信息
    private static final String RELEASE_NEW_COLLECTION					= "http://gamecollection.example";//新游收藏
    private static final String RELEASE_HD_COLLECTION					= "http://collact.example";//预约转化活动
    /**
     * Same value as RELEASE_USER_URL, so in release getUseHeadFrameUrl and getUserUrl return the
     * same string, and editing the user base moves both.
     */
    private static final String RELEASE_USE_HEAD_FRAME_URL 				= RELEASE_USER_URL;//使用头像框地址
    private static final String RELEASE_HAPPY_COIN_PAY_URL 				= "http://happycoin.example";//乐游充值
    private static final String RELEASE_POWERFUL_REQUEST_URL 			= "";//wap版游戏中心的接口地址

    /**
     * Copied once during class initialization. Every getter and the three public fields below
     * compare against this copy.
     */
    private static final int URL_TYPE = UrlManager.URL_TYPE;

    /**
     * True for codes 0 and 2 and for any value outside 0–4; false only for the three test codes 1,
     * 3 and 4. For example, code 2 makes IS_RELEASE and IS_YUFA both true at the same time.
     */
    public static final boolean IS_RELEASE = (URL_TYPE != URL_TYPE_DEBUG && URL_TYPE != URL_TYPE_DEBUG_1506 && URL_TYPE != URL_TYPE_DEBUG_1507) ;
    public static final boolean IS_YUFA = (URL_TYPE == URL_TYPE_YUFA) ;
    /**
     * Evaluated once at class load using a two-level choice: code 1 picks the 1505 value, code 0
     * the release value, and every other code, including 3 and 4, the pre-release value.
     * getFeedback2Url instead has its own branches for 3 and 4 and sends unknown codes to release.
     */
    public static final String FEEDBACK2_URL = URL_TYPE == URL_TYPE_DEBUG ? DEBUG_FEEDBACK2_URL : (URL_TYPE == URL_TYPE_RELEASE ? RELEASE_FEEDBACK2_URL : YUFA_FEEDBACK2_URL);
    /**
     * Uses the same three-way choice as FEEDBACK2_URL, so codes 3 and 4 yield YUFA_ADVERTISE_URL
     * here, while getAdvertiseUrl returns their own port's address.
     */
    public static final String ADVERTISE_URL = URL_TYPE == URL_TYPE_DEBUG ? DEBUG_ADVERTISE_URL : (URL_TYPE == URL_TYPE_RELEASE ? RELEASE_ADVERTISE_URL : YUFA_ADVERTISE_URL);
    /**
     * Fixed to the 1505 test address whatever the code; getIdCardAuthorUrl differs from it only
     * for codes 3 and 4.
     */
    public static final String IDCARDAUTHOR_URL = DEBUG_IDCARDAUTHOR_URL;
    
    /**
     * Reads the integer meta-data entry url_type declared for this app's own package through
     * PackageManager. CtGlobalDataCenter.applicationContext must be set before this is called.
     */
    private static int getUrlMode() {
    	ApplicationInfo appInfo = null;
		try {
			appInfo = CtGlobalDataCenter.applicationContext.getPackageManager().getApplicationInfo(CtGlobalDataCenter.applicationContext.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        // A NameNotFoundException leaves appInfo null, and this check turns that into code 0, the
        // release code.
        if (appInfo == null) {
            return 0;
        }
        // Bundle.getInt returns 0 when the key is absent, so a manifest without url_type also
        // yields the release code.
        return appInfo.metaData.getInt("url_type");
    }
    
    /**
     * Reads UrlManager.URL_TYPE on every call rather than the URL_TYPE copy taken at class
     * initialization.
     */
    public static int getUrlType() {
    	return UrlManager.URL_TYPE;
    }

    /**
     * Branch order differs from the other getters: code 0 gets an explicit branch, there is no
     * code-2 branch, and the final else covers code 2 together with any unknown code.
     */
    public static final String getPowerfulRequestUrl(){
    	if(URL_TYPE == URL_TYPE_DEBUG){
    		return DEBUG_POWERFUL_REQUEST_URL;
    	}else if(URL_TYPE == URL_TYPE_RELEASE){
    		return RELEASE_POWERFUL_REQUEST_URL;
    	}else if(URL_TYPE == URL_TYPE_DEBUG_1506){
    		return DEBUG_1506_POWERFUL_REQUEST_URL;
    	}else if(URL_TYPE == URL_TYPE_DEBUG_1507){
    		return DEBUG_1507_POWERFUL_REQUEST_URL;
    	}else{
    		return "";
    	}
    }
    
    /**
     * Five-way chain with a branch for each of codes 1, 3, 4 and 2; code 0 and unknown codes take
     * the else. In release this returns the same string as getUserUrl, because the constant is an
     * alias.
     */
    public static String getUseHeadFrameUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_USE_HEAD_FRAME_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_USE_HEAD_FRAME_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_USE_HEAD_FRAME_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_USE_HEAD_FRAME_URL;
		} else {
			return RELEASE_USE_HEAD_FRAME_URL;
		}
	}
    
    /**
     * For example, code 4 returns the 1507 base host, code 2 the pre-release host without a port,
     * and code 7 falls through to RELEASE_BASE_URL.
     */
    public static String getBaseUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_BASE_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_BASE_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_BASE_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_BASE_URL;
		} else {
			return RELEASE_BASE_URL;
		}
	}
    
	/**
	 * Has no pre-release branch, so code 2 returns RELEASE_FILE_URL. Codes 1, 3 and 4 return the
	 * bare test IP, with no port, 1506 or 1507 respectively.
	 */
	public static String getFileUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_FILE_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_FILE_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_FILE_URL;
		} else {
			return RELEASE_FILE_URL;
		}
	}

	/**
	 * Five-way chain; code 2 returns a -pre host on port 1505, and any code not listed falls
	 * through to RELEASE_USER_URL.
	 */
	public static String getUserUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_USER_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_USER_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_USER_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_USER_URL;
		} else {
			return RELEASE_USER_URL;
		}
	}
	
	/**
	 * Has no pre-release branch, so codes 0, 2 and any unlisted code all return
	 * RELEASE_UPDATE_URL.
	 */
	public static String getUpdateUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_UPDATE_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_UPDATE_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_UPDATE_URL;
		} else {
			return RELEASE_UPDATE_URL;
		}
	}

	/**
	 * Five-way chain for payment; code 2 resolves to the -pre host on 1505, and code 0 or any
	 * unlisted code to the release host.
	 */
	public static String getPayUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_PAY_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_PAY_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_PAY_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_PAY_URL;
		} else {
			return RELEASE_PAY_URL;
		}
	}
	
	/**
	 * Same five-way shape as getPayUrl, but here code 2 resolves to a -pre host on port 2505
	 * rather than 1505.
	 */
	public static String getHappyCoinPayUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_HAPPY_COIN_PAY_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_HAPPY_COIN_PAY_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_HAPPY_COIN_PAY_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_HAPPY_COIN_PAY_URL;
		} else {
			return RELEASE_HAPPY_COIN_PAY_URL;
		}
	}
	
	/**
	 * Five-way chain; for example, code 3 returns the 1506 config host and code 2 the -pre host on
	 * 1505.
	 */
	public static String getConfigUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_CONFIG_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_CONFIG_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_CONFIG_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_CONFIG_URL;
		} else {
			return RELEASE_CONFIG_URL;
		}
	}
	
	/**
	 * Has no pre-release branch, so code 2 returns RELEASE_DT_URL along with code 0 and unknown
	 * codes.
	 */
	public static String getDTUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_DT_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_DT_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_DT_URL;
		} else {
			return RELEASE_DT_URL;
		}
	}
	
	/**
	 * Codes 0 and 2 reach the same host and port 8596 through two different constants, while test
	 * codes 1, 3 and 4 each have their own address.
	 */
	public static String getDTLoginUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_DT_LOGIN_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_DT_LOGIN_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_DT_LOGIN_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_DT_LOGIN_URL;
		} else {
			return RELEASE_DT_LOGIN_URL;
		}
	}

    /**
     * Five-way chain; codes 0 and 2 hold equal literals, so only the three test codes change the
     * result.
     */
    public static String getUpdateUserBindUrl(){
    	if(URL_TYPE == URL_TYPE_DEBUG){
    		return DEBUG_UPDATE_USER_BIND_URL;
    	}else if(URL_TYPE == URL_TYPE_DEBUG_1506){
    		return DEBUG_1506_UPDATE_USER_BIND_URL;
    	}else if(URL_TYPE == URL_TYPE_DEBUG_1507){
    		return DEBUG_1507_UPDATE_USER_BIND_URL;
    	}else if(URL_TYPE == URL_TYPE_YUFA){
    		return YUFA_UPDATE_USER_BIND_URL;
    	}else{
    		return RELEASE_UPDATE_USER_BIND_URL;
    	}
    }
    
	/**
	 * Every branch returns a value ending in '?', so callers in any environment can append query
	 * parameters directly.
	 */
	public static String getFeedbackUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_FEEDBACK_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_FEEDBACK_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_FEEDBACK_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_FEEDBACK_URL;
		} else {
			return RELEASE_FEEDBACK_URL;
		}
	}

	/**
	 * Five-way chain; code 1 resolves to port 922, unlike the 1505 used by most hosts in that
	 * group.
	 */
	public static String getHuodongUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_HUODONG_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_HUODONG_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_HUODONG_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_HUODONG_URL;
		} else {
			return RELEASE_HUODONG_URL;
		}
	}

	/**
	 * Five-way chain; any code not listed resolves to the release comment host.
	 */
	public static String getCommentUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_COMMENT_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_COMMENT_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_COMMENT_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_COMMENT_URL;
		} else {
			return RELEASE_COMMENT_URL;
		}
	}
	
	/**
	 * Five-way chain; code 2 resolves to the -pre host on 1505, and code 0 or unknown codes to the
	 * release host.
	 */
	public static String getChoujiangUrl() {
        if(URL_TYPE == URL_TYPE_DEBUG){
        	return DEBUG_CHOUJIANG_URL;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1506){
        	return DEBUG_1506_CHOUJIANG_URL;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1507){
        	return DEBUG_1507_CHOUJIANG_URL;
        }else if(URL_TYPE == URL_TYPE_YUFA){
            return YUFA_CHOUJIANG_URL;
        }else{
        	return RELEASE_CHOUJIANG_URL;
        }
    }

	/**
	 * Has no pre-release branch, so code 2 returns RELEASE_AVATAR_URL.
	 */
	public static String getAvatarUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_AVATAR_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_AVATAR_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_AVATAR_URL;
		} else {
			return RELEASE_AVATAR_URL;
		}
	}

	/**
	 * Five-way chain; codes 0 and 2 hold equal literals, so the result differs only for the test
	 * codes.
	 */
	public static String getFriendUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_FIREND_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_FIREND_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_FIREND_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_FIREND_URL;
		} else {
			return RELEASE_FIREND_URL;
		}
	}

	/**
	 * Five-way chain; code 2 resolves to the -pre recommend host on 1505.
	 */
	public static String getDownloadtopUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_DOWNLOADTOP_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_DOWNLOADTOP_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_DOWNLOADTOP_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_DOWNLOADTOP_URL;
		} else {
			return RELEASE_DOWNLOADTOP_URL;
		}
	}

	/**
	 * Five-way chain for the splash base; code 2 resolves to the -pre host on 1505.
	 */
	public static String getSplashAdvertisementUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_SPLASH_ADVERTISEMENTS_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_SPLASH_ADVERTISEMENTS_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_SPLASH_ADVERTISEMENTS_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_SPLASH_ADVERTISEMENTS_URL;
		} else {
			return RELEASE_SPLASH_ADVERTISEMENTS_URL;
		}
	}
	
	/**
	 * Has no pre-release branch. Codes 1, 3 and 4 share one address, and code 0, code 2 and
	 * unknown codes share the release address, so effectively only two results are possible.
	 */
	public static String getEngineUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_ENGINE_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_ENGINE_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_ENGINE_URL;
		} else {
			return RELEASE_ENGINE_URL;
		}
	}
	
	/**
	 * Five-way chain; code 2 resolves to the -pre host on 1505.
	 */
	public static String getTinkerUrl() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_TINKER_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_TINKER_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_TINKER_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_TINKER_URL;
		} else {
			return RELEASE_TINKER_URL;
		}
	}
	
	/**
	 * Five-way chain; code 2 resolves to a -pre host on port 2505.
	 */
	public static String getRoomUrl(){
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_ROOM_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_ROOM_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_ROOM_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_ROOM_URL;
		} else {
			return RELEASE_ROOM_URL;
		}
	}
	
	/**
	 * Five-way chain; like getRoomUrl, code 2 resolves to a -pre host on 2505.
	 */
	public static String getGameBillUrl(){
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_GAMEBILL_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_GAMEBILL_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_GAMEBILL_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_GAMEBILL_URL;
		} else {
			return RELEASE_GAMEBILL_URL;
		}
	}
	
	/**
	 * Computed on each call; unlike FEEDBACK2_URL, codes 3 and 4 get their own ports and unknown
	 * codes resolve to release.
	 */
	public static String getFeedback2Url() {
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_FEEDBACK2_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_FEEDBACK2_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_FEEDBACK2_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_FEEDBACK2_URL;
		} else {
			return RELEASE_FEEDBACK2_URL;
		}
	}
	
	//广告位的url
	public static String getAdvertiseUrl() {
		// Computed on each call; unlike ADVERTISE_URL, codes 3 and 4 get their own ports and
		// unknown codes resolve to release.
		if (URL_TYPE == URL_TYPE_DEBUG) {
			return DEBUG_ADVERTISE_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1506) {
			return DEBUG_1506_ADVERTISE_URL;
		} else if (URL_TYPE == URL_TYPE_DEBUG_1507) {
			return DEBUG_1507_ADVERTISE_URL;
		} else if (URL_TYPE == URL_TYPE_YUFA) {
			return YUFA_ADVERTISE_URL;
		} else {
			return RELEASE_ADVERTISE_URL;
		}
	}
	
	//身份实名
	public static String getIdCardAuthorUrl() {
		 // Has no pre-release branch, and the release constant aliases the 1505 one, so only codes
		 // 3 and 4 return an address other than the 1505 test host.
		 if(URL_TYPE == URL_TYPE_DEBUG){
			 return DEBUG_IDCARDAUTHOR_URL;
		 }else if(URL_TYPE == URL_TYPE_DEBUG_1506){
			 return DEBUG_1506_IDCARDAUTHOR_URL;
		 }else if(URL_TYPE == URL_TYPE_DEBUG_1507){
			 return DEBUG_1507_IDCARDAUTHOR_URL;
		 }else{
			 return RELEASE_IDCARDAUTHOR_URL;
		 }
	}
	
	//私人定制
    public static String getDialogcontrolUrl() {
        // Five-way chain; code 2 resolves to a host on port 2505.
        if(URL_TYPE == URL_TYPE_DEBUG){
        	return DEBUG_DIALOGCONTROL_URL;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1506){
        	return DEBUG_1506_DIALOGCONTROL_URL;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1507){
        	return DEBUG_1507_DIALOGCONTROL_URL;
        }else if(URL_TYPE == URL_TYPE_YUFA){
            return YUFA_DIALOGCONTROL_URL;
        }else{
        	return RELEASE_DIALOGCONTROL_URL;
        }
    }
    
    /**
     * Returns a full endpoint that includes the SignInUserWeb path, not a bare host.
     */
    public static String getSignUrl() {
        if(URL_TYPE == URL_TYPE_DEBUG){
        	return DEBUG_SIGN_URL;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1506){
        	return DEBUG_1506_SIGN_URL;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1507){
        	return DEBUG_1507_SIGN_URL;
        }else if(URL_TYPE == URL_TYPE_YUFA){
            return YUFA_SIGN_URL;
        }else{
        	return RELEASE_SIGN_URL;
        }
    }
    
    /**
     * Five-way chain; code 2 resolves to a host on port 2505.
     */
    public static String getHomePageCardUrl() {
        if(URL_TYPE == URL_TYPE_DEBUG){
        	return DEBUG_HOMEPAGE_CARD;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1506){
        	return DEBUG_1506_HOMEPAGE_CARD;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1507){
        	return DEBUG_1507_HOMEPAGE_CARD;
        }else if(URL_TYPE == URL_TYPE_YUFA){
            return YUFA_HOMEPAGE_CARD;
        }else{
        	return RELEASE_HOMEPAGE_CARD;
        }
    }
    
    /**
     * Every result ends with '/', so a relative path can be appended without adding a separator.
     */
    public static String getMissionapiUrl() {
        if(URL_TYPE == URL_TYPE_DEBUG){
        	return DEBUG_MISSIONAPI;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1506){
        	return DEBUG_1506_MISSIONAPI;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1507){
        	return DEBUG_1507_MISSIONAPI;
        }else if(URL_TYPE == URL_TYPE_YUFA){
            return YUFA_MISSIONAPI;
        }else{
        	return RELEASE_MISSIONAPI;
        }
    }
    
    /**
     * Every result ends with '/', the same as getMissionapiUrl.
     */
    public static String getApproveInfoapiUrl() {
        if(URL_TYPE == URL_TYPE_DEBUG){
        	return DEBUG_APPROVEINFOAPI;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1506){
        	return DEBUG_1506_APPROVEINFOAPI;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1507){
        	return DEBUG_1507_APPROVEINFOAPI;
        }else if(URL_TYPE == URL_TYPE_YUFA){
            return YUFA_APPROVEINFOAPI;
        }else{
        	return RELEASE_APPROVEINFOAPI;
        }
    }
    
    /**
     * Five-way chain; code 2 resolves to a host on port 2505.
     */
    public static String getNewCollectionUrl() {
        if(URL_TYPE == URL_TYPE_DEBUG){
        	return DEBUG_NEW_COLLECTION;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1506){
        	return DEBUG_1506_NEW_COLLECTION;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1507){
        	return DEBUG_1507_NEW_COLLECTION;
        }else if(URL_TYPE == URL_TYPE_YUFA){
            return YUFA_NEW_COLLECTION;
        }else{
        	return RELEASE_NEW_COLLECTION;
        }
    }
    
    /**
     * Reads the HD_COLLECTION constants; code 2 resolves to a host on port 2505.
     */
    public static String getCollectionHuoDongUrl() {
        if(URL_TYPE == URL_TYPE_DEBUG){
        	return DEBUG_HD_COLLECTION;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1506){
        	return DEBUG_1506_HD_COLLECTION;
        }else if(URL_TYPE == URL_TYPE_DEBUG_1507){
        	return DEBUG_1507_HD_COLLECTION;
        }else if(URL_TYPE == URL_TYPE_YUFA){
            return YUFA_HD_COLLECTION;
        }else{
        	return RELEASE_HD_COLLECTION;
        }
    }

    /**
     * function: 请求url地址时获取cookie
     */
    public static Map<String, String> getRequestCookie() {
		// Always returns a fresh mutable map, never null, that is either empty or holds a single
		// Cookie entry.
		Map<String, String> headrs = new HashMap<String, String>();
		// The cookie store acts only as a gate: when it holds no cookies, nothing is built, even
		// if user data is present.
		List<String> cookies = RequestManager.getInstance().getCookies();
		if (cookies == null || cookies.isEmpty()) {
			return headrs;
		}
		String sessionId = cookies.get(0);
		try {
			// All four user fields must be present: a non-empty token, user name and nickname, and
			// a user ID other than 0. If any one is missing, the map stays empty instead of
			// carrying a partial cookie.
			if (!TextUtils.isEmpty(UserDataCenter.getInstance().getAccessToken())
					&& !TextUtils.isEmpty(UserDataCenter.getInstance().getUserName())
					&& 0 != UserDataCenter.getInstance().getUserID()
					&& !TextUtils.isEmpty(UserDataCenter.getInstance().getNickName())) {
				// Name and nickname are URL-encoded as UTF-8 in form style, so a space becomes
				// '+', while token and ID go in unencoded, and pairs are joined by ';' with no
				// space. Example: token t1, name "ab cd", nickname x and ID 42 give
				// UC108_AccessToken=t1;UC108_UserName=ab+cd;UC108_NickName=x;UC108_UserID=42.
				headrs.put("Cookie", "UC108_AccessToken=" + UserDataCenter.getInstance().getAccessToken()
						+ ";UC108_UserName=" + URLEncoder.encode(UserDataCenter.getInstance().getUserName(), "UTF-8")
						+ ";UC108_NickName=" + URLEncoder.encode(UserDataCenter.getInstance().getNickName(), "UTF-8")
						+ ";UC108_UserID=" + UserDataCenter.getInstance().getUserID());
			}
		} catch (Exception e) {
			// The whole string is built before put runs, so an exception from encoding or from
			// UserDataCenter leaves the map empty; the exception is logged and that empty map is
			// returned.
			e.printStackTrace();
		}
		return headrs;
	}
}
