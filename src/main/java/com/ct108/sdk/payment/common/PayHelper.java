/*
 * Builds the list of usable pay ways from the channel's JSON config and uses it to choose which
 * pay dialog to show. getPayWaysInfo keeps each entry whose method class loads, constructs and
 * answers true from IsSupportPay. chooseDialog, getQuickPayWayInfo and isSupportPluginPayById each
 * rebuild that list, so every call probes the classes again. getTextLength is a separate width
 * helper.
 */
package com.ct108.sdk.payment.common;

import android.app.Activity;
import android.content.Context;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式，判断选择哪一个Dailog来展示
 */
public class PayHelper {
    /**
     * Dialog kinds returned by chooseDialog; ERROR_PAY_ID means no usable pay way.
     */
    public static final int ERROR_PAY_ID = -1;

    public static final int QUICK_PAY_ID = 0;

    public static final int CARD_PAY_ID = 5;

    public static final int COMMON_PAY_ID = 7;

    /**
     * Starts at 1; chooseDialog overwrites it with the single way's id when it returns
     * QUICK_PAY_ID for a one-entry list.
     */
    public static int CUEEENT_QUICK_QUICKPAY_ID = QUICK_PAY_ID + 1;// 当前快支


    public static final int MAX_TITLE_COUNT = 20;

    public static final int MAX_CONTENT_COUNT = 80;

    /**
     * 计算字符串长度
     *
     * @param value
     * @return 长度
     */
    public static int getTextLength(String value) {
        // Characters in U+4E00 to U+9FA5 count 2 and all other chars count 1, so two such
        // characters followed by "ab" give 2+2+1+1 = 6. Each UTF-16 unit is tested alone, so a
        // supplementary character counts 2, as two units of 1 each.
        int valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                /* 中文字符长度为2 */
                valueLength += 2;
            } else {
                /* 其他字符长度为1 */
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * 根据充值方式的Id选择对话框类型
     *
     * @return
     */
    public static int chooseDialog(int payway_id) {
        // The top context is cast to Activity before any branch, so a top context that is not an
        // Activity throws even when payway_id is given.
        Activity context = (Activity) CT108SDKManager.getInstance().getTopContext();
        // A positive id skips the config: 5 gives CARD_PAY_ID, and any other positive id, say 3,
        // gives QUICK_PAY_ID.
        if (payway_id > 0) {// 已指定支付方式ID
            if (payway_id == CARD_PAY_ID) {
                return CARD_PAY_ID;
            } else {
                return QUICK_PAY_ID;
            }
        } else {
            // For zero or a negative id, an empty list gives ERROR_PAY_ID, more than one way gives
            // COMMON_PAY_ID, and a single way depends on the SDK setting below.
            ArrayList<PayWayInfo> payWays = PayHelper.getPayWaysInfo(context);
            if (payWays.isEmpty()) {
                return ERROR_PAY_ID;
            } else if (payWays.size() == 1) {
                int pannelID = payWays.get(0).getId();
                String sdkUsing = CT108SDKManager.getInstance().getConfigurator().getSdkUsing();
                // A case-insensitive match shows the common dialog; any other value remembers the
                // single way's id for the quick dialog.
                if (sdkUsing.equalsIgnoreCase("tcy")) {
                    return COMMON_PAY_ID;
                } else {
                    CUEEENT_QUICK_QUICKPAY_ID = pannelID;
                    return QUICK_PAY_ID;
                }
            } else {
                return COMMON_PAY_ID;
            }
        }
    }

    /**
     * 获取快支方式
     *
     * @param context
     * @param PayID
     * @return
     */
    public static PayWayInfo getQuickPayWayInfo(Context context, int PayID) {
        // Returns the first supported way whose id equals PayID, or null when none matches.
        ArrayList<PayWayInfo> arr = getPayWaysInfo(context);
        try {
            for (int i = 0; i < arr.size(); i++) {
                PayWayInfo info = arr.get(i);
                if ((info.getId()) == PayID) {
                    return info;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取支付方式列表
     *
     * @param context
     * @return
     */
    public static ArrayList<PayWayInfo> getPayWaysInfo(Context context) {
        ArrayList<PayWayInfo> arr = new ArrayList<PayWayInfo>();
        JSONArray ways = ChannelConfigHelper.getInstance().getPayWays();
        // With no configured ways the result is an empty list, not null.
        if (ways == null) {
            return arr;
        }
        // Both branches build each entry the same way: getString throws when name or method is
        // missing, id goes through optInt, and version defaults to "0".
        if (ways.length() == 1) {
            try {
                JSONObject way = ways.getJSONObject(0);
                String name = way.getString("name");
                String method = way.getString("method");
                int id = JsonUtil.optInt(way, "id");
                // This constructs an instance of the method class, so listing the ways creates one
                // PayMethod for each configured entry.
                if (isSupportPluginPay(context, method)) {
                    PayWayInfo value = new PayWayInfo();
                    value.setName(name);
                    value.setPayMethod(method);
                    value.setVersion(JsonUtil.optString(way, "version", "0"));
                    value.setId(id);
                    arr.add(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            for (int i = 0; i < ways.length(); i++) {
                try {
                    JSONObject way = ways.getJSONObject(i);
                    String name = way.getString("name");
                    String method = way.getString("method");
                    int id = JsonUtil.optInt(way, "id");
                    if (isSupportPluginPay(context, method)) {
                        PayWayInfo value = new PayWayInfo();
                        value.setName(name);
                        value.setPayMethod(method);
                        value.setVersion(JsonUtil.optString(way, "version", "0"));
                        value.setId(id);
                        arr.add(value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A bad entry stops the loop, so that entry and every later one are dropped
                    // while earlier ones stay; with a single-entry config the result is just an
                    // empty list.
                    break;
                }
            }
        }
        return arr;
    }

    /**
     * 判断是否支持指定支付方式
     *
     * @param context
     * @param payMethod
     * @return
     */
    @SuppressWarnings("unused")
    private static boolean isSupportPluginPay(Context context, String payMethod) {
        // The method class needs a public (Context, PayResponse) constructor and a public
        // IsSupportPay(Context). It is built with a null response. Any exception, including a null
        // Boolean from IsSupportPay, makes the way unsupported.
        try {
            Class<?> c = Class.forName(payMethod);
            if (c == null) {
                return false;
            }

            Constructor<?> constructor = c.getConstructor(new Class[]{Context.class, PayCenter.PayResponse.class});
            if (constructor == null) {
                return false;
            }
            Method method = c.getMethod("IsSupportPay", new Class[]{Context.class});
            if (method == null) {
                return false;
            }
            Object payInstance = constructor.newInstance(new Object[]{context, null});
            Boolean result = (Boolean) method.invoke(payInstance, new Object[]{context});
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断支持pay id
     *
     * @param context
     * @param payId
     * @return
     */
    @SuppressWarnings("unused")
    private static boolean isSupportPluginPayById(Context context, int payId) {
        ArrayList<PayWayInfo> payWays = getPayWaysInfo(context);
        for (int i = 0; i < payWays.size(); i++) {
            PayWayInfo info = payWays.get(i);
            if (payId == info.getId()) {
                return true;
            }
        }
        return false;
    }
}
