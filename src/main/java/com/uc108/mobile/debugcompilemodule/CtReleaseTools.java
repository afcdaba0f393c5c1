/*
 * Loads ReleaseAppLogInterfaceimp by reflection on class load, printing the stack trace if that
 * fails, and forwards each performance event to it; with no implementation, events are dropped.
 */
package com.uc108.mobile.debugcompilemodule;

import org.json.JSONObject;

public class CtReleaseTools {

    private static ReleaseAppLogInterface releaseAppLogInterface;

    static {
        try {
            Class clazz = Class.forName("com.uc108.mobile.debugcompilemodulereleaseimp.ReleaseAppLogInterfaceimp");
            releaseAppLogInterface = (ReleaseAppLogInterface) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void customAppPerformance(String tag, String dataFrom, String version, JSONObject contents) {
        if (releaseAppLogInterface != null){
            releaseAppLogInterface.costomEvent(tag,dataFrom,version,contents);
        }
    }
}
