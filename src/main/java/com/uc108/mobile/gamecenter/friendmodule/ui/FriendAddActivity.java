/*
 * Lets the user send a friend request, optionally with flowers, to the user passed in the
 * launching intent. onCreate reads the target, the source label and the list position from the
 * intent, plus the current flower count, then initView sets up the greeting text and flower toggle
 * and initListener wires the flower panel, text watcher and send button. Both send paths, the send
 * button and the flower panel's own send, check whether the target is already a friend and
 * throttle double taps, then show a progress dialog and call addFriendWithFlower. That method
 * checks the flower balance, posts the request and dismisses the dialog on each of its exits. On
 * success, or when the target is already a friend, the activity returns RESULT_OK with the click
 * position so the caller can update that row.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commonutils.utils.AndroidInputBoard;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.widget.flowerview.SendFlowerView;
import com.uc108.mobile.api.profile.bean.UserGoods;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.request.FriendRequestManager;
import com.uc108.mobile.gamecenter.friendmodule.utils.FriendUtils;

import org.json.JSONObject;

public class FriendAddActivity extends BaseActivity {

    /**
     * Source labels a caller passes under FROM_STR; the chosen value is sent unchanged as the
     * source argument of the add-friend request, and FROM_ELSE is used when the extra is missing.
     */
    public final static String FROM_RECOM = "推荐好友";    // 推荐好友
    public final static String FROM_NEARBY = "附近的人";    //附近的人
    public final static String FROM_SCAN = "扫一扫";    // 扫一扫
    public final static String FROM_STRANGE_MSG = "陌生人私信";     // 陌生人私信
    public final static String FROM_LOCALSTAR = "本地明星";    // 本地明星
    public final static String FROM_USER_HOME = "他人主页";    // 他人主页
    public final static String FROM_SEARCH = "搜索";    // 搜索
    public final static String FROM_COMMENT = "评论";    // 评论
    public final static String FROM_ELSE = "其他";

    /**
     * Intent extra keys; CLICK_POSITION is also written back into the result intent so the caller
     * gets its own value back.
     */
    public static final String SEARCHER_USER_DATA = "searchUserData";
    public final static String FROM_STR = "fromStr";
    public static final String CLICK_POSITION = "clickPostion";

    private LinearLayout flowerLL;

    private ImageView selectFlowerIV;
    private ImageButton mBackIBtn;

    /**
     * When true the send button attaches mSendFlowerView.getSendCount() flowers, otherwise 0;
     * initView, the flowerLL toggle and closeListener keep it in step with the panel's visibility.
     */
    private boolean isSelectFlower = false; // 是否选择送花

    /**
     * Read once in onCreate; used for the local balance check and to reset the panel's count each
     * time it is shown.
     */
    private int myFlowerCount = 0;  // 我的花的数量
    private TextView sendTV; // 发送按钮
    private EditText messageET;
    /**
     * Last text seen by textWatcher; starts empty and is re-guarded against null there.
     */
    private String lastInputString = "";
    private SearchUserData searchUserData;  // 被加好友数据
    private String fromStr; // 来自
    private SendFlowerView mSendFlowerView; // 送花控件
    /**
     * Defaults to 0 when the extra is absent and is only echoed back in the result.
     */
    private int mClickPostion = 0;  // 点击的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_add);

        searchUserData = (SearchUserData) getIntent().getSerializableExtra(SEARCHER_USER_DATA);
        fromStr = getIntent().getStringExtra(FROM_STR);
        // TextUtils.isEmpty is true for both null and "", so a missing or blank source becomes
        // FROM_ELSE.
        if (TextUtils.isEmpty(fromStr)){
            fromStr = FROM_ELSE;
        }
        mClickPostion = getIntent().getIntExtra(CLICK_POSITION, 0);
        // 获取自己的花朵数量
        myFlowerCount = ApiManager.getProfileApi().getFlowerCounts();
        initView();// 初始化view
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //初始化View
    private void initView() {
        mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);
        mBackIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        messageET = (EditText) findViewById(R.id.et_friend_message);
        // The message is prefilled with the i_am string followed by the user's nickname, so the
        // send button's empty-text check passes unless the user clears it.
        messageET.setText(getString(R.string.i_am) + ProfileManager.getInstance().getUserProfile().getNickName());
        sendTV = (TextView) findViewById(R.id.tv_send);
        // Cursor is moved to the end so typing appends to the prefilled greeting.
        messageET.setSelection(messageET.getText().length());

        selectFlowerIV = (ImageView) findViewById(R.id.iv_select_flower);
        flowerLL = (LinearLayout) findViewById(R.id.ll_flower);//送花布局
        mSendFlowerView = (SendFlowerView) findViewById(R.id.send_flower_view);
        //送花变化界面
        if (myFlowerCount > 0) {
            isSelectFlower = true;

            selectFlowerIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_flower_select));
            mSendFlowerView.setVisibility(View.VISIBLE);
        } else {
            isSelectFlower = false;
            selectFlowerIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_flower_unselect));
            mSendFlowerView.setVisibility(View.GONE);
        }
    }

    // 初始化监听器
    private void initListener() {
        mSendFlowerView.setCloseListener(closeListener);
        mSendFlowerView.setSendFlowerListener(sendFlowerListener);

        flowerLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectFlower) {
                    isSelectFlower = false;
                    selectFlowerIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_flower_unselect));
                    mSendFlowerView.setVisibility(View.GONE);
                } else {
                    isSelectFlower = true;
                    selectFlowerIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_flower_select));
                    // The soft keyboard is closed before the panel is shown.
                    disMissInputMethod();
                    mSendFlowerView.setVisibility(View.VISIBLE);
                    // 每次显示前更新一次当前拥有的花的数量
                    mSendFlowerView.resetFlowerCount(myFlowerCount);
                }
            }
        });
        messageET.addTextChangedListener(textWatcher);

        sendTV.setOnClickListener(sendClickListener);
    }

    // 添加好友（带花）
    private void addFriendWithFlower(final int countFlower) {
        // Local balance check before any network call: with myFlowerCount 3 and countFlower 5, 3 -
        // 5 = -2 < 0, so a toast is shown and no request is made; a count of 0 passes whenever the
        // balance is not negative.
        if ((myFlowerCount - countFlower) < 0) {
            dismissProgressDialog();
            ToastUtils.showToastNoRepeat(this.getString(R.string.no_enough_flower));
            return;
        }
        // Sends the flower count, the target's FriendId, the current message text and the source
        // label.
        FriendRequestManager.addFriendWithFlower(countFlower, searchUserData.FriendId, messageET.getText().toString(),
                fromStr, new JsonListener() {

                    @Override
                    public void onError(int code, Exception e, BaseResponse errorResponse) {
                        //带花添加好友失败
                        ToastUtils.showToastNoRepeat(R.string.network_error);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(JSONObject response, BaseResponse successResponse) {
                        // 带花添加好友返回
                        dismissProgressDialog();
                        // A null body is treated like a network error.
                        if (response == null){
                            ToastUtils.showToastNoRepeat(R.string.network_error);
                            return;
                        }
                        // optBoolean returns false and optString returns "" for missing keys, so a
                        // response without Successed is handled as a failure.
                        boolean isSuccessed = response.optBoolean("Successed");
                        String message = response.optString("Message");
                        String dataJson = response.optString("Data");
                        UserGoods userGoods = null;
                        // 解析返回的最新商品数量
                        if (!TextUtils.isEmpty(dataJson)) {
                            userGoods = new Gson().fromJson(dataJson, new TypeToken<UserGoods>() {
                            }.getType());
                        }

                        if (userGoods != null) {
                            ApiManager.getProfileApi().setFlowerCounts((int) userGoods.getNumber());
                        }
                        if (!isSuccessed) {
                            EventUtil.onEvent("add_friend_fail");
                            // The server's message is shown after passing through
                            // StringUtils.removeLetters.
                            ToastUtils.showToastNoRepeat(StringUtils.removeLetters(message));
                        } else {
                            EventUtil.onEvent("add_friend_success");
                            ToastUtils.showToastNoRepeat(R.string.add_friend_message);
                            // Success returns RESULT_OK with the click position and closes the
                            // screen.
                            Intent intent = new Intent();
                            intent.putExtra(CLICK_POSITION, mClickPostion);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                });
    }

    // 关闭送花界面listener
    SendFlowerView.CloseListener closeListener = new SendFlowerView.CloseListener() {
        @Override
        public void close() {
            isSelectFlower = false;
            selectFlowerIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_flower_unselect));
            mSendFlowerView.setVisibility(View.GONE);
        }
    };

    // 发送送花listener
    SendFlowerView.SendFlowerListener sendFlowerListener = new SendFlowerView.SendFlowerListener() {
        @Override
        public void sendFlower(int countFlower) {
            // An existing friend short-circuits before the double-tap check: the screen closes
            // with RESULT_OK just as after a successful request.
            if (FriendUtils.isFriendAndNotDeleted(searchUserData.FriendId)){
                ToastUtils.showToastNoRepeat(R.string.already_friend);
                Intent intent = new Intent();
                intent.putExtra(CLICK_POSITION, mClickPostion);
                setResult(Activity.RESULT_OK, intent);
                finish();
                return;
            }
            if(CommonUtils.isFastDouleClick()){
                return;
            }
            // The progress dialog is shown before addFriendWithFlower, which dismisses it on each
            // of its exits.
            showProgressDialog(R.string.accepting);
            addFriendWithFlower(countFlower);

        }
    };

    //发送点击
    View.OnClickListener sendClickListener = new View.OnClickListener() {
        // Checks run in order: already a friend, fast double tap, empty message after trim (so a
        // whitespace-only message is rejected), then the progress dialog and the target check.
        public void onClick(View v) {
            if (FriendUtils.isFriendAndNotDeleted(searchUserData.FriendId)){
                ToastUtils.showToastNoRepeat(R.string.already_friend);
                putResult();
                finish();
                return;
            }
            if(CommonUtils.isFastDouleClick()){
                return;
            }
            if (TextUtils.isEmpty(messageET.getText().toString().trim())) {
                ToastUtils.showToastNoRepeat(R.string.not_all_empty);
                return;
            }
            showProgressDialog(R.string.accepting);
            if (searchUserData == null) {
                return;
            }

            // With the flower option on, the panel's chosen count is sent and is checked against
            // myFlowerCount inside addFriendWithFlower.
            if (isSelectFlower) {
                int flower = mSendFlowerView.getSendCount();
                addFriendWithFlower(flower);
            } else {
                addFriendWithFlower(0);
            }
        }

    };

    // 输入框监听
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the latest text in lastInputString whenever it differs from the previous
            // value.
            if (lastInputString == null) {
                lastInputString = "";
            }
            if (!lastInputString.equals(s.toString())) {
                lastInputString = s.toString();
                String temp = s.toString();
                if (!lastInputString.equals(temp)
                        && !TextUtils.isEmpty(temp)
                        ) {
                    messageET.setText(temp);
                    messageET.setSelection(temp.length());
                }
            }
        }

    };

    /**
     * Asks AndroidInputBoard to close the keyboard for messageET only when the input method
     * service is available.
     */
    private void disMissInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            AndroidInputBoard.dismissInputMethod(messageET);
        }
    }

    /**
     * Builds the same result as a successful send, RESULT_OK carrying the click position; the
     * caller still has to call finish.
     */
    private void putResult() {
        Intent intent = new Intent();
        intent.putExtra(CLICK_POSITION, mClickPostion);
        setResult(Activity.RESULT_OK, intent);
    }
}
