package com.uc108.mobile.basecontent.listener;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Every click goes straight through; subclasses handle it in onViewClick.
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
