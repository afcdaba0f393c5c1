/*
 * Shows the add-friend form opened from search results: a greeting prefilled in an EditText, plus
 * send, back and close buttons. Each click passes the view ID to DialogBase's onExcuteClick, and
 * the handlers carry @InjectHandlerEvent names that match those IDs. Send starts ActionAddFriend
 * with this dialog as its listener and shows a loading indicator. onActionCompleted hides the
 * indicator and shows a toast. On success it reopens DialogFindFriend with the saved results if it
 * has them, and otherwise goes back.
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
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <b>Description</b>:  </br>
 *     在search界面选择添加好友的窗体
 */
public class DialogAddFriendFromSearch extends DialogBase implements View.OnClickListener, OnActionListener
{
    /**
     * Target user ID. It is passed to addFriend and turned into text when DialogFindFriend is
     * rebuilt.
     */
    private int receviceid;

    /**
     * Sent to the server under the "Source" parameter.
     */
    private String source;

    private EditText input;

    /**
     * Stays null when the two-argument constructor is used. This decides whether a successful send
     * returns to the search list or calls onBack.
     */
    private ArrayList<SearchUserData> arrayfriend;
    
    /**
     * True until the input is first tapped. It limits the explicit select-all to that first tap.
     */
    private boolean isinputfirstclicked = true;

    /**
     * 初始化
     * @param receviceid 接受者ID
     * @param source 申请来源
     */
    public DialogAddFriendFromSearch(int receviceid, String source)
    {
        this.receviceid = receviceid;
        this.source = source;

        init();
    }

    /**
     * 初始化
     * @param receviceid 接受者ID
     * @param source 申请来源
     * @param arrayfriend 搜索结果列表
     */
    public DialogAddFriendFromSearch(int receviceid, String source, ArrayList<SearchUserData> arrayfriend)
    {
        // Chaining runs init before arrayfriend is set, which works because init does not read the
        // list.
        this(receviceid, source);
        this.arrayfriend = arrayfriend;
    }

    /**
     * 初始化布局文件
     */
    private void init()
    {
        mainView = findLayoutById(R.layout.tcy_add_friend);

        setOnClickListener(mainView, R.id.btn_back, this);
        setOnClickListener(mainView, R.id.btn_close, this);
        setOnClickListener(mainView, R.id.send, this);
        // setOnClickListener returns the view it wired, which is cast here to keep a reference to
        // the text box.
        input = (EditText)setOnClickListener(mainView, R.id.input, this);
        // Default greeting built from the current user's name. The user may edit it before
        // sending.
        input.setText("我是" + GlobalData.UserBasicInfo.getUserName() + "，加个好友一起游戏吧");
        
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An Enter key event is consumed by returning true. Actions without a key event
                // return false and keep their default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        onExcuteClick(this, view.getId());
    }

    /**
     * 返回
     */
    @InjectHandlerEvent(name = "btn_back")
    private void onBackButtonClicked()
    {
        onBack();
    }

    /**
     * 关闭
     */
    @InjectHandlerEvent(name = "btn_close")
    public void onCloseButtonClicked()
    {
        onClose();
    }

    /**
     * 发送请求加对方为好友
     */
    @InjectHandlerEvent(name = "send")
    private void onSend()
    {
        Map<String, Object> params = new HashMap<String, Object>();
        // 获取输入框的内容
        params.put("inviteinfo", input.getText().toString());
        params.put("Source", this.source);
        // The box's current text goes out as "inviteinfo". Empty text is sent as it is.
        new ActionAddFriend(this).addFriend(this.receviceid, params);

        // 显示对话框
        showLoading();
    }

    /**
     * 点击输入框自动全部选中
     */
    @InjectHandlerEvent(name = "input")
    private void onClickInput()
    {
    	// Later taps return here, so the user can place the cursor without losing it.
    	if(!isinputfirstclicked)
    	{
    		return;
    	}
        // With select-all-on-focus set, the text is selected again whenever the box regains focus,
        // even after the flag turns false.
        input.setSelectAllOnFocus(true);
        input.selectAll();
        isinputfirstclicked = false;
    }

    @Override
    public void onActionCompleted(boolean result, String msg)
    {
        hideLoading();
        if (result)
        {
            Toast.makeText(context, context.getString(R.string.tcy_message_sended), Toast.LENGTH_SHORT).show();
            // 尝试重载对话框
            if (this.arrayfriend != null)
            {
                // A new list dialog is built from the same results, with the receiver ID as text,
                // e.g. 12345 becomes "12345".
                new DialogFindFriend(this.arrayfriend, this.receviceid + "").show(true);
            } 
            else
            {
                onBack();
            }
        } 
        else
        {
            // A null or empty message falls back to the generic error string.
            if (msg != null && !msg.equals(""))
            {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            } 
            else
            {
                Toast.makeText(context, context.getString(R.string.tcy_no_difine_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean equals(Object object)
    {
        // Any two instances compare equal, whatever their receiver, source or results.
        if (object instanceof DialogAddFriendFromSearch)
        {
            return true;
        } else
        {
            return false;
        }
    }
}
