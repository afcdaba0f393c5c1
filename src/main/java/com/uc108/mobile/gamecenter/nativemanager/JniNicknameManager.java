/*
 * Prepares nickname data for a native library. When the class loads, it loads the native library
 * named NickName. initNicknameFile copies six bundled asset files into the app's files directory
 * and then passes that directory to the native initializer. A version number stored through
 * HallConfigManager lets later runs skip the copy once the native side has returned 1. getInstance
 * creates the single instance, whose constructor runs this setup; initNicknameFile can also be
 * called on its own.
 */
package com.uc108.mobile.gamecenter.nativemanager;

import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.gamecenter.util.HallConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JniNicknameManager {
    private static final String[] NICKNAME_FILES;
    private static final int NICKNAME_VERSION = 1;
    private static JniNicknameManager mJniNicknameManager;

    public static native String getNickname(int i);

    public static native int initNicknameLib(String str);

    static {
        String[] strArr = new String[6];
        strArr[0] = "A.txt";
        strArr[1] = "B.txt";
        strArr[2] = "C.txt";
        strArr[3] = "D.txt";
        strArr[4] = "E.txt";
        strArr[5] = "F.txt";
        NICKNAME_FILES = strArr;
        // Loading the library in the static initializer makes the native methods usable as soon as
        // the class is first touched, including through the static initNicknameFile.
        TinkerLoadLibrary.loadArmLibrary(CtGlobalDataCenter.applicationContext, "NickName");
    }

    private JniNicknameManager() {
        initNicknameFile();
    }

    public static JniNicknameManager getInstance() {
        if (mJniNicknameManager == null) {
            // Double-checked creation, with the lock taken on HallConfigManager.class rather than
            // this class.
            synchronized (HallConfigManager.class) {
                if (mJniNicknameManager == null) {
                    mJniNicknameManager = new JniNicknameManager();
                }
            }
        }
        return mJniNicknameManager;
    }

    public static void initNicknameFile() {
        String filesDir = CtGlobalDataCenter.applicationContext.getFilesDir().getAbsolutePath();
        // Copy the bundled nickname files out of assets when missing or outdated
        if (!new File(filesDir + NICKNAME_FILES[0]).exists() || HallConfigManager.getInstance().getIntValue("key_nickname_version") < NICKNAME_VERSION) {
            // Each file is copied on its own. An exception is printed and the loop moves on to the
            // next file, so one failed copy does not stop the others.
            for (String s : NICKNAME_FILES) {
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    inputStream = CtGlobalDataCenter.applicationContext.getResources().getAssets().open(s);
                    outputStream = new FileOutputStream(filesDir + s);
                    byte[] buf = new byte[8192];
                    while (true) {
                        int len = inputStream.read(buf);
                        // read returns -1 at end of stream, and a return of 0 is treated as the
                        // end as well.
                        if (len <= 0) {
                            break;
                        }
                        outputStream.write(buf, 0, len);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        // The version is stored only when the native init returns 1. Otherwise the stored value
        // stays as it was, and a value below 1 makes the next call copy every file again.
        if (initNicknameLib(filesDir) == NICKNAME_VERSION) {
            HallConfigManager.getInstance().setIntValue("key_nickname_version", NICKNAME_VERSION);
        }
    }
}
