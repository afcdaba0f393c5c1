package com.uc108.gamecenter.commonutils.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 文件读写、复制、删除
 */
public class FileUtils {
    private static final String CACHE_DIR = "file_cache";

    public interface DeleteDirListener {
        void onCompleted(boolean success);
    }

    /**
     * 递归删除文件或目录，全部删除成功返回 true
     */
    public static boolean deleteDir(File dir) {
        // A null or already missing path counts as deleted.
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            // listFiles returns null on an I/O error; the delete of the directory below then fails
            // if it still has entries.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Stops at the first failure, leaving later siblings and this directory in
                    // place.
                    if (!deleteDir(child)) {
                        return false;
                    }
                }
            }
        }
        // Children go first because File.delete only removes an empty directory.
        return dir.delete();
    }

    /**
     * 在后台线程删除目录，完成后在主线程回调结果
     */
    public static void deleteDirAsync(final File dir, final DeleteDirListener listener) {
        // Starts a new thread per call. The listener is posted to the main looper, so it always
        // runs on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = deleteDir(dir);
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted(success);
                        }
                    });
                }
            }
        }, "deleteDirAsync").start();
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Returns false when the path is null, the file is missing, or the delete fails.
        return file.exists() && file.delete();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 以 UTF-8 读出整个文件
     */
    public static String readStrFromFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The stream is closed in finally even if reading throws; the IOException still
            // reaches the caller.
            return new String(readAll(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 复制文件，目标目录不存在时先创建
     */
    public static boolean copyFile(File src, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // A failed mkdirs is not checked here; it shows up as an IOException when dest is
            // opened.
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(src);
            // An existing dest is truncated; a read or write failure leaves a partial dest behind.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 外部存储剩余空间，单位 MB
     */
    public static long getSdCardFreeSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Bytes available to this app, rounded down to whole MB: 1572864 bytes gives 1.
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    /**
     * 目录下所有文件的总字节数
     */
    public static long getTotalSizeOfFilesInDir(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // Also accepts a single file. Directory entries add nothing of their own, and unreadable
        // directories count as 0.
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getTotalSizeOfFilesInDir(child);
            }
        }
        return total;
    }

    /**
     * 序列化对象写入文件，目录不存在时先创建
     */
    public static boolean writeObject(Object object, String path) {
        ObjectOutputStream oos = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            oos = new ObjectOutputStream(new FileOutputStream(file));
            // The object graph must be Serializable; otherwise NotSerializableException, an
            // IOException, makes this return false.
            oos.writeObject(object);
            oos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(oos);
        }
    }

    /**
     * 读出 writeObject 写入的对象，失败返回 null
     */
    public static Object readObject(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            // Catching Exception also covers ClassNotFoundException, so a missing file, a corrupt
            // file and a changed class all give null.
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(ois);
        }
    }

    /**
     * 把字符串写入应用缓存目录下以 fileName 命名的文件
     */
    public static boolean writeCacheByFileName(String fileName, String value) {
        OutputStream out = null;
        try {
            File dir = new File(CtGlobalDataCenter.applicationContext.getCacheDir(), CACHE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(new File(dir, fileName));
            // A null value writes an empty file, which readCacheByFileName returns as "", the same
            // as a missing file.
            out.write(value == null ? new byte[0] : value.getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 读出 writeCacheByFileName 写入的字符串，文件不存在时返回空串
     */
    public static String readCacheByFileName(String fileName) {
        File file = new File(new File(CtGlobalDataCenter.applicationContext.getCacheDir(), CACHE_DIR), fileName);
        if (!file.exists()) {
            return "";
        }
        try {
            return readStrFromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Does not close the stream; the caller owns it.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * Accepts null, so finally blocks can call it even when the stream was never opened.
     * CommonUtils uses it too.
     */
    static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
