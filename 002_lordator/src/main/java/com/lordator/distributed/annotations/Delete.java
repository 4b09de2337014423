/*
 * Runtime retention lets MaperProxy find this on a mapper method with getAnnotation and send the
 * call to doInvokeDelete.
 */
package com.lordator.distributed.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface Delete {
    //sql 占位符#{0}方式的参数，#{1}方式的参数，......
    public abstract String sql();
}
