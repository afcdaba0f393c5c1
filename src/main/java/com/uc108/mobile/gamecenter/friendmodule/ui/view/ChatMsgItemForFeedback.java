/*
 * Renders one message of the feedback chat as a row view and handles taps and long presses on it.
 * The constructor reads the "msgType" attribute to decide whether the message is the user's own.
 * It then lets the subclass inflate the row through initHead and binds the shared child views.
 * Finally init wires listeners, shows the time hint and fills the bubble with text or an image.
 * Message kind comes from the attribute JSON in two schemes: "msgType" 1–3 with a lowercase
 * "contentType", and other messages with a capitalized "ContentType" code. Long presses open copy
 * or save dialogs, while clicks open the image viewer or resend through the hosting
 * FeedbackActivity.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.tools.CtEmotionUtil;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.util.ImageUtils;
import com.beldaro.tools.IMPathUtils;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.FeedbackActivity;

import java.io.File;

import org.json.JSONException;

public abstract class ChatMsgItemForFeedback implements View.OnClickListener, View.OnLongClickListener{
    /**
     * The four MSGTYPE values are matched against the message's "msgType" attribute; 1 and 3 mark
     * the user's own messages, which alone get progress and resend state.
     */
    protected static final int MSGTYPE_AUTO_GET = 2;

    public static final int  MSGTYPE_AUTO_SEND = 1;

    protected static final int MSGTYPE_GET = 4;

    protected static final int MSGTYPE_SEND = 3;

    /**
     * TYPE_IMAGE and TYPE_TXT match the lowercase "contentType" attribute, which is only consulted
     * when msgType is 3.
     */
    protected static final int TYPE_IMAGE = 2;

    protected static final int TYPE_TXT = 1;

    protected RelativeLayout bubble;
    protected Button agreeinvite;
    protected CtSimpleDraweView chatimage;
    protected TextView chatextra;
    protected TextView chattext;
    protected Context context;
    /**
     * Set once in the constructor; setData does not recompute it, so a reused item keeps the
     * ownership of its first message.
     */
    protected boolean ismymessage;
    protected PortraitAndFrameView head;
    protected TextView hinttext;
    /**
     * Compared directly with message.msgTime, so it uses the same unit; zero means no earlier
     * message and forces the time hint.
     */
    protected long lasttimestamp;
    /**
     * Root of the row, assigned by the subclass in initHead and returned by getLayout; the other
     * views are looked up inside it.
     */
    protected RelativeLayout layout_2;
    protected ChatMessage message;
    protected ProgressBar progress;
    protected ImageView reddot;
    protected ImageView resend;

    //普通纯文本消息
    protected static final int CODE_MESSAGE_TXT = 310;
     //图文混合消息
    protected static final int CODE_MESSAGE_TXTANDIMAGE = 320;

    /**
     * lastTimestamp is the previous message's time, used to decide whether a time hint is shown. If
     * msgType is missing, ismymessage stays false and no progress or resend state is shown.
     */
    public ChatMsgItemForFeedback(ChatMessage message, long lastTimestamp, Context context) {
        this.context = context;
        this.message = message;
        try {
            // A missing or non-integer "msgType" throws here, is caught, and leaves ismymessage at
            // its default false.
            int i = message.attributeJson.getInt("msgType");
            if ((i == MSGTYPE_AUTO_SEND) || (i == MSGTYPE_SEND))
                this.ismymessage = true;
            else
                this.ismymessage = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initHead must run before the lookups below because both subclasses create layout_2
        // there; it runs inside the super constructor, before any subclass field initializers, so
        // an override cannot rely on its own fields.
        initHead();
        this.resend = ((ImageView) this.layout_2.findViewById(R.id.resend));
        this.lasttimestamp = lastTimestamp;
        this.progress = ((ProgressBar) this.layout_2.findViewById(R.id.progress));
        this.chattext = ((TextView) this.layout_2.findViewById(R.id.chattext));
        this.hinttext = ((TextView) this.layout_2.findViewById(R.id.hinttext));
        this.chatimage = ((CtSimpleDraweView) this.layout_2.findViewById(R.id.chatimage));
        this.bubble = ((RelativeLayout) this.layout_2.findViewById(R.id.bubble));
        this.agreeinvite = ((Button) this.layout_2.findViewById(R.id.agreeinvite));
        // init attaches listeners and renders content, so it needs every view above to be bound
        // first.
        init();
    }

    /**
     * Also called again by setData; setting a listener replaces the previous one, so rerunning
     * does not stack handlers.
     */
    public void init() {
        this.resend.setOnClickListener(this);
        this.bubble.setOnClickListener(this);
        this.bubble.setOnLongClickListener(this);
        this.agreeinvite.setOnClickListener(this);
        showTimeString();
        initMessageView();
    }

    /**
     * The hint is shown only for the first message (lasttimestamp 0) or when at least five minutes
     * (300000 ms) passed since the previous one. Example: previous 1000000, current 1200000 gives
     * a gap of 200000, below 300000, so the method returns and the hint keeps its layout
     * visibility.
     */
    protected void showTimeString() {
        if ((this.lasttimestamp != 0L) && (1000 * 60 * 5 > this.message.msgTime - this.lasttimestamp))
            return;
        this.hinttext.setText(ApiManager.getHallApi().getShowTime(this.message.msgTime));
        this.hinttext.setVisibility(View.VISIBLE);
    }

    /**
     * Only own messages are touched. CREATE or INPROGRESS show the spinner, FAIL shows the resend
     * icon, and any other status hides both, with INVISIBLE keeping the spinner's space in the
     * layout.
     */
    public void updateProgressStatus() {
        if (this.ismymessage) {
            if ((this.message.status == Status.CREATE) || (this.message.status == Status.INPROGRESS)) {
                this.progress.setVisibility(View.VISIBLE);
                this.resend.setVisibility(View.GONE);
            } else if (this.message.status == Status.FAIL) {
                this.progress.setVisibility(View.GONE);
                this.resend.setVisibility(View.VISIBLE);
            } else {
                this.progress.setVisibility(View.INVISIBLE);
                this.resend.setVisibility(View.GONE);
            }
        }
    }

    /**
     * msgType 1 or 2 render the body text; 3 branches on "contentType" 1 (text) or 2 (image);
     * anything else, including 4 and a missing msgType (-1), branches on "ContentType" 310 (text
     * from MessageContent) or 320 (image). Unknown codes leave the bubble as inflated, but the
     * progress state is still updated at the end.
     */
    protected void initMessageView() {
        int i = -1;
        int j;
        try {
            j = this.message.attributeJson.getInt("msgType");
        } catch (Exception e) {
            e.printStackTrace();
            // -1 matches no MSGTYPE value, so an unreadable msgType falls to the last branch.
            j = -1;
        }
        if ((j == MSGTYPE_AUTO_SEND) || (j == MSGTYPE_AUTO_GET)) {
            initTextView(false);
        } else if (j == MSGTYPE_SEND) {
            try {
                i = this.message.attributeJson.getInt("contentType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (i == TYPE_TXT) {
                initTextView(false);
            } else if (i == TYPE_IMAGE) {
                initImageView();
                // Image bubbles drop padding and fix both the image and its overlay layer at 90 by
                // 70 dp so the overlay covers the picture exactly.
                this.bubble.setPadding(0, 0, 0, 0);
                this.chatimage.setLayoutParams(new RelativeLayout.LayoutParams(PxUtils.dip2px(90.0F), PxUtils.dip2px(70.0F)));
                View layer = this.bubble.findViewById(R.id.chatimage_layer);
                layer.setVisibility(View.VISIBLE);
                layer.setLayoutParams(new RelativeLayout.LayoutParams(PxUtils.dip2px(90.0F), PxUtils.dip2px(70.0F)));
            }
        } else {
            // optInt yields 0 when the key is absent, which matches neither case, so the bubble
            // stays as inflated.
            int contentType = this.message.attributeJson.optInt("ContentType");
            switch (contentType) {
                case CODE_MESSAGE_TXT:
                    initTextView(true);
                    break;
                case CODE_MESSAGE_TXTANDIMAGE:
                    String str = "";
                    try {
                        // Only the first entry of MessageContent.ImageUrl is shown; on a JSON
                        // error str stays at its initial value.
                        str = (String) this.message.attributeJson.getJSONObject("MessageContent").getJSONArray("ImageUrl").get(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A fresh image body built from the URL replaces the message body before
                    // downloading, so initImageView, the bubble click and the save dialog all read
                    // these paths.
                    ChatImageMessageBody body = new ChatImageMessageBody();
                    body.setRemoteUrl(str);
                    // The local file name is the URL's last path segment: a URL ending in
                    // /pics/a.jpg yields a.jpg appended to the image directory; the thumbnail path
                    // appends ".png" to the same name in the thumbnail directory.
                    body.setLocalUrl(IMPathUtils.getImagePath("11") + body.getRemoteUrl().substring(1 + body.getRemoteUrl().lastIndexOf("/")));
                    body.setThumbnailUrl(body.getRemoteUrl());
                    body.setThumbnailLocalPath(IMPathUtils.getThumImagePath("11") + body.getRemoteUrl().substring(1 + body.getRemoteUrl().lastIndexOf("/")) + ".png");
                    this.message.chatMessageBody = body;
                    // Download is requested before the view loads; initImageView falls back to the
                    // remote URL while neither local file exists yet.
                    this.message.downloadAttachment();
                    initImageView();
                    this.bubble.setPadding(0, 0, 0, 0);
                    this.chatimage.setLayoutParams(new RelativeLayout.LayoutParams(PxUtils.dip2px(90.0F), PxUtils.dip2px(70.0F)));
                    View layer = this.bubble.findViewById(R.id.chatimage_layer);
                    layer.setVisibility(View.VISIBLE);
                    layer.setLayoutParams(new RelativeLayout.LayoutParams(PxUtils.dip2px(90.0F), PxUtils.dip2px(70.0F)));
                    break;
            }
        }
        updateProgressStatus();
    }

    /**
     * Received messages (msgType 4) load the thumbnail URL directly. Otherwise the first source
     * that exists wins: the full local file, then the local thumbnail, then the remote URL.
     */
    protected void initImageView() {
        this.chatimage.setVisibility(View.VISIBLE);
        ChatImageMessageBody imageMessageBody = (ChatImageMessageBody) this.message.chatMessageBody;
        String str;
        if (this.message.attributeJson.optInt("msgType") == MSGTYPE_GET) {
            str = imageMessageBody.getThumbnailUrl();
            Uri uri = Uri.parse(str);
            HallImageLoader.getInstance().loadImage(this.chatimage, uri, true, null);
            return;
        }

        String localUrl = imageMessageBody.getLocalUrl();
        // The thumbnail path is derived from the local file path by ImageUtils rather than read
        // from the body.
        String thumbnailImagePath = ImageUtils.getThumbnailImagePath("11", imageMessageBody.getLocalUrl());
        if (new File(localUrl).exists()) {
            str = "file://" + localUrl;
            Uri uri = Uri.parse(str);
            HallImageLoader.getInstance().loadImage(this.chatimage, uri, true, null);
        } else if (new File(thumbnailImagePath).exists()) {
            Uri uri = Uri.fromFile(new File(thumbnailImagePath));
            HallImageLoader.getInstance().loadImage(this.chatimage, uri, true, null);
        } else {
            str = imageMessageBody.getRemoteUrl();
            HallImageLoader.getInstance().loadImage(this.chatimage, Uri.parse(str), true, null);
        }
    }

    /**
     * With parseStr the text comes from MessageContent.Text; any failure there, including a
     * missing key, falls back to the body's own text, which requires the body to be a
     * ChatTextMessageBody.
     */
    protected void initTextView(boolean parseStr) {
        String str = "";
        if (parseStr) {
            try {
                str = this.message.attributeJson.getJSONObject("MessageContent").getString("Text");
            } catch (Exception e) {
                e.printStackTrace();
                str = ((ChatTextMessageBody) this.message.chatMessageBody).getMessage();
            }
        } else {
            str = ((ChatTextMessageBody) this.message.chatMessageBody).getMessage();
        }
        // A non-empty "questionCode" turns the bubble into a shortcut: a known code sets a label
        // on chatextra, and a tap on it runs dealQuestionCode. An unknown code attaches the tap
        // handler without changing the label.
        if (this.message.attributeJson != null
                && this.message.attributeJson.opt("questionCode") != null
                && !this.message.attributeJson.opt("questionCode").equals("")) {
            String qc = (String) this.message.attributeJson.opt("questionCode");
            if (qc.equals("Fbjxx")) {//个人信息编辑
                this.chatextra.setText("编辑信息 >");
                this.chatextra.setVisibility(View.VISIBLE);
            } else if (qc.equals("Fwjmm")) {//忘记密码
                this.chatextra.setText("忘记密码 >");
                this.chatextra.setVisibility(View.VISIBLE);
            } else if (qc.equals("Fgnsz")) {//功能设置
                this.chatextra.setText("切换账号 >");
                this.chatextra.setVisibility(View.VISIBLE);
            } else if (qc.equals("Fqhcs")) {//切换城市
                this.chatextra.setText("切换城市 >");
                this.chatextra.setVisibility(View.VISIBLE);
            }
            this.chattext.setText(CtEmotionUtil.getEmotionString(this.context, str));
            this.chatextra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealQuestionCode(message.attributeJson.opt("questionCode"));
                }
            });
            // The long-press handler is also put on chattext here, returning true so the press is
            // consumed and handled once.
            this.chattext.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onLayoutLongClick();
                    return true;
                }
            });
        } else {
            this.chattext.setText(CtEmotionUtil.getEmotionString(this.context, str));
        }
    }

    /**
     * Constant-first equals lets a null or non-string code match nothing. The Fbjxx branch needs
     * the context to be a FeedbackActivity and the Fqhcs branch needs an Activity, otherwise the
     * cast throws.
     */
    protected void dealQuestionCode(Object questionCode) {
        if ("Fbjxx".equals(questionCode)) {
            ((FeedbackActivity) this.context).openMyuserinfo();
        } else if ("Fwjmm".equals(questionCode)) {
            ApiManager.getAccountApi().openFindPwd(this.context);
        } else if ("Fgnsz".equals(questionCode)) {
            EventUtil.onEvent("settings_onclick");
            ApiManager.getProfileApi().openSettingActivity(context);
        } else if ("Fqhcs".equals(questionCode)) {
            ApiManager.getProfileApi().showChooseLocationActivity((Activity) this.context, "");
        }
    }


    public RelativeLayout getLayout() {
        return this.layout_2;
    }

    /**
     * Returning false leaves the long press unconsumed, so Android may still deliver the bubble's
     * click when the finger lifts.
     */
    @Override
    public boolean onLongClick(View view) {
        onLayoutLongClick();
        return false;
    }

    /**
     * Uses the same routing as initMessageView to pick a text or image dialog, except that the
     * capitalized "ContentType" is only checked for msgType 4; other messages get no dialog.
     */
    protected void onLayoutLongClick() {
        int j = -1;
        int msgType = j;
        try {
            msgType = this.message.attributeJson.getInt("msgType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ((msgType == MSGTYPE_AUTO_SEND) || (msgType == MSGTYPE_AUTO_GET))
            showTextOptionDialog();
        else if (msgType == MSGTYPE_SEND) {
            try {
                j = this.message.attributeJson.getInt("contentType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (j == TYPE_TXT)
                showTextOptionDialog();
            else if (j == TYPE_IMAGE)
                showImageOptionDialog();
        } else if (msgType == MSGTYPE_GET) {
            j = this.message.attributeJson.optInt("ContentType");
            if (j == CODE_MESSAGE_TXT)
                showTextOptionDialog();
            else if (j == CODE_MESSAGE_TXTANDIMAGE) {
                showImageOptionDialog();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.bubble) {
            onChatBubbleClicked();
        } else if (i == R.id.resend) {
            // The icons flip at once, before the activity resends, so the row shows progress
            // immediately; the resend call requires the context to be a FeedbackActivity.
            this.resend.setVisibility(View.INVISIBLE);
            this.progress.setVisibility(View.VISIBLE);
            ((FeedbackActivity) this.context).resendMessage(this.message);
        }
    }

    /**
     * Only "contentType" 2 opens the viewer, preferring an existing local file as a file URI and
     * otherwise the remote URL; with neither, the tap does nothing.
     */
    protected void onChatBubbleClicked() {
        if (this.message.attributeJson.optInt("contentType") == TYPE_IMAGE) {
            ChatImageMessageBody imageMessageBody = (ChatImageMessageBody) this.message.chatMessageBody;
            if ((!TextUtils.isEmpty(imageMessageBody.getLocalUrl())) && (new File(imageMessageBody.getLocalUrl()).exists())) {
                ApiManager.getHallApi().showImageViewActivity(this.context, "file:///" + imageMessageBody.getLocalUrl());
                return;
            }
            if (!TextUtils.isEmpty(imageMessageBody.getRemoteUrl())) {
                ApiManager.getHallApi().showImageViewActivity(this.context, imageMessageBody.getRemoteUrl());
                return;
            }
        }
    }

    /**
     * Must assign layout_2 and the head-related views; it is called from the constructor before
     * any other view is bound.
     */
    protected abstract void initHead();

    /**
     * Save-only option sheet: delete and its divider are hidden. Saving prefers an existing local
     * file (flag true), else the remote URL (flag false), and shows a toast when neither is
     * available.
     */
    protected void showImageOptionDialog() {
        View v = LayoutInflater.from(this.context).inflate(R.layout.layout_dialog_chat_image_options, null);

        View deleteMsgView = v.findViewById(R.id.rl_delete_msg);
        View saveView = v.findViewById(R.id.rl_saveimage);
        View deleteLineView = v.findViewById(R.id.view_divider);

        final Dialog dialog = new Dialog(this.context, com.uc108.mobile.basecontent.R.style.progress_dialog_theme);
        deleteMsgView.setVisibility(View.GONE);
        deleteLineView.setVisibility(View.GONE);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ChatImageMessageBody imageMessageBody = (ChatImageMessageBody) message.chatMessageBody;
                if ((!TextUtils.isEmpty(imageMessageBody.getLocalUrl())) && (new File(imageMessageBody.getLocalUrl()).exists())) {
                    com.uc108.gamecenter.commonutils.utils.ImageUtils.saveImageToGallery(context, imageMessageBody.getLocalUrl(), true);
                    return;
                }
                if (!TextUtils.isEmpty(imageMessageBody.getRemoteUrl())) {
                    com.uc108.gamecenter.commonutils.utils.ImageUtils.saveImageToGallery(context, imageMessageBody.getRemoteUrl(), false);
                    return;
                }
                Toast.makeText(context, "获取图片失败", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.setContentView(v);

        View layout = v.findViewById(R.id.content);
        ViewGroup.LayoutParams params = layout
                .getLayoutParams();
        // The sheet is stretched to the screen width minus 24 dp; on a 1080 px wide screen where
        // 24 dp is 72 px, the width is 1008 px.
        params.width = layout.getResources().getDisplayMetrics().widthPixels
                - PxUtils.dip2px(24);
        layout.setLayoutParams(params);
        dialog.show();
    }

    /**
     * Copy-only sheet; the copied text is chattext's displayed string, taken after emotion
     * formatting, not the raw message text.
     */
    protected void showTextOptionDialog() {
        View v = LayoutInflater.from(this.context).inflate(R.layout.layout_dialog_chat_text_options, null);
        View deleteMsgView = v.findViewById(R.id.rl_delete_msg);
        View copyTextView = v.findViewById(R.id.rl_copy_text);
        View deleteLineView = v.findViewById(R.id.view_divider);
        final Dialog dialog = new Dialog(this.context, com.uc108.mobile.basecontent.R.style.progress_dialog_theme);

        dialog.setContentView(v);
        View contetnView = v.findViewById(R.id.rl_delete_msg_content);
        ViewGroup.LayoutParams params = contetnView
                .getLayoutParams();
        params.width = contetnView.getResources().getDisplayMetrics().widthPixels
                - PxUtils.dip2px(24);
        contetnView.setLayoutParams(params);
        deleteMsgView.setVisibility(View.GONE);
        deleteLineView.setVisibility(View.GONE);
        copyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Below Honeycomb only the older text ClipboardManager exists, hence the two
                // branches with the same setText call.
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB){
                    ClipboardManager cmb = (ClipboardManager)context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    cmb.setText(chattext.getText().toString());
                }else{
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager)context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    cmb.setText(chattext.getText().toString());
                }
            }
        });

        dialog.show();
    }

    /**
     * Swaps the message and reruns init, keeping the constructor's lasttimestamp and ismymessage
     * and the views already bound.
     */
    public void setData(ChatMessage message){
        this.message = message;
        init();
    }
}
