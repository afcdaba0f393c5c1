/*
 * Sells a chosen amount of happy coins (欢乐币) through Alipay, WeChat Pay or UnionPay. onCreate
 * reads the price and coin amount from the launching Intent, shows them, and registers a receiver
 * for "<package>.PaySDK" broadcasts. createOrderParams, given the tapped pay-way row's id, picks
 * the channel and its signing key, stamps a timestamp and sends a signed create-order request. On
 * success, payForOrder stores the returned order number and URL-decoded extra JSON and starts the
 * matching SDK. The SDK's result broadcast is mapped to a client status and reported by
 * completeOrder, which re-sends every 1500 ms on failure until the server accepts it or onDestroy
 * clears the handler.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.ct108.sdk.pay.alipay.AlipayMethod;
import com.ct108.sdk.pay.wechat.WeChatPayMethod;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.dialog.HallProgressDialog;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in the hooks of ChoosePayWayActivity (getParams_2, createOrderParams, createOrder,
 * payForOrder). It works on the inherited fields payway, paywayStr, keyStr, tag,
 * chargeSettingsPublishLogId and canCreateOrder.
 */
public class HappyCoinChoosePayWayActivity extends ChoosePayWayActivity {

    /**
     * Fallback toast texts, used only when the SDK broadcast carries no msg of its own.
     */
    private static final String STR_PAY_RESULT_SUCCESS = "购买欢乐币成功";
    private static final String STR_PAY_RESULT_CALCLE = "购买取消";
    private static final String STR_PAY_RESULT_FAIL = "购买欢乐币失败";

    private PayResultBroadcast payResultBroadcast;

    protected HallProgressDialog mProgressDialog;

    private static final String ACTIVITY_ID = "";

    private static final int ACTIVITY_KIND = 2;

    /**
     * Set by payForOrder from the create-order reply. The start*Pay methods and
     * getCompleteOrderBisContent read them, so they hold real values only after an order succeeds.
     */
    private String order = "";

    private String extraJson = "";

    /**
     * 支付金额（元）
     */
    private int money;

    /**
     * 购买的欢乐币数量
     */
    private double happyCoinNumber;



    /**
     * One value per order attempt. It serves as both the signed timestamp and out_order_no, so the
     * two always match.
     */
    private String timeStamp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_payway);
        // Parameters must be read before initUI, because initUI shows money and happyCoinNumber.
        getParams_2();
        initUI();
        registerPayResultBroadcast();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payResultBroadcast != null) {
            unregisterReceiver(payResultBroadcast);
        }
        
        // Drops any pending completeOrder retry; otherwise polling would keep running after the
        // page is gone.
        handler.removeCallbacksAndMessages(null);
        
    }

    /**
     * 调起支付宝
     */
    private void startAliPay() {
        JSONObject json = null;
        try {
            json = new JSONObject(extraJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // extraJson could not be parsed, so no Alipay fields are available and the order is
        // abandoned.
        if (json == null) {
            ToastUtils.showToastNoRepeat("不能重复创建订单");
            return;
        }
        Map<String, String> data = new HashMap<>();
        // Renames the server's extra fields to the res_client_* keys passed to AlipayMethod.
        // Absent fields become empty strings through optString.
        data.put("res_client_content", json.optString("content"));
        data.put("res_client_sign_type", json.optString("sign_type"));
        data.put("res_client_sign", json.optString("sign"));
        data.put("order_no", order);
        // Copied into a Map<String, Object> because that is the type startPay takes.
        new AlipayMethod(this, null).startPay(new HashMap<String, Object>(data));

    }


    /**
     * 调起银联支付
     */
    private void startUninPay() {
        JSONObject json = null;
        try {
            json = new JSONObject(extraJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            ToastUtils.showToastNoRepeat("不能重复创建订单");
            return;
        }
        // UnionPay needs only the trade number tn. If it is absent, optString returns "" and the
        // next check aborts.
        String tn = json.optString("tn");

        if (TextUtils.isEmpty(tn)) {
            ToastUtils.showToastNoRepeat("不能重复创建订单");
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("res_client_trade_no", tn);
        data.put("order_no", order);

        setLocalLanguage();
    }
    

    /**
     * 调起微信支付
     */
    private void startWechatPay() {
        JSONObject json = null;
        try {
            json = new JSONObject(extraJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json == null) {
            ToastUtils.showToastNoRepeat("不能重复创建订单");
            return;
        }

        Map<String, String> data = new HashMap<>();
        // Each WeChat prepay field from the server reply is forwarded under its res_client_* key,
        // alongside our order number.
        data.put("res_client_app_id", json.optString("app_id"));
        data.put("order_no", order);
        data.put("res_client_partner_id", json.optString("partner_id"));
        data.put("res_client_prepay_id", json.optString("prepay_id"));
        data.put("res_client_package", json.optString("package"));
        data.put("res_client_nonce_str", json.optString("nonce_str"));
        data.put("res_client_timestamp", json.optString("timestamp"));
        data.put("res_client_sign", json.optString("sign"));

        LogUtil.d("HappyOnPayed data = " + data.toString());
        new WeChatPayMethod(this, null).startPay(new HashMap<String, Object>(data));

    }

    private void registerPayResultBroadcast() {
        payResultBroadcast = new PayResultBroadcast();
        IntentFilter filter = new IntentFilter();
        // The action is the app's package name plus ".PaySDK". On Android 13+ the receiver is
        // registered as not exported, so it only hears broadcasts from this app.
        filter.addAction(getBaseContext().getPackageName() + ".PaySDK");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultBroadcast, filter);
        }
    }

    /**
     * Turns the SDK's integer resultCode into the server's client_pay_status string, shows a toast
     * and reports the status. Example: resultCode -4 with no msg gives status "4", toasts "购买取消",
     * then completeOrder("4") closes the page.
     */
    class PayResultBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            // -10 is the value used when the extra is missing. It matches no branch below, so it
            // ends up as status "11".
            int code = data.getIntExtra("resultCode", -10);
            String msg = data.getStringExtra("msg");

            LogUtil.d("thmPayResult resultcode = " + code);

            String status = "";
            if (code == 0) {
                status = "1";//付款成功
                if (TextUtils.isEmpty(msg)) {
                    msg = STR_PAY_RESULT_SUCCESS;
                }
            } else if (code == -4) {
                status = "4";//付款取消
                if (TextUtils.isEmpty(msg)) {
                    msg = STR_PAY_RESULT_CALCLE;
                }
            } else if (code == -2) {
                // Codes -2 and -3 map to statuses "8" and "3" with no fallback text, so they toast
                // only if the SDK sent a msg.
                status = "8";
            } else if (code == -3) {
                status = "3";
            } else if (code == -1) {
                status = "2";//付款失败
                if (TextUtils.isEmpty(msg)) {
                    msg = STR_PAY_RESULT_FAIL;
                }
            } else {
                status = "11";//其他错误
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToastNoRepeat(msg);
            }
            completeOrder(status);
        }
    }
    

    /**
     * 补单接口
     * @param status
     */
    private void completeOrder(final String status) {
        // Reports the client-side status for the current order. When onResult is false or onError
        // fires, the same status is re-posted after REQUEST_DELAY_TIME, so reporting repeats until
        // the server returns true or the handler is cleared.
        ProfileRequestManager.completeHappyCoinOrder(getCompleteParams(status), new ProfileRequestManager.CompleteHappyCoinOrderListener() {
            @Override
            public void onResult(boolean thmsuccessed) {
                if (!thmsuccessed) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //轮询
                            completeOrder(status);
                        }
                    }, REQUEST_DELAY_TIME);
                }
                LogUtil.d("thmsuccessed = " + thmsuccessed + " &status = " + status);
            }

            @Override
            public void onError() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //轮询
                        completeOrder(status);
                    }
                }, REQUEST_DELAY_TIME);
            }
        });
        // Runs on every call, retries included, right after the request is issued and without
        // waiting for its callbacks.
        changeActivity(status);
    }

    /**
     * Created during field initialisation, so retries are posted to the looper of the thread that
     * constructed the activity.
     */
    Handler handler = new Handler();

    private static final int REQUEST_DELAY_TIME = 1500;

    /**
     * 支付取消时关闭页面
     * @param status
     */
    private void changeActivity(String status) {
        LogUtil.d("changeActivity status = " + status);
        // The condition reduces to status being "4": only a cancelled payment closes the page.
        if (!"1".equals(status) && "4".equals(status)) {
            finish();
        }
    }

    private JSONObject getCompleteParams(String status) {
        // biz_content is URL-encoded in the request body, while the signature below is computed
        // over the raw JSON text.
        String bizContent = StringUtils.UrlEncode(getCompleteOrderBisContent(status).toString());


        // The signing string lists the fields in alphabetical key=value form joined by "&", then
        // appends keyStr with no separator. For Alipay it ends "...&payway=alipay&timestamp=<ts>"
        // followed by the Alipay key, and its MD5 becomes sign.
        String preData = "app_id=" + 3001 +
                "&app_version=" + PackageUtilsInCommon.getVersionName() +
                "&biz_content=" + getCreateOrderBisContent(timeStamp).toString() +
                "&input_charset=utf-8" +
                "&payway=" + paywayStr +
                "&timestamp=" + timeStamp +
                keyStr;

        String sign = Utils.md5(preData);
        LogUtil.d("sign = " + sign);

        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("app_id", 3001);
            rootJson.put("app_version", PackageUtilsInCommon.getVersionName());
            rootJson.put("input_charset", "utf-8");
            rootJson.put("timestamp", timeStamp);
            rootJson.put("payway", paywayStr);
            rootJson.put("biz_content", bizContent);
            rootJson.put("sign", sign);
            rootJson.put("payway_version","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootJson;
    }

    @Override
    void createOrderParams(int id) {
        // Both checks return before payway and timeStamp change, so a refused tap leaves the
        // previous order state untouched.
        if (!ApiManager.getAccountApi().isLogined()) {
            ToastUtils.showToastNoRepeat("请先登录！");
            return;
        }

        if (!NetUtils.hasNetWork()) {
            ToastUtils.showToastNoRepeat("网络加载失败");
            return;
        }

        // Each row sets three fields together: the numeric payway used by payForOrder, the payway
        // name sent to the server, and the key used in signing.
        if (id == R.id.relativelayout_payway_zfb) {
            payway = "2";
            paywayStr = "alipay";
            keyStr = "YOUR_ALIPAY_KEY";

        } else if (id == R.id.relativelayout_payway_wx) {
            payway = "4";
            paywayStr = "weixin";
            keyStr = "YOUR_WEIXIN_KEY";
        } else if (id == R.id.relativelayout_payway_wy) {
            payway = "3";
            paywayStr = "unionbank";
            keyStr = "YOUR_UNIONBANK_KEY";
        }

        // A fresh timestamp per attempt gives each order a new out_order_no.
        timeStamp = String.valueOf(System.currentTimeMillis());
        createOrder(getCreateOrderParams());
    }





   


    private JSONObject getCreateOrderParams() {
        String bizContent = StringUtils.UrlEncode(getCreateOrderBisContent(timeStamp).toString());


        // Built the same way as in getCompleteParams: alphabetical fields, raw biz_content, then
        // keyStr appended, hashed with MD5.
        String preData = "app_id=" + 3001 +
                "&app_version=" + PackageUtilsInCommon.getVersionName() +
                "&biz_content=" + getCreateOrderBisContent(timeStamp).toString() +
                "&input_charset=utf-8" +
                "&payway=" + paywayStr +
                "&timestamp=" + timeStamp +
                keyStr;

        String sign = Utils.md5(preData);
        LogUtil.d("sign = " + sign);

        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("app_id", 3001);
            rootJson.put("app_version", PackageUtilsInCommon.getVersionName());
            rootJson.put("input_charset", "utf-8");
            rootJson.put("timestamp", timeStamp);
            rootJson.put("payway", paywayStr);
            rootJson.put("biz_content", bizContent);
            rootJson.put("sign", sign);
            // "1.1" is sent only for Alipay (payway "2"); other channels send an empty version.
            rootJson.put("payway_version",payway == "2" ?  "1.1":"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootJson;
    }

    private JSONObject getCreateOrderBisContent(String timeStamp) {
        JSONObject j = new JSONObject();
        try {
            // The client-side order number is the timestamp of this attempt.
            j.put("out_order_no", timeStamp );
            j.put("price", money);
            j.put("user_id", ProfileManager.getInstance().getUserProfile().getUserId());
            j.put("product_subject", happyCoinNumber + "欢乐币");
            j.put("product_body", happyCoinNumber + "欢乐币");
            // Both values come from getParams_2, read from the Intent extras "version" and "tag".
            j.put("charge_settings_publish_log_id", chargeSettingsPublishLogId);
            j.put("charge_settings_tag", tag);
            j.put("activity_kind", ACTIVITY_KIND);
            j.put("activity_id", ACTIVITY_ID);
            j.put("game_id", 0);
            j.put("game_code", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j;
    }

    private JSONObject getCompleteOrderBisContent(String status) {
        JSONObject j = new JSONObject();
        try {
            // order and extraJson must come from the create-order reply, so completion can only be
            // reported after payForOrder has run.
            j.put("order_no", order );//必须是创建订单的返回参数
            j.put("price", money);
            j.put("user_id", ProfileManager.getInstance().getUserProfile().getUserId());
            j.put("client_pay_status", status);
            j.put("call_back_data", extraJson);//必须是创建订单的返回参数
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j;
    }

    @Override
    void getParams_2() {
        Intent data = getIntent();
        // Missing extras give money 0, happyCoinNumber 0 and a publish log id of -1.
        money = data.getIntExtra("money", 0);
        happyCoinNumber = data.getDoubleExtra("huanlebi", 0);


        chargeSettingsPublishLogId = data.getLongExtra("version", -1);
        tag = data.getStringExtra("tag");

        LogUtil.d("thmHappyCoinChoosePayway money = " + money + " & happyCoinNumber = " + happyCoinNumber + " &chargeSettingsPublishLogId = " + chargeSettingsPublishLogId + " &tag = " + tag);

    }

    private void initUI() {

        mProgressDialog = new HallProgressDialog(mContext);

        TextView tongbao_content = (TextView) findViewById(R.id.textview_tongbao_number);
        tongbao_content.setText(happyCoinNumber + "欢乐币");
        TextView money_content = (TextView) findViewById(R.id.textview_money_number);
        // money is whole yuan, so ".00" is appended; for example 6 displays as "￥6.00".
        money_content.setText("￥" + money + ".00");
        findViewById(R.id.relativelayout_payway_zfb).setOnClickListener(onClickListener);
        findViewById(R.id.relativelayout_payway_wx).setOnClickListener(onClickListener);
        findViewById(R.id.relativelayout_payway_wy).setOnClickListener(onClickListener);
    }

    @Override
    void createOrder(JSONObject params) {
        // Stays false while the request is pending. It is reset on success and on error; on the
        // unsuccessful-result path the page finishes instead.
        canCreateOrder = false;
        mContext.showProgressDialog(getString(R.string.loading), false);
        ProfileRequestManager.createHappyCoinOrder(params, new ProfileRequestManager.CreateHappyCoinOrderListener() {
            @Override
            public void onResult(boolean thmsuccessed, String tips, String order, String appName, String extra) {
                if (!thmsuccessed) {
                    ToastUtils.showToastNoRepeat("网络异常，请重试");
                    dismissProgressDialog();
                    finish();
                } else {
                    // Launches the SDK before the dialog is dismissed. From here the result
                    // arrives through PayResultBroadcast.
                    payForOrder(order, extra);
                    canCreateOrder = true;
                    dismissProgressDialog();
                }
            }

            @Override
            public void onError() {
                canCreateOrder = true;
                dismissProgressDialog();
                ToastUtils.showToastNoRepeat("网络异常，请重试");
                finish();
            }
        }, getRequestTag());
    }

    /**
     * 收到创建订单的回调
     * @param orderid
     * @param extra
     */
    private void payForOrder(String orderid, String extra) {
        order = orderid;
        try {
            // If decoding throws, extraJson keeps its previous value.
            extraJson = URLDecoder.decode(extra, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.d("order = " + order + " & extra = " + extraJson);

        // Chooses the SDK from the payway set in createOrderParams: "4" is WeChat, "3" is UnionPay
        // and "2" is Alipay. Any other value launches nothing.
        if (payway == "4") {
            //微信
            startWechatPay();
        } else if (payway == "3") {
            //银联
            startUninPay();
        } else if (payway == "2") {
            //支付宝
            startAliPay();
        }

    }

    /**
     * Left empty; the two-argument private payForOrder does the work here.
     */
    @Override
    void payForOrder(String orderid) {

    }
}
