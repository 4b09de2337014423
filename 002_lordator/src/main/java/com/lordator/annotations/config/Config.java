/*
 * Runtime annotation for types with a required name element and an optional explain string.
 */
package com.lordator.annotations.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Config {

	String name();

	String explain() default "";

}
