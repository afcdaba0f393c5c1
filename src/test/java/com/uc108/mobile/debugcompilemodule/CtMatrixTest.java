package com.uc108.mobile.debugcompilemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.tencent.matrix.Matrix;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.trace.TracePlugin;
import com.uc108.backend.BackendServer;
import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

/**
 * The process start installs Matrix with the release implementation (CtMatrix ->
 * CtMatrixImp), and what its plugins report goes through TestPluginListener and CtReleaseTools to
 * the release app-log interface, which uploads it as the hall's performance event.
 */
@RunWith(HallTestRunner.class)
public class CtMatrixTest {

    @Test
    public void matrixIssuesReachTheLogServiceOncePerFpsScene() throws Exception {
        // The upload needs CtStatistics to be valid, so the launcher start waits for that first.
        StartHost.startLauncher(5000, hall -> CtStatistics.isValid());
        assertTrue(Matrix.isInstalled());
        TracePlugin trace = Matrix.with().getPluginByClass(TracePlugin.class);
        assertTrue(trace.isPluginStarted());

        // A scene unique to this run keeps events from other tests and runs out of the count.
        String scene = "com.example.Scene" + System.nanoTime();
        trace.onDetectIssue(issue("Trace_FPS", scene));
        // The second FPS issue of the same scene must not be uploaded again: three issues give two
        // uploads.
        trace.onDetectIssue(issue("Trace_FPS", scene));
        trace.onDetectIssue(issue("Trace_EvilMethod", scene));

        // Uploads keep the order of the issues: the FPS issue first, then the evil-method one.
        List<Map<String, String>> uploaded = uploaded(scene, 2);
        assertEquals("Trace_FPS", uploaded.get(0).get("tag"));
        assertEquals("Trace_EvilMethod", uploaded.get(1).get("tag"));
        assertTrue(uploaded.get(1).get("content").contains("\"scene\":\"" + scene + "\""));
    }

    private static Issue issue(String tag, String scene) throws Exception {
        Issue issue = new Issue(1);
        issue.setTag(tag);
        issue.setContent(new JSONObject().put("scene", scene));
        return issue;
    }

    /** The remarks of the performance events of the scene the log service took, once it has {@code count}. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> uploaded(String scene, int count) throws InterruptedException {
        List<Map<String, String>> found = List.of();
        long end = System.currentTimeMillis() + 10000;
        // Each round steps the main looper 100 ms and passes time in the app, for up to 10 s; on
        // timeout, fewer than count are returned.
        while (found.size() < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            StartHost.passTime();
            found = BackendServer.logRecords("tcylog").stream()
                    .filter(r -> "tcyapp_xn_upload".equals(r.get("event")))
                    .map(r -> (Map<String, String>) r.get("remarks"))
                    .filter(remarks -> scene.equals(remarks.get("scene")))
                    .collect(Collectors.toList());
            Thread.sleep(50);
        }
        return found;
    }
}
