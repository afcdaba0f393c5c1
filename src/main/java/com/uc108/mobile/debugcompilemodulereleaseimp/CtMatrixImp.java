/*
 * Builds and starts Matrix monitoring for the application: trace, resource, IO and SQLite lint
 * plugins share one DynamicConfigImplDemo, and the issues they report go to TestPluginListener,
 * which forwards them through CtReleaseTools. Every plugin is added to the builder before
 * Matrix.init, and the three started here are started after init.
 */
package com.uc108.mobile.debugcompilemodulereleaseimp;

import android.app.Application;

import com.tencent.matrix.Matrix;
import com.tencent.matrix.iocanary.IOCanaryPlugin;
import com.tencent.matrix.iocanary.config.IOConfig;
import com.tencent.matrix.resource.ResourcePlugin;
import com.tencent.matrix.resource.config.ResourceConfig;
import com.tencent.matrix.trace.TracePlugin;
import com.tencent.matrix.trace.config.TraceConfig;
import com.tencent.sqlitelint.SQLiteLint;
import com.tencent.sqlitelint.SQLiteLintPlugin;
import com.tencent.sqlitelint.config.SQLiteLintConfig;
import com.uc108.mobile.debugcompilemodule.CtMatrixInterface;

public class CtMatrixImp implements CtMatrixInterface {


    @Override
    public void init(Application application) {

        // One config object serves every plugin below, so its get overrides apply across trace,
        // resource and IO.
        DynamicConfigImplDemo dynamicConfig = new DynamicConfigImplDemo();

        dynamicConfig.isMatrixEnable();
        // DynamicConfigImplDemo returns true for both flags, so FPS, slow-method and startup
        // tracing are all enabled.
        boolean fpsEnable = dynamicConfig.isFPSEnable();
        boolean traceEnable = dynamicConfig.isTraceEnable();

        Matrix.Builder builder = new Matrix.Builder(application); // build matrix
        // Every issue any plugin reports passes through this listener.
        builder.patchListener(new TestPluginListener(application)); // add general pluginListener

        // trace
        TraceConfig traceConfig = new TraceConfig.Builder()
                .dynamicConfig(dynamicConfig)
                .enableFPS(fpsEnable)
                .enableEvilMethodTrace(traceEnable)
                .enableStartup(traceEnable)
                .splashActivities("com.cymevo.m.hallhomemodule.ui.SplashActivity")
                .build();
        TracePlugin tracePlugin = new TracePlugin(traceConfig);
        builder.plugin(tracePlugin);

        //resource
        ResourceConfig resourceConfig = new ResourceConfig.Builder().dynamicConfig(dynamicConfig)
                .setDumpHprof(false)
                .setDetectDebuger(false)
                .build();
        // Heap dumps and debugger detection are both turned off in the resource config.
        ResourcePlugin resourcePlugin = new ResourcePlugin(resourceConfig);
        builder.plugin(resourcePlugin);
        ResourcePlugin.activityLeakFixer(application);

        // io
        IOConfig ioCanaryConfig = new IOConfig.Builder()
                .dynamicConfig(dynamicConfig)
                .build();
        IOCanaryPlugin ioCanaryPlugin = new IOCanaryPlugin(ioCanaryConfig);

        //sqlite
        SQLiteLintConfig sqlLiteConfig  = initSQLiteLintConfig();
        builder.plugin(new SQLiteLintPlugin(sqlLiteConfig));

        // add io config
        builder.plugin(ioCanaryPlugin);
        // init plugin
        Matrix.init(builder.build());
        // start plugin
        ioCanaryPlugin.start();
        tracePlugin.start();
        resourcePlugin.start();
    }

    /**
     * Builds the SQLite lint config with SQL execution callbacks in CUSTOM_NOTIFY mode.
     */
    private static SQLiteLintConfig initSQLiteLintConfig() {
        try {
            return new SQLiteLintConfig(SQLiteLint.SqlExecutionCallbackMode.CUSTOM_NOTIFY);
        } catch (Throwable t) {
            return new SQLiteLintConfig(SQLiteLint.SqlExecutionCallbackMode.CUSTOM_NOTIFY);
        }
    }
}
