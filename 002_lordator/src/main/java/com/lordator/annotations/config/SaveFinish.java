/*
 * Runtime-retained method annotation holding only an optional explain string, empty by default.
 */
package com.lordator.annotations.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;


@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SaveFinish {

	String explain() default "";
	
}
