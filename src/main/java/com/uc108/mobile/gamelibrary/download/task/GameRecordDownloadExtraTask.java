package com.uc108.mobile.gamelibrary.download.task;

import com.ct108.download.DownloadExtraTask;
import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.mobile.gamelibrary.util.GameRecordManager;

import java.io.File;

/**
 *
 * 游戏录像下载：下载完成后复制到录像目录（files/rep），复制失败则任务失败
 *
 */
public class GameRecordDownloadExtraTask implements DownloadExtraTask {
	@Override
	public boolean downloadBefore(DownloadTask task) {
		// Records need no address from the server. false lets the download start.
		return false;
	}

	@Override
	public boolean downloadAfter(DownloadTask task) {
		File recordFile = new File(GameRecordManager.getInstance().getRecordSavePath(task.getUrl()));
		// true fails the task when the copy fails. The recordFile path is derived from the
		// download url.
		return !FileUtils.copyFile(new File(task.getDownloadSavePath()), recordFile);
	}
}
