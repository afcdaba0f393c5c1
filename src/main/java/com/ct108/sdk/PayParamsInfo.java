/*
 * Plain mutable key/value pair, used as the element type of JniHelper.GetPayUrl's argument list.
 */
package com.ct108.sdk;

public class PayParamsInfo {
    public String key;
    public String value;

    public PayParamsInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
