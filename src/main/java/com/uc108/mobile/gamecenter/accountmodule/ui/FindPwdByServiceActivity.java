/*
 * Fallback password-recovery screen with no form, only routes chosen by the id of the clicked
 * view. Back closes the screen with the exit animation. One button starts phone registration, one
 * text opens the feedback web activity through ApiManager's profile API, and another text opens a
 * support web page.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.accountmodule.R;

public class FindPwdByServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_by_service);
    }

    public void onViewClick(View view) {
        if (view.getId() == R.id.ibtn_back) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        } else if (view.getId() == R.id.btn_phone_reg) {
            Intent intent = new Intent(mContext, PhoneRegisterStep1Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
        } else if (view.getId() == R.id.tv_contact_service) {
            ApiManager.getProfileApi().openFeedbackWebActivity(mContext);
        } else if (view.getId() == R.id.tv_open_web) {
            // Opened through an implicit VIEW intent, so the system picks an app that handles the
            // URL and no in-app page is used.
            String url = "http://support.example";
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }
    }
}
