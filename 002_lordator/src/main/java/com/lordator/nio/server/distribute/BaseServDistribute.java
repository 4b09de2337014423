package com.lordator.nio.server.distribute;

import com.lordator.annotations.nio.Service;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.server.ServContext;
import com.lordator.nio.server.interfaces.IAutowiredMethod;
import com.lordator.nio.server.interfaces.IServDistribute;
import com.lordator.nio.server.services.BaseService;
import com.lordator.utils.common.ObjectUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 服务分发器：登记服务的 @Service(protocol) 方法，按包ID调用
 */
public class BaseServDistribute implements IServDistribute {

	private final List<BaseService> services = new CopyOnWriteArrayList<BaseService>();
	private final Map<Integer, Method> methods = new ConcurrentHashMap<Integer, Method>();
	private final Map<Integer, BaseService> owners = new ConcurrentHashMap<Integer, BaseService>();
	private ServContext servContext = null;

	@Override
	public void addService(final BaseService service) {
		if (service == null) {
			return;
		}
		services.add(service);
		ObjectUtil.doAutowiredMethodAll(service, Service.class, new IAutowiredMethod() {
			@Override
			public void doAutowiredMethodAll(Object obj, Annotation annotation, Method method) {
				int protocol = ((Service) annotation).protocol();
				methods.put(protocol, method);
				owners.put(protocol, service);
			}
		});
	}

	@Override
	public void setServContext(ServContext servContext) {
		this.servContext = servContext;
	}

	@Override
	public void doAutowiredAll() {
		for (BaseService service : services) {
			service.setServContext(servContext);
		}
	}

	@Override
	public boolean onTask(IDataIO session, MPack pack) {
		Method method = methods.get(pack.getPackID());
		if (method == null) {
			return false;
		}
		try {
			method.invoke(owners.get(pack.getPackID()), session, pack);
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onClosed(IDataIO session) {
		for (BaseService service : services) {
			try {
				service.onClosed(session, servContext);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
