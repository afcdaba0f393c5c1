/*
 * Account-security screen that shows the bind state of the username, mobile, WeChat, QQ, password
 * and real-name rows and hands every row tap to an AccountManagerHelper, which answers through the
 * AccountManagerListener overrides below to redraw a row, show a dialog or open another screen.
 * onCreate builds the helper with this activity, looks up the views, then asks the helper to
 * initialise every tab. onResume asks again for the phone and password tabs, so on first display
 * those two are requested twice and afterwards they are re-read each time the user comes back from
 * a screen this activity started. The callbacks write straight into the view fields, so those
 * fields must be assigned before the helper reports anything.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.identity.logic.AccountManagerHelper;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.accountmodule.utils.AccountConfigUtils;
import com.uc108.mobile.gamecenter.accountmodule.utils.AccountDialogUtils;

public class NewAccountSafeActivity extends BaseActivity implements View.OnClickListener, AccountManagerHelper.AccountManagerListener {
    private RelativeLayout userNameRl, realNameRl;
    private TextView userNameTv, mobileTv, wxTv, qqTv, passwordTv, realNameTv;
    private ImageView mobileIv, wxIv, qqIv, passwordIv, mobileArrowIv, wxArrowIv, qqArrowIv, realNameIv, realNameArrowIv;

    private AccountManagerHelper accountManagerHelper;

    /**
     * Reacts only to the ibtn_back id and ignores any other view.
     */
    public void onViewClick(View view) {
        if (view.getId() == R.id.ibtn_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe_all);
        // This activity is passed in both arguments; because it implements AccountManagerListener,
        // the helper's results arrive in the overrides of this class.
        accountManagerHelper = new AccountManagerHelper(this, this);
        // initView has to come before initData: if a tab callback arrived first, the view fields
        // it touches would still be null.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads only the phone and password state on every resume, since those rows can change
        // on the bind and modify-password screens launched from here; the other tabs are read once
        // in initData.
        accountManagerHelper.initPhoneTab();
        accountManagerHelper.initPasswordTab();
    }

    @Override
    public void onClick(View v) {
        // A fast repeat tap returns before any dispatch, so it is dropped for the back ids as well
        // as for the rows.
        if (CommonUtils.isFastDouleClick()) {
            return;
        }
        int id = v.getId();
        if (R.id.bind_mobile == id) {
            accountManagerHelper.onBtnPhoneClick();

        } else if (R.id.bind_wechat == id) {
            accountManagerHelper.onBtnWeixinClick();

        } else if (R.id.bind_QQ == id) {
            accountManagerHelper.onBtnQqClick();

        } else if (R.id.modify_password == id) {
            accountManagerHelper.onModifyPwdClick();

        } else if (R.id.real_name_register_rl == id) {
            accountManagerHelper.onRealNameClick();
        }

        // Kept outside the if/else chain; both back ids get this activity as listener in initView
        // and end in onBackPressed.
        if (id == R.id.ibtn_back ||
                id == R.id.ll_back) {
            onBackPressed();
        }
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(getString(R.string.loading), false);
    }

    @Override
    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    @Override
    public void showUserName(String userName) {
        userNameRl.setVisibility(View.VISIBLE);
        userNameTv.setText(userName);
    }

    @Override
    public void hideUserName() {
        userNameRl.setVisibility(View.GONE);
    }

    @Override
    public void showMobileBound(String mobile) {
        // A bound number and a bound-but-unopened number render the same way through
        // showMobileBoundUi.
        showMobileBoundUi(mobile);
    }

    @Override
    public void showMobileBoundUnopen(String mobile) {
        showMobileBoundUi(mobile);
    }

    @Override
    public void showMobileUnbound() {
        // Unlike the WeChat and QQ rows, the mobile arrow is never hidden; only its selected state
        // is toggled.
        mobileIv.setSelected(false);
        mobileArrowIv.setSelected(false);
        mobileTv.setText(getString(R.string.click_to_bind));
        mobileTv.setTextColor(getResources().getColor(R.color.account_safe_text_green_00aa61));
    }

    @Override
    public void showWxBound(String nickName) {
        wxIv.setSelected(true);
        // A bound WeChat row hides its arrow and shows the nickname in gray; hideWxBound undoes
        // each of these four changes.
        wxArrowIv.setVisibility(View.GONE);
        wxTv.setText(nickName);
        wxTv.setTextColor(getResources().getColor(R.color.account_safe_text_gray));
    }

    @Override
    public void hideWxBound() {
        wxIv.setSelected(false);
        wxArrowIv.setVisibility(View.VISIBLE);
        wxTv.setText(getString(R.string.click_to_bind));
        wxTv.setTextColor(getResources().getColor(R.color.account_safe_text_green_00aa61));
    }

    @Override
    public void showQqBound(String nickName) {
        qqIv.setSelected(true);
        qqArrowIv.setVisibility(View.GONE);
        qqTv.setText(nickName);
        qqTv.setTextColor(getResources().getColor(R.color.account_safe_text_gray));
    }

    @Override
    public void hideQQBound() {
        qqIv.setSelected(false);
        qqArrowIv.setVisibility(View.VISIBLE);
        qqTv.setText(getString(R.string.click_to_bind));
        qqTv.setTextColor(getResources().getColor(R.color.account_safe_text_green_00aa61));
    }

    @Override
    public void showModifyPasswordAvailable() {
        passwordIv.setSelected(true);
        // When the password can be changed, the hint text is cleared; otherwise it tells the user
        // to change it by mobile.
        passwordTv.setText("");
    }

    @Override
    public void showModifyPasswordNotAvailable() {
        passwordIv.setSelected(false);
        passwordTv.setText(getString(R.string.account_safe_modify_pwd_by_mobile));
    }

    @Override
    public void showRealNameRegister(String realName) {
        // Once verified, the row stops being clickable so taps no longer reach onRealNameClick;
        // showNotRealName turns clicking back on.
        realNameRl.setClickable(false);
        realNameIv.setSelected(true);
        realNameArrowIv.setVisibility(View.GONE);
        realNameTv.setText(realName);
        realNameTv.setTextColor(getResources().getColor(R.color.account_safe_text_gray));
    }

    @Override
    public void showNotRealName() {
        realNameRl.setClickable(true);
        realNameIv.setSelected(false);
        realNameArrowIv.setVisibility(View.VISIBLE);
        realNameTv.setText(getString(R.string.unauthorized));
        realNameTv.setTextColor(getResources().getColor(R.color.account_safe_text_green_00aa61));
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showRealNameDialog() {
        // The dismiss listener reloads the real-name tab, so the row reflects any verification
        // done in the dialog; the dialog itself comes from AccountDialogUtils and is shown only if
        // DialogUtil.needShowDialog accepts this bean.
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.INITIATIVE_CERTIFICATION_WEEK, 5, mContext, false, new DialogBean.DialogDismissListener() {
            @Override
            public void onDismiss(boolean forceDismiss) {
                accountManagerHelper.initRealNameTab();
            }
        }) {
            @Override
            public Dialog createDialog() {
                return AccountDialogUtils.showIdcardAuthorDialog(NewAccountSafeActivity.this, false, false);
            }
        };
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
    }

    @Override
    public void switchToModifyPwdByPhone() {
        Intent intent = new Intent(mContext, ModifyPwdByMobileActivity.class);
        startActivity(intent);
        // Gives the new screen the open animation while this one stays in place; the same pattern
        // follows every startActivity here.
        mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    @Override
    public void switchToModifyPwdByLoginState() {
        Intent intent = new Intent(mContext, ModifyPasswordActivity.class);
        startActivity(intent);
        mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    @Override
    public void showWxIsBound() {
        // Already-bound WeChat and QQ lead to the same unbind-tips dialog.
        showUnbindTipsDialog();
    }

    @Override
    public void showQqIsBound() {
        showUnbindTipsDialog();
    }

    @Override
    public void showBindPhoneisBoundMobilePage() {
        Intent intent = new Intent(mContext, MyBindPhoneActivity.class);
        startActivity(intent);
        mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    @Override
    public void showCheckSecuredPwdPageForBindPhone() {
        EventUtil.onEvent("account_upgrade_account_onclick");
        Intent intent = new Intent(mContext, VerifySecurePwdActivity.class);
        // The bind-phone path sends UpdateAccountType 0 and the modify-password path sends 1, both
        // to VerifySecurePwdActivity and to UpgradeAccountStep1Activity.
        intent.putExtra("UpdateAccountType", 0);
        startActivity(intent);
        mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    @Override
    public void showCheckSecuredPwdPageForModifyPwd() {
        // The toast is shown before navigating, so the modify-password path explains why a bind
        // screen opens instead.
        ToastUtils.showLongToastNoRepeat(getString(R.string.for_your_safety_please_bind_phone_first));
        Intent intent = new Intent(mContext, VerifySecurePwdActivity.class);
        intent.putExtra("UpdateAccountType", 1);
        startActivity(intent);
        mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    @Override
    public void showBindPhonePageForBindPhone() {
        EventUtil.onEvent("account_upgrade_account_onclick");
        Intent intent = new Intent(mContext, UpgradeAccountStep1Activity.class);
        intent.putExtra("UpdateAccountType", 0);
        startActivity(intent);
        mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    @Override
    public void showBindPhonePageForModifyPwd() {
        ToastUtils.showLongToastNoRepeat(getString(R.string.for_your_safety_please_bind_phone_first));
        Intent intent = new Intent(mContext, UpgradeAccountStep1Activity.class);
        intent.putExtra("UpdateAccountType", 1);
        startActivity(intent);
        mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    /**
     * Binds every view field the listener callbacks use and registers this activity as click
     * listener for the five rows and both back views.
     */
    private void initView() {
        userNameRl = (RelativeLayout) findViewById(R.id.username_rl);
        userNameTv = (TextView) findViewById(R.id.username_tv);
        mobileTv = (TextView) findViewById(R.id.bind_mobile_content);
        mobileIv = (ImageView) findViewById(R.id.bind_mobile_head);
        mobileArrowIv = (ImageView) findViewById(R.id.bind_mobile_end);
        RelativeLayout rvWx = (RelativeLayout) findViewById(R.id.bind_wechat);
        wxTv = (TextView) findViewById(R.id.wechat_content);
        wxIv = (ImageView) findViewById(R.id.bind_wechat_head);
        wxArrowIv = (ImageView) findViewById(R.id.wechat_end);
        RelativeLayout rvQQ = (RelativeLayout) findViewById(R.id.bind_QQ);
        qqTv = (TextView) findViewById(R.id.qq_content);
        qqIv = (ImageView) findViewById(R.id.bind_QQ_head);
        qqArrowIv = (ImageView) findViewById(R.id.qq_end);
        passwordTv = (TextView) findViewById(R.id.modify_password_content);
        passwordIv = (ImageView) findViewById(R.id.modify_password_head);
        realNameRl = (RelativeLayout) findViewById(R.id.real_name_register_rl);
        realNameTv = (TextView) findViewById(R.id.real_name_content);
        realNameIv = (ImageView) findViewById(R.id.real_name_register_iv);
        realNameArrowIv = (ImageView) findViewById(R.id.real_name_end);
        // WeChat and QQ rows are hidden when their login is disabled in AccountConfigUtils; they
        // still get a listener below, but a hidden row cannot be tapped.
        if (!AccountConfigUtils.getInstance().getQQLoginEnable()) {
            rvQQ.setVisibility(View.GONE);
        }
        if (!AccountConfigUtils.getInstance().getWechatLoginEnable()) {
            rvWx.setVisibility(View.GONE);
        }
        findViewById(R.id.bind_mobile).setOnClickListener(this);
        rvWx.setOnClickListener(this);
        rvQQ.setOnClickListener(this);
        findViewById(R.id.modify_password).setOnClickListener(this);
        realNameRl.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
    }

    private void initData() {
        // Requests the state of all five tabs; each result comes back through the listener
        // overrides above.
        accountManagerHelper.initPasswordTab();
        accountManagerHelper.initRealNameTab();
        accountManagerHelper.initPhoneTab();
        accountManagerHelper.initUserNameTab();
        accountManagerHelper.initWeixinAndQQTab();
    }

    /**
     * Shared by both mobile-bound callbacks: icon and arrow selected, number shown in gray.
     */
    private void showMobileBoundUi(String phoneNumber) {
        mobileIv.setSelected(true);
        mobileArrowIv.setSelected(true);
        mobileTv.setText(phoneNumber);
        mobileTv.setTextColor(getResources().getColor(R.color.account_safe_text_gray));
    }

    private void showUnbindTipsDialog() {
        // Built like the real-name dialog but without a dismiss listener, since nothing needs
        // reloading when it closes.
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.UNBIND_TIP, 5,
                mContext, false) {
            @Override
            public Dialog createDialog() {
                return new HallAlertDialog.Builder(NewAccountSafeActivity.this.mContext)
                        .setTitle(getString(R.string.dialog_title_tips)).setCancelable(true)
                        .setDialogAutoDismiss(true)
                        .setDescription(getString(R.string.unbind_tip))
                        .setPositiveButton(getString(R.string.customer_service), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button opens the feedback screen through the friend
                                // API; the cancel button has no listener and just closes the
                                // dialog.
                                ApiManager.getFriendApi().openFeedBackActivity(NewAccountSafeActivity.this.mContext, 15);
                            }
                        }).setNegativeButton(getString(R.string.dialog_cancel), null)
                        .create().setOnBackPressed(new Dialog.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                // Back closes the dialog; returning false leaves every key event,
                                // including back, unconsumed.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialogInterface.dismiss();
                                }
                                return false;
                            }
                        });
            }
        };
        // The tips dialog is shown only when DialogUtil.needShowDialog accepts the bean.
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
    }
}
