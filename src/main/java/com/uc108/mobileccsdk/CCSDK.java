/*
 * Keeps one shared instance that builds the JSON payload the native layer expects. getCCsdkData
 * combines the device, hardware, package and game fields with live network data from Global and
 * fixed platform and compound blocks. CCSDKStartGameTask sends that payload to native startGame.
 * It then stores the returned string under its game code in cuidMap and records that code as
 * current, which is what getCuid reads back. CCSDKLoopTask drives the native loop. init and start
 * have empty bodies here, and start returns an empty string.
 */
package com.uc108.mobileccsdk;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tcy.log.sdk.Global;

public class CCSDK {
	public static String Tag = "ccsdklog";
	public static String PACKAGE_TYPE = "pkgType";
	public static String PACKAGE_ID = "pkgId";
	public static String PACKAGE_VERSION = "pkgVersion";
	public static String PACKAGE_CODE = "pkgCode";
	public static String PACKAGE_CHANNELID = "pkgChannelId";
	
	public static int PACKAGE_TYPE_TCYAPP = 100;
	public static int PACKAGE_TYPE_TCYAPP_ZIP = 110;
	public static int PACKAGE_TYPE_GAME_APK = 100;
	public static int PACKAGE_TYPE_GAMEAGGREGATION = 1000;
	
	public static String GAMEINFO_GAMEID = "gameId";
	public static String GAMEINFO_GAMECODE = "gameCode";
	public static String GAMEINFO_GAMEVERSION = "gameVersion";
	public static String GAMEINFO_recommendGameId = "recommendGameId";
	public static String GAMEINFO_recommendGameCode = "recommendGameCode";
	
	/**
	 * Created eagerly when the class loads; the private constructor below keeps this the only
	 * instance.
	 */
	private static CCSDK ccsdk = new CCSDK();

	private CCSDK() {

	}

	public static CCSDK getInstance() {
		return ccsdk;
	}

	/**
	 * 获取开放平台接入的CUID,在CCSDK执行start(String gameCode,JSONObject
	 * gameInfo)成功后调用
	 * 
	 * @return
	 */
	public String getCuid() {

		// Returns an empty string instead of throwing while the map is unset; once set, an unknown
		// or unset current code yields null from HashMap.get.
		if (null == cuidMap) {
			return "";
		}

		return cuidMap.get(currentGameCode);
	}

	/**
	 * 获取SD卡总大小
	 * 
	 * @return GB
	 */
	public static int getSDTotalSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// The product is computed in long before dividing, then truncated to whole GB; e.g.
		// 4096-byte blocks times 7,864,320 blocks is 32,212,254,720 bytes, which gives 30.
		return (int) (totalBlocks * blockSize / 1024 / 1024 / 1024);
	}

	/**
	 * 获取网络信息
	 * 
	 * @return { "mno":"运营商", "latitude": 维度信息, "longitude": 经度信息, "signalIntensity":
	 *         信号强度," networkStandard": "当前网络制式", }
	 */
	private JSONObject getNetInfo() {
		JSONObject data = new JSONObject();
		try {
			// On a JSONException the error is logged and the object is returned with whatever keys
			// were put before the failure.
			data.put("mno", Global.getBasic().getCarrier().getValue());
			data.put("latitude", Global.getLatitude());
			data.put("longitude", Global.getLongitude());
			// Always reported as 0; no signal reading is taken.
			data.put("signalIntensity", 0);
			data.put("networkStandard", Global.getBasic().getNet().getValue());

		} catch (JSONException e) {
			Log.e(Tag, "NetInfo获取异常");
		}
		return data;
	}

	/**
	 * 游戏平台相关信息
	 * 
	 * @return {
	 * 			platformType:游戏平台ID, 
	 * 			platformVersion:游戏平台版本号
	 * 
	 */
	private JSONObject gamePlatformInfo() {
		JSONObject data = new JSONObject();
		try {
			// Fixed values, rebuilt on every call.
			data.put("platformType", 1);
			data.put("platformVersion", "");

		} catch (JSONException e) {
			Log.e(Tag, "PlatformInfo获取异常");
		}
		return data;
	}

	/**
	 * 聚合游戏信息
	 * 
	 * @return {
	 * 			compoundId: 聚合游戏ID, 
	 * 			compoundCode:聚合游戏Code, 
	 * 			compoundVersion:聚合游戏版本号,
	 * 			 compoundChannelId: 聚合游戏渠道号 
	 * 			 recommendGameId: 首页推荐游戏ID, 
	 * 			 recommendGameCode: 首页推荐游戏Code, 
	 * 		}
	 * 			
	 */
	private JSONObject gameCompoundInfo() {
		JSONObject data = new JSONObject();
		try {
			// Every compound field is a zero or empty placeholder, so recommendGameId and
			// recommendGameCode are never filled from the GAMEINFO keys.
			data.put("compoundId",0);
			data.put("compoundCode", "");
			data.put("compoundVersion", "");
			data.put("compoundChannelId", 0);
			data.put("recommendGameId", 0);
			data.put("recommendGameCode", "");

		} catch (JSONException e) {
			Log.e(Tag, "Compound获取异常");
		}
		return data;
	}

	/**
	 * 获取控制中心设置所需数据
	 * 
	 * @return device:DeviceInfo,
	 * @return hardware:HardwareInfo,
	 * @return net:NetInfo,
	 * @return pkg:具体信息根据pkgType
	 * @return game:GameInfo,
	 * @return
	 */
	public JSONObject getCCsdkData() {
		JSONObject jsonObject = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so any of these fields still null
			// is simply absent from the payload.
			jsonObject.put("device", deviceInfo);
			jsonObject.put("net", getNetInfo());
			jsonObject.put("hardware", hardwareInfo);
			jsonObject.put("pkg", packageInfo);
			jsonObject.put("game", gameInfo);
			jsonObject.put("platform", gamePlatformInfo());
			jsonObject.put("compound", gameCompoundInfo());
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Set only after the native startGame call returns, and used as the lookup key in getCuid.
	 */
	private String currentGameCode;
	private JSONObject gameInfo;
	private JSONObject packageInfo;
	private JSONObject hardwareInfo;
	private JSONObject deviceInfo;
	/**
	 * Maps each game code to the string the native startGame returned for it.
	 */
	private HashMap<String, String> cuidMap;
	private boolean isInit = false;

	public void init(Context context, JSONObject gameInfoOtherInfo) {
	}

	/**
	 * 不区分游戏code调用该方法接入game
	 * 
	 * @param gameCode
	 * @param gameInfo
	 */
	public String start(String gameCode, JSONObject gameInfo) {

		return "";
	}

	class CCSDKLoopTask implements Runnable {

		/**
		 * 循环检查
		 */
		public void run() {
			// Runs one native loop step per execution; repeated checking depends on how the task
			// is scheduled.
			CCSDKHelper.loop();
			Log.e("lwj_ccsdk_thread", "线程ID:" + Thread.currentThread().getId());
		}

	}

	class CCSDKStartGameTask implements Runnable {
		final String gameCode;

		CCSDKStartGameTask(String gameCode) {
			this.gameCode = gameCode;
		}

		public void run() {
			
			// The payload is built when the task runs, so the network info reflects that moment
			// rather than task creation.
			String json = CCSDKHelper.startGame(getCCsdkData().toString());
			
			// Assigned after the native call, so getCuid keeps answering for the previous game
			// until startGame finishes.
			currentGameCode = gameCode;
			
			// Starting the same game code again overwrites its earlier entry.
			cuidMap.put(gameCode, json);
			
			Log.e("lwj_ccsdk_thread", "线程ID:" + Thread.currentThread().getId() + "    startGame");
			
		}

	}
}
