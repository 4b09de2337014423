/*
 * Contract for a store of ServUser entries, reached by user key, time key, login type, connection
 * or state. Users are added together with their IDataIO connection. They can be removed by key and
 * type, by time key, or all at once for one key. UserCloseLink looks a user up by connection and
 * removes it by time key when that connection closes. getSynUser and onUpdServUserList pass user
 * lists relative to a last sync time.
 */
package com.lordator.p2pcommon.p2pServer.common.interfaces;

import com.lordator.common.net.io.IDataIO;
import com.lordator.p2pcommon.p2pServer.userstate.UserState;
import com.lordator.vos.p2pServer.ServUser;

import java.util.List;

public interface IUserDomain {
    boolean doAddUser(ServUser user, IDataIO conn);

    /**
     * This form takes a type and returns one entry, while the type-less form returns a list, so
     * one key can match several entries.
     */
    ServUser doRemoveUser(Long userKey, int type);

    List<ServUser> doRemoveUser(Long userKey);

    ServUser doRemoveUserByTimeKey(Long userTimeKey);

    Long getLastSynTime();

    List<ServUser> getPCUserList();

    ServUser getRandomPCUser();

    ServUser getServUser(IDataIO conn);

    /**
     * The caller's list is filled in place, and the returned Long is a separate value.
     */
    Long getSynUser(Long synTime, List<ServUser> userList);

    ServUser getUser(Long userKey, int type);

    List<ServUser> getUser(Long userKey);

    List<ServUser> getUser(List<Long> userKeyList);

    List<ServUser> getUserAll();

    ServUser getUserByTimeKey(Long userTimeKey);

    List<ServUser> getUserByTimeKey(List<Long> userTimeKey);

    List<Long> getUserKeyAll();

    List<Long> getUserListByIgnoreState(UserState userState);

    List<Long> getUserListByState(UserState state);

    UserState getUserState(Long userKey);

    boolean hasPCUser(Long userKey);

    boolean hasUser(Long userKey);

    boolean hasUser(Long userKey, int loginType);

    boolean onAddUser(ServUser user, IDataIO conn);

    ServUser onRemoveUser(Long userKey, int type);

    ServUser onRemoveUserTimeKey(Long userTimeKey);

    List<ServUser> onRemoveUserTimeKey(List<Long> userTimeKeyList);

    void onUpdServUserList(List<ServUser> userlist);

    void showDebugInfo();
}
