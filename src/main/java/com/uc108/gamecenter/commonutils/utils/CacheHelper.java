package com.uc108.gamecenter.commonutils.utils;

import android.os.Handler;
import android.os.Looper;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 以序列化文件缓存对象：读写在同一个后台线程上按调用顺序执行，异步读取的结果在主线程回调
 */
public class CacheHelper<T> {
    private static final String CACHE_DIR = "cache_helper";
    /**
     * One thread shared by all instances, so a save followed by an open of the same key reads the
     * saved object.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Results of openObject are delivered on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface CacheListener<T> {
        /**
         * @param object 缓存的对象，没有缓存时为 null
         */
        void onRead(T object);
    }

    public void saveObject(final String key, final T object) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.writeObject(object, getCacheFile(key).getAbsolutePath());
            }
        });
    }

    public void openObject(final String key, final CacheListener<T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor, after any save or remove queued earlier.
                final T object = openObjectSync(key);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null listener the read still runs and the result is dropped.
                        if (listener != null) {
                            listener.onRead(object);
                        }
                    }
                });
            }
        });
    }

    /**
     * 在当前线程读取缓存，没有或读取失败时返回 null
     */
    @SuppressWarnings("unchecked")
    public T openObjectSync(String key) {
        // Runs outside the executor, so it may not see a save still queued.
        return (T) FileUtils.readObject(getCacheFile(key).getAbsolutePath());
    }

    public void removeObject(final String key) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteFile(getCacheFile(key).getAbsolutePath());
            }
        });
    }

    private static File getCacheFile(String key) {
        File dir = new File(CtGlobalDataCenter.applicationContext.getCacheDir(), CACHE_DIR);
        // The file name is the MD5 of the key, so any key gives a valid name; the system may clear
        // the cache directory.
        return new File(dir, Utils.md5(key));
    }
}
