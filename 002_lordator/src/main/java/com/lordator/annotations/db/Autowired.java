/*
 * Runtime field annotation whose single optional element, resouceName, defaults to the empty
 * string.
 */
package com.lordator.annotations.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Autowired {

	String resouceName() default "";
	
}
