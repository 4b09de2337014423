/*
 * Contract for RTeamSUserS records that adds lookup by sub key, friend checks by telephone or
 * numeric key, and full or key-only listing. RTeamUserCacheProxy matches getRTeamSUserSbySubKey by
 * its exact name, so renaming it would bypass the cache.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;

import java.util.List;

public interface RTeamUserService extends VDataService<RTeamSUserS> {
    public RTeamSUserS getRTeamSUserSbySubKey(Long subkey);

    public boolean isFriendByTelphone(String telphone);

    public boolean isFriend(Long parseLong);

    public List<RTeamSUserS> getAllRTeamUserS();
    
    public List<Long> getRTeamSUserSKeyList();

}
