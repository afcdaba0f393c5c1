package com.ct108.sdk.identity.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.R;
import com.ct108.sdk.util.StringUtil;
import com.uc108.mobile.gamecenter.HallTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The resource pipeline through the SDK's own code: its toast layout and a string pinned in public.xml. */
@RunWith(HallTestRunner.class)
public class Ct108ToastTest {

    @Test
    public void toastShowsPinnedStringInOwnLayout() {
        Application app = RuntimeEnvironment.getApplication();
        Toast toast = Ct108Toast.makeText(app, StringUtil.getString(R.string.REQUEST_FAILED), Toast.LENGTH_SHORT);

        // The message view is found by name, as the SDK's own toast layout names it.
        TextView message = toast.getView().findViewById(app.getResources().getIdentifier("message", "id", app.getPackageName()));
        assertEquals("Request failed", message.getText().toString());
        // The compiled R id must equal the id the name resolves to at run time, which public.xml
        // pins.
        assertEquals(R.string.REQUEST_FAILED, app.getResources().getIdentifier("REQUEST_FAILED", "string", app.getPackageName()));
    }
}
