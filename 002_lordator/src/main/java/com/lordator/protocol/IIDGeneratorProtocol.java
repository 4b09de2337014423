/*
 * Gives the codes for requesting new IDs: one command and its reply at BASE_HEAD plus one and two,
 * and parameter keys for a count, a key string and the returned ID values.
 */
package com.lordator.protocol;

public interface IIDGeneratorProtocol {
    int  BASE_HEAD =        2013043000;            //基地址

    int CMD_NEXT_ID=                    (BASE_HEAD+1);          //下个ID
    int RESP_NEXT_ID=                    (BASE_HEAD+2);         //下个ID返回

    int PRM_INT_ID_COUNT=           (BASE_HEAD+3);         //id数量

    int PRM_LONG_NEXT_ID=           (BASE_HEAD+4);         //id
    int PRM_STR_ID_KEY=           (BASE_HEAD+5);         //id key

    int PRM_LONG_ID=            (BASE_HEAD+6);         //id
}
