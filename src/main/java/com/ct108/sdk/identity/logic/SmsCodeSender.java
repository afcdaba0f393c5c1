/*
 * Requests SMS verification codes and throttles repeat requests with Countdown timers keyed by SMS
 * type. sendSmsCode handles general operation types by mapping them through paserSmsType;
 * SendRegisterSmsCode handles registration; SendMobileSmsCode handles login-or-register and
 * reports results as a map. Each path looks up the countdown for its type and sends only if there
 * is none, it has run out, or the operator has changed. Otherwise it reports a wait message with
 * the remaining seconds and attaches its countdown listener to the running timer. A new countdown
 * starts only after the server reports success. smsType is static, so all instances and
 * paserSmsType share it.
 */
package com.ct108.sdk.identity.logic;

import com.ct108.sdk.R;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.common.VerifyDataType;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.OnSendSmsLoginListener;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.basicexperience.EventType;

import java.util.HashMap;

import org.json.JSONObject;

public class SmsCodeSender {
    /**
     * This is the identity a countdown is tied to: the phone number for register, mobile-login,
     * find-password and unbind sends, and the username for other operation types.
     */
    private String operator;
    private OnSendSmsCodeListener onSendSmsCodeListener;
    private OnSendSmsLoginListener onSendSmsLoginListener;
    /**
     * -1 means no type has been chosen yet; paserSmsType and the register and mobile methods
     * overwrite it.
     */
    private static int smsType = -1;
    private OnCountdownListener onCountDownListener;
    /**
     * 绑定绑定手机
     */
    public static final int TYPE_BINDPHONE = 0;

    /**
     * 解绑绑定的手机
     */
    public static final int TYPE_UNBINDPHONE = 1;

    /**
     * 修改密码
     */
    public static final int TYPE_MODIFYPASSWORD = 2;

    /**
     * 注册
     */
    public static final int TYPE_REGISTER = 3;

    /**
     * 手机快捷登陆
     */
    public static final int TYPE_MOBILELOGIN = 4;

    /**
     * 验证手机绑定
     */
    public static final int TYPE_VERFYBIND = 5;

    /**
     * 注销账号
     */
    public static final int TYPE_CANCEL = 6;

    /**
     * 只负责发送验证码
     */
    public static final int TYPE_MobileSMS = 7;

    /**
     * 设置短信验证码发送的回调
     *
     * @param onSendSmsCodeListener
     */
    public void setOnSendSmsCodeListener(
            OnSendSmsCodeListener onSendSmsCodeListener) {
        this.onSendSmsCodeListener = onSendSmsCodeListener;
    }

    public void setOnSendSmsLoginCodeListener(
            OnSendSmsLoginListener onSendSmsCodeListener) {
        this.onSendSmsLoginListener = onSendSmsCodeListener;
    }

    /**
     * 发送短信是否完成的回调
     *
     * @param isSuccess
     * @param reason
     * @param statusCode
     */
    private void doCompleted(boolean isSuccess, String reason, int statusCode) {
        // Status codes used by callers: -3 for local input errors, -1 for "still counting down", 0
        // for success, and otherwise the server's error code.
        if (onSendSmsCodeListener != null) {
            onSendSmsCodeListener.onSendSmsCodeCompleted(isSuccess, reason,
                    statusCode);
        }
    }

    /**
     * This variant goes to the login listener instead; on any failure the map is null.
     */
    private void doCompleted(boolean isSuccess, String reason, HashMap<String, Object> map) {
        if (onSendSmsLoginListener != null) {
            onSendSmsLoginListener.onSendSmsCodeCompleted(isSuccess, reason,
                    map);
        }
    }

    public SmsCodeSender(OnCountdownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }


    public void sendSmsCode(boolean isMsgSender, int optType, String userName,
                            String phoneNum) {
        // Only null is rejected here; an empty phone number passes on to the request.
        if (phoneNum == null) {
            doCompleted(false, "未找到用户信息", -3);
            return;
        }
        // paserSmsType writes the shared static smsType, and that value is checked on the next
        // line.
        paserSmsType(optType);
        if (smsType == -1) {
            doCompleted(false, "操作类型不存在", -3);
            return;
        }
        // The operator must be set before the countdown comparison below, because isChangeOperator
        // compares against it.
        paserOperator(optType, userName, phoneNum);
        if (onSendSmsCodeListener != null) {
            onSendSmsCodeListener.onBerforSendSms();
        }
        Countdown countdown = Countdown.get(smsType);
        // For example, if the countdown for a type was started for user A and user B asks for the
        // same type, isChangeOperator lets the send go ahead at once.
        if (countdown == null || countdown.isOverTime() || countdown.isChangeOperator(operator)) {

            doSend(isMsgSender, optType, userName, phoneNum);
        } else {
            if (countdown != null) {
                doCompleted(false,
                        "请等待" + countdown.getCount() + "秒重新获取短信验证码", -1);
                // The caller's listener is attached to the running countdown so it receives the
                // remaining ticks.
                countdown.setOnCountDownListener(onCountDownListener);
            }
        }
    }

    public void SendRegisterSmsCode(String mobile) {
        SendRegisterSmsCode(mobile, null);
    }

    /**
     * 获取注册的短信验证码
     *
     * @param mobile
     */
    public void SendRegisterSmsCode(String mobile, EventType eventType) {
        // The phone-number format is checked only when a send would go ahead, so a running
        // countdown reports the wait message even for a malformed number.
        smsType = TYPE_REGISTER;
        Countdown countdown = Countdown.get(smsType);
        if (countdown == null || countdown.isOverTime() || countdown.isChangeOperator(mobile)) {
            if (!StringUtils.isPhoneNumber(mobile)) {
                doCompleted(false, "手机号格式不正确", -3);
                return;
            }

            // It is stored so that the success callback creates the countdown tied to this mobile
            // number.
            operator = mobile;
            if (onSendSmsCodeListener != null) {
                onSendSmsCodeListener.onBerforSendSms();
                onSendSmsCodeListener.onRequestStartSendSms();

            }

            IdentityManager.getInstance().registerSendSmsCode(mobile,
                    new UserJsonResponse() {

                        @Override
                        public void onSucceed(JSONObject result,
                                              BaseResponse httpContext) {
                            doCompleted(true, null, 0);
                            // The countdown starts only after the server accepts the request; a
                            // failed request leaves none, so the user can retry at once.
                            Countdown.createCountDown(onCountDownListener, TYPE_REGISTER,
                                    operator);
                        }

                        @Override
                        public void onFailed(int errCode, String description,
                                             JSONObject result, Exception exception,
                                             BaseResponse httpContext) {
                            doCompleted(false, description, errCode);
                        }
                    }, eventType);

        } else {
            doCompleted(false,
                    "请等待" + countdown.getCount() + "秒重新获取短信验证码", -1);
            countdown.setOnCountDownListener(onCountDownListener);
        }

    }

    public void SendMobileSmsCode(String mobile) {
        SendMobileSmsCode(mobile, null);
    }

    /**
     * 获取手机登录的短信验证码
     *
     * @param mobile
     * @param eventType
     */
    public void SendMobileSmsCode(String mobile, EventType eventType) {
        // Login codes use their own type key, so their countdown does not block registration
        // codes, and registration codes do not block them.
        smsType = TYPE_MobileSMS;
        Countdown countdown = Countdown.get(smsType);
        if (countdown == null || countdown.isOverTime() || countdown.isChangeOperator(mobile)) {
            if (!StringUtils.isPhoneNumber(mobile)) {
                doCompleted(false, "手机号格式不正确", null);
                return;
            }

            operator = mobile;
            if (onSendSmsLoginListener != null) {
                onSendSmsLoginListener.onBerforSendSms();
                onSendSmsLoginListener.onRequestStartSendSms();

            }

            IdentityManager.getInstance().sendLoginOrRegisterSmsCode(mobile, new UserJsonResponse() {
                @Override
                public void onSucceed(JSONObject result, BaseResponse httpContext) {
                    // Both StatusCode and Data.IsOpenMobileLogin must be present; if either is
                    // missing, the call fails with -3, a null map, and no countdown.
                    HashMap<String, Object> dataMap = new HashMap<String, Object>();
                    try {
                        dataMap.put("StatusCode", result.getInt("StatusCode"));
                        dataMap.put("IsOpenMobileLogin", result.getJSONObject("Data").get("IsOpenMobileLogin"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), result, e, httpContext);
                        return;
                    }
                    doCompleted(true, null, dataMap);
                    Countdown.createCountDown(onCountDownListener, TYPE_MobileSMS, operator);
                }

                @Override
                public void onFailed(int errCode, String description, JSONObject result, Exception exception, BaseResponse httpContext) {
                    doCompleted(false, description, null);
                }
            }, eventType);

        } else {
            doCompleted(false, "请等待" + countdown.getCount() + "秒重新获取短信验证码", null);
            countdown.setOnCountDownListener(onCountDownListener);
        }
    }


    /**
     * Sends using the operator and smsType that sendSmsCode set; the countdown is created from
     * smsType as it stands when the response arrives.
     */
    private void doSend(boolean isMsgSender, int optType, String userName,
                        String phoneNum) {
        if (onSendSmsCodeListener != null) {
            onSendSmsCodeListener.onRequestStartSendSms();
        }
        IdentityManager.getInstance().sendSmsCode(phoneNum, optType, userName,
                isMsgSender, new UserJsonResponse() {
                    @Override
                    public void onSucceed(JSONObject result, BaseResponse httpContext) {
                        doCompleted(true, null, 0);
                        Countdown.createCountDown(onCountDownListener, smsType, operator);
                    }

                    @Override
                    public void onFailed(int errCode, String description,
                                         JSONObject result, Exception exception,
                                         BaseResponse httpContext) {
                        doCompleted(false, description, errCode);
                    }
                });
    }

    private void paserOperator(int optType, String userName, String phoneNum) {
        // Find-password and unbind are tied to the phone number, and every other type to the
        // username, so changing either one ends the throttle for the same type.
        if (optType == VerifyDataType.FIND_PASSWORD || optType == VerifyDataType.UNBIND_MOBILE) {
            operator = phoneNum;
        } else {
            operator = userName;
        }
    }

    // 将操作类型转换为短信类型，未知的操作类型保持原值
    public static int paserSmsType(int optType) {
        // For example, BIND_MOBILE gives 0 and CANCEL_MOBILE_LOGIN gives 6. TYPE_REGISTER and
        // TYPE_MobileSMS are never produced here; only their own send methods set them.
        switch (optType) {
            case VerifyDataType.BIND_MOBILE:
                smsType = TYPE_BINDPHONE;
                break;
            case VerifyDataType.UNBIND_MOBILE:
                smsType = TYPE_UNBINDPHONE;
                break;
            case VerifyDataType.FIND_PASSWORD:
                smsType = TYPE_MODIFYPASSWORD;
                break;
            case VerifyDataType.OPEN_MOBILE_LOGIN:
                smsType = TYPE_MOBILELOGIN;
                break;
            case VerifyDataType.VERIFY_BIND_MOBILE:
                smsType = TYPE_VERFYBIND;
                break;
            case VerifyDataType.CANCEL_MOBILE_LOGIN:
                smsType = TYPE_CANCEL;
                break;
            default:
                break;
        }
        return smsType;
    }

    /**
     * This destroys the countdown kept for the given SMS type, after which the next request of
     * that type is sent without waiting.
     */
    public static void onDestroy(int type) {
        Countdown.destoryCountDown(type);

    }

}
