/*
 * Plain holder for a user's portrait record and its audit status codes; STATUS_AUDING and
 * PEDINGAUDITHIDE are never assigned, so both equal 0.
 */
package com.ct108.tcysdk.data.struct;

public class PortraitData {

	public static int STATUS_AUDINGSUCCEED = 1;
	public static int STATUS_AUDINGFAILED = 2;
	public static int STATUS_AUDING;

	public static int PEDINGAUDITSHOW = 1;
	public static int PEDINGAUDITHIDE;

	public int userid;
	public int fromappid;

	/**
	 * 用户状态，0-正在审核；1-审核通过；2-审核不通过
	 */

	public int status;

	public long updatetimestamp;

	public String portraitkey;
	public String portraiturl;

	public String headframeUrl;

}
