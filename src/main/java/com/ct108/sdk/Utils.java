/*
 * Deprecated static helpers, most of which forward to StringUtils, HardwareUtil and
 * PackageUtilsInCommon. It also reads two values from the SDK configurator and performs AES in ECB
 * mode with PKCS5 padding. Methods that read the configurator need CT108SDKManager initialized
 * first, since getConfigurator is null until then.
 */
package com.ct108.sdk;

import android.util.Base64;

import com.uc108.gamecenter.commonutils.utils.HardwareUtil;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 工具类
 *
 */
@Deprecated
public class Utils {

    /**
     * 返回MD5编码
     *
     * @param pSrc
     * @return pSrc经过MD5编码后的字符串
     */
    public static String MD5(String pSrc) {


        return StringUtils.MD5(pSrc);

    }

    public static String UrlEncode(String str) {
        return StringUtils.UrlEncode(str);
    }

    /**
     * 获取手机设备IMEI(International Mobile Equipment
     * Identity, 国际移动设备身份码), 一个ID对应一部手机
     *
     * @return 手机设备imei
     */
    public static String getImei() {
        return HardwareUtil.getImei();
    }

    /**
     * 获取手机设备的系统号
     *
     * @return 手机设备的系统号
     */
    public static String getSystemId() {
        return HardwareUtil.getSystemId();
    }

    /**
     * 获取手机设备硬件ID
     *
     * @return 手机设备硬件ID
     */
    public static String getHardID() {
        return HardwareUtil.getHardID();
    }

    public static String getWifiId() {
        return HardwareUtil.getWifiId();
    }

    /**
     * 获取SIM卡卡商序列号(ICCID)
     *
     * @return SIM卡卡商序列号(ICCID)
     */
    public static String getSimSerialNumber() {
        return HardwareUtil.getSimSerialNumber();
    }

    /**
     * 获取SIM卡IMSI Number
     *
     * @return IMSI Number
     */
    public static String getImsi() {
        return HardwareUtil.getImsi();
    }

    /**
     * 获取手机唯一标识
     *
     * @return 手机唯一标识
     */
    public static String getHallUniqueID() {
        return HardwareUtil.getHallUniqueID();
    }

    public static int getVersionCode() {
        return PackageUtilsInCommon.getVersionCode();
    }

    public static String getSmsPayChannelId() {
        // A non-empty id is returned only when sdkUsing is "TCY", matched without regard to case;
        // every other setting gives "".
        if (!CT108SDKManager.getInstance().getConfigurator().getSdkUsing().equalsIgnoreCase("TCY")) {
            return "";
        }
        JSONObject extMap = CT108SDKManager.getInstance().getConfigurator().getChannelInfo();
        // The "sk" entry must exist, be non-null and be a JSON object; otherwise the result is "".
        if (extMap != null && extMap.has("sk") && !extMap.isNull("sk")) {
            JSONObject obj = JsonUtil.optObject(extMap, "sk");
            if (obj == null) {
                return "";
            }
            return JsonUtil.optString(obj, "sk_sms_pay_channel_id");
        } else {
            return "";
        }
    }

    public static int isDebug() {
        // Reports the configurator's dev flag as 1 or 0.
        return CT108SDKManager.getInstance().getConfigurator().isDev() ? 1 : 0;
    }

    public static String AES(String content, String sKey, int mode) {
        // Rejected input gives null: null or empty content, a null key, or a key that is not
        // exactly 16 characters. Errors during encryption or decryption give "" instead.
        if (content != null && !content.equals("")) {
            if (sKey == null) {
                return null;
            } else if (sKey.length() != 16) {
                return null;
            } else {
                try {
                    byte[] raw = sKey.getBytes("utf-8");
                    SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    // Mode 0 encrypts and returns Base64 text; any other mode decodes the Base64
                    // content and decrypts it.
                    if (mode == 0) {
                        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                        byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
                        // Base64.DEFAULT inserts line breaks and ends with a newline; trim removes
                        // the trailing one.
                        return Base64.encodeToString(encrypted, Base64.DEFAULT).trim();
                    } else {
                        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                        byte[] decrypted = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
                        return new String(decrypted, "utf-8");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        } else {
            return null;
        }
    }
}
