package com.lordator.common.db.interfaces;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * 注入对象类型
 */
public interface IAutowiredField {

	/**
	 * 注入对象, 根据类型不同, 注入类型也不同 <br>
	 *
	 * @param autowiredField
	 *            注入字段值
	 * @param annotation
	 *            注入字段的注解
	 * @param fieldValue
	 *            注入字段
	 */
	public void doAutowiredFieldAll(Object autowiredField, Annotation annotation, Field fieldValue);

}
