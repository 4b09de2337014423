package com.lordator.nio.server.services;

import com.lordator.annotations.db.transaction.Transactional;
import com.lordator.annotations.nio.RPCMethod;
import com.lordator.annotations.nio.RPCService;
import com.lordator.annotations.nio.Service;
import com.lordator.common.db.mgr.TransactionalMgr;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.server.ServContext;
import com.lordator.nio.server.abstracts.AbstractRPCService;
import com.lordator.nio.server.transaction.TransactionStatus;
import com.lordator.protocol.rpc.IRPCProtocol;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RPC 服务：CMD_RPC 包带接口名(PRM_STR_RPC_CLASS_NAME)、方法名(PRM_STR_RPC_METHOD_NAME)及
 * setRPCMethodValue 写入的参数；应答 RESP_PRC 带同一同步锁ID，返回值用 setValueFromType(值, 0) 写入
 */
public class AppRPCService extends BaseService {

	private final List<AbstractRPCService> rpcServices = new CopyOnWriteArrayList<AbstractRPCService>();
	/** 接口名 -> 实现 */
	private final Map<String, AbstractRPCService> services = new ConcurrentHashMap<String, AbstractRPCService>();
	/** 接口名.方法名 -> 方法 */
	private final Map<String, Method> methods = new ConcurrentHashMap<String, Method>();

	/**
	 * 登记 RPC 服务：其实现的各 @RPCService 接口中带 @RPCMethod 的方法
	 */
	public void addRPCService(AbstractRPCService service) {
		if (service == null) {
			return;
		}
		rpcServices.add(service);
		for (Class<?> c = service.getClass(); c != null; c = c.getSuperclass()) {
			for (Class<?> i : c.getInterfaces()) {
				if (!i.isAnnotationPresent(RPCService.class)) {
					continue;
				}
				services.put(i.getName(), service);
				for (Method m : i.getMethods()) {
					if (m.isAnnotationPresent(RPCMethod.class)) {
						methods.put(i.getName() + "." + m.getName(), m);
					}
				}
			}
		}
		if (getServContext() != null) {
			service.setServContext(getServContext());
		}
	}

	@Service(protocol = IRPCProtocol.CMD_RPC)
	public void CMD_RPC(IDataIO session, MPack pack) {
		MPack resp = new MPack(pack);
		resp.setPackID(IRPCProtocol.RESP_PRC);
		resp.setSuccess(false);
		try {
			String className = pack.getString(IRPCProtocol.PRM_STR_RPC_CLASS_NAME);
			String methodName = pack.getString(IRPCProtocol.PRM_STR_RPC_METHOD_NAME);
			AbstractRPCService service = services.get(className);
			Method m = methods.get(className + "." + methodName);
			if (service == null || m == null) {
				resp.setResultMsg("RPC method not found: " + className + "." + methodName);
				return;
			}
			Object result = invoke(service, m, pack.getRPCMethodValue(m));
			if (result != null) {
				resp.setValueFromType(result, 0);
			}
			resp.setSuccess(true);
		} catch (InvocationTargetException e) {
			resp.setResultMsg(e.getCause());
		} catch (Throwable e) {
			resp.setResultMsg(e);
		} finally {
			session.writeData(resp);
		}
	}

	/**
	 * 带 @Transactional 的方法在一个事务内执行，异常时回滚
	 */
	private Object invoke(AbstractRPCService service, Method m, Object[] params) throws Throwable {
		if (!m.isAnnotationPresent(Transactional.class)) {
			return m.invoke(service, params);
		}
		TransactionalMgr.doStartTransactional();
		try {
			Object result = m.invoke(service, params);
			TransactionalMgr.setTransactionStatus(TransactionStatus.COMMIT);
			return result;
		} catch (Throwable e) {
			TransactionalMgr.setTransactionStatus(TransactionStatus.ROLLBACK);
			throw e;
		} finally {
			TransactionalMgr.doEndTransactional();
		}
	}

	@Override
	public void setServContext(ServContext servContext) {
		super.setServContext(servContext);
		for (AbstractRPCService service : rpcServices) {
			service.setServContext(servContext);
		}
	}

	@Override
	public void onClosed(IDataIO session, ServContext context) {
		for (AbstractRPCService service : rpcServices) {
			try {
				service.onClosed(session, context);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
