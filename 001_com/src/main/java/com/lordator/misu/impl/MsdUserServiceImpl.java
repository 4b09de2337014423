/*
 * Service for MsdUserExtend records built on VDataServiceImpl. Its time-key lookup reuses the
 * inherited getVDataByTimeKey with MsdUserExtend as the type to load.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.MsdUserService;
import com.lordator.msd.vo.MsdUserExtend;

public class MsdUserServiceImpl extends VDataServiceImpl<MsdUserExtend> implements MsdUserService {

    @Override
    public MsdUserExtend getMsdUserByName(String userName) {
        return null;
    }

    @Override
    public MsdUserExtend getMsdUserByTelphone(String telphone) {
        return null;
    }

    @Override
    public MsdUserExtend getMsdUserByTimekey(Long userKey) {
        return getVDataByTimeKey(userKey, MsdUserExtend.class);
    }
}
