/*
 * Returns the MD5 of a string's UTF-8 bytes as lowercase hex, or null if anything throws.
 */
package com.uc108.mobile.ctdatareporter.tools;

import java.security.MessageDigest;

public class Md5 {

    public static String stringMD5(String s) {
        try {
            byte[] bytes = s.getBytes("utf-8");
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            messageDigest.reset();
            messageDigest.update(bytes);
            bytes = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            String tmp = null;
            for (byte aByte : bytes) {
                tmp = Integer.toHexString(0xFF & aByte);
                // A single-digit value gets a leading zero so each byte takes two characters, e.g.
                // 0x0A becomes "0a", giving 32 characters in total.
                if (tmp.length() == 1) {
                    sb.append("0").append(tmp);
                } else {
                    sb.append(tmp);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
