package com.uc108.mobile.gamelibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    /**
     * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
     */
    @Deprecated
    public static final String APPLICATION_ID = "com.uc108.mobile.gamelibrary";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "aggregation";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    // Fields from default config.
    public static final String LIBRARY_PACKAGE_NAME = "com.uc108.mobile.gamelibrary";
}
