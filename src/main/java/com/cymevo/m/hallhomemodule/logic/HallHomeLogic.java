package com.cymevo.m.hallhomemodule.logic;

import android.app.Activity;

/**
 * Adds nothing to the base logic; it is the concrete class the home presenter creates.
 */
public class HallHomeLogic extends HallHomeLogicBase {

    /**
     * Both arguments go unchanged to HallHomeLogicBase.
     */
    public HallHomeLogic(Activity context, String requestTag) {
        super(context, requestTag);
    }
}
