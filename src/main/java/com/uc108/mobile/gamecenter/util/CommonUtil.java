/*
 * Adds a static openWechat(Context) entry point to the inherited CommonUtilBase helpers.
 */
package com.uc108.mobile.gamecenter.util;

import android.content.Context;

public class CommonUtil extends CommonUtilBase {

    public static void openWechat(Context context){
    }
}
