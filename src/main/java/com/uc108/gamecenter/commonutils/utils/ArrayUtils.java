package com.uc108.gamecenter.commonutils.utils;

/**
 * 数组工具
 */
public class ArrayUtils {

    /**
     * 浅拷贝数组，null 返回 null
     */
    public static <T> T[] clone(T[] array) {
        if (array == null) {
            return null;
        }
        return array.clone();
    }

    /**
     * 对象在数组中的下标（按 equals 比较），没有时返回 -1
     */
    public static int getObjectIndexfromArray(Object[] array, Object object) {
        if (array == null) {
            return -1;
        }
        for (int i = 0; i < array.length; i++) {
            // A null object matches the first null element; otherwise equals is called on the
            // object, not on the elements.
            if (object == null ? array[i] == null : object.equals(array[i])) {
                return i;
            }
        }
        return -1;
    }
}
