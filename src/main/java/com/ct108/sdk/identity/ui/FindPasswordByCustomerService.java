/*
 * Shows the options for recovering a password through customer service. Each click first closes
 * this dialog and then runs the handler named for the clicked view. The website and
 * customer-service handlers open the account-switch dialog, then either launch a browser on the
 * service page or notify the SDK listener. Back returns to the dialog named by dialogString,
 * carrying the username. The back key instead returns to the username input dialog.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;

import java.util.HashMap;

/**
 *
 *点击联系客服后的界面
 */
public class FindPasswordByCustomerService extends BaseDialog implements View.OnClickListener {

    /**
     * Shared by all instances. It is set in show() and cleared on dismiss, so a second show() is
     * ignored while one is up.
     */
    private static boolean isShowing;
    private View view;
    /**
     * Handed back under the "UserName" key when returning to the previous dialog.
     */
    private String username;
    private ImageButton back;
    private Dialog dialog;

    public FindPasswordByCustomerService(Context context, String dialogString, String username) {
        super(context, dialogString);
        this.username = username;
        init();
    }

    private void init() {
        view = findFrameLayoutByName("ct108_findpassword_bycustomerservice");

        back = (ImageButton) setOnClickListener(view, "back", this);
        setOnClickListener(view, "shutdown_dialog", this);
        setOnClickListener(view, "website", this);
        setOnClickListener(view, "customerservice", this);

        // The back button stays hidden, keeping its layout space, when the base class says there
        // is no dialog to go back to.
        if (needBackButton() == false) {
            back.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        if (isShowing) {
            return;
        }
        isShowing = true;
        dialog = Utility.createAlertDialog(context, view);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });

        // Returns true after closing and opening the username input dialog, which is a different
        // target from the on-screen back button.
        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

            public boolean onBackKeyClicked() {
                close();
                DialogHelper.showUserDialog("DIALOG_INPUT_USERNAME");
                return true;
            }
        });
    }

    /**
     *点击返回按钮跳转到之前的界面
     */
    @InjectHandlerEvent(name = "back")
    private void onback() {

        // Only a null name skips the return, so an empty dialogString is still passed to
        // DialogHelper.
        if (dialogString != null) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("UserName", username);
            DialogHelper.showUserDialog(dialogString, hashMap);
        }
    }

    /**
     *打开客服网站
     * */
    @InjectHandlerEvent(name = "website")
    private void onclickwebsite() {
        DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT");
        // ACTION_VIEW hands the service page to whatever app handles web links, after the
        // account-switch dialog has been opened.
        Uri uri = Uri.parse("http://service.example/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     *通知外部点击了联系客服
     * */
    @InjectHandlerEvent(name = "customerservice")
    private void onclickcustomerservice() {
        DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT");
        // Tells the host through the SDK listener that customer service was chosen, with a fixed
        // message and no data.
        TcyListenerWrapper.getInstance().onCallback(TcySDKListener.CLICK_CUSTOMERSERVICE, "点击客服", null);

    }

    @Override
    public void onClick(View v) {
        // Closing before dispatch means every click, including back, dismisses this dialog before
        // its handler opens another one.
        close();
        onExcuteClick(this, v.getId());

    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
