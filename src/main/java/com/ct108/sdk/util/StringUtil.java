/*
 * String helpers for the SDK: random tokens, "###"-wrapped encoding through JniHelper, payment
 * signature strings, a resource lookup, masking of identity numbers, and date formatting. The
 * three signing helpers share one pipeline: join the map into key=value pairs, sort the pairs as
 * whole strings, drop pairs with empty values, and rejoin them with "&". They differ in null
 * handling, URL decoding, and which JniHelper signer, if any, receives the result.
 */
package com.ct108.sdk.util;

import android.content.Context;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.JniHelper;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

public class StringUtil {
	/**
	 * 获取指定随机长度的字符串
	 *
	 * @param length
	 * @return
     */
	public static String getRandomString(int length){
		Random random = new Random();

		StringBuffer sb = new StringBuffer();
		// length must be positive, or Random.nextInt throws IllegalArgumentException.
		int randLength = random.nextInt(length) + 1; //生成[1, length]的整数
		for(int index = 0;index < randLength;index ++){
			//定义随机基础字符串，包括26个英文字母和0到9这10个数字，共有36
			String baseString = "abcdefghijklmnopqrstuvwxyz0123456789";

			//随机获取baseString的下标
			int number = random.nextInt(baseString.length());

			//获得基础字符串中指定下标位数的字符
			char charAt = baseString.charAt(number);

			sb.append(charAt);
		}

		return sb.toString();
	}
	
	public static String encodeString(String value) {
		if (value != null && !value.equals("")) {
			return "###" + JniHelper.b(value) + "###";
		}
		else {
			return "";
		}
	}
	
	public static String decodeString(String value) {
		if (value != null && !value.equals("")) {
			// Drops three characters from each end to undo the "###" wrapper added by
			// encodeString; a non-empty value shorter than six characters makes substring throw.
			return JniHelper.a(value.substring(3, value.length() - 3));
		}
		else {
			return "";
		}
	}
	
	/**
	 * 签名加密用于支付操作的Url
	 * @param paramMap
	 * @return
	 */
	public static String signedPaymentUrl(Map<String, Object> paramMap) {
		String signBody = "";
		
		for (Entry<String, Object> entry : paramMap.entrySet()) {
			// Null values become "", so their pairs are dropped later instead of throwing.
			String value = entry.getValue() == null ? "" : entry.getValue().toString();
			signBody += entry.getKey() + "=" + value + "&";
		}
		
		if (signBody.endsWith("&")) {
			signBody = signBody.substring(0, signBody.length() - 1);
		}
		
		String[] params = signBody.split("&");
		// Sorts whole "key=value" strings, so {b:"x%20y", a:"1", c:""} orders as a=1, b=x%20y, c=.
		Arrays.sort(params);
		
		signBody = "";
		for (int index = 0;index < params.length;index ++) {
			String param = params[index];
			
			String[] strs = param.split("=");
			// "c=" splits into one element and is skipped, so the example rejoins as "a=1&b=x y"
			// after UTF-8 URL decoding; a value that fails to decode is kept as it was.
			if (strs.length >= 2 && strs[1] != null && (strs[1] != "")) {
				try {
					signBody += strs[0] + "=" + URLDecoder.decode(strs[1], "utf-8") + "&";
				} catch (Exception e) {
					signBody += strs[0] + "=" + strs[1] + "&";
				}
			}
		}
		
		if (signBody.endsWith("&")) {
			signBody = signBody.substring(0, signBody.length() - 1);
		}
		
		return JniHelper.GetPaySign(signBody);
	}

	/**
	 * 签名加密用于支付操作的Url
	 * @param paramMap
	 * @return
	 */
	public static String signedMobileMollUrl(Map<String, Object> paramMap) {
		String signBody = "";

		for (Entry<String, Object> entry : paramMap.entrySet()) {
			// Unlike signedPaymentUrl, a null value throws NullPointerException here.
			signBody += entry.getKey() + "=" + entry.getValue().toString() + "&";
		}

		if (signBody.endsWith("&")) {
			signBody = signBody.substring(0, signBody.length() - 1);
		}

		String[] params = signBody.split("&");
		Arrays.sort(params);

		signBody = "";
		for (int index = 0;index < params.length;index ++) {
			String param = params[index];

			String[] strs = param.split("=");
			if (strs.length >= 2 && strs[1] != null && (strs[1] != "")) {
				try {
					signBody += strs[0] + "=" + URLDecoder.decode(strs[1], "utf-8") + "&";
				} catch (Exception e) {
					signBody += strs[0] + "=" + strs[1] + "&";
				}
			}
		}

		if (signBody.endsWith("&")) {
			signBody = signBody.substring(0, signBody.length() - 1);
		}

		return JniHelper.GetMobileMollPaySign(signBody);
	}

	public static String getString(int ResId){
		Context context = CT108SDKManager.getInstance().getApplicationContext();
		if(context == null)
			return "错误：未初始化SDK";
		return context.getString(ResId);
	}
	
	/**
	 * 隐藏身份证号码用星号代替
	 * @param idCard
	 * @return
	 */
	public static String getHideIdcard(String idCard) {
		// The first three and last four characters are kept around six stars, so "12345678"
		// becomes "123******5678"; a null input throws.
		if (idCard.length() < 8)
			return "";
		String result = idCard.substring(0,3) + "******";
		result += idCard.substring(idCard.length() - 4, idCard.length());
		return result;
	}
	
	/**
	 * 将长整型时间格式化为 年.月.日，如 2004.10.12
	 * @param timestamp
	 * @return
	 */
	public static String getShowPeriod(long timestamp) {
		// Formats the timestamp in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s;
		
		try {
			s = sdf.format(timestamp);
		} catch (Exception e) {
			return "";
		}
		
		String[] st = s.split(" ");
		
		if (st.length != 2) {
			return "";
		}
		
		s = st[0];
		
		st = s.split("-");
		if (st.length != 3) {
			return "";
		}
		int month = 0;
		int day = 0;
		try {
			// Parsing month and day as ints strips leading zeros, so "08" and "05" print as 8 and
			// 5 while the year keeps four digits; a failed parse leaves them at 0.
			month = Integer.valueOf(st[1]);
			day = Integer.valueOf(st[2]);
		} catch (Exception e) {
			
		}
		
		s = st[0] + "." + month + "." + day;
		return s;
	}
	
	/**
	 * 长整型时间+"-"+长整型时间 返回 如 2004.8.5-2004.10.12
	 */
	public static String getShowPeriod(long startTime, long endTime) {
		return StringUtil.getShowPeriod(startTime) + "-" + StringUtil.getShowPeriod(endTime);
	}
	
	/**
	 * 获取签名的原串
	 */
	public static String getSignParmStr(Map<String, Object> paramMap) {
        String signBody = "";
        for (Entry<String, Object> entry : paramMap.entrySet()) {
            
        	signBody += entry.getKey() + "=" + entry.getValue().toString() + "&";
        }
        if (signBody.endsWith("&")) {
            signBody = signBody.substring(0, signBody.length()-1);
        }
        
        //对字符串进行排序
        String[] params = signBody.split("&");
        Arrays.sort(params);
        signBody = "";
        for (int i = 0; i < params.length; i++) {
            String param = params[i];
            String[] strs = param.split("=");
            if (strs.length >= 2 && strs[1] != null && (strs[1] != "")) {
                // Uses the same sort and empty-value filter as the signing methods, but values are
                // neither URL-decoded nor signed, and a null value throws.
                signBody += strs[0] + "=" + strs[1] + "&";
            }
        }
        
        if (signBody.endsWith("&")) {
            signBody = signBody.substring(0, signBody.length()-1);
        }
        
        return signBody;
    }
}
