package com.cymevo.m.cthttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.JsonRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.uc108.mobile.gamecenter.HallTestRunner;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Requests sent the way the app's request managers send them: a JsonRequest with a JsonListener
 * through RequestManager.sendAsyncRequest, the answer coming back on the main thread. The JSON
 * answer comes from the backend stand-in (the HTTP-DNS domain list DomainRequest asks for); the
 * error cases from a small server of the test on 127.0.0.1.
 */
@RunWith(HallTestRunner.class)
public class RequestManagerTest {

    private HttpServer server;
    private final AtomicInteger flakyCalls = new AtomicInteger();

    private JSONObject result;
    private BaseResponse resultResponse;
    private Integer errorCode;
    private Exception errorException;
    private BaseResponse errorResponse;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, so runs cannot clash; local() reads the
        // chosen port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Without an executor the handlers run on one thread, and the 3 s sleep of /slow would
        // hold up every other request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/slow", exchange -> {
            try {
                // 3000 ms is ten times the 300 ms timeout that timeoutReachesOnError sets, so the
                // client always gives up first.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            answer(exchange, 200, "{\"Code\":0}");
        });
        // The first call gets 500 and every later one 200; "Try" echoes the call count, so a
        // single retry answers {"Code":0,"Try":2}.
        server.createContext("/flaky", exchange -> answer(exchange, flakyCalls.incrementAndGet() == 1 ? 500 : 200, "{\"Code\":0,\"Try\":" + flakyCalls.get() + "}"));
        server.createContext("/text", exchange -> answer(exchange, 200, "<html>maintenance</html>"));
        server.start();
    }

    @After
    public void stopServer() {
        // stop(0) does not wait, so a /slow handler still sleeping is cut off.
        server.stop(0);
    }

    @Test
    public void jsonAnswerReachesTheListenerParsed() throws Exception {
        send(new JsonRequest<>("http://config.domainsvc.example/api/domainConfig/GetDomainListByVersion?version=1", listener()));

        assertNull(errorCode);
        assertEquals(0, result.getInt("Code"));
        JSONObject content = new JSONObject(result.getJSONObject("Data").getString("Content"));
        assertTrue(content.has("DomainList"));
        assertEquals(200, resultResponse.getHttpStatusCode());
        assertTrue(resultResponse.isSucceed());
    }

    @Test
    public void httpErrorReachesOnErrorWithTheStatus() throws Exception {
        send(new JsonRequest<>("http://config.domainsvc.example/api/domainConfig/NoSuchPath", listener()));

        assertNull(result);
        // onError carries the manager's own code, not the HTTP status; the 404 is read from the
        // response.
        assertEquals(-1002, (int) errorCode);
        assertEquals(404, errorResponse.getHttpStatusCode());
    }

    @Test
    public void timeoutReachesOnError() throws Exception {
        JsonRequest<JSONObject> request = new JsonRequest<>(local("/slow"), listener());
        // 300 against the 3000 ms sleep of /slow.
        request.setTimeoutMiles(300);
        send(request);

        assertNull(result);
        assertEquals(-1005, (int) errorCode);
        assertTrue(errorException instanceof SocketTimeoutException);
    }

    @Test
    public void aRequestWithTwoTriesGetsTheSecondAnswer() throws Exception {
        JsonRequest<JSONObject> request = new JsonRequest<>(local("/flaky"), listener());
        request.setRetryTimes(2);
        send(request);

        assertNull(errorCode);
        // Try 2 proves the answer came from the retry, and flakyCalls of 2 proves no third call
        // was made.
        assertEquals(2, result.getInt("Try"));
        assertEquals(2, flakyCalls.get());
    }

    @Test
    public void aBodyThatIsNotJsonIsAParseError() throws Exception {
        send(new JsonRequest<>(local("/text"), listener()));

        assertNull(result);
        assertEquals(-1004, (int) errorCode);
        assertTrue(errorException instanceof JSONException);
        // The raw body stays on the response even when parsing fails.
        assertEquals("<html>maintenance</html>", errorResponse.getResponseContent());
    }

    private JsonListener<JSONObject> listener() {
        return new JsonListener<>(new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                result = jsonObject;
                resultResponse = baseResponse;
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
                errorCode = statusCode;
                errorException = exception;
                errorResponse = baseResponse;
            }
        });
    }

    /**
     * The listener's fields start null for each test, so the loop ends on the first success or
     * error, or fails after 15 s.
     */
    @SuppressWarnings("unchecked")
    private void send(JsonRequest<JSONObject> request) throws InterruptedException {
        RequestManager.getInstance().sendAsyncRequest(request);
        long end = System.currentTimeMillis() + 15000;
        while (result == null && errorCode == null) {
            if (System.currentTimeMillis() > end) {
                fail("no answer within 15 s");
            }
            Thread.sleep(20);
            // The listener is posted to the main looper, which runs only when idled here; without
            // this the loop would end only at the limit.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String local(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        // The length sent is the byte count of the UTF-8 body, not its character count.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
