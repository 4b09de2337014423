/*
 * Base for JDK dynamic proxies: a subclass supplies invoke, and getProxy builds an instance
 * implementing only the type given to the constructor, using that type's class loader.
 * Proxy.newProxyInstance accepts only interfaces here, so a class type fails at getProxy.
 */
package com.lordator.common.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * 抽象代理：将{@code Proxy#newProxyInstance}抽象出来
 */
public abstract class AbstractProxy implements InvocationHandler
{
	/**
	 * 代理类
	 */
	private Class<?> proxyClass = null;
	
	/**
	 * 
	 * @param proxyClass
	 */
	public AbstractProxy(Class<?> proxyClass)
	{
		this.proxyClass = proxyClass;
	}
	
	/**
	 * 获取代理类型
	 * @return
	 */
	public Class<?> getProxyClass()
	{
		return proxyClass;
	}
	
	/**
	 * 获取代理实例
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public final <T> T getProxy()
	{		
		// 获取代理实例
		return (T) Proxy.newProxyInstance(proxyClass.getClassLoader(), new Class[] { proxyClass }, this);
	}
}
