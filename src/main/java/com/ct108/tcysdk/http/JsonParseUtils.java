/*
 * Turns server JSON replies into a HashMap passed to an MCallBack, with one static method per kind
 * of reply. Each method reads the status field first. On success it puts the status and any
 * payload in the map and passes the caller's code and msg through. On a server error status it
 * reports -1002 with the server's Message. A JSONException or NullPointerException while reading
 * reports -1003.
 */
package com.ct108.tcysdk.http;

import static com.ct108.tcysdk.http.ProtocalKey.*;

import android.util.SparseArray;

import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.tools.JSONObjectToDataStruct;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private with only static methods, so only code in com.ct108.tcysdk.http calls these
 * parsers.
 */
class JsonParseUtils {
	static void getInviteList(MCallBack callback,int code,String msg,JSONObject jsonobject){
		try{
		  	HashMap<String, Object> data = new HashMap<String, Object>();
			// Success is StatusCode 0; the status is also copied into the map so callers can read
			// it alongside the payload.
			if (jsonobject.getInt(StatusCode) == 0) {
				data.put(StatusCode,0);	
				JSONObject dataJsonObject = jsonobject.getJSONObject(Data);
				// timespan is stored as the raw JSON value. A missing timespan or list key makes
				// get throw JSONException, and the whole reply is reported as -1003.
				data.put(timespan, dataJsonObject.get(timespan));
				// A JSON null prints as "null", so a null list leaves the list key out of the map
				// rather than storing an empty list; callers must handle its absence.
				if(!dataJsonObject.get(ProtocalKey.list).toString().equals("null")){
					List<InviteFriendData> invites = new ArrayList<InviteFriendData>();
	                JSONArray array = dataJsonObject.getJSONArray(ProtocalKey.list);
	                for(int i = 0; i < array.length(); i++) {
	                	InviteFriendData info = JSONObjectToDataStruct.toInviteFriendData(array.getJSONObject(i));
	        			// Entries the converter returns as null are dropped, so the list can be
	        			// shorter than the server array: three elements with one that fails to
	        			// convert give two.
	        			if(info!=null)
	                	invites.add(info);
	       
	                }
		            data.put(ProtocalKey.list, invites);
				}
			    callback.onCompleted(code, msg, data);
			}
			else if (jsonobject.getInt(StatusCode) != 0) {
				callback.onCompleted(-1002, jsonobject.getString(Message), null);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			// Both failure paths report code -1003 with a message and null data, so callers must
			// check the code before reading the data.
			callback.onCompleted(-1003, "数据解析失败", null);
		} 
		catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析为空", null);
		}
	}

	static void getSearchUserInfo(MCallBack callback,int code,String msg,JSONObject jsonobject){
		try{
		  	HashMap<String, Object> data = new HashMap<String, Object>();
			if (jsonobject.getInt(StatusCode) == 0) {
				data.put(StatusCode,0);	
				// Here Data is itself the array rather than an object wrapping a list, and the
				// results are stored under UserDataBySearch.
				if(!jsonobject.get(Data).toString().equals("null")){
					List<Object> userinfos = new ArrayList<Object>();
					JSONArray array = jsonobject.getJSONArray(Data);
					for (int i = 0; i < array.length(); i++) {
						// Unlike getInviteList, null conversions are kept, so the list length
						// always equals the array length.
						Object info=JSONObjectToDataStruct.toUserDataBySearch(array.getJSONObject(i));
						userinfos.add(info);	
					}
		            data.put(UserDataBySearch, userinfos);
				}
				callback.onCompleted(code, msg, data);
			}
			else if (jsonobject.getInt(StatusCode) != 0) {
				callback.onCompleted(-1002, jsonobject.getString(Message), null);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析失败", null);
		} 
		catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析为空", null);
		}
	}
    static void getFriendslist(MCallBack callback,int code,String msg,JSONObject jsonobject){
		try{
		  	HashMap<String, Object> data = new HashMap<String, Object>();
			if (jsonobject.getInt(StatusCode) == 0) {
				data.put(StatusCode,0);	
				JSONObject dataJsonObject = jsonobject.getJSONObject(Data);
				data.put(timespan, dataJsonObject.get(timespan));
				if(!dataJsonObject.get(ProtocalKey.list).toString().equals("null")){
					List<Object> friends = new ArrayList<Object>();
	                JSONArray array = dataJsonObject.getJSONArray(ProtocalKey.list);
	                for(int i = 0; i < array.length(); i++) {
	                	// Null conversions are kept here too, one list slot per array element.
	                	Object info = JSONObjectToDataStruct.toFriendData(array.getJSONObject(i));
	                	friends.add(info);
	                }
		            data.put(ProtocalKey.list, friends);
				}
			
				callback.onCompleted(code, msg, data);
			}
			else if (jsonobject.getInt(StatusCode) != 0) {
				callback.onCompleted(-1002, jsonobject.getString(Message), null);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析失败", null);
		} 
		catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析为空", null);
		}
	}

	static void getExcuteInviteResult(MCallBack callback,int code,String msg,JSONObject jsonobject){
		try{
			HashMap<String, Object> data = new HashMap<String, Object>();
			if (jsonobject.getInt(StatusCode) == 0) {
				data.put(StatusCode, 0);
				// A JSON null Data still counts as success, with only StatusCode in the map.
				// Otherwise Data must be an object, and it is converted into a single friend entry
				// under FriendData.
				if(jsonobject.get(Data)==null||jsonobject.get(Data).toString().equals("null")){
					
				}
				else{
					data.put(FriendData, JSONObjectToDataStruct.toFriendData(jsonobject.getJSONObject(Data)));
				}
				callback.onCompleted(code, msg, data);
			} else if (jsonobject.getInt(StatusCode) != 0) {
				// Unlike the other parsers, the failure path returns a map holding the server's
				// non-zero StatusCode, so callers can tell failure kinds apart.
				data.put(StatusCode,jsonobject.getInt(StatusCode));
				callback.onCompleted(-1002,jsonobject.getString(Message), data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析为空", null);
		}

	}
	static void getResult(MCallBack callback,int code,String msg,JSONObject jsonobject){
		try{
		  	HashMap<String, Object> data = new HashMap<String, Object>();
			if (jsonobject.getInt(StatusCode) == 0) {
				data.put(StatusCode, 0);
				// The whole reply object is handed back under JSONOBJECT for callers that read
				// their own fields from it.
				data.put(JSONOBJECT, jsonobject);
			    callback.onCompleted(code, msg, data);
			}
			else if (jsonobject.getInt(StatusCode) != 0) {
				callback.onCompleted(-1002, jsonobject.getString(Message), null);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析失败", null);
		} 
		catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析为空", null);
		}

	}
	static void getImToken(MCallBack callback,int code,String msg,JSONObject jsonobject){
		try {
			HashMap<String, Object> data = new HashMap<String, Object>();
			if (jsonobject.getInt(StatusCode) == 0) {
				data.put(StatusCode, 0);
				// optString gives an empty string when Data is absent, so a success reply without
				// a token still reports success, with an empty token.
				data.put(IMTOKEN, jsonobject.optString(Data));
				callback.onCompleted(code, msg, data);
			} else if (jsonobject.getInt(StatusCode) != 0) {
				callback.onCompleted(-1002, jsonobject.getString(Message), null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析为空", null);
		}
	}
	static void getPortraitInfo(MCallBack callback,int code,String msg,JSONObject jsonobject){
		try {
			HashMap<String, Object> data = new HashMap<String, Object>();
			if (jsonobject.getInt(StatusCode) == 0) {
				data.put(StatusCode, 0);
				JSONObject jsonData = jsonobject.getJSONObject(Data);
				// PendingAuditShow is required, because get throws when it is missing, and it is
				// stored as its raw JSON value.
				data.put(PendingAuditShow, jsonData.get(PendingAuditShow));
				if(jsonData.get(UserPortraitInfo) == null||jsonData.get(UserPortraitInfo).toString().equals("null")){

				}else{
					PortraitData portraitData = JSONObjectToDataStruct.toPortraitData(jsonData.getJSONObject(UserPortraitInfo));
					data.put(UserPortraitInfo, portraitData);
				}
				callback.onCompleted(code, msg, data);
			} else if (jsonobject.getInt(StatusCode) != 0) {
				callback.onCompleted(-1002, jsonobject.getString(Message), null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析为空", null);
		}
	}
	static void getPortraitInfoByUserID(MCallBack callback,int code,String msg,JSONObject jsonobject){
		try {
			HashMap<String, Object> data = new HashMap<String, Object>();
			if (jsonobject.getInt(StatusCode) == 0) {
				data.put(StatusCode, 0);
				JSONObject jsonData = jsonobject.getJSONObject(Data);
				data.put(PendingAuditShow, jsonData.get(PendingAuditShow));
				if(jsonData.get(UserPortraitInfos) == null||jsonData.get(UserPortraitInfos).toString().equals("null")){

				}else{
					JSONArray infos =  jsonData.getJSONArray(UserPortraitInfos);
					SparseArray<PortraitData> portraitDatas = new SparseArray<PortraitData>();
					for(int i=0;i<infos.length();i++){
						PortraitData portraitData = JSONObjectToDataStruct.toPortraitData(infos.getJSONObject(i));
						// Portraits are keyed by userid, so two entries with the same userid keep
						// only the later one.
						portraitDatas.put(portraitData.userid, portraitData);
					}
					data.put(UserPortraitInfos, portraitDatas);
				}
				callback.onCompleted(code, msg, data);
			} else if (jsonobject.getInt(StatusCode) != 0) {
				callback.onCompleted(-1002, jsonobject.getString(Message), null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析为空", null);
		}
	}
	/**
	 * The caller's userID is stamped onto each record instead of being read from the JSON.
	 */
	static void getRecentlyGameInfo(int userID,MCallBack callback,int code,String msg,JSONObject jsonobject){
		try {
			HashMap<String, Object> data = new HashMap<String, Object>();
			// This endpoint signals success with Status equal to 1 rather than StatusCode 0, and
			// the map records Status instead of StatusCode.
			if (jsonobject.getInt(Status) == 1) {
				data.put(Status, 1);
				if(jsonobject.get(Data) == null||jsonobject.get(Data).toString().equals("null")){

				}else{

					List<RecentlyGameData> recentlyGameInfo=new ArrayList<RecentlyGameData>();
					JSONArray array = jsonobject.getJSONArray(Data);
					// One millisecond timestamp is taken before the loop, so every record from
					// this reply carries the same fetch time.
					long timeSpan = new Date().getTime();
					for(int i=0;i<array.length();i++){
						// If the converter returns null, the next assignment throws
						// NullPointerException and the whole reply becomes -1003.
						RecentlyGameData recentlyGameData = JSONObjectToDataStruct.toRecentlyGameData(array.getJSONObject(i));
						recentlyGameData.userid = userID;
						recentlyGameData.timespan = timeSpan;
						recentlyGameInfo.add(recentlyGameData);
					}


					data.put(RecentlyGameInfo, recentlyGameInfo);
				}
				callback.onCompleted(code, msg, data);
			} else if (jsonobject.getInt(Status) != 1) {
				callback.onCompleted(-1002, jsonobject.getString(Message), null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-1003, "数据解析为空", null);
		}
	}

}
