package com.uc108.mobile.gamecenter.profilemodule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.profilemodule.ui.NewUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

@RunWith(HallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileExploreTest {

    @Test
    public void explore() throws Exception {
        Activity last = com.cymevo.m.hallhomemodule.ui.StartHost.startLauncher(6000);
        System.out.println("LAST " + last);
        HallSignIn.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApiManager.getProfileApi().openUserinfoActivity(host, "10002", "test");
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        System.out.println("STARTED " + started);
        NewUserInfoActivity a = Robolectric.buildActivity(NewUserInfoActivity.class, started).setup().get();
        HallSignIn.waitFor(() -> false, 5000);
        dump(a.getWindow().getDecorView(), "");
    }

    static void dump(View v, String indent) {
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? safeName(v) : "";
        System.out.println("DUMP " + indent + v.getClass().getSimpleName() + " " + id + text + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    static String safeName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); }
    }
}
