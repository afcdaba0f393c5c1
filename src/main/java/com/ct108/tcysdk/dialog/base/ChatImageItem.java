/*
 * Shows an image message in a reused chat row and opens a full-screen preview when the image is
 * tapped. On each refresh the base class calls initChildItem, which hides the text and invite
 * views, clears the last bitmap and picks a source. Received images use the remote thumbnail. Sent
 * images use the local full file, then the local thumbnail, then the remote URL. The tap handler
 * follows a similar local-first order to choose what DialogBigImage shows.
 */
package com.ct108.tcysdk.dialog.base;

import android.net.Uri;
import android.view.View;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.DialogBigImage;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.util.ImageUtils;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.HallImageLoader;

import java.io.File;

public class ChatImageItem extends ChatItem {

	// 图片消息内容
	private ChatImageMessageBody imgBody;

	public ChatImageItem(BaseViewHolder holder, ChatMessage message,
			FriendData data, DialogBase dialog, BeldaRoConversation conversation) {
		super(holder, message, data, dialog, conversation);
	}

	@Override
	protected void initChildItem() {
		chattext.setVisibility(View.GONE);
		agreeinvite.setVisibility(View.GONE);
		chatimage.setVisibility(View.VISIBLE);

		// 清除上次消息的图片
		chatimage.setImageBitmap(null);
		imgBody = (ChatImageMessageBody) message.chatMessageBody;
		// 并根据图片来源i和下载状态来判断加载缩略图或者大图。
		// 收到的图片
		if (message.direct == Direct.RECEIVE) {
			Uri uri = Uri.parse(imgBody.getThumbnailUrl());
			HallImageLoader.getInstance().loadImage(chatimage, uri, true, null);
		} else {
			// 发送的图片
			File localFile = new File(imgBody.getLocalUrl());
			// The thumbnail path is derived from the friend id and the local file path, and it is
			// read only when the full local file is missing.
			String thumbnailLocalPath = ImageUtils.getThumbnailImagePath(data.FriendId, imgBody.getLocalUrl());
			// 首先直接加载本地大图
			if (localFile.exists()) {
				Uri uri = Uri.parse("file://" + imgBody.getLocalUrl());
				HallImageLoader.getInstance().loadImage(chatimage, uri, true, null);
			} else {
				// 然后尝试直接加载本地缩略图
				File thumbLocalFile = new File(thumbnailLocalPath);
				if (thumbLocalFile.exists()) {
					Uri uri = Uri.fromFile(thumbLocalFile);
					HallImageLoader.getInstance().loadImage(chatimage, uri, true, null);
				} else {
					//最后尝试加载远程图片
					String remoteUrl = imgBody.getRemoteUrl();
					HallImageLoader.getInstance().loadImage(chatimage, Uri.parse(remoteUrl), true, null);
				}
			}
		}
	}
	
	@InjectHandlerEvent(name = "chatimage")
	private void onImageClicked(){
		// Runs when the chatimage view is tapped. The preview prefers the local full image, then
		// the body's own thumbnail path, and falls back to the remote URL when neither file exists
		// on disk.
		ChatImageMessageBody chatBody= (ChatImageMessageBody) message.chatMessageBody;
		File localFile = new File(chatBody.getLocalUrl());
		String thumbnailLocalPath = chatBody.getThumbnailLocalPath();
		if(localFile.exists()){
			new DialogBigImage("file://" + chatBody.getLocalUrl()).show();
		}else {
			if(new File(thumbnailLocalPath).exists()){
				new DialogBigImage("file://" + chatBody.getThumbnailLocalPath()).show();
			} else {
				new DialogBigImage(chatBody.getRemoteUrl()).show();
			}
		}
		
	}
}
