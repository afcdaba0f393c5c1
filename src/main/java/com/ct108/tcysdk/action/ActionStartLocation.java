/*
 * Starts location through the LBS service. On success it raises callback 10, then caches the
 * UserPoiInfo position in GlobalData when the reply contains it.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.uc108.mobile.lbs.LBS;
import com.uc108.mobile.lbs.LBSListener;
import com.uc108.mobile.lbs.PositionData;

import java.util.HashMap;

public class ActionStartLocation implements LBSListener {
    public ActionStartLocation() {
    }

    public void startLocation() {
        LBS.getInstance().startLocation(this);
    }

    @Override
    public void onActionCompleted(boolean result, String msg, HashMap<String, Object> data) {
        if (result) {
            // Callback 10 fires before the position is stored, and it fires even when no position
            // came back.
            TcysdkListenerWrapper.onCallback(10, null, null);
            if (!data.containsKey("UserPoiInfo")) {
                return;
            }
            GlobalData.setMyPositionData((PositionData) data.get("UserPoiInfo"));
        }
    }
}
