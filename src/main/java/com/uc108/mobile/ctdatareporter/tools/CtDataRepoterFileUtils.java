/*
 * Stores report objects as files under the app's private files folder, one subfolder per class,
 * and reads or deletes them by a path relative to that folder.
 */
package com.uc108.mobile.ctdatareporter.tools;

import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.mobile.ctdatareporter.CtDataReporter;

import java.io.File;
import java.util.HashMap;

public class CtDataRepoterFileUtils {

    /**
     * Set when the class loads, so the reporter's context must be available before first use.
     */
    public static String path = CtDataReporter.getInstance().getContext().getFilesDir().getAbsolutePath();

    /**
     * 文件写入
     */
    public static String writeUpLoadFile(Object object) {
        String time = System.currentTimeMillis() + "";
        return writeUpLoadFile(object, time);
    }

    /**
     * 文件写入
     */
    private static String writeUpLoadFile(Object object, String fileName) {
        if (object == null) {
            return "";
        }
        // The folder is the class string with spaces removed, and the name is the current time in
        // milliseconds plus ".dat". The returned name is what callers keep for deletion; "" means
        // nothing was written.
        boolean exceSuccess = FileUtils.writeObject(object, path + "/" + object.getClass().toString().replace(" ", "")
                + "/"
                + fileName + ".dat");
        if (exceSuccess) {
            return fileName + ".dat";
        }
        return "";
    }

    /**
     * 读取一个文件夹下全部文档内容
     */
    public static HashMap<String, Object> readUpLoadFile(String fileName) {
        // The argument is appended to path directly, so it must start with "/". It returns null
        // for a missing or empty folder; otherwise it maps each file name to its object, skipping
        // files that read as null.
        File mFileParent = new File(path + fileName);
        if (mFileParent.listFiles() == null || mFileParent.listFiles().length == 0) {
            return null;
        }
        File[] files = mFileParent.listFiles();
        HashMap<String, Object> readData = new HashMap<String, Object>();
        for (File childFile : files) {
            Object object = FileUtils.readObject(childFile.getAbsolutePath());
            if (object != null) {
                readData.put(childFile.getName(), object);
            }
        }
        return readData;
    }

    /**
     * 文件删除
     */
    public static void deleteFile(String fileName) {
        if (fileName == null) {
            return;
        }
        // Takes the same "/"-prefixed relative path as reading.
        File file = new File(path + fileName);
        if (file.exists()) {
            file.delete();
        }
    }
}
