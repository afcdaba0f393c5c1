/*
 * Prints every frame of the current thread's stack under the given tag, then returns
 * "class.method" of the first frame, scanning from index 1, whose class differs from that of frame
 * 1.
 */
package com.uc108.mobile.basecontent.utils;

/**
 * 调试用的工具集
 */
public class DebugUtils {

    /**
     * 打印Java堆栈，并返回调用者的类名和方法名
     */
    public static String printlnJavaStack(String tag) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            System.out.println(tag + " : " + stackTraceElement.getClassName() + "\t" + stackTraceElement.getMethodName() + "\t" + stackTraceElement.getLineNumber());
        }
        // All later frames that share this frame's class are skipped when looking for the caller.
        StackTraceElement traceElementFirst = stackTrace[1];
        String callerFullName = null;
        for (int i = 1; i < stackTrace.length; i++) {
            StackTraceElement traceElement = stackTrace[i];
            if (!traceElement.getClassName().equals(traceElementFirst.getClassName())) {
                callerFullName = traceElement.getClassName() + "." + traceElement.getMethodName();
                break;
            }
        }
        // If every frame shares that class, frame 1 itself is reported.
        if (callerFullName == null) {
            callerFullName = traceElementFirst.getClassName() + "." + traceElementFirst.getMethodName();
        }
        System.out.println(tag + " : " + callerFullName);
        return callerFullName;
    }
}
