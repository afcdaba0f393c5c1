/*
 * Lists the device's saved accounts so the user can switch the login, delete accounts or start a
 * new login. onCreate creates the presenter, then initData fills userInfoBeanList and creates the
 * adapter, and only after that does initOnClickedListener attach the item click listener to it, so
 * that order must hold. The list always ends with blank beans; edit mode drops the trailing one,
 * and leaving edit mode (button or back key) appends it again. A switch goes through
 * LoginPresenter, which answers through loginSuccess or loginError, and a user-data listener
 * refreshes the rows while the page is alive.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.usils.Ct108sdkSharedPreferencesHelper;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.cymevo.m.widgets.recyclerview.section.Section;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.PortraitImageDataOperator;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListener;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListenerWrapper;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.accountmodule.model.UserInfoBean;
import com.uc108.mobile.gamecenter.accountmodule.presenter.LoginPresenter;
import com.uc108.mobile.gamecenter.accountmodule.ui.adapter.SwitchAccountAdapter;
import com.uc108.mobile.gamecenter.accountmodule.ui.baseview.LoginView;
import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述
 * 1. 展示多个可以登录的账号
 * 2. 可以编辑账号
 * 3. 实现切换登录
 */
public class SwitchAccountActivity extends BaseActivity implements LoginView {

    public static final String BACK_TAG = "backTag";

    private CustomRecyclerView customRecyclerView;
    private TextView editTextView;

    /**
     * Backing list shared with the adapter: saved accounts followed by blank beans. Edit toggling,
     * deletion and the avatar task all change this list or its beans, so each change is followed
     * by an adapter notify.
     */
    private List<UserInfoBean> userInfoBeanList;

    private SwitchAccountAdapter switchAccountAdapter;

    private LoginPresenter loginPresenter;

    /**
     * True while delete buttons are shown; while set, item clicks do nothing and the trailing
     * blank bean is out of the list.
     */
    private boolean isEditing = false;

    /**
     * Name of the account last tried by a click, kept so the password-error dialog can reopen
     * login with it filled in; cleared when that dialog is cancelled.
     */
    private String switchUserName;

    /**
     * Finishes every tracked activity that is not an instance of this class, so after a successful
     * switch this page is the only one not finishing.
     */
    private void finishOtherActivities() {
        for (Activity activity : mActivities) {
            if (!(activity instanceof SwitchAccountActivity)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_account);
        loginPresenter = new LoginPresenter(mContext, this);
        initView();
        initData();
        initOnClickedListener();

        // Registered here and removed in onDestroy, so the listener is held only between creation
        // and destruction of this page.
        UserDataChangeListenerWrapper.addUserDataChangeListener(userDataChangeListener);
    }

    private void initView() {
        customRecyclerView = findViewById(R.id.accountRecyclerView);
        editTextView = findViewById(R.id.editTextView);
    }

    private void initOnClickedListener() {
        editTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode marks every bean editable and drops the last blank entry
                // unless it is the only entry; for example [A, B, blank, blank] becomes [A, B,
                // blank].
                if (!isEditing) {
                    isEditing = true;
                    for (UserInfoBean userInfoBean : userInfoBeanList) {
                        userInfoBean.isEdit = true;
                    }
                    if (userInfoBeanList.size() > 1) {
                        userInfoBeanList.remove(userInfoBeanList.size() - 1);
                    }
                    editTextView.setText("完成");
                } else {
                    // Leaving edit mode restores the trailing blank bean removed above;
                    // onBackPressed repeats this same branch.
                    isEditing = false;
                    for (UserInfoBean userInfoBean : userInfoBeanList) {
                        userInfoBean.isEdit = false;
                    }
                    editTextView.setText("编辑");
                    userInfoBeanList.add(new UserInfoBean());
                }
                switchAccountAdapter.notifyDataSetChanged();
            }
        });
        switchAccountAdapter.setOnItemClickListener(new Section.OnItemClickListener<UserInfoBean>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, UserInfoBean entity, int position) {
                // The last entry is a blank placeholder and never reacts to clicks.
                if (position == userInfoBeanList.size() - 1) {
                    return;
                }
                if (entity.getUserId() == UserDataCenter.getInstance().getUserID()) {
                    //已经处于当前登录用户，不需要切换
                    return;
                }
                if (isEditing) {
                    return;
                }
                // User id 0 opens the login page; any other id logs in with the bean's stored name
                // and password through the presenter, whose result comes back through loginSuccess
                // or loginError.
                if (entity.getUserId() == 0) {
                    ApiManager.getAccountApi().openLoginActivity(SwitchAccountActivity.this, false, false);
                } else {
                    // Remembered before the login call so showLoginError can offer this name
                    // again.
                    switchUserName = entity.getName();
                    loginPresenter.login(SwitchAccountActivity.this, entity.getName(), entity.getPassword());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, UserInfoBean entity,
                                           int position) {
                // Long clicks are not consumed.
                return false;
            }
        });
    }

    /**
     * Copies the stored fields, then reads nickname and gender from the SDK preferences keyed by
     * user id; for id 123 the keys are "nickname123" and "gender_123".
     */
    private UserInfoBean toUserInfoBean(UserInfo userInfo) {
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setName(userInfo.getName());
        userInfoBean.setPassword(userInfo.getPassword());
        userInfoBean.setPhoneNum(userInfo.getPhoneNum());
        userInfoBean.setUserId(userInfo.getUserId());
        userInfoBean.nickName = Ct108sdkSharedPreferencesHelper.getInstance().getStringValue("nickname" + userInfo
                .getUserId());
        userInfoBean.sex = Ct108sdkSharedPreferencesHelper.getInstance().getIntValue("gender_" + userInfo
                .getUserId());
        return userInfoBean;
    }

    private void initData() {
        userInfoBeanList = new ArrayList<>();


        List<UserInfo> userInfoList = UserApi.getUserInfos();
        // The last-used account goes first; the loop then adds every saved account except the one
        // whose id matches the logged-in user.
        userInfoBeanList.add(toUserInfoBean(Ct108UserUtils.getLastUserInfo()));
        for (UserInfo userInfo : userInfoList) {
            if (userInfo.getUserId() == UserDataCenter.getInstance().getUserID()) {
                continue;
            }
            userInfoBeanList.add(toUserInfoBean(userInfo));
        }


        // A blank entry is added only while fewer than 15 entries exist, and a second blank is
        // always added as the last row that clicks ignore; 3 accounts give 5 entries, 15 accounts
        // give 16.
        if (userInfoBeanList.size() < 15) {
            userInfoBeanList.add(new UserInfoBean());
        }
        userInfoBeanList.add(new UserInfoBean());


        switchAccountAdapter = new SwitchAccountAdapter(this, userInfoBeanList, new OnDeleteAccountListener() {
            @Override
            public void onDeleteButtonClicked(UserInfoBean userInfoBean) {
                // Position of the removed bean, used for the row-removal notify; it counts the
                // beans passed before the first one with a matching user id.
                int index = 0;
                for (UserInfoBean u : userInfoBeanList) {
                    if (u.getUserId() == userInfoBean.getUserId()) {
                        userInfoBeanList.remove(u);
                        break;
                    }
                    index++;
                }
                // Removes the account from the SDK's saved users by name.
                Ct108UserUtils.deleteUserClearLast(userInfoBean.getName());

                // Deleting the logged-in account logs out of friends, sets the logout flag, opens
                // the login page and schedules the logout dialog's dismissal.
                if (userInfoBean.getUserId() == UserDataCenter.getInstance().getUserID()) {
                    EventUtil.onEvent("switchaccount");
                    // 注销当前用户，并跳转到登录界面
                    ApiManager.getFriendApi().friendLogout(true);
                    ApiManager.getAccountApi().setLoginOutFlag(true);
                    ApiManager.getAccountApi().openLoginActivity(SwitchAccountActivity.this, true);
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                    DialogUtil.dialogDismissDelay(DialogBean.DialogType.LOGIN_OUT);
                }
                // A size of 1 after removal means one entry is left, so the login page opens over
                // this one; otherwise only a non-current account gets a per-row removal notify at
                // its index.
                if (userInfoBeanList.size() == 1) {
                    //跳转登录 覆盖本页面
                    ApiManager.getAccountApi().openLoginActivity(SwitchAccountActivity.this, false, true);
                } else {
                    if (userInfoBean.getUserId() != UserDataCenter.getInstance().getUserID()) {
                        switchAccountAdapter.ctNotifyItemRemoved(index);
                    }
                }
            }
        });
        customRecyclerView.setAdapter(switchAccountAdapter);
        switchAccountAdapter.notifyDataSetChanged();

        // Shallow copy: the worker loops over its own list, so main-thread adds and removes on
        // userInfoBeanList do not disturb it, while portrait URLs still land on the same bean
        // objects the adapter shows.
        final List<UserInfoBean> avatarBeans = new ArrayList<>(userInfoBeanList);
        ThreadManager.getInstance().addTask(new TaskBase() {
            @Override
            public void run() {
                for (UserInfoBean userInfoBean : avatarBeans) {
                    // Cached avatar lookup by the user id as a string; beans with no record keep
                    // their current portrait.
                    ImageData imageData = PortraitImageDataOperator.getUserAvatar(userInfoBean.getUserId() + "");
                    if (imageData != null) {
                        userInfoBean.userPortrait = imageData.url;
                    }
                }
                // The adapter refresh has to run on the main thread, so it is posted there after
                // all lookups finish.
                ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        switchAccountAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }


    public void onBackClicked(View view) {
        onBackPressed();
    }

    public interface OnDeleteAccountListener {
        void onDeleteButtonClicked(UserInfoBean userInfoBean);
    }

    @Override
    public void loginSuccess() {
        // After a switch, every other tracked screen is finished and the rows are redrawn.
        finishOtherActivities();
        if (switchAccountAdapter != null) {
            switchAccountAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loginError(int errorCode, String errorReason) {
        // Error code -1 shows the presenter's reason as a toast; every other code opens the
        // wrong-password dialog.
        if (errorCode == -1) {
            ToastUtils.showToast(errorReason, Toast.LENGTH_SHORT);
        } else {
            showLoginError();
        }
    }

    //监听返回键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed, so an active edit mode is closed instead
        // of leaving the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClicked(null);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Same as tapping the done button: clear the edit flags and put back the trailing blank
        // bean.
        if (isEditing) {
            isEditing = false;
            for (UserInfoBean userInfoBean : userInfoBeanList) {
                userInfoBean.isEdit = false;
            }
            editTextView.setText("编辑");
            userInfoBeanList.add(new UserInfoBean());
            switchAccountAdapter.notifyDataSetChanged();
        } else {
            // When no other tracked activity remains, the hall home page is opened before this
            // page finishes.
            if (mActivities.size() > 1) {
                finish();
            } else {
                UIHelper.showHallHomeActivity(this);
                finish();
            }
        }

    }

    private void showLoginError() {

        // Wrapped as a DialogBean of type PASSWORD_ERROR so DialogUtil decides whether it shows
        // and can dismiss it by that type.
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.PASSWORD_ERROR,
                5, this) {

            @Override
            public Dialog createDialog() {
                return new HallAlertDialog.Builder(SwitchAccountActivity.this)
                        .setTitle("错误提示")
                        .setCancelable(false)
                        .setDialogAutoDismiss(true)
                        .setDescription("密码错误，请重新输入密码")
                        .setPositiveButton(CtGlobalDataCenter.applicationContext.getString(R.string.dialog_confirm), new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirm reopens login with the remembered name and an
                                        // empty password, then closes this page.
                                        ApiManager.getAccountApi().openLoginActivity(SwitchAccountActivity.this,
                                                switchUserName, "");
                                        DialogUtil.dialogDismiss(DialogBean.DialogType.PASSWORD_ERROR);
                                        finish();
                                    }
                                })
                        .setNegativeButton(CtGlobalDataCenter.applicationContext.getString(R.string.dialog_cancel), new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel keeps this page open and forgets the attempted
                                        // name.
                                        DialogUtil.dialogDismiss(DialogBean.DialogType.PASSWORD_ERROR);
                                        switchUserName = "";
                                    }
                                })
                        .create()
                        .setOnBackPressed(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return false;
                            }
                        });
            }
        };
        if (DialogUtil.needShowDialog(dialogBean))
            dialogBean.showDialog();
    }

    private UserDataChangeListener userDataChangeListener = new UserDataChangeListener() {
        @Override
        public void onUserDataChangeListener(int type, String key, HashMap<String,
                Object> value) {
            // Only type 11 events refresh the rows, and only once the adapter exists.
            if ((type == 11) &(null != switchAccountAdapter)) {
                //刷新列表里的当前登录用户
                switchAccountAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserDataChangeListenerWrapper.removeUserDataChangeListener(userDataChangeListener);
    }
}
