/*
 * Only holds three public string constants; the class has no behavior or state.
 */
package com.uc108.mobile.ctstatistics;

public class CtStatisticsKey {

	 public static final String CT_UMENG_APPKEY = "appkey";
	 public static final String CT_UMENG_CHANNELID = "channelId";
	 public static final String CT_LOGSDK_INITKEY = "InitInfo";

}
