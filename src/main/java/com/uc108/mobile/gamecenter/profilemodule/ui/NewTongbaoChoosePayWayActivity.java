/*
 * Sells a chosen number of tongbao: the intent gives the price, the count, a charge-settings log
 * id and a tag. createOrderParams receives the id of one of three payway rows, sets the payway
 * code, name and signing key, stamps timeStamp and sends a signed create-order request. On success
 * payForOrder stores the order number and the decoded extra JSON, then starts the matching payment
 * path. The SDK's result broadcast is mapped to a status string that completeOrder reports,
 * retrying until the server accepts it. The fields order, extraJson, timeStamp and the inherited
 * payway fields carry state between these steps.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.ct108.sdk.pay.alipay.AlipayMethod;
import com.ct108.sdk.pay.wechat.WeChatPayMethod;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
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

public class NewTongbaoChoosePayWayActivity extends ChoosePayWayActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy, so pay results are received only while
     * this screen exists.
     */
    private PayResultBroadcast payResultBroadcast;

    private static final String STR_PAY_RESULT_SUCCESS = "购买通宝成功";
    private static final String STR_PAY_RESULT_FAIL = "购买失败";

    private static final String STR_PAY_RESULT_CALCLE = "购买取消";

    /**
     * Sent as activity_kind in every create-order biz content, next to the constant activity_id.
     */
    private final static int ACTIVITY_KIND = 2;
    private final static String ACTIVITY_ID = "";

    /**
     * Price in whole currency units from the intent extra money, or 0 if absent; it is sent as
     * price and shown with a fixed .00 suffix.
     */
    private int money;
    private int tongbaoNumber;

    /**
     * Set to the current epoch milliseconds on each order attempt; it serves as out_order_no and
     * as the signed timestamp of both the create request and the complete request.
     */
    private String timeStamp;
    /**
     * order and extraJson stay empty until a create-order response arrives; payForOrder fills
     * them, and the payment and completion code reads them.
     */
    private String order = "";
    private String extraJson = "";

    /**
     * Milliseconds to wait before resending a completion request that failed or errored.
     */
    private static final int REQUEST_DELAY_TIME = 1500;

    protected HallProgressDialog mProgressDialog;
    /**
     * Runs the delayed completion retries; onDestroy clears every pending callback on it.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_payway);
        // Must come before initUI, which displays the tongbaoNumber and money read here.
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
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Copies content, sign_type and sign from extraJson into the res_client_* keys, plus order_no;
     * optString turns a missing key into an empty string rather than failing.
     */
    private void startAliPay() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(extraJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonObject is left null only when extraJson cannot be parsed; then a toast is shown and
        // no payment starts.
        if (jsonObject == null) {
            ToastUtils.showToastNoRepeat("不能重复创建订单");
            return;
        }
        Map<String, String> data = new HashMap<>();
        String str = jsonObject.optString("content");
        data.put("res_client_content", str);
        data.put("res_client_sign_type", jsonObject.optString("sign_type"));
        data.put("res_client_sign", jsonObject.optString("sign"));
        data.put("order_no", order);
        // The String map is copied into a HashMap<String, Object> to match the value type startPay
        // takes, since a Map<String, String> is not assignable there.
        new AlipayMethod(this, null).startPay(new HashMap<String, Object>(data));
    }

    private void startUninPay() {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(extraJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            ToastUtils.showToastNoRepeat("不能重复创建订单");
            return;
        }
        // A blank trade number tn ends this path with the same toast as a parse failure.
        String tn = jsonObject.optString("tn");
        if (TextUtils.isEmpty(tn)) {
            ToastUtils.showToastNoRepeat("不能重复创建订单");
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("res_client_trade_no", tn);
        data.put("order_no", order);
        setLocalLanguage();
    }

    private void startWechatPay() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(extraJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            ToastUtils.showToastNoRepeat("不能重复创建订单");
            return;
        }
        // Eight entries are built: app_id, partner_id, prepay_id, package, nonce_str, timestamp
        // and sign go into res_client_* keys, plus the server order number as order_no.
        Map<String, String> data = new HashMap<>();
        data.put("res_client_app_id", jsonObject.optString("app_id"));
        data.put("order_no", order);
        data.put("res_client_partner_id", jsonObject.optString("partner_id"));
        data.put("res_client_prepay_id", jsonObject.optString("prepay_id"));
        data.put("res_client_package", jsonObject.optString("package"));
        data.put("res_client_nonce_str", jsonObject.optString("nonce_str"));
        data.put("res_client_timestamp", jsonObject.optString("timestamp"));
        data.put("res_client_sign", jsonObject.optString("sign"));
        LogUtil.d("HappyOnPayed data = " + data.toString());
        new WeChatPayMethod(this, null).startPay(new HashMap<String, Object>(data));
    }

    private void registerPayResultBroadcast() {
        payResultBroadcast = new PayResultBroadcast();
        IntentFilter filter = new IntentFilter();
        // The action is the app's package name plus .PaySDK; for a package named a.b, only
        // broadcasts with the action a.b.PaySDK arrive.
        filter.addAction(getBaseContext().getPackageName() + ".PaySDK");
        registerReceiver(payResultBroadcast, filter);
    }

    /**
     * Turns the SDK's resultCode into the status string the server receives: 0 gives 1, -4 gives
     * 4, -1 gives 2, -3 gives 3, -2 gives 8, and any other code gives 11, including a missing
     * extra, which is read as -10.
     */
    class PayResultBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int resultcode = intent.getIntExtra("resultCode", -10);
            String msg = intent.getStringExtra("msg");

            String result;
            LogUtil.d("thmPayResult resultcode = " + resultcode);
            // Only success, cancel and failure get a default message when msg is empty; for -2, -3
            // and other codes a toast appears only if the sender supplied msg. Example: resultCode
            // -4 with no msg toasts the cancel text and yields status 4, and completeOrder then
            // finishes the screen.
            if (resultcode == 0) {  //支付成功
                if (TextUtils.isEmpty(msg)) {
                    msg = STR_PAY_RESULT_SUCCESS;
                }
                result = "1";
            } else if (resultcode == -4) {    //取消支付
                if (TextUtils.isEmpty(msg)) {
                    msg = STR_PAY_RESULT_CALCLE;
                }
                result = "4";
            } else if (resultcode == -2) {  //支付异常
                result = "8";
            } else if (resultcode == -3) { //支付未知
                result = "3";
            } else if (resultcode == -1) {   //支付失败
                if (TextUtils.isEmpty(msg)) {
                    msg = STR_PAY_RESULT_FAIL;
                }
                result = "2";
            } else {
                result = "11";
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToastNoRepeat(msg);
            }
            completeOrder(result);
        }
    }

    /**
     * Sends the client pay status to the server. Both a false result and an error repost the same
     * call with the same status after REQUEST_DELAY_TIME, so it repeats every 1500 ms until
     * onResult(true).
     */
    private void completeOrder(final String status) {
        ProfileRequestManager.completeTongbaoOrder(getCompleteParams(status), new ProfileRequestManager.CompleteHappyCoinOrderListener() {
            @Override
            public void onResult(boolean isSuccess) {
                if (!isSuccess) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            completeOrder(status);
                        }
                    }, REQUEST_DELAY_TIME);
                }

            }

            @Override
            public void onError() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        completeOrder(status);
                    }
                }, REQUEST_DELAY_TIME);

            }
        });
        // Runs right after the request is issued, without waiting for its outcome, so success or
        // cancel closes the screen while retries may still be pending.
        changeActivity(status);

    }

    /**
     * Only status 1 (paid) and 4 (cancelled) close the screen; failure, unknown and error statuses
     * leave it open so another payway can be tried.
     */
    private void changeActivity(String status) {
        LogUtil.d("changeActivity status = " + status);
        if ("1".equals(status)) {
            finish();
        } else if ("4".equals(status)) {
            finish();
        }
    }

    /**
     * Builds the completion request with the timeStamp, payway name and key chosen when the order
     * was created; biz_content carries the URL-encoded completion content, and payway_version is
     * always empty.
     */
    private JSONObject getCompleteParams(String status) {
        String bizContent = getCompleteOrderBisContent(status).toString();
        bizContent = StringUtils.UrlEncode(bizContent);
        String unSignStr = "app_id=3001&app_version=" + PackageUtilsInCommon.getVersionName() +
                "&biz_content=" + getCreateOrderBisContent(timeStamp).toString() + "&input_charset=utf-8"
                + "&payway=" + paywayStr + "&timestamp=" + timeStamp + keyStr;
        String sign = Utils.md5(unSignStr);

        LogUtil.d("sign = " + sign);
        JSONObject jo = new JSONObject();
        try {
            jo.put("app_id", 3001);
            jo.put("app_version", PackageUtilsInCommon.getVersionName());
            jo.put("input_charset", "utf-8");
            jo.put("timestamp", timeStamp);
            jo.put("payway", paywayStr);
            jo.put("biz_content", bizContent);
            jo.put("sign", sign);
            jo.put("payway_version", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    void createOrderParams(int selectId) {
        if (!ApiManager.getAccountApi().isLogined()) {
            ToastUtils.showToastNoRepeat("请先登录！");
            return;
        }
        if (selectId == R.id.relativelayout_payway_zfb) {
            payway = "2";
            paywayStr = "alipay";
            keyStr = "ALIPAY_KEY_PLACEHOLDER";
        } else if (selectId == R.id.relativelayout_payway_wx) {
            payway = "4";
            paywayStr = "weixin";
            keyStr = "WECHAT_KEY_PLACEHOLDER";
        } else if (selectId == R.id.relativelayout_payway_wy) {
            payway = "3";
            paywayStr = "unionbank";
            keyStr = "UNIONBANK_KEY_PLACEHOLDER";
        }
        // A fresh timestamp per attempt, so each order request carries a new out_order_no.
        timeStamp = String.valueOf(System.currentTimeMillis());
        createOrder(getCreateOrderParams());
    }

    private JSONObject getCreateOrderParams() {
        String bizContent = getCreateOrderBisContent(timeStamp).toString();
        bizContent = StringUtils.UrlEncode(bizContent);
        // The string to sign lists app_id, app_version, biz_content, input_charset, payway and
        // timestamp in alphabetical order, with keyStr appended directly, and its MD5 becomes
        // sign; biz_content appears here unencoded, unlike the field that is sent.
        String unSignStr = "app_id=3001&app_version=" + PackageUtilsInCommon.getVersionName() +
                "&biz_content=" + getCreateOrderBisContent(timeStamp).toString() + "&input_charset=utf-8"
                + "&payway=" + paywayStr + "&timestamp=" + timeStamp + keyStr;
        String sign = Utils.md5(unSignStr);

        LogUtil.d("sign = " + sign);

        JSONObject jo = new JSONObject();
        try {
            jo.put("app_id", 3001);
            jo.put("app_version", PackageUtilsInCommon.getVersionName());
            jo.put("input_charset", "utf-8");
            jo.put("timestamp", timeStamp);
            jo.put("payway", paywayStr);
            jo.put("biz_content", bizContent);
            jo.put("sign", sign);
            // payway_version is 1.1 only for payway code 2 (alipay) and empty otherwise.
            jo.put("payway_version", payway == "2" ? "1.1" : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    private JSONObject getCreateOrderBisContent(String outOrderNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // out_order_no is the timeStamp, and the subject and body repeat the count: for
            // example, tongbaoNumber 60 gives 60通宝.
            jsonObject.put("out_order_no", outOrderNo);
            jsonObject.put("price", money);
            jsonObject.put("user_id", ProfileManager.getInstance().getUserProfile().getUserId());
            jsonObject.put("product_subject", tongbaoNumber + "通宝");
            jsonObject.put("product_body", tongbaoNumber + "通宝");
            jsonObject.put("charge_settings_publish_log_id", chargeSettingsPublishLogId);
            jsonObject.put("charge_settings_tag", tag);
            jsonObject.put("activity_kind", ACTIVITY_KIND);
            jsonObject.put("activity_id", ACTIVITY_ID);
            jsonObject.put("game_id", 0);
            jsonObject.put("game_code", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reports the server order number, price, user and the mapped client status, and echoes the
     * decoded extra JSON back as call_back_data.
     */
    private JSONObject getCompleteOrderBisContent(String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", order);
            jsonObject.put("price", money);
            jsonObject.put("user_id", ProfileManager.getInstance().getUserProfile().getUserId());
            jsonObject.put("client_pay_status", status);
            jsonObject.put("call_back_data", extraJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    void getParams_2() {
        // Absent extras fall back to money 0, tongbao 0, version -1 and a null tag.
        Intent intent = getIntent();
        money = intent.getIntExtra("money", 0);
        tongbaoNumber = intent.getIntExtra("tongbao", 0);
        chargeSettingsPublishLogId = intent.getLongExtra("version", -1);
        tag = intent.getStringExtra("tag");
        LogUtil.d("thmHappyCoinChoosePayway money = " + money + " & tongbaoNumber = " + tongbaoNumber + " &chargeSettingsPublishLogId = " + chargeSettingsPublishLogId + " &tag = " + tag);
    }

    @Override
    void payForOrder(String res) {

    }

    /**
     * Shows the count, and shows the price as ￥ plus money plus .00, so money 30 reads ￥30.00; the
     * inherited click listener is attached to all three payway rows.
     */
    private void initUI() {
        mProgressDialog = new HallProgressDialog(mContext);
        ((TextView) findViewById(R.id.textview_tongbao_number)).setText(tongbaoNumber + "通宝");
        ((TextView) findViewById(R.id.textview_money_number)).setText("\uFFE5" + money + ".00");
        findViewById(R.id.relativelayout_payway_zfb).setOnClickListener(onClickListener);
        findViewById(R.id.relativelayout_payway_wx).setOnClickListener(onClickListener);
        findViewById(R.id.relativelayout_payway_wy).setOnClickListener(onClickListener);
    }

    /**
     * Stores the order number and the URL-decoded extra data, then dispatches on the payway code
     * set by createOrderParams: 4 to startWechatPay, 3 to startUninPay, 2 to startAliPay.
     */
    private void payForOrder(final String orderNo, String extraData) {
        order = orderNo;
        try {
            // If decoding throws, extraJson keeps its previous value, and the payment methods
            // parse that instead.
            extraJson = URLDecoder.decode(extraData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.d("order = " + order + " & extra = " + extraJson);
        if (payway == "4") {
            startWechatPay();
        } else if (payway == "3") {
            startUninPay();
        } else if (payway == "2") {
            startAliPay();
        }
    }

    @Override
    void createOrder(JSONObject jsonObject) {
        // canCreateOrder is cleared while the request is in flight and set again when it settles,
        // except on a false result, where the screen finishes instead.
        canCreateOrder = false;
        mContext.showProgressDialog(getString(R.string.loading), false);
        ProfileRequestManager.createTongbaoOrder(jsonObject, new ProfileRequestManager.CreateHappyCoinOrderListener() {
            @Override
            public void onResult(boolean isSucess, String errorMsg, String orderNo, String platformOrderNo, String extra) {
                if (!isSucess) {
                    ToastUtils.showToastNoRepeat("网络异常，请重试");
                    dismissProgressDialog();
                    finish();
                    return;
                }
                // Payment starts before canCreateOrder is re-enabled and the progress dialog is
                // dismissed.
                payForOrder(orderNo, extra);
                canCreateOrder = true;
                dismissProgressDialog();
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

}
