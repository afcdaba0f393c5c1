/*
 * Helpers for the friend module: lookups in the in-memory friend list, display names, recommended
 * strangers gathered from per-room JSON files, and sending chat messages to a friend. Every lookup
 * goes through getFriendData, a linear scan of GlobalData.friendlist, so the membership and name
 * checks give false or an empty string when the list is null or lacks the id. The send methods
 * refuse friends marked deleted and return null; otherwise they hand the message to SnsBase and
 * return the resulting ChatMessage.
 */
package com.uc108.mobile.gamecenter.friendmodule.utils;

import android.text.TextUtils;

import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.sns.SnsBase;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.util.CtSnsVoiceRecorder;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBeanData;
import com.uc108.mobile.gamecenter.friendmodule.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendUtils {

    /**
     * 检查某个人是否是好友，并且未删除
     *
     * @param FriendId
     * @return
     */
    public static boolean isFriendAndNotDeleted(String FriendId) {
        // getFriendData still finds deleted entries, so they are filtered out here through
        // isDeleted, unlike isInFriendList, which counts them.
        FriendData data = getFriendData(FriendId);
        if (data == null) {
            return false;
        }
        boolean isFriendDel = false;
        if (data.FriendId.equals(FriendId) && !data.isDeleted) {
            isFriendDel = true;
        }
        return isFriendDel;
    }

    /**
     * 查看是否在好友列表中，不考虑是否被删除
     *
     * @param FriendId
     * @return
     */
    public static boolean isInFriendList(String FriendId) {
        // True for any entry found in the list, including entries marked deleted.
        FriendData data = getFriendData(FriendId);
        if (data == null) {
            return false;
        }
        boolean isFriend = false;
        if (data != null) {
            isFriend = true;
        }
        return isFriend;
    }

    /**
     * 找到某个好友的数据对象
     *
     * @param FriendId
     * @return
     */
    public static FriendData getFriendData(String FriendId) {
        // The first entry whose FriendId equals the argument wins, and a null list yields null
        // rather than an exception.
        List<FriendData> list = GlobalData.friendlist;
        if (list == null) {
            return null;
        }
        for (FriendData data : list) {
            if (data.FriendId.equals(FriendId)) {
                return data;
            }
        }
        return null;
    }

    /**
     * 获取推荐好友
     *
     * @param roomIds
     * @param myUserId
     * @return
     */
    public static List<SearchUserData> getRecomFriend(List<String> roomIds, final String myUserId) {
        // Room folders sit directly under the app's private files directory, one per room id.
        String path = CtGlobalDataCenter.applicationContext.getFilesDir().getAbsolutePath() + "/";
        // Keyed by user name, so a stranger seen in several rooms or files collapses to a single
        // entry.
        final Map<String, SearchUserData> searchUserDataMap = new HashMap<String, SearchUserData>();

        // A null or empty room list returns an empty list without touching the disk.
        if (CollectionUtils.isEmpty(roomIds)) {
            return new ArrayList<>();
        }
        for (String roomId : roomIds) {

            File rootFile = new File(path + roomId);

            // A missing room folder is skipped; entries found in other rooms are kept.
            if (!rootFile.exists()) {
                continue;
            }
            File[] rootFiles = rootFile.listFiles();

            for (File f : rootFiles) {
                // Only files for this user are read, and any file name that begins with the prefix
                // is accepted, so several files in one room are merged.
                if (f.getName().startsWith("StrangerData_" + myUserId)) {
                    File file = new File(path + roomId + "/" + f.getName());
                    try {
                        // Expects an object holding a "list" array whose items carry userName,
                        // time, url, userId and sex. A JSONException or IOException on one file is
                        // logged and the loop moves on to the next file, and entries already added
                        // from the failing file are kept.
                        JSONObject jsonObject = new JSONObject(FileUtils.readStrFromFile(file));
                        if (jsonObject != null) {
                            JSONArray listJson = jsonObject.optJSONArray("list");
                            for (int i = 0; i < listJson.length(); i++) {
                                SearchUserData searchUserData = new SearchUserData();

                                searchUserData.FriendName = listJson.getJSONObject(i).getString("userName");
                                // The stored time is multiplied by 1000, so 5 becomes 5000, and
                                // these scaled values are what the duplicate check and the final
                                // sort compare.
                                searchUserData.time = listJson.getJSONObject(i).getLong("time") * 1000;
                                searchUserData.PortraitUrl = listJson.getJSONObject(i).getString("url");
                                searchUserData.FriendId = String.valueOf(listJson.getJSONObject(i).getLong("userId"));
                                searchUserData.Sex = listJson.getJSONObject(i).getInt("sex");
                                boolean isFriend = isFriendAndNotDeleted(searchUserData.FriendId);

                                // The room id is used as the app abbreviation to label where the
                                // stranger was seen; if no app matches, OnAppName stays unset.
                                AppBeanData app = (AppBeanData) ApiManager.getHallApi().getAppBeanByAbbreviation(roomId);
                                if (app != null) {
                                    searchUserData.OnAppName = app.gameName;
                                }

                                if (!isFriend) {//自己或者不是好友
                                    // On a duplicate name the entry with the smaller time is kept:
                                    // if 9000 is stored, a new 4000 replaces it and a new 12000 is
                                    // dropped.
                                    if (searchUserDataMap.get(searchUserData.FriendName) != null) {
                                        if (searchUserDataMap.get(searchUserData.FriendName).time > searchUserData.time) {
                                            searchUserDataMap.put(searchUserData.FriendName, searchUserData);
                                        }
                                    } else {
                                        searchUserDataMap.put(searchUserData.FriendName, searchUserData);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.e(e);
                        e.printStackTrace();
                    } catch (IOException e) {
                        LogUtil.e(e);
                        e.printStackTrace();
                    }
                }
            }
        }

        // Sorted newest first by time; equal times compare as 0, and the stable sort keeps their
        // map iteration order.
        List<SearchUserData> list = new ArrayList<>(searchUserDataMap.values());
        Collections.sort(list, new Comparator<SearchUserData>() {
            @Override
            public int compare(SearchUserData lhs, SearchUserData rhs) {
                if (lhs.time > rhs.time) {
                    return -1;
                }
                if (lhs.time < rhs.time) {
                    return 1;
                }
                return 0;
            }
        });

        return list;
    }

    /**
     * 根据userid来获取好友名字，强制获取好友本来名字
     *
     * @param FriendId
     * @return
     */
    public static String getFriendName(String FriendId) {
        // Shows the remark with the real name in parentheses, so remark "Bob" and name "bob01"
        // give "Bob(bob01)". Without a remark only the name is returned, and an unknown id gives
        // an empty string.
        FriendData data = getFriendData(FriendId);
        if (data == null) {
            return "";
        }
        if (TextUtils.isEmpty(data.Remark)) {
            return data.FriendName;
        } else {
            return (data.Remark + "(" + data.FriendName + ")");
        }
    }

    /**
     * 获取要显示的名字，如果没有备注名就会显示用户名
     *
     * @param FriendId
     * @return
     */
    public static String getShowName(String FriendId) {

        // Unlike getFriendName, a remark here replaces the name entirely; an unknown id gives an
        // empty string.
        FriendData data = getFriendData(FriendId);
        if (data == null) {
            return "";
        }
        if (TextUtils.isEmpty(data.Remark)) {
            return data.FriendName;
        } else {
            return (data.Remark);
        }
    }

    /**
     * 发送语音信息
     *
     * @param voiceRecorder
     * @param friend
     * @return
     */
    public static ChatMessage sendVoiceMessage(CtSnsVoiceRecorder voiceRecorder, FriendData friend) {
        if (friend.isDeleted) {
            return null;
        }
        return SnsBase.sendVoiceMessage(voiceRecorder, friend.FriendId);
    }

    /**
     * 发送图片信息
     *
     * @param imagePath
     * @param friend
     * @return
     */
    public static ChatMessage sendPictureMessage(String imagePath, FriendData friend) {
        if (friend.isDeleted) {
            return null;
        }
        return SnsBase.sendImageMessage(imagePath, friend.FriendId);
    }

    /**
     * 发送文本信息
     *
     * @param content
     * @param friend
     * @return
     */
    public static ChatMessage sendTextMessage(String content, FriendData friend) {
        if (friend.isDeleted) {
            return null;
        }
        return SnsBase.sendTextMessage(content, friend.FriendId);
    }

    /**
     * 发送送花信息
     *
     * @param num
     * @param friend
     * @return
     */
    public static ChatMessage sendFlowerTextMsg(int num, FriendData friend) {
        // Unlike the other send methods, this one also accepts a null friend and returns null for
        // it.
        if (friend == null || friend.isDeleted) {
            return null;
        }
        // The recipient's text is a localized prefix, then the count, then a localized unit; a
        // count of 3 sits between the two strings.
        String sendContent = CtGlobalDataCenter.applicationContext.getString(R.string.chat_he_sendflower_to_me)
                + num + CtGlobalDataCenter.applicationContext.getString(R.string.chat_flower_number);

        // Built by hand as a one-to-one text message instead of going through sendTextMessage, so
        // the flower metadata can be attached before sending.
        ChatMessage message = ChatMessage.getInstance(true, Type.TXT);
        message.to = friend.FriendId;
        message.chatType = ChatType.Chat;
        ChatTextMessageBody body = new ChatTextMessageBody();
        body.setMessage(sendContent);
        message.chatMessageBody = body;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The top-level TypeId 1002 is what the second branch of MsgUtils.isFlowerMsg checks.
            // MsgType 1002 and the sender details sit inside ExtData, which is stored as a JSON
            // string, not a nested object.
            jsonObject.put("TypeId", 1002);
            JSONObject extDataJson = new JSONObject();
            extDataJson.put("MsgType", 1002);
            extDataJson.put("UserID", ApiManager.getHallApi().getUserId());
            extDataJson.put("UserName", ProfileManager.getInstance().getUserProfile().getUsername());
            extDataJson.put("Number", num);
            extDataJson.put("Portrait", ApiManager.getHallApi().getMyAvatar());
            // MyMsgText holds the sender-side wording, while the body holds the wording meant for
            // the recipient.
            extDataJson.put("MyMsgText", CtGlobalDataCenter.applicationContext.getString(R.string.chat_i_sendflower_to_him)
                    + num + CtGlobalDataCenter.applicationContext.getString(R.string.chat_flower_number));
            jsonObject.put("ExtData", extDataJson.toString());
            message.attributeJson = jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        SnsBase.sendMessage(message);
        return message;
    }
}
