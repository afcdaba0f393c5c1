/*
 * Singleton that starts the SDK and holds its shared state: the loaded configuration, the plugin
 * instance, the top and application contexts, serve config and certification info. initializeSDK
 * runs once and in a fixed order: user libraries (main and ":game" processes only), configuration,
 * the plugin class named by that configuration, an optional data reporter found by reflection,
 * RequestHelper, then IdentityManager before ProfileManager. In environment 0 it also pre-resolves
 * the SDK, real-name and payment hosts through HTTP DNS. The configurator must load before
 * anything that reads it, and configuration or plugin failures end the process with exit code 1.
 */
package com.ct108.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.ct108.bean.CertificationInfo;
import com.ct108.plugin.PluginProtocol;
import com.ct108.sdk.core.AppInfo;
import com.ct108.sdk.core.Configurator;
import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.core.SDKLogger;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.SystemUtil;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.httpdnsmodule.AliHttpDNSUtils;
import com.uc108.mobile.ctdatacenter.constant.ServeConfig;
import com.uc108.mobile.tcy.userlibrary.UserApi;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class CT108SDKManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CT108SDKManager instance = new CT108SDKManager();
    /**
     * Stays null until initPluginFromConfig has created and pre-initialized the plugin.
     */
    private PluginProtocol plugin;
    /**
     * Null until loadCT108sdkConfig runs; getConfigurator returns null before initialization.
     */
    private Configurator configurator;

    private ServeConfig serveConfig = new ServeConfig();

    /** 是否已初始化插件 */
    private boolean isPluginInitialized = false;

    /** 是否已初始化SDK */
    private boolean isInitialized;

    /**
     * Only stored and returned here; callers set it with setTopContext.
     */
    private Context topContext;

    private CT108SDKManager() {
    }

    /**
     * One shared object for the whole process; getCertificationInfo returns this same instance, so
     * callers change it in place.
     */
    private CertificationInfo mCertificationInfo = new CertificationInfo();

    public CertificationInfo getCertificationInfo() {
        return mCertificationInfo;
    }

    public static CT108SDKManager getInstance() {
        return instance;
    }

    /**
     * setDev runs after initializeSDK, so the configurator has already been loaded when the flag
     * is applied. On a repeat call init returns at once, but the debug flag is still overwritten.
     */
    public void initializeSDK(Context context, boolean isDebug) {
        initializeSDK(context);
        getConfigurator().setDev(isDebug);
    }

    /**
     * 初始化,关键入口
     *
     * @param context
     */
    public void initializeSDK(Context context) {
        // The flag is set before any work, so a second call returns at once. If a later step
        // throws, the flag stays true and later calls do not retry.
        if (isInitialized) return;
        isInitialized = true;
        CtGlobalDataCenter.applicationContext = context.getApplicationContext();
        String process = SystemUtil.getProcessNameInternal(context);
        // For package "com.example" only "com.example" and "com.example:game" init the user
        // libraries; other processes such as "com.example:push" skip them.
        if (process.equals(context.getPackageName()) || process.equals(context.getPackageName() + ":game")) {
            UserApi.init(context);
            Ct108UserUtils.init();
        }
        /** 第0步 如果未读取配置, 读取CT108SDK配置 */
        loadCT108sdkConfig(context);

        /** 第1步 先加载插件 */
        initPluginFromConfig(context);

        // 初始化数据埋点
        try {
            // 用反射调用CtDataReporter
            Class<?> clazz = Class
                    .forName("com.uc108.mobile.ctdatareporter.CtDataReporter");
            // The class is optional: any reflection failure, including a missing class, is only
            // logged and startup goes on. Method.invoke ignores the receiver argument for a static
            // method such as getInstance.
            Method instance = clazz.getDeclaredMethod("getInstance");
            Object object = instance.invoke(clazz);
            Method initLib = clazz.getDeclaredMethod("init", Context.class);
            initLib.invoke(object, context);
        } catch (Exception e) {
            SDKLogger.info("CtDataReporter : " + e.toString());
        }
        /** 第2步 配置核心请求 */
        RequestHelper.getInstance().configure(configurator.getEnvironment());
        /** 第3步 依次初始化管理器类 IdentityManager-->Profile */
        IdentityManager.getInstance().initializeManager(context);
        // Runs after IdentityManager, matching the order stated in the step comment above.
        ProfileManager.getInstance().initializeManager(context);

        // Host pre-resolution runs only when the configured environment value is 0.
        if (getInstance().getConfigurator().getEnvironment() == 0) {
            //预开启阿里httpdns
            AliHttpDNSUtils.init(context);
            // Each URL is parsed on its own, so a malformed one only drops its host and the rest
            // are still pre-resolved.
            ArrayList<String> list = new ArrayList<String>();
            try {
                URL url = new URL(RequestHelper.getInstance().getSdkBaseUrl());
                String host = url.getHost();
                list.add(host);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                URL url = new URL(RequestHelper.getInstance().getRealNameConfigUrl());
                String host = url.getHost();
                list.add(host);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                URL url = new URL(RequestHelper.getInstance().getPaymentBaseUrl());
                String host = url.getHost();
                list.add(host);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            AliHttpDNSUtils.addPreResolveHosts(list);
        }

    }

    public PluginProtocol getPlugin() {
        return plugin;
    }

    public AppInfo getAppInfo() {
        return ProfileManager.getInstance().getAppInfo();
    }

    public Configurator getConfigurator() {
        return configurator;
    }

    public void setTopContext(Context context) {
        this.topContext = context;
    }

    public Context getTopContext() {
        return this.topContext;
    }

    public Context getApplicationContext() {
        return CtGlobalDataCenter.applicationContext;
    }

    public ServeConfig getServeConfig() {
        return serveConfig;
    }

    /**
     * 初始化插件 Setup plug in
     *
     * @param context
     */
    public void initPlugin(Context context) {
        // Runs only when neither the plugin nor the full SDK has been initialized, so after
        // initializeSDK this is a no-op. Both steps also guard themselves against repeats.
        if (!(isPluginInitialized || isInitialized)) {
            /** 第0步 如果未读取配置, 读取CT108SDK配置 */
            loadCT108sdkConfig(context);
            /** 第1步 初始化插件 */
            initPluginFromConfig(context);
        }
    }

    /**
     * 读取CT108SDK配置文件 load CT108SDK configurations
     */
    private void loadCT108sdkConfig(Context context) {
        // Loads at most once per process; later calls keep the first configurator.
        if (configurator != null) return;

        configurator = new Configurator();
        try {
            configurator.loadConfiguration(context);
        } catch (IOException e) {
            SDKLogger.error("configuration file is missing...");
            // A missing file or invalid JSON ends the whole process with status 1 instead of going
            // on without configuration.
            System.exit(1);
        } catch (JSONException e) {
            SDKLogger
                    .error("configuration file is invalid (not JSON-formatted or missing required parameters)...");
            System.exit(1);
        }

    }

    /**
     * 初始化插件 setup plugin with CT108SDK configurations
     */
    private void initPluginFromConfig(Context context) {
        // The flag is set only after InitInApplication returns, so a failure leaves it false.
        if (isPluginInitialized) return;

        Class<?> pluginClass = null;
        Class<PluginProtocol> targetClass = PluginProtocol.class;

        try {
            // The plugin class name comes from the configuration, which is why loadCT108sdkConfig
            // must run first.
            pluginClass = Class.forName(configurator.getPlugInClassName());

            // Exits before instantiation if the named class does not implement PluginProtocol, so
            // the cast below always succeeds.
            if (!targetClass.isAssignableFrom(pluginClass)) {
                SDKLogger.error(
                        "plugin is not a subclass of PluginProtocol...");
                System.exit(1);
            }
            // newInstance needs an accessible no-argument constructor; otherwise the Instantiation
            // or IllegalAccess handlers below exit the process.
            plugin = (PluginProtocol) pluginClass.newInstance();
            // 插件预初始化
            plugin.InitInApplication(context);

            isPluginInitialized = true;
        } catch (ClassNotFoundException e) {
            SDKLogger.error(
                    "plugin not found - " + configurator.getPlugInClassName());
            System.exit(1);
        } catch (InstantiationException ex) {
            SDKLogger.error("failed to create plugin...");
            System.exit(1);
        } catch (IllegalAccessException ex) {
            SDKLogger.error("failed to create plugin...");
            System.exit(1);
        }
    }

    /**
     * Finds the current process name: first by matching this pid in ActivityManager's running
     * processes, then by reading /proc/<pid>/cmdline. It returns "" for a null context, a
     * non-positive pid, or a failed read.
     */
    private static String getProcessNameInternal(Context context) {
        int pid = Process.myPid();
        if (context != null && pid > 0) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                try {
                    List runningAppList = am.getRunningAppProcesses();
                    if (runningAppList != null) {
                        Iterator it = runningAppList.iterator();
                        ActivityManager.RunningAppProcessInfo appProcess = null;

                        while (it.hasNext()) {
                            ActivityManager.RunningAppProcessInfo appTemp = (ActivityManager.RunningAppProcessInfo) it
                                    .next();
                            if (appTemp.pid == pid) {
                                appProcess = appTemp;
                                break;
                            }
                        }
                        if (appProcess != null) {
                            return appProcess.processName;
                        }
                    }
                } catch (Exception e) {
                    // Any error from ActivityManager falls through to the /proc fallback below.
                    ;
                }
            }

            FileInputStream in = null;
            String result = "";

            try {
                in = new FileInputStream(
                        (new StringBuilder()).append("/proc/").append(pid)
                                .append("/cmdline").toString());
                // Reads at most 128 bytes, so longer process names come back truncated.
                byte[] buffer = new byte[128];
                int len = in.read(buffer);
                if (len > 0) {
                    int i = 0;

                    // 截取到第一个结束符或非ASCII字节为止
                    while (true) {
                        if (i < len) {
                            // A NUL byte, or any byte with unsigned value 128 or more (negative as
                            // a signed byte), ends the name. For "com.app:game\0..." len becomes
                            // 12, giving "com.app:game".
                            if ((buffer[i] & 255) > 128 || buffer[i] <= 0) {
                                len = i;
                                break;
                            }

                            ++i;
                            continue;
                        }
                        break;
                    }

                    result = new String(buffer, 0, len);
                }
            } catch (Exception e) {
                result = "";
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                        ;
                    }
                }
            }
            return result;
        } else {
            return "";
        }
    }
}
