package com.ct108.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.databasemanager.CommonDaoSupportImpl;
import com.uc108.mobile.gamecenter.HallTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The download engine as its callers drive it: CtDownloadManager.startDownload / pause /
 * resume with the task's events arriving as the engine's local broadcasts. Files come from a small
 * HTTP server of the test on 127.0.0.1 that answers "Range: bytes=N-" with 206, as a file host
 * does. The engine is given its configuration the way HallDownloadManager gives it (a save folder
 * and a retry count; 0 here, so a broken link gives up after one retry).
 */
@RunWith(HallTestRunner.class)
public class CtDownloadManagerTest {

    /**
     * The package is 256 KiB (262144 bytes), and the stalled first part is a quarter of it (65536
     * bytes).
     */
    private static final int PACKAGE_SIZE = 256 * 1024;
    private static final int SLOW_FIRST_PART = 64 * 1024;

    private final byte[] packageBytes = new byte[PACKAGE_SIZE];
    /**
     * At 300 bytes, this file stays under the 500-byte limit exercised below.
     */
    private final byte[] tinyBytes = new byte[300];
    /**
     * This latch holds the fresh slow.zip response after its first part. tearDown releases it so
     * no server thread stays blocked.
     */
    private final CountDownLatch releaseSlow = new CountDownLatch(1);
    /** path -> Range header of each request ("" without one) */
    private final Map<String, List<String>> requests = Collections.synchronizedMap(new LinkedHashMap<String, List<String>>());
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, DownloadTask> lastByEvent = Collections.synchronizedMap(new LinkedHashMap<String, DownloadTask>());

    private HttpServer server;
    private String id;
    private DownloadConfig previousConfig;
    private DownloadBroadcastManager.CtDownloadBroadcastReceiver receiver;

    @Before
    public void setUp() throws IOException {
        // A fixed seed gives the same file contents on every run.
        Random random = new Random(42);
        random.nextBytes(packageBytes);
        random.nextBytes(tinyBytes);
        // Port 0 takes any free port, and the server listens on loopback only.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A thread pool is used so a resumed request is served while the first slow.zip handler is
        // still blocked.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();

        // the task rows live in the app's database, which the home screen opens on start
        CommonDaoSupportImpl.getInstance().init();
        Context app = RuntimeEnvironment.getApplication();
        // The previous configuration is restored in tearDown, so later tests see the engine
        // unchanged.
        previousConfig = CtDownloadManager.getInstance().getConfig();
        CtDownloadManager.getInstance().init(new DownloadConfig.Builder(app)
                .setDownloadSavePath(new File(app.getCacheDir(), "Download").getPath())
                .setRetryTime(0)
                .build());

        // A unique id keeps task rows from earlier runs out of these lookups.
        id = "com.example.download" + System.nanoTime();
        // The receiver is registered before any startDownload, so the NEW event is not missed.
        receiver = new DownloadBroadcastManager.CtDownloadBroadcastReceiver(new Recorder());
        CtDownloadManager.getInstance().registerDownloadBroadcastReceiver(receiver);
    }

    @After
    public void tearDown() {
        // The latch is released before the server stops, so a handler waiting on it can finish.
        releaseSlow.countDown();
        BroadcastManager.getInstance().unRegisterReceiver(receiver);
        CtDownloadManager.getInstance().init(previousConfig);
        server.stop(0);
    }

    @Test
    public void downloadFinishesWithTheServedBytes() throws Exception {
        CtDownloadManager.getInstance().startDownload(id, url("/games/cardduel.zip"));

        await(() -> events.contains("SUCCESS"));
        // NEW and START must arrive in this order, and UPDATED events may follow.
        assertEquals("NEW", events.get(0));
        assertEquals("START", events.get(1));
        assertFalse(events.contains("FAILED") || events.contains("PAUSED"));
        DownloadTask done = lastByEvent.get("SUCCESS");
        // 16 is the status that accompanies the SUCCESS event.
        assertEquals(16, done.getStatus());
        assertEquals(PACKAGE_SIZE, done.getDownloadTotalSize());
        assertEquals(PACKAGE_SIZE, done.getDownloadFinishedSize());
        byte[] saved = Files.readAllBytes(new File(done.getDownloadSavePath()).toPath());
        assertArrayEquals(packageBytes, saved);
        assertEquals(md5(packageBytes), md5(saved));

        // the finished task stays findable, no longer runs, and its row says finished
        assertEquals(16, CtDownloadManager.getInstance().findDownloadTaskById(id).getStatus());
        assertFalse(ids(CtDownloadManager.getInstance().getAllRuningDownloadTask()).contains(id));
        // The database row is written asynchronously, so it is polled.
        await(() -> {
            DownloadTask row = SqlLiteDownloadProvider.getInstance(CtDownloadManager.getInstance()).findDownloadTaskById(id);
            return row != null && row.getStatus() == 16 && row.getDownloadFinishedSize() == PACKAGE_SIZE;
        });
    }

    @Test
    public void aMissingFileEndsPausedAfterItsRetries() throws Exception {
        CtDownloadManager.getInstance().startDownload(id, url("/games/missing.zip"));

        // the engine treats a refused transfer like a lost network: retried, then paused for a
        // later resume (the IOException path waits 5 s before its one retry)
        await(() -> events.contains("PAUSED"));
        assertFalse(events.contains("SUCCESS") || events.contains("FAILED"));
        assertEquals(4, lastByEvent.get("PAUSED").getStatus());
        // Two requests are made, the first attempt and the one retry, even with a retry count of
        // 0.
        assertEquals(2, requests.get("/games/missing.zip").size());
        assertEquals(0, CtDownloadManager.getInstance().findDownloadTaskById(id).getDownloadFinishedSize());
    }

    @Test
    public void aResponseOfAtMost500BytesIsAFailedDownload() throws Exception {
        CtDownloadManager.getInstance().startDownload(id, url("/games/tiny.txt"));

        // a length this small is not taken as the package's size, so the transfer never adds up
        await(() -> events.contains("FAILED"));
        assertFalse(events.contains("SUCCESS"));
        DownloadTask failed = lastByEvent.get("FAILED");
        // 32 is the status that accompanies FAILED.
        assertEquals(32, failed.getStatus());
        // The file and the row of a failed task are removed asynchronously.
        await(() -> !new File(failed.getDownloadSavePath()).exists());
        await(() -> SqlLiteDownloadProvider.getInstance(CtDownloadManager.getInstance()).findDownloadTaskById(id) == null);
        assertNull(CtDownloadManager.getInstance().findDownloadTaskById(id));
    }

    @Test
    public void aTaskWithoutAUrlFails() throws Exception {
        CtDownloadManager.getInstance().startDownload(id, null);

        // there is nothing to fetch: the task fails instead of its worker trying again for ever
        await(() -> events.contains("FAILED"));
        assertFalse(events.contains("SUCCESS"));
        assertEquals(32, lastByEvent.get("FAILED").getStatus());
    }

    @Test
    public void aPausedDownloadResumesWhereItStopped() throws Exception {
        CtDownloadManager.getInstance().startDownload(id, url("/games/slow.zip"));
        final DownloadTask task = CtDownloadManager.getInstance().findDownloadTaskById(id);
        // Pausing only after the first 64 KiB is on disk puts the pause where the server is
        // stalled.
        await(() -> task.getDownloadSavePath() != null && new File(task.getDownloadSavePath()).length() >= SLOW_FIRST_PART);

        CtDownloadManager.getInstance().pauseDownload(id);
        // Releasing lets the server send the rest. The engine takes one more read before it stops,
        // so the kept size ends up above 65536.
        releaseSlow.countDown();
        await(() -> events.contains("PAUSED"));
        assertEquals(4, lastByEvent.get("PAUSED").getStatus());
        // the transfer stops after the read in progress and keeps what it has
        await(() -> task.getDownloadFinishedSize() > SLOW_FIRST_PART
                && task.getDownloadFinishedSize() == new File(task.getDownloadSavePath()).length());
        long kept = task.getDownloadFinishedSize();
        assertTrue(kept < PACKAGE_SIZE);

        CtDownloadManager.getInstance().resumeDownload(id);
        await(() -> events.contains("SUCCESS"));
        assertTrue(events.indexOf("RESUMED") > events.indexOf("PAUSED"));
        // Request 0 had no Range header, so request 1 is the resume and must start at exactly the
        // kept byte count.
        assertEquals("bytes=" + kept + "-", requests.get("/games/slow.zip").get(1));
        byte[] saved = Files.readAllBytes(new File(task.getDownloadSavePath()).toPath());
        assertEquals(md5(packageBytes), md5(saved));
        assertEquals(16, lastByEvent.get("SUCCESS").getStatus());
    }

    /** The file host: two package files (one that stalls after its first part until released), a tiny file, else 404. */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        // A missing Range header is recorded as "", so every request keeps its position in the
        // list.
        requests.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<String>())).add(range == null ? "" : range);
        byte[] file = path.equals("/games/cardduel.zip") || path.equals("/games/slow.zip") ? packageBytes
                : path.equals("/games/tiny.txt") ? tinyBytes : null;
        try (OutputStream out = exchange.getResponseBody()) {
            if (file == null) {
                // A length of -1 sends headers with no body.
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            // Only the start of the range is used, and the response always runs to the end of the
            // file. For "bytes=65536-", the server answers 206 with 196608 bytes and "bytes
            // 65536-262143/262144".
            int from = range == null ? 0 : Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
            exchange.getResponseHeaders().add("Content-Type", "application/zip");
            if (from > 0) {
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
            }
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, file.length - from);
            // Only a fresh request for slow.zip stalls, and a ranged resume is served at once.
            if (path.equals("/games/slow.zip") && from == 0) {
                out.write(file, 0, SLOW_FIRST_PART);
                out.flush();
                try {
                    // The wait is capped at 20 s, so a handler is never stuck if nobody releases
                    // it.
                    releaseSlow.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                out.write(file, SLOW_FIRST_PART, file.length - SLOW_FIRST_PART);
            } else {
                out.write(file, from, file.length - from);
            }
        } catch (IOException e) {
            // the client stopped reading (paused)
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private class Recorder implements DownloadBroadcastManager.CtDownloadListener {
        private void record(String event, DownloadTask task) {
            // Events from other tasks on the shared engine are ignored.
            if (task != null && id.equals(task.getId())) {
                // Only the last task seen for each event is kept.
                lastByEvent.put(event, task);
                events.add(event);
            }
        }

        @Override public void onNewDownload(DownloadTask task) { record("NEW", task); }
        @Override public void onDownloadStart(DownloadTask task) { record("START", task); }
        @Override public void onDownloadUpdated(DownloadTask task) { record("UPDATED", task); }
        @Override public void onDownloadSuccessed(DownloadTask task) { record("SUCCESS", task); }
        @Override public void onDownloadResumed(DownloadTask task) { record("RESUMED", task); }
        @Override public void onDownloadPaused(DownloadTask task) { record("PAUSED", task); }
        @Override public void onDownloadFailed(DownloadTask task) { record("FAILED", task); }
        @Override public void onDownloadCanceled(DownloadTask task) { record("CANCELED", task); }
    }

    private static List<String> ids(List<DownloadTask> tasks) {
        List<String> ids = new ArrayList<>();
        for (DownloadTask task : tasks) {
            ids.add(task.getId());
        }
        return ids;
    }

    /**
     * Runs the main looper (where the broadcasts arrive) as time passes, until the condition holds,
     * at most 20 s. Frames come as the clock moves, and a window waiting for one (a screen an
     * earlier test left open, laid out anew) holds the queue until it comes.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Broadcasts are delivered on the main looper. Advancing its clock by 20 ms runs the
            // messages that are due.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached within 20 s");
            }
            // This real sleep gives the download and server threads time to progress.
            Thread.sleep(20);
        }
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // The & 0xff avoids sign extension, so each byte gives exactly two hex digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
