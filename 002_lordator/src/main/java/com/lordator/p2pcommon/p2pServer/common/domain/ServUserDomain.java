/*
 * Keeps this server's user sessions in three indexes that must stay in step: by userKey, holding a
 * list because one user can have several sessions; by timeKey, one session each; and by IDataIO.
 * Every public method except showDebugInfo is synchronized on the instance, so each add or remove
 * updates all three indexes together. Removal methods prefixed with do report removed timeKeys to
 * the IServSynMgr, while the on variants change only the local indexes. Removing a user's last
 * session also drops its userKey entry, and lastSynTime follows the newest sync time seen.
 */
package com.lordator.p2pcommon.p2pServer.common.domain;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.server.ServContext;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IRemoteUserDomain;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IServSynMgr;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IUserDomain;
import com.lordator.p2pcommon.p2pServer.userstate.UserState;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.math.RandomUtil;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;
import com.lordator.vos.NBox;
import com.lordator.vos.SBox;
import com.lordator.vos.p2pServer.ServUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ServUserDomain implements IUserDomain{
	/**
	 * 超时时间
	 */
	public static Long timeout = 5000L ;
	/** 用户列表 */
	private JBox<Long, List<ServUser>> userKeyMap = null ;
	/** 用户时间key列表 */
	private JBox<Long, ServUser> userTimeKeyMap = null ;
	/** 用户IO 列表 */
	private NBox<IDataIO, ServUser> userIoMap = null ;
	/** 上下文 */
	private ServContext context = null ;
	
	/** 最后同步时间 */
	private Long lastSynTime = null ;
	
	
	public ServUserDomain(ServContext context){
		this.context = context ;
		userKeyMap = new JBox<Long, List<ServUser>>() ;
		userTimeKeyMap = new JBox<Long, ServUser>() ;
		userIoMap = new NBox<IDataIO, ServUser>() ;
	}
	
	/**
	 * 更新最后同步时间
	 */
	private synchronized void updateLastSynTime(ServUser user){
		// Keeps the largest value seen. Example: with lastSynTime at 100, a user stamped 90
		// changes nothing, and one stamped 120 raises it to 120.
		if(null != user){
			if(null == lastSynTime){
				lastSynTime = user.lastSynTime ;
			}else{
				if(user.lastSynTime > lastSynTime){
					lastSynTime = user.lastSynTime ;
				}
			}
		}
	}
	
	
	/**
	 * Returns false without changes for a null user or userKey, a null or closed dataIO, or a
	 * timeKey already indexed. Otherwise it binds the dataIO to the user, adds the user to all
	 * three indexes and advances lastSynTime.
	 */
	@Override
	public synchronized boolean doAddUser(ServUser user, IDataIO dataIO) {
		boolean flag = false ;
		if(null != user && null != user.userKey && null != dataIO && !dataIO.isClosed() && !this.userTimeKeyMap.hasItem(user.timeKey)){
			
			List<ServUser> userList = this.userKeyMap.getItem(user.userKey) ;
			if(null == userList){
				userList = new ArrayList<ServUser>() ;
				this.userKeyMap.putItem(user.userKey, userList);
			}
			
			//默认为PC端(1)
			if(null == user.nDevType){
				user.nDevType = 1 ;
			}
			user.setDataIO(dataIO);
			userList.add(user) ;
			this.userTimeKeyMap.putItem(user.timeKey, user);
			this.userIoMap.putItem(dataIO, user) ;
			updateLastSynTime(user);
			flag = true ;
		}
		return flag ;
	}

	/**
	 * Removes every session of this user with the given device type, not just the first, and sends
	 * one delete notice listing all their timeKeys. The returned session is the last one removed,
	 * or null if none matched.
	 */
	@Override
	public synchronized ServUser doRemoveUser(Long userKey, int rc_type) {
		if(null == userKey){
			return null ;
		}
		
		ServUser retVal = null ;
		
		List<ServUser> userList = this.userKeyMap.getItem(userKey) ;
		if(null == userList || userList.isEmpty()){
			return null ;
		}
		
		

		Iterator<ServUser> list = userList.iterator() ; 
		SBox<Long> tmpUserList = new SBox<Long>() ;
		
		while(list.hasNext()){
			ServUser lser = list.next() ;
			if(null != lser){
				if(lser.userKey.equals(userKey) && lser.nDevType == rc_type){
					//删除
					list.remove();
					retVal = lser ;
					tmpUserList.addItem(retVal.timeKey);
					this.userTimeKeyMap.removeItem(retVal.timeKey);
					this.userIoMap.removeItemByValue(retVal) ;
					// Checked inside the loop so the userKey entry disappears as soon as its last
					// session goes.
					if(userList.isEmpty()){
						this.userKeyMap.removeItem(userKey);
					}
				}
			}
		}
		
		if(!tmpUserList.isEmpty()){
			//同步
			IServSynMgr serSynMgr = context.getObject(IServSynMgr.class) ;
			if(null != retVal && null != serSynMgr){
				serSynMgr.doNoticeDelServUser(tmpUserList.getItemAll()) ;
			}
		}
		return retVal;
	}
	
	

	@Override
	public synchronized List<ServUser> doRemoveUser(Long userKey) {
		if(null == userKey){
			return new ArrayList<ServUser>() ;
		}
		
		List<ServUser> userList = this.userKeyMap.removeItem(userKey) ;
		if(null == userList){
			return new ArrayList<ServUser>() ;
		}
		
		SBox<Long> tmpUserList = new SBox<Long>() ;
		for(ServUser lser : userList){
			if(null != lser){
				tmpUserList.addItem(lser.timeKey);
				this.userTimeKeyMap.removeItem(lser.timeKey) ;
				this.userIoMap.removeItemByValue(lser) ;
			}
		}
		
		//同步
		if(!tmpUserList.isEmpty()){
			IServSynMgr serSynMgr = context.getObject(IServSynMgr.class) ;
			if(null != serSynMgr){
				serSynMgr.doNoticeDelServUser(tmpUserList.getItemAll()) ;
			}
		}
		return userList ;
	}

	@Override
	public synchronized ServUser doRemoveUserByTimeKey(Long timeKey) {
		if(null == timeKey){
			return null ;
		}
		ServUser user = null ;
		user = this.userTimeKeyMap.removeItem(timeKey) ;
		if(null == user){
			return null ;
		}
		
		List<ServUser> userList = this.userKeyMap.getItem(user.userKey) ;
		userList.remove(user) ;
		this.userTimeKeyMap.removeItem(user.timeKey) ;
		this.userIoMap.removeItemByValue(user);
		if(userList.isEmpty()){
			this.userKeyMap.removeItem(user.userKey) ;
		}
		
		
		//同步
		IServSynMgr serSynMgr = context.getObject(IServSynMgr.class) ;
		if(null != user && null != serSynMgr){
			serSynMgr.doNoticeDelServUser(ListUtils.makeList(new Long[]{user.timeKey})) ;
		}
		return user;
	}
	
	

	@Override
	public synchronized Long getLastSynTime() {
		return this.lastSynTime ;
	}

	@Override
	public synchronized List<ServUser> getPCUserList() {
		List<ServUser> pcUserList = this.getUserAll() ;
		Iterator<ServUser> list = pcUserList.iterator() ;
		ServUser lser = null ;
		while(list.hasNext()){
			lser = list.next() ;
			//只保留PC端(1)
			if(null != lser && lser.nDevType != 1){
				list.remove() ;
			}
		}
		if(pcUserList.isEmpty()){
			pcUserList = new ArrayList<ServUser>() ;
		}
		return pcUserList;
	}

	@Override
	public synchronized ServUser getRandomPCUser() {
		List<ServUser> pcUserList = this.getUserAll() ;
		Iterator<ServUser> list = pcUserList.iterator() ;
		ServUser lser = null ;
		while(list.hasNext()){
			lser = list.next() ;
			if(null != lser && lser.nDevType != 1){
				list.remove() ;
			}
		}
		
		if(pcUserList.isEmpty()){
			return null ;
		}
		
		int pos = RandomUtil.getRandom(0, pcUserList.size()) ;
		
		return pcUserList.get(pos) ;
	}
	
	

	@Override
	public synchronized ServUser getServUser(IDataIO dataIO) {
		if(null == dataIO){
			return null ;
		}
		return this.userIoMap.getItemByKey(dataIO) ;
	}

	@Override
	public synchronized Long getSynUser(Long lastSynTime, List<ServUser> userList) {
		Long lastTime = null ;
		if(null != userList){

			List<ServUser> serUserList = this.getUserAll() ;
			for(ServUser lser : serUserList){
				if(null != lser){
					if(null == lastSynTime || lastSynTime < 0 || lser.lastSynTime > lastSynTime){
						userList.add(lser) ;
					}
					if(null == lastTime){
						lastTime = lser.lastSynTime ;
					}else{
						if(lser.lastSynTime > lastTime){
							lastTime = lser.lastSynTime ;
						}
					}
				}
			}
		}
		return lastTime ;
	}

	@Override
	public synchronized ServUser getUser(Long userKey, int rc_type) {
		if(null == userKey){
			return null ;
		}
		
		ServUser retVal = null ;
		List<ServUser> userList = this.userKeyMap.getItem(userKey) ;
		if(null == userList || userList.isEmpty()){
			return null ;
		}
		
		Iterator<ServUser> list = userList.iterator() ; 
		
		while(list.hasNext()){
			retVal = list.next() ;
			if(null != retVal){
				if(retVal.userKey.equals(userKey) && retVal.nDevType == rc_type){
					return retVal ;
				}
			}
		}
		
		return null;
	}

	@Override
	public synchronized List<ServUser> getUser(Long userKey) {
		if(null == userKey){
			return new ArrayList<ServUser>() ;
		}
		List<ServUser> userList = new ArrayList<ServUser>() ;
		
		List<ServUser> serUserList = this.userKeyMap.getItem(userKey) ;
		if(null == serUserList){
			return new ArrayList<ServUser>() ;
		}
		
		userList.addAll(serUserList);
		return userList ;
	}

	
	

	@Override
	public synchronized List<ServUser> getUser(List<Long> userKeyList) {
		List<ServUser> userList = null ;
		if(null != userKeyList && !userKeyList.isEmpty()){
			userList = new ArrayList<ServUser>() ;
			for(Long userKey : userKeyList){
				if(null != userKey){
					List<ServUser> serUserList = this.userKeyMap.getItem(userKey) ;
					if(null != serUserList && !serUserList.isEmpty()){
						userList.addAll(serUserList);
					}
				}
			}
		}else{
			userList = new ArrayList<ServUser>() ;
		}
		return userList ;
	}
	
	@Override
	public synchronized List<ServUser> getUserAll(){
		// Reads from the IDataIO index, which holds one entry per session added with its
		// connection.
		return this.userIoMap.getItemsAll() ;
	}

	@Override
	public synchronized ServUser getUserByTimeKey(Long timeKey) {
		if(null == timeKey){
			return null ;
		}
		return this.userTimeKeyMap.getItem(timeKey) ;
	}

	@Override
	public synchronized List<ServUser> getUserByTimeKey(
			List<Long> userKeyList) {
		if(null == userKeyList || userKeyList.isEmpty()){
			return new ArrayList<ServUser>() ;
		}
		return this.userTimeKeyMap.getItems(userKeyList) ;
	}
	
	@Override
	public synchronized List<Long> getUserKeyAll(){
		return this.userKeyMap.getKeyAll() ;
	}

	@Override
	public synchronized List<Long> getUserListByIgnoreState(UserState state) {
		List<Long> userIdList = this.userKeyMap.getKeyAll() ;
		Iterator<Long> list = userIdList.iterator() ;
		Long userId = null ;
		while(list.hasNext()){
			userId = list.next() ;
			if(null != userId){
				if(getUserState(userId).isSameUserState(state)){
					list.remove();
				}
			}
		}
		return userIdList;
	}

	@Override
	public synchronized List<Long> getUserListByState(UserState state) {
		List<Long> userIdList = this.userKeyMap.getKeyAll() ;
		Iterator<Long> list = userIdList.iterator() ;
		Long userId = null ;
		while(list.hasNext()){
			userId = list.next() ;
			if(null != userId){
				if(!getUserState(userId).isSameUserState(state)){
					list.remove();
				}
			}
		}
		return userIdList;
	}

	@Override
	public synchronized UserState getUserState(Long userKey) {
		UserState userState = UserState.OFFLINE ;
		if(null != userKey){
			List<ServUser> userList = getUser(userKey) ;
			ServUser user = null;
			for(int i=0; i<userList.size(); i++){
				user = userList.get(i);
				if(null != user){
					userState = UserState.getState(user.nStatus, user.strDesc);
					if(null != userState && !userState.isSameUserState(UserState.OFFLINE) && !userState.isSameUserState(UserState.HIDEN)){
						return userState ;
					}
				}
			}
			
			userState = context.<IRemoteUserDomain>getObject(IRemoteUserDomain.class).getUserState(userKey);
		}
		return userState ;
	}

	@Override
	public synchronized boolean hasPCUser(Long userKey) {
		return this.hasUser(userKey, 1) ;
	}

	@Override
	public synchronized boolean hasUser(Long userKey) {
		if(null == userKey){
			return false ;
		}
		return this.userKeyMap.hasItem(userKey) ;
	}

	@Override
	public synchronized boolean hasUser(Long userKey, int rc_type) {
		return null != this.getUser(userKey, rc_type) ;
	}

	@Override
	public synchronized boolean onAddUser(ServUser user, IDataIO dataIO) {
		boolean flag = false ;
		if(null != user && null != user.userKey && null != dataIO && !dataIO.isClosed() && !this.userTimeKeyMap.hasItem(user.timeKey)){
			
			List<ServUser> userList = this.userKeyMap.getItem(user.userKey) ;
			if(null == userList){
				userList = new ArrayList<ServUser>() ;
				this.userKeyMap.putItem(user.userKey, userList);
			}
			
			if(null == user.nDevType){
				user.nDevType = 1 ;
			}
			user.setDataIO(dataIO);
			userList.add(user) ;
			this.userTimeKeyMap.putItem(user.timeKey, user);
			this.userIoMap.putItem(dataIO, user) ;
			updateLastSynTime(user);
			flag = true ;
		}
		return flag ;
	}
	
	@Override
	public synchronized ServUser onRemoveUser(Long userKey, int rc_type) {
		if(null == userKey){
			return null ;
		}
		
		ServUser retVal = null ;
		
		List<ServUser> userList = this.userKeyMap.getItem(userKey) ;
		if(null == userList || userList.isEmpty()){
			return null ;
		}
		
		Iterator<ServUser> list = userList.iterator() ; 
		
		while(list.hasNext()){
			retVal = list.next() ;
			if(null != retVal){
				if(retVal.userKey.equals(userKey) && retVal.nDevType == rc_type){
					//删除
					list.remove();
					this.userTimeKeyMap.removeItem(retVal.timeKey);
					this.userIoMap.removeItemByValue(retVal) ;
					if(userList.isEmpty()){
						this.userKeyMap.removeItem(userKey);
					}
					return retVal;
				}
			}
		}
		
		return null;
	}

	@Override
	public synchronized ServUser onRemoveUserTimeKey(Long timeKey) {
		if(null == timeKey){
			return null ;
		}
		ServUser user = null ;
		user = this.userTimeKeyMap.removeItem(timeKey) ;
		if(null != user){
			List<ServUser> userList = this.userKeyMap.getItem(user.userKey) ;
			userList.remove(user) ;
			this.userIoMap.removeItemByValue(user);
			if(userList.isEmpty()){
				this.userKeyMap.removeItem(user.userKey) ;
			}
		}
		return user;
	}

	@Override
	public synchronized List<ServUser> onRemoveUserTimeKey(List<Long> timeKeyList) {
		List<ServUser> userList = null ;
		if(null != timeKeyList && !timeKeyList.isEmpty()){
			userList = new ArrayList<ServUser>() ;
			for(Long timeKey : timeKeyList){
				if(null != timeKey){
					ServUser serUser = onRemoveUserTimeKey(timeKey) ;
					if(null != serUser){
						userList.add(serUser) ;
					}
				}
			}
		}else{
			userList = new ArrayList<ServUser>() ;
		}
		return userList ;
	}

	@Override
	public synchronized void onUpdServUserList(List<ServUser> userList) {
		if(null != userList && !userList.isEmpty()){
			for(ServUser user : userList){
				if(null != user){
					ServUser retVal = this.userTimeKeyMap.getItem(user.timeKey);
					if(null != retVal){
						ObjectUtil.copyObject(user, retVal);
						updateLastSynTime(user);
					}
				}
			}
		}
	}
	
	@Override
	public void showDebugInfo(){
		StringBuffer info = new StringBuffer() ;
		info.append("\r\n:==============UserDomain Info ===============\r\n") ;
		List<Long> userKeyList = userKeyMap.getKeyAll() ;
		for(Long userKey : userKeyList){
			if(null != userKey){
				List<ServUser> serUserList = userKeyMap.getItem(userKey) ;
				int size = (null == serUserList || serUserList.isEmpty()) ? 0 : serUserList.size() ;
				info.append(":==== userKey ").append(userKey).append(" ").append(size).append(" ").append("\r\n") ;
			}
		}
		info.append("==============UserDomain Info ===============\r\n") ;
		
		L.info(info);
	}
}
