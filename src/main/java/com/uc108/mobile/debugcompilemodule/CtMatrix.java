/*
 * Creates CtMatrixImp by reflection on class load and forwards init to it; if the class is missing
 * or fails to build, init does nothing.
 */
package com.uc108.mobile.debugcompilemodule;

import android.app.Application;

public class CtMatrix {

    private static CtMatrixInterface ctMatrixInterface;

    static {
        try {
            Class clazz = Class.forName("com.uc108.mobile.debugcompilemodulereleaseimp.CtMatrixImp");
            ctMatrixInterface = (CtMatrixInterface) clazz.newInstance();
        } catch (Exception e) {

        }
    }


    public static void init(Application application) {
        if (ctMatrixInterface == null) {
            return;
        }

        ctMatrixInterface.init(application);
    }
}
