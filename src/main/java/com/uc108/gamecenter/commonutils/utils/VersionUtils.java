package com.uc108.gamecenter.commonutils.utils;

import android.text.TextUtils;

/**
 * 版本号比较
 */
public class VersionUtils {

    /**
     * newVersion 是否比 currentVersion 新。按 "." 分段逐段比较数字，缺少的段按 0 计；
     * currentVersion 为空（未安装）时只要 newVersion 不为空即为新版本
     */
    public static boolean isNewVersion(String currentVersion, String newVersion) {
        if (TextUtils.isEmpty(newVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(currentVersion)) {
            return true;
        }
        String[] current = currentVersion.trim().split("\\.");
        String[] target = newVersion.trim().split("\\.");
        int count = Math.max(current.length, target.length);
        for (int i = 0; i < count; i++) {
            long c = i < current.length ? parsePart(current[i]) : 0;
            long t = i < target.length ? parsePart(target[i]) : 0;
            if (t != c) {
                // The first differing part decides: "1.10" is newer than "1.9", and "1.2" equals
                // "1.2.0".
                return t > c;
            }
        }
        // Equal versions are not new.
        return false;
    }

    /**
     * 取一段版本号开头的数字，如 "3beta" 取 3，没有数字时为 0
     */
    private static long parsePart(String part) {
        int end = 0;
        // The cap of 18 digits keeps Long.parseLong in range; 18 nines is below Long.MAX_VALUE.
        // Longer runs are cut to their first 18 digits.
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
