package tcy.log.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.backend.BackendServer;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Checks that events raised in the hall end up as records in the backend's "tcylog" log, and that
 * a record whose send failed is sent again later.
 */
@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class EventHandleTest {

    @Before
    public void startHall() throws Exception {
        // The launcher starts the hall, whose start-up (AppSDKInit.initAndLogin) initialises the
        // statistics SDKs.
        StartHost.startLauncher(5000, hall -> CtStatistics.isValid());
        assertTrue(CtStatistics.isValid());
    }

    @Test
    public void hallEventReachesLogServiceAsRecord() throws InterruptedException {
        // The nanoTime suffix keeps the name unique, so find() can't match a record left by
        // another test or an earlier run.
        String event = "hall_event_" + System.nanoTime();
        Map<String, String> attributes = new HashMap<>();
        attributes.put("game", "cardduel");
        EventUtil.onEventCustom(event, attributes);

        // the log SDK's timer sends what it keeps
        Map<String, Object> record = HallLogin.waitFor(() -> {
            // Time has to pass for the log SDK's timer to fire and send its records.
            StartHost.passTime();
            return find(event);
        });
        assertNotNull(record);
        assertEquals("custom", record.get("kind"));
        assertEquals(attributes, record.get("remarks"));
        assertEquals(Global.getSessionID(), record.get("session"));
    }

    @Test
    public void failedSendKeepsRecordForNextTry() throws InterruptedException {
        String event = "kept_event_" + System.nanoTime();
        EventUtil.onEvent(event);
        // the device is offline: no connection goes through, until the log SDK's send has failed
        AtomicBoolean sendFailed = new AtomicBoolean();
        ProxySelector online = ProxySelector.getDefault();
        // Every connection goes through an HTTP proxy on the loopback address, port 9; when that
        // connection fails, the selector's connectFailed is called.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                // Only a failure on a "reveivemsgs" path counts, and compareAndSet keeps the flag
                // true once it is set.
                sendFailed.compareAndSet(false, uri.getPath().contains("reveivemsgs"));
            }
        });
        try {
            assertNotNull(HallLogin.waitFor(() -> {
                StartHost.passTime();
                return sendFailed.get();
            }));
        } finally {
            // Restored in finally so later steps and tests are online again even when the wait
            // fails.
            ProxySelector.setDefault(online);
        }

        // Back online, the record kept after the failed send must reach the backend on a later
        // send.
        assertNotNull(HallLogin.waitFor(() -> {
            StartHost.passTime();
            return find(event);
        }));
    }

    /**
     * The first record with this event name, or null while none has arrived.
     */
    private static Map<String, Object> find(String event) {
        for (Map<String, Object> record : BackendServer.logRecords("tcylog")) {
            if (event.equals(record.get("event"))) {
                return record;
            }
        }
        return null;
    }
}
