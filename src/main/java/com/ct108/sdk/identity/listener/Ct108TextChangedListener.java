package com.ct108.sdk.identity.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框内容变化监听，子类只需重写关心的回调
 */
public abstract class Ct108TextChangedListener implements TextWatcher {

    /**
     * All three callbacks are empty, so an anonymous subclass need not implement the whole
     * TextWatcher interface.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
