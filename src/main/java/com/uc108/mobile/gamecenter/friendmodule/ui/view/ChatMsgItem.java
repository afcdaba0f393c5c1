/*
 * Binds one chat message row in a list. The constructor decides from the sender id whether the
 * message is the current user's. It then looks up the child views and calls refreshUI. refreshUI
 * hides the shared content widgets, pads the bubble by side and may show a time hint. It then lets
 * the subclass show its own content through initChildView and finally sets the send-progress
 * widgets. The same item can be redrawn with another message by calling refreshUI again. Taps on
 * the avatar and the resend button go through onClick. A long press on the bubble opens a delete
 * dialog that passes the message to the hosting ChatActivity.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.listener.OnMusicPlayListener;
import com.ct108.tcysdk.sns.SnsBase;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.model.ChatMessage;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.ChatActivity;

public abstract class ChatMsgItem implements View.OnClickListener, OnMusicPlayListener, View.OnLongClickListener {
    /**
     * Converted from dip once at class load. Own messages get 10dp left and 20dp right padding,
     * and other messages get the mirror, 20dp left and 10dp right.
     */
    private final static int BUBBLE_PADDING_TOP = PxUtils.dip2px(5f);
    private final static int BUBBLE_PADDING_LEFT_ISMY = PxUtils.dip2px(10f);
    private final static int BUBBLE_PADDING_RIGHT_ISMY = PxUtils.dip2px(20f);
    private final static int BUBBLE_PADDING_LEFT = PxUtils.dip2px(20f);
    private final static int BUBBLE_PADDING_BOTTOM = PxUtils.dip2px(5f);

    protected RelativeLayout bubble;
    protected Button agreeinvite;
    protected RelativeLayout inviteRl;
    protected TextView inviteExpiredTv;
    protected RelativeLayout messagemain;
    protected PortraitAndFrameView head;
    protected ImageView resend;
    protected ProgressBar progress;
    protected TextView chattext;
    protected ImageView voiceimage;
    protected TextView voicelength;
    protected TextView hinttext;
    protected CtSimpleDraweView chatimage;

    protected AnimationDrawable voiceAnimation = null;

    protected BaseViewHolder holder;
    protected BeldaRoConversation conversation;
    protected Activity context;
    protected ChatMessage message;

    protected FriendData data;
    protected CtSimpleDraweView offline;

    protected ImageView reddot;
    protected boolean ismymessage;
    View chatimagelayer;
    protected int position;

    public ChatMsgItem(BaseViewHolder holder, BeldaRoConversation conversation, ChatMessage message, FriendData data,
                       Activity context) {
        this.holder = holder;
        this.conversation = conversation;
        this.context = context;
        this.message = message;
        // Compares the sender id with the string form of the current user id. The result is set
        // only here, so refreshUI keeps it for any later message.
        this.ismymessage = message.from.equals(GlobalData.UserBasicInfo.getUserID() + "");
        this.data = data;
        // Every field must be assigned before this call, because initHead reads ismymessage and
        // data.
        init();
    }

    private void init() {
        initHead();
        messagemain = (RelativeLayout) holder.getConvertView().findViewById(R.id.messagemain);
        resend = (ImageView) holder.getConvertView().findViewById(R.id.resend);
        resend.setOnClickListener(this);

        progress = (ProgressBar) holder.getConvertView().findViewById(R.id.progress);

        chattext = (TextView) holder.getConvertView().findViewById(R.id.chattext);

        voiceimage = (ImageView) holder.getConvertView().findViewById(R.id.voiceimage);
        voicelength = (TextView) holder.getConvertView().findViewById(R.id.voicelength);

        hinttext = (TextView) holder.getConvertView().findViewById(R.id.hinttext);
        inviteExpiredTv = (TextView) holder.getConvertView().findViewById(R.id.inviteExpiredTv);
        chatimage = (CtSimpleDraweView) holder.getConvertView().findViewById(R.id.chatimage);
        bubble = (RelativeLayout) holder.getConvertView().findViewById(R.id.bubble);
        inviteRl = (RelativeLayout) holder.getConvertView().findViewById(R.id.inviteRl);
        agreeinvite = (Button) holder.getConvertView().findViewById(R.id.agreeinvite);
        // Found inside the bubble rather than the whole row, so the bubble layout must contain
        // this id.
        chatimagelayer = bubble.findViewById(R.id.chatimage_layer);

        // The first render uses position 0. Callers pass the real position through later refreshUI
        // calls.
        refreshUI(message, 0);
    }

    public void refreshUI(ChatMessage msg, int pos) {
        this.position = pos;
        this.message = msg;
        // Listeners are set again on each refresh, so a reused row always reports to this item.
        bubble.setOnClickListener(this);
        bubble.setOnLongClickListener(this);

        // Hides every content widget so a reused row doesn't keep views from the previous message.
        // The subclass shows only what its type needs.
        resend.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        chattext.setVisibility(View.GONE);
        voiceimage.setVisibility(View.GONE);
        voicelength.setVisibility(View.GONE);
        hinttext.setVisibility(View.GONE);
        inviteExpiredTv.setVisibility(View.GONE);
        chatimage.setVisibility(View.GONE);

        // New wrap-content params on every refresh undo any size a subclass gave the bubble for an
        // earlier message.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (ismymessage) {
            bubble.setPadding(BUBBLE_PADDING_LEFT_ISMY, BUBBLE_PADDING_TOP, BUBBLE_PADDING_RIGHT_ISMY, BUBBLE_PADDING_BOTTOM);
        } else {
            bubble.setPadding(BUBBLE_PADDING_LEFT, BUBBLE_PADDING_TOP, PxUtils.dip2px(10f), BUBBLE_PADDING_BOTTOM);
        }
        bubble.setLayoutParams(params);
        agreeinvite.setOnClickListener(this);
        agreeinvite.setVisibility(View.GONE);
        inviteRl.setVisibility(View.GONE);

        chatimagelayer.setVisibility(View.GONE);
        // Order matters. updateProgressStatus runs after initChildView, so for own messages its
        // progress and resend visibility override whatever the subclass set.
        showTimeString();
        initChildView();
        updateProgressStatus();
    }

    private void showTimeString() {
        hinttext.setVisibility(View.GONE);

        // The hint shows only when the gap to the previous timestamp is positive and at least
        // 300000. For example, msgTime 1000000 with lasttimestamp 600000 gives 400000 and shows
        // the hint, while a gap of 200000 keeps it hidden.
        if ((message.msgTime - message.lasttimestamp) > 0 && (message.msgTime - message.lasttimestamp) >= 300000) {
            String string = CommonUtils.getShowTime(message.msgTime);
            hinttext.setText(string);
            hinttext.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void initChildView();

    private void initHead() {
        head = (PortraitAndFrameView) holder.getConvertView().findViewById(R.id.head);
        head.setOnClickListener(this);
        // Own portrait comes from the user data center with -1 as the sex argument. If no portrait
        // data exists, the view is left untouched.
        if (ismymessage) {
            PortraitData data = UserDataCenter.getInstance().getPortraitData();
            if (data != null) {
                DefaultPortraitUtils.loadPortrait(head, data, -1);
            }
        } else {
            // The other party's portrait is built from the friend's URL and sex. The red dot may
            // be missing from this layout, hence the null check.
            PortraitData portraitData = new PortraitData();
            portraitData.portraiturl = this.data.PortraitUrl;
            DefaultPortraitUtils.loadPortrait(head, portraitData, this.data.Sex);
            reddot = (ImageView) holder.getConvertView().findViewById(R.id.reddot);
            if (reddot != null) {
                reddot.setVisibility(View.GONE);
            }
        }

        offline = (CtSimpleDraweView) holder.getConvertView().findViewById(R.id.iv_avatar_offline);
        updateOffline(data);
    }

    /**
     * Replaces the stored friend data. The offline badge appears only for the other party and only
     * when State is 0.
     */
    public void updateOffline(FriendData friendData) {
        this.data = friendData;
        if (ismymessage) {
            offline.setVisibility(View.GONE);
        } else {
            if (friendData.State == 0) {
                offline.setVisibility(View.VISIBLE);
            } else {
                offline.setVisibility(View.GONE);
            }
        }
    }

    public View getLayout() {
        return holder.getConvertView();
    }

    /**
     * Only own messages show send state. CREATE or INPROGRESS shows the spinner and FAIL shows the
     * resend icon. Any other status makes the spinner INVISIBLE so it still holds its space, and
     * for received messages both stay GONE from refreshUI.
     */
    public void updateProgressStatus() {
        if (ismymessage) {
            if (message.status == Status.CREATE || message.status == Status.INPROGRESS) {
                progress.setVisibility(View.VISIBLE);
                resend.setVisibility(View.GONE);
            } else if (message.status == Status.FAIL) {
                progress.setVisibility(View.GONE);
                resend.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.INVISIBLE);
                resend.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.head) {
            // Ignores rapid repeat taps so the profile screen isn't opened twice.
            if (CommonUtils.isFastDouleClick())
                return;
            EventUtil.onEvent("homepage_from_CHAT");
            // Opens the sender's profile, which for own messages is the current user's own
            // profile.
            ApiManager.getProfileApi().openUserinfoActivity(context, message.from, "");
        } else if (id == R.id.resend) {
            // Swaps the resend icon for the spinner at once, before the resend is handed to
            // SnsBase.
            resend.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.VISIBLE);
            SnsBase.resendMessage(message);
        } else if (id == R.id.agreeinvite) {
            onAgreeInvite();
        }
    }

    private void onAgreeInvite() {
    }

    @Override
    public void onMusicPlayDone() {
    }

    @Override
    public void onMusicPlayStart() {
    }

    @Override
    public boolean onLongClick(View v) {
        showNormalOptionDialog();
        // Returning true consumes the long press so the bubble's click listener doesn't also fire.
        return true;
    }

    /*-------------------长按消息删除消息框--------------------*/
    protected void showNormalOptionDialog() {
        // Inflated with no parent, so the root's layout params are ignored and the width is set on
        // the inner content view instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_delete_msg, null);
        final Dialog dialog = new Dialog(context, com.uc108.mobile.basecontent.R.style.progress_dialog_theme);

        final View contentLayout = view.findViewById(R.id.rl_content);
        ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
        // Width is the screen width minus 24dp. For example, a 1080px-wide screen at density 3
        // gives 1080 − 72 = 1008px.
        contentLayoutParams.width = contentLayout.getResources().getDisplayMetrics().widthPixels
                - PxUtils.dip2px(24f);
        contentLayout.setLayoutParams(contentLayoutParams);

        dialog.setContentView(view);

        // The listener sits on the whole dialog view, so a tap anywhere in it dismisses the dialog
        // and deletes the message. The context must be a ChatActivity, or the cast throws.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((ChatActivity) context).deleteMessage(message);
            }
        });


        dialog.show();
    }
}
