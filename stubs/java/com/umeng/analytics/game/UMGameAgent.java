// Stand-in for Umeng's game analytics (com.umeng.analytics.game.UMGameAgent), which Maven Central
// does not serve. Each game event goes to the real Umeng agent (MobclickAgent, umsdk:common) as a
// custom event with its values; level events also carry the time spent in the level and the
// player level last set.
package com.umeng.analytics.game;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.service.UMGlobalContext;

import java.util.HashMap;
import java.util.Map;

public class UMGameAgent {
    private static String currentLevel;
    private static long levelStartTime;
    private static int playerLevel;

    public static synchronized void setPlayerLevel(int level) {
        playerLevel = level;
        Map<String, Object> values = new HashMap<>();
        values.put("player_level", level);
        send("game_player_level", values);
    }

    public static synchronized void startLevel(String level) {
        currentLevel = level;
        levelStartTime = System.currentTimeMillis();
        send("game_level_start", levelValues(level));
    }

    public static synchronized void finishLevel(String level) {
        send("game_level_finish", endLevel(level));
    }

    public static synchronized void failLevel(String level) {
        send("game_level_fail", endLevel(level));
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        Map<String, Object> values = new HashMap<>();
        values.put("cash", cash);
        values.put("item", item);
        values.put("amount", amount);
        values.put("price", price);
        values.put("source", source);
        send("game_pay", values);
    }

    public static void pay(double cash, double coin, int source) {
        Map<String, Object> values = new HashMap<>();
        values.put("cash", cash);
        values.put("coin", coin);
        values.put("source", source);
        send("game_pay", values);
    }

    public static void buy(String item, int amount, double price) {
        Map<String, Object> values = new HashMap<>();
        values.put("item", item);
        values.put("amount", amount);
        values.put("price", price);
        send("game_buy", values);
    }

    public static void use(String item, int amount, double price) {
        Map<String, Object> values = new HashMap<>();
        values.put("item", item);
        values.put("amount", amount);
        values.put("price", price);
        send("game_use", values);
    }

    public static void bonus(String item, int amount, double price, int source) {
        Map<String, Object> values = new HashMap<>();
        values.put("item", item);
        values.put("amount", amount);
        values.put("price", price);
        values.put("source", source);
        send("game_bonus", values);
    }

    public static void bonus(double coin, int source) {
        Map<String, Object> values = new HashMap<>();
        values.put("coin", coin);
        values.put("source", source);
        send("game_bonus", values);
    }

    private static Map<String, Object> levelValues(String level) {
        Map<String, Object> values = new HashMap<>();
        values.put("level", level);
        values.put("player_level", playerLevel);
        return values;
    }

    /**
     * Ends the level: the duration is counted from its startLevel, or 0 if another level was
     * started since.
     */
    private static Map<String, Object> endLevel(String level) {
        Map<String, Object> values = levelValues(level);
        values.put("duration", level.equals(currentLevel) ? System.currentTimeMillis() - levelStartTime : 0L);
        if (level.equals(currentLevel)) {
            currentLevel = null;
        }
        return values;
    }

    private static void send(String eventId, Map<String, Object> values) {
        MobclickAgent.onEventObject(UMGlobalContext.getAppContext(), eventId, values);
    }
}
