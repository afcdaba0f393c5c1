/*
 * Binds one friend-invitation item to a list row and lets the user accept it. onBindViewHolder
 * fills in the nickname, message, portrait and gift count, then wires the accept button. With no
 * network the button shows a toast; in state "3" it opens the overdue dialog; otherwise it shows a
 * progress dialog and calls ActionExcuteAddFriend, whose callback updates the row and the global
 * invite data by result or status code. A successful accept with a non-zero gift count then claims
 * the gift through receiverFlower, which retries on error. dealOverdue builds a dialog, queues it
 * through DialogUtil and hands it to the static DialogReturn listener; its positive button opens
 * FriendAddActivity for a result.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.viewholder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ct108.tcysdk.action.ActionExcuteAddFriend;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.dialog.HallProgressDialog;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.bean.CustomInviteFriendData;
import com.uc108.mobile.gamecenter.friendmodule.ui.FriendAddActivity;

import java.util.HashMap;

public class NewFriendViewHolder extends BaseViewHolder<CustomInviteFriendData> {

    private PortraitAndFrameView newFriendPortraitAndFrameView;
    private TextView nickNameTV;
    private TextView addMessageTV;
    private TextView addBTN;
    private TextView acceptedTV;
    private TextView flowerTV;
    private Dialog mOverdueDialog;
    /**
     * Counts receiverFlower retries; it belongs to the holder rather than to one item, so every
     * item later bound to this row shares the count.
     */
    private int retryTime = 0;
    /**
     * Held as an Activity rather than a plain Context because dealOverdue calls
     * startActivityForResult on it.
     */
    private Activity mContext;


    public NewFriendViewHolder(Activity context, View itemView) {
        super(itemView);
        mContext = context;
        // Views are looked up once per holder, so each bind only sets their contents and
        // visibility.
        initView();
    }

    @Override
    public void onBindViewHolder(final CustomInviteFriendData inviteFriendData) {
        if (inviteFriendData != null) {
            LogUtil.i("zht", "inviteFriendData.ExtInfo:" + inviteFriendData.getExtInfo());
            // A gift count of 0 hides the flower label; a count of 3, for example, shows "+3".
            if (inviteFriendData.getGiftNum() == 0) {
                flowerTV.setVisibility(View.GONE);
            } else {
                flowerTV.setVisibility(View.VISIBLE);
                flowerTV.setText("+" + inviteFriendData.getGiftNum());
            }
            addMessageTV.setText(inviteFriendData.getInviteInfo());
            nickNameTV.setText(inviteFriendData.getFriendName());
            DefaultPortraitUtils.loadPortrait(newFriendPortraitAndFrameView, inviteFriendData.getPortraitUrl(), null, inviteFriendData.getSex());
            // The listener is set again on every bind so that it captures the item now shown,
            // since the holder is reused for other items.
            addBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetUtils.hasNetWork()) {
                        ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                    } else if (inviteFriendData.getState().equals("3")) {//过期
                        dealOverdue(inviteFriendData);
                    } else {
                        // The progress dialog is dismissed at the end of the callback on every
                        // path, including failures that show nothing else.
                        final HallProgressDialog progressD = new HallProgressDialog(mContext);
                        progressD.setMessage(R.string.accepting);
                        progressD.show();
                        // The friend id string is parsed with Integer.valueOf, so a non-numeric id
                        // throws NumberFormatException before any request is sent.
                        new ActionExcuteAddFriend(new OnActionGetListener() {
                            public void onActionGetCompleted(boolean result, String actionMessage, HashMap<String, Object> otherCallBackData) {
                                // Marking the local item "1" lets a later rebind of this item keep
                                // the accepted label instead of the button.
                                if (result) {
                                    addBTN.setVisibility(View.INVISIBLE);
                                    acceptedTV.setVisibility(View.VISIBLE);
                                    inviteFriendData.setState("1");

                                    if (inviteFriendData.getGiftNum() != 0) {
                                        receiverFlower(inviteFriendData);
                                    }
                                } else if (otherCallBackData != null) {
                                    if (otherCallBackData.containsKey("StatusCode")) {
                                        // The cast requires the stored value to be an Integer.
                                        int status = (Integer) otherCallBackData.get("StatusCode");
                                        // 2010109 shows the accepted label and stores "1"; 2010112
                                        // stores "2" and toasts success; 2010103 opens the overdue
                                        // dialog and stores "3"; any other code toasts
                                        // actionMessage. These branches update only the global
                                        // data, not the bound item's own state.
                                        if (status == 2010109) {
                                            addBTN.setVisibility(View.INVISIBLE);
                                            acceptedTV.setVisibility(View.VISIBLE);
                                            GlobalDataOperator.updateInviteData(inviteFriendData.getFriendId(), "1");
                                        } else if (status == 2010112) {
                                            GlobalDataOperator.updateInviteData(inviteFriendData.getFriendId(), "2");
                                            ToastUtils.showToastNoRepeat("添加好友成功");
                                        } else if (status == 2010103) {
                                            dealOverdue(inviteFriendData);
                                            GlobalDataOperator.updateInviteData(inviteFriendData.getFriendId(), "3");
                                        } else {
                                            ToastUtils.showToastNoRepeat(actionMessage);
                                        }
                                    }
                                }
                                progressD.dismiss();
                            }
                        }).excuteAddFriend(Integer.valueOf(inviteFriendData.getFriendId()).intValue(), "1");
                    }
                }
            });
            // State "1" shows the accepted label and any other state shows the button; INVISIBLE
            // keeps both views' layout space so the row does not shift.
            if (inviteFriendData.getState().equals("1")) {
                addBTN.setVisibility(View.INVISIBLE);
                acceptedTV.setVisibility(View.VISIBLE);
            } else {
                addBTN.setVisibility(View.VISIBLE);
                acceptedTV.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Any lookup failure is only printed, leaving that field and every later one null.
     */
    public void initView() {
        try {
            newFriendPortraitAndFrameView = (PortraitAndFrameView) getConvertView().findViewById(R.id.newFriendPortraitAndFrameView);
            nickNameTV = (TextView) getConvertView().findViewById(R.id.tv_nick_name);
            addMessageTV = (TextView) getConvertView().findViewById(R.id.tv_add_message);
            addBTN =   (TextView) getConvertView().findViewById(R.id.btn_accept_friend);
            acceptedTV = (TextView) getConvertView().findViewById(R.id.tv_add_accepted);
            flowerTV = (TextView) getConvertView().findViewById(R.id.tv_flower);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result callback ignores both success and failure; only onError leads to another attempt.
     */
    private void receiverFlower(final CustomInviteFriendData inviteFriendData) {
        ApiManager.getHallApi().receiveFlower(inviteFriendData.getFriendId(), new HallApi.ReceiveFlowerListener() {
            @Override
            public void onResult(boolean result, String msg) {

            }

            @Override
            public void onError(String errorMsg) {
                // Starting from 0, the first error retries and the count becomes 1, the second
                // retries and it becomes 2, and the third stops, so at most two retries happen.
                if (retryTime > 1) {
                    return;
                }
                receiverFlower(inviteFriendData);
                retryTime++;
            }
        });
    }

    private void dealOverdue(final CustomInviteFriendData inviteFriendData) {
        View view;
        // The content view is inflated here so that the same view can have its buttons wired after
        // the dialog is created.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_add_friend_overdue, null);
        mOverdueDialog = new HallAlertDialog.Builder(mContext).setContentView(view).create();

        // The bean hands DialogUtil the dialog already built above, so the same instance is shown,
        // passed to the listener and dismissed by the buttons.
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.FRIEND_OVERDUE, 5, mContext, true) {
            @Override
            public Dialog createDialog() {
                return mOverdueDialog;
            }
        };

        // DialogUtil decides whether the dialog is shown at all; the listener below is still
        // called even when it is not shown.
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }

        if (mDialogReturnListener != null) {
            mDialogReturnListener.onDialogReturn(mOverdueDialog);
        }

        view.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOverdueDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the add-friend screen opens, carrying only the
                // friend id in a new SearchUserData.
                mOverdueDialog.dismiss();
                SearchUserData searchUserData = new SearchUserData();
                searchUserData.FriendId = inviteFriendData.getFriendId();

                Intent intent = new Intent(mContext, FriendAddActivity.class);
                intent.putExtra("searchUserData", searchUserData);
                // Request code 121 identifies this launch when the result returns to the hosting
                // activity's onActivityResult.
                mContext.startActivityForResult(intent, 121);
            }
        });
    }

    /**
     * Static, so one listener set from outside is shared by every holder and receives each overdue
     * dialog as it is created.
     */
    public static DialogReturn mDialogReturnListener;

    /**
     * 提供能让外界通过弹窗的dialog对象
     */
    public interface DialogReturn {
        void onDialogReturn(Dialog mDialog);
    }
}
