/*
 * Confirmation popup that shows caller-supplied text, usually one of the three constants. Tapping
 * delete closes the dialog and then tells the listener. Tapping the background only closes it.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.listener.OnDeleteButtonClickedListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;

/**
 * <b>Description</b>:  </br>
 *     删除提示窗口
 */
public class DialogDelete extends DialogBase implements View.OnClickListener
{
    private OnDeleteButtonClickedListener listener;
    
    private TextView deleteinfo;
    
    /**
     * Preset prompts that callers pass as the info argument. Each is shown as it is.
     */
    public static final String DELETE_MESSAGE = "删除该聊天";
    
    public static final String DELETE_APPLY = "删除该申请";
    
    public static final String DELETE_CHATMESSAGE = "删除该消息";
    
    @SuppressWarnings("static-access")
    public DialogDelete(OnDeleteButtonClickedListener listener, String info)
    {
        this.listener = listener;
        
        init(info);
    }
    
    /**
     * 初始化
     * @param info 
     */
    private void init(String info)
    {
        mainView = findLayoutById(R.layout.tcy_remove);
        
        deleteinfo = (TextView) findViewById(mainView, R.id.deleteinfo);
        deleteinfo.setText(info);
        
        setOnClickListener(mainView, R.id.delete, this);
        setOnClickListener(mainView, R.id.background, this);
    }
    
    /**
     * 关闭对话框
     */
    @Override
    @InjectHandlerEvent(name = "background")
    public void onClose()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            // Clearing the reference makes a repeated onClose do nothing.
            dialog = null;
        }
    }
    
    /**
     * 删除消息或事件
     */
    @InjectHandlerEvent(name = "delete")
    public void onDelete()
    {
        // The dialog is closed before the listener runs, so the callback sees it already
        // dismissed.
        onClose();
        if (listener != null)
            listener.onDeleteButtonClicked();
    }

    /**
     * 展示弹出框
     */
    @SuppressWarnings("static-access")
	public void show()
    {
        // Builds a new alert dialog on each call. onClose clears the reference, so the dialog can
        // be shown again.
        dialog = Tools.createAlertDialog(context, mainView);
        dialog.show();
    }

    @Override
    public void onClick(View v)
    {
        this.onExcuteClick(this, v.getId());
    }

}
