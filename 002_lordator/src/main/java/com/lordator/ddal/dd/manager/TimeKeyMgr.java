/*
 * Hands out time keys one at a time from an in-memory list that subclasses load at construction
 * and persist through doSave after every change. When the list is empty, nextTimeKey asks
 * getIOKeeper for bacthSize new keys (1000 by default) and returns null if there is no keeper or
 * it returns none. Both methods synchronize on the instance, so a refill and a take never
 * interleave.
 */
package com.lordator.ddal.dd.manager;

import com.lordator.common.net.iokeeper.IOKeeper;

import java.util.ArrayList;
import java.util.List;

public abstract class TimeKeyMgr {

	public  int bacthSize = 1000;
	
	private List<Long> keyList = null;
	
	/**
	 * doLoad runs inside this constructor, before any subclass field initializers or constructor
	 * body.
	 */
	public TimeKeyMgr(){
		keyList = new ArrayList<Long>();
		List<Long> kList = doLoad();
		if(kList != null && !kList.isEmpty()){
			this.keyList.addAll(kList);
		}
	}
	
	public synchronized void doSynTimeKey(){
		IOKeeper keeper = getIOKeeper();
		if(keeper != null){
			List<Long> kList = keeper.doCreateTimeKeyList(bacthSize);
			if(kList != null && !kList.isEmpty()){
				this.keyList.addAll(kList);
				doSave(this.keyList);
			}
		}
	}
	
	public synchronized Long nextTimeKey(){
		if(keyList.isEmpty()){
			this.doSynTimeKey();
		}
		if(keyList.isEmpty()){
			return null;
		}else{
			Long key = keyList.remove(0);
			doSave(keyList);
			return key;
		}
	}
	
	protected abstract void doSave(List<Long> keys);
	
	protected abstract List<Long> doLoad();
	
	protected abstract IOKeeper getIOKeeper();
}
