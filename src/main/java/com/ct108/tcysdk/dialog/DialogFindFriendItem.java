/*
 * Binds one row of the find-friend list to a SearchUserData. The status line shows either the user
 * number or how long ago the two played together. The right side shows "added" for existing
 * friends and nothing for the current user. It shows "request sent" when the id matches the owning
 * DialogFindFriend's invited id, and otherwise an add-friend button. Tapping the row opens
 * DialogFindFriendDetail, and the button opens DialogAddFriendFromSearch; both receive the owning
 * dialog's result list.
 */
package com.ct108.tcysdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.UserItem;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;

import java.util.Date;

public class DialogFindFriendItem extends UserItem implements View.OnClickListener{

    private SearchUserData data;
    private TextView wayTv;
    private DialogBase dialog;


    /**
     * dialog is the owning window. Rows consult it for the invited id and the current result list.
     */
    public DialogFindFriendItem(BaseViewHolder holder,SearchUserData data,DialogBase dialog){
        super(holder);
        this.data = data;
        this.dialog = dialog;
        wayTv = (TextView) holder.getConvertView().findViewById(R.id.wayTv);

        initView();
    }

    private void initView() {
        // Visibility is reset on every bind, so a view holder reused for new data does not keep
        // the previous row's settings.
        state.setVisibility(View.VISIBLE);

        invitetext.setVisibility(View.INVISIBLE);
        source.setVisibility(View.INVISIBLE);
        holder.getConvertView().setOnClickListener(this);

        wayTv.setVisibility(View.VISIBLE);


        initData();
    }

    /**
     * Swaps in new data and reruns the full view setup for this row.
     */
    public void refreshUI(SearchUserData data){
        this.data = data;
        initView();
    }

    private void initData() {
        //刷新头像
        PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl,data.PortraitStatus, FriendData.STATE_ONLINE);

        name.setText(data.FriendName);

        //显示添加渠道
        wayTv.setText(data.way);

        if (data.time == 0){
            state.setText("用户序号：" + data.FriendId);
        }else{
            // Elapsed seconds between now and data.time, both counted in seconds since the epoch.
            long time = (new Date().getTime())/1000 - data.time;

            // Example: 90061 seconds gives 1 day with 3661 left over. That gives 1 hour with 61
            // left over, which gives 1 minute, so the text reads 1天1小时1分钟. The leftover seconds
            // are dropped.
            long day = time/(3600*24);
            time = time%(3600*24);

            long hours = time/3600;
            time = time%3600;

            long minutue = time/60;
            String text = "";
            if (day > 0){
                text = text + day+"天";
            }
            if (hours > 0){
                text = text + hours + "小时";
            }
            if (minutue > 0){
                text = text + minutue + "分钟";
            }
            // Under a minute, or a time in the future, produces no parts, so at least one minute
            // is shown.
            if (text.equals("")){
                text = "1分钟";
            }
            state.setText(text + "前一起玩过");
        }

        if (data.IsFriend){
            statetext.setText("已添加");
            statetext.setVisibility(View.VISIBLE);
            send.setVisibility(View.INVISIBLE);
        }else {
            // The current user's own row shows an empty status and no button.
            if (data.FriendId.equals(GlobalData.UserBasicInfo.getUserID() + "")){
                statetext.setText("");
                statetext.setVisibility(View.VISIBLE);
                send.setVisibility(View.INVISIBLE);
            }else{
                if (dialog instanceof DialogFindFriend){
                    String id = ((DialogFindFriend) dialog).getInvitedFriendid();
                    // The early return leaves the send button hidden and skips wiring its click.
                    if (!TextUtils.isEmpty(id) && id.equals(data.FriendId)){
                        statetext.setText("申请已发送");
                        statetext.setVisibility(View.VISIBLE);
                        send.setVisibility(View.INVISIBLE);
                        return;
                    }
                }
                statetext.setVisibility(View.INVISIBLE);
                send.setVisibility(View.VISIBLE);
                send.setText("加好友");
                // The send click is wired only on this branch, so rows without a visible button
                // have no send handler.
                setOnClickListener(holder.getConvertView(),R.id.send,this);
            }


        }

    }

    @Override
    public void onClick(View v) {
        onExcuteClick(this, v.getId());
    }

    /**
     * Opens the detail page and passes on the owning dialog's current result list.
     */
    @InjectHandlerEvent(name = "frienditem")
    private void onClickItem(){
        DialogFindFriendDetail dialog = new DialogFindFriendDetail(data,((DialogFindFriend)this.dialog).getSearchUserDatalist());
        dialog.show(false);
    }

    @InjectHandlerEvent(name = "send")
    private void onSend() {
        String state = "";
        if (data.time == 0){
            state = "精确搜索";
        }else {
            state = "好友推荐表";
        }

        // When the owning window is not a DialogFindFriend, the tap does nothing.
        if (dialog != null && dialog instanceof DialogFindFriend){
            DialogAddFriendFromSearch addFriendDialog = new DialogAddFriendFromSearch(Integer.parseInt(data.FriendId), state, ((DialogFindFriend) dialog).getSearchUserDatalist());
            addFriendDialog.show(false);
        }
    }

    @Override
    public void refreshUI() {
        // Can only switch a row to the sent state. A row already showing sent is not restored when
        // the id changes.
        if (dialog instanceof DialogFindFriend){
            String id = ((DialogFindFriend) dialog).getInvitedFriendid();
            if (!TextUtils.isEmpty(id) && id.equals(data.FriendId)){
                statetext.setText("申请已发送");
                statetext.setVisibility(View.VISIBLE);
                send.setVisibility(View.INVISIBLE);
            }
        }
    }
}
