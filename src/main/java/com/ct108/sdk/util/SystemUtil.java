package com.ct108.sdk.util;

import android.content.Context;

import com.uc108.httpdnsmodule.ProcessUtil;

/**
 * 系统相关的工具
 */
public class SystemUtil {

    /**
     * 当前进程名
     */
    public static String getProcessNameInternal(Context context) {
        // Delegates to ProcessUtil of the httpdns module; nothing is cached here.
        return ProcessUtil.getProcessName(context);
    }
}
