/*
 * Concrete application-like class that HallApplication names by string. It adds nothing and passes
 * each Tinker start-up argument unchanged to HallApplicationBase, which does all the
 * initialization.
 */
package com.uc108.mobile.gamecenter.application;

import android.app.Application;
import android.content.Intent;

public class HallApplicationLike extends HallApplicationBase {

    public HallApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                               long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

}
