/*
 * Holds integer codes for a project and member management exchange: BASE_HEAD ends in 00, each
 * CMD_ constant is an odd value directly followed by its RESP_ partner, and the PRM_ keys come
 * after the last reply. For example, CMD_CREATE_PROJECT is 2012080601 (BASE_HEAD plus 1) and
 * RESP_CREATE_PROJECT is 2012080602. The ten pairs end at 2012080620, and the keys run from
 * 2012080621 to 2012080625.
 */
package com.lordator.msc.common.util.prot;

/**
 * The fields are compile-time constants, so Java copies their values into each class that reads
 * them, and a changed value only takes effect once those classes are recompiled. Names such as
 * CMD_ADD_USERS reappear with other values in the project and token interfaces, so a class
 * implementing more than one must qualify them by interface.
 */
public interface IPubCVSProtocol {
	/**2012080600*/
	 public static final int BASE_HEAD=2012080600;
	/**创建项目2012080601*/
	 public static final int CMD_CREATE_PROJECT=2012080601;
	/**创建项目返回2012080602*/
	 public static final int RESP_CREATE_PROJECT=2012080602;
	/**删除项目2012080603*/
	 public static final int CMD_DELETE_PROJECT=2012080603;
	/**删除项目返回2012080604*/
	 public static final int RESP_DELETE_PROJECT=2012080604;
	/**添加用户2012080605*/
	 public static final int CMD_ADD_USERS=2012080605;
	/**添加用户返回2012080606*/
	 public static final int RESP_ADD_USERS=2012080606;
	/**删除用户2012080607*/
	 public static final int CMD_DELETE_USERS=2012080607;
	/**删除用户返回2012080608*/
	 public static final int RESP_DELETE_USERS=2012080608;
	/**更新用户2012080609*/
	 public static final int CMD_UPD_USERS=2012080609;
	/**更新用户返回2012080610*/
	 public static final int RESP_UPD_USERS=2012080610;
	/**检查公司是否存在2012080611*/
	 public static final int CMD_FIND_NEXITS_MSC_CODE=2012080611;
	/**检查公司是否存在返回2012080612*/
	 public static final int RESP_FIND_NEXITS_MSC_CODE=2012080612;
	/**检查成员已存在2012080613*/
	 public static final int CMD_FIND_NEXITS_MEMBER=2012080613;
	/**检查成员已存在返回2012080614*/
	 public static final int RESP_FIND_NEXITS_MEMBER=2012080614;
	/**获得用户列表2012080615*/
	 public static final int CMD_GET_USER_LIST=2012080615;
	/**获得用户列表返回2012080616*/
	 public static final int RESP_GET_USER_LIST=2012080616;
	/**添加项目成员2012080617*/
	 public static final int CMD_ADD_PROJECT_MEMBER=2012080617;
	/**添加项目成员返回2012080618*/
	 public static final int RESP_ADD_PROJECT_MEMBER=2012080618;
	/**删除项目成员2012080619*/
	 public static final int CMD_DEL_PROJECT_MEMBER=2012080619;
	/**删除项目成员返回2012080620*/
	 public static final int RESP_DEL_PROJECT_MEMBER=2012080620;
	 /**批量操作成员VDATA2012080621*/
	 public static final int PRM_VDATA=2012080621;
	 /**批量操作成员VDATA2012080622*/
	 public static final int PRM_LIST_VDATA=2012080622;
	 /**项目代码2012080623*/
	 public static final int PRM_STR_PROJ_CODE=2012080623;
	 /**公司代码数组2012080624*/
     public final static int PRM_STR_ARR_MSC_CODE=2012080624;
     /**公司代码2012080625*/
     public final static int PRM_STR_MSC_CODE=2012080625;
}
