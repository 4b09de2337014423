package com.lordator.nio.server.services;

import com.lordator.annotations.db.Autowired;
import com.lordator.common.db.interfaces.IAutowiredField;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.server.ServContext;
import com.lordator.utils.common.ObjectUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * 服务基类：public 方法带 @Service(protocol) 注解，签名为 (IDataIO session, MPack pack)
 */
public abstract class BaseService {

	private ServContext servContext = null;

	public ServContext getServContext() {
		return servContext;
	}

	/**
	 * 设置上下文，并用上下文中的变量填充 @Autowired 字段（先按 resouceName，否则按字段类型）
	 */
	public void setServContext(final ServContext servContext) {
		this.servContext = servContext;
		if (servContext == null) {
			return;
		}
		ObjectUtil.doAutowiredFieldAll(this, Autowired.class, new IAutowiredField() {
			@Override
			public void doAutowiredFieldAll(Object obj, Annotation annotation, Field field) {
				String name = ((Autowired) annotation).resouceName();
				Object value = name.isEmpty() ? servContext.getObject(field.getType()) : servContext.getObject(name);
				if (value != null) {
					ObjectUtil.setFieldValue(field, obj, value);
				}
			}
		});
	}

	/**
	 * 连接关闭
	 */
	public void onClosed(IDataIO session, ServContext context) {

	}
}
