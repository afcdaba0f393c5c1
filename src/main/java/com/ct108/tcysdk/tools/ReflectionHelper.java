/*
 * Dispatches a view click to a handler method marked with InjectHandlerEvent by matching the view
 * id against the id names in the annotation. onExecuteClick supplies the target's declared
 * methods, getMethod walks them, and idCompare resolves each comma-separated name to an id through
 * Utils.getIdByName.
 */
package com.ct108.tcysdk.tools;

import com.uc108.gamecenter.commonutils.utils.Utils;

import java.lang.reflect.Method;

/**
 * 
 * @ClassName: ReflectionHelper
 * @Description: 按id查找带InjectHandlerEvent注解的方法的帮助类
 */
class ReflectionHelper {

    /**
     * 查找当前的方法
     */
    private interface MethodCompare<T> {
        public boolean isCurrentMethod(String targetName, T param);
    }

    private static MethodCompare<Integer> idCompare = new MethodCompare<Integer>() {
        @Override
        public boolean isCurrentMethod(String targetName, Integer param) {
            boolean result = false;
            int targetId = param;
            // For "btn_ok,btn_cancel", each part is resolved and compared in turn. Parts are
            // looked up exactly as written between commas, spaces included, and blank parts are
            // skipped.
            String[] targets = targetName.split(",");
            for (String target : targets) {
                if (target.trim().length() == 0) {
                    continue;
                }

                int id = Utils.getIdByName("id", target);
                if (id == targetId) {
                    result = true;
                    break;
                }
            }
            return result;
        }
    };

    private static <T> Method getMethod(Method[] methods, T param, MethodCompare<T> compare) {
        Method method = null;
        if (compare != null && param != null && methods != null) {
            for (Method m : methods) {
                InjectHandlerEvent handlerEvent = m.getAnnotation(InjectHandlerEvent.class);
                if (handlerEvent == null) {
                    continue;
                }
                String target = handlerEvent.name();
                // A blank name ends the whole scan, not just this method. getDeclaredMethods
                // returns methods in no fixed order, so which handlers are reached before that
                // point is not fixed either.
                if (target.trim().length() == 0) {
                    break;
                }

                if (compare.isCurrentMethod(target.trim(), param)) {
                    method = m;
                    break;
                }
            }
        }

        return method;
    }

    /**
     * 查找View的OnClick响应方法
     * 
     * @param target
     *            所在类
     * @param viewId
     *            View的id
     */
    static void onExecuteClick(Object target, int viewId) {
        Integer id = viewId;
        Method method = getMethod(target.getClass().getDeclaredMethods(), id, idCompare);
        // Only the class itself and its direct superclass are searched; handlers further up the
        // hierarchy are not found.
        if (method == null && target.getClass().getSuperclass() != null) {
            method = getMethod(target.getClass().getSuperclass().getDeclaredMethods(), id, idCompare);
        }
        if (method == null) {
            return;
        }
        try {
            method.setAccessible(true);
            // Invoked with no arguments, so a handler must declare none. setAccessible lets
            // private handlers run, and any failure is only printed.
            method.invoke(target);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
