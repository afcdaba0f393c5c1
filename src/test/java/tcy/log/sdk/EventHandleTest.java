package tcy.log.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.backend.BackendServer;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import tcy.log.sdk.service.LogsSendTask;

@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class EventHandleTest {

    @Before
    public void startHall() throws Exception {
        // The launcher starts the hall, whose start-up (AppSDKInit.initAndLogin) initialises the
        // statistics SDKs.
        StartHost.startLauncher(3000);
        assertTrue(CtStatistics.isValid());
    }

    @Test
    public void hallEventReachesLogServiceAsRecord() throws InterruptedException {
        String event = "t2_event_" + System.nanoTime();
        Map<String, String> attributes = new HashMap<>();
        attributes.put("game", "cardduel");
        EventUtil.onEventCustom(event, attributes);

        // the log SDK's send task, as its timer runs it
        new LogsSendTask().run();

        waitFor(() -> find(event) != null);
        Map<String, Object> record = find(event);
        System.out.println("RECORD " + record);
        assertEquals("custom", record.get("kind"));
        assertEquals(attributes, record.get("remarks"));
    }

    private static Map<String, Object> find(String event) {
        for (Map<String, Object> record : BackendServer.logRecords("tcylog")) {
            if (event.equals(record.get("event"))) {
                return record;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
