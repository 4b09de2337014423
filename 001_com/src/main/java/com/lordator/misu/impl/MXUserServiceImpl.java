/*
 * User service over MxUserS records that combines MXDBMgr lookups, the inherited VData store and
 * the team-relation service from MXAppMgr. Friend reads go through RTeamSUserS relations, whose
 * subKey is the related user's time key. Name and phone lookups return null on empty input, and a
 * successful remote friend search saves the given user object.
 */
package com.lordator.misu.impl;

import android.content.Context;
import android.text.TextUtils;

import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.interfaces.UserService;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.ArrayList;
import java.util.List;

public class MXUserServiceImpl extends VDataServiceImpl<MxUserS> implements UserService {

	@Override
	public MxUserS getUserByName(String userName) {
		// TextUtils.isEmpty is true for both null and "", so neither value reaches the database.
		// The phone lookup below follows the same rule.
		return TextUtils.isEmpty(userName)? null :MXDBMgr.getUserS(userName);
	}

	@Override
	public int doSearchFriend(SynLock lock, String strKeyword, MxUserS user, boolean isBySet) {
		// -1 is returned before any search when the keyword is empty or the user is null. Every
		// other code comes from UserFunc.doSearchFriends.
		if(TextUtils.isEmpty(strKeyword) || user == null)  return -1;
		int succ =  UserFunc.doSearchFriends(lock,strKeyword,user,isBySet);
		// 0 means the search succeeded
		if(succ == 0){
			doSaveVData(user,MxUserS.class);
		}
		return succ;
	}


	@Override
	public List<MxUserS> getFriendsUserList() {
		List<RTeamSUserS> rTeamSUserSList = MXAppMgr.getInstance().getRTeamUserService().getAllRTeamUserS();
		// This stays null when there are no relations, so an empty friend set yields null, not an
		// empty list.
		List<MxUserS> mxUserSList = null;
		if(rTeamSUserSList != null && rTeamSUserSList.size() >0){
			mxUserSList = new ArrayList<>();
			for(RTeamSUserS rTeamSUserS : rTeamSUserSList){
				MxUserS mxUserS = getVDataByTimeKey(rTeamSUserS.subKey, MxUserS.class);
				// Relations whose user is missing from the local store are skipped, so the result
				// can be shorter than the relation list.
				if(mxUserS != null){
					mxUserSList.add(mxUserS);
				}
			}
		}
		return mxUserSList;
	}

	@Override
	public MxUserS getUserByTelphone(String telphone) {
		return TextUtils.isEmpty(telphone)? null : MXDBMgr.getUserByPhone(telphone);
	}

	@Override
	public String getRemark(Long subKey) {
		String remark = null;
		if(subKey != null && subKey >0){
			// A null or non-positive subKey, or a missing relation, leaves the remark null.
			RTeamSUserS rTeamSUserS = MXAppMgr.getInstance().getRTeamUserService().getRTeamSUserSbySubKey(subKey);
			if(rTeamSUserS != null){
				remark = rTeamSUserS.remark;
			}
		}
		return remark;
	}

	@Override
	public void doDeleteUser(Long timeKey) {
		doDeleteVData(timeKey,MxUserS.class);
	}

	@Override
	public MxUserS getUserByTimekey(Long userKey) {
		return getVDataByTimeKey(userKey,MxUserS.class);
	}

	@Override
	public MxUserS getLoginUser(Context context) {
		context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
		return null;
	}

	@Override
	public boolean saveLoginUser(Context context,MxUserS mxUserS) {
		return false;
	}

	@Override
	public MsdUserExtend getMsdUserExtendByTimeKey(Long timeKey) {
		return MXDBMgr.getVDataByTimeKey(timeKey, MsdUserExtend.class);
	}
}
