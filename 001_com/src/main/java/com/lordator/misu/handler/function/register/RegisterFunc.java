/*
 * Registers a user with the main server in one request/response exchange. The caller's MxUserS is
 * sent, and on success it is overwritten with the server's copy. The class also holds the result
 * codes, check flags, length limits and regular expressions used to check registration input.
 */
package com.lordator.misu.handler.function.register;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.config.MXConfigS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.net.IOUtils;

public class RegisterFunc {

	/** 功能函数注册成功结果码 */
	public static final int REG_RESULT_SUCCESS = 0;
	/** 功能函数错误结果码 */
	public static final int REG_RESULT_USER_ERRROR = 1;
	/** 功能函数用户存在结果码 */
	public static final int REG_RESULT_USER_EXTES = 2;
	/** 功能函数手机存在结果码 */
	public static final int REG_RESULT_TELPHONE_EXTES = 3;
	/** 功能函数邮箱存在结果码 */
	public static final int REG_RESULT_EMAIL_EXTES = 4;
	/** 功能函数关键字列表寻找匹配 */
	public static final int REG_RESULT_KEYWORD_ERROR = 5;
	/** 功能函数手机号码校验 */
	public static final int REG_PHONE_CHECK = 0x1;
	/** 功能函数手机号码与随机码的校验 */
	public static final int REG_PHONE_CODE_CHECK = 0x2;
	/** 功能函数密码校验 */
	public static final int REG_PWD_CHECK = 0x2;
	/** 功能函数密码值比较 */
	public static final int REG_PWD_EQL_CHECK = 0x3;
	/** 功能函数用户名校验项 */
	public static final int REG_NAME_CHECK = 0x1;
	/** 功能函数用户同意协议校验 */
	public static final int REG_AGREEMENT_CHECK = 0x4;
	/** 功能函数注册默认营销 */
	public static final int REG_SALE = 0x1;
	/** 功能函数注册默认购买 */
	public static final int REG_BUY = 0x2;
	/** 最大长度 */
	public static final int REG_PWD_MAX = 20;
	/** 最小长度 */
	public static final int REG_PWD_MIN = 6;
	/**
	 * Name lengths run from 2 to 16 and verification codes have 6 digits.
	 */
	public static final int REG_NAME_MAX = 16;
	public static final int REG_NAME_MIN = 2;
	public static final int REG_CODE_NUM_LEN = 6;
	
	/** 匹配以'1'开头、第二位是3~8中的一位、剩余9位是0~9的数字的 */
	public final static String REG_PHONE_RULE = "^1{1}[3|4|5|6|7|8]{1}(\\d{9})$";
	
	/**
	 * Matches only when every character is a Latin letter, a digit, an underscore, whitespace or a
	 * CJK unified ideograph in the range U+4E00 to U+9FA5. It does not match an empty string.
	 */
	public static final String REG_RULE_UN_SPECIAL_CHARACTERS = "^[a-zA-Z0-9_\\s\u4e00-\u9fa5]+$";
	/**
	 * Matches any string that contains at least one of the listed ASCII punctuation characters,
	 * anywhere in the string.
	 */
	public static final String REG_RULE_SPECIAL_EN_CHARACTERS = ".*[\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\_\\=\\+\\\\\\|\\[\\{\\}\\]\\;\\:\\'\"\\,\\<\\.\\>\\/\\?].*";
	public static final String REG_RULE_NUM = ".*\\d+.*";
	public static final String REG_RULE_SPACE = " ";
	public static final String REG_RULE_UNDERLINE = "_";
	/**
	 * Matches a string that is exactly one digit, such as "7" but not "07".
	 */
	public static final String REG_RULE_A_NUM = "^[0-9]$";
	public static final String REG_RULE_WORD = ".*[A-Za-z].*";

	/**
	 * 注册新用户,最终的结果放在第二个参数中
	 * 
	 * @param synLock
	 * @param mxUserS
	 * @param nFlag
	 * @param target
	 * @return 注册结果码
	 */
	public static int doRegisterUser(SynLock synLock, MxUserS mxUserS, int nFlag,
			Long target) {

		// With no SynLock, nothing is sent and the method returns REG_RESULT_USER_ERRROR.
		int nState = REG_RESULT_USER_ERRROR;

		if (synLock != null)
		{
			IDataIO dataIO = null;
			try
			{
				dataIO = IOUtils.getDataIO(MXConfigS.mx_mainServer);

				// Returning here still runs the finally block, which has nothing to close.
				if (dataIO == null || dataIO.isClosed())
					return nState;
				
				MPack regUserPack = new MPack();
				regUserPack.setPackID(2012103005);
				// The target is added only when it is positive.
				if(target != null && target > 0)
					regUserPack.setTarget(target);
				//rType
				regUserPack.putInt(2012103274, nFlag);
				regUserPack.putObject(2012103201, mxUserS);
				regUserPack.setSynLock(synLock);
				
				if (dataIO.writeData(regUserPack))
				{
					MPack resPack = new MPack();

					if (dataIO.readData(resPack))
					{
						// On an unsuccessful reply, the code is the integer the server put in the
						// reply, so it is not limited to the REG_RESULT constants. A failed write
						// or read leaves REG_RESULT_USER_ERRROR.
						if (!resPack.getSuccess()) {
							nState = resPack
									.getInt(2012103280);
							return nState;
						}

						MxUserS resMxUser = resPack.getObject(
								2012103201, MxUserS.class);
						// If the reply has no user object, the caller's mxUserS keeps the values
						// that were sent, and the result is still success.
						if (resMxUser != null) {
							ObjectUtil.copyObject(resMxUser, mxUserS);
						}
						nState = REG_RESULT_SUCCESS;
					}
				}
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			finally
			{
				// The connection opened here is always closed, including after an early return or
				// an exception.
				if (dataIO != null)
					dataIO.close();
			}
		}

		return nState;
	}

}
