/*
 * Home activity that adds nothing to SplashActivityBase.
 */
package com.cymevo.m.hallhomemodule.ui;

public class HomeActivity extends SplashActivityBase {

    @Override
    protected void onResume() {
        super.onResume();
    }

}
