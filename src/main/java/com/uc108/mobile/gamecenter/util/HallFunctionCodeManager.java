/*
 * Maps short function-code strings to hall actions. Most codes delegate to an ApiManager sub-API
 * or to UIHelper, passing the calling Activity. dealWithFunctionCode reports whether a code was
 * recognized, and a few recognized codes deliberately do nothing. The logout code opens a
 * confirmation dialog wrapped in a DialogBean, which is shown only when DialogUtil allows it. The
 * singleton keeps no state of its own.
 */
package com.uc108.mobile.gamecenter.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.UIHelper;

public class HallFunctionCodeManager {

    private HallFunctionCodeManager() {

    }

    /**
     * Created on the first getInstance call. The manager has no other fields, so any instance
     * behaves the same.
     */
    private static HallFunctionCodeManager instance;

    public static HallFunctionCodeManager getInstance() {
        if (instance == null) {
            instance = new HallFunctionCodeManager();
        }
        return instance;
    }

    /**
     * @param functionCode
     * @return 返回true代表有此fuctionCode，false则代表在处理函数code的地方没有执行过
     */
    public boolean dealWithFunctionCode(Activity mContext, String functionCode) {
        // A switch on a String compares with equals, so codes are case-sensitive. A null
        // functionCode throws NullPointerException before any case is checked.
        switch (functionCode) {
            // These four codes count as handled, so the method returns true, but they trigger no
            // action here.
            case "Fjdyx":
            case "Fsrkf":
            case "Fyxk":
            case "Ftcyw":
                break;
            case "Fcfhj":
                ApiManager.getProfileApi().showMyWealthCollectionActivity(mContext);
                break;
            case "Fwdyx":
                UIHelper.showMyGameActivity(mContext);

                break;
            case "Fwdhy":
                ApiManager.getFriendApi().showFriendActivity(mContext);
                break;
            case "Fgnsz":
                onSettingClick(mContext);
                break;
            case "Fzxkf":
                ApiManager.getFriendApi().openFeedBackActivity(mContext, 14);
                break;
            case "Fflrw":
                ApiManager.getGameAggregationApi().showWealTask(mContext, true);
                break;
            case "Ftbcz":
                EventUtil.onEvent("event_click_tongbaochongzhi");
                UIHelper.showTongbaoPayActivity(mContext);
                break;
            case "Fgytcy":
                //关于同创游
                com.uc108.mobile.gamecenter.profilemodule.ui.UIHelper.showAboutTcyActivity(mContext);
                break;
            case "CODE_LOGOUT":
                showConfirmDialog(mContext);
                break;
            case "Fyssz":
                ApiManager.getProfileApi().openSettingPrivacy(mContext);
                break;
            case "Fsys":
                onQRCodeClik(mContext);
                break;
            case "Fzhsj":
                onUpgradeAccountClick(mContext);
                break;
            case "Fzhaq":
                onAccountSafeClick(mContext);
                break;
            case "Fqhzh":
                ApiManager.getAccountApi().openSwitchAccountActivity(mContext, "\u6211");
                break;
            case "Ffjdr":
                UIHelper.showNearbyActivity(mContext);
                break;
            case "Fqhcs":
                ApiManager.getProfileApi().showChooseLocationActivity(mContext, "");
                break;
            case "Fbdsj":
                ApiManager.getGameAggregationApi().getBindPhoneConfig(mContext);
                break;
            case "Foldssyx":
                ApiManager.getHallApi().showGameSearchActivity(mContext, "");
                break;
            // Any other code returns false. Every matched case breaks out to the shared return
            // true.
            default:
                return false;
        }
        return true;
    }

    private void showConfirmDialog(Activity mContext) {
        // The dialog is built lazily in createDialog and shown only when DialogUtil.needShowDialog
        // approves this bean.
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.LOGIN_OUT, 5, mContext, true) {
            @Override
            public Dialog createDialog() {
                final Activity context=mContext;
                return new HallAlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.dialog_title_tips_logout)).setCancelable(false).setDialogAutoDismiss(true).setDescription(mContext.getString(R.string.dialog_logout_text)).setPositiveButton(mContext.getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm: record the event, log the friend module out, set the logout
                        // flag, then open the login screen. The transition call has to come right
                        // after the activity start for Android to apply it to that start.
                        EventUtil.onEvent("switchaccount");

                        //通知好友模块退出登录，再打开登录页
                        ApiManager.getFriendApi().friendLogout(true);

                        ApiManager.getAccountApi().setLoginOutFlag(true);
                        ApiManager.getAccountApi().openLoginActivity(context, true);
                        context.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                    }
                }).setNegativeButton(mContext.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().setOnBackPressed(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        // The back key dismisses the dialog explicitly, even though the builder
                        // sets cancelable to false. Returning false leaves the key event
                        // unconsumed.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialogInterface.dismiss();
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

    private void onQRCodeClik(Activity mContext) {

        ApiManager.getProfileApi().showQRCodeScanActivity(mContext);
    }

    /**
     * 设置按钮
     */
    private void onSettingClick(Activity mContext) {

        // The analytics event is recorded before the settings screen opens.
        EventUtil.onEvent("settings_onclick");

        ApiManager.getProfileApi().openSettingActivity(mContext);
    }

    /**
     * 账号安全按钮
     */
    private void onAccountSafeClick(Activity mContext) {

        // Logs the account-safety click event, then opens the account-safety screen through the
        // account API.
        EventUtil.onEvent("account_safe_onclick");
        ApiManager.getAccountApi().showNewAccountSafeActivity(mContext);
    }

    /**
     * 升级同创游账号
     */
    private void onUpgradeAccountClick(Activity mContext) {
        // Has no analytics event, unlike the settings and account-safety helpers; it only opens
        // the first account-upgrade step.
        ApiManager.getAccountApi().openUpgradeAccountStep1(mContext);
    }

}
