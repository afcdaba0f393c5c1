/*
 * Relays game download and package events inside the app through BroadcastManager's local
 * broadcasts. A lazily created singleton sends intents, either built from an action plus a
 * package-name extra or passed through whole. It also registers a receiver for a fixed set of
 * download actions and the three package actions. The nested receiver reads the action, download
 * task, replacing flag and package name from each intent and forwards them to one
 * GameDownloadListener method. A successful download is first logged as an event.
 */
package com.uc108.mobile.gamelibrary.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadTask;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.gamelibrary.download.listener.GameDownloadListener;

public class GameBroadCastManager {
	/**
	 * Extra key the receiver reads the DownloadTask parcelable from; the senders here never set
	 * it.
	 */
	private static final String KEY_TASK = "task";
	public static final String KEY_PACKAGENAME = "packagename";

	/**
	 * The holder class is only initialised on the first call, so the single instance is created
	 * lazily and exactly once by JVM class initialisation.
	 */
	public static GameBroadCastManager getInstance() {
		return GameBroadCastManagerHolder.instance;
	}

	private static class GameBroadCastManagerHolder {
		public static GameBroadCastManager instance = new GameBroadCastManager();
	}

	/**
	 * Only the package name is attached, so a receiver reading KEY_TASK from such an intent gets
	 * null.
	 */
	public void sendBroadcast(String action, String packageName) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra(KEY_PACKAGENAME, packageName);
		BroadcastManager.getInstance().sendLocalBroadcast(intent);
	}

	public void sendBroadcast(Intent intent) {
		if (intent == null) {
			return;
		}
		BroadcastManager.getInstance().sendLocalBroadcast(intent);
	}

	/**
	 * The package actions listed here arrive as the local copies re-sent by
	 * PackageBroadcastReceiver, which add KEY_PACKAGENAME.
	 */
	public void registerDownloadBroadcastReceiver(Object obj, GameDownloadBroadcastReceiver receiver) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ON_NEW_DOWNLOAD");
		intentFilter.addAction("ON_DOWNLOAD_START");
		intentFilter.addAction("ON_DOWNLOAD_UPDATED");
		intentFilter.addAction("ON_DOWNLOAD_SUCCESS");
		intentFilter.addAction("ON_DOWNLOAD_RESUMED");
		intentFilter.addAction("ON_DOWNLOAD_PAUSED");
		intentFilter.addAction("ON_DOWNLOAD_FAILED");
		intentFilter.addAction("ON_DOWNLOAD_CANCELED");
		intentFilter.addAction("ON_IGNORE_UPDATE");
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		BroadcastManager.getInstance().registerLocalReceiver(obj, receiver, intentFilter);
	}

	public static class GameDownloadBroadcastReceiver extends BroadcastReceiver {
		private GameDownloadListener mGameDownloadListener;

		public GameDownloadBroadcastReceiver(GameDownloadListener gameDownloadListener) {
			this.mGameDownloadListener = gameDownloadListener;
		}

		/**
		 * The event is logged only when the task has a non-empty source, e.g. source "banner"
		 * gives "banner&download_successed". Clearing the source and saving the task means a later
		 * success for the same stored task is not logged twice.
		 */
		private void dealDownloadSuccessTask(DownloadTask downloadTask) {
			if (!TextUtils.isEmpty(downloadTask.getFrom())) {
				EventUtil.onEvent(downloadTask.getFrom() + "&download_successed");
				downloadTask.setFrom("");
				CtDownloadManager.getInstance().saveDownloadTask(downloadTask);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			boolean replace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
			String packageName = intent.getStringExtra(KEY_PACKAGENAME);
			// Null for intents without KEY_TASK, such as the package actions.
			DownloadTask downloadTask = intent.getParcelableExtra(KEY_TASK);
			if (action.equals("ON_NEW_DOWNLOAD")) {
				mGameDownloadListener.onNewDownload(downloadTask);
			} else if (action.equals("ON_DOWNLOAD_START")) {
				mGameDownloadListener.onDownloadStart(downloadTask);
			} else if (action.equals("ON_DOWNLOAD_CANCELED")) {
				mGameDownloadListener.onDownloadCanceled(downloadTask);
			} else if (action.equals("ON_DOWNLOAD_UPDATED")) {
				mGameDownloadListener.onDownloadUpdated(downloadTask);
			} else if (action.equals("ON_DOWNLOAD_SUCCESS")) {
				// 打点 下载成功
				dealDownloadSuccessTask(downloadTask);

				mGameDownloadListener.onDownloadSuccessed(downloadTask);
			} else if (action.equals("ON_DOWNLOAD_RESUMED")) {
				mGameDownloadListener.onDownloadResumed(downloadTask);
			} else if (action.equals("ON_DOWNLOAD_PAUSED")) {
				mGameDownloadListener.onDownloadPaused(downloadTask);
			} else if (action.equals("ON_DOWNLOAD_FAILED")) {
				mGameDownloadListener.onDownloadFailed(downloadTask);
			} else if (action.equals(Intent.ACTION_PACKAGE_ADDED) || action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
				// Requires the KEY_PACKAGENAME extra. Any "package:" prefix is stripped, although
				// PackageBroadcastReceiver already sends the bare name.
				mGameDownloadListener.onApkInstall(packageName.replace("package:", ""));
			} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
				// A removal that is part of an upgrade is skipped so the listener does not see an
				// uninstall.
				if (replace) {
					// 替换
					return;
				}
				mGameDownloadListener.onApkUnInstall(packageName.replace("package:", ""));
			} else if (action.equals("ON_IGNORE_UPDATE")) {
				// 普通游戏和应用忽略更新
				AppBean appBean = (AppBean) intent.getSerializableExtra("appBean");
				mGameDownloadListener.onIngoreUpdate(appBean);
			}
		}
	}
}
