/*
 * Implements the plugin protocol for this channel. It forwards most account operations to the
 * static Ct108UserSdk dialogs and reads login state and the session id from the identity and
 * profile singletons. Payment, logout, destroy, more games and the user id and name getters have
 * empty bodies or return null. Startup hands control to the game activity shortly after the start
 * activity is initialised. Exit confirmation uses a dialog whose buttons report back through the
 * supplied callback.
 */
package com.ct108.sdk.tcy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.ct108.plugin.ConfigInfo;
import com.ct108.plugin.PluginProtocol;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.usercenter.Ct108UserSdk;

import java.util.Hashtable;

public class TcySdkPlugin extends PluginProtocol
{
    @Override
    public void InitInStartActivity(final Activity context, final ConfigInfo config)
    {
        // The switch is posted 100 ms later on a Handler bound to the calling thread's looper, so
        // this must run on a thread that has a looper, such as the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                TcyPluginWrapper.SwitchToGameActivity(context);
            }

        }, 100);
    }

    @Override
    public void InitInActivity(Context context, ConfigInfo config) {
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public void OnPayOrder(Hashtable<String, String> order)
    {
    }

    @Override
    public void destroy()
    {
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public void modifyPassword() {
        Ct108UserSdk.ShowModifyPasswordDialog();
    }

    @Override
    public boolean isLogined() {
        // Login state comes from IdentityManager, not from the profile.
        return IdentityManager.getInstance().hasSignedIn();
    }

    @Override
    public void login() {
        Ct108UserSdk.AutoLogin();
    }

    @Override
    public void logout() {

    }

    @Override
    public void moreGame() {

    }

    @Override
    public void waitingForExit(final LogoutCallback callback) {
        Log.d("waitingForExit", "退出");
        // The dialog is built on the wrapper's top context, not on an activity passed in.
        // Confirming calls onConfirm. Cancelling first dismisses the dialog and then calls
        // onCancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(TcyPluginWrapper.getTopContext());
		builder.setTitle("退出");
		builder.setPositiveButton("确定退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				callback.onConfirm();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				callback.onCancel();
			}
		});
	
		AlertDialog ad = builder.create();
		ad.show();
    }

    @Override
    public void accountSwitch() {
        Ct108UserSdk.ShowLoginDialog();
    }

    @Override
    public String getSessionID() {
        // The profile's user id is turned into a string by concatenation, so the result is never
        // null.
        return ProfileManager.getInstance().getUserProfile().getUserId()+"";
    }

    @Override
    public boolean isMusicEnabled() {
        // The channel config reports music as an integer flag, and only the value 1 counts as
        // enabled.
        return ChannelConfigHelper.getInstance().isMusicEnabled() == 1;
    }

    @Override
    public void modifyName() {
        Ct108UserSdk.ShowModifyNameDialog();
    }

    @Override
    public void modifyNickName() {
        Ct108UserSdk.ShowModifyNickNameDialog();
    }

    @Override
    public void openMobileLogin() {
        Ct108UserSdk.ShowOpenMobileLoginDialog();
    }

    @Override
    public void enterPlatform() {
        Ct108UserSdk.ShowUserCenter();
    }

    @Override
    public void realNameRegister(RealNameRegisterCallback callback) {
        // The real-name dialog opens directly. Ct108UserSdk.ShowRealNameDialog handles the
        // not-logged-in and already-authenticated cases.
        Ct108UserSdk.ShowRealNameDialog();
    }

    @Override
    public boolean isAccountInfoCompleted() {
        return Ct108UserSdk.isAccountInfoCompleted();
    }

    @Override
    public void completeAccountInfo() {
        Ct108UserSdk.completeAccountInfo();
    }

    @Override
    public void antiAddictionQuery(AntiQueryCallback callback) {
        // Shows a fixed long toast on the wrapper's top context.
        Context context = TcyPluginWrapper.getTopContext();
        Toast.makeText(context, "调用防沉迷查询接口成功！", Toast.LENGTH_LONG).show();
    }

    @Override
    public void bindunbindPhone() {
        Ct108UserSdk.ShowBindUnbindPhoneDialog();
    }

    @Override
    public void unbindPhone() {
        Ct108UserSdk.ShowUnbindPhoneDialog();
    }

    @Override
    public void modifySex() {
        Ct108UserSdk.ShowModifySexDialog();
    }

    @Override
    public void modifyMobileLogin() {
        Ct108UserSdk.ShowModifyMobileLoginDialog();
    }

    @Override
    public void silentLogin() {
        // The game id and extra info come from pluginContext, which is inherited from
        // PluginProtocol.
        Ct108UserSdk.silentLogin(this.pluginContext.getGameId(), this.pluginContext.getExtInfo());
    }
}
