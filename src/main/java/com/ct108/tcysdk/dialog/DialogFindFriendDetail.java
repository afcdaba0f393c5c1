/*
 * A details page for one search result, built on BaseUserDetails. It fills the portrait, sex icon,
 * name and user number from a SearchUserData. A single add-friend button appears only when the
 * user is neither already a friend nor the current user. The button opens
 * DialogAddFriendFromSearch with a source label and the optional result list.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.base.BaseUserDetails;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;

import java.util.ArrayList;

public class DialogFindFriendDetail extends BaseUserDetails implements View.OnClickListener{


    private SearchUserData data;
    private ArrayList<SearchUserData> arrayfriend;

    public DialogFindFriendDetail(SearchUserData data){
        // FriendId is parsed as an int for the base class, so a non-numeric id throws
        // NumberFormatException before any field is set.
        super(Integer.parseInt(data.FriendId));
        this.data = data;
        this.arrayfriend = null;
        init();
    }

    /**
     * The list is only handed on to DialogAddFriendFromSearch. The one-argument form passes null.
     */
    public DialogFindFriendDetail(SearchUserData data, ArrayList<SearchUserData> arrayfriend){
        this(data);
        this.arrayfriend = arrayfriend;
    }

    private void init() {
        PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl,data.PortraitStatus, FriendData.STATE_ONLINE);
        // The sex icon is looked up by resource name; for example, Sex 1 resolves to the drawable
        // tcy_sex_1.
        int icoId = Utils.getIdByName("drawable", "tcy_sex_"+data.Sex);
        sex.setBackgroundDrawable(context.getResources().getDrawable(icoId));
        name.setText(data.FriendName);
        idText.setText("序号：" + data.FriendId);
        name.setFocusable(false);
        name.setEnabled(false);

        // The user's own id is an int and is turned into text, because FriendId is compared as a
        // string.
        if (!data.IsFriend && !data.FriendId.equals(GlobalData.UserBasicInfo.getUserID()+"")){
            setButtonText("","加好友");
            whitebutton.setVisibility(View.GONE);
            // The white button is removed, so the green one is made to fill the row: full width,
            // 35dp tall, with 30dp side margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxUtils.dip2px(35), 1.0f);//设置布局参数
            params.setMargins(PxUtils.dip2px(30),0,PxUtils.dip2px(30),0);
            greenbutton.setLayoutParams(params);
        }else{
            hideButton();
        }

        initOnClickListener();
    }

    private void initOnClickListener() {
        btnBack.setOnClickListener(this);
        btnClose.setOnClickListener(this);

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

    @InjectHandlerEvent(name = "greenbutton")
    private void onAddFriend(){
        String state = "";
        // A time of 0 labels the request source as exact search. Any other value labels it as
        // coming from the recommendation list.
        if (data.time == 0){
            state = "精确搜索";
        }else {
            state = "好友推荐表";
        }
        DialogAddFriendFromSearch dialog = new DialogAddFriendFromSearch(Integer.parseInt(data.FriendId),state,arrayfriend);
        dialog.show(false);
    }

    @Override
    public boolean equals(Object object) {
        // Any two detail pages of this type count as equal.
        if (object instanceof DialogFindFriendDetail) {
            return true;
        }
        return false;
    }
}
