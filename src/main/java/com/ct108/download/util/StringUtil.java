package com.ct108.download.util;

public class StringUtil {

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 超过 length 个字符时截取前 length 个并加上 "..."，否则原样返回
     */
    public static String getStringWithLength(String str, int length) {
        // The result can be up to length + 3 characters long: "abcdef" with length 4 gives
        // "abcd...".
        if (str == null || str.length() <= length) {
            return str;
        }
        return str.substring(0, length) + "...";
    }
}
