package com.lordator.annotations.db.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a VData class as a view; sqlMethod names the method that returns its SELECT.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface View {

	/**
	 * Empty: "v_" plus the lowercase class name.
	 */
	String viewName() default "";

	String sqlMethod() default "";

	String primaryKey() default "timeKey";

	String explain() default "";

}
