package com.lordator.msd.interfaces;

import com.lordator.msd.util.BankBean;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.p2pcommon.lock.SynLock;

/**
 * 银行功能接口
 */
public interface IBankFunc {

	/**
	 * Request code for starting an activity for a result.
	 */
	public static final int START_ACTIVITY_FOR_RESULT = 1;
	
	/**
	 * Bank type values, passed as the flag argument of currencyExchange.
	 */
	public static final int BANK = 0;
	public static final int BLACK_MARKET = 1;
	
	
	/**
	 * 获取银行信息
	 * @param lock 同步锁
	 * @param userKey 用户钥
	 * @param bankBean 银行信息
	 * @return 0=失败,1=success,3=参数错误,4=网络断开
	 */
	int getMSDBankInfo(SynLock lock, Long userKey, BankBean bankBean);
	
	/**
	 * Values for the type argument of currencyExchange; any type other than MOUSE_2_RICE is sent
	 * as the reverse exchange.
	 */
	public static final int MOUSE_2_RICE = 0;
	public static final int RICE_2_MOUSE = 1;
	/**
	 * 老鼠屎与大米兑换
	 * @param lock 同步锁
	 * @param userKey 用户钥
	 * @param flag 银行类型
	 * @param number 兑换数量
	 * @param type 　0=老鼠屎兑换大米,1=大米兑换老鼠屎
	 * @param resultMsg 返回信息,0操作成功,11用户老鼠屎和大米数据不足,12转换数量不能小于等于0,13兑换比例错误,14日转换最大限额数,15操作黑市此功能,请升级,超级,超神
	 * @param extend 　用户昵称、老鼠屎、大米等信息
	 * @return 0=失败,1=success 　3=参数错误 　4=网络断开
	 */
	int currencyExchange(SynLock lock, Long userKey,int flag, double number,int type,int[] resultMsg,MsdUserExtend extend);
	
	/**
	 * 黑市提现功能
	 * @param lock 同步锁
	 * @param userKey mx账号
	 * @param type 类型
	 * @param number 提现数量
	 * @param resultMsg 返回信息
	 * @return 0=失败,1=success 　3=参数错误 　4=网络断开
	 */
	int turnOut(SynLock lock, Long userKey,int type, double number,int[] resultMsg);
	
}
