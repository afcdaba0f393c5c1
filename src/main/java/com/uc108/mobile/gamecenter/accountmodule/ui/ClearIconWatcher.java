package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框有内容时显示清除按钮，没有内容时隐藏
 */
class ClearIconWatcher implements TextWatcher {
    private final View clearIv;

    ClearIconWatcher(View clearIv) {
        this.clearIv = clearIv;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE keeps the icon's space, so the field does not shift as text appears or is
        // cleared.
        clearIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
