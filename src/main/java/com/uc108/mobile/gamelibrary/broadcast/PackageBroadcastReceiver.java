/*
 * Keeps the game cache, config store, database and download state in step with system package
 * install, removal and upgrade broadcasts. The package name comes from the intent data with its
 * "package:" prefix removed. If GameCacheManager holds an AppBean for it, the intent is re-sent
 * locally with the name attached so GameDownloadBroadcastReceiver listeners hear it. Then a
 * per-action handler logs an event, cancels downloads, shows a toast and rebuilds or trims cached
 * state. Other packages reach the channel-package handler only on non-replacing events.
 */
package com.uc108.mobile.gamelibrary.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.InstallGame;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamelibrary.R;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.SortGameUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 监听游戏和应用变化，进而修改缓存中游戏和应用内存
 *
 */
public class PackageBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.e(intent.getDataString());
		final String packageName = intent.getDataString().replace("package:", "");
		boolean replace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
		AppBean appBean = GameCacheManager.getInstance().getAppCache(packageName);
		if (appBean != null) {// 更新缓存
			// putExtras copies EXTRA_REPLACING too, which lets the local receiver ignore removals
			// that are part of an upgrade.
			GameBroadCastManager.getInstance().sendBroadcast(new Intent(intent.getAction()).putExtras(intent).putExtra(GameBroadCastManager.KEY_PACKAGENAME, packageName));
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				// Stores the int 1 under the package name as key; the remove path deletes that key
				// again.
				GameLibraryConfigManager.getInstance().setIntValue(packageName, 1);
				// 添加
				dealPackageAddAction(replace, packageName, context);
			} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				// 卸载
				dealPackageRemoveAction(replace, packageName, context);
			} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
				GameLibraryConfigManager.getInstance().setIntValue(packageName, 1);
				// 替换
				dealPackageReplaceAction(packageName, context);
			}
		} else if (!replace) {
			// Only non-replacing adds and removes of packages that are not cached are considered.
			dealNotTcyAppAction(intent, packageName);
		}
	}

	/**
	 * 添加游戏
	 *
	 * @param replace
	 * @param packageName
	 * @param context
	 */
	private void dealPackageAddAction(boolean replace, String packageName, Context context) {
		// During an upgrade the ADDED broadcast carries replacing true, and the REPLACED branch
		// does the work. This branch only handles fresh installs.
		if (!replace) {
			// 包不存在则安装成功
			EventUtil.onGameEvent("installsuccess", packageName, AppBean.APP_TYPE_APK);
			// Drops any pending download of the package that is now installed.
			GameDownloadManager.getInstance().cancelDownload(packageName);
			PackageInfo packageInfo = PackageUtilsInCommon.getPackageInfo(packageName);
			if (packageInfo != null) {
				ToastUtils.showLongToastNoRepeat(
						String.format(context.getString(R.string.delete_after_install),
								packageInfo.applicationInfo.loadLabel(context.getPackageManager())));
			}
			// 重新初始化
			GameCacheManager.getInstance().initInsallApkGame();
		}
	}

	/**
	 * 删除游戏
	 *
	 * @param replace
	 * @param packageName
	 * @param context
	 */
	private void dealPackageRemoveAction(boolean replace, String packageName,
										 Context context) {
		// A removal with replacing true belongs to an upgrade, so no data is deleted for it.
		if (!replace) {
			AppBean appBean = GameCacheManager.getInstance().getAppCache(packageName);
			// The cached bean is read again. The update-time string is cleared for a missing bean
			// or any non-plugin type.
			if (appBean == null || appBean.appType != AppBean.APP_TYPE_PLUGIN) {// 普通游戏卸载时设置此值
				GameLibraryConfigManager.getInstance().setStringValue(
						"game_center_update_time", "");
			}
			if (appBean != null) {
				GameDownloadManager.getInstance().cancelDownload(appBean.gamePackageName);
			}

			// 删除apk游戏埋点
			EventUtil.onGameEvent("uninstallsuccess", packageName, AppBean.APP_TYPE_APK);
			// 卸载已安装APK序列化
			GameCacheManager.getInstance().removeInstallApkGame(packageName);
			// 从sp中移除该游戏启动信息
			GameLibraryConfigManager.getInstance().removeKey(packageName);
			// 下载的apk游戏数据删除
			Set<String> downloadedApkGameList = GameLibraryConfigManager.getInstance().getSetStringValue(
					"download_apk_game_List");
			// All entries equal to the package are removed through the iterator, so the set is not
			// modified during iteration. A missing set becomes an empty one, so the key is always
			// written back.
			if (downloadedApkGameList != null) {
				Iterator<String> ite = downloadedApkGameList.iterator();
				while (ite.hasNext()) {
					String value = ite.next();
					if (value != null && value.equals(packageName)) {
						ite.remove();
					}
				}
			} else {
				downloadedApkGameList = new HashSet<String>();
			}
			GameLibraryConfigManager.getInstance().setStringSetValue(
					"download_apk_game_List", downloadedApkGameList);

			// 游戏卸载时，从库中删除数据；
			GameDBManager.removeLaunch(packageName);
			// Both launch records and ignore-update info for the package are deleted from the
			// database.
			GameDBManager.removeIgnoreInfo(packageName);

			// 游戏卸载时，删除记录的启动时长
			SortGameUtils.removeLaunchTimeMillis(packageName);
			// 卸载后直接删除数据
			GameLibraryConfigManager.getInstance().removeKey(packageName);
		}
	}

	/**
	 * 替换游戏
	 *
	 * @param packageName
	 * @param context
	 */
	private void dealPackageReplaceAction(String packageName, Context context) {
		// 升级成功
		EventUtil.onGameEvent("upgradesuccess", packageName, AppBean.APP_TYPE_APK);
		// Same cancel, toast and cache rebuild as a fresh install, but logged as an upgrade.
		GameDownloadManager.getInstance().cancelDownload(packageName);
		PackageInfo packageInfo = PackageUtilsInCommon.getPackageInfo(packageName);
		if (packageInfo != null) {
			ToastUtils.showLongToastNoRepeat(
					String.format(context.getString(R.string.delete_after_install),
							packageInfo.applicationInfo.loadLabel(context.getPackageManager())));
		}
		// 重新初始化
		GameCacheManager.getInstance().initInsallApkGame();
	}

	/**
	 * 处理渠道包
	 */
	private void dealNotTcyAppAction(Intent intent, String packageName) {
		// Packages without the "com.uc108" prefix are ignored entirely.
		if (!packageName.startsWith("com.uc108")) {
			return;
		}

		// The installed-game record, if present, links a channel package to its app through
		// packageNameInTcy.
		InstallGame appInfo = GameCacheManager.getInstance().getInstallApkGame(packageName);
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {// 移除事件
			if (appInfo != null) {
				// 删除渠道包
				if (!TextUtils.isEmpty(appInfo.packageNameInTcy)) {
					// 渠道包安装升级信息
					AppBean appDetailBean = GameCacheManager.getInstance().getAppCache(appInfo.packageNameInTcy);
					// If the linked app is not cached, the method returns before the install
					// record is removed or any broadcast is sent.
					if (appDetailBean == null) {
						return;
					}
					// The link is cleared on both sides, the install record and the linked app's
					// installed channel package.
					appInfo.packageNameInTcy = "";
					// 渠道包 移除事件,删除package之后要清空安装渠道包状态
					appDetailBean.installedChannelPackage = "";
					if (!TextUtils.isEmpty(appDetailBean.targetPackageName)) {
						// 删除渠道包取消下载
						GameDownloadManager.getInstance().cancelDownload(appDetailBean.targetPackageName);
					}
				}
				// Reached whenever a record exists, whether or not it had a linked app.
				GameCacheManager.getInstance().removeInstallApkGame(packageName);
				// 删除渠道包发送删除渠道包broadcast更新ui
				GameBroadCastManager.getInstance().sendBroadcast(intent.getAction(), packageName);
			}

		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// Only a package with no install record triggers the cache rebuild and broadcast; an
			// already recorded package produces nothing.
			if (appInfo == null) {
				GameCacheManager.getInstance().initInsallApkGame();
				// 安装渠道包发送安装完成渠道包broadcast
				GameBroadCastManager.getInstance().sendBroadcast(intent.getAction(), packageName);
			}
		}
	}
}
