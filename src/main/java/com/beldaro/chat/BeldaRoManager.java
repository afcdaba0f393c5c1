/*
 * Keeps the app's chat state in static fields and links it to the local database, the file
 * uploader and the native IM layer. Sending stamps a message, updates its conversation, stores it,
 * then on a worker thread reads it back, makes an image thumbnail, uploads any file and hands
 * single chats to the native manager; failures are marked FAIL and reported through a listener
 * callback. Admin conversations are keyed by arrays of type ids and kept in
 * userDefineConversationMap. They come from memory, the database or stored admin messages, and are
 * saved again in the background.
 */
package com.beldaro.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseIntArray;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.struct.ExtConversationInfo;
import com.ct108.tcysdk.sns.BeldaRoUser;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.database.AdminConversationOperator;
import com.beldaro.chat.database.AdminMessageOperator;
import com.beldaro.chat.database.IMChatMessageOperator;
import com.beldaro.chat.database.IMConversationOperator;
import com.beldaro.chat.listener.ChatEventListener;
import com.beldaro.chat.model.ChatCmdMessageBody;
import com.beldaro.chat.model.ChatFileMessageBody;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.beldaro.chat.model.CtConversationCache;
import com.beldaro.chat.util.ImageUtils;
import com.beldaro.easemobchat.EaseMobAdminConversation;
import com.beldaro.file.FileListener;
import com.beldaro.file.FileUploader;
import com.beldaro.tools.IMPathUtils;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commonutils.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BeldaRoManager {

    /**
     * Conversations by id held in memory; loadAllConversations fills it from the database,
     * getConversation and updateConversation add to it, and logOut(true) replaces it with an empty
     * cache.
     */
    static CtConversationCache cacheConversation = new CtConversationCache();
    /**
     * Admin conversations keyed by EaseMobAdminConversation.getAdminConversationKey of their
     * type-id array; this class only ever adds entries.
     */
    public static HashMap<String, BeldaRoConversation> userDefineConversationMap = new HashMap<>();

    /**
     * Set by setIsConnect and cleared by logOut(true); isConnected only reads it.
     */
    private static boolean isConnect = false;
    private static boolean sdkInited = false;

    /**
     * Login counts per app id; SparseIntArray returns 0 for keys it has never stored.
     */
    private static SparseIntArray loginCountMap = new SparseIntArray();

    /**
     * 初始化底层
     */
    public static void onInit() {
        // Calls after the first successful one do nothing; the flag is set only after loadIMNET
        // returns, so if that call throws, a later onInit tries again.
        if (sdkInited)
            return;
        else {
            CtNativeImManager.getInstance().loadIMNET();
            sdkInited = true;
        }
    }

    /**
     * 退出登陆,清除内存缓存
     *
     * @param isLogOut 是否注销操作
     */
    public static void logOut(boolean isLogOut) {
        // Only a real logout clears the cache and the connected flag; otherwise the cache stays
        // and signOut gets 1 instead of 0.
        if (isLogOut) {
            cacheConversation = new CtConversationCache();
            isConnect = false;
            CtNativeImManager.getInstance().signOut(0);
        } else
            CtNativeImManager.getInstance().signOut(1);
    }

    /**
     * 是否已连接
     *
     * @return 是否已连接
     */
    public static boolean isConnected() {
        return isConnect;
    }

    public static void loadAllConversations() {
        // Adds every conversation stored in the database to the cache before listeners are told,
        // so they can read the full list at once.
        cacheConversation.addConversations(IMConversationOperator.queryAllBeldaRoConversation());

        ChatEventListener.onCmdMessageReceived(getLoadAllConversationMessage());
    }

    private static ChatMessage getLoadAllConversationMessage() {
        // The message is typed TXT but carries a command body whose action text
        // "loadallconversation" is what listeners match on.
        ChatMessage message = ChatMessage.getInstance(false, Type.TXT);
        ChatCmdMessageBody msgBody = new ChatCmdMessageBody("loadallconversation");
        message.chatMessageBody = msgBody;
        return message;
    }

    /**
     * 删除与指定人所有聊天消息
     *
     * @param conversationId 需要删除的会话
     */
    public static void deleteConversation(final String conversationId) {
        // The cache entry and database row go at once, but the user's directory under
        // IMPathUtils.getUserPath is deleted on a worker thread, so files may still exist when
        // this returns.
        cacheConversation.removeConversation(conversationId);
        IMConversationOperator.deleteConversation(conversationId);
        ThreadManager.getInstance().addTask(new TaskBase() {
            @Override
            public void run() {
                FileUtils.deleteDir(new File(IMPathUtils.getUserPath(conversationId)));
            }
        });
    }

    /**
     * 获取会话 若会话不存在则创建
     *
     * @param conversationId id
     * @return BeldaRoConversation
     */
    public static BeldaRoConversation getConversation(String conversationId) {
        // A null or empty id returns null instead of creating a conversation.
        if (conversationId == null || conversationId.equals(""))
            return null;
        BeldaRoConversation beldaRoConversation = cacheConversation.getConversation(conversationId);
        // A missing conversation is created with the id as its name and added to the cache only;
        // nothing is written to the database here.
        if (beldaRoConversation == null) {
            beldaRoConversation = BeldaRoConversation.getInstance();
            beldaRoConversation.setConversationName(conversationId);
            cacheConversation.addConversation(beldaRoConversation);
        }
        return beldaRoConversation;
    }

    /**
     * 获取所有会话
     *
     * @return List<BeldaRoConversation>
     */
    public static List<BeldaRoConversation> getAllConversation() {
        return cacheConversation.getAllConversation();
    }

    /**
     * 1、更新会话数据存储
     * 2、数据入库
     * 3、文件上传, 获取服务器file id
     * 4、发送消息
     *
     * @param message ChatMessage
     */
    public static void sendMessage(ChatMessage message) {
        // Stamps sender, CREATE status, read flag and app id on the caller's object before it is
        // stored, so the stored row carries them.
        message.from = BeldaRoUser.getCurrentUserId();
        message.status = Status.CREATE;
        message.read = true;
        message.appid = CT108SDKManager.getInstance().getAppInfo().getAppId();
        message.operatingSystem = 6;
        // updateConversation runs first because it sets message.lasttimestamp, which must be on
        // the message before the row is inserted.
        updateConversation(message);
        saveMessagetoDB(message);
        // Only the id goes to the worker; from here on the task works on the message as read back
        // from the database, not on the caller's object.
        final String msgId = message.msgId;
        ThreadManager.getInstance().addTask(new TaskBase() {
            @Override
            public void run() {
                ChatMessage message = null;
                // 多次等待后从数据库读取刚入库的消息
                for (int i = 0; i < 5; i++) {
                    try {
                        Thread.sleep(200 + 300);
                        message = IMChatMessageOperator.queryChatMessage(msgId);
                    } catch (Exception e) {
                        continue;
                    }
                }
                // If no read returned the row, the task stops without uploading, sending or
                // reporting failure.
                if (message == null)
                    return;
                // The thumbnail must exist before uploadFile, which uploads image messages from
                // the thumbnail path.
                compressFile(message);
                final ChatMessage chatMessage = message;
                uploadFile(message, new FileListener() {
                    @Override
                    public void onProgress(int progress, int all) {

                    }

                    @Override
                    public void onSucceed(String url) {
                        if (chatMessage == null)
                            return;
                        // Only file bodies store the returned URL and rewrite the row; text
                        // messages reach here with the empty string from uploadFile.
                        if (chatMessage.chatMessageBody instanceof ChatFileMessageBody) {
                            ((ChatFileMessageBody) chatMessage.chatMessageBody).setRemoteUrl(url);
                            IMChatMessageOperator.updateMessageTable(chatMessage);
                        }
                        // Only ChatType.Chat messages are sent through the native manager; other
                        // chat types finish here unsent.
                        if (chatMessage.chatType == ChatType.Chat)
                            CtNativeImManager.getInstance().sendMessage(chatMessage);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        if (chatMessage == null)
                            return;
                        // Failure is written to the database and reported with the message id and
                        // isSuccess false.
                        chatMessage.status = Status.FAIL;
                        IMChatMessageOperator.updateMessageTable(chatMessage);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("msgId", chatMessage.msgId);
                        map.put("isSuccess", false);
                        TcysdkListenerWrapper.onCallback(23, "", map);
                    }
                });
            }
        });
    }

    /**
     * 更新会话
     *
     * @param message ChatMessage
     */
    private static void updateConversation(ChatMessage message) {
        BeldaRoConversation beldaRoConversation = cacheConversation.getConversation(message.getConversationId());
        // A cached conversation whose last time is 0 is treated as new and replaced by a fresh
        // instance; it gets type Chat only for Chat messages.
        if (beldaRoConversation == null || beldaRoConversation.getLastMessageTime() == 0) {
            beldaRoConversation = BeldaRoConversation.getInstance();
            beldaRoConversation.setConversationName(message.getConversationId());
            if (message.chatType == ChatType.Chat) {
                beldaRoConversation.setType(ConversationType.Chat);
            }
        }
        // Example: previous last time 1000 and msgTime 1500 give message.lasttimestamp 1000 and a
        // conversation time of 1500; a new conversation gives 0.
        message.lasttimestamp = beldaRoConversation.getLastMessageTime();
        beldaRoConversation.setLastMessageTime(message.msgTime);
        beldaRoConversation.setLastMessageBody(message.chatMessageBody);
        // Sending a message clears the conversation's unread count.
        beldaRoConversation.setUnreadMsgCount(0);
        beldaRoConversation.lastMessageStatus = Status.CREATE;
        // Both the cache and the database get the updated conversation.
        cacheConversation.addConversation(beldaRoConversation);
        IMConversationOperator.addConversation(beldaRoConversation);
    }

    /**
     * 保存消息到数据库
     *
     * @param message ChatMessage
     */
    private static void saveMessagetoDB(ChatMessage message) {
        IMChatMessageOperator.insertMessageTable(message);
    }

    /**
     * 根据消息类型进行文件上传
     *
     * @param message             ChatMessage
     * @param currentFileListener FileListener
     */
    private static void uploadFile(ChatMessage message, FileListener currentFileListener) {
        // Text calls onSucceed("") at once on the calling thread; image and voice upload a local
        // file; for any other type the listener is never called.
        if (message.type == Type.TXT) {
            currentFileListener.onSucceed("");
        } else if (message.type == Type.IMAGE) {
            FileUploader imageFileUploader = new FileUploader();
            ChatImageMessageBody chatImageMessageBody = (ChatImageMessageBody) message.chatMessageBody;
            // Uploads the same thumbnail path that compressFile writes, not the original image.
            imageFileUploader.uploadFile(ImageUtils.getThumbnailImagePath(message.to, chatImageMessageBody.getLocalUrl()), "IMDATA/images", currentFileListener);
        } else if (message.type == Type.VOICE) {
            FileUploader voiceFileUploader = new FileUploader();
            ChatVoiceMessageBody chatVoiceMessageBody = (ChatVoiceMessageBody) message.chatMessageBody;
            voiceFileUploader.uploadFile(chatVoiceMessageBody.getLocalUrl(), "IMDATA/voices", currentFileListener);
        }
    }

    /**
     * Works on the caller's object; the status changes made here are not written to the database.
     */
    public static void resendMessage(final ChatMessage message) {
        message.status = Status.INPROGRESS;
        // Without a body nothing can be sent, so failure is reported at once with the same
        // callback as sendMessage.
        if (message.chatMessageBody == null) {
            message.status = Status.FAIL;
            HashMap<String, Object> map = new HashMap<>();
            map.put("msgId", message.msgId);
            map.put("isSuccess", false);
            TcysdkListenerWrapper.onCallback(23, "", map);
            return;
        }
        String remoteUrl = null;
        // Non-text bodies are read as ChatFileMessageBody to get any URL from an earlier upload.
        if (message.type != Type.TXT) {
            remoteUrl = ((ChatFileMessageBody) message.chatMessageBody).getRemoteUrl();
        }
        // A null, "null" or empty URL means the upload has to be done again; text always takes
        // this branch and succeeds at once with "".
        if (remoteUrl == null || remoteUrl.equals("null") || remoteUrl.equals("")) {
            uploadFile(message, new FileListener() {

                @Override
                public void onSucceed(String url) {
                    if (message.chatMessageBody instanceof ChatFileMessageBody) {
                        ((ChatFileMessageBody) message.chatMessageBody).setRemoteUrl(url);
                    }
                    if (message.chatType == ChatType.Chat)
                        CtNativeImManager.getInstance().sendMessage(message);
                }

                @Override
                public void onFailed(String errorMessage) {
                    message.status = Status.FAIL;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("msgId", message.msgId);
                    map.put("isSuccess", false);
                    TcysdkListenerWrapper.onCallback(23, "", map);
                }

                @Override
                public void onProgress(int progress, int max) {

                }
            });
        } else {
            // The file is already on the server, so the message is sent without uploading it
            // again.
            if (message.chatType == ChatType.Chat)
                CtNativeImManager.getInstance().sendMessage(message);
        }
    }

    /**
     * 获取当前用户Id
     *
     * @return 当前用户Id
     */
    public static String getCurrentAccount() {
        // The numeric profile id is returned as a decimal string, e.g. 12345 becomes "12345".
        int userId = ProfileManager.getInstance().getUserProfile().getUserId();
        return userId + "";
    }

    /**
     * Looks first in userDefineConversationMap, then the admin conversation table, and only then
     * builds a new conversation from stored admin messages; a null typeId returns null.
     */
    public static BeldaRoConversation getAdminConversation(int[] typeId, String name) {
        if (typeId == null)
            return null;
        BeldaRoConversation beldaRoConversation = userDefineConversationMap.get(EaseMobAdminConversation.getAdminConversationKey(typeId));
        if (beldaRoConversation != null)
            return beldaRoConversation;
        // A conversation found in the database gets the current name and type ids and is cached
        // under its stored adminConversationId.
        beldaRoConversation = AdminConversationOperator.getAdminConversation(typeId);
        if (beldaRoConversation != null) {
            beldaRoConversation.setConversationName(name);
            beldaRoConversation.setExtconversationName(name);
            beldaRoConversation.setTypeId(typeId);
            userDefineConversationMap.put(((EaseMobAdminConversation) beldaRoConversation).adminConversationId, beldaRoConversation);
            return beldaRoConversation;
        }

        int unReadNum = 0;
        // The last list element is used as the latest message; unread counts are summed per type
        // only when the list is non-empty, e.g. types {3,5} with 2 and 4 unread give 6.
        List<ChatMessage> adminMessgeList = AdminMessageOperator.getAdminMessageBytypeId(typeId, 0);
        // The result is cast to EaseMobAdminConversation below to set its key.
        beldaRoConversation = BeldaRoConversation.createConversation(true);
        if (adminMessgeList == null)
            adminMessgeList = new ArrayList<>();
        ChatMessage message = null;
        if (!adminMessgeList.isEmpty()) {
            message = adminMessgeList.get(adminMessgeList.size() - 1);
            for (int type : typeId) {
                unReadNum += AdminMessageOperator.getUnReadMessageNum(type);
            }
        }
        beldaRoConversation.setUnreadMsgCount(unReadNum);
        beldaRoConversation.setConversationName(name);
        beldaRoConversation.setExtconversationName(name);
        beldaRoConversation.setTypeId(typeId);
        ((EaseMobAdminConversation) beldaRoConversation).adminConversationId = EaseMobAdminConversation.getAdminConversationKey(typeId);

        // The new conversation is added only when no entry exists under its key.
        if (!isInUserDefineConversationlist(beldaRoConversation))
            userDefineConversationMap.put(((EaseMobAdminConversation) beldaRoConversation).adminConversationId, beldaRoConversation);

        if (message != null) {
            beldaRoConversation.setLastMessageBody(message.chatMessageBody);
            beldaRoConversation.lastMessageAttributeJson = message.attributeJson;
            beldaRoConversation.lastMessageStatus = message.status;
        } else {
            // With no messages, a placeholder text body with SUCCESS status is shown as the last
            // message.
            beldaRoConversation.setLastMessageBody(new ChatTextMessageBody("暂无最新消息"));
            beldaRoConversation.lastMessageAttributeJson = null;
            beldaRoConversation.lastMessageStatus = Status.SUCCESS;
        }
        final BeldaRoConversation finalConversation = beldaRoConversation;
        // Saved on a worker thread, so the row may not exist yet when the conversation is
        // returned.
        ThreadManager.getInstance().addTask(new TaskBase() {
            @Override
            public void run() {
                AdminConversationOperator.addAdminConversation(finalConversation);
            }
        });
        return beldaRoConversation;
    }

    /**
     * Returns false for a null map or conversation; otherwise checks for the key built from the
     * conversation's type ids.
     */
    public static boolean isInUserDefineConversationlist(BeldaRoConversation conversation) {
        if (userDefineConversationMap == null || conversation == null)
            return false;
        return userDefineConversationMap.containsKey(EaseMobAdminConversation.getAdminConversationKey(conversation.getTypeId()));
    }

    public static void addNewMessagetoAdminConversation(ChatMessage message, int[] typeId) {
        if (message == null)
            return;
        if (typeId == null)
            return;
        // Sorts the caller's array in place, which binarySearch needs; a message whose typeId is
        // not in the array is ignored.
        Arrays.sort(typeId);
        if (Arrays.binarySearch(typeId, message.typeId) < 0)
            return;
        String conversationId = EaseMobAdminConversation.getAdminConversationKey(typeId);
        // Only a conversation already in the map is updated; for any other key the message changes
        // nothing.
        if (userDefineConversationMap.containsKey(conversationId)) {
            final BeldaRoConversation beldaRoConversation = userDefineConversationMap.get(conversationId);
            // Unread count goes up only for unread messages, while the last body and attributes
            // are replaced for every matching message.
            if (!message.read) beldaRoConversation.addUnreadMsgCount();
            beldaRoConversation.setLastMessageBody(message.chatMessageBody);
            beldaRoConversation.lastMessageAttributeJson = message.attributeJson;
            ThreadManager.getInstance().addTask(new TaskBase() {
                @Override
                public void run() {
                    AdminConversationOperator.addAdminConversation(beldaRoConversation);
                }
            });
        }
    }

    /**
     * Only image bodies are handled. A missing thumbnail is created and filled by compressing the
     * local image; an existing one is only measured.
     */
    private static void compressFile(ChatMessage message) {
        if (!(message.chatMessageBody instanceof ChatImageMessageBody))
            return;
        ChatImageMessageBody chatImageMessageBody = (ChatImageMessageBody) message.chatMessageBody;
        File file = new File(ImageUtils.getThumbnailImagePath(message.to, chatImageMessageBody.getLocalUrl()));
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                // If the directory cannot be made, the body keeps no thumbnail path or size.
                if (!parentFile.mkdirs()) {
                    return;
                }
            }
            try {
                // If the file cannot be created, the method returns without compressing or setting
                // a size.
                if (!file.createNewFile()) {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = ImageUtils.saveCompressFile(chatImageMessageBody.getLocalUrl(), file);
            // A null bitmap leaves the thumbnail path and size unset, and the empty file is
            // removed from disk.
            if (bitmap != null) {
                chatImageMessageBody.setThumbnailLocalPath(file.getAbsolutePath());
                chatImageMessageBody.setWidth(bitmap.getWidth());
                chatImageMessageBody.setHeight(bitmap.getHeight());
            } else {
                file.delete();
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image bounds, giving width and height without loading the pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            chatImageMessageBody.setWidth(options.outWidth);
            chatImageMessageBody.setHeight(options.outHeight);
        }
    }

    /**
     * infos must not be null; the output keeps the input order and skips entries for which
     * getAdminConversation returns null, such as a null typeIds.
     */
    public static List<BeldaRoConversation> getAllAdminConversation(List<ExtConversationInfo> infos) {
        List<BeldaRoConversation> ctConversations = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            ExtConversationInfo extConversationInfo = infos.get(i);
            BeldaRoConversation conversation = BeldaRoManager.getAdminConversation(extConversationInfo.typeIds, extConversationInfo.extConversationName);
            if (conversation != null)
                ctConversations.add(conversation);
        }
        return ctConversations;
    }

    public static void setIsConnect(boolean isConnect) {
        BeldaRoManager.isConnect = isConnect;
    }

    /**
     * Returns 0 for an app id that was never counted.
     */
    public static int getUserLoginCount(int appId) {
        return loginCountMap.get(appId);
    }

    public static void addLoginCount(int appId) {
        // Because missing keys read as 0, the first call for an app id stores 1.
        loginCountMap.put(appId, loginCountMap.get(appId) + 1);
    }
}
