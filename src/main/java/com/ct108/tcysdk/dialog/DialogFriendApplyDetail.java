/*
 * A details page for one incoming friend request, built on BaseUserDetails. It shows the
 * requester's portrait, sex icon, name, number, request message and source app. While the request
 * is untreated, it offers refuse and accept buttons. Either button sends the chosen state through
 * ActionExcuteAddFriend with this page as the callback and shows a loading indicator.
 * onActionGetCompleted then hides the indicator, forwards the result to the caller's listener, and
 * goes back on success.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;

import com.ct108.tcysdk.action.ActionExcuteAddFriend;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.BaseUserDetails;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;
import com.uc108.gamecenter.commonutils.utils.Utils;

import java.util.HashMap;

public class DialogFriendApplyDetail extends BaseUserDetails implements View.OnClickListener,
        OnActionGetListener {

    private InviteFriendData data;

    /**
     * The state sent by the most recent refuse or accept press.
     */
    private String actionstate;

    /**
     * Receives every completion result, success or failure.
     */
    private OnActionGetListener listener;

    public DialogFriendApplyDetail(InviteFriendData data,OnActionGetListener listener){
        // FriendId must be numeric, because it is parsed as an int here and again when a button is
        // pressed.
        super(Integer.parseInt(data.FriendId));

        this.data = data;
        this.listener = listener;
        init();
    }

    private void init() {
        PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus, FriendData.STATE_ONLINE);
        int icoId = Utils.getIdByName("drawable", "tcy_sex_"+data.Sex);
        sex.setBackgroundDrawable(context.getResources().getDrawable(icoId));
        name.setText(data.FriendName);
        idText.setText("序号："+data.FriendId);
        name.setFocusable(false);
        name.setEnabled(false);


        String otherinfo = data.InviteInfo;

        // Null, empty, or the literal text null all count as no message, and a greeting built from
        // the requester's name is shown instead.
        if (otherinfo == null || otherinfo.equals("") || otherinfo.equals("null")){
            otherinfo = "我是" + data.FriendName + "，加个好友一起游戏吧";
        }

        // A missing app name leaves the source label with nothing after the colon.
        showOtherInfo(otherinfo,"添加来源：" + (Tools.isStringEmpty(data.FromAppName)?"":data.FromAppName));



        // Only an untreated request gets action buttons. A request in any other state has its
        // buttons hidden.
        if (data.State.equals(InviteFriendData.STATE_UNTREATED)){
            //请求验证状态
            setButtonText("拒绝","通过验证");
        }else{
            //已验证好友界面
            hideButton();
        }

        initOnClickListener();
    }

    private void initOnClickListener() {
        btnBack.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        whitebutton.setOnClickListener(this);
        greenbutton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onExcuteClick(this, v.getId());
    }

    @InjectHandlerEvent(name = "btn_back")
    private void onBackButtonClicked() {
        super.onBack();
    }

    @InjectHandlerEvent(name = "btn_close")
    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * The white button is refuse and the green one is accept, matching the labels set in init.
     */
    @InjectHandlerEvent(name="whitebutton")
    private void onRefuse(){
        //拒绝
        actionstate = InviteFriendData.STATE_REFUSED;

        // The request is sent before the loading indicator appears; completion comes back through
        // onActionGetCompleted.
        ActionExcuteAddFriend actionExcuteAddFriend = new ActionExcuteAddFriend(this);
        actionExcuteAddFriend.excuteAddFriend(Integer.parseInt(data.FriendId),actionstate);

        showLoading();
    }

    @InjectHandlerEvent(name="greenbutton")
    private void onAgree(){
        // Same flow as refuse, but sends the agreed state.
        actionstate = InviteFriendData.STATE_AGREED;
        ActionExcuteAddFriend actionExcuteAddFriend = new ActionExcuteAddFriend(this);
        actionExcuteAddFriend.excuteAddFriend(Integer.parseInt(data.FriendId),actionstate);
        showLoading();
    }

    @Override
    public void onActionGetCompleted(boolean success, String message,HashMap<String, Object> data) {
        hideLoading();
        // The listener is called before onBack, so it sees the result while this page is still
        // open. On failure the page stays open, so the user can try again.
        listener.onActionGetCompleted(success,message,data);
        if (success){
            onBack();
        }
    }

    @Override
    public boolean equals(Object o) {
        // Any two request detail pages count as equal.
        return o instanceof DialogFriendApplyDetail;
    }

}
