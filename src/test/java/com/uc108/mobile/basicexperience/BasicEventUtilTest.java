/*
 * Checks that BasicEventUtil point events reach the backend log service as linked records. Each
 * test fires a flow of onPoint calls, then waitForRecord polls BackendServer's "precise" records
 * until one matches. The flow's other records are found by the eventSessionId that the first
 * record carries. A unique nanoTime tag in the event data picks out this run's record from any
 * others the server holds.
 */
package com.uc108.mobile.basicexperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.uc108.backend.BackendServer;
import com.uc108.mobile.gamecenter.HallTestRunner;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class BasicEventUtilTest {

    @Test
    public void loginFlowReachesLogServiceAsLinkedRecords() throws InterruptedException {
        String tag = "account-" + System.nanoTime();
        // The tag travels as the click's data. Later records are matched through the click's
        // eventSessionId, not through the tag.
        BasicEventUtil.onPoint(EventType.CLICK_ACCOUNT_LOGIN, tag);
        // the login request starts, then ends with an HTTP error
        BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_ACCOUNTLOGIN);
        // The second call for the same event, given a code and a message, ends the timed request
        // that the call before it started.
        BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_ACCOUNTLOGIN, 404, "not found");

        Map<String, Object> click = waitForRecord(r -> String.valueOf(r.get("data")).contains(tag));
        Object session = click.get("eventSessionId");
        String request = EventType.SENDREQUEST_FOR_ACCOUNTLOGIN.getEvent();
        Map<String, Object> end = waitForRecord(r -> session.equals(r.get("eventSessionId")) && request.equals(r.get("event")));

        assertEquals(EventType.CLICK_ACCOUNT_LOGIN.getEvent(), click.get("event"));
        assertEquals(click.get("event"), end.get("fromEvent"));
        // Index 2 makes the finished request the session's second record; its start was not
        // counted as a record of its own.
        assertEquals(2, end.get("eventSessionIndex"));
        assertEquals(404, end.get("code"));
        assertTrue(String.valueOf(end.get("data")).contains("not found code:404"));
        assertTrue((Long) end.get("eventEndTs") >= (Long) end.get("eventBeginTs"));
        // the start of the timed request was kept, not sent on its own
        assertEquals(1, BackendServer.logRecords("precise").stream()
                .filter(r -> session.equals(r.get("eventSessionId")) && request.equals(r.get("event"))).count());
    }

    @Test
    public void registerFlowReachesLogServiceAsLinkedTimedRecords() throws InterruptedException {
        String tag = "register-" + System.nanoTime();
        // the register call starts and ends, then the login after it starts and ends with an HTTP error
        BasicEventUtil.onPoint(EventType.START_REGISTER);
        BasicEventUtil.onPoint(EventType.START_REGISTER);
        BasicEventUtil.onPoint(EventType.LOGIN_AFTER_REGISTER);
        BasicEventUtil.onPoint(EventType.LOGIN_AFTER_REGISTER, 404, tag);

        Map<String, Object> login = waitForRecord(r -> String.valueOf(r.get("data")).contains(tag));
        Object session = login.get("eventSessionId");
        String register = EventType.START_REGISTER.getEvent();
        // The register record is found through the login's session, which shows that both flows
        // share one session.
        Map<String, Object> start = waitForRecord(r -> session.equals(r.get("eventSessionId")) && register.equals(r.get("event")));

        assertEquals(EventType.LOGIN_AFTER_REGISTER.getEvent(), login.get("event"));
        // fromEvent points back to the register event that came before the login in this session.
        assertEquals(register, login.get("fromEvent"));
        assertEquals(2, login.get("eventSessionIndex"));
        assertEquals(404, login.get("code"));
        assertTrue((Long) start.get("eventEndTs") >= (Long) start.get("eventBeginTs"));
    }

    /**
     * Polls for up to 10 s. Each pass scans every record the server holds, then runs 100 ms of
     * main-looper time so work posted to the UI thread can send its logs, then sleeps 20 ms for
     * background senders. On timeout, assertNotNull on null fails the test with the message, so
     * the return after it is never reached.
     */
    private static Map<String, Object> waitForRecord(Predicate<Map<String, Object>> match) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Map<String, Object> record : BackendServer.logRecords("precise")) {
                if (match.test(record)) {
                    return record;
                }
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNotNull("no such record at the log service", null);
        return null;
    }
}
