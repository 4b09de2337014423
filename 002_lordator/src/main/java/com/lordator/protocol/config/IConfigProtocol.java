/*
 * Holds codes for reading a config item value. The three parameter keys reuse offsets 1 to 3 of
 * PARAM_HEAD, so PRM_STR_CONFIG_NAME equals CMD_GET_ITEM_VALUE.
 */
package com.lordator.protocol.config;

public interface IConfigProtocol {

    int BASE_HEAD =        2015070700;    //基地址,

    int PARAM_HEAD=         2015070700;        //参数头

    int CMD_GET_ITEM_VALUE =        (PARAM_HEAD+1);     //获取配置项目值

    int RESP_GET_ITEM_VALUE =       (PARAM_HEAD+2);

    int PRM_STR_ITEM_VALUE =        (PARAM_HEAD+3);      //配置值

    int PRM_STR_ITEM_KEY =          (PARAM_HEAD+2);      //项目key

    int PRM_STR_CONFIG_NAME =       (PARAM_HEAD+1);      //项目名称

}
