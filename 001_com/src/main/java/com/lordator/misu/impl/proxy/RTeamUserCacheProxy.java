/*
 * Dynamic-proxy handler that puts an in-memory cache keyed by timeKey in front of an
 * RTeamUserServiceImpl and routes each call by method name. Saves write to the cache before
 * delegating. Deletes evict entries before delegating. Lookups by timeKey or sub key fill the
 * cache from the target's result, and any other method passes straight through. The cache and
 * target are supplied by whoever builds the proxy, so calls made directly on the target bypass the
 * cache.
 */
package com.lordator.misu.impl.proxy;

import com.lordator.misu.cache.memory.MemaryCache;
import com.lordator.misu.impl.RTeamUserServiceImpl;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

public class RTeamUserCacheProxy implements InvocationHandler {
    RTeamUserServiceImpl target;

    MemaryCache<Long, RTeamSUserS> memaryCache;

    public RTeamUserCacheProxy(RTeamUserServiceImpl target, MemaryCache<Long, RTeamSUserS> memaryCache) {
        this.target = target;
        this.memaryCache = memaryCache;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object object = null;
        String methodName = method.getName();
        // Sub-key lookups always go to the target because the cache is indexed only by timeKey;
        // the result is then cached for later timeKey reads.
        if (methodName.equals("getRTeamSUserSbySubKey")) {
            object = method.invoke(target, args);
            if (object != null) {
            	memaryCache.put(((RTeamSUserS)object).timeKey, (RTeamSUserS)object);
            }
        } else if (methodName.equals("doSaveVData")) {
            // The cache is updated before the store call, so it holds the object even if the save
            // then reports failure.
            RTeamSUserS rTeamUserS = (RTeamSUserS)args[0];
            if (rTeamUserS != null) {
                memaryCache.put(rTeamUserS.timeKey, rTeamUserS);
            }
            object = method.invoke(target, args);
        } else if (methodName.equals("getVDataByTimeKey")) {
        	Long timeKey = (Long)args[0];
        	// A null or non-positive key skips both the cache and the target and returns null.
        	if (timeKey != null && timeKey > 0) {
        		object = memaryCache.get(timeKey);
        		if (object == null) {
        			object = method.invoke(target, args);
        		}
        		if (object != null) {
        			// On a cache hit this stores the same object again.
        			memaryCache.put(timeKey, (RTeamSUserS)object);
        		}
        	}
        } else if (methodName.equals("doDeleteVData")) {
        	Long timeKey = (Long)args[0];
        	if (timeKey != null) {
        		memaryCache.remove(timeKey);
        	}
        	object = method.invoke(target, args);
        } else if (methodName.equals("doDeleteVDataList")) {
        	List<Long> timeKeyList = (List<Long>)args[0];
        	if (timeKeyList != null) {
        		for (Long timeKey : timeKeyList) {
        			memaryCache.remove(timeKey);
        		}
        	}
        	object = method.invoke(target, args);
        } else if (methodName.equals("doSaveVDataList")) {
        	// Null elements are kept out of the cache but are still passed to the target in the
        	// original list.
        	List<RTeamSUserS> rTeamUserList = (List<RTeamSUserS>)args[0];
        	if (rTeamUserList != null) {
        		for (RTeamSUserS rTeamUserS : rTeamUserList) {
        			if (rTeamUserS != null) {
        				memaryCache.put(rTeamUserS.timeKey, rTeamUserS);
        			}
        		}
        	}
        	object = method.invoke(target, args);
        } else {
            object = method.invoke(target, args);
        }
        return object;
    }

}
