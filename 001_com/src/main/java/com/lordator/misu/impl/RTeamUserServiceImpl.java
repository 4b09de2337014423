/*
 * Service for RTeamSUserS relation records, whose subKey holds the related user's time key. Friend
 * checks first resolve a user, either by phone through the MXAppMgr user service or directly by
 * key, and then look up the relation by subKey. A found relation means the user is a friend.
 */
package com.lordator.misu.impl;

import android.text.TextUtils;

import com.lordator.misu.interfaces.RTeamUserService;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;

import java.util.ArrayList;
import java.util.List;

public class RTeamUserServiceImpl extends VDataServiceImpl<RTeamSUserS> implements RTeamUserService {
	@Override
	public List<RTeamSUserS> getAllRTeamUserS() {
		return MXDBMgr.getRTeamSUserSList();
	}

	@Override
	public boolean isFriendByTelphone(String telphone) {
		if(!TextUtils.isEmpty(telphone)){
			MxUserS mxUserS = MXAppMgr.getInstance().getUserService().getUserByTelphone(telphone);
			if(mxUserS != null){

				// The found user's timeKey is the subKey to match.
				RTeamSUserS rTeamSUserS = getRTeamSUserSbySubKey(mxUserS.timeKey);

				return rTeamSUserS != null ? true : false;
			}else{
				return false;
			}
		}
		return false;
	}

	@Override
	public RTeamSUserS getRTeamSUserSbySubKey(Long subKey) {
		// Null or non-positive keys return null without querying MXDBMgr.
		if(subKey != null && subKey > 0){
			return MXDBMgr.getRTeamSUserSbySubkey(subKey);
		}
		return null;
	}

	@Override
	public boolean isFriend(Long timeKey) {
		if(timeKey != null && timeKey > 0){
			RTeamSUserS rTeamSUserS = getRTeamSUserSbySubKey(timeKey);
			if(rTeamSUserS != null){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public List<Long> getRTeamSUserSKeyList(){
		List<RTeamSUserS> tuList = getAllRTeamUserS();
		List<Long> tuKeyList = new ArrayList<Long>();
		if(tuList != null && tuList.size()>0){
			for(RTeamSUserS tu:tuList){
				// Null entries are skipped, and each relation's own timeKey is collected. The list
				// is empty, not null, when there are no relations.
				if(tu != null) tuKeyList.add(tu.timeKey);
			}
			return tuKeyList;
		}else{
			return tuKeyList;
		}
	}

}
