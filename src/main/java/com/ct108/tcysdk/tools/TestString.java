/*
 * Static checks on strings: whether they contain only digits, and whether the first character is a
 * CJK ideograph or an ASCII letter.
 */
package com.ct108.tcysdk.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestString {

    /**
     * 判断是否是数字 matches方法的参数是一个正则表达式if args文本字符中不含非数字的其它字符 那么将匹配
     * 
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // matches() requires the whole string to fit, and * allows zero digits, so "" returns
        // true.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }

        return true;
    }

    /**
     * 判断首字符是否是汉字
     */
    public static Boolean isChinese(String str) {
        boolean res = true;
        // Only the first character is tested, against the range U+4E00 to U+9FA5; an empty string
        // throws StringIndexOutOfBoundsException.
        str = str.substring(FIRST, FIRST + 1);
        String regEx = "[\\u4e00-\\u9fa5]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find() && m.group(FIRST).equals(str)) {

        } else {
            res = false;
        }
        return res;
    }

    private static final int FIRST = 0;

    /**
     * 判断首字符是否是英文字母
     */
    public static Boolean isWord(String str) {
        // Only ASCII A-Z and a-z count; an empty string throws.
        if ((str.charAt(FIRST) <= 'Z' && str.charAt(FIRST) >= 'A') || (str.charAt(FIRST) <= 'z' && str.charAt(FIRST) >= 'a')) {
            return true;
        }
        return false;
    }

}
