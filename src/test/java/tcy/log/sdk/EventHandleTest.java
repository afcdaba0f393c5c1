package tcy.log.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.backend.BackendServer;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tcy.log.sdk.model.beans.InitInfo;
import tcy.log.sdk.service.LogsSendTask;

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
        String event = "hall_event_" + System.nanoTime();
        Map<String, String> attributes = new HashMap<>();
        attributes.put("game", "cardduel");
        EventUtil.onEventCustom(event, attributes);

        // the log SDK's send task, as its timer runs it
        new LogsSendTask().run();

        Map<String, Object> record = find(event);
        assertEquals("custom", record.get("kind"));
        assertEquals(attributes, record.get("remarks"));
        assertEquals(Global.getSessionID(), record.get("session"));
    }

    @Test
    public void failedSendKeepsRecordForNextTry() throws InterruptedException {
        InitInfo initInfo = (InitInfo) ApiManager.getHallApi().getLogsdkHashMap().get("InitInfo");
        String event = "kept_event_" + System.nanoTime();
        try {
            // a debug set-up sends to the test log service, which is not reachable here
            initInfo.setRelease(false);
            EventHandle.init(RuntimeEnvironment.getApplication(), initInfo);
            EventUtil.onEvent(event);
            new LogsSendTask().run();
            assertNull(find(event));
        } finally {
            initInfo.setRelease(true);
            EventHandle.init(RuntimeEnvironment.getApplication(), initInfo);
        }

        new LogsSendTask().run();
        assertEquals("custom", find(event).get("kind"));
    }

    private static Map<String, Object> find(String event) {
        for (Map<String, Object> record : BackendServer.logRecords("tcylog")) {
            if (event.equals(record.get("event"))) {
                return record;
            }
        }
        return null;
    }
}
