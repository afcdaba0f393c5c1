package com.uc108.mobile.pinyin;

import android.icu.text.Transliterator;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * 汉字转拼音，读音取自系统 ICU 的 "Han-Latin" 转换（连续的汉字整体转换，以得到词语中的读音）。
 * 非汉字字符原样保留
 */
public class PinyinHelper {
    private static Transliterator hanToLatin;

    /**
     * Created on first use and then shared. android.icu needs API 24 or later.
     */
    private static synchronized Transliterator getTransliterator() {
        if (hanToLatin == null) {
            hanToLatin = Transliterator.getInstance("Han-Latin");
        }
        return hanToLatin;
    }

    /**
     * 将字符串转换成拼音，相邻汉字的拼音之间用 separator 分隔
     *
     * @param str       需要转换的字符串
     * @param separator 拼音分隔符
     * @param format    拼音格式
     */
    public static String convertToPinyinString(String str, String separator, PinyinFormat format) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            if (!isHan(str.charAt(i))) {
                sb.append(str.charAt(i));
                i++;
                continue;
            }
            // A whole run of consecutive Han characters is converted at once, so a reading can
            // depend on its neighbours. The separator goes only between syllables of one run, so
            // two Han characters followed by "A" give "x-yA".
            int end = i;
            while (end < str.length() && isHan(str.charAt(end))) {
                end++;
            }
            // ICU separates syllables with whitespace. Splitting on runs of it and dropping empty
            // entries gives one entry per syllable.
            List<String> syllables = toSyllables(str.substring(i, end));
            for (int k = 0; k < syllables.size(); k++) {
                if (k > 0) {
                    sb.append(separator);
                }
                sb.append(format(syllables.get(k), format));
            }
            i = end;
        }
        return sb.toString();
    }

    /**
     * 获取字符串中每个汉字拼音的首字母，非汉字字符原样保留
     */
    public static String getShortPinyin(String str) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            if (!isHan(str.charAt(i))) {
                sb.append(str.charAt(i));
                i++;
                continue;
            }
            int end = i;
            while (end < str.length() && isHan(str.charAt(end))) {
                end++;
            }
            for (String syllable : toSyllables(str.substring(i, end))) {
                String plain = format(syllable, PinyinFormat.WITHOUT_TONE);
                // An empty syllable adds no letter, so charAt(0) is never called on it.
                if (plain.length() > 0) {
                    sb.append(plain.charAt(0));
                }
            }
            i = end;
        }
        return sb.toString();
    }

    /**
     * Checks a single UTF-16 unit. Han characters outside the BMP are stored as surrogate pairs,
     * so they count as non-Han and are copied unchanged.
     */
    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /**
     * 一串连续汉字的带声调拼音，每个汉字一个音节；整体转换的音节数与字数不一致时逐字转换
     */
    private static List<String> toSyllables(String han) {
        List<String> syllables = new ArrayList<String>();
        for (String s : getTransliterator().transliterate(han).trim().split("\\s+")) {
            if (s.length() > 0) {
                syllables.add(s);
            }
        }
        // A count that differs from the number of characters would misalign syllables and
        // characters, so each character is converted alone instead.
        if (syllables.size() != han.length()) {
            syllables.clear();
            for (int i = 0; i < han.length(); i++) {
                syllables.add(getTransliterator().transliterate(han.substring(i, i + 1)).trim());
            }
        }
        return syllables;
    }

    private static String format(String toneMarked, PinyinFormat format) {
        switch (format) {
            case WITHOUT_TONE:
                return stripTone(toneMarked);
            case WITH_TONE_NUMBER:
                // For example, "lǜ" becomes "lv4".
                return stripTone(toneMarked) + toneNumber(toneMarked);
            default:
                return toneMarked;
        }
    }

    /**
     * 去掉声调符号，ü 写作 v
     */
    private static String stripTone(String toneMarked) {
        String decomposed = Normalizer.normalize(toneMarked, Normalizer.Form.NFD);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < decomposed.length(); i++) {
            char c = decomposed.charAt(i);
            // NFD puts the diaeresis right after its u, so the u just appended becomes v. Other
            // combining marks, the tone marks, are dropped. For example, "lǜ" decomposes to l, u,
            // U+0308, U+0300 and yields "lv".
            if (c == '\u0308') {
                // ü 分解后的分音符
                sb.setCharAt(sb.length() - 1, 'v');
            } else if (Character.getType(c) != Character.NON_SPACING_MARK) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 声调数字，轻声为 5
     */
    private static int toneNumber(String toneMarked) {
        String decomposed = Normalizer.normalize(toneMarked, Normalizer.Form.NFD);
        for (int i = 0; i < decomposed.length(); i++) {
            switch (decomposed.charAt(i)) {
                case '\u0304':
                    return 1;
                case '\u0301':
                    return 2;
                case '\u030C':
                    return 3;
                case '\u0300':
                    return 4;
                default:
                    break;
            }
        }
        // Only the first tone mark counts, and a syllable with none is neutral. For example, "hǎo"
        // holds U+030C after NFD and gives 3.
        return 5;
    }
}
