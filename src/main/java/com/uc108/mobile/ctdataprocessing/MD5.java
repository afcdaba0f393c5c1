package com.uc108.mobile.ctdataprocessing;

import com.uc108.gamecenter.commonutils.utils.Utils;

/**
 * 32 位小写 md5
 */
public class MD5 {

    /**
     * Only forwards to Utils.md5, so the output and null handling are that method's.
     */
    public static String md5(String text) {
        return Utils.md5(text);
    }
}
