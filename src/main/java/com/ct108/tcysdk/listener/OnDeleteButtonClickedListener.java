/*
 * Single no-argument callback; implementers react to the click event.
 */
package com.ct108.tcysdk.listener;

public interface OnDeleteButtonClickedListener {
    /**
     * 回调函数，点击了输入框的取消按钮
     */
    public void onDeleteButtonClicked();
}
