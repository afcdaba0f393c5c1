/*
 * Shows a two-button prompt and reports each press to one OnHintDialogListener. The caller sets
 * the title, message, optional second line and button labels before show(). init() looks up the
 * views once, in the constructor, so the setters only change text or visibility on views that
 * already exist. Clicks on the back, left and right views go through onClick to
 * BaseDialog.onExcuteClick. The handler methods carry @InjectHandlerEvent with the same names that
 * init() registers. A static flag shared by every instance keeps a second hint dialog from opening
 * while one is on screen.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;

public class HintDialog extends BaseDialog implements View.OnClickListener {
	private Dialog dialog;
	private FrameLayout layout_prompt;
	private Button prompt_left;
	private Button prompt_right;
	private TextView prompt_content;
	private TextView mTvTitle;
	/**
	 * Shared by all instances. show() sets it and only the dismiss listener clears it, so any
	 * later show() returns early while some hint dialog is up.
	 */
	private static boolean isShowing = false;
	private OnHintDialogListener onHintDialogListener;
	/**
	 * When false, the left and right buttons only notify the listener and leave the dialog open.
	 * onBack always closes.
	 */
	private boolean needCloseWhenClicked = true;
	/**
	 * Only the hardware back key in show() reads this flag. A click on the on-screen back view
	 * runs onBack whether or not it is set.
	 */
	private boolean cancleAble=true;
	/**
	 * Passes null as the dialog string to BaseDialog. show() and every handler call the listener
	 * without a null check.
	 */
	public HintDialog(Context context, OnHintDialogListener onHintDialogListener) {
		super(context, null);
		this.onHintDialogListener = onHintDialogListener;
		init();
	}

	private void init() {
		this.layout_prompt = this.findFrameLayoutByName("ct108_hint_dialog");
		this.prompt_content = (TextView) this.findViewByName(layout_prompt,
				"prompt_content");
		this.prompt_left = (Button) this.findViewByName(layout_prompt,
				"prompt_left");
		this.prompt_right = (Button) this.findViewByName(layout_prompt,
				"prompt_right");
		this.mTvTitle = (TextView) this.findViewByName(layout_prompt,
				"title_content");
		setOnClickListener(layout_prompt, "back", this);
		setOnClickListener(layout_prompt, "prompt_left", this);
		setOnClickListener(layout_prompt, "prompt_right", this);
	}

	/**
	 * INVISIBLE keeps the button's space in the layout. The hardware back key still follows
	 * cancleAble.
	 */
	public void setBackButtonHide() {
		ImageButton btnBack = (ImageButton) findViewByName(layout_prompt, "back");
		btnBack.setVisibility(View.INVISIBLE);
	}

	
	public void setTitle (String title) {
		mTvTitle.setText(title);
	}
	
	public void setContent(String rsContent) {
		this.prompt_content.setText(rsContent);
	}

	public void setSpannableContent(SpannableString spannalble) {
		this.prompt_content.setText(spannalble);
	}

	public void setLeftButtonString(String leftTitle) {
		this.prompt_left.setText(leftTitle);
	}

	public void setRightButtonString(String rightTitle) {
		this.prompt_right.setText(rightTitle);
	}

	/**
	 * Nothing in this class hides the secondLineLl row again once it is shown here.
	 */
	public void setSecondLineText(String title, String text) {
	    LinearLayout secondLineLl = (LinearLayout) findViewByName(layout_prompt, "secondLineLl");
	    secondLineLl.setVisibility(View.VISIBLE);
	    
	    TextView titleTv = (TextView) findViewByName(layout_prompt, "secondLineTitleTv");
	    titleTv.setText(title);

	    TextView textTv = (TextView) findViewByName(layout_prompt, "secondLineTextTv");
	    textTv.setText(text);
	}
	
	public void setNeedCloseWhenClicked(boolean needCloseWhenClicked) {
		this.needCloseWhenClicked = needCloseWhenClicked;
	}

	/**
	 * 设置该对话框是否可以取消,默认可以
	 */
	public void setCancleable(boolean enable) {
		cancleAble=enable;
	}
	
	public void show() {
		// The listener is told before the isShowing check, so it also fires when this call returns
		// early.
		onHintDialogListener.hintDialogToShow();
		if (isShowing) {
			return;
		}
		isShowing = true;
		// Each successful show() makes a new window around the same layout_prompt view.
		dialog = Utility.createAlertDialog(context, layout_prompt);
		dialog.show();
		// Dismissal by any path, close() included, clears the shared flag.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowing = false;
			}
		});
		
		// Returning true consumes the back key in both branches, so with cancleAble false the key
		// does nothing.
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {			
			@Override
			public boolean onBackKeyClicked() {
			    if (cancleAble) {
					onBack();
				}				
				return true;
			}
		});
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
		onHintDialogListener.hintDialogBackButtonClicked();
	}

	@InjectHandlerEvent(name = "prompt_left")
	private void onPromptLeft() {
		if (needCloseWhenClicked) {
			close();
		}
		onHintDialogListener.hintDialogLeftButtonClicked();
	}

	@InjectHandlerEvent(name = "prompt_right")
	private void onPromptRight() {
		if (needCloseWhenClicked) {
			close();
		}
		onHintDialogListener.hintDialogRightButtonClicked();
	}

	@Override
	public void onClick(View v) {
		onExcuteClick(HintDialog.this, v.getId());

	}
}
