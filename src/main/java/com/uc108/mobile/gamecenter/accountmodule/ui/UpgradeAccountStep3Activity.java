/*
 * Final upgrade step, where the user may upload an avatar and set a new nickname. Which parts are
 * visible depends on the "canUpdateNickname" extra and on whether UserDataCenter already holds a
 * portrait URL. The text watcher and the avatar upload callback share uploadAvatar, which together
 * decide whether the submit button is enabled. Submitting with an empty nickname just closes the
 * flow. Otherwise the name is validated locally and sent through UserInfoHelper.updateNickName,
 * and only success closes every upgrade activity.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.avatarUploader.AvatarUploader;
import com.ct108.sdk.identity.listener.OnModifyNicknameListener;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.PortraitImageDataOperator;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.accountmodule.R;

import java.util.HashMap;

public class UpgradeAccountStep3Activity extends BaseActivity {
    
    private TextView nicknameTv;
    private EditText usernameEt;
    /**
     * Enabled state is driven by textWatcher and by a successful avatar upload.
     */
    Button submitBtn;
    /**
     * Becomes true after a successful upload and keeps submit enabled even while the nickname
     * field is empty.
     */
    Boolean uploadAvatar = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_account_step3);
        EventUtil.onEvent("account_upgrade_account_step3");
        usernameEt = (EditText)findViewById(R.id.et_username);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        usernameEt.addTextChangedListener(textWatcher);
        nicknameTv = (TextView) findViewById(R.id.tv_nickname);
        
        // The extra defaults to -1, so only an explicit 0 keeps the nickname input. Any other
        // value hides the input, its tip and the current-nickname row.
        if (getIntent().getIntExtra("canUpdateNickname", -1) == 0) {
        } else {
            usernameEt.setVisibility(View.GONE);
            findViewById(R.id.tv_username_tip).setVisibility(View.GONE);
            findViewById(R.id.ll_nickname).setVisibility(View.GONE);
        }

        // 如果已有头像，则隐藏头像item
        PortraitData data = UserDataCenter.getInstance().getPortraitData();
        // An existing portrait URL hides the avatar row, so only a user without one is offered the
        // upload.
        if (data != null && !TextUtils.isEmpty(data.portraiturl)) {
            findViewById(R.id.rl_avatar).setVisibility(View.GONE);
        }
        
        String userName = ProfileManager.getInstance().getUserProfile().getNickName();
        nicknameTv.setText(userName);
        // When the server config allows only one nickname change, the tip is replaced with the
        // text_tips_editnickname warning.
        if(CT108SDKManager.getInstance().getServeConfig().isOnlyModifyOnce()){
            ((TextView) findViewById(R.id.tv_username_tip)).setText(getString(R.string.text_tips_editnickname));
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back here closes every upgrade activity rather than returning to step 2.
        UIHelper.finishAllUpgradeAccountActs();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
    }
    
    public void onViewClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.tv_goback) {
            // "Go back" records a skip event and then behaves exactly like back.
            EventUtil.onEvent("account_upgrade_account_jump");
            onBackPressed();
        } else if (viewId == R.id.ibtn_back) {
            onBackPressed();
        } else if (viewId == R.id.iv_avatar) {
            AvatarUploader.startUpload(mContext, new AvatarUploader.Callback() {

                @Override
                public void onSuccess(String imageUrl, String thumbnailUrl) {
                    findViewById(R.id.ll_avatar_none).setVisibility(View.GONE);
                    Toast.makeText(mContext, getString(R.string.toast_uploadavator_success), Toast.LENGTH_SHORT).show();
                    // Submit is enabled because an uploaded avatar alone is now enough to finish.
                    submitBtn.setClickable(true);
                    submitBtn.setEnabled(true);
                    uploadAvatar = true;
                    
                    // Caches the new portrait keyed by the user id as a string, with empty strings
                    // for the remaining two fields.
                    PortraitImageDataOperator.addPortraitImageData(new ImageData(
                        String.valueOf(ProfileManager.getInstance()
                                .getUserProfile().getUserId()),imageUrl,"", ""));
                    HallFrescoImageLoader.displaySmallAvatar(
                            (CtSimpleDraweView) findViewById(R.id.iv_avatar),
                            thumbnailUrl, imageUrl);
                    
                    // Marks the portrait as under audit in UserDataCenter, so later
                    // getPortraitData calls see a non-empty URL.
                    PortraitData data = new PortraitData();
                    data.portraiturl = imageUrl;
                    data.userid = ProfileManager.getInstance()
                            .getUserProfile().getUserId();
                    data.status = PortraitData.STATUS_AUDING;
                    UserDataCenter.getInstance().setPortraitData(data);
                    
                    // Local broadcast so other screens can refresh the user info.
                    Intent intent = new Intent();
                    intent.setAction(BroadcastActions.TAG_USER_INFO_UPDATE);
                    BroadcastManager.getInstance().sendLocalBroadcast(intent);
                }

                @Override
                public void onFailure(String msg, String detailMsg) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    
                }
            });
        } else if (viewId == R.id.btn_submit) {
            // Trims and strips every space, e.g. " a b " becomes "ab". An empty result closes the
            // flow, which covers the avatar-only case.
            String nickname = usernameEt.getText().toString().trim().replace(" ", "");
            if(TextUtils.isEmpty(nickname)){
                onBackPressed();
                return;
            }else{
                modifyUsername(nickname);
            }
        }
    }
    
    /**
     * Checks run in order: empty, GBK byte length, "~" or "@", UTF-8 encoding, unchanged from the
     * current nickname. The first failing check shows its toast and stops.
     */
    private void modifyUsername(String editString) {
        try {
            if (TextUtils.isEmpty(editString)) {
                ToastUtils.showToastNoRepeat(R.string.text_nickname_not_empty);
                return;
            }
            // GBK length must be 2 to 16 bytes inclusive. A Chinese character counts 2 bytes, so
            // one such character passes while a single ASCII letter fails.
            if (editString.getBytes("GBK").length < 2 || editString.getBytes("GBK").length > 16) {
                ToastUtils.showToastNoRepeat(R.string.text_nickname_length_not_regulation);
                
            } else if (editString.contains("~") || editString.contains("@")) {
                ToastUtils.showToastNoRepeat(R.string.text_nickname_contain_specialchar);
                return;
            } else if (!ByteUtil.isUTF8(editString.getBytes())) {
                ToastUtils.showToast(getString(R.string.text_nickname_not_regulation), Toast.LENGTH_SHORT);
                return;
            } else if (editString.equals(ProfileManager.getInstance().getUserProfile().getNickName())) {
                ToastUtils.showToast(getString(R.string.text_nickname_need_not_modify), Toast.LENGTH_SHORT);
                return;
            } else {
                UserInfoHelper userInfoHelper = new UserInfoHelper();
                mContext.showProgressDialog(getString(R.string.userdata_submiting), false);
                // The progress dialog is dismissed in the callback. Errcode 0 closes the whole
                // flow; any other code shows the server message and keeps the screen open.
                userInfoHelper.updateNickName(editString, new OnModifyNicknameListener() {

                    @Override
                    public void onModifyNicknameCompleted(int errcode, String msg, HashMap<String, Object> map) {
                        dismissProgressDialog();
                        if (errcode == 0) {
                            UIHelper.finishAllUpgradeAccountActs();
                            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
                        } else {
                            Toast.makeText(UpgradeAccountStep3Activity.this.mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }
    /**
     * Last text seen by the watcher, starting empty; used to detect an actual change.
     */
    private String lastInputString = "";
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(lastInputString==null){
                lastInputString="";
            }
            // Renders only when the text differs from the last seen value, so setText inside
            // renderEditeText does not re-render the same text.
            if(!lastInputString.equals(s.toString())){// 当文本不相等的时候才刷新输入框
                lastInputString = s.toString();
                renderEditeText(s);
            }
            // Submit is disabled only when no avatar has been uploaded and the trimmed text is
            // empty.
            if(!uploadAvatar && TextUtils.isEmpty(s.toString().trim())){
                submitBtn.setEnabled(false);
                submitBtn.setClickable(false);
            }else{
                submitBtn.setEnabled(true);
                submitBtn.setClickable(true);
            }
        }
    };
    
    /**
     * Null does nothing. Otherwise the field is rewritten with the same text and the cursor is
     * moved to its end, but only when the text differs from lastInputString and is not empty.
     */
    private void renderEditeText(Editable e){
        if(e==null){
            return;
        }
        String s = e.toString();
        if(!lastInputString.equals(s) && !TextUtils.isEmpty(s)){
            usernameEt.setText(s);
            usernameEt.setSelection(s.length());
        }
    }
    
}
