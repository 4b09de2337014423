/*
 * Codes for fetching generated code records: BASE_HEAD ends in 00, and CMD_GET_MAKECODE_INFOS is
 * 2015013001 with its reply at 2015013002.
 */
package com.lordator.msc.common.util.prot.makecode;

/**
 * The three PRM_ keys follow at 2015013003 to 2015013005.
 */
public interface IMakeCodeProtocol {
     /**2015013000**/
	 public static final int BASE_HEAD = 2015013000;
     /**获取生成码信息数据2015013001**/
	 public static final int CMD_GET_MAKECODE_INFOS  = 2015013001;
     /**获取生成码信息数据返回2015013002**/
	 public static final int RESP_GET_MAKECODE_INFOS  = 2015013002;
     /**参数：生成码信息列表2015013003**/
	 public static final int PRM_VDATA_MAKECODE_INFOS  = 2015013003;
     /**参数：生成码参考码2015013004**/
	 public static final int PRM_STR_CODE_KEY  = 2015013004;
     /**参数：生成码数量2015013005**/
	 public static final int PRM_INT_CODE_COUNT  = 2015013005;
}
