package com.uc108.mobile.gamecenter.ui;

import android.os.Bundle;

import com.uc108.mobile.gamecenter.R;

/**
 * Plain web page (events, notices, terms, pages opened from H5) with the toolbar and the JS
 * bridge of WebBaseActivityBase. The url and title come in as "webviewUrl"/"toolBarName" (or
 * "3"/"foundname"); "fullscreen" hides the toolbar.
 */
public class EventWebActivity extends WebBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a recreated activity the layout, views and receivers are not set up again.
        if (isRecreate) {
            // Layout, views and receivers are set up only on the first creation.
            return;
        }
        setContentView(R.layout.activity_event_web);
        initUrl();
        initView();
        initListener();
        initData();
        // Receivers are registered only after the page has been set up.
        registerBroadcastReceiver();
    }
}
