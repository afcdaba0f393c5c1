/*
 * Contract for starting Matrix monitoring for an application; CtMatrixImp implements it.
 */
package com.uc108.mobile.debugcompilemodule;

import android.app.Application;

public interface CtMatrixInterface {

    void init(Application application);
}
