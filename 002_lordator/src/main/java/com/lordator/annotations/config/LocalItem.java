/*
 * Runtime-retained field annotation with an optional property and explain text, both empty by
 * default.
 */
package com.lordator.annotations.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LocalItem {

	String property() default "";

	String explain() default "";

}
