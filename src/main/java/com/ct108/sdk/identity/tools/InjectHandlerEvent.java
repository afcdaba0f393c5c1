package com.ct108.sdk.identity.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注事件处理方法：name为View的id名（多个用逗号分隔），或UserCenter中的对话框名
 */
@Retention(RetentionPolicy.RUNTIME)
// 能够通过反射访问
@Target(ElementType.METHOD)
public @interface InjectHandlerEvent {
    /**
     * Compared after trimming. For view ids, each comma-separated part is trimmed and blank parts
     * are skipped.
     */
    public String name() default "";
}
