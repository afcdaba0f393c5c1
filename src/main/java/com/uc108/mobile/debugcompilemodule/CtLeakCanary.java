/*
 * Loads LeakCanaryInterfaceImpl by reflection when the class is first loaded; install forwards to
 * it, or does nothing if loading failed and the field is null.
 */
package com.uc108.mobile.debugcompilemodule;

import android.app.Application;

public class CtLeakCanary {
    private static LeakCanaryInterface leakCanaryInterface;

    static {
        try {
            Class clazz = Class.forName("com.uc108.mobile.debugcompilemoduleimp.LeakCanaryInterfaceImpl");
            leakCanaryInterface = (LeakCanaryInterface) clazz.newInstance();
        } catch (Exception e) {

        }
    }


    public static void install(Application application) {
        if (leakCanaryInterface == null) {
            return;
        }

        leakCanaryInterface.install(application);
    }
}
