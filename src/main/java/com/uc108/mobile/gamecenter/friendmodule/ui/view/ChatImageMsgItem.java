/*
 * Renders an image chat message inside the bubble provided by ChatMsgItem. initChildView sizes the
 * image and its overlay layer to a fixed 90×70dp and chooses an image source, preferring local
 * copies over the network. A long-press opens a dialog to delete the message or save the image,
 * and a tap on the bubble opens the full-size viewer. The body of message is cast to
 * ChatImageMessageBody throughout, so this item is only for image messages.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ct108.tcysdk.data.struct.FriendData;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.util.ImageUtils;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.ChatActivity;

import java.io.File;

public class ChatImageMsgItem extends ChatMsgItem {

    public ChatImageMsgItem(BaseViewHolder viewHolder, BeldaRoConversation conversation,
                            ChatMessage message, FriendData data, Activity context) {
        super(viewHolder, conversation, message, data, context);
    }

    @Override
    protected void initChildView() {
        // Clears the previous bitmap so a reused view holder shows nothing from an earlier message
        // while the new image loads.
        chatimage.setImageBitmap(null);
        initImageView();
        // Zero padding lets the image fill the bubble edge to edge.
        bubble.setPadding(0, 0, 0, 0);
        chatimage.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PxUtils.dip2px(90), PxUtils.dip2px(70));
        chatimage.setLayoutParams(layoutParams);
        View showImageMsgLayout = bubble.findViewById(R.id.chatimage_layer);
        showImageMsgLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(PxUtils.dip2px(90), PxUtils.dip2px(70));
        showImageMsgLayout.setLayoutParams(layoutParams1);
    }

    private void initImageView() {
        chatimage.setVisibility(View.VISIBLE);
        ChatImageMessageBody imageMessageBody = (ChatImageMessageBody) message.chatMessageBody;
        // For received messages the remote thumbnail load starts first; the source chosen below
        // then issues another load into the same view.
        if (message.direct == Direct.RECEIVE) {
            Uri thumbUri = Uri.parse(imageMessageBody.getThumbnailUrl());
            HallImageLoader.getInstance().loadImage(chatimage, thumbUri,true, null);
        }

        String filePath = imageMessageBody.getLocalUrl();
        // The thumbnail path is derived from the friend ID and the local path of the full image.
        String thumbPath = ImageUtils.getThumbnailImagePath(data.FriendId, imageMessageBody.getLocalUrl());

        File file = new File(filePath);

        // The sources are tried in order: the full local file, then its local thumbnail, then the
        // remote URL.
        if (file.exists()) {
            Uri uri = Uri.parse("file://" + filePath);
            HallImageLoader.getInstance().loadImage(chatimage, uri,true, null);
        } else if (new File(thumbPath).exists()) {
            Uri uri = Uri.fromFile(new File(thumbPath));
            HallImageLoader.getInstance().loadImage(chatimage, uri,true, null);
        } else {
            Uri uri = Uri.parse(imageMessageBody.getRemoteUrl());
            HallImageLoader.getInstance().loadImage(chatimage, uri,true, null);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        showImageOptionDialog();
        return true;
    }

    private void showImageOptionDialog() {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_dialog_chat_image_options, null);
        View deletemsg = v.findViewById(R.id.rl_delete_msg);
        View saveimage = v.findViewById(R.id.rl_saveimage);
        final Dialog dialog = new Dialog(context, com.uc108.mobile.basecontent.R.style.progress_dialog_theme);
        dialog.setContentView(v);

        deletemsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((ChatActivity)context).deleteMessage(message);
            }
        });

        View contentView = v.findViewById(R.id.content);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Same sizing as the delete dialog on the message list: screen width minus 24dp.
        params.width = contentView.getResources().getDisplayMetrics().widthPixels - PxUtils.dip2px(24);
        contentView.setLayoutParams(params);

        saveimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ChatImageMessageBody imageMessageBody = (ChatImageMessageBody) message.chatMessageBody;
                // Saving prefers an existing local file; the last argument is true for a local
                // path and false for a remote URL. If neither is available, a toast is shown
                // instead.
                if (!TextUtils.isEmpty(imageMessageBody.getLocalUrl())
                        && new File(imageMessageBody.getLocalUrl()).exists()) {
                    com.uc108.gamecenter.commonutils.utils.ImageUtils.saveImageToGallery(context, imageMessageBody.getLocalUrl(), true);
                } else if(!TextUtils.isEmpty(imageMessageBody.getRemoteUrl())){
                    com.uc108.gamecenter.commonutils.utils.ImageUtils.saveImageToGallery(context, imageMessageBody.getRemoteUrl(), false);
                } else {
                    Toast.makeText(context, "获取图片失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own click cases first; this override adds only the bubble
        // tap.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.bubble) { // 查看图片
            ChatImageMessageBody imageMessageBody = (ChatImageMessageBody) message.chatMessageBody;
            // The viewer gets the local file when it exists, otherwise the remote URL; if both are
            // empty, the tap does nothing.
            if (!TextUtils.isEmpty(imageMessageBody.getLocalUrl())
                    && new File(imageMessageBody.getLocalUrl()).exists()) {
                ApiManager.getHallApi()
                        .showImageViewActivity(context, "file:///" + imageMessageBody.getLocalUrl());
            } else if (!TextUtils.isEmpty(imageMessageBody.getRemoteUrl())){
                ApiManager.getHallApi().showImageViewActivity(context, imageMessageBody.getRemoteUrl());
            }

        }
    }

}
