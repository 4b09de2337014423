/*
 * Lists small int result codes, 1 to 9 and 16 to 19, that name failure cases. Unlike the protocol
 * interfaces here, they are not offsets from a base value, so they are compared as plain numbers.
 */
package com.lordator.msc.common.util.prot;

public interface IMobileResultCode {
	public static final int CODE_OBJ_NULL = 1;
	public static final int CODE_USER_UNFIND = 2;
	public static final int CODE_MOUSE_UNENOUGH = 3;
	public static final int CODE_RICE_UNENOUGH = 4;
	public static final int CODE_BONUS_NULL = 5;
	public static final int CODE_OVER_TANSFER_CAP = 6;
	public static final int CODE_LOWER_TANSFER_CAP = 7;
	public static final int CODE_OVER_DAY_TANSFER_CAP = 8;
	public static final int CODE_TASK_HAVEBEEN_DONE = 9;
	
	
	/** 密社保没有开通 */
	public static final int CODE_HAVENOT_MISHUBAO = 16;
	/** 密社保没有认证 */
	public static final int CODE_UNAUTHENTI_MISHUBAO = 17;
	/** 密社保余额不足 */
	public static final int CODE_MISHUBAO_UNENOUGH = 18;
	/** 密社保支付密码错误 */
	public static final int CODE_MISHUBAO_PAYPWD_WRONG = 19;

}
