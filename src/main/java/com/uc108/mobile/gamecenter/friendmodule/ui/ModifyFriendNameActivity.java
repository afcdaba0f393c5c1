/*
 * Edits the remark shown for one friend, whose id and display name arrive as intent extras. The
 * input starts with the friend's existing remark from GlobalData.friendlist, or with the passed
 * name cut to fit. mTextWatcher and isOK both hold the text to MAX_LEN bytes in GBK. Finish
 * validates, then sends ActionModifyRemark. On success, onActionCompleted returns the new remark
 * to the caller as the "remark" extra and closes.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.action.ActionModifyRemark;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.listener.OnActionListener;
import com.uc108.gamecenter.commonutils.utils.AndroidInputBoard;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basecontent.widget.ClearEditText;
import com.uc108.mobile.gamecenter.friendmodule.R;

import java.io.UnsupportedEncodingException;

/**
 * 修改备注
 * <br/>
 * <p/>
 * 详细介绍:
 * 1)显示修改备注界面;
 */
public class ModifyFriendNameActivity extends BaseActivity implements
        OnActionListener {
    private final static String MYTAG = ModifyFriendNameActivity.class.getSimpleName();
    /**
     * 能显示的最大字数
     */
    private static final int MAX_LEN = 16;

    /**
     * friendID
     */
    public static final String FRIEND_ID = "friendid";
    /**
     * 传递进来的用户名
     */
    public static final String USERNAME = "username";

    private TextView mTvFinish;
    private ImageButton mBtnBack;
    private ClearEditText mEtUsername;
    private TextView mTvNumber;

    private String friendid = "";
    private String remark = ""; //输入框的备注信息
    private String friendName = ""; //传递进来的好友名
    private Handler mHandler = new Handler();

    /**
     * Finish sends only if isOK passes. Back returns RESULT_OK with no data, unlike a successful
     * save, which adds the "remark" extra.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_finish) { //完成
                if (isOK())
                    modifyRemark();
            } else if (id == R.id.ibtn_back) { // 返回
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_friendname);

        Intent intent = getIntent();
        friendid = intent.getStringExtra(FRIEND_ID);
        friendName = intent.getStringExtra(USERNAME);
        LogUtil.d(MYTAG + "modifyFriendName::username = " + friendName);
        initUI();

    }

    /**
     * 初始化控件
     */
    private void initUI() {
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        mTvFinish.setOnClickListener(listener);

        mBtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mBtnBack.setOnClickListener(listener);

        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mEtUsername = (ClearEditText) findViewById(R.id.et_username);
        mEtUsername.addTextChangedListener(mTextWatcher);
        // getIndex returns the last index to keep, hence the index + 1 below. A 3-letter name
        // gives 2 and is kept whole. A 20-letter ASCII name gives 16 and keeps 17 characters,
        // which mTextWatcher, already attached above, then trims to 16.
        int index = getIndex(friendName);
        String remarks = getRemark();
        // An existing non-empty remark takes priority over the passed name.
        if (!TextUtils.isEmpty(remarks)) {
            mEtUsername.setText(remarks);
        } else {
            mEtUsername.setText(friendName.substring(0, index + 1));
        }
        mEtUsername.setSelection(mEtUsername.getText().length());
        // Opens the soft keyboard on the input 299 ms later; onDestroy clears the pending request.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                AndroidInputBoard.showInputMethod(mEtUsername);
            }
        }, 299);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 查询出friendid备注表中的备注名
     *
     * @return 备注名
     */
    private String getRemark() {
        // Scans the shared friend list for the id and returns null when it is absent.
        for (FriendData f : GlobalData.friendlist) {
            if (TextUtils.equals(f.FriendId, friendid)) {
                return f.Remark;
            }
        }
        return null;
    }

    private boolean isOK() {
        // Stores the text in remark, which modifyRemark and putResult read later.
        remark = mEtUsername.getText().toString();
        if (TextUtils.isEmpty(remark.trim())) {
            Toast.makeText(mContext, "备注不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        try {
            // Length is counted in GBK bytes: an ASCII character takes one byte and a Chinese
            // character two. So 16 bytes allows 16 letters or 8 Chinese characters.
            if (remark.getBytes("GBK").length > MAX_LEN) {
                Toast.makeText(mContext, "备注名不能多于16个英文字符或8个中文字符~", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
            // If the GBK charset is not available, the save is blocked.
            return false;
        }
        return true;
    }

    /**
     * 限制输入，最长MAX_LEN个字符
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence inputString;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            inputString = s;
            try {
                // Text over MAX_LEN bytes is cut to the longest prefix that fits. setText runs
                // this watcher again, and that second pass changes nothing because the cut text
                // fits.
                if (inputString.toString().getBytes("GBK").length > MAX_LEN) {
                    inputString = inputString.subSequence(0,
                            getIndex(inputString));

                    mEtUsername.setText(inputString);
                    mEtUsername.setSelection(inputString.length());

                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clears the counter label on every change.
            mTvNumber.setText("");
        }
    };

    /**
     * 修改备注
     */
    private void modifyRemark() {
        AndroidInputBoard.dismissInputMethod(mEtUsername);
        // friendid must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException before the dialog appears.
        int friendId_int = Integer.parseInt(friendid);
        showProgressDialog(getString(R.string.userdata_submiting), false);
        // This activity is the listener, so the result arrives in onActionCompleted.
        new ActionModifyRemark(this).modifyRemark(friendId_int, remark);
    }

    @Override
    public void onActionCompleted(boolean success, String message) {
        // The dialog is dismissed on both outcomes; only a success returns the remark and closes.
        dismissProgressDialog();
        if (success) {
            EventUtil.onEvent("remark_success");
            LogUtil.d(MYTAG + " modify friend name return message" + message);
            putResult();
            finish();
        } else {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            LogUtil.d(MYTAG + "modifyname onActionCompleted return false");
        }
    }

    /**
     * 返回截取位置，使截取后的内容在GBK编码下不超过MAX_LEN个字节
     */
    public int getIndex(CharSequence c) {
        // Checks prefixes c[0, index) and stops at the first one over MAX_LEN bytes, returning one
        // less than that index. For ten Chinese characters, the 9-character prefix is 18 bytes, so
        // the loop breaks at 9 and returns 8, keeping 8 characters. If no shorter prefix is too
        // long, index ends at c.length() and the result is c.length() - 1. An empty input gives
        // -1.
        int index;
        for (index = 0; index < c.length(); index++) {
            try {
                if (c.subSequence(0, index).toString().getBytes("GBK").length > MAX_LEN) {
                    break;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return index - 1;
    }

    /**
     * Hands the saved remark back to the caller as the "remark" extra with RESULT_OK.
     */
    private void putResult() {
        Intent intent = new Intent();
        intent.putExtra("remark", remark);
        setResult(RESULT_OK, intent);
    }
}
