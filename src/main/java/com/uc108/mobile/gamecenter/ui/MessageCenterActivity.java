/*
 * Shows the stored messages in a list scrolled to its end and lets the user delete all of them
 * after confirming in a dialog. Opening the screen clears the hall's new-message flag and marks
 * every stored message read before the list loads. Deleting all also sends a local
 * "MESSAGE_DEL_ALL" broadcast so other listeners can react.
 */
package com.uc108.mobile.gamecenter.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.friend.bean.Message;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.db.HallDbManager;
import com.uc108.mobile.gamecenter.ui.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：消息中心页面
 */
public class MessageCenterActivity extends BaseActivity {
	private ListView mMessageLV;
	private List<Message> messageList = new ArrayList<Message>();
	private ImageButton delIBtn, mBackIBtn;
	private MessageAdapter messageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		// These run before initData, so the messages read from the database already carry their
		// read state.
		ApiManager.getHallApi().setKeyHasNewMessageUnClick(false);
		HallDbManager.markAllMsgRead();
		initView();
		initData();
	}

	private void initView() {
		mMessageLV = (ListView) findViewById(R.id.message_lv);
		mBackIBtn = (ImageButton)findViewById(R.id.ibtn_back);
		mBackIBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageCenterActivity.this.finish();
				// The custom transition is applied right after finish, so the closing animation
				// replaces the default one.
				overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
			}
		});
		delIBtn = (ImageButton) findViewById(R.id.del_itbn);
		delIBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDelAllDialog();
			}
		});
	}

	private void initData() {
		messageList = HallDbManager.getMessages();
		// A null result is replaced with an empty list so the adapter and the delete dialog can
		// use messageList without null checks.
		if (messageList == null) {
			messageList = new ArrayList<>();
		}
		messageAdapter = new MessageAdapter(this, messageList);
		mMessageLV.setAdapter(messageAdapter);
		// Selecting the last adapter position scrolls the list to its end, e.g. 12 messages select
		// index 11.
		mMessageLV.setSelection(messageAdapter.getCount() - 1);
	}

	private void showDelAllDialog() {
		HallAlertDialog.Builder builder = new HallAlertDialog.Builder(mContext);
		builder.setDescription("是否要删除所有消息");
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The in-memory list is cleared and the database rows removed before notifying the
				// adapter, which was constructed with this same list object.
				messageList.clear();
				HallDbManager.delAllMessage();
				messageAdapter.notifyDataSetChanged();
				Intent intent = new Intent("MESSAGE_DEL_ALL");
				BroadcastManager.getInstance().sendLocalBroadcast(intent);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogUtil.d("setNegativeButton");
			}
		});
		builder.setOncancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				LogUtil.d("setOncancelListener");
			}
		});
		builder.show();
	}
}
