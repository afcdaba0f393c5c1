/*
 * Replaces bracketed emoticon codes such as [xx] in a string with ImageSpans over a
 * SpannableString. Each drawable is loaded through TypeAnalysisHelper and cached by code in a
 * static map of soft references. getEmotionString compiles the pattern and hands off to
 * dealExpression, which applies one span and then recurses past it. The icon size is set to 25dp
 * in pixels at class load, so the first use of this class needs Tcysdk's top context to be
 * reachable.
 */
package com.ct108.tcysdk.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.ct108.tcysdk.Tcysdk;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @ClassName: CtEmotionUtil
 * @Description: 解析表情
 */
public class CtEmotionUtil {

    private static int emotionHeight = dip2px();
    private static int emotionWidth = dip2px();
    public static HashMap<String, SoftReference<Drawable>> map;

    /**
     * Each call rescans from the string's start but skips matches beginning before start; it spans
     * the first later match it can resolve, recurses from that match's end, then stops. For
     * "a[x]b[y]", the first call spans 1..4 and recurses with start 4; that call skips [x], spans
     * 5..8, and stops because 8 equals the length. Codes without a drawable are passed over
     * without recursing.
     */
    private static void dealExpression(Context context, SpannableString spannableString, Pattern pattern,
            int start) throws Exception {
        Matcher matcher = pattern.matcher(spannableString);
        if (null == map) {
            map = new HashMap<String, SoftReference<Drawable>>();
        }

        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            // An entry whose soft reference the garbage collector has cleared is reloaded here, as
            // if never cached.
            if (!map.containsKey(key) || map.get(key).get() == null) {
                Drawable drawable = TypeAnalysisHelper.getEmotionDrawable(context, key);
                if (drawable == null) {
                    // 未得到对应drawable
                    continue;
                }

                drawable.setBounds(0, 0, emotionHeight, emotionWidth);
                SoftReference<Drawable> softReference = new SoftReference<Drawable>(drawable);
                map.put(key, softReference);
            }
            ImageSpan span = new ImageSpan(map.get(key).get());
            int end = matcher.start() + key.length();
            spannableString.setSpan(span, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (end < spannableString.length()) {
                // 如果整个字符串还未验证完，则继续。。
                dealExpression(context, spannableString, pattern, end);
            }
            break;
        }
    }

    /***
     * 渲染表情
     * 
     * @param context
     * @param str
     * @return
     */
    public static SpannableString getEmotionString(Context context, String str) {
        return getEmotionString(context, str, emotionHeight, emotionWidth);
    }

    /***
     * 渲染表情
     * 
     * @param context
     * @param str
     * @param height
     * @param width
     * @return
     */
    private static SpannableString getEmotionString(Context context, String str, int height, int width) {
        emotionHeight = height;
        emotionWidth = width;
        SpannableString spannableString = new SpannableString(str);
        // 正则表达式比配字符串里是否含有表情，如： 我好[嘻嘻]
        String regex = "\\[[^(\\]|\\[)]+\\]";
        // 通过传入的正则表达式来生成一个pattern
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        // The character class accepts one or more characters other than [, ], (, ) and |, so
        // "[a|b]" is not treated as a code. Any exception while applying spans is dropped, and the
        // partly spanned string is returned.
        try {
            dealExpression(context, spannableString, pattern, 0);
        } catch (Exception e) {
        }

        return spannableString;
    }

    private static int dip2px() {
        float scale = Tcysdk.getInstance().getTopContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: density 2.0 gives 25*2+0.5 = 50.5, which
        // becomes 50 px.
        return (int) (25 * scale + 0.5f);
    }
}
