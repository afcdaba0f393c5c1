/*
 * Knows the chat's message conventions: the admin sender id "11", the emotion tokens, invite and
 * emotion markers, and the extension JSON keys. Emotion text maps to a drawable named after its
 * index in emotion_String. A custom image is resolved from the name after '=' in an extension
 * string. chatMessageToAdminMessage unwraps an admin message's attributes so that typeId and the
 * inner ExtData object become its fields.
 */
package com.ct108.tcysdk.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.uc108.gamecenter.commonutils.utils.ArrayUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;

import org.json.JSONObject;

public class TypeAnalysisHelper {

	public static final String TCY_TYPE_ADMIN = "11";
	public static final String TCY_TYPE_EXTJSON_TYPEID = "TypeId";
	public static final String TCY_TYPE_EXTJSON_EXTDATA = "ExtData";
	public static final String TCY_TYPE_EMOTION = "[tcysdk_emotion]";
	public static final String TCY_TYPE_INVITE = "[tcysdk_invite]";
	public static final String TCY_TYPE_INVITE_SENDSTRING = TCY_TYPE_INVITE + "=";

	public static final int INVITE_TYPEID = 101;
	
	public static final String[] emotion_String = new String[]{"[疑问]", "[白眼]", "[色]", "[抽烟]", "[大哭]", "[吐舌]"
		, "[流汗]" , "[阴笑]", "[眨眼]", "[尴尬]", "[冷]", "[愤怒]", "[囧]", "[睡]", "[惊恐]", "[拍砖]", "[酷]", "[亲亲]", "[钱]", "[衰]", "[喷血]", "[呕吐]", "[微笑]", "[调皮]", "[晕]", "[可怜]", "[委屈]"};

	/**
	 * Matches a bracketed token with at least one character inside and no brackets, parentheses or
	 * '|' in it.
	 */
	static final String MATCH_STR="\\[[^(\\]|\\[)]+\\]";
	
	public static Drawable getEmotionDrawable(Context context, String str){
		try {
			// The drawable name is "tcy_emotion_" plus the index ArrayUtils reports, so the second
			// entry gives tcy_emotion_1.
			int resId = Utils.getIdByName("drawable", "tcy_emotion_" + ArrayUtils.getObjectIndexfromArray(emotion_String, str));
			return context.getResources().getDrawable(resId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static Drawable getEmotionImage(Context context, String ext){
		try {
			// The name is the text between the first and second '=', so "[tcysdk_invite]=pic"
			// gives "pic". Input with no '=' throws, is caught and yields null.
			String picName = ext.split("=")[1];
			int resId = Utils.getIdByName("drawable", picName);
			return context.getResources().getDrawable(resId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static boolean isAdmainMessage(ChatMessage msg){
		// A message with no sender is treated as an admin message.
		if(msg.from == null){
			return true;
		}
		return msg.from.equals(TCY_TYPE_ADMIN);
	}
	
	public static boolean isAdmainConversation(BeldaRoConversation conversation){
		return conversation.getConversationName().equals(TCY_TYPE_ADMIN);
	}
	
	/**
	 * Changes the message passed in and returns it. It returns null when TypeId is missing or not
	 * an int. If ExtData fails to parse, the original attributes stay in place.
	 */
	public static ChatMessage chatMessageToAdminMessage(ChatMessage chatMessage){
		JSONObject attributeJson = chatMessage.attributeJson;
		try {

			chatMessage.typeId = attributeJson.getInt(TCY_TYPE_EXTJSON_TYPEID);

			if (!(attributeJson.optString(TCY_TYPE_EXTJSON_EXTDATA) == null)) {
				try {
					chatMessage.attributeJson = new JSONObject(attributeJson.optString(TCY_TYPE_EXTJSON_EXTDATA));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return chatMessage;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
