/*
 * Base for one chat row: it binds the views of a reused holder, draws the sender's portrait, the
 * status icons and the time hint, then calls the subclass's initChildItem to fill in the message
 * content. The constructor runs init, which looks up views and wires listeners once, and then
 * refreshUI, which is also the entry point for rebinding the row to a newer message. Clicks are
 * passed with the view id to onExcuteClick in ViewOperator, and the handler methods here and in
 * subclasses carry @InjectHandlerEvent names equal to those ids' names. A long press opens a
 * delete dialog whose callback removes the message from a DialogChat.
 */
package com.ct108.tcysdk.dialog.base;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.DialogChat;
import com.ct108.tcysdk.dialog.DialogDelete;
import com.ct108.tcysdk.dialog.DialogFriendDetail;
import com.ct108.tcysdk.dialog.DialogMyDetail;
import com.ct108.tcysdk.listener.OnDeleteButtonClickedListener;
import com.ct108.tcysdk.sns.BeldaRoUser;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.ViewOperator;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.tools.DateUtils;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.view.CtSimpleDraweView;

import java.util.Date;

/**
 * 消息列表的子元素基类
 */
public abstract class ChatItem extends ViewOperator implements
		View.OnClickListener, OnDeleteButtonClickedListener,
		View.OnLongClickListener {

	// <<============UI
	protected RelativeLayout messagemain;
	protected CtSimpleDraweView head;
	protected TextView chattext;
	protected CtSimpleDraweView chatimage;
	protected ImageView resend;
	protected ProgressBar sendnow;
	protected TextView hinttext;
	protected Button agreeinvite;
	protected ImageView reddot;
	protected ImageView voiceimage;
	protected TextView voicelength;
	protected RelativeLayout bubble;
	private String showHead = "";
	// 消息的view持有者
	protected BaseViewHolder holder;
	// 消息对象
	protected ChatMessage message;
	// 是否是自己发出的消息
	protected boolean ismymessage;
	// 消息所属好友
	protected FriendData data;
	// 弹层的父容器
	protected DialogBase dialog;
	// 消息所属会话
	protected BeldaRoConversation conversation;

	public ChatItem(BaseViewHolder holder, ChatMessage message,
			FriendData data, DialogBase dialog, BeldaRoConversation conversation) {
		this.holder =holder;
		this.message = message;
		// message.from must not be null here. Comparing it with the current user's id decides the
		// portrait, the head-click dialog and the extras the subclasses show.
		this.ismymessage = message.from
				.equals(BeldaRoUser.getCurrentUserId());
		this.data = data;
		this.dialog = dialog;
		this.conversation = conversation;
		// init calls refreshUI, and so the subclass's initChildItem, before the subclass's field
		// initializers run. A subclass field set in initChildItem therefore keeps its value only
		// if it has no initializer of its own, since an initializer would overwrite it after this
		// constructor returns.
		init();
	}

	public void refreshUI(ChatMessage message) {
		this.message = message;
		// Every status and content view is hidden first because the holder may still show a
		// previous message. The status check and initChildItem then make visible only what this
		// message needs.
		resend.setVisibility(View.GONE);
		hinttext.setVisibility(View.GONE);
		sendnow.setVisibility(View.GONE);
		voiceimage.setVisibility(View.GONE);
		voicelength.setVisibility(View.GONE);
		chattext.setVisibility(View.GONE);
		// CREATE shows the sending spinner and FAIL shows the resend button; any other status
		// leaves both hidden.
		if (message.status == Status.CREATE) {
			sendnow.setVisibility(View.VISIBLE);
		} else if (message.status == Status.FAIL) {
			resend.setVisibility(View.VISIBLE);
		}

		showTimeString();

		initChildItem();
	}

	private void init() {
		head = (CtSimpleDraweView) setOnClickListener(holder.getConvertView(),
				R.id.head, this);
		initHead();

		messagemain = (RelativeLayout) holder.getConvertView().findViewById(
				R.id.messagemain);
		resend = (ImageView) setOnClickListener(holder.getConvertView(),
				R.id.resend, this);
		sendnow = (ProgressBar) holder.getConvertView().findViewById(
				R.id.sendnow);
		hinttext = (TextView) holder.getConvertView().findViewById(
				R.id.hinttext);
		bubble = (RelativeLayout) setOnClickListener(holder.getConvertView(),
				R.id.bubble, this);

		chatimage = (CtSimpleDraweView) setOnClickListener(holder.getConvertView(),
				R.id.chatimage, this);
		// 大图预览
		chattext = (TextView) holder.getConvertView().findViewById(
				R.id.chattext);
		agreeinvite = (Button) setOnClickListener(holder.getConvertView(),
				R.id.agreeinvite, this);
		// 同意被邀
		voiceimage = (ImageView) holder.getConvertView().findViewById(
				R.id.voiceimage);
		voicelength = (TextView) holder.getConvertView().findViewById(
				R.id.voicelength);
		bubble.setOnLongClickListener(this);

		refreshUI(message);
	}

	private void initHead() {
		if (ismymessage) {
			PortraitHelper.showMyPortrait(head);
		} else {
			// Skips redrawing when the portrait URL equals the last one this item drew.
			if (showHead.equals(data.PortraitUrl))
				return;
			PortraitHelper.showPortrait(head, data.FriendId, data.Sex,
					data.PortraitUrl, data.PortraitStatus, data.State, false);
			showHead = data.PortraitUrl;
			// 新加加红点
			reddot = (ImageView) findViewById(holder.getConvertView(), R.id.reddot);
		}
	}

	/*
	 * 显示与上一条消息的时间间隔
	 */
	protected void showTimeString() {
		hinttext.setVisibility(View.GONE);
		// A time line is shown for the first message (lasttimestamp 0) or when at least 300000 ms,
		// five minutes, have passed since the previous one. For example, messages 4 minutes apart
		// show no time line, while messages 6 minutes apart show one.
		if (message.lasttimestamp == 0
				|| (message.msgTime - message.lasttimestamp >= 300000)) {
			hinttext.setText(DateUtils.getTimestampString(new Date(
					message.msgTime)));
			hinttext.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 主动获取view
	 * @return
     */
	public View getLayout(){
		return holder.getConvertView();
	}


	@InjectHandlerEvent(name = "head")
	protected void onHeadClicked() {
		if (ismymessage) {
			new DialogMyDetail(data).show(false);
		} else {
			new DialogFriendDetail(data).show(false);
		}
	}

	@InjectHandlerEvent(name = "resend")
	protected void onResend() {
		// The icons switch to the sending state at once, and the same message object is handed to
		// SnsBase.resendMessage.
		resend.setVisibility(View.GONE);
		sendnow.setVisibility(View.VISIBLE);
		SnsBase.resendMessage(message);
	}

	protected abstract void initChildItem();

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

	/**
	 * Deletion happens only when the host dialog is a DialogChat; in any other host the delete
	 * button does nothing.
	 */
	@Override
	public void onDeleteButtonClicked() {
		// 删除消息
		if (dialog instanceof DialogChat) {
			((DialogChat) dialog).deleteMessage(message.msgId);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// 弹出删除对话框
		new DialogDelete(this, "删除该消息").show();
		// Returning true consumes the long press, so no click is delivered after it.
		return true;
	}
}
