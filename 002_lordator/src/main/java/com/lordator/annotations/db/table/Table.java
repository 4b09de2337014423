package com.lordator.annotations.db.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a VData class as a table; SQLUtils and its subclasses read it at runtime to build DDL.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

	/**
	 * Empty: "t_" plus the lowercase class name.
	 */
	String tableName() default "";

	String explain() default "";

	String primaryKey() default "timeKey";

	boolean auto_increment() default false;

	String enginName() default "INNODB";

	/**
	 * Name of a no-argument method of the class that returns extra index clauses.
	 */
	String indexMethod() default "";

	/**
	 * Name of a no-argument method of the class that returns the PARTITION clause.
	 */
	String partitionMethod() default "";

}
