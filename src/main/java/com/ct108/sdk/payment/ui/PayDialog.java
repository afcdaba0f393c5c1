/*
 * Shows a reusable two-button prompt dialog and forwards every user action to an
 * OnHintDialogListener. Callers set the title, text and button labels before calling show. Clicks
 * on both buttons pass their view id to BaseDialog.onExcuteClick, and the handlers carry
 * InjectHandlerEvent names matching the button id names. The back key calls onBack directly when
 * the dialog is cancelable. isShowing stops a second dialog from opening while one is shown, and
 * the dismiss listener clears it.
 */
package com.ct108.sdk.payment.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.sdk.R;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.identity.ui.BaseDialog;

public class PayDialog extends BaseDialog implements android.view.View.OnClickListener {

	private TextView prompt_content;
	private Button prompt_left;
	private Button prompt_right;
	private LinearLayout layout_prompt;
	private boolean isShowing = false;
	private Dialog dialog;

	private OnHintDialogListener onHintDialogListener;
	private TextView mTvTitle;
	/**
	 * When false, the buttons still report to the listener but leave the dialog open.
	 */
	private boolean needCloseWhenClicked = true;
	/**
	 * Checked only for the back key; touches outside the dialog never cancel it.
	 */
	private boolean cancelable = true;

	public PayDialog(Context context, OnHintDialogListener listener) {
		super(context, null);
		this.onHintDialogListener = listener;
		init();
	}

	private void init() {
		layout_prompt = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.ct108_layout_dialog, null);
		int w = context.getResources().getDisplayMetrics().widthPixels;
		int h = context.getResources().getDisplayMetrics().heightPixels;
		int min = Math.min(w, h);
		// The minimum width is 80% of the shorter screen side, so it fits in either orientation;
		// on a 1080 by 1920 screen that is 864 pixels.
		layout_prompt.setMinimumWidth((int)(0.8 *min));
		prompt_content = (TextView) layout_prompt.findViewById(R.id.tv_description);
		prompt_left = (Button) layout_prompt.findViewById(R.id.btn_negative);
		prompt_right = (Button) layout_prompt.findViewById(R.id.btn_positive);
		mTvTitle = (TextView)layout_prompt.findViewById(R.id.tv_title);
		setOnClickListener(layout_prompt, "btn_negative", this);
		setOnClickListener(layout_prompt, "btn_positive", this);
	}

	public void setTitle(String msg){
		mTvTitle.setText(msg);
	}
	
	public void setContent(String content){
		prompt_content.setText(content);
	}
	
	public void setLeftButtonString(String msg){
		prompt_left.setText(msg);
	}
	
	public void setLeftButtonVisibility(int vis){
		prompt_left.setVisibility(vis);
	}
	
	public void setRightButtonString(String msg){
		prompt_right.setText(msg);
	}
	
	public void setNeedCloseWhenClicked(boolean needCloseWhenClicked) {
		this.needCloseWhenClicked = needCloseWhenClicked;
	}
	
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
	
	public void show() {

		// The listener hears about every show request, even one that is ignored because the dialog
		// is already showing.
		onHintDialogListener.hintDialogToShow();
		if (isShowing) {
			return;
		}
		isShowing = true;
		
		dialog = new Dialog(context, R.style.Ct108DialogTheme);
		// The same layout is reused across shows, so it is detached from the previous dialog
		// before being set as content again.
		if (layout_prompt.getParent() instanceof ViewGroup) {
			((ViewGroup) layout_prompt.getParent()).removeView(layout_prompt);
		}
		dialog.setContentView(layout_prompt);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowing = false;
			}
		});
		
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
			
			@Override
			public boolean onBackKeyClicked() {
				if (cancelable) {
					onBack();
				}
				// Back is always consumed, so a non-cancelable dialog stays open.
				return true;
			}
		});
		
		dialog.show();
	}

	@Override
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@InjectHandlerEvent(name = "back")
	private void onBack() {
		close();
		// close runs before the callback, so the listener is notified after the dialog is already
		// dismissed.
		onHintDialogListener.hintDialogBackButtonClicked();
	}

	@InjectHandlerEvent(name = "btn_negative")
	private void onPromptLeft() {
		if (needCloseWhenClicked) {
			close();
		}
		onHintDialogListener.hintDialogLeftButtonClicked();
	}
	
	@InjectHandlerEvent(name = "btn_positive")
	private void onPromptRight() {
		if (needCloseWhenClicked) {
			close();
		}
		onHintDialogListener.hintDialogRightButtonClicked();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Hands the clicked id to the base class, which dispatches it to the handlers tagged
		// above.
		super.onExcuteClick(this, id);
	}
}
