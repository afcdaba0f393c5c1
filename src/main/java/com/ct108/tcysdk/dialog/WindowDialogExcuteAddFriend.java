/*
 * Shows an incoming friend request and lets the user accept or refuse it. init fills in the
 * message, source app, name and portrait from the InviteFriendData. show starts a 5-second timer;
 * if no button was pressed by then, the timer closes the dialog, puts a red dot on the floating
 * button and plays its hint animation. Accept and refuse both mark the invite list read, send the
 * chosen state through ActionExcuteAddFriend with this dialog as listener, and close.
 * onActionGetCompleted then opens WindowDialogAcceptedFriends after a successful accept, or shows
 * the error in a toast.
 */
package com.ct108.tcysdk.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.action.ActionExcuteAddFriend;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.WindowDialogBase;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LayoutChangeTools;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.InviteListView;
import com.uc108.ctimageloader.view.CtSimpleDraweView;

import java.util.HashMap;
import java.util.List;

/**
 * 接受添加好友申请对话框<br>
 *
 */
public class WindowDialogExcuteAddFriend extends WindowDialogBase implements View.OnClickListener,OnActionGetListener,InviteListView {

    /**
     * Null until onAccept or onRefuse sets it just before the request is sent. The callback reads
     * it to decide whether to open the accepted-friend dialog.
     */
    private String state;//响应类型："1"为接受，"2"为拒绝

    private TextView inviteinfo;//邀请信息
    private CtSimpleDraweView head;//好友头像
    private TextView source;//申请来源
    private TextView name;//申请者姓名

    private InviteFriendData data;

    /**
     * isClicked is set by any button press and stops the timer from auto-closing. isClosed is set
     * only by the timer, and close, refuse and accept check it so that onClose is not called a
     * second time.
     */
    private boolean isClicked = false;//是否按下了按键
    private boolean isClosed = false;//是否关闭了对话框

    /**
     * 对话框的构造函数<br>
     *
     * @param: data 邀请好友数据结构
     */
    public WindowDialogExcuteAddFriend(InviteFriendData data) {
        this.data = data;
        init();
    }

    /**
     * 初始化<br>
     */
    private void init(){

        mainView = LayoutChangeTools.getLayoutByOrientation(R.layout.tcy_excuteaddfriend_dialog,R.layout.tcy_excuteaddfriend_dialog_portrait);
        setOnClickListener(mainView, R.id.refuse, this);
        setOnClickListener(mainView, R.id.accept, this);
        setOnClickListener(mainView, R.id.close, this);
        inviteinfo = (TextView) findViewById(mainView, R.id.inviteinfo);
        String inviteStr = data.InviteInfo;
        // Treats null, an empty string and the literal text "null" all as missing, and builds a
        // default message from the requester's name instead.
        if (inviteStr == null || inviteStr.equals("") || inviteStr.equals("null")){
            inviteStr = "我是"+data.FriendName+"，加个好友一起游戏吧";
        }
        inviteinfo.setText(inviteStr);

        source = (TextView) findViewById(mainView, R.id.source);
        String from = "";
        // With no FromAppName, the label shows "添加来源：" with nothing after it.
        if (!Tools.isStringEmpty(data.FromAppName)) {
            from = data.FromAppName;
        }
        source.setText("添加来源：" + from);

        name = (TextView) findViewById(mainView, R.id.name);
        name.setText(data.FriendName+"：");

        head = (CtSimpleDraweView) findViewById(mainView, R.id.head);
        // The portrait is always drawn with FriendData.STATE_ONLINE, whatever the requester's
        // actual state is.
        PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus, FriendData.STATE_ONLINE);
    }

    /**
     * 显示，5秒内未点击则自动关闭<br>
     */
    @Override
    public void show(){
        super.show();
        // new Handler() binds to the calling thread's Looper, so show must run on a thread that
        // has one, and run() executes on that same thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: a tap on accept at second 3 sets isClicked, so at second 5 nothing
                // happens. With no tap, the dialog closes at second 5 and isClosed becomes true.
                if (!isClicked){
                    onClose();
                    isClosed = true;
                    //这里在悬浮按钮上显示小红点
                    refreshUnreadInviteUI();
                    //执行悬浮按钮提示动画
                    showAnimation();
                }
            }
        }, 5000);
    }

    /**
     * 按键点击<br>
     * <br>
     * 1.close：关闭<br>
     * 2.refuse：拒绝<br>
     * 3.accept：接受<br>
     *
     * @param: View v
     */
    @Override
    public void onClick(View v) {
        // Set before dispatching, so the pending timer treats any button, close included, as
        // handled.
        isClicked = true;
        onExcuteClick(this,v.getId());
    }

    /**
     * 执行关闭<br>
     */
    @InjectHandlerEvent(name = "close")
    private void onClickClose(){
        // If the timer has already closed the dialog, a close press does nothing more, so the dot
        // and animation are not repeated.
        if (!isClosed){
            onClose();
            //执行悬浮按钮提示动画
            showAnimation();
            //这里在悬浮按钮上显示小红点
            refreshUnreadInviteUI();
        }
    }

    /**
     * 执行拒绝<br>
     */
    @InjectHandlerEvent(name = "refuse")
    private void onRefuse(){
        state = InviteFriendData.STATE_REFUSED;
        GlobalDataOperator.makeInviteListRead();
        ActionExcuteAddFriend actionExcuteAddFriend = new ActionExcuteAddFriend(this);
        // FriendId is held as a string and parsed here. A non-numeric id throws
        // NumberFormatException before the request is sent and before the dialog closes.
        actionExcuteAddFriend.excuteAddFriend(Integer.parseInt(data.FriendId),state);
        if (!isClosed){
            onClose();
        }
    }

    /**
     * 执行接受<br>
     */
    @InjectHandlerEvent(name = "accept")
    private void onAccept(){
        state = InviteFriendData.STATE_AGREED;
        GlobalDataOperator.makeInviteListRead();
        ActionExcuteAddFriend actionExcuteAddFriend = new ActionExcuteAddFriend(this);
        actionExcuteAddFriend.excuteAddFriend(Integer.parseInt(data.FriendId),state);
        if (!isClosed){
            onClose();
        }
    }

    /**
     * 响应好友申请接口回调函数<br>
     *
     * @param: isSuccess 是否成功
     * @param: msg 返回信息
     * @param: result 返回的好友数据结构
     */
    @Override
    public void onActionGetCompleted(boolean isSuccess, String msg, HashMap<String, Object> result) {
        if (isSuccess){
            // Only an agreed request opens the accepted-friend dialog, using the "FriendData"
            // entry of result. A successful refusal shows nothing.
            if (state.equals(InviteFriendData.STATE_AGREED)){
                FriendData friendData = (FriendData)result.get("FriendData");
                WindowDialogAcceptedFriends dialogAcceptedFriends = new WindowDialogAcceptedFriends(friendData);
                dialogAcceptedFriends.show();
            }
        }else{
            Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 刷新未读次数UI<br>
     */
    private void refreshUnreadInviteUI() {
            // The red dot appears only when a non-empty last invite name is recorded.
            String lastInviteDataName = GlobalDataOperator.getLastInviteDataName();
            if (lastInviteDataName != null && !lastInviteDataName.equals("")){
                FloatingWindow.showRedCircle();
            }
    }

    /**
     * The InviteListView callbacks are left empty; this dialog does nothing with invite list
     * loads.
     */
    @Override
    public void onInviteListLoaded(List<InviteFriendData> inviteFriendDatas) {

    }

    @Override
    public void onLastInviteNameLoaded(String name) {

    }
}
