// Stand-in for the one-key phone sign-in SDK (com.chuanglan.shanyan_sdk): click on a view added to
// the authorization page.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
