/*
 * Shows a voice message as a bubble whose width grows with the clip length, and plays it on tap
 * through the shared VoiceHelper. VoiceHelper reports start and end back to this item, which runs
 * and stops a frame animation. Each refresh sets the static speaker icon, retries the download of
 * a received clip that failed, and shows the red dot for received clips not yet listened to.
 * Playing a received clip marks it listened and tells a DialogChat host.
 */
package com.ct108.tcysdk.dialog.base;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.DialogChat;
import com.ct108.tcysdk.listener.OnMusicPlayListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.VoiceHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;

public class ChatVoiceItem extends ChatItem implements OnMusicPlayListener {

	// 语音的本地路径
	private String voicePath;
	private int maxlength;
	// 播放语音帧动画
	private AnimationDrawable voiceAnimation = null;

	public ChatVoiceItem(BaseViewHolder holder, ChatMessage message,
			FriendData data, DialogBase dialog, BeldaRoConversation conversation) {
		super(holder, message, data, dialog, conversation);
	}

	@Override
	protected void initChildItem() {
		initVoiceView();
	}

	private void initVoiceView() {
		// 处理语音
		chattext.setVisibility(View.GONE);
		agreeinvite.setVisibility(View.GONE);
		chatimage.setVisibility(View.GONE);
		ChatVoiceMessageBody voicebody = (ChatVoiceMessageBody) message.chatMessageBody;
		// 显示语音时长
		voiceimage.setVisibility(View.VISIBLE);
		voicelength.setText(voicebody.getLength() + "\"");
		voicelength.setVisibility(View.VISIBLE);
		// adjust bubble size
		Configuration config = Tcysdk.getInstance().getTopContext().getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			maxlength = 150;
		} else {
			maxlength = 300;
		}
		// Width in dp is 4 per unit of getLength() plus 40, capped at 150 in portrait and 300 in
		// landscape. For example, a length of 20 gives 120 dp, and a length of 40 gives 200, which
		// is capped to 150 in portrait.
		int bubbleWidth = voicebody.getLength() * 4 + 40;
		bubbleWidth = bubbleWidth > maxlength ? maxlength : bubbleWidth;

		android.widget.LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(PxUtils.dip2px(bubbleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		bubble.setLayoutParams(params);

		voicePath = voicebody.getLocalUrl();

		setVoiceImageBackground(false);

		// 接收到的音频，尚未下载
		if (!ismymessage && message.status == Status.INPROGRESS) {
			// 状态为下载中
		} else if (!ismymessage && message.status == Status.FAIL) {
			// A received clip whose status is FAIL has its download started again each time the
			// row is refreshed.
			message.downloadAttachment();
		}
		// 是否是无红点面板
		if (!ismymessage && !message.isListened && null != reddot) {
			reddot.setVisibility(View.VISIBLE);
		}
	}

	// 设置语音图标背景，isNull 为 true 时清空
	private void setVoiceImageBackground(boolean isNull) {
		int backgroundResId = -1;
		if (isNull) {
			// Drawables are looked up by name at runtime. The tcy_null background is set while the
			// animated image resource is shown in the same view, so the static icon does not show
			// behind it.
			backgroundResId = Utils.getIdByName("drawable", "tcy_null");
		} else if (ismymessage) {
			backgroundResId = Utils.getIdByName("drawable", "tcy_voice_icon_right3");
		} else {
			backgroundResId = Utils.getIdByName("drawable", "tcy_voice_icon_left3");
		}
		voiceimage.setBackgroundDrawable(context.getResources().getDrawable(backgroundResId));
	}

	private void setVoiceImageResource() {
		// 清空背景图
		setVoiceImageBackground(true);
		String sourcename = ismymessage ? "tcy_voice_right" : "tcy_voice_left";
		voiceimage.setImageResource(Utils.getIdByName("anim", sourcename));
	}

	private void showAnimation() {
		setVoiceImageResource();
		// getDrawable must return an AnimationDrawable, so the named anim resource has to be an
		// animation list or this cast throws.
		voiceAnimation = (AnimationDrawable) voiceimage.getDrawable();
		voiceAnimation.start();
	}

	private void stopAnimation() {
		if (voiceAnimation != null) {
			voiceAnimation.stop();
			// Stopping leaves the current frame on screen, so frame 0 is selected before the
			// static background is restored.
			voiceAnimation.selectDrawable(0);
		}
		setVoiceImageBackground(false);
	}

	@InjectHandlerEvent(name = "bubble")
	private void onChatBubbleClicked() {
		if (voicePath == null)
			return;
		// VoiceHelper is a single shared player, so a tap while any clip is playing only stops it,
		// even if that clip belongs to another row.
		if (VoiceHelper.getInstance().isPlaying()) {
			VoiceHelper.getInstance().stopPlayVoice();
		} else {
			if (ismymessage) {
				VoiceHelper.getInstance().playVoice(voicePath, this);
			} else if (message.status == Status.SUCCESS) {
				VoiceHelper.getInstance().playVoice(voicePath, this);
				if (null != reddot) {
					reddot.setVisibility(View.INVISIBLE);
				}
				// 更新消息为已读
				message.isListened = true;
				if (dialog instanceof DialogChat) {
					((DialogChat) dialog).setMessageListened(message);
				}
			} else if (message.status == Status.INPROGRESS) {
				Toast.makeText(context, context.getString(R.string.tcy_message_revicing_wait),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onMusicPlayStart() {
		showAnimation();
	}

	@Override
	public void onMusicPlayDone() {
		stopAnimation();
	}
}
