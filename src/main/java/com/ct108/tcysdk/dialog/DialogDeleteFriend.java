/*
 * Confirms deleting a friend and shows the friend's remark or name and portrait. Delete starts
 * ActionDeleteFriend with this dialog as its listener and shows a loading indicator. On success it
 * shows a toast, closes, and forwards a fixed success marker to the caller's listener. On failure
 * it shows a toast and stays open, so the user can retry or cancel.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.action.ActionDeleteFriend;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;
import com.uc108.ctimageloader.view.CtSimpleDraweView;

public class DialogDeleteFriend extends DialogBase implements View.OnClickListener, OnActionListener {

    /**
     * Caller's listener. It is told only about successful deletions.
     */
    private OnActionListener listener;
    
    private FriendData data;
    
    private TextView name;
    
    private TextView suredelete;
    
    private CtSimpleDraweView head;
    
    public DialogDeleteFriend(FriendData data, OnActionListener listener) {
        this.data = data;
        this.listener = listener;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        mainView = findLayoutById(R.layout.tcy_delete_friend_dialog);

        setOnClickListener(mainView, R.id.cancel, this);
        setOnClickListener(mainView, R.id.delete, this);
        setOnClickListener(mainView, R.id.btn_close, this);

        name = (TextView) findViewById(mainView, R.id.name);
        suredelete = (TextView) findViewById(mainView, R.id.suredelete);
        // 获取名字
        String fname = "";
        // A non-empty remark takes priority, e.g. remark "Ann" with name "Annie" shows "Ann" in
        // both text views.
        if (data.Remark != null && !data.Remark.equals("")) {
            fname = data.Remark;// 备注
        } else {
            fname = data.FriendName;// 名字
        }

        name.setText(fname);
        suredelete.setText("您确定要删除" + fname + "么？");

        head = (CtSimpleDraweView) findViewById(mainView, R.id.head);

        // 设置头像
        PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus, data.State);
    }

    @Override
    public void onClick(View view) {
        this.onExcuteClick(this, view.getId());
    }

    /**
     * 撤销删除
     */
    @InjectHandlerEvent(name = "cancel")
    private void onCancel() {
        onClose();
    }

    /**
     * 删除好友
     */
    @InjectHandlerEvent(name = "delete")
    private void onDelete() {
        // FriendId is stored as text and parsed here. A non-numeric ID throws
        // NumberFormatException before any request is sent.
        new ActionDeleteFriend(this).deleteFriend(Integer.parseInt(data.FriendId));

        // 显示对话框
        showLoading();
    }

    @Override
    @InjectHandlerEvent(name = "btn_close")
    public void onClose()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            // Clearing the reference makes a second close, such as a cancel after success, do
            // nothing.
            dialog = null;
        }
    }
    
    /** 
     * <b>展示对话框</b>:  </br>
     *      删除好友提示框展示 </br>
     */
    public void show()
    {
        dialog = Tools.createAlertDialog(context, mainView);
        dialog.show();
    }

    @Override
    public void onActionCompleted(boolean result, String msg) {
        hideLoading();
        if (result) {
            Toast.makeText(context, "删除好友成功", Toast.LENGTH_SHORT).show();
            // The dialog is closed before the outer listener is told, so that listener sees it
            // already dismissed.
            this.onClose();
            
            // 通知监听者删除成功
            if (listener != null) {
                // Instead of the server message, the caller receives the fixed marker
                // "succeedfromdeletefrienddialog", which tells it where the success came from.
                listener.onActionCompleted(result, "succeedfromdeletefrienddialog");
            }
        } else {
            // A null or empty message falls back to the generic error string.
            if (msg != null && !msg.equals("")) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, context.getString(R.string.tcy_no_difine_error), Toast.LENGTH_LONG).show();
            }
        }
    }
    
}
