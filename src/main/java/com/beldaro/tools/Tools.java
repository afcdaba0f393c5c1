package com.beldaro.tools;

/**
 * IM工具方法
 */
public class Tools {

    /**
     * 两个用户之间的会话id：两个id按数值从小到大以"_"相连，如3和11得到"3_11"
     */
    public static String getConversationId(String from, String to) {
        // Compared as numbers: 11 comes after 3, though as text "11" sorts first. A non-numeric id
        // throws NumberFormatException.
        long fromId = Long.parseLong(from);
        long toId = Long.parseLong(to);
        if (fromId <= toId) {
            // The given strings are joined unchanged, so equal ids give "3_3".
            return from + "_" + to;
        }
        return to + "_" + from;
    }
}
