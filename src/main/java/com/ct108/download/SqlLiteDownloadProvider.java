/*
 * Stores DownloadTask rows in the "download" table through the shared CommonDaoSupportImpl, behind
 * a lazily created singleton. Write methods ignore null tasks and print, rather than rethrow, any
 * exception. Reads pass each loaded task through dealTask. That step sets status 4 on a task
 * marked as downloading when the CtDownloadManager singleton no longer holds it as in operation.
 */
package com.ct108.download;

import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.databasemanager.CommonDaoSupportImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于Sqlite的下载数据适配器，用来对接数据库的操作
 * 
 *
 */
public class SqlLiteDownloadProvider implements DownloadProvider {

	private static SqlLiteDownloadProvider instance;

	private CtDownloadManager manager;
	
	private SqlLiteDownloadProvider(CtDownloadManager manager) {
		this.manager = manager;
	}

	/**
	 * Only the first call's manager is kept; later calls return the same instance whatever they
	 * pass.
	 */
	public static SqlLiteDownloadProvider getInstance(CtDownloadManager manager) {
		if (instance == null) {
			instance = new SqlLiteDownloadProvider(manager);
		}
		return instance;
	}

	@Override
	public void saveDownloadTask(DownloadTask task) {
		if (task == null) {
			return;
		}

		try {
			// This writes the whole task object, while updateDownloadTask writes only
			// getContentValues() to the row whose _id matches.
			CommonDaoSupportImpl.getInstance().replace("download", task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateDownloadTask(DownloadTask task) {

		if (task == null) {
			return;
		}

		try {
			CommonDaoSupportImpl.getInstance().update("download", task.getContentValues(), "_id=?", new String[]{task.getId()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public DownloadTask findDownloadTaskById(String id) {
		DownloadTask downloadTask = null;
		try {
			// Any exception leaves downloadTask null for the caller.
			downloadTask = CommonDaoSupportImpl.getInstance().findSingle(DownloadTask.class, "download", "_id=?", new String[]{id});
			dealTask(downloadTask);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return downloadTask;
	}

	@Override
	public void deleteDownloadTask(DownloadTask task) {
		if (task == null)
			return;

		try {
			CommonDaoSupportImpl.getInstance().delete("download", "_id=?", new String[]{task.getId()});
			// Runs only after the delete returns without throwing; in this class it does nothing.
			notifyDownloadStatusChanged(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void notifyDownloadStatusChanged(DownloadTask task) {
	}

	@Override
	public List<DownloadTask> getAllDownloadTask() {
		List<DownloadTask> downloadTaskList = new ArrayList<DownloadTask>();
		try {
			// If findAll throws, the caller receives the empty list created above instead of null.
			downloadTaskList = CommonDaoSupportImpl.getInstance().findAll(DownloadTask.class, "download");
			if (CollectionUtils.isNotEmpty(downloadTaskList)) {
				for (DownloadTask downloadTask : downloadTaskList) {
					if (downloadTask == null) {
						continue;
					}
					dealTask(downloadTask);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return downloadTaskList;
	}

	private void dealTask(DownloadTask task) {
		if (task == null) {
			return;
		}

		// 当前任务的下载标示为正在下载，但是下载队列中任务不在，则标识为停止
		if (task.isDownloadingStatus()) {
			if (!CtDownloadManager.getInstance().isDownloadTaskInOperate(task)) {
				task.setStatus(4);
			}
		}
	}

	@Override
	public DownloadTask getUnfinishSilentDownloadTask() {
		// Returns a silent task (_issilent "1") whose status is not 16. Unlike the other reads, it
		// has no try/catch and skips dealTask. Exceptions therefore propagate, and a downloading
		// status comes back exactly as stored.
		return CommonDaoSupportImpl.getInstance().findSingle(DownloadTask.class, "download", "_status!=? AND _issilent=?", new String[]{String.valueOf(16),
		"1"});

	}
}
