/*
 * Shows a message with a bottom button, an optional right bottom button, a back button and a close
 * button, and reports clicks to a PromptButtonClickListener set by the caller. The constructor
 * inflates and wires the view, so the chained setters work before show. show puts the same view
 * into a new dialog each time, and a static flag lets only one prompt show at a time.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ct108.sdk.R;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;

/**
 * <P/> 提示用户界面
 */
public class PromptDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Static, so it blocks a second PromptDialog of any instance until the first one is dismissed.
     */
    private static boolean isShowing = false;
    private Context context;

    private View mView;

    private TextView mContent;
    private TextView mBottomButton;
    private TextView mRightBottomButton;

    private ImageButton mBackButton;

    private ImageButton shutDownButton;

    private Dialog dialog;

    public PromptDialog(Context context) {
        this.context = context;
        initView();
    }


    /**
     * <P/> 设置是否隐藏返回按钮
     */
    public PromptDialog setBackButtonHide(boolean isHide) {
        // GONE rather than INVISIBLE, so the hidden button leaves no gap. Each setter returns this
        // so calls can be chained.
        if (isHide) {
            mBackButton.setVisibility(View.GONE);
        } else {
            mBackButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public PromptDialog setContent(String contentString){
        mContent.setText(contentString);
        return this;
    }


    /**
     * <P/> 设置底部按钮文字
     */
    public PromptDialog setBottomButtonString(String bottomButtonString){
        mBottomButton.setText(bottomButtonString);
        return this;
    }

    /**
     * <P/> 设置是否隐藏右边底部按钮
     */
    public PromptDialog setRightBottomButtonHide(boolean isHide){
        if (isHide){
            mRightBottomButton.setVisibility(View.GONE);
        }else {
            mRightBottomButton.setVisibility(View.VISIBLE);
        }
        return this;
    }


    private void initView() {
        mView = LayoutInflater.from(context).inflate(R.layout.ct108_prompt_dialog, null);
        mContent = (TextView) mView.findViewById(R.id.content);
        mBottomButton = (TextView) mView.findViewById(R.id.bottom_button);
        mRightBottomButton = (TextView) mView.findViewById(R.id.bottom_right_button);
        mBackButton = (ImageButton) mView.findViewById(R.id.back);
        shutDownButton = (ImageButton) mView.findViewById(R.id.shutdown_dialog);

        shutDownButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mRightBottomButton.setOnClickListener(this);
        mBottomButton.setOnClickListener(this);
    }

    public void show() {
        if (isShowing) return;
        isShowing = true;

        // The view is reused across shows and can still belong to the previous dialog's hierarchy.
        // Android refuses to add a view that already has a parent, so it is detached first.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        dialog = Utility.createAlertDialog(context, mView);
        dialog.show();

        //dialog消失监听
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }

        });

        //返回监听
        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
            @Override
            public boolean onBackKeyClicked() {
                // Returning false leaves the back key unconsumed by this listener.
                return false;
            }
        });
    }

    //关闭dialog
    @Override
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back closes the dialog itself before notifying the listener. The bottom and close
        // buttons only notify, so any closing is left to the listener.
        if(id == R.id.back){
            close();
            // The listener is optional, so each callback is null-checked before it is called.
            if(mPromptButtonClickListener != null){
                mPromptButtonClickListener.onBack();
            }
        }

        if (id == R.id.bottom_button){
            if(mPromptButtonClickListener != null){
                mPromptButtonClickListener.onBottomButtonCilck();
            }
        }

        if (id == R.id.shutdown_dialog){
            if (null != mPromptButtonClickListener){
                mPromptButtonClickListener.onClose();
            }
        }
    }


    /**
     * <P/> 点击事件监听
     */
    public PromptButtonClickListener mPromptButtonClickListener;

    /**
     * Replaces any earlier listener, and passing null silences all callbacks.
     */
    public void setPromptButtonClickListener(PromptButtonClickListener promptButtonClickListener){
        this.mPromptButtonClickListener = promptButtonClickListener;
    }


    /**
     * onBack is called after the dialog has already closed. onBottomButtonCilck and onClose are
     * called while it is still open.
     */
    public interface PromptButtonClickListener {

        public void onBottomButtonCilck();

        public void onBack();

        public void onClose();

    }



}
