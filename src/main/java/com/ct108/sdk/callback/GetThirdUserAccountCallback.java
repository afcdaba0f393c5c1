/*
 * Result callback for a ThirdUserAccount, with an error code and description on failure.
 */
package com.ct108.sdk.callback;

import com.ct108.sdk.bean.ThirdUserAccount;

public interface GetThirdUserAccountCallback {

    /** 成功回调 */
    void onSuccess(ThirdUserAccount thirdUserAccount);

    /** 失败回调 */
    void onFailure(int error, String desc);
}
