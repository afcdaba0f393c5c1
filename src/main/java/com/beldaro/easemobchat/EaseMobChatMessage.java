/*
 * Represents a single one-to-one chat message and converts it three ways: to a JSON payload for
 * sending, to a message-table row, and back from such a row. The constructors fill in direction,
 * type, a random id and the local time, while the no-argument constructor leaves these to be
 * filled later. downloadAttachment fetches a voice attachment on a background task and, on
 * success, rewrites the stored row with the new status and local path. The row keys written by
 * getContentValues are the ones parseContentValues reads back, so a column renamed in one method
 * must be renamed in the other.
 */
package com.beldaro.easemobchat;

import android.content.ContentValues;

import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.database.IMChatMessageOperator;
import com.beldaro.chat.model.ChatFileMessageBody;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.beldaro.file.FileDownloader;
import com.beldaro.file.FileListener;
import com.beldaro.tools.IMPathUtils;
import com.beldaro.tools.Tools;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class EaseMobChatMessage extends ChatMessage{

    public EaseMobChatMessage(boolean isSend,
                              com.beldaro.chat.ctchatenum.Type type) {
        super();
        if (isSend) {
            this.direct = Direct.SEND;
        } else {
            this.direct = Direct.RECEIVE;
        }
        this.type = type;
        this.msgId = UUID.randomUUID().toString();
        this.msgTime = System.currentTimeMillis();
    }
    
    /**
     * The int codes TXT, VOICE and IMAGE map to their enum values; any other code leaves type as
     * the superclass set it.
     */
    public EaseMobChatMessage(boolean isSend,
                              int type) {
        super();
        if (isSend) {
            this.direct = Direct.SEND;
        } else {
            this.direct = Direct.RECEIVE;
        }
        
        if (type == ChatMessage.TXT) {
            this.type = com.beldaro.chat.ctchatenum.Type.TXT;
        } else if (type == ChatMessage.VOICE) {
            this.type = com.beldaro.chat.ctchatenum.Type.VOICE;
        } else if (type == ChatMessage.IMAGE) {
            this.type = com.beldaro.chat.ctchatenum.Type.IMAGE;
        }
        this.msgId = UUID.randomUUID().toString();
        this.msgTime = System.currentTimeMillis();
    }
    
    /**
     * Sets no id, time or direction, so the caller must supply them, for example through
     * parseContentValues.
     */
    public EaseMobChatMessage() {
        super();
    }

    @Override
    public String getSendContent() {
        // The body's base map is extended with the conversation id and numeric sender and receiver
        // ids; for from "12" and to "34", fd is 12 and td is 34. Non-numeric ids make parseInt
        // throw NumberFormatException.
        HashMap<String, Object> chatbaseMap = chatMessageBody
                .getMessageSendBaseMap();
        chatbaseMap.put("sd", Tools.getConversationId(from, to));
        chatbaseMap.put("fd", Integer.parseInt(from));
        chatbaseMap.put("td", Integer.parseInt(to));
        if (attributeJson!=null)
            chatbaseMap.put("ex", attributeJson.toString());
        return new JSONObject(chatbaseMap).toString();
    }

    @Override
    public void downloadAttachment() {
    	ChatFileMessageBody fileBody = (ChatFileMessageBody) chatMessageBody;
    	String downUrl = fileBody.getRemoteUrl();
        // The name is the current millis followed by the URL's last path segment, so downloads of
        // the same URL get distinct names; at millis 1000, ".../v/abc.amr" becomes "1000abc.amr".
        final String downloadName = System.currentTimeMillis() + downUrl.substring(downUrl.lastIndexOf("/")+1);
        fileBody.setFileName(downloadName);
        
        String filePath=null;
        
        // Only voice bodies get a target folder and a local URL ending in ".amr"; any other body
        // leaves filePath null and returns below without downloading.
        if (chatMessageBody instanceof ChatVoiceMessageBody){
        	if (!fileBody.getFileName().endsWith(".amr"))
        		fileBody.setFileName(fileBody.getFileName()+".amr");
        	fileBody.setLocalUrl(IMPathUtils.getVoicePath(from)+fileBody.getFileName());
        	filePath = IMPathUtils.getVoicePath(from);
        }
        if (filePath==null)
        	return;
        final String finaldownPath = filePath;
        ThreadManager.getInstance().addTask(new TaskBase() {

            @Override
            public void run() {
            	FileDownloader downloader = new FileDownloader();
            	// The file name is read again inside the task, so it picks up the name set above.
            	downloader.downloadFile(downUrl, finaldownPath, ((ChatFileMessageBody)chatMessageBody).getFileName(), new FileListener() {
					
					@Override
					public void onSucceed(String filePath) {
						// Success changes status and writes the whole message, including the local
						// URL, to the message table.
						status = Status.SUCCESS;
						IMChatMessageOperator.updateMessageTable(EaseMobChatMessage.this);
					}
					
					@Override
					public void onProgress(int writeLength, int totalLength) {
						
					}
					
					@Override
					public void onFailed(String errorMsg) {
						
						// Failure changes status only from CREATE and only in memory; nothing is
						// written to the table.
						if (status == Status.CREATE) {
							status = Status.FAIL;
						}
					}
				});
            }
        });
    }
    
    @Override
    public ContentValues getContentValues()
    {
        ContentValues cv = new ContentValues();
        cv.put("msgid", msgId);
        cv.put("appid", appid);
        if (chatMessageBody!=null)
        	cv.put("msgbody", chatMessageBody.getMessageContent());
        // The type is stored as an enum ordinal, which parseContentValues uses to index
        // Type.values(), so reordering Type changes the meaning of stored rows.
        cv.put("bodytype", type.ordinal());
        cv.put("extrainfotypeid", typeId);
        cv.put("msgfrom", from);
        cv.put("msgtime", msgTime);
        cv.put("isacked", isAck?1:0);
        // Every row is stored as delivered and as a one-to-one chat, whatever the message's own
        // fields say.
        cv.put("isdelivered", 1);
        cv.put("islistened", isListened?1:0);
        cv.put("isread", read?1:0);
        cv.put("operatingsystem", operatingSystem);
        cv.put("servertime", serverTime);
        cv.put("msgto", to);
        cv.put("msgtype", ChatType.Chat.ordinal());
        cv.put("snsmsgid", snsMsgId);
        cv.put("conversationid", getConversationId());
        if (attributeJson!=null){
        	cv.put("extrainfo", attributeJson.toString());
        }
        // A null status is stored as FAIL.
        if (status!=null)
        	cv.put("status", status.ordinal());
        else
        	cv.put("status", com.beldaro.chat.ctchatenum.Status.FAIL.ordinal());
        return cv;
    }
    
    @Override
	public void parseContentValues(ContentValues cv){
    	// For a type other than TXT, VOICE or IMAGE the method returns before reading any other
    	// column, leaving the message's fields untouched.
    	int type = cv.getAsInteger("bodytype");
    	if (com.beldaro.chat.ctchatenum.Type.values()[type]==com.beldaro.chat.ctchatenum.Type.TXT){
    		this.type = com.beldaro.chat.ctchatenum.Type.TXT;
    		chatMessageBody = new ChatTextMessageBody();
    	}else if (com.beldaro.chat.ctchatenum.Type.values()[type]==com.beldaro.chat.ctchatenum.Type.VOICE){
    		this.type = com.beldaro.chat.ctchatenum.Type.VOICE;
    		// The listened flag is read back only for voice messages; the other types keep their
    		// default.
    		isListened = cv.getAsInteger("islistened")==0?false:true;
    		chatMessageBody = new ChatVoiceMessageBody();
    	}else if (com.beldaro.chat.ctchatenum.Type.values()[type]==com.beldaro.chat.ctchatenum.Type.IMAGE){
    		this.type = com.beldaro.chat.ctchatenum.Type.IMAGE;
    		chatMessageBody = new ChatImageMessageBody();
    	}else 
    		return;
    		
    	chatMessageBody.parseMessageContent(cv.getAsString("msgbody"));
    	from = cv.getAsString("msgfrom");
    	to = cv.getAsString("msgto");
    	try {
    		if (cv.getAsString("extrainfo")!=null)
    			attributeJson = new JSONObject(cv.getAsString("extrainfo"));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	typeId = cv.getAsInteger("extrainfotypeid");
    	// Direction is worked out from whether the sender is the current account, not read from a
    	// column.
    	if (from.equals(BeldaRoManager.getCurrentAccount()))
    		direct = Direct.SEND;
    	else 
    		direct = Direct.RECEIVE;
    	msgTime = cv.getAsLong("msgtime");
    	msgId = cv.getAsString("msgid");
    	setConversationId(cv.getAsString("conversationid"));
    	chatType = ChatType.Chat;
    	appid = cv.getAsString("appid");
    	operatingSystem = cv.getAsInteger("operatingsystem");
    	read = cv.getAsInteger("isread")==1?true:false;
    	// Status is restored from its stored ordinal; a null status was stored as FAIL by
    	// getContentValues.
    	status = Status.values()[cv.getAsInteger("status")];
    	
    	serverTime = cv.getAsLong("servertime");
    	snsMsgId = cv.getAsString("snsmsgid");
    }

}
