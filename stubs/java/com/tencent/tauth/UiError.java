// Stand-in for the QQ sign-in SDK (com.tencent.tauth): the error a login reports.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
