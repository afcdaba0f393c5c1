/*
 * Callback contract for a share result: completion with a result map, error with a message text,
 * or cancel.
 */
package com.uc108.mobile.ctsharesdk.listener;

import java.util.HashMap;

public interface CtShareListener {

    int SUCCESS = 1;
    int NO_ACTIVITY_INSTANCE = -2;


    void onComplete(int action, HashMap<String, Object> res);

    void onError(int action, String errorcode);

    void onCancel();

}
