package com.ct108.tcysdk.tools;

import java.io.UnsupportedEncodingException;

/**
 * 取汉字拼音首字母。GB2312一级汉字按拼音排序，由区位码所在区间得到首字母；
 * 其他字符(字母、数字、二级汉字等)原样保留
 */
public class GetFirstWord {

	/**
	 * 各首字母在GB2312中第一个汉字的区位码，最后一项是一级汉字的结束位置
	 */
	private static final int[] SEC_POS_VALUE = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
	private static final char[] FIRST_LETTER = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
			'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

	/**
	 * @param str 原字符串
	 * @param isUpperCase 结果是否大写
	 * @return 每个汉字换成拼音首字母后的字符串，如"张san"得到"zsan"
	 */
	public static String getSpell(String str, boolean isUpperCase) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			sb.append(getFirstLetter(str.charAt(i)));
		}
		return isUpperCase ? sb.toString().toUpperCase() : sb.toString().toLowerCase();
	}

	private static char getFirstLetter(char ch) {
		// ASCII characters, such as letters and digits, are returned unchanged.
		if (ch < 0x80) {
			return ch;
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(ch).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return ch;
		}
		// Only two-byte GB2312 codes have an area and position. A character GB2312 cannot encode
		// comes back as a single replacement byte, so it stays unchanged.
		if (bytes.length != 2) {
			return ch;
		}
		// Area and position are each byte minus 160. For example, bytes 0xB0 0xA1 give 16*100+1 =
		// 1601, the first table entry.
		int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
		// i+1 stays in range because SEC_POS_VALUE has one entry more than FIRST_LETTER. Codes at
		// or past the last entry fall through unchanged.
		for (int i = 0; i < FIRST_LETTER.length; i++) {
			if (secPos >= SEC_POS_VALUE[i] && secPos < SEC_POS_VALUE[i + 1]) {
				return FIRST_LETTER[i];
			}
		}
		return ch;
	}
}
