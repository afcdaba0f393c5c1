package com.uc108.mobile.ctdataprocessing;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 第三方邀请分享链接中数据的编码与解码。
 * 链接形如 "...?d=数据&..."：分享时把参数 d（或调用方指定的参数）的原始内容（json）
 * 以 UTF-8 + Base64 编码后再做 URL 编码；打开链接时反向解出原始内容
 */
public class ShareDataUtil {
    private static final String TAG = "ShareDataUtil";
    private static final String DEFAULT_KEY = "d";
    private static final String CHARSET = "UTF-8";

    /**
     * This stays false until init is called, and it only controls logging.
     */
    private static boolean isDebug;

    public static void init(Context context, boolean debug) {
        isDebug = debug;
    }

    /**
     * 编码链接中参数 d 的内容
     */
    public static String getThirdPartyInvitationShareUrl(String url) throws UnsupportedEncodingException {
        return getThirdPartyInvitationShareUrl(DEFAULT_KEY, url);
    }

    /**
     * 编码链接中参数 key 的内容；链接中没有该参数时原样返回
     */
    public static String getThirdPartyInvitationShareUrl(String key, String url) throws UnsupportedEncodingException {
        if (url == null) {
            return null;
        }
        int[] range = findValue(url, key);
        if (range == null) {
            return url;
        }
        String value = url.substring(range[0], range[1]);
        // Base64 output can hold '+', '/' and '=', so it is URL-encoded too. For example, "ab"
        // becomes "YWI=" and then "YWI%3D".
        String encoded = URLEncoder.encode(Base64.encodeToString(value.getBytes(CHARSET), Base64.NO_WRAP), CHARSET);
        // Only the first matching value is replaced, and the rest of the url is kept as it was.
        String result = url.substring(0, range[0]) + encoded + url.substring(range[1]);
        if (isDebug) {
            Log.d(TAG, "share url: " + result);
        }
        return result;
    }

    /**
     * 从邀请链接中解出参数 d 的原始内容；没有该参数时返回 null，内容解不开（截断、转义有误）时抛出 UnsupportedEncodingException
     */
    public static String getDataFromThirdPartyInvitationData(String url) throws UnsupportedEncodingException {
        if (url == null) {
            return null;
        }
        int[] range = findValue(url, DEFAULT_KEY);
        if (range == null) {
            return null;
        }
        String data;
        try {
            String value = URLDecoder.decode(url.substring(range[0], range[1]), CHARSET);
            // Decoding undoes the encoding in reverse order: first the URL escape, then Base64,
            // then UTF-8.
            data = new String(Base64.decode(value, Base64.NO_WRAP), CHARSET);
        } catch (IllegalArgumentException e) {
            throw new UnsupportedEncodingException(e.getMessage());
        }
        if (isDebug) {
            Log.d(TAG, "invitation data: " + data);
        }
        return data;
    }

    /**
     * 参数 key 的值在 url 中的起止位置（值到下一个 & 或 # 为止），没有该参数时返回 null
     */
    private static int[] findValue(String url, String key) {
        // Without a '?', the search starts at index 0, so a bare "d=..." string also matches.
        int query = url.indexOf('?');
        int from = query < 0 ? 0 : query + 1;
        // The condition uses <= so that a trailing empty parameter (after a final '&') is still
        // examined.
        while (from <= url.length()) {
            int end = url.indexOf('&', from);
            int hash = url.indexOf('#', from);
            if (hash >= 0 && (end < 0 || hash < end)) {
                end = hash;
            }
            if (end < 0) {
                end = url.length();
            }
            String param = url.substring(from, end);
            // The key must be followed by '=', so with key "d" a parameter named "dd" does not
            // match.
            if (param.startsWith(key + "=")) {
                // For "a?d=ab&x=1", '?' is at 1 and the parameter starts at 2. The value range is
                // [4, 6), which is "ab".
                return new int[]{from + key.length() + 1, end};
            }
            from = end + 1;
        }
        return null;
    }
}
