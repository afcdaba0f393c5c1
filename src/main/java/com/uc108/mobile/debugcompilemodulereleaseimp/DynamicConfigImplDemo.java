/*
 * Dynamic config for Matrix that answers every lookup with the caller's default, except for a few
 * keys matched by MatrixEnum constant name, and whose three enable flags always return true.
 */
package com.uc108.mobile.debugcompilemodulereleaseimp;

import com.tencent.matrix.util.MatrixLog;
import com.tencent.mrs.plugin.IDynamicConfig;

public class DynamicConfigImplDemo implements IDynamicConfig {

    private static final String TAG = "Matrix.DynamicConfigImplDemo";


    public boolean isFPSEnable() {
        return true;
    }

    public boolean isTraceEnable() {
        return true;
    }

    public boolean isMatrixEnable() {
        return true;
    }

    @Override
    public int get(String key, int defStr) {
        // Example: a caller asking for max detect times with a default of 5 gets 2, and the change
        // is logged.
        if (MatrixEnum.clicfg_matrix_resource_max_detect_times.name().equals(key)) {
            MatrixLog.i(TAG, "key:" + key + ", before change:" + defStr + ", after change, value:2");
            return 2;
        }

        // The FPS threshold is answered in both the int and long overloads, so 10000 is returned
        // whichever type the caller asks with.
        if (MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name().equals(key)) {
            return 10000;
        }
        if (MatrixEnum.clicfg_matrix_trace_fps_time_slice.name().equals(key)) {
            return 1000;
        }
        return defStr;
    }

    @Override
    public long get(String key, long defStr) {
        if (MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name().equals(key)) {
            return 10000;
        }
        // The resource detect interval is overridden only for long lookups; an int lookup of that
        // key returns the default.
        if (MatrixEnum.clicfg_matrix_resource_detect_interval_millis.name().equals(key)) {
            MatrixLog.i(TAG, key + ", before change:" + defStr + ", after change, value:2000");
            return 2000;
        }
        return defStr;
    }

    @Override
    public String get(String key, String defStr) {
        return defStr;
    }

    @Override
    public boolean get(String key, boolean defStr) {
        return defStr;
    }

    @Override
    public float get(String key, float defStr) {
        return defStr;
    }

}
