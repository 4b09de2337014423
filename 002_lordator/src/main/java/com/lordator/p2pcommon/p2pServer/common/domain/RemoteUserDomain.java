/*
 * Combines the user domains of remote servers, each registered under a non-blank remote key, and
 * answers lookups by querying them in the order getItemsAll returns. Single-session lookups stop
 * at the first domain with a match, while list lookups concatenate results from every domain. Null
 * or blank remote keys are refused on register, lookup and removal.
 */
package com.lordator.p2pcommon.p2pServer.common.domain;

import com.lordator.p2pcommon.p2pServer.common.interfaces.IRemoteUserDomain;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IUserDomain;
import com.lordator.p2pcommon.p2pServer.userstate.UserState;
import com.lordator.vos.JBox;
import com.lordator.vos.p2pServer.ServUser;

import java.util.ArrayList;
import java.util.List;

public final class RemoteUserDomain implements IRemoteUserDomain {
	private JBox<String, IUserDomain> domains = null ;
	
	
	public RemoteUserDomain(){
		domains = new JBox<String, IUserDomain>();
	}
	
	@Override
	public List<String> getRemoteKeyList(){
		return this.domains.getKeyAll() ;
	}
	
	@Override
	public ServUser getUser(Long userKey, int rc_type) {
		if(null == userKey){
			return null ;
		}
		List<IUserDomain> userDomains = domains.getItemsAll() ;
		for(IUserDomain usrDomain : userDomains){
			if(null != usrDomain){
				ServUser user = usrDomain.getUser(userKey, rc_type) ;
				if(null != user){
					return user ;
				}
			}
		}
		return null;
	}

	@Override
	public List<ServUser> getUser(Long userKey) {
		if(null == userKey){
			return new ArrayList<ServUser>() ;
		}
		List<ServUser> users = null ;
		List<IUserDomain> userDomains = domains.getItemsAll() ;
		users = new ArrayList<ServUser>() ;
		for(IUserDomain usrDomain : userDomains){
			if(null != usrDomain){
				List<ServUser> userList = usrDomain.getUser(userKey) ;
				if(null != userList  && !userList.isEmpty()){
					users.addAll(userList);
				}
			}
		}
		return users ;
	}


	@Override
	public List<ServUser> getUserByTimeKey(
			List<Long> userKeyList) {
		List<ServUser> users = null ;
		if(null != userKeyList && !userKeyList.isEmpty()){
			List<IUserDomain> userDomains = domains.getItemsAll() ;
			users = new ArrayList<ServUser>() ;
			for(IUserDomain usrDomain : userDomains){
				if(null != usrDomain){
					List<ServUser> userList = usrDomain.getUserByTimeKey(userKeyList) ;
					if(null != userList  && !userList.isEmpty()){
						users.addAll(userList);
					}
				}
			}
		}else{
			users = new ArrayList<ServUser>() ;
		}
		return users ;
	}

	@Override
	public IUserDomain getUserDomain(String remoteKey) {
		if(null == remoteKey || remoteKey.trim().length() <= 0){
			return null ;
		}
		return domains.getItem(remoteKey) ;
	}

	@Override
	public UserState getUserState(Long userKey) {
		UserState userState = UserState.OFFLINE ;
		if(null != userKey){
			
			List<IUserDomain> userDomains = domains.getItemsAll() ;
			IUserDomain usrDomain = null ;
			for(int j=0; j<userDomains.size(); j++){
				usrDomain = userDomains.get(j) ;
				if(null != usrDomain){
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
				}
			}
		}
		return UserState.OFFLINE ;
	}

	@Override
	public void putUserDomain(String remoteKey, IUserDomain usrDomain) {
		// A null domain or a null or blank key is silently ignored, so nothing is registered.
		if(null == remoteKey || remoteKey.trim().length() <= 0 || null == usrDomain){
			return ;
		}
		this.domains.putItem(remoteKey, usrDomain) ;
	}

	@Override
	public IUserDomain removeUserDomain(String remoteKey) {
		if(null == remoteKey || remoteKey.trim().length() <= 0){
			return null ;
		}
		return this.domains.removeItem(remoteKey) ;
	}

}
