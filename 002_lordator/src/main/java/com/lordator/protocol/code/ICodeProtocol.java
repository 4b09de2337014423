/*
 * Defines codes for listing projects and their members, updating a member list and changing a
 * password, as four command/reply pairs at BASE_HEAD plus 1 to 8.
 */
package com.lordator.protocol.code;

public interface ICodeProtocol {
     int BASE_HEAD =         2014061600;    //基地址

     int CMD_GET_PROJECTLIST =                      (BASE_HEAD+1);
     int RESP_GET_PROJECTLIST =                     (BASE_HEAD+2);

     int CMD_GET_PROJECT_MEMBERLIST =                (BASE_HEAD+3);
     int RESP_GET_PROJECT_MEMBERLIST =               (BASE_HEAD+4);

     int CMD_UPD_PROJECT_MEMBERLIST =                (BASE_HEAD+5);
     int RESP_UPD_PROJECT_MEMBERLIST =               (BASE_HEAD+6);

     int CMD_UPD_PASSWORD =                          (BASE_HEAD+7);
     int RESP_UPD_PASSWORD =                         (BASE_HEAD+8);

     /**
      * The parameter keys start at offset 9, right after the last reply, so CMD_GET_PROJECTLIST is
      * 2014061601 and PRM_LONG_PROJECT_KEY is 2014061609.
      */
     int PRM_LONG_PROJECT_KEY =                      (BASE_HEAD+9);           //项目key
     int PRM_LONG_PROJECT_MEMBER_KEY =               (BASE_HEAD+10);            //项目成员key

     int PRM_LIST_PROJECT_MEMBERLIST =                (BASE_HEAD+11);              //项目成员列表

     int PRM_LIST_PROJECT_LIST =                     (BASE_HEAD+12);           //返回项目列表数据

     int PRM_STR_USERNAME =                          (BASE_HEAD+13);            //用户名
     int PRM_STR_PASSWORD =                          (BASE_HEAD+14);               //密码
}
