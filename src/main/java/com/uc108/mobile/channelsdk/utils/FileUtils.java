package com.uc108.mobile.channelsdk.utils;

import android.content.Context;
import android.os.Environment;

import com.uc108.mobile.commentsdk.callback.WriteCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 渠道信息文件的读写：sdcard 上的文件与应用私有目录（openFileInput/openFileOutput）中的文件
 */
public class FileUtils {
    private static final String CHARSET = "UTF-8";

    /**
     * 外部存储根目录
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 读出文件内容，文件不存在或读取失败时返回 null
     */
    public static String readFile(String path) {
        File file = new File(path);
        // A missing file returns null here without a stack trace. A file that vanishes after this
        // check still ends in the catch.
        if (!file.exists()) {
            return null;
        }
        try {
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读出应用私有目录下的文件，不存在或读取失败时返回 null
     */
    public static String readApplicationData(Context context, String fileName) {
        try {
            return readStream(context.openFileInput(fileName));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 写文件（覆盖），目录不存在时先创建；结果通过 callback 返回
     */
    public static void writeFile(String path, String content, WriteCallback callback) {
        // callback must not be null, because every path reports through it, null content included.
        if (content == null) {
            callback.onError(WriteCallback.NULLSTRINGERROR, "content is null");
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. If the directory still can't be made, the
            // FileOutputStream below fails and the error callback fires.
            parent.mkdirs();
        }
        try {
            write(new FileOutputStream(file), content);
            callback.onSuccess();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError(WriteCallback.WRITEFILE_ERROR, e.getMessage());
        }
    }

    /**
     * 写应用私有目录下的文件（覆盖）；结果通过 callback 返回
     */
    public static void writeApplicationData(Context context, String fileName, String content, WriteCallback callback) {
        if (content == null) {
            callback.onError(WriteCallback.NULLSTRINGERROR, "content is null");
            return;
        }
        try {
            // MODE_PRIVATE replaces the whole file each time, and only this app can read it.
            write(context.openFileOutput(fileName, Context.MODE_PRIVATE), content);
            callback.onSuccess();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError(WriteCallback.WRITEFILE_ERROR, e.getMessage());
        }
    }

    /**
     * Closes the stream in every case, read errors included. The bytes are decoded as UTF-8 only
     * after the whole stream is read, so a character split across buffers stays intact.
     */
    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString(CHARSET);
        } finally {
            in.close();
        }
    }

    private static void write(OutputStream out, String content) throws IOException {
        try {
            out.write(content.getBytes(CHARSET));
            out.flush();
        } finally {
            out.close();
        }
    }
}
