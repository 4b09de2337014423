/*
 * Declares one conversion method that turns any source object into a caller-inferred type and may
 * throw any Throwable.
 */
package com.lordator.common.convert.interfaces;

public interface IConver {

	<T> T doConver(Object source) throws Throwable;

}
