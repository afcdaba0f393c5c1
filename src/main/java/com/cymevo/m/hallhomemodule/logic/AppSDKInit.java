/*
 * A concrete subclass that passes initAndLogin straight through to AppSDKInitBase and adds no
 * behavior of its own.
 */
package com.cymevo.m.hallhomemodule.logic;

import android.app.Activity;

public class AppSDKInit extends AppSDKInitBase {
    @Override
    public void initAndLogin(Activity activity) {
        super.initAndLogin(activity);
    }
}
