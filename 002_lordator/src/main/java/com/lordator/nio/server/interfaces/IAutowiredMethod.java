package com.lordator.nio.server.interfaces;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * 注解方法回调
 */
public interface IAutowiredMethod {

	/**
	 * 对带注解的方法逐个回调
	 *
	 * @param obj        方法所属对象
	 * @param annotation 方法上的注解
	 * @param method     带注解的方法
	 */
	public void doAutowiredMethodAll(Object obj, Annotation annotation, Method method);

}
