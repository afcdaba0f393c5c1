package com.beldaro.file;

import android.os.Handler;

import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到指定目录，在下载线程中读写，结果回调到主线程
 */
public class FileDownloader {
    /**
     * Connect and read timeouts, 15 seconds each.
     */
    private static final int TIMEOUT = 15000;

    /**
     * @param url      文件地址
     * @param dirPath  保存目录
     * @param fileName 保存的文件名
     * @param listener 进度和结果回调，onSucceed返回保存的文件路径
     */
    public void downloadFile(final String url, final String dirPath, final String fileName, final FileListener listener) {
        // Runs on a download thread; listener calls come back through the main thread handler.
        ThreadManager.getInstance().addDownloadTask(new TaskBase() {
            @Override
            public void run() {
                download(url, dirPath, fileName, listener);
            }
        });
    }

    private void download(String url, String dirPath, String fileName, final FileListener listener) {
        File dir = new File(dirPath);
        // An existing directory is used as is; this fails only when it is missing and cannot be
        // created.
        if (!dir.exists() && !dir.mkdirs()) {
            postFailed(listener, "can not create " + dirPath);
            return;
        }
        // An existing file of this name is overwritten by FileOutputStream.
        final File file = new File(dir, fileName);
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int code = connection.getResponseCode();
            // Any status other than 200, redirects included, ends in onFailed; the finally block
            // still disconnects.
            if (code != HttpURLConnection.HTTP_OK) {
                postFailed(listener, "http " + code);
                return;
            }
            // -1 when the server sends no length, so onProgress may receive a total of -1.
            final int total = connection.getContentLength();
            is = connection.getInputStream();
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            int written = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                written += len;
                // Copied to a final local because the posted Runnable runs later while written
                // keeps growing.
                final int progress = written;
                // One post per read, each covering up to 8192 bytes.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(progress, total);
                    }
                });
            }
            fos.flush();
            // onSucceed is posted after the flush; the streams are closed in finally.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onSucceed(file.getAbsolutePath());
                }
            });
        } catch (IOException e) {
            // 不完整的文件不保留
            file.delete();
            postFailed(listener, e.toString());
        } finally {
            // A close failure is only printed and does not change the result already posted.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postFailed(final FileListener listener, final String error) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(error);
            }
        });
    }

    private Handler getHandler() {
        return ThreadManager.getInstance().getMainThreadHandler();
    }
}
