package com.ct108.sdk.identity.center;

import android.app.Activity;
import android.content.Context;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.core.SDKLogger;
import com.ct108.sdk.identity.tools.ReflectionHelper;
import com.uc108.mobile.basicexperience.EventType;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 按对话框名打开账号相关的对话框：名字对应UserCenter中带InjectHandlerEvent注解的方法
 */
public class DialogHelper {

    /**
     * Shows the dialog with no parameters.
     */
    public static void showUserDialog(String dialogName) {
        showUserDialog(dialogName, null);
    }

    /**
     * 在顶层界面上打开对话框
     *
     * @param dialogName  对话框名，如"DIALOG_USER_SWITCHACCOUNT"
     * @param customDatas 传给对话框的参数，可以为null
     */
    public static void showUserDialog(String dialogName, final HashMap<String, Object> customDatas) {
        // Matches only annotated methods declared on UserCenter itself. A null or unknown name
        // logs a warning and shows nothing.
        final Method method = ReflectionHelper.getMethodByName(UserCenter.class, dialogName);
        if (method == null) {
            SDKLogger.warn("no user dialog named " + dialogName);
            return;
        }
        // The context is taken now, not when the runnable runs. A non-Activity context makes the
        // method run on the calling thread.
        final Context context = CT108SDKManager.getInstance().getTopContext();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                try {
                    method.setAccessible(true);
                    // Called as a static method with (Context, HashMap). A handler with any other
                    // signature throws here, and the error is only printed.
                    method.invoke(null, context, customDatas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // 对话框只能在界面线程创建
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(show);
        } else {
            show.run();
        }
    }

    public static void LoginByUserinfo(String userName, String password) {
        LoginByUserinfo(userName, password, null);
    }

    /**
     * 用给定的账号密码登录
     */
    public static void LoginByUserinfo(String userName, String password, EventType eventType) {
        // Keys are read by name in the dialog. event_type is left out entirely when null, never
        // stored as a null value.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("UserName", userName);
        data.put("Password", password);
        if (eventType != null) {
            data.put("event_type", eventType);
        }
        showUserDialog("DIALOG_USER_LOGINBYUSERINFO", data);
    }
}
