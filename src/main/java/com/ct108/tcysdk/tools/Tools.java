/*
 * Static helpers for the chat screens: building dialogs, ordering and inserting friends, filtering
 * and sorting conversations, and small string, file and JSON checks. sortFriendList and
 * insertFriendData share one private ordering: comparator ranks by State, then by first character,
 * then hands spelled names to wordcomparaor. Because both use it, an insert into a list that
 * sortFriendList sorted keeps it in order. The conversation helpers work with SnsBase and
 * TypeAnalysisHelper to drop non-friend chats before unread messages are counted.
 */
package com.ct108.tcysdk.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.sns.SnsBase;
import com.beldaro.chat.BeldaRoConversation;
import com.uc108.gamecenter.commonutils.utils.LocationToDistance;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tools extends ViewOperator {
	/**
	 * Return codes for the friend ordering: LOW sorts the first argument after the second, HIGH
	 * before it.
	 */
	private final static int LOW = 1;
	private final static int HIGH = -1;
	private final static int EQ = 0;
	
	public static Dialog createAlertDialog(Context context, View contentView){
		return createAlertDialog(context, contentView, false);
	}

	/**
	 * Non-modal dialogs fill the window and copy the top context's full-screen flag. Modal ones
	 * cannot be cancelled with back. Neither kind closes on an outside touch. Returns null when a
	 * non-modal dialog has no window.
	 */
	public static Dialog createAlertDialog(Context context, View contentView, boolean isModal){
		Dialog dialog = new Dialog(context,Utils.getIdByName("style", "TcysdkDialogTheme"));
		if(!isModal){
			Window window = dialog.getWindow();
			if(window == null){
				dialog.dismiss();
				return null;
			}
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
			if(isFullScreen(Tcysdk.getInstance().getTopContext())){
				window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} else{
			dialog.setCancelable(false);
		}
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	/**
	 * A null context counts as full screen. Any other context must be an Activity, since it is
	 * cast to one.
	 */
	private static boolean isFullScreen(Context context){
		if(context == null){
			return  true;
		}
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		return (lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}
	
	/**
	 * Uses the remark when one is set, otherwise the friend name. Higher State sorts first: source
	 * State 1 and aim State 0 give 0 - 1 = -1, so source goes first.
	 */
	private static int comparator(FriendData sourceData, FriendData aimData){//return 1 : low  ,-1 : high  ,0 : eq
		String originName = isStringEmpty(sourceData.Remark) ? sourceData.FriendName : sourceData.Remark;
		String aimName = isStringEmpty(aimData.Remark) ? aimData.FriendName : aimData.Remark;
		
		if(sourceData.State - aimData.State != 0){
			return aimData.State - sourceData.State;
		}
		
		// Names whose first character is special go after the others.
		if(isFirstWordSpecial(originName) && !isFirstWordSpecial(aimName)){
			return LOW;
		}
		
		if(isFirstWordSpecial(aimName) && !isFirstWordSpecial(originName)){
			return HIGH;
		}
		
		String originSpell = GetFirstWord.getSpell(originName, false).toLowerCase();
		String aimSpell = GetFirstWord.getSpell(aimName, false).toLowerCase();
		
		return wordcomparaor(originSpell, aimSpell);
	}
	
	/**
	 * Compares two strings one character at a time. When both characters are digits it returns
	 * their difference: "a3" against "a7" gives 3 - 7 = -4. Otherwise it compares char codes: '3'
	 * (51) against 'a' (97) gives HIGH. If one string is a prefix of the other, the shorter one
	 * sorts first: "ab" against "abc" gives HIGH.
	 */
	private static int wordcomparaor(String startstr, String endstr){
		int lengthResult = EQ;
		int count = endstr.length();
		if(startstr.length() < endstr.length()){
			count = startstr.length();
			lengthResult = HIGH;
		} else if(startstr.length() > endstr.length()){
			lengthResult = LOW;
		}
		String a;
		String b;
		int i = 0;
		for (i=0; i<count; i++) {
			a = startstr.substring(i, i + 1);
			b = endstr.substring(i, i + 1);
			if(TestString.isNumeric(a) && TestString.isNumeric(b)){
				if (Integer.parseInt(String.valueOf(a)) != Integer.parseInt(String.valueOf(b))) {
					return Integer.parseInt(String.valueOf(a))- Integer.parseInt(String.valueOf(b));
				}
			} else {
				if(a.charAt(0) > b.charAt(0)){
					return LOW;
				}
				if(a.charAt(0) < b.charAt(0)){
					return HIGH;
				}
			}
		}
		if(i == count){
			return lengthResult;
		}
		return EQ;
	}
	
	/**
	 * Special means the first character passes neither StringUtils first-character check.
	 */
	private static boolean isFirstWordSpecial(String str){
		str = str.substring(0, 1);
		return !(StringUtils.isChineseWithFirstChar(str) || StringUtils.isWordWithFirstChar(str));
	}
	

	public static void sortFriendList(List<FriendData> list){
		if(list == null) return;
		Comparator comparator = new Comparator<FriendData>() {

			@Override
			public int compare(FriendData lhs, FriendData rhs) {
				return Tools.comparator(lhs, rhs);
			}
		};
		// Any exception thrown while sorting is printed, and the list is left in whatever order
		// the sort reached.
		try {
			Collections.sort(list, comparator);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 按排序位置插入好友数据
	 * @param insertData
	 * @param list
	 */
	public static synchronized int insertFriendData(FriendData insertData, List<FriendData> list){
		// Puts the new friend in front of the first entry that sorts after it, so it lands after
		// any entries that compare equal. Returns the index used, or -1 for a null list. It is
		// synchronized on the class, which serialises only calls to this method.
		int index = 0;
		if(list == null)
			return -1;
		if(list.isEmpty()){
			list.add(insertData);
			return 0;
		}
		for(FriendData data : list){
			if(comparator(data, insertData) > 0){
				list.add(index, insertData);
				return index;
			}
			++index;

		}
		list.add(insertData);
		return list.size() - 1;
	}
	
	/**
	 * 判断字符串是否为空
	 * 为空返回true，否则为false
	 * @param str
	 * @return
	 */
	public static boolean isStringEmpty(String str){

		// The literal text "null" also counts as empty.
		return str == null || str.equals("") || str.equals("null");
	}
	
	public static boolean isExitsSdcard(){
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}


	public static void sortConversationByLastChatTime(List<BeldaRoConversation> conversations) {
		if (conversations != null && conversations.size() >= 0) {  
            // Newest last message comes first. The longs are compared directly rather than
            // subtracted, because the difference could overflow an int.
            Collections.sort(conversations, new Comparator<BeldaRoConversation>() {  
                @Override  
                public int compare(BeldaRoConversation lhs, BeldaRoConversation rhs) {  
                    long v1 = lhs.getLastMessageTime();  
                    long v2 = rhs.getLastMessageTime();  
                    return compareConversation(v1, v2);  
                }  

				private int compareConversation(long v1, long v2) {

					if (v1 == v2) {
						return 0;
					} else if (v1 > v2) {
						return -1;
					}
					return 1;
				}  
            });  


		}
	}
	
	/**
	 * 是否是横屏
	 * @return
	 */
	private static boolean isLandScape(){
		// With no top context the screen is treated as landscape.
		Context context = Tcysdk.getInstance().getTopContext();
		if (context == null) 
			return true;
		return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}
	
	/**
	 * Cuts text to 30 characters in landscape or 10 in portrait and appends "...". In portrait
	 * "abcdefghijkl" becomes "abcdefghij...".
	 */
	public static String subStringText(String text){
		int maxLength;
		if(isLandScape()){
			maxLength = 30;
		} else{
			maxLength = 10;
		}
		return (text.length() > maxLength) ? (text.substring(0, maxLength) + "...") : text;
	}
	
	public static List<BeldaRoConversation> deleteIsNotFriendConversation(List<BeldaRoConversation> allConversation){
		return deleteIsNotFriendConversation(allConversation, 1);
	}

	/**
	 * With ignoreAdmin 0 the admin conversation is kept; any other value removes it. Other
	 * conversations are removed when their name does not parse as an int user id or that id is not
	 * a friend. The list passed in is changed and returned. Removals are collected first so the
	 * list is not modified while the loop walks it.
	 */
	public static List<BeldaRoConversation> deleteIsNotFriendConversation(List<BeldaRoConversation> allConversation, int ignoreAdmin){
		if (allConversation == null) {
			return null;
		}
		List<BeldaRoConversation> deleteList = new ArrayList<BeldaRoConversation>();
		
		for (int i = 0; i < allConversation.size(); i++) {  
			try {
				if(ignoreAdmin == 0){
					if(TypeAnalysisHelper.isAdmainConversation(allConversation.get(i))){
						continue;
					}
				}
				if(TypeAnalysisHelper.isAdmainConversation(allConversation.get(i))){
					deleteList.add(allConversation.get(i));
				} else {	
					int userId = Integer.parseInt(allConversation.get(i).getConversationName());
					if (!Tcysdk.getInstance().isFriend(userId)) {  
						deleteList.add(allConversation.get(i));
					}
				}
			} catch (Exception e) {  
				deleteList.add(allConversation.get(i));
			}
		}  
	
		allConversation.removeAll(deleteList);

		return allConversation;  
	}
	
	public static boolean hasNewMessage(){
		// Passing 1 removes the admin conversation, so its unread messages never count.
		List<BeldaRoConversation> allConversation = deleteIsNotFriendConversation(SnsBase.getAllConversation(), 1);
		if (allConversation == null) {
			return false;
		}
		for (int i = 0; i < allConversation.size(); i++) {
			if(allConversation.get(i).getUnreadMsgCount() > 0){
				return true;
			}
		}
		return false;
	}
	
	public static String getStringFromJason(JSONObject json, String key){
		// A missing key and a JSON null both give "".
		if(!json.has(key)) return "";
		if(json.isNull(key)) return "";
		String str = "";
		try {
			str = json.getString(key);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return str;
	}
	
	//判断文件是不是图片类型
	public static boolean isImage(String filePath){
		// The extension is taken from the last dot and matched without regard to case, so
		// "a/b.Png" matches ".PNG".
		String ext = filePath.substring(filePath.lastIndexOf(".")).toUpperCase();
		if( ext.equals(".PNG") ||
			ext.equals(".JPG") ||
			ext.equals(".JPEG") ||
			ext.equals(".BMP") ||
			ext.equals(".GIF") ||
			ext.equals(".WMF")){
			return true;
		}
		return false;
	}

	public static boolean isListEmpty(List list){
		return list == null || list.isEmpty();
	}

	public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
		return LocationToDistance.getDistance(lat1, lng1, lat2, lng2);
	}
}
