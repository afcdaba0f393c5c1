package com.uc108.mobile.debugcompilemodulereleaseimp;

/**
 * Names of the Matrix dynamic-config keys that DynamicConfigImplDemo overrides; Matrix asks for
 * a value by passing the key name to the IDynamicConfig getters.
 */
public enum MatrixEnum {
    /**
     * Constant names are the key strings themselves, so renaming one changes which key is
     * overridden.
     */
    clicfg_matrix_trace_fps_report_threshold,
    clicfg_matrix_trace_fps_time_slice,
    clicfg_matrix_resource_max_detect_times,
    clicfg_matrix_resource_detect_interval_millis
}
