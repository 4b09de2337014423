/*
 * Runtime-visible method annotation naming a type and method instead of inline SQL; MaperProxy
 * checks it before Delete and routes to doInvokeDeleteProvider.
 */
package com.lordator.distributed.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface DeleteProvider {
    //类型
    public abstract Class<?> type();

    //方法
    public abstract String method();
}
