package com.lordator.nio.server.rpc;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.protocol.rpc.IRPCProtocol;
import com.lordator.utils.net.IOUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 远程接口代理：每次调用发一个 CMD_RPC 包并等待带同一同步锁ID的应答（见 AppRPCService）
 */
public class RPCProxy implements InvocationHandler {

	/** 最近一次远程调用是否连通 */
	private static volatile boolean netWork = true;

	private final Class<?> c;
	private final IDataIO io;
	private final long aliveTime;

	public RPCProxy(Class<?> c, IDataIO io, Long aliveTime) {
		this.c = c;
		this.io = io;
		this.aliveTime = (aliveTime == null || aliveTime <= 0) ? 60 * 1000L : aliveTime;
	}

	public static boolean getNetWork() {
		return netWork;
	}

	public Object getProxy() {
		return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] { c }, this);
	}

	@Override
	public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
		if (m.getDeclaringClass() == Object.class) {
			return m.invoke(this, args);
		}
		SynLock lock = io instanceof IOKeeper ? ((IOKeeper) io).createSynLock() : IOUtils.createSynLock(io);
		MPack resp = null;
		if (lock != null) {
			MPack pack = new MPack(IRPCProtocol.CMD_RPC);
			pack.setSynLock(lock);
			pack.putString(IRPCProtocol.PRM_STR_RPC_CLASS_NAME, c.getName());
			pack.putString(IRPCProtocol.PRM_STR_RPC_METHOD_NAME, m.getName());
			pack.setRPCMethodValue(args);
			if (io.writeData(pack)) {
				resp = waitResp(lock);
			}
		}
		netWork = resp != null;
		if (resp == null) {
			throw new IllegalStateException("RPC no response: " + c.getName() + "." + m.getName());
		}
		if (!resp.getSuccess()) {
			throw new IllegalStateException("RPC failed: " + c.getName() + "." + m.getName() + ": " + resp.getResultMsg());
		}
		Type type = m.getGenericReturnType() instanceof TypeVariable ? m.getReturnType() : m.getGenericReturnType();
		if (type == void.class) {
			return null;
		}
		String key = resp.createRPCParamKey(0);
		if (!m.getReturnType().isPrimitive() && !resp.getJsonKeyList().contains(key)) {
			return null;
		}
		return resp.getValueFromType(type, key);
	}

	private MPack waitResp(SynLock lock) {
		long end = System.currentTimeMillis() + aliveTime;
		while (!lock.waitLock(Math.max(1L, end - System.currentTimeMillis()))) {
			if (!lock.isWaitLock() || System.currentTimeMillis() >= end) {
				return null;
			}
		}
		return lock.getValue();
	}
}
