/*
 * Calls a method by name through reflection, taking the parameter types from the runtime classes
 * of the arguments. One invoke overload calls a static method on a class named by string, and the
 * other calls a public method on a target object. Both log each reflective failure and return
 * null, so a null result can mean either a failure or a method that returned null. Anonymous and
 * local argument classes are mapped to a named type so that getMethod can match them.
 */
package com.uc108.mobile.runtime;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionHelper {
    static private String TAG = ReflectionHelper.class.getSimpleName();

    /**
     * getCanonicalName is null for anonymous and local classes; an anonymous Runnable maps to
     * Runnable, and a null object throws NullPointerException, which invoke does not catch.
     */
    static Class definedClassOf(Object object) {
        Class<?> cls = object.getClass();
        if (cls.getCanonicalName() == null) {
            // anonymous or local class: use its interface or its named superclass
            Class<?> superclass = cls.getSuperclass();
            if (superclass == Object.class) {
                Class<?>[] interfaces = cls.getInterfaces();
                if (interfaces.length > 0) {
                    return interfaces[0];
                }
            }
            // An anonymous class that extends Object with no interfaces ends up as Object.
            cls = superclass;
        }
        return cls;
    }

    /**
     * getMethod needs exact declared types, so an Integer argument will not match an int
     * parameter, nor will a subclass match a supertype parameter; either case ends as a logged
     * NoSuchMethodException.
     */
    static Class[] parameterTypes(Object[] args) {
        Class[] types = new Class[args.length];
        for (int i = 0; i < args.length; ++i) {
            types[i] = definedClassOf(args[i]);
        }
        return types;
    }

    @SuppressWarnings("unchecked")
    static <T> T invoke(String className, String methodName, Object... params) {
        try {
            Class<?> cls = Class.forName(className);
            Method method = cls.getMethod(methodName, parameterTypes(params));
            return (T) method.invoke(null, params);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "can not find " + methodName + " in " + className);
        } catch (IllegalAccessException e) {
            Log.e(TAG, methodName + " is not accessible");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "arguments are error when invoking " + methodName);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "an exception was thrown by the invoked method when invoking " + methodName);
        } catch (ClassNotFoundException e) {
            String message = e.getMessage();
            if (message == null) {
                message = "class not found for " + className;
            }
            Log.e(TAG, message);
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T invoke(Object target, String methodName, Object... params) {
        // The runtime class is used and getMethod sees only public methods, including inherited
        // ones.
        Class<?> cls = target.getClass();
        try {
            Method method = cls.getMethod(methodName, parameterTypes(params));
            return (T) method.invoke(target, params);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "can not find " + methodName + " in " + cls.getName());
        } catch (IllegalAccessException e) {
            Log.e(TAG, methodName + " is not accessible");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "arguments are error when invoking " + methodName);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "an exception was thrown by the invoked method when invoking " + methodName);
        }

        return null;
    }
}
