package com.uc108.mobile.gamelibrary.download.task;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ct108.download.DownloadExtraTask;
import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.gamecenter.commonutils.utils.ZipUtil;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.InstallGame;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.request.GameRequestManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.gamelibrary.util.HallBuildinGameManager;
import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 *
 * 游戏下载：下载前向服务器取游戏的下载地址，插件游戏下载完成后解压安装
 *
 */
public class GameDownloadExtraTask implements DownloadExtraTask {
	private AppBean appBean;

	public GameDownloadExtraTask(AppBean appBean) {
		this.appBean = appBean;
	}

	/**
	 * The server's current download address replaces the one on the task; without either the
	 * task fails.
	 */
	@Override
	public boolean downloadBefore(DownloadTask task) {
		JSONObject gameInfo = GameRequestManager.getGameUpdateUrl(appBean);
		if (gameInfo != null && !TextUtils.isEmpty(gameInfo.optString("downloadUrl"))) {
			task.setUrl(gameInfo.optString("downloadUrl"));
		}
		// true means failure: there is no download address, either from the server or on the task.
		return TextUtils.isEmpty(task.getUrl());
	}

	/**
	 * An apk is handed to the installer by the success callback; a plugin game's zip is unpacked
	 * into the update directory here, and a failed unpack fails the task.
	 */
	@Override
	public boolean downloadAfter(DownloadTask task) {
		if (appBean.appType != AppBean.APP_TYPE_PLUGIN) {
			// false means success. The apk itself is installed by the success callback.
			return false;
		}
		return !installPluginGame(task);
	}

	/**
	 * Unpacks into "<abbr>_temp" first and swaps it in, keeping the old game in "<abbr>_toDelete"
	 * until the swap has worked, so a failure never leaves a half-written game directory.
	 */
	private boolean installPluginGame(DownloadTask task) {
		String updateDir = BusinessUtils.getUpdateDirectory(CtGlobalDataCenter.applicationContext);
		// updateDir is joined without a separator, so it is expected to end in one.
		File gameDir = new File(updateDir + appBean.gameAbbreviation + File.separator);
		File tempDir = new File(updateDir + appBean.gameAbbreviation + HallBuildinGameManager.TEMP_DIR + File.separator);
		File toDeleteDir = new File(updateDir + appBean.gameAbbreviation + HallBuildinGameManager.TO_DELETE_DIR + File.separator);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				ZipUtil.unZipFilesV2(task.getDownloadSavePath(), tempDir.getAbsolutePath());
			} else {
				ZipUtil.unZipFiles(task.getDownloadSavePath(), tempDir.getAbsolutePath());
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The partial temp directory is removed, so the next attempt unpacks into an empty
			// directory.
			FileUtils.deleteDir(tempDir);
			return false;
		}

		if (gameDir.exists()) {
			// The old game is moved aside first. If this fails, it stays where it was.
			if (!gameDir.renameTo(toDeleteDir)) {
				FileUtils.deleteDir(tempDir);
				return false;
			}
			if (!tempDir.renameTo(gameDir)) {
				FileUtils.deleteDir(tempDir);
				// The old game is put back when the new one cannot take its place.
				toDeleteDir.renameTo(gameDir);
				return false;
			}
			// The old game is deleted only once the new one is in place.
			FileUtils.deleteDir(toDeleteDir);
		} else if (!tempDir.renameTo(gameDir)) {
			FileUtils.deleteDir(tempDir);
			return false;
		}

		// 与启动时扫描已安装插件游戏的读取方式一致
		JSONObject appJson = GameUtils.readAppJson(CtGlobalDataCenter.applicationContext, appBean.gameAbbreviation);
		// Here the new files stay in place, but the task still fails and the game is not added to
		// the installed list.
		if (appJson == null) {
			return false;
		}
		InstallGame installGame = new InstallGame();
		try {
			// versionCode is read as a string. A missing or non-numeric value throws and fails the
			// task.
			installGame.versionCode = Integer.valueOf(appJson.optString("versionCode"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
		installGame.packageName = appJson.optString("packageName");
		installGame.versionName = appJson.optString("version");
		installGame.gameType = AppBean.APP_TYPE_PLUGIN;
		GameCacheManager.getInstance().addInstallPluginGame(installGame);

		EventUtil.onGameEvent("installsuccess", appBean.gamePackageName, AppBean.APP_TYPE_PLUGIN);
		// This is sent after the cache is updated, so receivers already find the game installed.
		GameBroadCastManager.getInstance().sendBroadcast(Intent.ACTION_PACKAGE_ADDED, appBean.gamePackageName);
		return true;
	}
}
