/*
 * Keeps one process-wide set of executors: a fixed pool, a download pool, a URL-connection pool, a
 * single-thread pool and a two-thread scheduled pool, plus a main-thread Handler. Each submit
 * method first recreates its pool if that pool has been shut down, then hands the TaskBase over;
 * any exception is printed and swallowed. Fixed-rate tasks are recorded in a concurrent map from
 * task to SheduledDetail, so removeScheduledTask and resetScheduledTask can find the queued future
 * and dequeue it later. All pools are built once, in the constructor.
 */
package com.cymevo.m.ctthread;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    /**
     * Keyed by the task object. Only fixed-rate tasks are entered here; one-shot delayed tasks
     * from the two-argument addScheduledTask never are.
     */
    private ConcurrentHashMap<Runnable, SheduledDetail> sheduledRunnableMap;
    /**
     * Created eagerly during class initialization, so the constructor runs on whichever thread
     * first touches ThreadManager.
     */
    private static ThreadManager instance = new ThreadManager();
    /**
     * Core and maximum size of the fixed pool; isFixedPoolThreadAllActivated compares the active
     * count against it.
     */
    private static final int MAX_THREAD_COUNT = 10;
    private static final int MAX_DOWNLOAD_THREAD_COUNT = 5;
    private static final int MAX_URLCONNECT_THREAD_COUNT = 16;
    private static final int MAX_SCHEDULED_THREAD_COUNT = 2;

    //固定线程池
    private ThreadPoolExecutor fixedThreadPoolExecutor;
    // 下载单开了线程池
    private ThreadPoolExecutor downloadThreadPoolExecutor;
    // urlConnection各种请求线程池
    private ThreadPoolExecutor urlconnectThreadPoolExecutor;
    //单个线程池
    private ThreadPoolExecutor singleThreadPoolExecutor;
    //定时任务线程池
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread whatever the
     * caller's thread.
     */
    private Handler handler;

    private ThreadManager() {
        sheduledRunnableMap = new ConcurrentHashMap<Runnable, SheduledDetail>();
        createFixedThreadPool();
        createSingleThreadPool();
        createScheduledThreadPool();
        createDownloadThreadPool();
        createUrlconnectThreadPool();
        handler = new Handler(Looper.getMainLooper());
    }

    public static ThreadManager getInstance() {
        return instance;
    }

    /**
     * 获得fixed线程池当前的活动数量。
     */
    public int getThreadActiveCount() {
        if (fixedThreadPoolExecutor == null) {
            return 0;
        }
        // The executor's active count is approximate, so treat the result as a hint rather than an
        // exact figure.
        return fixedThreadPoolExecutor.getActiveCount();
    }

    /**
     * 判断线程池任务是否达到最大值
     */
    public boolean isFixedPoolThreadAllActivated() {
        // True only when all ten threads are busy. The pool never grows past ten, so at that point
        // new tasks wait in the queue.
        return MAX_THREAD_COUNT == getThreadActiveCount();
    }

    public void addDownloadTask(TaskBase runnable) {
        try {

            // A shut-down executor rejects new work, so a fresh pool replaces it first; queued
            // work from the old pool is not moved over.
            if (downloadThreadPoolExecutor.isShutdown()) {
                createDownloadThreadPool();
            }
            downloadThreadPoolExecutor.execute(runnable);
        } catch (Exception e) {
            // Failures such as a null task or a rejected submission end here; the caller gets no
            // return value or exception to notice them by.
            e.printStackTrace();
        }

    }

    /**
     * 添加任务到固定线程池
     */
    public void addTask(TaskBase runnable) {
        try {
            if (fixedThreadPoolExecutor.isShutdown()) {
                createFixedThreadPool();
            }
            fixedThreadPoolExecutor.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加任务到UrlConnect线程池
     */
    public void addUrlConnectTask(TaskBase runnable) {
        try {
            if (urlconnectThreadPoolExecutor.isShutdown()) {
                createUrlconnectThreadPool();
            }
            urlconnectThreadPoolExecutor.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加任务到单个线程池
     */
    public void addTaskToSingleThreadExecutor(TaskBase runnable) {

        try {
            if (singleThreadPoolExecutor.isShutdown()) {
                createSingleThreadPool();
            }
            singleThreadPoolExecutor.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 添加定时任务
     *
     * @param command      任务
     * @param delay        第一次执行延迟时间
     * @param period       后续执行固定间隔，毫秒单位
     */
    public void addScheduledTask(TaskBase command, long delay,
                                 long period) {
        try {
            if (scheduledThreadPoolExecutor.isShutdown()) {
                createScheduledThreadPool();
            }
            // A new detail object is made on every call; scheduling the same task object again
            // replaces its map entry.
            SheduledDetail sheduledDetail = new SheduledDetail();
            sheduledDetail.period = period;
            addScheduledTask(command, delay, sheduledDetail);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addScheduledTask(TaskBase command, long delay,
                                  SheduledDetail sheduledDetail) {
        // Runs start delay ms from now, then every period ms. A run that overruns pushes later
        // runs back rather than overlapping them, and a run that throws suppresses all later runs.
        // A period of zero or less throws IllegalArgumentException, which the public overload
        // catches, so nothing is recorded.
        ScheduledFuture<?> scheduledFuture = scheduledThreadPoolExecutor
                .scheduleAtFixedRate(command, delay, sheduledDetail.period,
                        TimeUnit.MILLISECONDS);
        sheduledDetail.scheduledFuture = scheduledFuture;
        // Stored only after scheduling succeeds, so every map entry has a non-null future.
        sheduledRunnableMap.put(command, sheduledDetail);

    }

    /**
     * 从定时任务列表中删除该任务
     */
    public boolean removeScheduledTask(TaskBase command) {
        boolean result = false;
        try {

            // A shut-down pool is treated as already clear: true is returned and the map entry is
            // left in place.
            if (scheduledThreadPoolExecutor.isShutdown()) {
                return true;
            }
            // A task that was never scheduled at fixed rate here falls through and returns false.
            if (sheduledRunnableMap.containsKey(command)) {
                SheduledDetail sheduledDetail = sheduledRunnableMap
                        .get(command);
                // Removing the future from the work queue stops further runs. The removal fails
                // when the future is not queued at that moment, for example while one of its runs
                // is executing; the entry is then kept so a later call can retry.
                boolean removed = scheduledThreadPoolExecutor.getQueue().remove(
                        sheduledDetail.scheduledFuture);

                if (removed) {
                    sheduledRunnableMap.remove(command);
                    result = true;
                } else {
                    result = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 添加延迟任务
     *
     * @param command 任务
     * @param delay   延迟的时间
     */
    public void addScheduledTask(TaskBase command, long delay) {
        try {
            if (scheduledThreadPoolExecutor.isShutdown()) {
                createScheduledThreadPool();
            }
            // This one-shot run is not recorded in the map, so removeScheduledTask and
            // resetScheduledTask cannot reach it.
            scheduledThreadPoolExecutor.schedule(command, delay,
                    TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置执行时间
     *
     * @return true 表示已经添加，重置时间，false 表示删除失败 更改不成功
     */
    public boolean resetScheduledTask(TaskBase command, long delay,
                                      long period) {
        try {
            if (scheduledThreadPoolExecutor.isShutdown()) {
                createScheduledThreadPool();
            }
            if (sheduledRunnableMap.containsKey(command)) {
                SheduledDetail sheduledDetail = sheduledRunnableMap
                        .get(command);
                boolean removed = scheduledThreadPoolExecutor.getQueue().remove(
                        sheduledDetail.scheduledFuture);

                // On success the same detail object takes the new period and is rescheduled, which
                // replaces its future. Example: a task at period 1000 reset with delay 0 and
                // period 5000 runs at once, then every 5000 ms. If removal fails, nothing changes.
                if (removed) {
                    sheduledDetail.period = period;
                } else {
                    return false;
                }

                addScheduledTask(command, delay, sheduledDetail);
                return true;
            } else {
                // A task not yet in the map is scheduled as new. True is returned even if that
                // scheduling fails, because the public overload catches its own exceptions.
                addScheduledTask(command, delay, period);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public Handler getMainThreadHandler() {
        return handler;
    }

    private void createFixedThreadPool() {
        // Core size equals maximum and the queue is unbounded, so at most ten tasks run at once
        // and the rest wait in FIFO order.
        fixedThreadPoolExecutor = new ThreadPoolExecutor(MAX_THREAD_COUNT, MAX_THREAD_COUNT, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    private void createDownloadThreadPool() {
        downloadThreadPoolExecutor = new ThreadPoolExecutor(MAX_DOWNLOAD_THREAD_COUNT, MAX_DOWNLOAD_THREAD_COUNT, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    private void createUrlconnectThreadPool() {
        urlconnectThreadPoolExecutor = new ThreadPoolExecutor(MAX_DOWNLOAD_THREAD_COUNT, MAX_URLCONNECT_THREAD_COUNT, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    private void createSingleThreadPool() {
        // One worker thread, so tasks run one at a time in the order they were submitted.
        singleThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    private void createScheduledThreadPool() {
        scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(
                MAX_SCHEDULED_THREAD_COUNT);
        // setRemoveOnCancelPolicy exists only from API level 21, hence the check. With it set, a
        // cancelled future leaves the queue at once instead of waiting there until its delay
        // passes.
        if (Build.VERSION.SDK_INT > 20) {
            scheduledThreadPoolExecutor.setRemoveOnCancelPolicy(true);
        }
    }

    /**
     * 获取总的任务数
     */
    public long getTaskCount() {
        if (fixedThreadPoolExecutor == null) {
            return 0;
        }
        // getTaskCount counts tasks ever submitted, including completed ones, and the figure is
        // approximate; it is not the number of pending tasks.
        return fixedThreadPoolExecutor.getTaskCount();
    }

    /**
     * 获取UrlConnect线程池总的任务数
     */
    public long getUrlConnTaskCount() {
        if (urlconnectThreadPoolExecutor == null) {
            return 0;
        }
        // Same meaning as getTaskCount: an approximate total of tasks ever submitted to this pool,
        // not the number waiting.
        return urlconnectThreadPoolExecutor.getTaskCount();
    }


    /**
     * 判断UrlConnect线程池任务是否达到最大值
     */
    public boolean isUrlConnThreadPoolFull() {

        if (urlconnectThreadPoolExecutor == null) {
            return false;
        }
        int activeCount = urlconnectThreadPoolExecutor.getActiveCount();
        if (activeCount == MAX_URLCONNECT_THREAD_COUNT) {
            return true;
        } else {
            return false;
        }
    }

}
