/*
 * Contract for installing leak detection on an application, used by CtLeakCanary.
 */
package com.uc108.mobile.debugcompilemodule;

import android.app.Application;

public interface LeakCanaryInterface {
    void install(Application application);
}
