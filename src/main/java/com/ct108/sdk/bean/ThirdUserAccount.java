package com.ct108.sdk.bean;

/**
 * Identifiers of a user on one third-party platform.
 */
public class ThirdUserAccount {
	/** openId: 同一第三方,同一个应用组内唯一标识 */
	public String openId;
	/** unionId: 同一第三方,不同应用组内唯一标识 */
	public String unionId;
}
