/*
 * Defines integer codes for a project, user and role management exchange. BASE_HEAD ends in 00,
 * and the commands take the odd values 2012081001 to 2012081027. Each reply is its command plus
 * one, so CMD_UPD_USER_ROLES 2012081027 pairs with RESP_UPD_USER_ROLES 2012081028. The PRM_ keys
 * follow at 2012081029 to 2012081033.
 */
package com.lordator.msc.common.util.prot;

/**
 * Unlike the CVS interface, PRM_LIST_VDATA here takes the lower key (2012081029) and PRM_VDATA the
 * higher (2012081030), so keys must not be carried between the two by position. The values are
 * compile-time constants that get inlined into users. Shared names such as CMD_FIND_NEXITS_MEMBER
 * carry different numbers in each sibling interface, so a class implementing several must qualify
 * them. A new code placed after 2012081033 keeps all values here distinct, as they are now.
 */
public interface IPubProjMgrProtocol {
	/**2012081000*/
	 public static final int BASE_HEAD=2012081000;
	/**创建项目2012081001*/
	 public static final int CMD_ADD_PROJECT=2012081001;
	/**创建项目返回2012081002*/
	 public static final int RESP_ADD_PROJECT=2012081002;
	/**更新项目2012081003*/
	 public static final int CMD_UPD_PROJECT=2012081003;
	/**更新项目返回2012081004*/
	 public static final int RESP_UPD_PROJECT=2012081004;
	/**查询项目2012081005*/
	 public static final int CMD_FIND_PROJECT=2012081005;
	/**查询项目返回2012081006*/
	 public static final int RESP_FIND_PROJECT=2012081006;
	/**添加用户2012081007*/
	 public static final int CMD_ADD_USERS=2012081007;
	/**添加用户返回2012081008*/
	 public static final int RESP_ADD_USERS=2012081008;
	/**更新用户2012081009*/
	 public static final int CMD_UPD_USERS=2012081009;
	/**更新用户返回2012081010*/
	 public static final int RESP_UPD_USERS=2012081010;
	/**删除用户2012081011*/
	 public static final int CMD_DEL_USERS=2012081011;
	/**删除用户返回2012081012*/
	 public static final int RESP_DEL_USERS=2012081012;
	/**查询用户2012081013*/
	 public static final int CMD_FIND_USERS=2012081013;
	/**查询用户返回2012081014*/
	 public static final int RESP_FIND_USERS=2012081014;
	/**获取角色信息2012081015*/
	 public static final int CMD_GET_ROLE_INFOS=2012081015;
	/**获取角色信息返回2012081016*/
	 public static final int RESP_GET_ROLE_INFOS=2012081016;
	/**检查公司是否存在2012081017*/
	 public static final int CMD_FIND_NEXITS_MSC_CODE=2012081017;
	/**检查公司是否存在返回2012081018*/
	 public static final int RESP_FIND_NEXITS_MSC_CODE=2012081018;
	/**检查成员是否存在2012081019*/
	 public static final int CMD_FIND_NEXITS_MEMBER=2012081019;
	/**检查成员是否存在返回2012081020*/
	 public static final int RESP_FIND_NEXITS_MEMBER=2012081020;
	/**添加项目成员2012081021*/
	 public static final int CMD_ADD_PROJECT_MEMBER=2012081021;
	/**添加项目成员返回2012081022*/
	 public static final int RESP_ADD_PROJECT_MEMBER=2012081022;
	/**删除项目2012081023*/
	 public static final int CMD_DEL_PROJECT=2012081023;
	/**删除项目返回2012081024*/
	 public static final int RESP_DEL_PROJECT=2012081024;
	/**删除项目成员2012081025*/
	 public static final int CMD_DEL_PROJECT_MEMBER=2012081025;
	/**删除项目成员返回2012081026*/
	 public static final int RESP_DEL_PROJECT_MEMBER=2012081026;
	/**更新用户角色2012081027*/
	 public static final int CMD_UPD_USER_ROLES=2012081027;
	/**更新用户角色返回2012081028*/
	 public static final int RESP_UPD_USER_ROLES=2012081028;
	 /**项目、用户批量操作VDATA2012081029*/
	 public static final int PRM_LIST_VDATA=2012081029;
	 /**项目、用户批量操作VDATA2012081030*/
	 public static final int PRM_VDATA=2012081030;
      /**项目代码2012081031*/
     public final static int PRM_STR_PROJ_CODE=2012081031;
      /**公司代码数组2012081032*/
     public final static int PRM_STR_ARR_MSC_CODE=2012081032;
   /**用户角色集合2012081033*/
 	 public static final int PRM_CLS_USER_ROLES_LIST=2012081033;
}
