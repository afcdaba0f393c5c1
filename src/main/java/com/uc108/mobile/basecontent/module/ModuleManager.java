package com.uc108.mobile.basecontent.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the hall's modules and passes the application start and the activity lifecycle to each
 * of them in turn. The modules live in packages built on top of this one, so they are created by
 * class name.
 */
public class ModuleManager {
    private static final String TAG = "ModuleManager";
    /**
     * Modules receive every callback in this order. Each name must be the exact class name of an
     * AbstractModule subclass with a public no-argument constructor.
     */
    private static final String[] MODULES = {
            "com.uc108.mobile.gamecenter.accountmodule.AccoutModule",
            "com.uc108.mobile.gamecenter.HallModule",
            "com.uc108.mobile.gamecenter.friendmodule.FriendModule",
            "com.uc108.mobile.gamecenter.profilemodule.ProfileModule"
    };

    /**
     * Filled only in the constructor and only read afterwards, so the loops need no locking.
     */
    private final List<AbstractModule> mModules = new ArrayList<>();

    private ModuleManager() {
        for (String name : MODULES) {
            try {
                // A missing class, a failed constructor or a wrong type is logged and skipped, so
                // the others still load and the list may be shorter than MODULES.
                mModules.add((AbstractModule) Class.forName(name).newInstance());
            } catch (Exception e) {
                Log.e(TAG, "module " + name + " not loaded", e);
            }
        }
    }

    /**
     * The Holder class builds the instance on the first call, thread-safely through class
     * initialization, and all module constructors run at that point.
     */
    public static ModuleManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ModuleManager INSTANCE = new ModuleManager();
    }

    public void onApplicationCreate() {
        // An exception thrown by one module stops the modules after it from receiving the
        // callback.
        for (AbstractModule module : mModules) {
            module.onApplicationCreate();
        }
    }

    public void onActivityCreate(Context context, Bundle savedInstanceState) {
        for (AbstractModule module : mModules) {
            module.onActivityCreate(context, savedInstanceState);
        }
    }

    public void onActivityStart(Context context) {
        for (AbstractModule module : mModules) {
            module.onActivityStart(context);
        }
    }

    public void onActivityRestart(Context context) {
        for (AbstractModule module : mModules) {
            module.onActivityRestart(context);
        }
    }

    public void onActivityResume(Context context) {
        for (AbstractModule module : mModules) {
            module.onActivityResume(context);
        }
    }

    public void onActivityPause(Context context) {
        for (AbstractModule module : mModules) {
            module.onActivityPause(context);
        }
    }

    public void onActivityStop(Context context) {
        for (AbstractModule module : mModules) {
            module.onActivityStop(context);
        }
    }

    public void onActivityDestroy(Context context) {
        for (AbstractModule module : mModules) {
            module.onActivityDestroy(context);
        }
    }

    public void onNewIntent(Context context, Intent intent) {
        for (AbstractModule module : mModules) {
            module.onNewIntent(context, intent);
        }
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        for (AbstractModule module : mModules) {
            module.onActivityResult(context, requestCode, resultCode, data);
        }
    }

    public void onActivitySaveInstanceState(Context context, Bundle outState) {
        for (AbstractModule module : mModules) {
            module.onActivitySaveInstanceState(context, outState);
        }
    }

    public void finish(Context context) {
        for (AbstractModule module : mModules) {
            module.finish(context);
        }
    }
}
