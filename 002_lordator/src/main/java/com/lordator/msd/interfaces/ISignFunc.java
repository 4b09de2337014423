package com.lordator.msd.interfaces;

import com.lordator.msd.bean.SignGoods;
import com.lordator.msd.util.SignBean;
import com.lordator.p2pcommon.lock.SynLock;

/**
 * 签到接口
 */
public interface ISignFunc {

	/**
	 * 执行签到
	 * @param lock 同步锁
	 * @param userKey 当前用户key
	 * @param signKey 签到物品
	 * @return true 执行成功 false 执行失败 
	 */
	public boolean doSign(SynLock lock, Long userKey, SignGoods signKey);
	
	/**
	 * 获取签到信息
	 * @param lock 同步锁
	 * @param userKey 当前用户key
	 * @param signKey 签到key
	 * @return 签到信息
	 */
	public SignBean getMSDUserSign(SynLock lock, Long userKey, Long signKey);

}
