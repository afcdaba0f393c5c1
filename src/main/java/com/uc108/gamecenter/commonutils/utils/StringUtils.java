package com.uc108.gamecenter.commonutils.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.uc108.mobile.pinyin.PinyinFormat;
import com.uc108.mobile.pinyin.PinyinHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串校验与转换
 */
public class StringUtils {
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^\\d+$");
    /**
     * Only the basic CJK range and the middle dot pass, so letters, digits and spaces are
     * rejected.
     */
    private static final Pattern REAL_NAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,15}$");
    private static final Pattern ID_CARD_15_PATTERN = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_CARD_18_PATTERN = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern IP_PATTERN = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern CHINESE_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5]");
    private static final Pattern LETTER_PATTERN = Pattern.compile("^[a-zA-Z]");
    /**
     * Weights for the first 17 digits of an 18-digit number, in order.
     */
    private static final int[] ID_CARD_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11; a remainder of 2 means the last character must be X.
     */
    private static final char[] ID_CARD_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 是否是 11 位手机号
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * 手机号中间四位用 * 代替，如 138****5678；不足 11 位时原样返回
     */
    public static String getHidePhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7 on; "13812345678" becomes
        // "138****5678". Input longer than 11 is not trimmed.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 密码 6-16 位，不含空白字符
     */
    public static boolean isVaildPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            if (Character.isWhitespace(password.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 登录名 GBK 编码 4-16 字节，不含空白字符和 ~ @
     */
    public static boolean isVaildName(String name) {
        // The length is counted in GBK bytes: a Chinese character counts two, an ASCII character
        // one, so eight Chinese characters reach the maximum.
        return isVaildGbkLength(name, 4, 16);
    }

    /**
     * 昵称 GBK 编码 2-16 字节，不含空白字符和 ~ @
     */
    public static boolean isVaildNickName(String nickName) {
        return isVaildGbkLength(nickName, 2, 16);
    }

    private static boolean isVaildGbkLength(String text, int min, int max) {
        if (TextUtils.isEmpty(text) || text.contains("~") || text.contains("@")) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        try {
            int length = text.getBytes("GBK").length;
            return length >= min && length <= max;
        } catch (UnsupportedEncodingException e) {
            // If the GBK encoding is unavailable, the name is treated as invalid.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 真实姓名：2-15 个汉字，可含间隔号
     */
    public static boolean isVaildRealName(String realName) {
        return realName != null && REAL_NAME_PATTERN.matcher(realName).matches();
    }

    /**
     * 身份证号：15 位数字，或 17 位数字加正确的校验位
     */
    public static boolean isVaildIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (ID_CARD_15_PATTERN.matcher(idCard).matches()) {
            return true;
        }
        if (!ID_CARD_18_PATTERN.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Every character is a digit here because the 18-digit pattern has already matched.
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHT[i];
        }
        // Upper-casing lets a lower-case x pass as the check character.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK[sum % 11];
    }

    public static boolean isPureNumber(String text) {
        return text != null && NUMBER_PATTERN.matcher(text).matches();
    }

    public static boolean isIp(String host) {
        return host != null && IP_PATTERN.matcher(host).matches();
    }

    public static boolean isChineseWithFirstChar(String text) {
        // find with ^ checks only the first character; an empty string gives false.
        return text != null && CHINESE_PATTERN.matcher(text).find();
    }

    public static boolean isWordWithFirstChar(String text) {
        return text != null && LETTER_PATTERN.matcher(text).find();
    }

    /**
     * 去掉字符串中的英文字母
     */
    public static String removeLetters(String text) {
        if (text == null) {
            return null;
        }
        // Only ASCII letters are removed; full-width letters stay.
        return text.replaceAll("[a-zA-Z]", "");
    }

    /**
     * UTF-8 编码的 URL 转义
     */
    public static String UrlEncode(String text) {
        if (text == null) {
            // Null gives an empty string, not null.
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 is unavailable, the text comes back unencoded.
            return text;
        }
    }

    /**
     * 数值显示（小数部分舍去）：不足一万原样显示，否则显示为 x.x万 / x.x亿
     */
    public static String getShowText(double number) {
        // The cast drops the fraction, and the shown decimal is truncated, not rounded: 123456
        // gives "12.3万", 19999 gives "1.9万". Negative values always stay in the first branch.
        long value = (long) number;
        if (value < 10000) {
            return String.valueOf(value);
        } else if (value < 100000000) {
            return value / 10000 + "." + value % 10000 / 1000 + "万";
        } else {
            return value / 100000000 + "." + value % 100000000 / 10000000 + "亿";
        }
    }

    /**
     * 32 位小写 md5
     */
    public static String MD5(String text) {
        return Utils.md5(text);
    }

    /**
     * 拼音生成：全拼,首字母，用于搜索
     */
    public static String getPinYinStr(String srcStr) {
        // Lower case by default.
        return getPinYinStr(srcStr, true);
    }

    public static String getPinYinStr(String srcStr, boolean isLowercase) {
        if (TextUtils.isEmpty(srcStr)) {
            return "";
        }
        // The full pinyin with no separator, then a comma, then the initials of each character.
        String pinyin = PinyinHelper.convertToPinyinString(srcStr, "", PinyinFormat.WITHOUT_TONE)
                + "," + PinyinHelper.getShortPinyin(srcStr);
        // Locale.ENGLISH keeps lower-casing independent of the device locale.
        return isLowercase ? pinyin.toLowerCase(Locale.ENGLISH) : pinyin;
    }

    /**
     * 可序列化对象转成 Base64 字符串，失败返回 null
     */
    public static String object2String(Object object) {
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            // A non-serializable object throws NotSerializableException, an IOException, so the
            // method returns null.
            oos.writeObject(object);
            oos.flush();
            // NO_WRAP gives a single line with no newlines; string2Object decodes with the same
            // flag.
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * object2String 的逆操作，失败返回 null
     */
    public static Object string2Object(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            // Every exception is caught, so bad Base64, a truncated stream or a class that cannot
            // be resolved all give null.
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
