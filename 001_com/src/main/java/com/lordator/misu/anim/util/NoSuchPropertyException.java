/*
 * Unchecked exception that carries only a detail message, so callers need not declare it.
 */
package com.lordator.misu.anim.util;

/**
 * 找不到对应属性时抛出的异常
 */
public class NoSuchPropertyException extends RuntimeException
{
	public NoSuchPropertyException(String detailMessage)
	{
		super(detailMessage);
	}
}
