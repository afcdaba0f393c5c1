/*
 * Shows a spinning progress image with an optional message in a transparent-backed window.
 * initDialog inflates the layout and builds an endless rotation at one turn per second. The
 * rotation starts in onStart and is cleared in onStop. Back on an uncancelable progress dialog
 * does not finish the Activity unless the caller enables it later.
 */
package com.uc108.mobile.basecontent.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc108.mobile.basecontent.R;

public class HallProgressDialog extends HallDialog {

    private View mContent;
    private ImageView mIvProgress;
    private TextView mTvMessage;
    private RotateAnimation mRotateAnimation;

    public HallProgressDialog(Context context, int theme) {
        super(context, R.style.progress_dialog_theme);
        initDialog();
    }

    public HallProgressDialog(Context context) {
        super(context, R.style.progress_dialog_theme);
        initDialog();
    }

    protected HallProgressDialog(Context context, boolean cancelable,
                                 DialogInterface.OnCancelListener cancelListener) {
        // The cancel settings are applied before the content is set up, through HallDialog's
        // flag-tracking override.
        super(context, R.style.progress_dialog_theme);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        initDialog();
    }

    private void initDialog() {
        // Clears the window background so only the inflated layout is drawn.
        if(getWindow() != null){
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mContent = LayoutInflater.from(getContext()).inflate(R.layout.layout_progress_dialog, null);
        mTvMessage = (TextView) mContent.findViewById(R.id.tv_message);
        mIvProgress = (ImageView) mContent.findViewById(R.id.iv_progress);
        // Rotates 0 to 360 degrees around the image's centre (pivot 0.5, 0.5), linearly over 1000
        // ms, restarting forever.
        mRotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(1000);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        setContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));

        // Turns off finishing the Activity on Back, even when the dialog is made uncancelable.
        setFinishWhenUncancelable(false);
    }

    public void setMessage(String message){
        // A null or empty message hides the text view.
        if(TextUtils.isEmpty(message)){
            mTvMessage.setVisibility(View.GONE);
        }else{
            mTvMessage.setText(message);
            mTvMessage.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(int messageID){
        // Resolves the string resource with the dialog's context, then applies the same empty-text
        // rule.
        setMessage(getContext().getString(messageID));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started each time the dialog starts and cleared in onStop, so the animation does not
        // keep running while the dialog is gone.
        mIvProgress.startAnimation(mRotateAnimation);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIvProgress.clearAnimation();
    }

}
