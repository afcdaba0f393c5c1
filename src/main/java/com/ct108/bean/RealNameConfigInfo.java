/*
 * Mutable bean of three real-name flags (on/off switch, forced verification, user-confirmed
 * default details), each false until its setter runs.
 */
package com.ct108.bean;

public class RealNameConfigInfo {
	 boolean isOpen;//实名认证开关
	 boolean isForce;//是否强制进行实名认证
	 boolean isAllowDefault;//是否允许用户确认实名里信息
	 
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public boolean isForce() {
		return isForce;
	}
	public void setForce(boolean isForce) {
		this.isForce = isForce;
	}
	public boolean isAllowDefault() {
		return isAllowDefault;
	}
	public void setAllowDefault(boolean isAllowDefault) {
		this.isAllowDefault = isAllowDefault;
	} 
	 
}
