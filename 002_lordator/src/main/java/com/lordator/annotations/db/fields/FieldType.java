/*
 * Runtime field annotation where only the int type is required. The others default to length 0,
 * Null true, indexType 0, retain 2, character "utf8" and an empty explain.
 */
package com.lordator.annotations.db.fields;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;


@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldType {

	int type();

	int length() default 0;

	boolean Null() default true;

	int indexType() default 0;
	
	int retain() default 2;
	
	String character() default "utf8";
	
	String explain() default "";

}
