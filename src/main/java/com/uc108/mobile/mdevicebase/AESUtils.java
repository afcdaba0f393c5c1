package com.uc108.mobile.mdevicebase;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密：密钥为口令的 md5（128 位），密文以十六进制字符串表示
 */
public class AESUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String HEX = "0123456789ABCDEF";

    public static String encrypt(String seed, String cleartext) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(seed));
        // Both directions use UTF-8, so text survives the round trip.
        return toHex(cipher.doFinal(cleartext.getBytes("UTF-8")));
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getKey(seed));
        return new String(cipher.doFinal(toBytes(encrypted)), "UTF-8");
    }

    private static SecretKeySpec getKey(String seed) throws Exception {
        // MD5 yields 16 bytes, so the key is always AES-128 whatever the seed's length.
        byte[] key = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
        return new SecretKeySpec(key, "AES");
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two uppercase hex digits. The & 0x0f after the shift drops sign
            // extension, so byte -1 becomes "FF".
            sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
        }
        return sb.toString();
    }

    private static byte[] toBytes(String hex) {
        // An odd-length string has its last character ignored. Lowercase digits are accepted too.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
