/*
 * Holds the cached shop-process flag and its fetch time in epoch milliseconds.
 */
package com.ct108.sdk.payment.config;

/**
 * 支付业务用到的一些配置
 */
public class PayConfigBean {
    public boolean useGameShopProcess;
    public long    timestamp;
}
