package com.uc108.mobile.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cymevo.m.ctwebview.view.CtWebview;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.R;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web page calling the hall through the JS bridge (EventWebActivity: WebBaseActivityBase
 * registers H5ForAppImpl's handlers on its CtWebview). The WebView here runs no script, so the
 * page's message is handed in the way a page sends it: through the bridge's JavaScript interface.
 */
@RunWith(HallTestRunner.class)
public class EventWebActivityTest {

    private ActivityController<EventWebActivity> page;

    @Before
    public void setUp() {
        // The hall has been started through its launcher (AppSDKInitBase marks it so); without
        // that, BaseActivity restarts the app through the splash screen.
        GlobalApplication.setIsDestroyed(false);
    }

    @After
    public void tearDown() {
        // page is set only in open, so every test must call open. Ending its lifecycle keeps the
        // activity from carrying into the next test.
        page.pause().stop().destroy();
    }

    private EventWebActivity open(String url, String title) {
        // WebBaseActivityBase reads the URL to load and the toolbar title from these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventWebActivity.class)
                .putExtra(WebBaseActivityBase.TYPE_URL, url)
                .putExtra(WebBaseActivityBase.TYPE_TOOLBARNAME, title);
        // setup runs create through resume, so the bridge's handlers are registered before any
        // message is posted.
        page = Robolectric.buildActivity(EventWebActivity.class, intent).setup();
        return page.get();
    }

    private static ShadowWebView webView(EventWebActivity activity) {
        CtWebview ctWebview = activity.findViewById(R.id.wv_base);
        // CtWebview wraps a platform WebView. The shadow of that inner view records the registered
        // interfaces and the evaluated script.
        return shadowOf((WebView) ctWebview.getView());
    }

    /** What the page's script does: WVJBInterface.postMessage(message). */
    private static void postFromPage(EventWebActivity activity, String message) throws Exception {
        // This is the name the bridge's interface is registered under.
        Object bridge = webView(activity).getJavascriptInterface("WVJBInterface");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.invoke(bridge, message);
        // The main thread runs the message once the frame the page's layout waits for has passed.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void pageSetsTheTitleThroughTheBridge() throws Exception {
        EventWebActivity activity = open("http://base.example/event/1", "Event");
        TextView title = activity.findViewById(R.id.toolbar_tv);
        assertEquals("Event", title.getText().toString());

        // handlerName selects the H5ForAppImpl handler and data holds its arguments. Without a
        // callbackId, no answer is expected.
        postFromPage(activity, "{\"handlerName\":\"tcy_setPageTitle\",\"data\":{\"pageTitle\":\"Spring Cup\"}}");

        assertEquals("Spring Cup", title.getText().toString());
    }

    @Test
    public void pageGetsItsAnswerBack() throws Exception {
        EventWebActivity activity = open("http://base.example/event/2", "Event");

        // The callbackId comes back as responseId in the script the activity evaluates, which is
        // how the page matches the answer.
        postFromPage(activity, "{\"handlerName\":\"tcy_getTcyVersion\",\"data\":{},\"callbackId\":\"cb7\"}");

        String script = webView(activity).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"responseId\":\"cb7\""));
        assertTrue(script, script.contains("\"tcyVersion\":\"" + PackageUtilsInCommon.getVersionName() + "\""));
    }

    @Test
    public void pageOpensAnotherPage() throws Exception {
        EventWebActivity activity = open("http://base.example/event/3", "Event");

        postFromPage(activity, "{\"handlerName\":\"tcy_openWebPage\",\"data\":{\"url\":\"http://base.example/event/4\"}}");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventWebActivity.class.getName(), next.getComponent().getClassName());
        // The new page gets its URL under the same extra this page was opened with.
        assertEquals("http://base.example/event/4", next.getStringExtra(WebBaseActivityBase.TYPE_URL));
    }
}
