/*
 * Runtime method annotation with two required elements: a Class in type and a method name string.
 */
package com.lordator.annotations.db.sql;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;


@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DeleteProvider {

	Class<?> type();

	String method();

}
