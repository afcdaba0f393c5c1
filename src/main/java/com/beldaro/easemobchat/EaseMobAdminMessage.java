/*
 * Admin chat message that is always text. It builds the JSON payload for sending, adding the
 * conversation id and numeric sender and receiver ids to the body's base map. It also maps itself
 * to and from a row of the admin message table, storing status as an enum ordinal and time as a
 * string.
 */
package com.beldaro.easemobchat;

import android.content.ContentValues;

import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.tools.Tools;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EaseMobAdminMessage extends ChatMessage {

    public EaseMobAdminMessage() {
        super();
        type = Type.TXT;
    }

    @Override
    public String getSendContent() {
        // from and to must be numeric strings, since Integer.parseInt turns them into the fd and
        // td fields.
        HashMap<String, Object> msgMap = chatMessageBody.getMessageSendBaseMap();
        msgMap.put("sd", Tools.getConversationId(from, to));
        msgMap.put("fd", Integer.parseInt(from));
        msgMap.put("td", Integer.parseInt(to));
        if (attributeJson != null) msgMap.put("ex", attributeJson.toString());
        return new JSONObject(msgMap).toString();
    }

    @Override
    public void downloadAttachment() {

    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("AdminMessageID", msgId);
        if (attributeJson != null) {
            values.put("AdminMessageContent", attributeJson.toString());
        }
        values.put("TypeID", typeId);
        values.put("isRead", read ? 1 : 0);
        values.put("AdminMessageFrom", from);
        values.put("AdminMessageTo", to);
        // Only text bodies write AdminMessageBody; other bodies leave the column out.
        if (chatMessageBody instanceof ChatTextMessageBody) {
            values.put("AdminMessageBody", ((ChatTextMessageBody) chatMessageBody).getMessage());
        }
        // Every status other than SUCCESS, including null, is stored as FAIL's ordinal.
        if (status == null || status != Status.SUCCESS) {
            values.put("status", Status.FAIL.ordinal());
        } else {
            values.put("status", status.ordinal());
        }
        values.put("AdminMessageTime", msgTime + "");
        return values;
    }

    @Override
    public void parseContentValues(ContentValues values) {
        type = Type.TXT;
        // The sender is set to the fixed id "11" for every row read; AdminMessageFrom is not read
        // back.
        from = "11";
        to = values.getAsString("AdminMessageTo");
        msgTime = values.getAsLong("AdminMessageTime");
        msgId = values.getAsString("AdminMessageID");
        if (values.getAsString("AdminMessageContent") != null) {
            try {
                attributeJson = new JSONObject(values.getAsString("AdminMessageContent"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // An absent or out-of-range ordinal falls back to SUCCESS, whereas getContentValues
            // writes anything other than SUCCESS as FAIL.
            status = Status.values()[values.getAsInteger("status")];
        } catch (Exception e) {
            status = Status.SUCCESS;
        }
        typeId = values.getAsInteger("TypeID");
        ChatTextMessageBody chatTextMessageBody = new ChatTextMessageBody();
        chatTextMessageBody.setMessage(values.getAsString("AdminMessageBody"));
        chatMessageBody = chatTextMessageBody;
        // isRead is written as 1 or 0; only 1 reads back as true.
        read = values.getAsInteger("isRead") == 1;
    }
}
