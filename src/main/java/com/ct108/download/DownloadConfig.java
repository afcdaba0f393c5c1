package com.ct108.download;

import android.content.Context;

/**
 * Settings of the download engine: where files go, how often and how long apart a failed transfer
 * is retried, and which provider stores the tasks.
 */
public class DownloadConfig {

    private static final int DEFAULT_MAX_DOWNLOAD_THREAD = 5;
    private static final int DEFAULT_RETRY_TIME = 3;
    /**
     * Three seconds between retries.
     */
    private static final long DEFAULT_RETRY_DELAY_TIME = 3 * 1000L;

    private String downloadSavePath;
    private String downloadDbPath;
    private int maxDownloadThread;
    private int retryTime;
    private long retryDelayTime;

    private DownloadConfig() {
        downloadSavePath = Env.ROOT_DIR;
        maxDownloadThread = DEFAULT_MAX_DOWNLOAD_THREAD;
        retryTime = DEFAULT_RETRY_TIME;
        retryDelayTime = DEFAULT_RETRY_DELAY_TIME;
    }

    /**
     * Files go to Env.ROOT_DIR; tasks are kept by the SQLite provider of the given manager.
     */
    public static DownloadConfig getDefaultDownloadConfig(CtDownloadManager manager) {
        return new DownloadConfig();
    }

    public DownloadProvider getProvider(CtDownloadManager manager) {
        return SqlLiteDownloadProvider.getInstance(manager);
    }

    public String getDownloadSavePath() {
        return downloadSavePath;
    }

    public int getRetryTime() {
        return retryTime;
    }

    /**
     * Milliseconds to wait before the next try.
     */
    public long getRetryDelayTime() {
        return retryDelayTime;
    }

    public static class Builder {

        private DownloadConfig config;

        /**
         * Starts from the defaults, with the database path in the app's files directory.
         */
        public Builder(Context context) {
            // Starts from the same defaults as getDefaultDownloadConfig.
            config = new DownloadConfig();
            config.downloadDbPath = context.getFilesDir().getPath();
        }

        public Builder setDownloadSavePath(String downloadSavePath) {
            config.downloadSavePath = downloadSavePath;
            return this;
        }

        public Builder setDownloadDbPath(String downloadDbPath) {
            config.downloadDbPath = downloadDbPath;
            return this;
        }

        public Builder setMaxDownloadThread(int maxDownloadThread) {
            config.maxDownloadThread = maxDownloadThread;
            return this;
        }

        /**
         * Number of retries of a failed transfer; the default is 3.
         */
        public Builder setRetryTime(int retryTime) {
            config.retryTime = retryTime;
            return this;
        }

        public DownloadConfig build() {
            // Returns the instance being edited, not a copy, so setters called after build change
            // it too.
            return config;
        }
    }
}
