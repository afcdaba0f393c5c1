/*
 * Process-wide static flags: whether the application counts as destroyed, starting true, and
 * whether a splash-screen restart happened.
 */
package com.uc108.mobile.basecontent;

public class GlobalApplication {

    /* 是否已经销毁了HallApplication */
    private static boolean isDestroyed = true;
    public static boolean isDoRestart = false;

    public static boolean isDestroyed() {
        return isDestroyed;
    }

    public static void setIsDestroyed(boolean isDestroyed) {
        GlobalApplication.isDestroyed = isDestroyed;
    }
}
