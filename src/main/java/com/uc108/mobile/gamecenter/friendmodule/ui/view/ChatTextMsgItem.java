/*
 * Renders a text chat message in one of several forms, chosen in initTextView in this order: a
 * flower message, a fixed offer to send a flower, the "not friends" hint, the became-friends
 * notice, an emotion picture, a game invitation card, or plain text with emotion codes turned into
 * images. The constructor hands everything to ChatMsgItem, which calls back into initChildView.
 * Views such as chattext, messagemain, hinttext and inviteRl come from that base class. A long
 * press opens a delete-only dialog for emotions and invitations, and a delete-and-copy dialog for
 * other text.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.tools.CtEmotionUtil;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBeanData;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.ChatActivity;
import com.uc108.mobile.gamecenter.friendmodule.utils.MsgUtils;

import java.util.Date;

import org.json.JSONObject;

public class ChatTextMsgItem extends ChatMsgItem {
	/**
	 * Passed to the friend-add screen as its request code, so the result of that screen can be
	 * matched to this request.
	 */
	private static final int REQUEST_CODE_TO_ADD_FRIEND = 121;

	public ChatTextMsgItem(BaseViewHolder holder, BeldaRoConversation conversation, ChatMessage message, FriendData data, Activity activity){
		super(holder, conversation, message, data, activity);
	}
	
	@Override
	protected void initChildView() {

		initTextView();
	}

	private void initTextView() {
		chattext.setVisibility(View.VISIBLE);
		messagemain.setVisibility(View.VISIBLE);
		final ChatTextMessageBody chatMessageBody = (ChatTextMessageBody) message.chatMessageBody;
		JSONObject attrJson = message.attributeJson;
		String msg = chatMessageBody.getMessage();
		// The branch order matters: attribute TypeId checks run before the prefix checks, so a
		// message with TypeId 1006 or 100 never reaches the emotion or invite parsing.
		if(MsgUtils.isFlowerMsg(message)){
			if(ismymessage){
				try {
					// The sender's own flower message shows a separate text taken from the JSON
					// inside the ExtData attribute. If that parse throws, the body text is kept.
					msg = new JSONObject(attrJson.optString("ExtData")).optString("MyMsgText");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			chattext.setText(msg);
		}else if(null != message.attributeJson && message.attributeJson.optInt("TypeId") == 1006){
			
			String sendFlowerMsg = "名花倾城两相欢，赠我一枝花可好[可怜]        立刻赠送";
			
			SpannableString spanString = CtEmotionUtil.getEmotionString(context, sendFlowerMsg);
	        // The last four characters of the text are the action link. Both the pink colour and
	        // the click span cover exactly the range from length-4 to length.
	        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB6C1")), spanString.length()-4, spanString.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
	        spanString.setSpan(new ClickableSpan() {
				
				@Override
				public void onClick(View widget) {
					((ChatActivity)context).sendFlowerView();
				}
			}, spanString.length()-4, spanString.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
	        
			chattext.setText(spanString);
			// LinkMovementMethod is needed, or the ClickableSpan gets no taps.
			chattext.setMovementMethod(LinkMovementMethod.getInstance());
		}else if(msg.equals(context.getString(R.string.you_and_ta_is_not_friend_retry_add_than_send_msg))){
			// The bubble is hidden and only the hint line with its add-friend link is shown.
			messagemain.setVisibility(View.GONE);
			setTextViewStyle();
		}else if(null != attrJson && attrJson.optInt("TypeId") == 100){
			chattext.setText("我们已经成为好友，现在可以开始聊天了");
		}else if(msg.length() >= "[tcysdk_emotion]".length()){
			if("[tcysdk_emotion]".equals(msg.substring(0, "[tcysdk_emotion]".length()))){
				showEmotion(msg);
			}else if("[tcysdk_invite]".equals(msg.substring(0, "[tcysdk_invite]".length()))){
				showInvite(msg);
			}else{
				chattext.setText(CtEmotionUtil.getEmotionString(context, msg));
			}
		}else
			chattext.setText(CtEmotionUtil.getEmotionString(context, msg));
	}
	
	@Override
	public boolean onLongClick(View v) {
		String msgText = ((ChatTextMessageBody) message.chatMessageBody).getMessage();
		// The invite prefix is tested only when the emotion test fails. Because of the length
		// guard, both substrings are within range.
		if(msgText.length() >= "[tcysdk_emotion]".length() && (msgText.substring(0, "[tcysdk_emotion]".length()).equals("[tcysdk_emotion]")
				||msgText.substring(0, "[tcysdk_invite]".length()).equals("[tcysdk_invite]"))){
			showNormalOptionDialog();
		}else{
			showTextOptionDialog();
		}
		// Returning true consumes the long press, so no normal click follows it.
		return true;
	}
	
	private void showTextOptionDialog(){
		View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_chat_text_options, null);
		View deleteMsg = view.findViewById(R.id.rl_delete_msg);
		View copyText = view.findViewById(R.id.rl_copy_text);
		final Dialog dialog = new Dialog(context, com.uc108.mobile.basecontent.R.style.progress_dialog_theme);
		deleteMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The delete is skipped when there is no conversation, but the dialog is still
				// dismissed.
				if(null != conversation)
					((ChatActivity)context).deleteMessage(message);
			}
		});
		
		copyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// API 11 and above use android.content.ClipboardManager. Older levels fall back to
				// the deprecated android.text one. In both cases the text copied is what chattext
				// shows, not the raw body.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) { 
				    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
				    
				    clipboard.setText(chattext.getText().toString()); 
				} else {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
				     
					clipboard.setText(chattext.getText().toString());
				} 
			}
		});
		final View mainLayout = view.findViewById(R.id.rl_delete_msg_content);
		dialog.setContentView(view);
		//解决dialogpanelAnimation不fill_parent的问题
		ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
		// The dialog content is made the screen width less 24dp, which leaves a 12dp margin on
		// each side.
		params.width = mainLayout.getResources().getDisplayMetrics().widthPixels - PxUtils.dip2px(2*12);
		mainLayout.setLayoutParams(params);
		dialog.show();
	}
	
	@SuppressWarnings("deprecation")
	private void setTextViewStyle(){
		String hintMsg = context.getString(R.string.you_and_ta_is_not_friend_retry_add_than_send_msg);
		// start and end cover only the appended link text. If the hint has length n and the suffix
		// has six characters, the link spans n to n+6.
		int start =hintMsg.length();
		hintMsg +="发送好友验证";
		int end = hintMsg.length();
		SpannableStringBuilder builder=new SpannableStringBuilder(hintMsg);
		int spliteStringColor= Utils.getIdByName("color", "tcy_font_color_blue");
		ForegroundColorSpan blueSpan=new ForegroundColorSpan(spliteStringColor);
		builder.setSpan(blueSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				ApiManager.getFriendApi().openFriendAddActivity(context, "", data.FriendId, REQUEST_CODE_TO_ADD_FRIEND, 0);
			}
		}, start, end, 0);
		hinttext.setMovementMethod(LinkMovementMethod.getInstance());
		hinttext.setText(builder, TextView.BufferType.SPANNABLE);
		hinttext.setVisibility(View.VISIBLE);
	}
	
	private void showInvite(String msg){
		chattext.setVisibility(View.GONE);
		inviteRl.setVisibility(View.VISIBLE);
		try {
			// The body is expected to look like "prefix=payload". Index 1 is the payload parsed
			// into a PlayerInfo. A missing "=" throws, and the catch block shows a failure text.
			String[] splitStr = msg.split("=");
			PlayerInfo inviteInfo = PlayerInfo.stringToPlayerInfo(splitStr[1]);
			String gameCode = inviteInfo.getGameCode();
			LogUtil.d("gameCode: "+gameCode);
			AppBeanData bean = (AppBeanData) ApiManager.getHallApi().getSocialSupportGameBean(gameCode);
			String gamearea = "";
			// When the game is not known, the area name stays empty and no icon is loaded. The
			// card still shows.
			if(null != bean){
				gamearea = ApiManager.getHallApi().getGameAreaName(bean, false);
			}
			String gameInfo = "我在["+gamearea+"]开好房等你,快来一起玩!";
			SpannableStringBuilder builder = new SpannableStringBuilder(gameInfo);
			// The span runs from the bracket at index 2 through the closing bracket. For an area
			// "ab", gameInfo has "[ab]" at indices 2–5, and the exclusive end 4+2=6 covers it.
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_orange)), 2, 4+gamearea.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			((TextView)inviteRl.findViewById(R.id.inviteTextTv)).setText(builder);
			if(null != bean){
				HallFrescoImageLoader.loadImage((CtSimpleDraweView)inviteRl.findViewById(R.id.inviteGameIv), bean.getClassicInfo().appIcon);
			}
			long nowMillis = new Date().getTime();
			// Only received invitations get the accept button. The sender sees neither the button
			// nor the expired label.
			if(ismymessage){
				agreeinvite.setVisibility(View.GONE);
				inviteExpiredTv.setVisibility(View.GONE);
			}else{		
				// 30*60*1000 is 1,800,000, which is 30 minutes if msgTime is in the same
				// millisecond units as Date.getTime(). A message 10 minutes old shows the accept
				// button, and one 31 minutes old shows the expired label.
				if(nowMillis - message.msgTime < 30*60*1000){
					agreeinvite.setVisibility(View.VISIBLE);
					inviteExpiredTv.setVisibility(View.GONE);
				}else{
					agreeinvite.setVisibility(View.GONE);
					inviteExpiredTv.setVisibility(View.VISIBLE);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e.toString());
			chattext.setText("[获取邀请信息失败]");
		}
	}
	
	private void showEmotion(String msg){
		try {
			// The part after "=" is taken as a drawable resource name. If the split or the lookup
			// fails, the raw message text is shown.
			int iconId = Utils.getIdByName("drawable", msg.split("=")[1]);
			chatimage.setVisibility(View.VISIBLE);
			chatimage.setBackgroundDrawable(context.getResources().getDrawable(iconId));
		} catch (Exception e) {
			e.printStackTrace();
			chattext.setText(msg);
		}
	}
}
