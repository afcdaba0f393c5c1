/*
 * Singleton that runs every download task's lifecycle: it creates a DownloadOperator for each
 * started or resumed task, queues it on ThreadManager's download queue, and turns the operator's
 * callbacks into status codes, provider writes and local broadcasts. Two maps hold the shared
 * state: taskOperators holds tasks that have an active operator, and downloadTaskMap caches known
 * tasks by id, seeded from the provider by initDownloadMap. Each state change sets the status at
 * once on the caller's thread. Caching, persisting and broadcasting then run in a TaskBase queued
 * on ThreadManager's single-thread executor. A provider must exist before any call, and the
 * constructor ensures this by running init with the default config.
 */
package com.ct108.download;

import android.text.TextUtils;
import android.util.Log;

import com.ct108.download.util.CtDownloadLogUtil;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CtDownloadManager {
    private static final String TAG = "CtDownloadManager";

    /**
     * Built eagerly, so the default config and provider are in place before getInstance first
     * returns; init(DownloadConfig) can replace them later.
     */
    private static CtDownloadManager instance = new CtDownloadManager();

    private DownloadConfig config;

    private DownloadProvider provider;

    /**
     * Tasks that currently have an operator; an entry lives from addDownloadTask until a pause, a
     * resume's replacement, or the success, failure or cancel handler removes it.
     */
    private Map<DownloadTask, DownloadOperator> taskOperators = new ConcurrentHashMap<>();

    /**
     * Id-keyed cache of tasks, including finished ones, which onDownloadSuccessed puts back; the
     * cancel and failure handlers remove entries.
     */
    private Map<String, DownloadTask> downloadTaskMap = new ConcurrentHashMap<>();

    private CtDownloadManager() {
        init();
    }

    public static CtDownloadManager getInstance() {
        return instance;
    }

    /**
     * Resets to the default config and asks it for the provider bound to this manager.
     */
    public void init() {
        config = DownloadConfig.getDefaultDownloadConfig(this);
        provider = config.getProvider(this);
    }

    @Deprecated
    public void setConfig(DownloadConfig config) {
    }

    /**
     * A null config falls back to the defaults instead of leaving provider unset.
     */
    public void init(DownloadConfig config) {
        if (config == null) {
            init();
        } else {
            this.config = config;
            provider = config.getProvider(this);
        }
    }

    public DownloadConfig getConfig() {
        return config;
    }

    /**
     * Null entries are skipped, and when two tasks share an id the later one wins; without this
     * call, lookups by id see only tasks touched since startup.
     */
    public void initDownloadMap() {
        List<DownloadTask> tasks = provider.getAllDownloadTask();
        if (tasks == null) {
            return;
        }
        for (DownloadTask task : tasks) {
            if (task == null) {
                continue;
            }
            downloadTaskMap.put(task.getId(), task);
        }
    }

    public void startDownload(String id, String url) {
        startDownload(id, url, null);
    }

    /**
     * The id string doubles as the url.
     */
    public void startDownload(String id) {
        startDownload(id, id);
    }

    /**
     * A null id is ignored; a null url is passed through to the task unchanged.
     */
    public void startDownload(String id, String url, DownloadExtraTask extraTask) {
        if (id == null) {
            return;
        }
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setId(id);
        startDownload(task, extraTask);
    }

    /**
     * Counters are zeroed and the start time is set, so a restart reports progress from nothing;
     * unlike resume, this path asks for the new-download broadcast.
     */
    public void startDownload(DownloadTask task, DownloadExtraTask extraTask) {
        if (task == null || task.getId() == null) {
            return;
        }
        task.setDownloadFinishedSize(0L);
        task.setDownloadSpeed(0L);
        task.setDownloadTotalSize(0L);
        task.setStartTime(System.currentTimeMillis());
        addDownloadTask(task, extraTask);
    }

    public void resumeDownload(String id) {
        resumeDownload(id, null);
    }

    public void resumeDownload(String id, DownloadExtraTask extraTask) {
        DownloadTask task = findDownloadTaskById(id);
        resumeDownload(task, extraTask);
    }

    /**
     * The old operator is stopped and dropped before re-adding; otherwise addDownloadTask would see the task
     * as active and return without queuing it. isNewDownload is false, so no new-download
     * broadcast is sent.
     */
    public void resumeDownload(DownloadTask task, DownloadExtraTask extraTask) {
        if (task == null) {
            return;
        }
        // 16: download finished
        if (task.getStatus() == 16) {
            return;
        }
        Log.v(TAG, "resumeDownload: " + task.getName());
        task.setStartTime(System.currentTimeMillis());
        DownloadOperator oldOperator = taskOperators.remove(task);
        if (oldOperator != null) {
            oldOperator.pauseDownload();
        }
        addDownloadTask(task, extraTask, false);
        onDownloadResumed(task);
    }

    public void pauseDownload(String id) {
        DownloadTask task = findDownloadTaskById(id);
        pauseDownload(task);
    }

    public void pauseDownload(DownloadTask task) {
        if (task == null) {
            return;
        }
        Log.v(TAG, "pauseDownload: " + task.getName());
        if (task.getStatus() == 16) {
            Log.e(TAG, "pauseDownload: " + task.getName() + ", but it is finished!");
            return;
        }
        // The entry is dropped even when no operator was found, so the task no longer counts as
        // active and resumeDownload can queue a fresh operator; status 4 is then set and
        // persisted.
        DownloadOperator operator = taskOperators.get(task);
        if (operator != null) {
            operator.pauseDownload();
        }
        taskOperators.remove(task);
        onDownloadPaused(task);
    }

    public void cancelDownload(String id) {
        DownloadTask task = findDownloadTaskById(id);
        // When the id is non-empty but unknown, listeners still get a canceled broadcast carrying
        // a stub task that has only the id; otherwise the found task, or null, which is ignored,
        // is passed on.
        if (!TextUtils.isEmpty(id) && task == null) {
            task = new DownloadTask();
            task.setId(id);
            DownloadBroadcastManager.getInstance().sendOnCanceledBroadcast(task);
        } else {
            cancelDownload(task);
        }
    }

    public void cancelDownload(DownloadTask task) {
        if (task == null) {
            return;
        }
        Log.v(TAG, "cancelDownload: " + task.getName());
        // The cancel handler runs even without an operator, so a stored but inactive task still
        // has its file, cache entry and provider record removed.
        DownloadOperator operator = taskOperators.get(task);
        if (operator != null) {
            operator.cancelDownload();
        }
        onDownloadCanceled(task);
    }

    public void saveDownloadTask(DownloadTask task) {
        downloadTaskMap.put(task.getId(), task);
        provider.saveDownloadTask(task);
    }

    /**
     * Only the provider record is deleted; the entry in downloadTaskMap stays.
     */
    public void deleteDownloadTask(DownloadTask task) {
        provider.deleteDownloadTask(task);
    }

    /**
     * Active tasks are searched first, so the instance an operator is updating wins over a cached
     * entry with the same id.
     */
    public DownloadTask findDownloadTaskById(String id) {
        if (id == null) {
            return null;
        }
        for (DownloadTask task : taskOperators.keySet()) {
            if (task != null && TextUtils.equals(task.getId(), id)) {
                return task;
            }
        }
        if (downloadTaskMap.get(id) != null) {
            return downloadTaskMap.get(id);
        }
        return null;
    }

    /**
     * Returns a fresh list of the cached tasks, falling back to the provider only while the cache
     * is empty.
     */
    public List<DownloadTask> getAllDownloadTask() {
        if (!CollectionUtils.isEmpty(downloadTaskMap)) {
            return new ArrayList<DownloadTask>(downloadTaskMap.values());
        }
        return provider.getAllDownloadTask();
    }

    public List<DownloadTask> getAllRuningDownloadTask() {
        List<DownloadTask> list = new ArrayList<>();
        for (DownloadTask task : taskOperators.keySet()) {
            if (task != null) {
                list.add(task);
            }
        }
        return list;
    }

    public void registerDownloadBroadcastReceiver(DownloadBroadcastManager.CtDownloadBroadcastReceiver downloadBroadcastReceiver) {
        DownloadBroadcastManager.getInstance().registerDownloadBroadcastReceiver(downloadBroadcastReceiver);
    }

    public void unregisterDownloadBroadcastReceiver(DownloadBroadcastManager.CtDownloadBroadcastReceiver downloadBroadcastReceiver) {
    }

    private void addDownloadTask(DownloadTask task, DownloadExtraTask extraTask) {
        addDownloadTask(task, extraTask, true);
    }

    /**
     * A task already tied to an operator is left alone, so a duplicate start neither queues a
     * second transfer nor sends another broadcast.
     */
    private void addDownloadTask(DownloadTask task, DownloadExtraTask extraTask, boolean isNewDownload) {
        if (taskOperators.containsKey(task)) {
            CtDownloadLogUtil.e("testDownLoad taskOperators.containsKey(task):" + task.getId());
            return;
        }
        // 普通下载数据加入缓存map
        downloadTaskMap.put(task.getId(), task);

        // The operator is registered before it is queued, so a pause or cancel issued before it
        // runs reaches it, and its run then returns at once.
        DownloadOperator operator = new DownloadOperator(this, task, extraTask);
        taskOperators.put(task, operator);

        task.setStatus(1);
        // Saves on the first sight of an id and updates afterwards; for example, a resumed task
        // that is already stored gets an update with status 1.
        if (provider.findDownloadTaskById(task.getId()) == null) {
            provider.saveDownloadTask(task);
        } else {
            provider.updateDownloadTask(task);
        }
        if (isNewDownload) {
            onNewDownload(task);
        }
        ThreadManager.getInstance().addDownloadTask(operator);
    }

    /**
     * Status 2 is set at once; caching, persisting and the update broadcast happen later on the
     * executor.
     */
    void onUpdateDownloadTask(final DownloadTask task, long downloadedSize, long speed) {
        task.setStatus(2);
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {
            @Override
            public void run() {
                downloadTaskMap.put(task.getId(), task);
                provider.updateDownloadTask(task);
                DownloadBroadcastManager.getInstance().sendOnUpdateBroadcast(task);
            }
        });
    }

    /**
     * When reached from addDownloadTask, the record was just persisted, so this update repeats
     * status 1; only the broadcast is deferred.
     */
    public void onNewDownload(DownloadTask task) {
        task.setStatus(1);
        provider.updateDownloadTask(task);
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {

            @Override
            public void run() {
                DownloadBroadcastManager.getInstance().sendOnNewDownloadBroadcast(task);
            }
        });
    }

    void onDownloadStarted(DownloadTask task) {
        task.setStatus(2);
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {
            @Override
            public void run() {
                downloadTaskMap.put(task.getId(), task);
                provider.updateDownloadTask(task);
                DownloadBroadcastManager.getInstance().sendOnStartBroadcast(task);
            }
        });
    }

    void onDownloadPaused(DownloadTask task) {
        task.setStatus(4);
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {
            @Override
            public void run() {
                downloadTaskMap.put(task.getId(), task);
                provider.updateDownloadTask(task);
                DownloadBroadcastManager.getInstance().sendOnPausedBroadcast(task);
            }
        });
    }

    void onDownloadResumed(DownloadTask task) {
        task.setStatus(1);
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {
            @Override
            public void run() {
                downloadTaskMap.put(task.getId(), task);
                provider.updateDownloadTask(task);
                DownloadBroadcastManager.getInstance().sendOnResumedBroadcast(task);
            }
        });
    }

    /**
     * Status 8: the task leaves both maps, the file at its save path and its provider record are
     * deleted, and then listeners are told.
     */
    void onDownloadCanceled(DownloadTask task) {
        task.getIsSilent();
        task.setStatus(8);
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {
            @Override
            public void run() {
                removeTask(task);
                FileUtils.deleteFile(task.getDownloadSavePath());
                provider.deleteDownloadTask(task);
                DownloadBroadcastManager.getInstance().sendOnCanceledBroadcast(task);
            }
        });
    }

    /**
     * removeTask clears the operator entry, and the task is then put back in the cache so a
     * finished task stays findable by id with status 16.
     */
    void onDownloadSuccessed(DownloadTask task) {
        task.getIsSilent();
        task.setStatus(16);
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {
            @Override
            public void run() {
                removeTask(task);
                provider.updateDownloadTask(task);
                downloadTaskMap.put(task.getId(), task);
                DownloadBroadcastManager.getInstance().sendOnSuccessBroadcast(task);
            }
        });

    }

    /**
     * Status 32: the partial file at the save path is deleted and the task leaves both maps before
     * the failure broadcast.
     */
    void onDownloadFailed(DownloadTask task) {
        CtDownloadLogUtil.e("onDownloadFailed");
        task.getIsSilent();
        task.setStatus(32);
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {
            @Override
            public void run() {
                FileUtils.deleteFile(task.getDownloadSavePath());
                removeTask(task);
                provider.deleteDownloadTask(task);
                provider.updateDownloadTask(task);
                DownloadBroadcastManager.getInstance().sendOnFailedBroadcast(task);
            }
        });
    }

    private void removeTask(DownloadTask task) {
        downloadTaskMap.remove(task.getId());
        taskOperators.remove(task);
    }

    /**
     * True from addDownloadTask until a pause, a resume or a final handler removes the operator.
     */
    public boolean isDownloadTaskInOperate(DownloadTask task) {
        return taskOperators.containsKey(task);
    }

    public DownloadTask getUnfinishSilentDownloadTask() {
        return provider.getUnfinishSilentDownloadTask();
    }

    /**
     * Stops a running transfer through its operator, then takes the failure path rather than the
     * cancel one, so the status ends at 32 and the failure broadcast is sent.
     */
    public void downloadFaild(DownloadTask task) {
        if (task == null) {
            return;
        }
        DownloadOperator operator = taskOperators.get(task);
        if (operator != null) {
            operator.cancelDownload();
        }
        onDownloadFailed(task);
    }
}
