/*
 * Base class for each pay channel. PayCenter and PayMethodActivity build a subclass through its
 * (Context, PayResponse) constructor and call doPay. doPay copies PayInfo's data, lets the
 * subclass add fields and asks PaymentManager to create an order. When the server returns
 * result_code 1, the order number and extra info go to the subclass's onPayedCallback to run the
 * channel; other outcomes go to onPayed. onPayed passes the result to the response callback and
 * then, for instances that are not CardPayMethod, reports the client-side status to the server on
 * a ThreadManager task.
 */
package com.ct108.sdk.payment.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.ct108.sdk.R;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.payment.OldPayJsonResponse;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.card.CardPayMethod;
import com.ct108.sdk.payment.ui.DialogBaseLogic;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 支付方式接口
 * 所有的第三方支付方式实现此接口
 */
public abstract class PayMethod {

    protected Context context;

    // 响应回调函数
    protected PayCenter.PayResponse responseCallback;

    // 支付对话框
    protected DialogBaseLogic dialogBaseLogic;

    // 代理订单号
    public static String proxyOrderNo = "";

    /**
     * response may be null, as when PayHelper probes for support; onPayed then does nothing.
     */
    public PayMethod(Context context, PayCenter.PayResponse response) {

        responseCallback = response;
        this.context = context;

    }

    public void startPay(HashMap<String, Object> payOrderInfo) {

    }

    public String getReturnParam() {
        return null;
    }

    // 初始化
    public abstract void InitInApplication(Context context);

    // 初始化
    public abstract void InitInActivity(Context context);

    /**
     * PayHelper calls this by reflection under this exact name and Context parameter, on an
     * instance built with a null response; returning false hides the way from the list.
     */
    public boolean IsSupportPay(Context context) {
        return true;
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onDestroy();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);

    /**
     * Called after a successful order with code 0, an empty message and a map holding order_no
     * plus whatever parserExtInfo adds.
     */
    public abstract MCallBack onPayedCallback();

    // 支付逻辑处理
    public void doPay() {
        // A new HashMap is filled so that fields added for the request do not land in PayInfo's
        // own map.
        Map<String, Object> mapParam = new HashMap<String, Object>();
        PayInfo info = PaymentManager.getInstance().getPayInfo();
        Map<String, Object> map = info.getData();
        mapParam.putAll(map);
        mapParam = addAdditionalData(mapParam);
        PaymentManager.getInstance().createOrder(mapParam, new OldPayJsonResponse() {
            @Override
            public void onSucceed(JSONObject jsonData, BaseResponse response) {
                // Both the success and failure callbacks clear the pre-order flag before anything
                // else.
                PaymentManager.getInstance().setPreOrderUnFinish(false);
                try {
                    JSONObject data = jsonData.optJSONObject("data");
                    // A missing result_code reads as 0 and takes the failure branch; only 1 counts
                    // as an order made.
                    int result_code = data.optInt("result_code", 0);
                    if (result_code == 1) {
                        HashMap<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put("order_no", data.optString("order_no"));
                        PaymentManager.getInstance().parserExtInfo(data, userInfo);

                        if (JsonUtil.reallyHas(data, "proxy_order_no")) {
                            proxyOrderNo = data.optString("proxy_order_no", "");
                        }

                        if (ProfileManager.getInstance().isTcyApp()) {
                            BasicEventUtil.onPoint(EventType.PAY_CREATE_ORDER, 200, "");
                            BasicEventUtil.onPoint(EventType.PAY_THIRD_TIME);
                        }

                        // A null JSON body, a missing data object or a null onPayedCallback result
                        // throws NullPointerException, which the catch below turns into a Failed
                        // result.
                        onPayedCallback().onCompleted(0, "", userInfo);

                    } else {
                        String msg = data.optString("result_msg",
                                StringUtil.getString(R.string.REQUEST_FAILED));
                        HashMap<String, Object> userInfo = new HashMap<String, Object>();

                        // This map has no order_no, so onPayReturn stops early and failed orders
                        // are not reported to the server; the null maps passed below have the same
                        // effect.
                        userInfo.put("result_code", result_code);
                        onPayed(PayResultStatus.Failed, msg, userInfo);
                        if (ProfileManager.getInstance().isTcyApp()) {
                            BasicEventUtil.onPoint(EventType.PAY_CREATE_ORDER, 1000, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onPayed(PayResultStatus.Failed, "数据解析异常", null);
                    if (ProfileManager.getInstance().isTcyApp()) {
                        BasicEventUtil.onPoint(EventType.PAY_CREATE_ORDER, 1000, "数据解析异常");
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    onPayed(PayResultStatus.Failed, "返回数据为空", null);
                    if (ProfileManager.getInstance().isTcyApp()) {
                        BasicEventUtil.onPoint(EventType.PAY_CREATE_ORDER, 1000, "返回数据为空");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                PaymentManager.getInstance().setPreOrderUnFinish(false);
                onPayed(PayResultStatus.Failed, msg, null);
                if (ProfileManager.getInstance().isTcyApp()) {
                    BasicEventUtil.onPoint(EventType.PAY_CREATE_ORDER, errorCode, msg);
                }
            }
        });
    }

    // 支付结果处理
    // 返回的错误码 0成功，-1失败，-2处理中，-3异常，-4用户取消
    public void onPayed(final int resultCode, final String msg, final HashMap<String, Object> userInfo) {
        // Without a callback nothing happens, not even the server report.
        if (responseCallback == null) {
            return;
        }
        responseCallback.onPayed(resultCode, msg, userInfo);
        // Card payments end here and skip the server report.
        if(this instanceof CardPayMethod){
            return;
        }
        ThreadManager.getInstance().addTask(new TaskBase() {
            @Override
            public void run() {
                onPayReturn(resultCode, msg, userInfo);
            }
        });
    }

    // 支付结果处理
    private void onPayReturn(int resultCode, String msg, HashMap<String, Object> user) {
        // Only results that carry an order number, which doPay adds before calling
        // onPayedCallback, are reported.
        if (user == null || !user.containsKey("order_no")) {
            return;
        }
        // 客户端支付状态：1成功，2其他，3失败，4取消
        int clientPayStatus = 2;
        String statusMsg = "";
        switch (resultCode) {
            case PayResultStatus.Successed:
                clientPayStatus = 1;
                statusMsg = "支付成功";
                break;
            case PayResultStatus.Failed:
                break;
            case PayResultStatus.Duration:
                break;
            case PayResultStatus.Exception:
                clientPayStatus = 3;
                statusMsg = "支付失败";
                break;
            case PayResultStatus.Cancelled:
                clientPayStatus = 4;
                statusMsg = "支付取消";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(msg)) {
            statusMsg = msg;
        }

        // The way is read from PaymentManager at this point, so it is whatever the latest
        // startPayWay set.
        String pay_method = PaymentManager.getInstance().getPayWayInfo().getPayMethod();


        if (ProfileManager.getInstance().isTcyApp()) {
            BasicEventUtil.onPoint(EventType.PAY_THIRD_RESULT, 200, "支付结果:" + statusMsg + " 支付方式：" + pay_method);
        }

        String clientPayMsg = "";
        try {
            clientPayMsg = msg;
            if (TextUtils.isEmpty(clientPayMsg)) {
                clientPayMsg = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // These keys are added to the same map that was already handed to responseCallback.
        user.put("way_op", getWayOpName());
        user.put("app_client_id", PaymentManager.getInstance().getPayInfo().getData().get("Client_Id"));
        user.put("client_pay_status", clientPayStatus);
        user.put("call_back_data", clientPayMsg);
        user.put("way_version_no", PaymentManager.getInstance().getPayWayInfo().getVersion());
        user.put("nonce_str", PayUtility.getNonceStr());

        PaymentManager.getInstance().onPayReturn(user, new BaseListener.Listener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonData, BaseResponse response) {
            }

            @Override
            public void onError(int errorCode, Exception e, BaseResponse response) {
            }
        });
    }

    // 获取支付方式附加数据
    protected abstract Map<String, Object> addAdditionalData(Map<String, Object> baseData);

    // 发送支付结果广播
    protected void sendBroadcast(int resultCode, String msg, HashMap<String, Object> userData) {
        Intent intent = new Intent();
        // The action is package-specific, e.g. "com.example.game.PaySDK", and the intent is limited
        // to this package, so only this app's receivers get it.
        intent.setAction(context.getPackageName() + ".PaySDK");
        intent.setPackage(context.getPackageName());
        intent.putExtra("resultCode", resultCode);
        // A null msg is sent as an empty string, and userData is added as a Serializable under
        // "user".
        if (msg == null) msg = "";
        intent.putExtra("msg", msg);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", userData);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    // 支付方式的Operator Name
    public abstract String getWayOpName();

}
