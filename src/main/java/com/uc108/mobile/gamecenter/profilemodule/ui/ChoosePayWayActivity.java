/*
 * Abstract base for payment-method screens that holds pay-way codes, result-code strings and
 * message texts. Its shared click listener ignores taps within 1000 ms of the last one. While
 * canCreateOrder is false, the listener only shows a toast. Otherwise it passes the tapped view's
 * id to the subclass's createOrderParams. Subclasses also supply createOrder, getParams_2 and
 * payForOrder, and both back paths close with the stay/finish transition.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.os.Bundle;
import android.view.View;

import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.profilemodule.R;

import java.util.Locale;

import org.json.JSONObject;

public abstract class ChoosePayWayActivity extends BaseActivity {
    /**
     * While false, every tap handled by the shared listener only shows the duplicate-order toast.
     */
    protected boolean canCreateOrder = true;
    protected String tag = "";
    protected static final String PAYWAY_UNION = "unionbank";
    protected static final String PAWAY_ALI = "alipay";
    protected static final String PAYWAY_WECHAT = "weixin";
    protected static final String PAYWAY_WANGYIN = "3";
    protected static final String PAYWAY_WEIXIN = "4";
    protected static final String PAYWAY_ZHIFUBAO = "2";
    protected String payway = "0";
    protected boolean isPaying = false;
    protected long chargeSettingsPublishLogId;
    protected String keyStr;
    protected String paywayStr;
    protected static final String MD5_KEY_UNION = "YOUR_UNION_MD5_KEY";
    protected static final String MD5_KEY_ALI = "YOUR_ALI_MD5_KEY";
    protected static final String MD5_KEY_WECHAT = "YOUR_WECHAT_MD5_KEY";
    protected static final String ERROR_STR = "网络异常，请重试";
    protected static final String ERROR_STR_TCY = "系统异常，请重试";
    protected static final String CANNOT_CRATE_ORDER_STR = "不能重复创建订单";
    protected static final String PAY_RESULT_SUCCESS = "1";
    protected static final String PAY_RESULT_FAIL = "2";
    protected static final String PAY_RESULT_DURING = "8";
    protected static final String PAY_RESULT_EXCEPTION = "3";
    protected static final String PAY_RESULT_USER_CANCLE = "4";
    protected static final String PAY_RESULT_FINISH_WITH_EER = "5";
    protected static final String PAY_RESULT_NOT_PAY = "6";
    protected static final String PAY_RESULT_NOTIFY_ERR = "7";
    protected static final String PAY_RESULT_OTHER_ERR = "9";
    protected static final String PAY_RESULT_GAME_ERR = "10";
    protected static final String PAY_RESULT_UNKOW = "11";
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CommonUtils.isFastDouleClick(1000)) {
                return;
            }
            if (!ChoosePayWayActivity.this.canCreateOrder) {
                ToastUtils.showToastNoRepeat(ChoosePayWayActivity.CANNOT_CRATE_ORDER_STR);
                return;
            }
            int id = v.getId();
            // The subclass has only the view id to tell which pay way was tapped.
            ChoosePayWayActivity.this.createOrderParams(id);
        }
    };

    abstract void createOrder(JSONObject orderParams);

    abstract void createOrderParams(int viewId);

    abstract void getParams_2();

    abstract void payForOrder(String order);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Locale.setDefault changes the default for the whole process, so every later locale-sensitive
     * call is affected, not just this screen.
     */
    protected void setLocalLanguage() {
        Locale locale = new Locale("zh-CN");
        Locale.setDefault(locale);
    }

    /**
     * Only the back button id is handled; any other id has no effect.
     */
    public void onViewClick(View view) {
        if (view.getId() == R.id.ibtn_back) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the helper's default interval, unlike the 1000 ms passed by the pay-way listener.
        if (CommonUtils.isFastDouleClick()) {
            return;
        }
        finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
    }
}
