/*
 * Contract for sending one performance event, used by CtReleaseTools.
 */
package com.uc108.mobile.debugcompilemodule;

import org.json.JSONObject;

public interface ReleaseAppLogInterface {
    void costomEvent(String tag, String dataFrom, String version, JSONObject contents);
}
