/*
 * Header shown above the friend list. It inflates a landscape or portrait layout and wires four
 * clickable areas: two open the friend-apply dialog and two open friend search. It shows the
 * "nothing" placeholder when there are no friends and an unread marker when GlobalDataOperator
 * holds a last invite name. It also asks InviteListPresenter for that name, which comes back
 * through onLastInviteNameLoaded to set the prompt text. Opening friend applications marks invites
 * read, hides the marker and refreshes the owning DialogMain. refreshUI(boolean) reapplies the
 * placeholder, the marker and the prompt.
 */
package com.ct108.tcysdk.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.presenter.InviteListPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LayoutChangeTools;
import com.ct108.tcysdk.view.InviteListView;

import java.util.List;

public class DialogMainTabFriendTopbar extends DialogBase implements
        View.OnClickListener, InviteListView { 
    private View mainView;
    private View relativelayout;
	private View line;
    private TextView nothing,friendapplytext;
    private ImageView count;
    private boolean hasfriend = false;
    private InviteListPresenter inviteListPresenter;

    public DialogMainTabFriendTopbar(DialogMain dialogMain,boolean hasfriend,ViewGroup viewGroup) {
    	
    	dialogmain = dialogMain;
    	this.hasfriend = hasfriend;
    	// The presenter must exist before init, because init calls loadLastInviteName.
    	inviteListPresenter=new InviteListPresenter(this);
    	init(viewGroup);
    	
    }
    private DialogMain dialogmain;
    
    private void init(ViewGroup viewGroup) {
        
        int layoutid = LayoutChangeTools.getLayoutIdByOrientation(
                R.layout.tcy_main_dialog_friend_topbar,
                R.layout.tcy_main_dialog_friend_topbar_portrait);
        // viewGroup only supplies layout params. attachToRoot is false, so the view is added to a
        // parent by whoever takes getLayout().
        mainView = LayoutInflater.from(context).inflate(layoutid, viewGroup, false);

        setOnClickListener(mainView, R.id.friendapply, this);
        setOnClickListener(mainView, R.id.findfriend, this);
        setOnClickListener(mainView, R.id.addfriendtext, this);
        setOnClickListener(mainView, R.id.findfriendtext, this);
        friendapplytext = (TextView) findViewById(mainView, R.id.friendapplytext);
        nothing = (TextView) findViewById(mainView, R.id.nothing);
        if(hasfriend)
        	nothing.setVisibility(View.GONE);
        else
        	nothing.setVisibility(View.VISIBLE);
        count = (ImageView) findViewById(mainView, R.id.count);
        // The marker is set from stored data at once; the prompt text fills in when the presenter
        // answers.
        refreshUnreadInviteCount();
        inviteListPresenter.loadLastInviteName();
        setLineHeight();
    }
	private void setLineHeight() {
		relativelayout = findViewById(mainView,R.id.relativelayout);
		line = findViewById(mainView,R.id.line);
		ViewTreeObserver vto = relativelayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes this run on the first global layout only, so
				// later layouts don't reset the line.
				relativelayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line.getLayoutParams();
				lp.height = relativelayout.getHeight();
                line.setLayoutParams(lp);
			}
		});
	}

	public View getLayout() {
        return mainView;
    }
	
    @Override
    public void onClick(View view) {
        onExcuteClick(this, view.getId());
    }

    @InjectHandlerEvent(name = "findfriend")
    private void onFindFriend() {
        new DialogFindFriend().show(false);
    }

    /**
     * The text labels route to the same actions as their icons.
     */
    @InjectHandlerEvent(name = "addfriendtext")
    private void onAddFriendTextClicked() {
        onFriendApply();
    }

    @InjectHandlerEvent(name = "findfriendtext")
    private void onFindFriendTextClicked() {
        onFindFriend();
    }

    @InjectHandlerEvent(name = "friendapply")
    private void onFriendApply() {
        // Invites are marked read before the marker is hidden and the apply dialog opens.
        // Afterwards the main dialog is asked to refresh.
        GlobalDataOperator.makeInviteListRead();
        count.setVisibility(View.GONE);
        new DialogFriendApply().show(false);
        dialogmain.refreshUI();
    }

    @Override
    public void onLastInviteNameLoaded(String lastInviteName) {
        // A null or empty name gives the default invitation to find friends; otherwise the text
        // reads "<name>申请加您为好友".
        if (lastInviteName != null && !lastInviteName.equals("")) {
            friendapplytext.setText(lastInviteName + "申请加您为好友");
        } else {
            friendapplytext.setText("您暂未收到新的好友申请，去寻找新朋友吧");
        }
    }

    @Override
    public void onInviteListLoaded(List<InviteFriendData> inviteDataList) {
    }
    
    /**
     * The marker uses INVISIBLE here, which keeps its space, while onFriendApply uses GONE.
     */
    public void refreshUnreadInviteCount() {
    	String lastInviteDataName = GlobalDataOperator.getLastInviteDataName();
        if (lastInviteDataName != null && !lastInviteDataName.equals("")) {
        	
            count.setVisibility(View.VISIBLE);
        } else {
            count.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Call this with the current friend state; it also reloads the prompt through the presenter.
     */
    public void refreshUI(boolean hasfriend) {
    	if(hasfriend)
    		nothing.setVisibility(View.GONE);
    	else
    		nothing.setVisibility(View.VISIBLE);
    	refreshUnreadInviteCount();
    	inviteListPresenter.loadLastInviteName();
    }
}
