/*
 * A floating notice that a friend was added, showing the friend's name and portrait. Cancel closes
 * it. Close closes it and shows the floating window's red circle. To_talk closes it, opens
 * DialogChat and hides the circle. show() schedules a 5000 ms auto-close that only acts if no
 * click happened first; it then sets isClosed and shows the circle when unread messages exist.
 */
package com.ct108.tcysdk.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.WindowDialogBase;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LayoutChangeTools;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.view.InviteListView;
import com.uc108.ctimageloader.view.CtSimpleDraweView;

import java.util.List;

public class WindowDialogAcceptedFriends extends WindowDialogBase implements
        View.OnClickListener, InviteListView {

	private FriendData data;
	private TextView friendSourceText;
	private CtSimpleDraweView head;
	private boolean isClosed = false;
	/**
	 * Set by any click, so the auto-close timer knows the user already acted.
	 */
	private boolean isClicked = false;
	public WindowDialogAcceptedFriends(FriendData data) {
		this.data = data;
		init();
	}

	private void init() {

        mainView  = LayoutChangeTools.getLayoutByOrientation(R.layout.tcy_acceptedfriend_dialog, R.layout.tcy_acceptedfriend_dialog_portrait);
        
        setOnClickListener(mainView, R.id.cancel, this);
        setOnClickListener(mainView, R.id.to_talk, this);
        setOnClickListener(mainView, R.id.close, this);
        
        friendSourceText = (TextView) findViewById(mainView, R.id.source);
        friendSourceText.setText("已成功添加"+data.FriendName +"为好友");
        
        head = (CtSimpleDraweView) findViewById(mainView, R.id.head);
        // The portrait is always drawn with STATE_ONLINE, whatever data.State holds.
        PortraitHelper.showPortrait(head,data.FriendId,data.Sex,data.PortraitUrl,data.PortraitStatus,FriendData.STATE_ONLINE);
      
	}
	
    @Override
    public void onClick(View view) {
    	// Set before dispatch so the pending timer sees the click even if the handler closes the
    	// window.
    	isClicked = true;
        onExcuteClick(this, view.getId());
    }

    @InjectHandlerEvent(name = "cancel")
    private void onCancel() {
    	// isClosed becomes true only through the timer; after an auto-close these handlers do
    	// nothing.
    	if(!isClosed)
    		onClose();
    }
    
    @InjectHandlerEvent(name = "close")
    private void onClickClose() {
    	if(!isClosed){
    		onClose();
    	    FloatingWindow.showRedCircle();
    	}
    }
    
    @InjectHandlerEvent(name = "to_talk")
    private void onToTalk() {
    	if(!isClosed){
    		onClose();
    		new DialogChat(data).show(true);
    		FloatingWindow.hideRedCircle();
    	}
    }
    
    @Override
    public void show(){
    	super.show();
    	// new Handler() binds to the calling thread's Looper, so show must run on a thread that
    	// has one, normally the UI thread.
    	new Handler().postDelayed(new Runnable() {
    		
    		@Override
    		public void run() {
    			if(!isClicked){
    				onClose();
    				isClosed = true;
    				showAnimation();
    				// The red circle appears only with an unread count above 0; with 0 it is left
    				// as it was.
    				if(Tcysdk.getInstance().getUnreadMsgCount()>0){
    					FloatingWindow.showRedCircle();
    				}
    			}
    		}
    	}, 5000);
        
    }

	@Override
	public void onLastInviteNameLoaded(String lastInviteName) {
		
	}

	@Override
	public void onInviteListLoaded(List<InviteFriendData> inviteDataList) {
		
	}
	
    /**
     * Shows the red circle when a last invite name exists; with none, this method does not hide
     * it.
     */
    public void refreshUnreadInviteUI() {
        String lastInviteDataName = GlobalDataOperator.getLastInviteDataName();
        if (lastInviteDataName != null && !lastInviteDataName.equals("")) {
            FloatingWindow.showRedCircle();
        } 
    }
}
