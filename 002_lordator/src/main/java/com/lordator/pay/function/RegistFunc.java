/*
 * Creates a pay-side user when a registration notice arrives, unless one already exists. Username,
 * phone and email are checked in turn, each only when non-empty, and the first match returns
 * silently. Otherwise the user gets a new key and registration time, is inserted, and the
 * UserExtend row keyed by misuKey is updated to hold that key as payKey.
 */
package com.lordator.pay.function;

import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.ddal.dd.manager.D;
import com.lordator.misu.vo.UserExtend;
import com.lordator.pay.vo.PayUser;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.system.L;

import java.util.Date;

/**
 * 注册通知处理函数
 */
public class RegistFunc {
	

	/**
	 * 收到misu通知，用户注册
	 * @throws Throwable 
	 */
	public static void onRegisterUserNoity(PayUser user,Long misuKey) throws Throwable{
		IAppDAO userDao = D.getDAO(PayUser.class);
		IAppDAO userExtendDao = D.getDAO(UserExtend.class);
		L.info("=pay===RegistFunc.onRegisterUserNoity===========userDao:"+userDao);
		if (!StringUtils.isEmpty(user.userName)) {
			//查询该用户是否已生成金融用户
			PayUser newUser = PayUserFunc.getName(userDao, user.userName);
			if(newUser != null){
				return;
			}
		}

		if(!StringUtils.isEmpty(user.cellPhone)){
			//查询金融用户是否已存在
			PayUser u = PayUserFunc.getPhone(userDao, user.cellPhone);
			if(u != null){
				return;
			}
		}

		if( !StringUtils.isEmpty(user.email)){
			PayUser u = PayUserFunc.getEmail(userDao, user.email);
			if(u != null){
				return ;
			}
		}
		
		//添加金融用户
		user.timeKey = D.nextID(PayUser.class);
		user.regTime = new Date();
		
		userDao.doInsert(user);
		UserExtend ue = new UserExtend();
		ue.timeKey = misuKey;
		ue.payKey = user.timeKey;
		userExtendDao.doUpdateAll(ue);
	}
}
