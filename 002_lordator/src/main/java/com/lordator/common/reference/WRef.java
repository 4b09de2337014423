package com.lordator.common.reference;

import java.lang.ref.WeakReference;

/**
 * 弱引用
 * 
 * @param <T>
 */
public class WRef<T> extends WeakReference<T>
{

	/**
	 * @param referent
	 */
	public WRef(T referent)
    {
		super(referent);
    }
	
	/**
	 * 判断弱引用是否是空闲的
	 * @return
	 */
	public boolean isFree()
	{
		// True once the referent is cleared, which can happen at any collection after no strong
		// references remain.
		return get() == null;
	}
}
