/*
 * Gives codes for a keyed memory cache with get, add, delete and update operations, each a command
 * with a reply one higher, starting at BASE_HEAD plus one.
 */
package com.lordator.protocol;

public interface IMemCacheProtocol {
    public final int BASE_HEAD=             2012081800;    //基地址

    public final int CMD_GET_MEM_DATA=           (BASE_HEAD+1);       //获取
    public final int RESP_GET_MEM_DATA=           (BASE_HEAD+2);

    public final int CMD_ADD_MEM_DATA=           (BASE_HEAD+3);
    public final int RESP_ADD_MEM_DATA=           (BASE_HEAD+4);

    public final int CMD_DEL_MEM_DATA=           (BASE_HEAD+5);
    public final int RESP_DEL_MEM_DATA=           (BASE_HEAD+6);

    public final int CMD_UPD_MEM_DATA=           (BASE_HEAD+7);
    public final int RESP_UPD_MEM_DATA=           (BASE_HEAD+8);

    public final int PRM_STR_MEM_KEY=           (BASE_HEAD+9);

    public final int PRM_MEM_DATA=           (BASE_HEAD+10);

    /**
     * The keys for the cache key string, the stored data and a millisecond value come after the
     * commands, at offsets 9 to 11.
     */
    public final int PRM_LONG_MILLSECOND=   (BASE_HEAD+11);
}
