package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.accountmodule.R;

/**
 * 已绑定手机
 * Shows the masked phone bound to the account and leads to changing it (ModifyPhoneStep1) or
 * unbinding it (UnbindPhoneStep, which closes this screen too when it succeeds).
 */
public class MyBindPhoneActivity extends BaseActivity {
    private TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bind_phone);
        // The phone text is filled in onResume, which also runs right after this first create.
        tvPhone = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume: the number changes when the modify-phone steps finish.
        String mobile = ProfileManager.getInstance().getUserProfile().getMobile();
        // Without a bound number the label keeps whatever it showed before, so an earlier number
        // is not cleared.
        if (mobile != null) {
            tvPhone.setText(getString(R.string.text_phone_now_bind) + StringUtils.getHidePhone(mobile));
        }
    }

    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ibtn_back) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        } else if (id == R.id.btn_modify_phone) {
            // Both steps return here, and onResume then shows the current number.
            startActivity(new Intent(mContext, ModifyPhoneStep1Activity.class));
            overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
        } else if (id == R.id.btn_unbind_phone) {
            startActivity(new Intent(mContext, UnbindPhoneStepActivity.class));
            overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
        }
    }
}
