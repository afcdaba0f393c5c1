/*
 * Holds the details of a patch download: its MD5, type, version and URL. isVaild reports whether
 * the download can be attempted.
 */
package com.uc108.mobile.gamecenter.bean;

import android.text.TextUtils;

public class PatchUpgradeResponse {
	public String patchFileMd5;
	public int patchType;
	public String patchVersion;
	public String patchUrl;
	/**
	 * Returns false if the version, the URL or the MD5 is null or empty. patchType is not checked,
	 * so 0 passes.
	 */
	public boolean isVaild(){
		if(TextUtils.isEmpty(patchVersion) || TextUtils.isEmpty(patchUrl) || TextUtils.isEmpty(patchFileMd5)){
			return false;
		}else{
			return true;
		}
	}

	@Override
	public String toString() {
		return "PatchUpgradeResponse{" +
				"patchFileMd5='" + patchFileMd5 + '\'' +
				", patchType=" + patchType +
				", patchVersion='" + patchVersion + '\'' +
				", patchUrl='" + patchUrl + '\'' +
				'}';
	}
}
