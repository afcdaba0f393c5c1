/*
 * Callbacks for a hint dialog: before it shows, for its left and right buttons, and for the back
 * key.
 */
package com.ct108.sdk.identity.listener;

public interface OnHintDialogListener {
	/**
	 * 界面显示前的事情
	 */
	void hintDialogToShow();
	
	/**
	 * 点击了左边按钮
	 */
	void hintDialogLeftButtonClicked();
	
	/**
	 * 点击了右边按钮
	 */
	void hintDialogRightButtonClicked();
	
	/**
	 * 点击了返回键
	 */
	void hintDialogBackButtonClicked();
}
