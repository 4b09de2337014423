package com.lordator.common.reference;

import java.lang.ref.SoftReference;

/**
 * 软引用
 * 
 * @param <T>
 */
public class SRef<T> extends SoftReference<T>
{
	/**
	 * @param referent
	 */
	public SRef(T referent)
    {
       super(referent);
    }
	
	/**
	 * 判断软引用是否是空闲的
	 * @return
	 */
	public boolean isFree()
	{
		// True once the collector has cleared the referent, or when null was passed to the
		// constructor.
		return get() == null;
	}
}
