/*
 * Lists integer codes for a project, user and packet exchange. BASE_HEAD ends in 00, and the
 * fourteen commands take the odd values 2012080701 to 2012080727. Each reply is its command plus
 * one; for example, CMD_TRAN_PACK 2012080723 pairs with RESP_TRAN_PACK 2012080724. The PRM_ keys
 * run from 2012080729 to 2012080734.
 */
package com.lordator.msc.common.util.prot;

/**
 * Code order does not follow the project management interface. CMD_DEL_USERS sits last here at
 * 2012080727. PRM_CLS_USER_ROLES_LIST is 2012080734 here but 2012081033 there, because
 * PRM_INT_PACK_ID takes 2012080733. Match codes by name within one interface, never by offset
 * across interfaces. The fields are inlined compile-time constants, so changing one means
 * recompiling every class that uses it.
 */
public interface IPubTokenProtocol {
	/**2012080700*/
	 public static final int BASE_HEAD=2012080700;
	/**创建项目2012080701*/
	 public static final int CMD_CREATE_PROJ=2012080701;
	/**创建项目返回2012080702*/
	 public static final int RESP_CREATE_PROJ=2012080702;
	/**添加用户2012080703*/
	 public static final int CMD_ADD_USERS=2012080703;
	/**添加用户返回2012080704*/
	 public static final int RESP_ADD_USERS=2012080704;
	/**修改用户2012080705*/
	 public static final int CMD_UPD_USERS=2012080705;
	/**修改用户返回2012080706*/
	 public static final int RESP_UPD_USERS=2012080706;
	/**查询用户2012080707*/
	 public static final int CMD_FIND_USERS=2012080707;
	/**查询用户返回2012080708*/
	 public static final int RESP_FIND_USERS=2012080708;
	/**添加项目成员2012080709*/
	 public static final int CMD_ADD_PROJECT_MEMBER=2012080709;
	/**添加项目成员返回2012080710*/
	 public static final int RESP_ADD_PROJECT_MEMBER=2012080710;
	/**修改项目2012080711*/
	 public static final int CMD_UPD_PROJ=2012080711;
	/**修改项目返回2012080712*/
	 public static final int RESP_UPD_PROJ=2012080712;
	/**查询项目2012080713*/
	 public static final int CMD_FIND_PROJ=2012080713;
	/**查询项目返回2012080714*/
	 public static final int RESP_FIND_PROJ=2012080714;
	/**查询公司是否存在2012080715*/
	 public static final int CMD_FIND_NEXITS_MSC_CODE=2012080715;
	/**查询公司是否存在返回2012080716*/
	 public static final int RESP_FIND_NEXITS_MSC_CODE=2012080716;
	/**查询用户是否存在2012080717*/
	 public static final int CMD_FIND_NEXITS_MEMBER=2012080717;
	/**查询用户是否存在返回2012080718*/
	 public static final int RESP_FIND_NEXITS_MEMBER=2012080718;
	/**删除项目2012080719*/
	 public static final int CMD_DEL_PROJECT=2012080719;
	/**删除项目返回2012080720*/
	 public static final int RESP_DEL_PROJECT=2012080720;
	/**删除项目成员2012080721*/
	 public static final int CMD_DEL_PROJECT_MEMBER=2012080721;
	/**删除项目成员返回2012080722*/
	 public static final int RESP_DEL_PROJECT_MEMBER=2012080722;
	/**发送数据包2012080723*/
	 public static final int CMD_TRAN_PACK=2012080723;
	/**发送数据包返回2012080724*/
	 public static final int RESP_TRAN_PACK=2012080724;
	/**更新用户角色2012080725*/
	 public static final int CMD_UPD_USER_ROLES=2012080725;
	/**更新用户角色返回2012080726*/
	 public static final int RESP_UPD_USER_ROLES=2012080726;
	 /**删除用户2012080727*/
	 public static final int CMD_DEL_USERS=2012080727;
	 /**删除用户返回2012080728*/
	 public static final int RESP_DEL_USERS=2012080728;
	 /**项目操作VDATA2012080729*/
	 public static final int PRM_LIST_VDATA=2012080729;
	 /**项目操作VDATA2012080730*/
	 public static final int PRM_VDATA=2012080730;
	 /**项目代码2012080731*/
	 public final static int PRM_STR_PROJ_CODE=2012080731;
	 /**公司代码集合2012080732*/
	 public final static int PRM_STR_ARR_MSC_CODE=2012080732;
	 /**包ID2012080733*/
	 public final static int PRM_INT_PACK_ID=2012080733;
	   /**用户角色集合2012080734*/
		 public static final int PRM_CLS_USER_ROLES_LIST=2012080734;
}
