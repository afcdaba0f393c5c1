/*
 * Clears references that the system InputMethodManager holds to views of one Context by reading a
 * fixed set of view fields through reflection and setting each to null when its view belongs to
 * that context.
 */
package com.uc108.mobile.gamecenter.profilemodule.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Description: 泄露处理
 */
public class LeakUtil {
    /**
     * fix a android bug
     * <br>
     * 如果是activity被销毁，会出泄露
     * 这里通过反射，主动把IMM里持有的view引用断掉
     * 只需要在activity.onDestroyed方法里（super前后都行）调用一下即可
     *
     * @param destContext 要释放引用的context
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.
                getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null) {
            return;
        }

        // Each field name is tried on its own; a name absent from this platform's
        // InputMethodManager throws, is caught as a Throwable and printed, and the loop goes on to
        // the next name.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        Field filed;
        Object filedObj;
        for (String param : arr) {
            try {
                filed = imm.getClass().getDeclaredField(param);
                if (!filed.isAccessible()) {
                    filed.setAccessible(true);
                }
                filedObj = filed.get(imm);
                if (filedObj != null && filedObj instanceof View) {
                    View srvView = (View) filedObj;
                    // The context is compared by identity, so only views whose getContext() is
                    // exactly destContext are cleared, and views belonging to other contexts stay
                    // referenced.
                    if (srvView.getContext() == destContext) {
                        filed.set(imm, null);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
