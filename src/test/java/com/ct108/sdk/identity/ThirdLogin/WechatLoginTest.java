package com.ct108.sdk.identity.ThirdLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.plugin.AppProtocol;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.UserIdentity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.gamecenter.HallTestRunner;
import com.uc108.mobile.gamecenter.accountmodule.HallLogin;
import com.uc108.mobile.tcy.userlibrary.UserInfo;
import com.uc108.mobile.wechat.CtWXEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat: a game asks for the WeChat login of the friend room on a device with no saved
 * account; the user taps WeChat, and the real WeChat SDK finds no WeChat app here. The login still
 * waits for WeChat's answer (CtWXEntryActivity): an auth code from WeChat goes to the SDK platform,
 * which refuses third-party sign-in. The game's process (the manifest's :game) is one where nobody
 * has signed in yet (the SDK keeps its user for the life of a process, and the hall's logout leaves
 * it): the build runs this class in a JVM of its own.
 */
@RunWith(HallTestRunner.class)
public class WechatLoginTest {

    private Activity game;

    @Before
    public void setUp() throws Exception {
        // a device with no saved account, nobody signed in
        HallLogin.startToLoginPage();
        // The saved accounts as the hall's account list deletes them (SwitchAccountActivity):
        // through the SDK's store, whose cache of the last account the SDK's login reads.
        for (UserInfo saved = Ct108UserUtils.getLastUserInfo(); saved != null; saved = Ct108UserUtils.getLastUserInfo()) {
            Ct108UserUtils.deleteUserClearLast(saved.getName());
        }
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK is told the game screen is in front before the test calls init and login on it.
        TcyPluginWrapper.onResume(game);
    }

    @After
    public void tearDown() {
        // Dialogs are dismissed before the looper idles and the game is destroyed, so none of this
        // test's windows is still showing on a destroyed activity.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Runs the work that the dismissals posted to the main looper.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TcyPluginWrapper.onDestroy(game);
    }

    @Test
    public void wechatButtonOfFriendRoomLoginSaysWechatIsNotInstalledThenTakesWechatsAnswer() throws Exception {
        List<String> heard = new ArrayList<>();
        TcyPluginWrapper.init(game, (code, msg, info) -> heard.add(code + " " + msg));
        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("IsUseWechatLogin", true);
        // IsUseWechatLogin asks for the login dialog that has the WeChat entry; the next lines
        // look for that entry's view.
        AppProtocol.getInstance().login(10000, extInfo);

        // The SDK's views are looked up by resource name, not through a generated R field.
        int wechatId = PackageUtilsInCommon.getIdByName(game, "id", "wechat_login_layout");
        // Returns the dialog only once it is showing and holds the WeChat entry, otherwise null;
        // the assert below then reports the login's state.
        Dialog friendRoom = HallLogin.waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && shown.findViewById(wechatId) != null ? shown : null;
        });
        UserIdentity identity = IdentityManager.getInstance().getUserIdentity();
        assertNotNull("the friend room's login dialog did not open; heard " + heard + ", latest dialog "
                + ShadowDialog.getLatestDialog() + ", signed in " + identity.isLogined() + ", last login succeeded "
                + identity.isLastLoginSucceed(), friendRoom);
        // Cleared so the latest toast after the tap comes from this tap.
        ShadowToast.reset();
        friendRoom.findViewById(wechatId).performClick();

        Toast toast = HallLogin.waitFor(ShadowToast::getLatestToast);
        assertNotNull(toast);
        TextView message = toast.getView().findViewById(PackageUtilsInCommon.getIdByName(game, "id", "message"));
        assertEquals("微信未安装或版本过低", message.getText().toString());
        // The failed attempt still reaches the game's listener, as code 2 with this message.
        assertTrue(heard.toString(), heard.contains("2 授权失败"));
        // the dialog stays for another way in
        assertTrue(friendRoom.isShowing());

        // WeChat's part: it opens the app's entry (<package>.wxapi.WXEntryActivity) with the user's
        // consent (an auth code) through the open SDK's channel, as WeChat sends its answers; the
        // login still waits for it, and takes the code to the SDK platform, which refuses
        SendAuth.Resp consent = new SendAuth.Resp();
        consent.errCode = BaseResp.ErrCode.ERR_OK;
        consent.code = "code-from-wechat";
        consent.transaction = "third_login_wechat";
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = game.getPackageName();
        answer.content = "answer";
        answer.bundle = new Bundle();
        consent.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The open SDK's send starts an activity, which Robolectric only records; the intent is
        // taken back and the entry activity built with it, as the system would.
        MMessageActV2.send(game, answer);
        Intent fromWechat = shadowOf(game.getApplication()).getNextStartedActivity();
        // Cleared again so the toast read next is the platform's refusal.
        ShadowToast.reset();
        Robolectric.buildActivity(CtWXEntryActivity.class, fromWechat).setup();
        Toast refused = HallLogin.waitFor(ShadowToast::getLatestToast);
        assertNotNull(refused);
        assertEquals("授权失败", ((TextView) refused.getView().findViewById(PackageUtilsInCommon.getIdByName(game, "id", "message"))).getText().toString());
        // A refused WeChat login leaves the dialog open, as the first failure did.
        assertTrue(friendRoom.isShowing());
    }
}
