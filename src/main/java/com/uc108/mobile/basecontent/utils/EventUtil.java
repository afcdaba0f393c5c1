package com.uc108.mobile.basecontent.utils;

import com.uc108.mobile.ctstatistics.CtStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics events of the hall, sent through CtStatistics to every statistics backend it
 * loaded.
 */
public class EventUtil {

    public static void onEvent(String eventId) {
        CtStatistics.onEvent(eventId);
    }

    public static void onEvent(String eventId, String label) {
        CtStatistics.onEvent(eventId, label);
    }

    public static void onEventCustom(String eventId, Map<String, String> attributes) {
        // Copies the caller's map, so later changes to it don't reach the event; a null map throws
        // a NullPointerException here.
        CtStatistics.onEvent(eventId, new HashMap<String, String>(attributes));
    }

    /**
     * A game event: the action ("launch", "startdownload", "uninstall" ...) with the game's package
     * and app type.
     */
    public static void onGameEvent(String action, String packageName, int appType) {
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put("packageName", packageName);
        attributes.put("appType", String.valueOf(appType));
        CtStatistics.onEvent(action, attributes);
    }

    /**
     * status is "enter" when the page shows and "leave" when it goes away.
     */
    public static void logSdkPageLog(String pageName, String status) {
        // The status is compared against the literal, so a null status is ignored rather than
        // throwing. Any value other than "enter" or "leave" reports nothing.
        if ("enter".equals(status)) {
            CtStatistics.onPageStart(pageName);
        } else if ("leave".equals(status)) {
            CtStatistics.onPageEnd(pageName);
        }
    }

    public static void logSdkStartLog() {
        CtStatistics.startLog(new HashMap<String, String>());
    }

    /**
     * Reports the installed games: their names joined by commas and how many there are.
     */
    public static void uploadInstallGame(String gameNames, int count) {
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put("games", gameNames);
        // The count travels as the event's numeric value, apart from the comma-joined names
        // string.
        CtStatistics.onEventValue("install_game", attributes, count);
    }
}
