package com.ct108.ctfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.uc108.mobile.gamecenter.HallTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

/**
 * The file service client (CTAliOSSCloudFds on the legacy Apache HttpClient, over HTTPS to the
 * upload host) asked for an upload without a session: the server's refusal reaches the caller's
 * onFailed with the server's message and nothing is sent. The signed-in upload (sign URL, PUT) is
 * AvatarUploaderTest's path.
 */
@RunWith(HallTestRunner.class)
public class CTCloudFdsTest {

    private String key;
    private String failure;

    @Test
    public void uploadWithoutASessionIsRefused() throws Exception {
        // getCTCloudFdsInstance is called here with no setup; all this test sets on it is the user
        // id.
        CTCloudFds fds = CTCloudFdsFactory.getCTCloudFdsInstance();
        // User id 0 is the no-session case. The refusal has to arrive through onFailed, and key
        // has to stay null.
        fds.setUserId(0);
        fds.asyncUploadBytes(new byte[]{1, 2, 3}, "png", "avatar", process());
        awaitAnswer();
        assertNull(key);
        assertEquals("Not signed in", failure);
    }

    private CTUploadProcess process() {
        return new CTUploadProcess() {
            @Override
            public void onUploading(String fileKey, int length, int total) {
            }

            @Override
            public void onSuccessed(String fileKey) {
                key = fileKey;
            }

            @Override
            public void onFailed(String fileKey, String errMessage) {
                // String.valueOf turns a null message into "null", so any failure ends
                // awaitAnswer's wait. A success with a null key would not end it.
                failure = String.valueOf(errMessage);
            }
        };
    }

    /**
     * Polls until either callback has fired, and fails after 15 s. The callbacks are delivered on
     * the main looper, so it is idled each round or they would never run.
     */
    private void awaitAnswer() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (key == null && failure == null) {
            if (System.currentTimeMillis() > end) {
                fail("no answer within 15 s");
            }
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
