package com.uc108.mobile.ctsharesdk.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

	private static final String QQ_PACKAGE = "com.tencent.mobileqq";

	/**
	 * 是否安装了 QQ 客户端
	 */
	public static boolean isQQClientAvailable(Context context) {
		// getPackageInfo throws NameNotFoundException for an absent package. On Android 11 and
		// later it also needs package visibility.
		try {
			context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
