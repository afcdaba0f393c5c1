/*
 * A status panel that switches between a spinning loading row and a failure panel with reload and
 * exit controls. init inflates the layout into this view and caches its children, so every setter
 * relies on that layout supplying those ids with the cast types. The setLoading methods show the
 * loading row and start the spinner. setReload and setNoContent hide that row, stop the spinner
 * and show the failure panel, while setLoadingComplete hides both. The other setters change single
 * children without changing which panel is visible.
 */
package com.ct108.h5game.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.wechatpay.ct_h5game.R;

public class EmptyView extends LinearLayout {
    private ImageView mImageView;
    private TextView mTextView;
    private TextView mReloadTextView;
    private TextView loadFailTV;
    private LinearLayout loadingLL;
    private RelativeLayout failReloadRL;
    private RotateAnimation mRotateAnimation;
    private ConfirmButton reloadButtonImage;
    private CancelButton mBtnExit;
    private ImageView reloadImageView;

    public EmptyView(Context context) {
        super(context);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated views as children of this LinearLayout,
        // which is why the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.h5_layout_load_failed, this);
        reloadButtonImage= (ConfirmButton) findViewById(R.id.reload_btn);
        failReloadRL = (RelativeLayout) findViewById(R.id.fail_reload_rl);
        loadFailTV=(TextView) findViewById(R.id.load_fail_tv);
        mReloadTextView = (TextView) findViewById(R.id.reload_btn_str);
        loadingLL= (LinearLayout) findViewById(R.id.loading_ll);
        mImageView = (ImageView) findViewById(R.id.iv_loading);
        reloadImageView= (ImageView) findViewById(R.id.reload_iv);
        mTextView = (TextView) findViewById(R.id.tv_loading);
        // One full turn about the image's own centre (0.5 of its width and height), 1000 ms per
        // turn, repeated until clearAnimation is called.
        mRotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateAnimation.setDuration(1000);
        mRotateAnimation.setInterpolator(new LinearInterpolator()); // 不停顿
        mRotateAnimation.setRepeatMode(Animation.RESTART); //播放终点后，下一循环从起点重新开始。
        mRotateAnimation.setRepeatCount(Animation.INFINITE); // 循环
        mBtnExit= (CancelButton) findViewById(R.id.exit_btn);
    }

    public void setLoading(String text) {
        failReloadRL.setVisibility(GONE);
        loadingLL.setVisibility(VISIBLE);
        mImageView.startAnimation(mRotateAnimation);
        mTextView.setText(text);
        mImageView.startAnimation(mRotateAnimation);
        // Clears any tap handler on the whole view while loading; View.setOnClickListener also
        // marks the view clickable, so it still takes taps.
        setOnClickListener(null);
    }
    /**
     * Same switch to the loading state as setLoading, but the loading label keeps whatever text it
     * already holds.
     */
    public void setNoLoading() {
        failReloadRL.setVisibility(GONE);
        loadingLL.setVisibility(VISIBLE);
        mImageView.startAnimation(mRotateAnimation);
        setOnClickListener(null);
    }

    public void setLoading(int resId) {
        setLoading(getResources().getString(resId));
    }

    public void setLoadingComplete(String text) {
        mTextView.setText(text);
        // The text is set and the icons are cleared even though the row is hidden next, so a later
        // setNoLoading shows this text with no icon.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        mImageView.clearAnimation();
        loadingLL.setVisibility(GONE);
        failReloadRL.setVisibility(GONE);
        setOnClickListener(null);
    }

    public void setLoadingComplete(int resId) {
        setLoadingComplete(getResources().getString(resId));
    }

    public void setReload(String text,
                          View.OnClickListener onReload,boolean isbutton) {
        // isbutton only toggles the reload image, not the button; the listener is attached to the
        // confirm button either way.
        if(isbutton){
            reloadImageView.setVisibility(VISIBLE);
        }else {
            reloadImageView.setVisibility(GONE);
        }
        loadingLL.setVisibility(GONE);
        mImageView.clearAnimation();
        failReloadRL.setVisibility(VISIBLE);
        loadFailTV.setText(text);
        reloadButtonImage.setOnClickListener(onReload);
    }

    /**
     * Changes only the button's visibility and the failure text; no panel is shown here, so it
     * needs a prior setReload or setNoContent to be seen.
     */
    public void setContent(String text,boolean isbutton){
        if(isbutton){
            reloadButtonImage.setVisibility(VISIBLE);
        }else {
            reloadButtonImage.setVisibility(GONE);
        }
        loadFailTV.setText(text);
    }

    public void setExit(View.OnClickListener onclick){
        mBtnExit.setOnClickListener(onclick);
    }

    public void setReload(String text,
                          View.OnClickListener onReload) {
        setReload(text, onReload,true);
    }

    public void setReload(int resId,
                          View.OnClickListener onReload) {
        setReload(getResources().getString(resId), onReload);
    }

    public void setNoContent(String content){
        loadingLL.setVisibility(GONE);
        mImageView.clearAnimation();
        failReloadRL.setVisibility(VISIBLE);
        loadFailTV.setText(content);
        // Unlike setReload, the button is hidden and no listener is set; the reload image keeps
        // its previous visibility.
        reloadButtonImage.setVisibility(GONE);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setImage(int id) {
        mImageView.setImageResource(id);
    }

    public void setLoadImage(int id){
        reloadImageView.setImageResource(id);
    }

    public void setLoadFailReason(String reason){
        loadFailTV.setText(reason);
    }

    public void setText(int resId) {
        mTextView.setText(getResources().getString(resId));
    }

    public void setLoadFailReason(int resId){
        loadFailTV.setText(getResources().getString(resId));
    }

    /**
     * Applies to the three text views only; the two buttons keep the colours their own classes
     * set.
     */
    public void setTextColor(int color) {
        mTextView.setTextColor(color);
        mReloadTextView.setTextColor(color);
        loadFailTV.setTextColor(color);
    }

    /**
     * Swaps the reload button for the plain text label as the tap target; the failure panel itself
     * is not made visible here.
     */
    public void setReloadString(String content,String reason,View.OnClickListener onclick){
        reloadButtonImage.setVisibility(GONE);
        mReloadTextView.setVisibility(VISIBLE);
        mReloadTextView.setText(content);
        loadFailTV.setText(reason);
        mReloadTextView.setOnClickListener(onclick);
    }

    /**
     * 数据加载失败页面配置按钮
     */
    public void setReloadButtom(String content,View.OnClickListener onclick){
        reloadButtonImage.setText(content);
        reloadButtonImage.setOnClickListener(onclick);
    }
}
