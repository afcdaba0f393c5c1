package com.cymevo.m.ctwebview.manager;

import com.tencent.smtt.sdk.QbSdk;

/**
 * 初始化腾讯X5接口说明回调接口
 */

public interface CtPreInitCallback extends QbSdk.PreInitCallback {
}
