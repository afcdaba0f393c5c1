/*
 * Row holder for the log-out button at the end of the switch-account list. Tapping the button
 * queues a confirmation dialog through DialogUtil. Confirming logs the user out of the friend
 * service, sets the log-out flag, opens the login screen and closes the other activities except
 * home. Cancel or back only release the dialog.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui.viewholder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.accountmodule.model.UserInfoBean;

public class SwitchAccountExitViewHolder extends BaseViewHolder<UserInfoBean> {
    private Button exitButton;
    /**
     * Used to build the dialog and, on confirm, cast to Activity for the transition, so callers
     * must pass an Activity, as SwitchAccountAdapter does.
     */
    private Context context;

    public SwitchAccountExitViewHolder(View itemView, Context context) {
        super(itemView);
        exitButton = (Button) itemView.findViewById(R.id.exitButton);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
        this.context = context;
    }

    @Override
    public void onBindViewHolder(UserInfoBean dataBean) {
        // Hides the button when the bound entry's isEdit is set and shows it otherwise, since the
        // same holder may be rebound.
        if (dataBean.isEdit) {
            exitButton.setVisibility(View.GONE);
        } else {
            exitButton.setVisibility(View.VISIBLE);
        }
    }

    private void showConfirmDialog() {
        // The dialog is built lazily in createDialog and shown only if DialogUtil.needShowDialog
        // accepts this LOGIN_OUT entry.
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.LOGIN_OUT, 5, context) {

            @Override
            public Dialog createDialog() {
                return new HallAlertDialog.Builder(context)
                        .setTitle(CtGlobalDataCenter.applicationContext.getString(R.string.dialog_title_tips_logout))
                        .setCancelable(false)
                        .setDialogAutoDismiss(true)
                        .setDescription(CtGlobalDataCenter.applicationContext.getString(R.string.dialog_logout_text))
                        .setPositiveButton(CtGlobalDataCenter.applicationContext.getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //通知游戏中心退出登录
                                EventUtil.onEvent("switchaccount");
                                // The steps run in this order: the friend log-out, the log-out
                                // flag, then the login screen start, whose transition is set right
                                // after. The remaining activities are closed only once the login
                                // screen has been launched.
                                ApiManager.getFriendApi().friendLogout(true);
                                ApiManager.getAccountApi().setLoginOutFlag(true);
                                ApiManager.getAccountApi().openLoginActivity(context, true);
                                ((Activity) context).overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                                // The positive button uses the delayed dismiss for LOGIN_OUT,
                                // while the cancel and back paths call dialogDismiss directly.
                                DialogUtil.dialogDismissDelay(DialogBean.DialogType.LOGIN_OUT);
                                BaseActivity.exitAllActivityWithoutHome();
                            }
                        }).setNegativeButton(CtGlobalDataCenter.applicationContext.getString(R.string.dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                DialogUtil.dialogDismiss(DialogBean.DialogType.LOGIN_OUT);
                            }
                        }).create().setOnBackPressed(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back releases the LOGIN_OUT entry in DialogUtil and closes the dialog
                        // itself. Returning false leaves the key event unconsumed.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            DialogUtil.dialogDismiss(DialogBean.DialogType.LOGIN_OUT);
                            dialog.dismiss();
                        }
                        return false;
                    }
                });
            }
        };
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
    }
}
