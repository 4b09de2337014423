/*
 * Holds one IUserDomain per remote key and answers user queries across them: by user key and
 * level, every match for a key, by time keys, and user state.
 */
package com.lordator.p2pcommon.p2pServer.common.interfaces;

import com.lordator.p2pcommon.p2pServer.userstate.UserState;
import com.lordator.vos.p2pServer.ServUser;

import java.util.List;

public interface IRemoteUserDomain {

    List<String> getRemoteKeyList();

    ServUser getUser(Long userKey, int level);

    List<ServUser> getUser(Long userKey);

    List<ServUser> getUserByTimeKey(List<Long> userTimeKeyList);

    IUserDomain getUserDomain(String remoteKey);

    UserState getUserState(Long userKey);

    void putUserDomain(String remoteKey, IUserDomain userDomain);

    IUserDomain removeUserDomain(String remoteKey);

}
