package com.beldaro.tools;

import android.os.Environment;

import com.beldaro.chat.BeldaRoManager;

/**
 * IM文件目录：<外部存储>/tcy/IMDATA/<当前用户>/<会话>/image|thumbnail|voice/，每个目录以"/"结尾
 */
public class IMPathUtils {
    private static final String IM_DIR = "/tcy/IMDATA/";

    /**
     * 所有用户的IM文件根目录
     */
    public static String getBasePath() {
        // Shared prefix for every user; it ends with "/".
        return Environment.getExternalStorageDirectory() + IM_DIR;
    }

    /**
     * 当前用户与某个会话的文件目录
     */
    public static String getUserPath(String conversationId) {
        // Account 100 and conversation "3_11" give <base>100/3_11/.
        return getBasePath() + BeldaRoManager.getCurrentAccount() + "/" + conversationId + "/";
    }

    public static String getImagePath(String conversationId) {
        return getUserPath(conversationId) + "image/";
    }

    public static String getThumImagePath(String conversationId) {
        return getUserPath(conversationId) + "thumbnail/";
    }

    public static String getVoicePath(String conversationId) {
        return getUserPath(conversationId) + "voice/";
    }
}
