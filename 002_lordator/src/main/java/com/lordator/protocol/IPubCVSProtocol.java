/*
 * Defines codes for managing projects, their users and members, and for repository lookups. Each
 * code is BASE_HEAD plus an offset, and each reply sits one above its command. The declarations
 * are not in numeric order: every offset from 1 to 20 is used exactly once, but CMD_UPD_USERS
 * takes offset 9 while CMD_DELETE_USERS, declared after it, takes 7.
 */
package com.lordator.protocol;

public interface IPubCVSProtocol {

    public final int  BASE_HEAD=                2012080600;    //基地址

    public final int CMD_CREATE_PROJECT=                  (BASE_HEAD+1);
    public final int RESP_CREATE_PROJECT=                 (BASE_HEAD+2);

    public final int CMD_DELETE_PROJECT=                  (BASE_HEAD+3);
    public final int RESP_DELETE_PROJECT=                 ( BASE_HEAD+4);

    public final int CMD_ADD_USERS=                       (BASE_HEAD+5);
    public final int RESP_ADD_USERS=                      (BASE_HEAD+6);

    public final int CMD_UPD_USERS=                      ( BASE_HEAD+9);
    public final int RESP_UPD_USERS=                      (BASE_HEAD+10);

    public final int CMD_DELETE_USERS=                    (BASE_HEAD+7);
    public final int RESP_DELETE_USERS=                   (BASE_HEAD+8);

    /**
     * The user list pair sits at offsets 15 and 16, above the member and repository lookups at 11
     * to 14 declared below, so check a new code against the whole block and not just the lines
     * next to it.
     */
    public final int CMD_GET_USER_LIST=                   (BASE_HEAD+15);

    public final int RESP_GET_USER_LIST=                  ( BASE_HEAD+16);

    public final int CMD_FIND_NEXITS_MEMBER=             (BASE_HEAD+13);    //查找成员是否存在

    public final int RESP_FIND_NEXITS_MEMBER=               (BASE_HEAD+14);    //查找成员是否存在

    public final int CMD_FIND_NEXITS_MSC_CODE=                    (BASE_HEAD+11);        //支持  版本库
    public final int RESP_FIND_NEXITS_MSC_CODE=                   (BASE_HEAD+12);        //  支持版本库返回

    public final int CMD_ADD_PROJECT_MEMBER=             (BASE_HEAD+17);    //新增项目成员

    public final int RESP_ADD_PROJECT_MEMBER=               (BASE_HEAD+18);    //新增项目成员返回

    public final int CMD_DEL_PROJECT_MEMBER=             (BASE_HEAD+19);    //删除项目成员

    public final int RESP_DEL_PROJECT_MEMBER=               (BASE_HEAD+20);    //删除项目成员返回

    /**
     * The parameter keys start at offset 21, above every command, so their values 2012080621 to
     * 2012080625 never collide with a command code here.
     */
    public final int PRM_VDATA=                (BASE_HEAD+21);        //  基本数据

    public final int PRM_LIST_VDATA=            (BASE_HEAD+22);        //返回列表数据



    public final int PRM_STR_PROJ_CODE=                (BASE_HEAD+23);        //  项目编码

    public final int PRM_STR_ARR_MSC_CODE=             (BASE_HEAD+24);        //  版本库编码列表

    public final int PRM_STR_MSC_CODE=             (BASE_HEAD+25);        //  版本库编码

}
