/*
 * Delivers a data pack to a set of user keys in stages. It first tries sessions held on this
 * server, then sessions known from remote servers, and in the ask-sync path it also tries the
 * server sync threads. The two stage methods take the key list as an in-out argument: each works
 * on a copy and writes back only the keys it failed to reach, so the next stage sees just what is
 * left. Keys still unreached at the end go to the IOfflinePackHandle. Services are looked up from
 * the shared ServContext on each call.
 */
package com.lordator.p2pcommon.p2pServer.common.domain;

import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.packhandle.IPackConvertHandle;
import com.lordator.common.net.server.ServContext;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IBroadCastCache;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IOfflinePackHandle;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IRemoteUserDomain;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IServSynMgr;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IUserDomain;
import com.lordator.p2pcommon.p2pServer.common.sync.ServerSyncThread;
import com.lordator.vos.JBox;
import com.lordator.vos.p2pServer.BroadCast;
import com.lordator.vos.p2pServer.ServUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BroadCastCache implements IBroadCastCache{
	public static Long cacheTime = 20000L ;
	/** 广播列表 */
	private JBox<Long, BroadCast> broadCastMap = null ;
	/** 上下文 */
	private ServContext context = null ;
	
	
	public BroadCastCache(ServContext context){
		broadCastMap = new JBox<Long, BroadCast>();
		this.context = context ;
	}

	@Override
	public void doBroadCast(AbstractDataPack pack, List<Long> userKeyList,
			IOfflinePackHandle offlineHandle) {
		this.doBroadCast(pack, userKeyList, offlineHandle, true) ;
	}

	/**
	 * A null pack or a null or empty key list does nothing. The caller's userKeyList is rewritten
	 * to the remaining offline keys only when some remain after both stages; if every key was
	 * reached, it keeps its original contents.
	 */
	@Override
	public void doBroadCast(AbstractDataPack pack, List<Long> userKeyList,
			IOfflinePackHandle offlineHandle, boolean isNow) {
		
		if(null != pack && null != userKeyList && !userKeyList.isEmpty()){
			List<Long> offlineList = new ArrayList<Long>(userKeyList) ;
	
			//检测本机
			doBroadCastLocalHost(pack, offlineList) ;
			
			//检测远程服务器
			if(null != offlineList && !offlineList.isEmpty()){
				doBroadCastRemoteHost(pack, offlineList) ;
				
				//剩余离线用户
				if(null != offlineList && !offlineList.isEmpty()){
					userKeyList.clear();
					userKeyList.addAll(offlineList);
					if(null != offlineHandle){
						offlineHandle.onOfflineMPack(pack, offlineList);
					}
				}
			}
		}
	}

	/**
	 * Uses the same local-then-remote order as doBroadCast. It then asks each ServerSyncThread
	 * which of the still-unreached keys it knows, and strikes those keys off only when that
	 * thread's sendPack returns true. Unlike doBroadCast, the caller's userKeyList is never
	 * rewritten here; only the offline handler sees what is left.
	 */
	@Override
	public void doBroadCastAskSyn(AbstractDataPack pack, List<Long> userKeyList,
			IOfflinePackHandle offlineHandle) {

		if(null != pack && null != userKeyList && !userKeyList.isEmpty()){
			List<Long> offlineList = new ArrayList<Long>(userKeyList) ;
	
			//检测本机
			doBroadCastLocalHost(pack, offlineList) ;
			
			if(null != offlineList && !offlineList.isEmpty()){
				
				//检测远程服务器
				doBroadCastRemoteHost(pack, offlineList) ;
				if(null != offlineList && !offlineList.isEmpty()){
					if(!offlineList.isEmpty()){
						//发送同步协议
						IServSynMgr serSynMgr = context.getObject(IServSynMgr.class) ;
						Iterator<ServerSyncThread> syns = serSynMgr.getItemsAll().iterator();
						ServerSyncThread syn = null ;
						while(syns.hasNext()){
							syn = syns.next() ;
							if(null != syn){
								List<ServUser> users = syn.getUsers(offlineList);
								if(null != users && !users.isEmpty()){
									// The pack is sent once per thread, however many of these
									// users it holds.
									if(syn.sendPack(pack)){
										for(ServUser user : users){
											if(null != user){
												offlineList.remove(user.userKey);
											}
										}
									}
								}
							}
						}
					}
					
					//剩余离线用户
					if(null != offlineList && !offlineList.isEmpty()){
						if(null != offlineHandle){
							offlineHandle.onOfflineMPack(pack, offlineList);
						}
					}
				}
			}
		}
	
	}

	/**
	 * A key counts as delivered only when at least one write to it succeeded and none of its
	 * sessions is left. Closed sessions are dropped from the fetched list, and sessions written
	 * successfully are removed too. Example: key 7 with one closed session and one open session
	 * whose write succeeds is removed. If both of its sessions were closed, isSend stays false and
	 * key 7 stays in the offline list.
	 */
	@Override
	public void doBroadCastLocalHost(AbstractDataPack pack, List<Long> userKeyList) {

		if(null == pack || null == userKeyList || userKeyList.isEmpty()){
			return ;
		}
		
		IUserDomain userDomain = this.context.getObject(IUserDomain.class) ;
		List<Long> offlineList = new ArrayList<Long>(userKeyList) ;
		Iterator<Long> list = offlineList.iterator() ;
		Long userKey = null ;
		List<ServUser> userList = null ;
		
		while(list.hasNext()){
			userKey = list.next() ;
			if(null != userKey){
				userList = userDomain.getUser(userKey) ;
				if(null != userList && !userList.isEmpty()){
					boolean isSend = false ;
					Iterator<ServUser> users = userList.iterator() ;
					ServUser user = null ;
					while(users.hasNext()){
						user = users.next() ;
						if(null != user){
							if(user.isClosed()){
								users.remove() ;
								continue ;
							}
							// The converter may tailor the pack per session; when it is absent or
							// returns null, the original pack is sent.
							IPackConvertHandle packConvertHandle = context.getObject(IPackConvertHandle.class) ;
							AbstractDataPack sendPack = null ;
							if(null != packConvertHandle && null != (sendPack = packConvertHandle.convertPack(user, pack))){
								
							}else{
								sendPack = pack ;
							}
							
							if(user.writeData(sendPack)){
								//发送成功则不用在列表中
								isSend = true ;
								users.remove() ;
							}
						}
					}
					if(isSend && userList.isEmpty()){
						list.remove();
					}
				}
			}
		}
		
		// Writing back into the caller's list is how the result is returned: afterwards it holds
		// only the keys that were not reached.
		userKeyList.clear();
		userKeyList.addAll(offlineList);
	}

	/**
	 * Follows the same rules as doBroadCastLocalHost, but sessions come from IRemoteUserDomain,
	 * which gathers them across every registered remote domain. The pack is written as is, with no
	 * per-session conversion.
	 */
	@Override
	public void doBroadCastRemoteHost(AbstractDataPack pack, List<Long> userKeyList) {

		if(null == pack || null == userKeyList || userKeyList.isEmpty()){
			return ;
		}
		
		IRemoteUserDomain remoteUserDomain = this.context.getObject(IRemoteUserDomain.class) ;
		List<Long> offlineList = new ArrayList<Long>(userKeyList) ;
		Iterator<Long> list = offlineList.iterator() ;
		Long userKey = null ;
		List<ServUser> userList = null ;
		
		while(list.hasNext()){
			userKey = list.next() ;
			if(null != userKey){
				userList = remoteUserDomain.getUser(userKey);
				if(null != userList && !userList.isEmpty()){
					boolean isSend = false ;
					Iterator<ServUser> users = userList.iterator() ;
					ServUser user = null ;
					while(users.hasNext()){
						user = users.next() ;
						if(null != user){
							if(user.isClosed()){
								users.remove() ;
								continue ;
							}
							if(user.writeData(pack)){
								//发送成功则不用在列表中
								isSend = true ;
								users.remove() ;
							}
						}
					}
					if(isSend && userList.isEmpty()){
						list.remove();
					}
				}
			}
		}
		
		userKeyList.clear();
		userKeyList.addAll(offlineList);
	}

	@Override
	public void putBroadCast(BroadCast broadCast) {
		if(null != broadCast){
			broadCast.startTime = System.currentTimeMillis() ;
			this.broadCastMap.putItem(broadCast.timeKey, broadCast);
		}
	}

}
