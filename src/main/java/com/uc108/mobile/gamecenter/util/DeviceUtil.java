/*
 * Builds device identity strings from phone identifiers. getHardIdForDitui joins four values from
 * UserUtils with commas. getHardID takes the first non-empty identifier from an Identification
 * instance, falls back to a default, and right-pads the result with zeros to 31 characters. The
 * two methods share no state and can be called in any order.
 */
package com.uc108.mobile.gamecenter.util;

import android.content.Context;

import com.uc108.mobile.mdevicebase.Identification;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

public class DeviceUtil {

    /**
     * Fallback for getHardID, used when each of its five lookups returns null or an empty string.
     */
    public static final String DEFAULT_HARD_ID = "0000000000000000000000000000000";

    /**
     * 获取地推用的hardid，由imei、sim序列号、systemId、wifi以逗号拼接
     */
    public static String getHardIdForDitui() {
        // A field is appended only when it is non-null, but all three commas are always written,
        // so each value keeps its position. For example, with only an IMEI of "123" the result is
        // "123,,,".
        StringBuffer stringBuffer = new StringBuffer();
        String mImei = UserUtils.getImei();
        String mImsi = UserUtils.getSimSerialNumber();
        String mSystemId = UserUtils.getSystemId();
        String mWifi = UserUtils.getWifi();
        if (null != mImei) {
            stringBuffer.append(mImei);
        }
        stringBuffer.append(",");
        if (null != mImsi) {
            stringBuffer.append(mImsi);
        }
        stringBuffer.append(",");
        if (null != mSystemId) {
            stringBuffer.append(mSystemId);
        }
        stringBuffer.append(",");
        if (null != mWifi) {
            stringBuffer.append(mWifi);
        }
        return stringBuffer.toString();
    }

    /**
     * 获得机器的Hard Id
     *
     * @param context
     * @return String
     */
    public static String getHardID(Context context) {
        String hardID = null;
        Identification identification = new Identification(context);
        // Lookups run in a fixed priority order: MAC, device ID, IMSI, SIM serial, then hall
        // unique ID. Each later lookup runs only while the result so far is null or empty.
        hardID = identification.getMacAddess();
        if (hardID == null || hardID.isEmpty()) {
            hardID = identification.getDeviceId();
        }

        if (hardID == null || hardID.isEmpty()) {
            hardID = identification.getImsi();
        }

        if (hardID == null || hardID.isEmpty()) {
            hardID = identification.getSimSerialNumber();
        }

        if (hardID == null || hardID.isEmpty()) {
            hardID = identification.getHallUniqueID();
        }

        if (hardID == null || hardID.isEmpty()) {
            hardID = DEFAULT_HARD_ID;
        }
        if (hardID != null) {
            // Pads to 31 characters. A 17-character MAC gets 14 zeros appended. A value of 31 or
            // more characters gives a zero or negative count, so the loop never runs and the value
            // is returned unchanged rather than truncated.
            int repeatsTimes = 31 - hardID.length();
            for (int i = 0; i < repeatsTimes; i++) {
                hardID += "0";
            }
        }

        return hardID;
    }
}
