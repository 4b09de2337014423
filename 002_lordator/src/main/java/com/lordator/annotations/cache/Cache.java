/*
 * Runtime-visible annotation for types or methods that carries an expiry value and a key.
 */
package com.lordator.annotations.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface Cache {

	// 1000 * 60L evaluates to 60000.
	long expire() default 1000 * 60L;

	String cacheKey() default "";

}
