package com.ct108.sdk.payment.common;

/**
 * 支付方式信息
 */
public class PayWayInfo {
    /**
     * Every field keeps its Java default (0 or null) until its setter runs, and no setter checks
     * its value.
     */
    private int id;   // 支付方式ID

    private String name;    // 支付方式名称

    private String payMethod;   // 支付方式实现类名

    private String version; // 支付方式版本号

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
