/*
 * Turns a Matrix issue into a statistics event: copies tag and scene, adds startup times for
 * startup traces, attaches the full JSON, and sends it as tcyapp_xn_upload.
 */
package com.uc108.mobile.debugcompilemodulereleaseimp;

import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.debugcompilemodule.ReleaseAppLogInterface;

import java.util.HashMap;

import org.json.JSONObject;

public class ReleaseAppLogInterfaceimp implements ReleaseAppLogInterface {

    /**
     * Scenes already reported for Trace_FPS; kept for the life of this instance, which
     * CtReleaseTools holds in a static field.
     */
    private HashMap<String, Boolean> FPSmap = new HashMap<>();

    @Override
    public void costomEvent(String tag, String dataFrom, String version, JSONObject contents) {
        String scene = contents.optString("scene");
        // Only the first FPS event per scene is sent; later ones for that scene return here.
        if ("Trace_FPS".equalsIgnoreCase(tag)) {
            if (FPSmap.containsKey(scene)) {
                return;
            }
            FPSmap.put(scene, true);
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tag", tag);
        map.put("scene", scene);

        if ("Trace_StartUp".equalsIgnoreCase(tag)) {
            map.put("application_create", contents.optString("application_create"));
            map.put("first_activity_create", contents.optString("first_activity_create"));
        }

        map.put("content", contents.toString());
        CtStatistics.customEvent("tcyapp_xn_upload", 0L, map);
    }
}
