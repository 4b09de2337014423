/*
 * Runtime method annotation with a required sql string; the element name must be written out.
 */
package com.lordator.annotations.db.sql;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;


@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Delete {

	String sql();

}
