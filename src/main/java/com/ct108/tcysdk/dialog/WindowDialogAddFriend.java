/*
 * Shows a dialog for sending a friend request to one receiver id, with an editable invite message.
 * The constructor stores the receiver and source, puts itself in a static slot and builds the
 * view. Clicks go through onExcuteClick to the annotated handlers. Sending puts the message text
 * and the source into a map, hands it to ActionAddFriend with this dialog as listener, and closes
 * at once, so the result toast comes later through onActionCompleted. show and onClose keep the
 * showing flag and the static instance in step.
 */
package com.ct108.tcysdk.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.action.ActionAddFriend;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.dialog.base.WindowDialogBase;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LayoutChangeTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送添加好友申请对话框<br>
 *
 */
public class WindowDialogAddFriend extends WindowDialogBase implements View.OnClickListener,OnActionListener {

    /**
     * Holds the most recently built dialog, because each constructor call overwrites it. onClose
     * clears it, so getInstance returns null after a close.
     */
    private static WindowDialogAddFriend instance;

    private int receviceid;//接收的好友的id
    private EditText inviteinfo;//邀请信息
    private String source;//申请来源
    /**
     * Starts true so that only the first tap on the input selects the whole prefilled text.
     * onClickInput sets it to false afterwards.
     */
    private boolean isinputfirstclicked = true;//输入框是第一次被点击，全选字符串
    private boolean isshowing = false;//是否显示

    /**
     * 对话框的构造函数<br>
     */
    public WindowDialogAddFriend(int receviceid,String source) {
        instance = this;
        this.receviceid = receviceid;
        this.source = source;
        init();
    }

    /**
     * 获取对话框的实例<br>
     *
     *
     * @return: WindowDialogAddFriend 对话框实例
     */
    public static WindowDialogAddFriend getInstance() {
        return instance;
    }

    /**
     * 判断是否在显示<br>
     *
     *
     * @return: boolean 是否显示
     */
    public boolean isWindowDialogAddFriendShowing(){
        return isshowing;
    }

    /**
     * 显示<br>
     */
    @Override
    public void show(){
        super.show();
        isshowing = true;
    }

    /**
     * 关闭<br>
     */
    @Override
    public void onClose(){
        super.onClose();
        isshowing = false;
        // Clearing the static slot here makes getInstance return null from now on, until another
        // dialog is constructed.
        instance = null;
    }

    /**
     * 初始化<br>
     */
    private void init(){

        mainView = LayoutChangeTools.getLayoutByOrientation(R.layout.tcy_addfriend_dialog,R.layout.tcy_addfriend_dialog_portrait);
        setOnClickListener(mainView, R.id.send, this);
        setOnClickListener(mainView, R.id.cancel, this);
        setOnClickListener(mainView, R.id.close, this);
        // The cast uses the view that setOnClickListener returns. Registering the input as
        // clickable is what lets taps on it reach onClickInput.
        inviteinfo = (android.widget.EditText)setOnClickListener(mainView, R.id.inviteinfo, this);

        // Prefills a default invite using the current user's name: for the name "Tom" the text
        // becomes "我是Tom，加个好友一起游戏吧".
        inviteinfo.setText("我是"+ GlobalData.UserBasicInfo.getUserName()+"，加个好友一起游戏吧");

        inviteinfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId,
                                          KeyEvent event) {
                // Returning true consumes an Enter key event, so pressing Enter does nothing. When
                // event is null, as with an IME action button, the method returns false and the
                // default handling runs.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 按键点击<br>
     * <br>
     * 1.send：发送<br>
     * 2.cancel：取消<br>
     * 3.close：关闭<br>
     * 4.inviteinfo：邀请输入框点击<br>
     *
     * @param: View v
     */
    public void onClick(View v) {
        // Passes this dialog and the clicked id to onExcuteClick. The handlers below carry names
        // that match the ids bound in init: send, cancel, close and inviteinfo.
        onExcuteClick(this,v.getId());
    }

    /**
     * 执行发送<br>
     */
    @InjectHandlerEvent(name = "send")
    private void onSend(){
        ActionAddFriend actionAddFriend = new ActionAddFriend(this);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("inviteinfo",inviteinfo.getText().toString());
        hashMap.put("Source",source);
        // The request is sent before onClose, so its result arrives after the dialog has closed.
        // onActionCompleted then only shows a toast through context.
        actionAddFriend.addFriend(receviceid,hashMap);
        onClose();
    }

    /**
     * 执行取消<br>
     */
    @InjectHandlerEvent(name = "cancel")
    private void onCancel(){
        onClose();
    }

    /**
     * 执行关闭<br>
     */
    @InjectHandlerEvent(name = "close")
    private void onClickClose(){
        onClose();
    }

    /**
     * 执行输入框点击<br>
     */
    @InjectHandlerEvent(name = "inviteinfo")
    private void onClickInput(){
        if (!isinputfirstclicked){
            return;
        }
        // setSelectAllOnFocus applies to later focus gains, while selectAll selects the text for
        // the current tap.
        inviteinfo.setSelectAllOnFocus(true);
        inviteinfo.selectAll();
        isinputfirstclicked = false;
    }

    /**
     * 添加好友响应结果回调函数<br>
     *
     * @param: isSuccess 是否成功
     * @param: msg 返回信息
     */
    @Override
    public void onActionCompleted(boolean isSuccess,String msg) {
        // On success a short toast shows fixed text. On failure a long toast shows the message
        // passed back by the action.
        if (isSuccess){
            Toast.makeText(context,"申请已发送",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
        }
    }
}
