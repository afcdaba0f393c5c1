/*
 * Checks whether clipboard text matches one of two shared-code formats. Each method splits the
 * text on a delimiter and accepts it only when the second segment consists solely of digits within
 * a length range.
 */
package com.cymevo.m.hallhomemodule.logic;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.util.regex.Pattern;

public class PlaytogetherTextUtils {
    /**
     * 剪贴板文案是否以#分隔，且第二段为6~9位数字
     */
    public static boolean isOurCopyText() {
        ClipboardManager  cmb = (ClipboardManager) CtGlobalDataCenter.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty or missing clipboard text returns false before splitting.
        if(TextUtils.isEmpty(cmb.getText())) return false;
        String text = cmb.getText().toString();
        if(TextUtils.isEmpty(text)) {//复制文案为空
            return false;
        }
        // For example, "abc#1234567#x" gives a second segment of seven digits, so the result is
        // true.
        String[] split = text.split("#");
        Pattern pattern = Pattern.compile("[0-9]*");
        // Lengths 6 to 9; the digit pattern must match the whole segment, and the length bounds
        // reject an empty one.
        return split.length >= 2 && split[1].length() > 5 && split[1].length() < 10 && pattern.matcher(split[1]).matches();
    }

    /**
     * 剪贴板文案是否以$分隔，且第二段为6~12位数字
     */
    public static boolean isRadioText() {
        ClipboardManager  cmb = (ClipboardManager) CtGlobalDataCenter.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if(TextUtils.isEmpty(cmb.getText())) return false;
        String text = cmb.getText().toString();
        if(TextUtils.isEmpty(text)) {//复制文案为空
            return false;
        }
        // The dollar sign is escaped because split takes a regular expression.
        String[] split = text.split("\\$");

        Pattern pattern = Pattern.compile("[0-9]*");
        // Same rule with lengths 6 to 12.
        return split.length >= 2 && split[1].length() > 5 && split[1].length() < 13 && pattern.matcher(split[1]).matches();
    }
}
