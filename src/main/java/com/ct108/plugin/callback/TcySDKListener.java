/*
 * Single callback through which the SDK reports results to the game: a code from the constants
 * below, a message and a string map of extras. The login codes here start at 1, unlike
 * LoginCallback where success is 0, so the two code sets are not interchangeable.
 */
package com.ct108.plugin.callback;

import java.util.Hashtable;

/**
 * Codes run from 1 to 47 without repeats. They cover login and logout, exit, payment,
 * anti-addiction queries, real-name, account and phone changes, registration, profile completion,
 * silent login and nickname edits.
 */
public interface TcySDKListener {
	//登录成功提示
	public static final int LOGIN_SUCCESSED =1; 
	//登录失败
	public static final int LOGIN_FAILED = 2;
	//登录取消
	public static final int LOGIN_CANCALED = 3;
	//登出
	public static final int LOGOUT =4; 
	//退出成功
	public static final int EXIT_SUCCESSED=5;
	//退出取消
	public static final int EXIT_CANCENLED=6;
	//外面不需要退出
	public static final int EXIT_NOTHING=7;
	//支付成功
	public static final int PAY_SUCCESSED=8;
	//支付失败
	public static final int PAY_FAILED=9;
	//支付缺少参数
	public static final int PAY_PRODUCTIONINFOR_INCOMPLETE=10;
	//支付用户未登录
	public static final int PAY_USER_UNLOGINED=11;
	//支付取消
	public static final int PAY_CANCEL=12;

	//防沉迷查询失败
	public static final int ANTI_QUERY_FAILED=13;
	//防沉迷：未成年人查询结果
	public static final int ANIT_QUERY_RESULT_BABY=14;
	//防沉迷：成年人查询结果
	public static final int ANIT_QUERY_RESULT_ADULT=15;
	//防沉迷：用户不存在查询结果
	public static final int ANIT_QUERY_RESULT_UNEXIST=16;
	//实名认证完成回调
	public static final int REALNAME_COMPLETED=17;
	//昵称修改成功
	public static final int MODIFYNAME_SUCCESS=18;
	//昵称修改失败
	public static final int MODIFYNAME_FAILED=19;
	//性别修改成功
	public static final int MODIFYSEX_SUCCESS=20;
	//性别修改失败
	public static final int MODIFYSEX_FAILED=21;
	//密码修改成功
	public static final int MODIFYPASSWORD_SUCCESS=22;
	//密码修改失败
	public static final int MODIFYPASSWORD_FAILED=23;
	//注册成功
	public static final int REGISTER_SUCCEES=24;
	//注册失败
	public static final int REGISTER_FAILED=25;
	//点击客服按钮
	public static final int CLICK_CUSTOMERSERVICE=26;
	//绑定手机--成功
	public static final int BINDMOBILE_SUCCEES=27;
	//绑定手机--失败
	public static final int BINDMOBILE_FAILED=28;
	//解绑手机--成功
	public static final int UNBINDMOBILE_SUCCEES=29;
	//解绑手机--失败
	public static final int UNBINDMOBILE_FAILED=30;
	//开启手机号验证登录--成功
	public static final int OPENMOBILELOGIN_SUCCEES=31;
	//开启手机号验证登录--失败
	public static final int OPENMOBILELOGIN_FAILED=32;
	//修改手机号验证登录--成功
	public static final int MODIFYMOBILELOGIN_SUCCEES=33;
	//修改手机号验证登录--失败
	public static final int MODIFYMOBILELOGIN_FAILED=34;
	//验证绑定手机号的有效性--成功
	public static final int VERIFYHADBINDMOBILE_SUCCEES=35;
	//验证绑定手机号的有效性--失败
	public static final int VERIFYHADBINDMOBILE_FAILED=36;
	//更新生日--成功
	public static final int UPDATE_BIRTHDAY_SUCCEES=37;
	//更新生日--失败
	public static final int UPDATE_BIRTHDAY_FAILED=38;
	//更新地区--成功
	public static final int UPDATE_AREA_SUCCEED=39;
	//更新地区--失败
	public static final int UPDATE_AREA_FAILED=40;
	//养出游戏内补充个人信息成功时
	public static final int COMPLETE_ACCOUNT_INFO_SUCCEED=41;
	//养出游戏内补充个人信息失败时
	public static final int COMPLETE_ACCOUNT_INFO_FAILED=42;
	//用户关闭完善信息推广时
	public static final int COMPLETE_ACCOUNT_INFO_CANCELLED=43;
	//静默登录成功
	public static final int SILENT_LOGIN_SUCCEED=44;
	//静默登录失败
	public static final int SILENT_LOGIN_FAILED=45;
	//修改游戏内昵称成功
	public static final int MODIFY_NICKNAME_SUCCEED=46;
	//修改游戏内昵称失败
	public static final int MODIFY_NICKNAME_FAILED=47;
	
	/**
	 * TcySdkBroadcastReceiver calls this with the broadcast's resultCode, or -1 when none was
	 * sent. Its map holds StatusCode only when the broadcast carried one, so implementers must
	 * accept codes outside the listed constants.
	 */
	void onCallback(int code, String msg, Hashtable<String, String> info);
}
