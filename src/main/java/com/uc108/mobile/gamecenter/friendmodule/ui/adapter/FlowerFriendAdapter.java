/*
 * Lists friends in a ListView, each row with a button for sending a flower request message, and
 * shows which friends were already sent one today. The constructor reads the hall API's stored
 * send date and comma-separated user ids. When that date is today, it moves those friends to the
 * end of the list and marks them in buttonStatus. Binding a row sets the button's enabled state
 * from buttonStatus. A click shows the activity's progress dialog and sends through
 * HallApi.sendWantFlowerMsg. The result callback closes the dialog, and on success it disables the
 * button and records the friend, so recycled rows stay disabled.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.data.struct.FriendData;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallProgressDialog;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.FlowerFriendActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FlowerFriendAdapter extends BaseAdapter{

    private BaseActivity mContext;
    private List<FriendData> friendDataList = new ArrayList<>();
    /**
     * Maps friend id to "1" once a message has been sent to that friend. Missing or other values
     * leave the button enabled.
     */
    private HashMap<String,String> buttonStatus = new HashMap<>();
    protected HallProgressDialog mProgressDialog;
    /**
     * Row width passed in by the caller, used to cap the nickname width.
     */
    private int width;
    
    public FlowerFriendAdapter(BaseActivity mContext,List<FriendData> friendDataList,int width){
        this.mContext = mContext;
        this.friendDataList = dealFromButton(friendDataList);
        this.width = width;
        mProgressDialog=new HallProgressDialog(mContext);
    }

    /**
     * Reorders the caller's list in place and returns that same list. It only does this when the
     * stored send date, formatted yyyyMMdd, equals today's date. For example, with list [a, c] and
     * stored ids "a", the result is [c, a] and buttonStatus holds a -> "1". On any other day the
     * list and buttonStatus are left unchanged.
     */
    private List<FriendData> dealFromButton(List<FriendData> list){
            Date date = new Date();
            SimpleDateFormat myfmt = new SimpleDateFormat("yyyyMMdd");
            String ntime = myfmt.format(date);
            if (ApiManager.getHallApi().getSendFlowerTime().equals(ntime)){
                String[] uidArr = ApiManager.getHallApi().getSendFlowerUserid().split(",");
                for (int m = 0; m <uidArr.length ; m++) {
                    for (int i = 0 ;i<list.size();i++){
                            if(list.get(i).FriendId.equals(uidArr[m])){
                                FriendData friendData = list.get(i);
                                list.remove(i);
                                list.add(friendData);
                                buttonStatus.put(friendData.FriendId,"1");
                        }
                    }
                }
            }
        return list;
    }
    @Override
    public int getCount() {
        // A null list yields zero rows.
        return friendDataList == null  ?0 : friendDataList.size();
    }

    @Override
    public FriendData getItem(int position) {
        // Returns null for an empty list, a negative position or a position past the end, and
        // never throws for these.
        if (CollectionUtils.isNotEmpty(friendDataList) && friendDataList.size() > position) {
            if (position < 0) {
                return null;
            }
            return friendDataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder viewHolder = null;
            FriendData friendData = getItem(position);
            // Inflates a row only when no recycled view is given, and caches its views in a
            // ViewHolder tag so later binds skip the lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_flowerfriend, parent, false);
                viewHolder.avarterIV = (CtSimpleDraweView) convertView.findViewById(R.id.iv_avatar);
                viewHolder.nickNameTV = (TextView)convertView.findViewById(R.id.tv_nick_name);
                viewHolder.sendBtn = (Button)convertView.findViewById(R.id.btn_send);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (friendData != null) {
                showItemData(viewHolder, friendData,position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder{
        CtSimpleDraweView avarterIV;
        TextView nickNameTV ;
        Button sendBtn;
    }

    private void showItemData(final ViewHolder viewHolder,final FriendData friendData,final int position){
        // A non-empty remark is shown in place of the friend's own name.
        if(!TextUtils.isEmpty(friendData.Remark)){
            viewHolder.nickNameTV.setText(friendData.Remark);
        }else{
            viewHolder.nickNameTV.setText(friendData.FriendName);
        }
        HallFrescoImageLoader.displaySmallAvatar(viewHolder.avarterIV, friendData.PortraitUrl);
        // The enabled state is set on every bind, both ways, because a recycled button may carry
        // the state of a different friend.
        if(buttonStatus.get(friendData.FriendId)!=null && buttonStatus.get(friendData.FriendId).equals("1")){
            viewHolder.sendBtn.setEnabled(false);
        }else{
            viewHolder.sendBtn.setEnabled(true);
        }
        viewHolder.sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags the button with the friend id before sending; onSendClick clears the tag
                // again.
                viewHolder.sendBtn.setTag(friendData.FriendId);
                onSendClick(position,viewHolder.sendBtn);
            }
        });
        // A Handler made on the binding thread posts the width cap to run after the current pass.
        // The cap is the row width minus the flowerfriend_width dimension.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewHolder.nickNameTV.setMaxWidth(width - mContext.getResources().getDimensionPixelOffset(R.dimen.flowerfriend_width));

            }
        });
    }

    /**
     * Uses the position captured when the row was bound to pick the friend from friendDataList.
     * The send is asynchronous, so the tag is cleared before any result arrives.
     */
    public void onSendClick(int position,final Button button){
        mContext.showProgressDialog("发送中...",false);
        sendTextMessage(friendDataList.get(position),"名花倾城两相欢，赠我一枝花可好[可怜]",button);
        button.setTag("");
    }

    public void sendTextMessage(final FriendData chatFriend,final String content,final Button button){
        // A deleted friend gets a toast and the dialog is dismissed; nothing is sent and the
        // button stays enabled.
        if (chatFriend.isDeleted){
            Toast.makeText(mContext, "他已不是你的好友", Toast.LENGTH_SHORT).show();
            mContext.dismissProgressDialog();
            return;
        }
        ChatMessage chatMessage= ChatMessage.getInstance(true, Type.TXT);
        chatMessage.to = chatFriend.FriendId;
        chatMessage.chatType = ChatType.Chat;
        chatMessage.typeId = 1006;
        ChatTextMessageBody messageBody=new ChatTextMessageBody();
        messageBody.setMessage(content);
        chatMessage.chatMessageBody =messageBody;
        // ext carries the sender's user id, user name and avatar, and is sent as a string. If
        // building it throws, the error is printed and whatever was already put is still sent.
        JSONObject ext = new JSONObject();
        try {
            JSONObject attrJObj = new JSONObject();
            attrJObj.put("TypeId", 1006);
            ext.put("MsgType", 1006);
            ext.put("UserID", ApiManager.getHallApi().getUserId());
            ext.put("UserName",  ProfileManager.getInstance().getUserProfile().getUsername());
            ext.put("Portrait", ApiManager.getHallApi().getMyAvatar());
            ext.put("MyMsgText", "");
            attrJObj.put("ExtData", ext.toString());
            chatMessage.attributeJson = attrJObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiManager.getHallApi().sendWantFlowerMsg(1006, chatFriend.FriendId, content, ext.toString(), new HallApi.SendWantFlowerListener() {
            @Override
            public void onResult(String isSuccess, String msgId) {
                mContext.dismissProgressDialog();
                // Success is the literal string "true"; any other value shows the failure toast.
                // Both toasts require mContext to be a FlowerFriendActivity.
                if (TextUtils.equals(isSuccess, "true")) {
                    button.setEnabled(false);
                    buttonStatus.put(chatFriend.FriendId,"1");
                    ((FlowerFriendActivity)mContext).makeCustomToast("发送成功",Toast.LENGTH_SHORT);
                } else {
                    ((FlowerFriendActivity)mContext).makeCustomToast("发送失败",Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String errorCode) {
                // On error only the dialog is closed, so the button remains enabled for another
                // try.
                mContext.dismissProgressDialog();
            }
        });
    }
}
