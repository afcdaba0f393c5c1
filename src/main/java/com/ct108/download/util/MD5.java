/*
 * Hashes a string with MD5 and returns the 16-byte digest as a 32-character uppercase hex string,
 * or null if anything throws.
 */
package com.ct108.download.util;

import java.security.MessageDigest;
import java.util.Locale;

public class MD5 {
	
	public static String getMD5(String source) {
		String MD5 = null;

		char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };

		try 
		{
			MessageDigest digest = MessageDigest.getInstance("md5");
			// getBytes() uses the platform default charset, so the digest depends on that default
			// for non-ASCII text.
			digest.update(source.getBytes());
			byte[] encodedIndex = digest.digest();
			char str[] = new char[encodedIndex.length * 2];
			int index = 0;
            for(int i = 0; i < 16; i++)
            {
                byte intByte = encodedIndex[i];
                // High nibble first; the unsigned shift and mask keep each index in 0..15 even for
                // negative bytes, e.g. byte -1 gives "ff".
                str[(index++)] = HEX_DIGITS[(intByte >>> 4 & 0xf)];
                str[(index++)] = HEX_DIGITS[(intByte & 0xf)];
            }
            // A fixed locale keeps the uppercase conversion independent of the device language.
            MD5 = new String(str).toUpperCase(Locale.ENGLISH);
		} catch (Exception e) {
			// 暂时不处理
		}

		return MD5;
	}
}
