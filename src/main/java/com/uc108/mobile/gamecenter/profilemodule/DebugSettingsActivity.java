/*
 * Debug screen that inflates activity_debugsettings and makes its btnDns button call
 * openHttpdnsDebug on the hall home API on each tap.
 */
package com.uc108.mobile.gamecenter.profilemodule;

import android.os.Bundle;
import android.view.View;

import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;

public class DebugSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debugsettings);
        // Must follow setContentView, or findViewById returns null and init throws.
        init();
    }

    private void init(){
        findViewById(R.id.btnDns).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiManager.getHallHomeApi().openHttpdnsDebug();
            }
        });
    }
}
