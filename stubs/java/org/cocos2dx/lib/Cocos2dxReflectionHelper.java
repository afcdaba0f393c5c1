// Stand-in for the cocos2d-x game engine's reflection helper
// (org.cocos2dx.lib.Cocos2dxReflectionHelper): calls a public method by name.
package org.cocos2dx.lib;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public class Cocos2dxReflectionHelper {
    private static final String TAG = "Cocos2dxReflectionHelper";

    /**
     * The method's result, or null when it can't be found or called (a null instance throws
     * NullPointerException).
     */
    public static Object invokeInstanceMethod(Object instance, String methodName, Class[] parameterTypes, Object[] parameters) {
        try {
            return instance.getClass().getMethod(methodName, parameterTypes).invoke(instance, parameters);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "invokeInstanceMethod " + methodName, e);
            return null;
        }
    }
}
