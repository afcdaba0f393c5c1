/*
 * Shows the current user's own profile inside the BaseUserDetails layout. Portrait, sex icon, name
 * and id come from PortraitHelper.showMyPortrait and GlobalData.UserBasicInfo. The name field is
 * made read-only and the base buttons are hidden. Back and close go to the base class through
 * annotated click handlers.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.base.BaseUserDetails;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.Utils;

public class DialogMyDetail extends BaseUserDetails implements
        View.OnClickListener {
	
    private TextView lbstitle;
    private FriendData friendData;

	public DialogMyDetail(FriendData friendData) {
		this.friendData = friendData;
		init();
	}
	
    private void init() {
        head = (CtSimpleDraweView) findViewById(mainView, R.id.head);
        PortraitHelper.showMyPortrait(head);
        // The drawable is found by name; for example, sex value 1 gives "tcy_sex_1".
        int idByname = Utils.getIdByName("drawable", "tcy_sex_"+GlobalData.UserBasicInfo.getSex());
        sex.setBackgroundDrawable(context.getResources().getDrawable(idByname));
        name.setText(GlobalData.UserBasicInfo.getUserName());
        idText.setText("序号：" + GlobalData.UserBasicInfo.getUserID());
        setEditEnable(false);
        hideButton();
        initOnClickListener();
        lbstitle = (TextView) findViewById(mainView,R.id.lbstitle);
        lbstitle.setText("位置");
    }
    
    
	/**
	 * true makes the name focusable and editable with the text background; false blocks focus and
	 * swaps in the tcy_null drawable.
	 */
	private void setEditEnable(boolean enable) {
        name.setFocusable(enable);
        name.setEnabled(enable);
        name.setFocusableInTouchMode(enable);
        int id;
        if(enable){
			id = Utils.getIdByName("drawable", "tcy_text_background");
		}
        else{
        	id = Utils.getIdByName("drawable", "tcy_null");
		}
        name.setBackgroundDrawable(context.getResources().getDrawable(id));
    }

    private void initOnClickListener() {
        btnBack.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onExcuteClick(this, view.getId());
    }
    
    @InjectHandlerEvent(name = "btn_back")
    private void onBackButtonClicked() {
        super.onBack();
    }

    @Override
    @InjectHandlerEvent(name = "btn_close")
    public void onClose() {
        super.onClose();
    }
    /**
     * Any DialogMyDetail equals any other, whatever its friendData, so equality checks treat all
     * of them as one dialog.
     */
    @Override
	public boolean equals(Object o) {
		return o instanceof DialogMyDetail;
	}
}
