/*
 * Runtime-retained method marker whose name holds comma-separated view id names that
 * ReflectionHelper matches against a clicked view's id.
 */
package com.ct108.tcysdk.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
// 能够通过反射访问
@Target(ElementType.METHOD)
// 用来标注方法（可以标注 用在其它什么位置可以看ElementType枚举类的属性）
public @interface InjectHandlerEvent {
    public String name() default "";
}
