/*
 * Dynamic-proxy handler that caches MxUserS objects by timeKey in front of an MXUserServiceImpl
 * and dispatches on method name. Name lookups scan the cached values before falling back to the
 * target. TimeKey lookups read the cache first and store whatever they return. Saves and deletes
 * update the cache before delegating, and every other call passes straight to the target.
 */
package com.lordator.misu.impl.proxy;

import com.lordator.misu.cache.memory.MemaryCache;
import com.lordator.misu.impl.MXUserServiceImpl;
import com.lordator.msc.common.msc.vos.mx.MxUserS;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

public class UserCacheProxy implements InvocationHandler {
	MXUserServiceImpl target;
	MemaryCache<Long, MxUserS> memaryCache;

	public UserCacheProxy(MXUserServiceImpl target,
			MemaryCache<Long, MxUserS> memaryCache) {
		this.target = target;
		this.memaryCache = memaryCache;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		Object object = null;
		String methodName = method.getName();
		if (methodName.equals("getUserByName")) {
			String name = (String) args[0];
			// Name search is a linear scan over all cached values, so its cost grows with the
			// cache size.
			object = getUserByNameFromCahe(name);
			if (object == null) {
				object = method.invoke(target, args);
				if (object != null) {
					MxUserS mxUserS = (MxUserS) object;
					memaryCache.put(mxUserS.timeKey,
							mxUserS);
				}
			}
		} else if (methodName.equals("doSaveVData")) {
			MxUserS mxUser = (MxUserS) args[0];
			// A null user skips the target call entirely as well as the cache.
			if (mxUser != null) {
				memaryCache.put(mxUser.timeKey, mxUser);
				object = method.invoke(target, args);
			}
		} else if(methodName.equals("getVDataByTimeKey")){
			Long timekey=(Long) args[0];
			if(timekey!=null&&timekey>0){
				object=memaryCache.get(timekey);
			}
			// Unlike the team-user proxy, a null or non-positive key still reaches the target
			// here.
			if(object==null){
				object=method.invoke(target, args);
			}
			if(object!=null){
				memaryCache.put(timekey, (MxUserS)object);
			}
		} else if(methodName.equals("doDeleteVData") || methodName.equals("doDeleteUser")){
			Long timeKey=(Long) args[0];
			if (timeKey != null){
				memaryCache.remove(timeKey);
				object = method.invoke(target, args);
			} 
		} else if(methodName.equals("doDeleteVDataList")){
			List<Long> timeKeyList=(List<Long>) args[0];
			if (timeKeyList != null){
				for (Long timeKey : timeKeyList) {
					memaryCache.remove(timeKey);
				}
			}
			object = method.invoke(target, args);
		} else if(methodName.equals("doSaveVDataList")){
			List<MxUserS> mxUserList=(List<MxUserS>) args[0];
			if (mxUserList != null){
				for (MxUserS mxUser : mxUserList) {
					if (mxUser != null) {
						memaryCache.put(mxUser.timeKey, mxUser);
					}
				}
			}
			object = method.invoke(target, args);
		} else {
			object = method.invoke(target, args);
		}
		return object;
	}
	
	/**
	 * Returns the first cached user whose name equals the given one, or null if the name is null
	 * or nothing matches.
	 */
	private Object getUserByNameFromCahe(String name) {
		if(name==null){
			return null;
		}
		List<MxUserS> mxUserList = memaryCache.values();
		if (mxUserList != null && !mxUserList.isEmpty()) {
			for (MxUserS mxUserS : mxUserList) {
				if (name.equals(mxUserS.name)) {
					return mxUserS;
				}
			}
		}
		return null;
	}

}
