/*
 * Runtime field annotation like LocalItem plus a configName; property, configName and explain all
 * default to empty.
 */
package com.lordator.annotations.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RemoteItem {

	String property() default "";

	String configName() default "";

	String explain() default "";

}
