/*
 * Storage contract for MsdUserExtend records that adds single-record lookups by time key, by name
 * and by telephone number.
 */
package com.lordator.misu.interfaces;

import com.lordator.msd.vo.MsdUserExtend;

public interface MsdUserService extends VDataService<MsdUserExtend> {

    public MsdUserExtend getMsdUserByTimekey(Long timeKey);

    public MsdUserExtend getMsdUserByName(String name);

    public MsdUserExtend getMsdUserByTelphone(String telphone);
}
