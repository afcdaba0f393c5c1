/*
 * Renders a voice chat message: it shows a duration label and sizes the bubble by length, and
 * marks unheard incoming clips with a red dot. A tap plays the local file, or starts a background
 * download when the file is absent. Playback callbacks from VoiceHelper drive the speaker
 * animation, and the voiceAnimation field it uses is shared with ChatMsgItem. The voicebody field
 * is set in initVoiceView, so a click before the view is set up would fail.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.tools.VoiceHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;

import java.io.File;

public class ChatVoiceMsgItem extends ChatMsgItem {
	private ChatVoiceMessageBody voicebody;
	
	public ChatVoiceMsgItem(BaseViewHolder holder, BeldaRoConversation conversation, ChatMessage message, FriendData data, Activity activity){
		super(holder, conversation, message, data, activity);
	}
	
	@Override
	protected void initChildView() {
		initVoiceView();
	}

	private void initVoiceView() {
		voicebody = (ChatVoiceMessageBody) message.chatMessageBody;
		voiceimage.setVisibility(View.VISIBLE);
		voicelength.setText(voicebody.getLength() + "\"");
		voicelength.setVisibility(View.VISIBLE);
		// Width is 40dp plus 5dp per unit of length, capped at 240dp. A length of 10 gives 90dp,
		// and any length of 40 or more gives 240dp.
		int bubbleWidth = 40 + voicebody.getLength()*5;
		bubbleWidth = bubbleWidth > 240 ? 240 : bubbleWidth;
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(PxUtils.dip2px(bubbleWidth),
                LinearLayout.LayoutParams.WRAP_CONTENT);
		bubble.setLayoutParams(p);
		setVoiceImageBackground(false);
		
		// The dot is shown only for incoming clips not yet listened to. onChatBubbleClicked hides
		// it after playback begins.
		if(!ismymessage && !message.isListened && null != reddot)
			reddot.setVisibility(View.VISIBLE);
	}
	
	private void setVoiceImageBackground(boolean hasPlay){
		String resName = "tcy_null";
		// While playing, the background is cleared to "tcy_null" so only the animated image shows.
		// When idle, a static icon facing the sender's side is used.
		if(!hasPlay)
			resName = ismymessage ? "chat_voice_icon_right3":"chat_voice_icon_left3";
		int voiceImageId = Utils.getIdByName("drawable", resName);
		voiceimage.setBackgroundDrawable(context.getResources().getDrawable(voiceImageId));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		onChatBubbleClicked();
	}

	private void onChatBubbleClicked() {

		File file = new File(voicebody.getLocalUrl());
		if (file.exists()) {

			// Own messages play without any status check. Incoming ones play only once status is
			// SUCCESS, and then they are marked listened both in memory and in the conversation.
			if (ismymessage) {
				// play local voice file
				VoiceHelper.getInstance().playVoice(voicebody.getLocalUrl(), this);
			} else {
					
					if (message.status == Status.SUCCESS) {
						VoiceHelper.getInstance().playVoice(voicebody.getLocalUrl(), this);
						if(null != reddot)
							reddot.setVisibility(View.INVISIBLE);
						message.isListened = true;
						if(null != conversation)
							conversation.setMessageListened(message);
					} else if (message.status == Status.INPROGRESS) {
						Toast.makeText(context, "接收中，请稍后", Toast.LENGTH_SHORT).show();
					}
			}
		} else {

			Toast.makeText(context, "接收中，请稍后", Toast.LENGTH_SHORT).show();
			// The download runs on a worker thread. This handler does not start playback; the user
			// taps again once the file exists.
			ThreadManager.getInstance().addTask(new TaskBase() {

				@Override
				public void run() {
					message.downloadAttachment();

				}
			});
		}
	}
	
	private void showAnimation() {
		setVoiceImageResource();
		// The cast needs the anim resource set just above to be an AnimationDrawable.
		voiceAnimation = (AnimationDrawable) voiceimage.getDrawable();
		voiceAnimation.start();
	}

	private void stopAnimation() {
		if(voiceAnimation != null){
			voiceAnimation.stop();
			// Going back to frame 0 means the next playback starts from the first frame.
			voiceAnimation.selectDrawable(0);
		}
		setVoiceImageBackground(false);
	}

	@Override
	public void onMusicPlayStart() {
		showAnimation();

	}

	@Override
	public void onMusicPlayDone() {
		stopAnimation();

	}
	
	private void setVoiceImageResource(){
		setVoiceImageBackground(true);
		
		String resName = ismymessage ? "chat_voice_right" : "chat_voice_left";
		int animationId = Utils.getIdByName("anim", resName);
		voiceimage.setImageResource(animationId);
	}
}
