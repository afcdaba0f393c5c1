/*
 * Hands PatchUtil.applyPatch an old APK and a patch that are both short text files, so the native
 * patcher cannot apply one to the other. The test then checks that the call reports a non-zero
 * status and writes no output file.
 */
package com.uc108.mobile.gamecenter.patch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.uc108.mobile.gamecenter.HallTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Binary patching of an APK through the native patcher: the caller learns whether the new APK
 * was written.
 */
@RunWith(HallTestRunner.class)
public class PatchUtilTest {

    @Test
    public void aPatchThatDoesNotFitTheOldApkReportsTheFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File oldApk = new File(app.getFilesDir(), "old.apk");
        File patch = new File(app.getFilesDir(), "other.patch");
        File newApk = new File(app.getFilesDir(), "new.apk");
        // All three files are in the app's files directory. The test never creates new.apk, so
        // that file can only exist if the patcher writes it.
        Files.write(oldApk.toPath(), "the installed apk".getBytes(StandardCharsets.UTF_8));
        Files.write(patch.toPath(), "a patch made for another apk".getBytes(StandardCharsets.UTF_8));

        int status = PatchUtil.applyPatch(oldApk.getPath(), newApk.getPath(), patch.getPath());

        // A status of 0 would mean success; any other value counts as the reported failure.
        assertNotEquals(0, status);
        assertFalse(newApk.exists());
    }
}
