/*
 * Contract for MxUserS records. It covers the login user read and saved through an Android
 * Context, lookups by key, name or telephone, remarks, the friends list, and a friend search run
 * with a SynLock. UserCacheProxy matches getUserByName and doDeleteUser by their exact names, so
 * renaming either would bypass its cache.
 */
package com.lordator.misu.interfaces;

import android.content.Context;

import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.List;

public interface UserService extends VDataService<MxUserS> {

    public MxUserS getLoginUser(Context context);

    public boolean saveLoginUser(Context context, MxUserS user);

    public MxUserS getUserByTimekey(Long timeKey);

    public MsdUserExtend getMsdUserExtendByTimeKey(Long timeKey);

    public MxUserS getUserByName(String name);

    public MxUserS getUserByTelphone(String telphone);

    public void doDeleteUser(Long dUserKey);

    public String getRemark(Long userKey);

    List<MxUserS> getFriendsUserList();

    int doSearchFriend(SynLock p2pRecivesLock, String keyword, MxUserS userS, boolean isUserConditionRemendFlg);
}
