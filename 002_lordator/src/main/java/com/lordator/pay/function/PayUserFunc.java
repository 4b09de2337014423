/*
 * Static lookups of PayUser rows, plus one User row, through a DAO the caller supplies. Each
 * builds a where clause with placeholders, binds the values in placeholder order and returns the
 * single row from doSelectVData, which callers check against null for no match. Several narrow the
 * fetched columns with setFields, so only the key and the matched column are requested. RegistFunc
 * uses getName, getPhone and getEmail as existence checks before creating a user.
 */
package com.lordator.pay.function;

import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.misu.vo.User;
import com.lordator.pay.vo.PayUser;

public class PayUserFunc {
	
	/**
	 * 根据用户名，密码获得对象
	 * @param dao
	 * @param userName
	 * @param password
	 * @return
	 */
	public static  PayUser getPayUser(IAppDAO dao, String userName,
			String password) {
		StringBuffer sb = new StringBuffer();
		// One login value may match the username, phone or email, so it is bound three times
		// before the password, in the same order as the placeholders.
		sb.append(" where (userName= ? or cellPhone = ? or email= ?) and password= ? ");

		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userName);
		cache.addPreparedData(userName);
		cache.addPreparedData(userName);
		cache.addPreparedData(password);
		return (PayUser) dao.doSelectVData(cache);
	}
	
	/**
	 * 根据key获得user
	 * @param dao
	 * @param userKey
	 * @return
	 */
	public static  PayUser getKeyUser(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append(" where timeKey= ? ");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		return (PayUser) dao.doSelectVData(cache);
	}
	
	/**
	 * 根据电话获得用户
	 * @param dao
	 * @param phone
	 * @return
	 */
	public static  PayUser getPhone(IAppDAO dao, String phone) {
		StringBuffer sb = new StringBuffer();
		sb.append(" where cellPhone= ? ");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(phone);
		// Only these two columns are requested, so callers of getPhone should rely on no other
		// field.
		cache.setFields("timeKey,cellPhone");
		
		return (PayUser) dao.doSelectVData(cache);
	}
	
	/**
	 * 根据用户名获得user
	 * @param dao
	 * @param name
	 * @return
	 */
	public static  PayUser getName(IAppDAO dao, String name) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userName= ? ");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(name);
		// Like getPhone and getEmail, this serves as an existence check, so only the key and the
		// matched column are fetched.
		cache.setFields("timeKey,userName");
		return (PayUser) dao.doSelectVData(cache);
	}
	
	
	/**
	 * 根据email获取对象
	 * @param dao
	 * @param email
	 * @return
	 */
	public static  PayUser getEmail(IAppDAO dao, String email) {
		StringBuffer sb = new StringBuffer();
		sb.append("where email= ? ");
		
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(email);
		cache.setFields("timeKey,email");
		return (PayUser) dao.doSelectVData(cache);
	}
	
	/**
	 * 获得user表
	 * @param dao
	 * @param userKey
	 * @return
	 */
	public static  User getUser(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where timeKey= ? ");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.setFields("timeKey,userName");
		// The cast to User means the caller must pass a DAO for User rows, not for PayUser.
		return (User) dao.doSelectVData(cache);
	}
	
}
