/*
 * Screen for changing the user's nickname: it shows the current one, checks the typed text locally
 * and submits it through UserInfoHelper. The submit listener closes the progress dialog and, on
 * success, sends a local user-info-update broadcast, sets RESULT_OK and finishes; on failure it
 * toasts the server message and stays open. Half a second after creation the edit field takes
 * focus and the keyboard opens, and onDestroy drops that pending task if the screen closes first.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.identity.listener.OnModifyNicknameListener;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.AndroidInputBoard;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.gamecenter.accountmodule.R;

import java.util.HashMap;

public class NewModifyNickNameActivity extends BaseActivity implements View.OnClickListener {

    private TextView nicknameTv, modifyerrorTv, editNumberTv;
    private EditText modifynicknameEt;
    private Button submitBtn;
    private ImageButton backBtn;
    private UserInfoHelper userInfoHelper = new UserInfoHelper();
    /**
     * Carries only the delayed keyboard task from pop; cleared in onDestroy.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifynickname);
        initView();
        initListener();
        initData();
        pop();
    }

    private void pop() {
        // The 500 ms delay gives the layout time to show before focusing the field and opening the
        // keyboard.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                modifynicknameEt.requestFocus();
                AndroidInputBoard.showInputMethod(modifynicknameEt);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Passing null removes every pending callback, so the focus task cannot touch the
            // views after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initListener() {
        submitBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    private void initData() {
        nicknameTv.setText(ProfileManager.getInstance().getUserProfile().getNickName());
        // When the server config allows only one change, a tip is placed in the edit-count text
        // view.
        if (CT108SDKManager.getInstance().getServeConfig().isOnlyModifyOnce()) {
            editNumberTv.setText(getString(R.string.text_tips_editnickname));
        }
    }

    private void initView() {
        nicknameTv = (TextView) findViewById(R.id.tv_nickname);
        modifyerrorTv = (TextView) findViewById(R.id.tv_modifyerror);
        modifynicknameEt = (EditText) findViewById(R.id.et_modifynickname);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        backBtn = (ImageButton) findViewById(R.id.ibtn_back);
        editNumberTv = (TextView) findViewById(R.id.tv_editnum_tips);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {// 提交按钮
            modifyNickname();

        } else if (id == R.id.ibtn_back) {// 返回按钮
            finish();
        }
    }


    /**
     * 修改昵称
     */
    private void modifyNickname() {
        // Only the ASCII space character is stripped, wherever it appears, so "a b c" is checked
        // and submitted as "abc".
        String nickname = modifynicknameEt.getText().toString().replace(" ", "");

        // Checks run in order and the first one that fails writes its message into the error view
        // and stops; nothing is sent to the server.
        if (TextUtils.isEmpty(nickname)) {
            modifyerrorTv.setText(getString(R.string.text_nickname_not_empty));
            return;
        }
        if (!ByteUtil.isUTF8(nickname.getBytes())) {
            modifyerrorTv.setText(getString(R.string.text_nickname_not_regulation));
            return;
        }
        // The length rule counts GBK bytes: "a" is 1 byte and fails, "ab" passes, a single Chinese
        // character is 2 bytes and passes, eight are 16 and pass, nine are 18 and fail.
        if (!isLengthOk(nickname)) {
            modifyerrorTv.setText(getString(R.string.text_nickname_length_not_regulation));
            return;
        }
        if (nickname.contains("~") || nickname.contains("@")) {// 含有特殊字符
            modifyerrorTv.setText(getString(R.string.text_nickname_contain_specialchar));
            return;
        }
        // Compared after space removal, so typing the current nickname with extra spaces is still
        // refused as unchanged.
        if (nickname.equals(ProfileManager.getInstance().getUserProfile().getNickName())) {// 无需修改
            modifyerrorTv.setText(getString(R.string.text_nickname_need_not_modify));
            return;
        }
        // The progress dialog opened here is closed in onModifyNicknameCompleted whatever the
        // result.
        mContext.showProgressDialog(getString(R.string.loading), false);
        userInfoHelper.updateNickName(nickname, onModifyNicknameListener);
    }

    /**
     * 校验长度（GBK 字节数 2~16）
     */
    private boolean isLengthOk(String str) {
        boolean isLenghtOk = false;
        // If GBK encoding throws, the flag stays false and the nickname is rejected as the wrong
        // length.
        try {
            if (str.getBytes("GBK").length >= 2 && str.getBytes("GBK").length <= 16)
                isLenghtOk = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLenghtOk;
    }

    OnModifyNicknameListener onModifyNicknameListener = new OnModifyNicknameListener() {

        @Override
        public void onModifyNicknameCompleted(final int errorCode, String resultMessage, HashMap<String, Object> reserved) {
            dismissProgressDialog();
            // Error code 0 counts as success; any other code keeps the screen open with the
            // server's message as a toast.
            if (errorCode == 0) {
                EventUtil.onEvent("event_success_myuserinfo_nickname");
                ToastUtils.showToast(getString(R.string.toast_nickname_modify_success), Toast.LENGTH_SHORT);
                Intent intent = new Intent();
                intent.setAction(BroadcastActions.TAG_USER_INFO_UPDATE);
                // Receivers of TAG_USER_INFO_UPDATE are told the profile changed, and setResult
                // lets the caller see RESULT_OK.
                BroadcastManager.getInstance().sendLocalBroadcast(intent);
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.showToast(resultMessage, Toast.LENGTH_SHORT);
            }
        }
    };
}
