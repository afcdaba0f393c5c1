/*
 * Fills a chat row with a text message and picks a presentation from its content. A fixed notice
 * becomes a clickable hint line, an attribute TypeId of 100 becomes plain hint text, and tagged
 * text becomes an emotion image or a game invitation; anything else is ordinary text. Ordinary
 * text is turned into a SpannableString by EmotionPresenter, which reports back through
 * onEmotionStringLoaded. The result is cached per message id in a DialogChat host, so a rebound
 * row can reuse it without converting again. The join button parses the PlayerInfo carried in the
 * message, asks CallFriendWrapper to enter the room, then closes the chat dialog.
 */
package com.ct108.tcysdk.dialog.base;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.dialog.DialogAddFriendFromSearch;
import com.ct108.tcysdk.dialog.DialogChat;
import com.ct108.tcysdk.listener.IAgreeToBeInvitedCallback;
import com.ct108.tcysdk.listener.OnEmotionStringListener;
import com.ct108.tcysdk.presenter.EmotionPresenter;
import com.ct108.tcysdk.tools.CallFriendWrapper;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.TypeAnalysisHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commonutils.utils.Utils;

import java.util.Date;

import org.json.JSONObject;

public class ChatTextItem extends ChatItem implements OnEmotionStringListener {

	private EmotionPresenter emotionPresenter;
	private long btnagreeinviteclicktime;
	private IAgreeToBeInvitedCallback iAgreeToBeInvitedCallback;


	public ChatTextItem(BaseViewHolder holder, ChatMessage message,
			FriendData data, DialogBase dialog, BeldaRoConversation conversation) {
		super(holder, message, data, dialog, conversation);
	}

	@Override
	protected void initChildItem() {
		// 处理文字
		chattext.setVisibility(View.VISIBLE);
		agreeinvite.setVisibility(View.GONE);
		chatimage.setVisibility(View.GONE);
		chattext.setOnLongClickListener(this);
		agreeinvite.setOnClickListener(this);
		messagemain.setVisibility(View.VISIBLE);

		iAgreeToBeInvitedCallback = new IAgreeToBeInvitedCallback() {

			@Override
			public void onAgreeToBeInvited(int code, String msg) {
			}
		};

		// The presenter is recreated on each refresh with this item as its listener, so converted
		// text comes back to onEmotionStringLoaded.
		emotionPresenter = new EmotionPresenter(this);


		initTextView();
	}

	private void initTextView() {
		String message = ((ChatTextMessageBody) this.message.chatMessageBody)
				.getMessage();

		// Text equal to the fixed notice string hides the bubble and shows the notice in the hint
		// line, with an extra clickable part added by setTextViewStyle.
		if (message
				.equals("\u4f60\u4e0e\u4ed6\u5df2\u7ecf\u4e0d\u662f\u597d\u53cb\u5173\u7cfb\u4e86\uff0c\u9700\u8981\u91cd\u65b0\u9a8c\u8bc1\u901a\u8fc7\u540e\u624d\u80fd\u4e92\u53d1\u6d88\u606f\u3002")
				|| message
				.equals("\u4f60\u4e0e\u4ed6\u5df2\u7ecf\u4e0d\u662f\u597d\u53cb\u5173\u7cfb\u4e86\uff0c\u9700\u8981\u91cd\u65b0\u9a8c\u8bc1\u901a\u8fc7\u540e\u624d\u80fd\u4e92\u53d1\u6d88\u606f\u3002")) {

			messagemain.setVisibility(View.GONE);
			setTextViewStyle();

			// 需要特殊处理
		} else {

			JSONObject attributeJson = this.message.attributeJson;
			// optInt yields 0 when TypeId is absent, so only an explicit 100 turns the message
			// into a hint line. That hint replaces any time text set earlier by showTimeString.
			if (attributeJson != null
					&& attributeJson.optInt("TypeId") == 100) {
				messagemain.setVisibility(View.GONE);
				hinttext.setText(((ChatTextMessageBody) this.message.chatMessageBody)
						.getMessage());
				hinttext.setVisibility(View.VISIBLE);
			} else {
				// Both prefix checks need at least 16 characters. The invite check compares only
				// 15, so a message of exactly 15 characters that equals the invite tag goes to
				// setText.
				if (message.length() >= 16) {
					if (message.substring(0, 16)
							.equals("[tcysdk_emotion]")) {
						showEmotion(message);
					} else if (message.substring(0, 15).equals(
							"[tcysdk_invite]")) {
						showInvite(message);
					} else {
						setText(message);
					}
				} else {
					setText(message);
				}
			}
		}
	}

	private void setText(String message){
		// A cached span for this message id is reused, which skips the asynchronous conversion.
		// Otherwise the result later reaches onEmotionStringLoaded, which fills the cache.
		if(dialog instanceof DialogChat && ((DialogChat)dialog).spStringmap.containsKey(this.message.msgId)) {
			chattext.setText(((DialogChat)dialog).spStringmap.get(this.message.msgId));
		} else {
			//转换表情字串
			emotionPresenter.loadEmotionString(message);
		}
	}

	private void setTextViewStyle() {
		String source = "\u4f60\u4e0e\u4ed6\u5df2\u7ecf\u4e0d\u662f\u597d\u53cb\u5173\u7cfb\u4e86\uff0c\u9700\u8981\u91cd\u65b0\u9a8c\u8bc1\u901a\u8fc7\u540e\u624d\u80fd\u4e92\u53d1\u6d88\u606f\u3002";

		// The resource text is appended to the fixed notice. The colour and click spans below both
		// run from index 29 to the end of the combined string, so changing the notice text moves
		// what they cover.
		source += context.getString(R.string.tcy_send_addfriend);

		int strLength = source.length();
		// 使用SpannableStringBuilder去操作字符串
		SpannableStringBuilder builder = new SpannableStringBuilder(source);

		// The colour id is looked up by name; if none is found, 0 itself is passed to the span as
		// the colour value.
		int colorid= Utils.getIdByName("color", "tcy_font_color_blue");
		// 资源 id 需转换为实际颜色值
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				colorid != 0 ? context.getResources().getColor(colorid) : colorid);

		builder.setSpan(colorSpan, 29, strLength,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {

				// The click opens the add-friend search only when the host is not a DialogChat or
				// when its friend is marked deleted.
				if (dialog instanceof DialogChat
						&& !((DialogChat) dialog).getFriendData().isDeleted) {
					return;
				}

				new DialogAddFriendFromSearch(Integer.parseInt(data.FriendId),
						context.getString(R.string.tcy_accurate_search), null)
						.show(false);

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}
		};

		builder.setSpan(clickableSpan, 29, strLength, 0);

		// Without LinkMovementMethod the ClickableSpan would not receive taps.
		hinttext.setMovementMethod(LinkMovementMethod.getInstance());

		hinttext.setText(builder, TextView.BufferType.SPANNABLE);

		hinttext.setVisibility(View.VISIBLE);
	}

	private void showInvite(String source) {
		try {
			long now = new Date().getTime();
			// The player info is the text between the first and second '='. A message with no '='
			// makes index 1 throw, and the catch turns that into an error text.
			PlayerInfo info = PlayerInfo.stringToPlayerInfo(source.split("=")[1]);
			chattext
					.setText("\u3010\u6e38\u620f\u9080\u8bf7\u3011 " + info.getStringFromPlayerInfo());
			// The join button is offered only on received invites less than 30 minutes (1,800,000
			// ms) old. For example, an invite from 20 minutes ago shows it and one from 40 minutes
			// ago does not. The label is changed only for friend-room invites.
			if (!ismymessage && (now - message.msgTime) < 30 * 60 * 1000) {
				agreeinvite.setVisibility(View.VISIBLE);
				if (info.roomtype == PlayerInfo.kRoomTypeFriend) {
					agreeinvite.setText(context
							.getString(R.string.tcy_together_playgame));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			chattext.setText(context.getString(R.string.tcy_getinviteinfo_error));
		}
	}

	private void showEmotion(String source) {
		Drawable draw = TypeAnalysisHelper.getEmotionImage(context, source);
		// Without a matching image the raw tagged string is shown as text.
		if (draw == null) {
			chattext.setText(source);
		} else {
			// Emotion images are drawn as the image view's background, with the text view hidden.
			chattext.setVisibility(View.GONE);
			chatimage.setVisibility(View.VISIBLE);
			chatimage.setBackgroundDrawable(draw);
		}
	}

	@InjectHandlerEvent(name = "agreeinvite")
	private void onAgreeInvite() {
		long now = new Date().getTime();
		// A click less than 3000 ms after the last accepted one only shows a toast. The field
		// starts at 0, so the first click always passes.
		if (now - btnagreeinviteclicktime > 3000) {
			btnagreeinviteclicktime = now;


			PlayerInfo playerinfo = new PlayerInfo();
			try {
				// If parsing fails, a toast is shown and the default PlayerInfo created above is
				// what enterRoomToPlay receives.
				playerinfo = PlayerInfo
						.stringToPlayerInfo(((ChatTextMessageBody) message.chatMessageBody)
								.getMessage().split("=")[1]);
			} catch (Exception e1) {
				e1.printStackTrace();
				Toast.makeText(context, context.getString(R.string.tcy_join_gameroom_error),
						Toast.LENGTH_SHORT).show();
			}

			if (!CallFriendWrapper.getInstance()
					.enterRoomToPlay(playerinfo, iAgreeToBeInvitedCallback)) {
				Toast.makeText(context, context.getString(R.string.tcy_join_gameroom_error),
						Toast.LENGTH_SHORT).show();
			}
			// 关闭聊天界面
			if (dialog != null) {
				dialog.onClose();
			}
		} else {
			// 请不要重复点击。
			Toast.makeText(context, context.getString(R.string.tcy_click_toomuch),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onEmotionStringLoaded(final SpannableString spStr) {
		// The emotion string may be delivered off the UI thread, so both the cache write and the
		// setText are posted to it; they keep to the message it was loaded for, as the row may be
		// rebound to another message before the post runs.
		final ChatMessage loaded = message;
		Tcysdk.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(dialog instanceof DialogChat) {
					((DialogChat)dialog).spStringmap.put(loaded.msgId,spStr);
				}
				if (message == loaded) {
					chattext.setText(spStr);
				}
			}
		});
	}
}
