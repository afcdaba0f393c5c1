/*
 * Fans statistics calls out to analytics backends that are loaded by reflection from fixed class
 * names. init fills a static list with each backend whose class loads and whose own init succeeds,
 * in the order UMENG then LOGSDK. Most other static methods loop over that list and call the
 * same-named CtStatisticsMethod method on each entry. customEvent differs: it goes only to the
 * LOGSDK backend and runs as a queued background task. The lifecycle calls also notify
 * AppTimeService, and writeLog skips the backends entirely and hands JSON to an optional
 * LogListener.
 */
package com.uc108.mobile.ctstatistics;

import android.app.Activity;
import android.content.Context;

import com.cymevo.m.ctthread.TaskBase;
import com.uc108.mobile.ctstatistics.services.AppTimeService;
import com.uc108.mobile.ctstatistics.tools.LogListener;
import com.uc108.mobile.ctstatistics.tools.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;

import tcy.log.sdk.model.enums.LogTypes;
import tcy.log.sdk.model.enums.StageStatus;

public class CtStatistics {
	/**
	 * Holds the backends in load order. init clears it first, so calling init again replaces the
	 * backends instead of duplicating them. The broadcast methods read it without any locking.
	 */
	private static ArrayList<CtStatisticsMethod> ctStatisticsMethodArrayList = new ArrayList<>();
	/**
	 * A direct handle on the LOGSDK backend, so that customEvent can reach that backend alone.
	 */
	private static CtStatisticsMethod ctStatisticsMethodLogsdk;
	/**
	 * Public and static: init stores its argument here, and any code can read it afterwards.
	 */
	public  static Context context;
	private static LogListener logListener;

	/**
	 * Fully qualified class names that init tries to load. As public non-final statics they can be
	 * reassigned before init, which changes which classes are tried.
	 */
	public static String UMENG = "com.uc108.mobile.ctumeng.CtUmengsdkStatistics";
	public static String LOGSDK = "com.uc108.mobile.ctlogsdk.CtLogsdkStatistics";

	/**
	 * For each name, the class must exist, have a public no-argument constructor and extend
	 * CtStatisticsMethod. Any exception is printed and that backend is skipped, while the rest
	 * still load. This covers a missing class, a failed cast and the backend's own init throwing.
	 * The debug flag given to each backend is always false.
	 */
	public static void init(Context context, HashMap<String, HashMap> ctStatisticsInitInfo) {
		CtStatistics.context = context;
		ctStatisticsMethodArrayList.clear();
		String[] arr = new String[] {UMENG, LOGSDK};
		for (String ctStatisticsName : arr) {
			try {
				// Reflection keeps the backend libraries optional. If a backend is not on the
				// classpath, Class.forName throws ClassNotFoundException and only that entry is
				// lost.
				CtStatisticsMethod ctStatisticsMethod = (CtStatisticsMethod) Class.forName(ctStatisticsName).newInstance();
				// The reference is stored before init runs. So customEvent still targets this
				// backend even when its init throws and it is left out of the list.
				if(ctStatisticsName.equals(LOGSDK))
					ctStatisticsMethodLogsdk = ctStatisticsMethod;
				// With no info map, each backend gets an empty map. Otherwise it gets the inner
				// map stored under its own class name, or null when that key is absent. Example: a
				// map holding only the UMENG key gives LOGSDK a null map. The inner map is a raw
				// HashMap, passed on unchecked.
				if (ctStatisticsInitInfo == null) {
					ctStatisticsMethod.init(context, false, new HashMap<String, Object>());
				} else {
					ctStatisticsMethod.init(context, false, ctStatisticsInitInfo.get(ctStatisticsName));
				}

				// Added only after init returns normally, so isValid counts only the backends that
				// initialized.
				ctStatisticsMethodArrayList.add(ctStatisticsMethod);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	public static void setLogListener(LogListener logListener) {
		CtStatistics.logListener = logListener;
	}

	/**
	 * Goes only to the listener, not to the backends. With no listener set, the JSON is dropped.
	 */
	public static void writeLog(String jsonLog) {
		if (logListener != null) {
			logListener.onEvent(jsonLog);
		}
	}

	/**
	 * Like the broadcast methods below, this calls each backend in list order on the caller's
	 * thread. An exception from one backend propagates, and the backends after it are not called.
	 */
	public static void setWrapper(String wrapperType, String wrapperVersion) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.setWrapper(wrapperType, wrapperVersion);
		}
	}

	public static void setScenarioType(int scenarioType) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.setScenarioType(scenarioType);
		}
	}
	/**
	 * The Activity overloads and the no-argument overloads below all notify AppTimeService after
	 * the backends. They do so even when no backend loaded.
	 */
	public static void onResume(Activity activity) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.onResume(activity);
		}
		AppTimeService.getInstance().onResume();
	}

	public static void onPause(Activity activity) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.onPause(activity);
		}
		AppTimeService.getInstance().onPause();
	}
	public static void onResume() {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.onResume();
		}
		AppTimeService.getInstance().onResume();
	}

	public static void onPause() {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.onPause();
		}
		AppTimeService.getInstance().onPause();
	}
	public static void setSessionContinueMillis(int interval) {
		if (ctStatisticsMethodArrayList == null) return;
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.setSessionContinueMillis(interval);
		}
	}

	public static void setCaptureUncaughtException(boolean value) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.setCaptureUncaughtException(value);
		}
	}

	/**
	 * Passes a null map, so the backends receive the three-argument reportError. Its base body in
	 * CtStatisticsMethod is empty, so a backend that does not override it ignores these reports.
	 */
	public static void reportError(String contextInfo, String error) {
		reportError(contextInfo, error, null);
	}
	
	public static void reportError(String contextInfo, String error, HashMap<String, String> map) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.reportError(contextInfo, error, map);
		}
	}

	public static void reportError(String error) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.reportError(error);
		}
	}

	public static void reportError(Throwable e) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.reportError(e);
		}
	}

	public static void onEvent(String event) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.onEvent(event);
		}
	}

	public static void unlockLevel(String level) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.unlockLevel(level);
		}
	}

	public static void onEvent(String event, HashMap<String, String> args) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.onEvent(event, args);
		}
	}

	public static void onEventValue(String event, HashMap<String, String> attributes,
									int value) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.onEventValue(event, attributes, value);
		}
	}

	public static void onEvent(String event, String args) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.onEvent(event, args);
		}
	}

	public static void startLevel(String level) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.startLevel(level);
		}
	}

	public static void finishLevel(String level) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.finishLevel(level);
		}
	}

	public static void failLevel(String level) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.failLevel(level);
		}
	}

	public static void pay(double cash, String item, int amount, double price, int source) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.pay(cash, item, amount, price, source);
		}
	}

	public static void pay(double cash, double virtualCurrencyAmount, int source) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.pay(cash,  virtualCurrencyAmount, source);
		}
	}

	public static void buy(String item, int amount, double price) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.buy(item, amount, price);
		}
	}

	public static void use(String item, int amount, double price) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.use(item, amount, price);
		}
	}
	/**
	 * True once at least one backend has loaded and initialized. False before init, or when every
	 * backend failed.
	 */
	public static boolean isValid(){
		if (ctStatisticsMethodArrayList == null||ctStatisticsMethodArrayList.isEmpty()) return false;
		else return true;
	}
	public static void use(int item, int amount) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.use(item, amount);
		}
	}

	public static void bonus(String item, int amount, double virtualCurrencyAmount,
							 int source) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.bonus(item, amount, virtualCurrencyAmount, source);
		}
	}

	public static void bonus(double virtualCurrencyAmount, int source) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.bonus(virtualCurrencyAmount, source);
		}
	}

	public static void onPageStart(String pageName) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.onPageStart(pageName);
		}
	}

	public static void onPageEnd(String pageName) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.onPageEnd(pageName);
		}
	}

	public static void onProfileSignIn(String userId) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.onProfileSignIn(userId);
		}
	}

	public static void onProfileSignIn(String provider, String userId) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.onProfileSignIn(provider, userId);
		}
	}

	public static void onProfileSignOff() {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.onProfileSignOff();
		}
	}

    /**
     * The arguments reach each backend by position, into parameters that CtStatisticsMethod names
     * differently. goodsLog below does the same.
     */
    public static void upgradeLog(String gameId,int upgradeType,int level,HashMap<String,String>params){
        if (ctStatisticsMethodArrayList == null) return;
        for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
            ctStatisticsMethod.upgradeLog(gameId,upgradeType,level,params);
        }
    }

    public static void accountLog(int logType,int gold,HashMap<String,String>params){
        if (ctStatisticsMethodArrayList == null) return;
        for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
            ctStatisticsMethod.accountLog(logType,gold,params);
        }
    }

	public static void setSecret(String secret) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.setSecret(secret);
		}
	}

	/**
	 * init always passes false as the debug flag, so this call is how a later value reaches the
	 * backends.
	 */
	public static void setDebugMode(boolean value) {
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.setDebugMode(value);
		}
	}

	public static void startLog(HashMap<String, String> params) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.startLog(params);
		}
	}

	public static void onKillProcess() {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.onKillProcess();
		}
	}
	public static void openActivityDurationTrack() {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.openActivityDurationTrack();
		}
	}
	public static void enableEncrypt(boolean enable) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.enableEncrypt(enable);
		}
	}
	
	public static void setPlayerLevel(int level) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.setPlayerLevel(level);
		}
	}

	/**
	 * Delegates with a null params map. The backends therefore always receive the four-argument
	 * logEvent from here.
	 */
	public static void logEvent(String eventId, String label, LogTypes type) {
		logEvent(eventId, label, type, null);
	}

	public static void logEvent(String eventId, String label, LogTypes type, HashMap<String, String> params) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.logEvent(eventId, label, type, params);
		}
	}

	public static void goodsLog(int roomId, int changeType, int gameId, int propId, HashMap<Integer, Long> goods,
								HashMap<String, String> params) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.goodsLog(roomId, changeType, gameId, propId, goods, params);
		}
	}

	public static void goodsLog(int gameId, int propId) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.goodsLog(gameId, propId);
		}
	}

	public static void saveStageLog(String stageName, StageStatus state) {
		if (ctStatisticsMethodArrayList == null) return;
		for (CtStatisticsMethod ctStatisticsMethod : ctStatisticsMethodArrayList) {
			ctStatisticsMethod.saveStageLog(stageName, state);
		}
	}
	/**
	 * Queued with ThreadUtils.addTask, so it returns at once and the event is sent later on
	 * whatever thread runs the task. The anonymous task captures the params reference, so changes
	 * the caller makes to that map before the task runs can reach the backend.
	 */
	public static void customEvent(String repId, long value, HashMap<String, String> params) {
		ThreadUtils.addTask(new TaskBase(){
			@Override
			public void run() {
				// The null check happens when the task runs, not when it is queued. If the LOGSDK
				// backend was never created, the event is dropped without notice.
				if (ctStatisticsMethodLogsdk != null)
					ctStatisticsMethodLogsdk.customEvent(repId, value, params);			}
		});
	}

	/**
	 * A fixed string that does not depend on which backends loaded.
	 */
	public static String getSDKVersion() {
		return "1.0.0";
	}
}
