/*
 * Runtime annotation for fields or methods where daoType is the only required element.
 */
package com.lordator.annotations.db;

import com.lordator.vos.Null;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface DAutowired {

	Class<?> daoType();

	String tableName() default "";

	boolean cache() default false;

	long cacheMillisec() default 0L;

	// Null.class serves as the default because annotation elements cannot default to null.
	Class<?> cacheClass() default Null.class;

}
