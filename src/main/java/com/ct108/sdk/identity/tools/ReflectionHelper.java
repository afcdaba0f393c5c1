package com.ct108.sdk.identity.tools;

import android.content.Context;

import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

import java.lang.reflect.Method;

/**
 * 按View的id或按名字查找带InjectHandlerEvent注解的方法
 */
public class ReflectionHelper {

    /**
     * 查找View的OnClick响应方法并调用（方法无参数，可以是私有的）
     *
     * @param context 用来按名字查找id
     * @param target  所在类的实例
     * @param viewId  View的id
     */
    public static void onExecuteClick(Context context, Object target, int viewId) {
        // Declared methods include private ones. Only the class and its direct superclass are
        // searched.
        Method method = getMethodById(context, target.getClass().getDeclaredMethods(), viewId);
        if (method == null && target.getClass().getSuperclass() != null) {
            method = getMethodById(context, target.getClass().getSuperclass().getDeclaredMethods(), viewId);
        }
        if (method == null) {
            return;
        }
        try {
            method.setAccessible(true);
            // Invoked with no arguments. An annotated method that takes parameters throws here,
            // and the error is only printed.
            method.invoke(target);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 在类中查找注解名等于name的方法，没有时返回null
     */
    public static Method getMethodByName(Class<?> clazz, String name) {
        if (name == null) {
            return null;
        }
        // The first match wins. The order of declared methods is not specified, so duplicate names
        // pick any one of them.
        for (Method m : clazz.getDeclaredMethods()) {
            InjectHandlerEvent handlerEvent = m.getAnnotation(InjectHandlerEvent.class);
            if (handlerEvent != null && name.equals(handlerEvent.name().trim())) {
                return m;
            }
        }
        return null;
    }

    private static Method getMethodById(Context context, Method[] methods, int viewId) {
        for (Method m : methods) {
            InjectHandlerEvent handlerEvent = m.getAnnotation(InjectHandlerEvent.class);
            if (handlerEvent == null) {
                continue;
            }
            // 注解名可以是逗号分隔的多个id名
            String[] targets = handlerEvent.name().split(",");
            for (String target : targets) {
                if (target.trim().length() == 0) {
                    continue;
                }
                int id = PackageUtilsInCommon.getIdByName(context, "id", target.trim());
                if (id != 0 && id == viewId) {
                    return m;
                }
            }
        }
        return null;
    }
}
