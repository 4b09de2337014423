/*
 * Static helpers for authentication records and related pay-user updates, all run through an
 * IAppDAO. Reads build a where clause with ? placeholders in a PreparedCache and bind values in
 * that same order. Updates put an assignment before the where clause and call doUpdate. Inserts
 * and key lookups hand the object or key straight to the DAO.
 */
package com.lordator.pay.function;

import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.misu.vo.User;
import com.lordator.pay.vo.Authenti;

public class AuthentiFunc {

	/**
	 * 根据ID获取认证信息
	 * 
	 * @param autheDao
	 * @param autheKey
	 * @return
	 */
	public static Authenti getAuthentiInfo(IAppDAO autheDao, Long autheKey) {

		// The key is passed directly to doSelectVData, with no PreparedCache.
		return (Authenti) autheDao.doSelectVData(autheKey);
	}

	/**
	 * 根据ID和认证类型获取认证信息
	 * 
	 * @param autheDao
	 * @param timeKey
	 * @param type
	 * @return
	 */
	public static Authenti getPersonOrFirm(IAppDAO autheDao, Long timeKey, Integer type) {
		Authenti auth = null;
		StringBuffer sql = new StringBuffer();
		// The two placeholders are bound in order: timeKey first, then type for validType.
		sql.append(" where timeKey = ? and validType = ? ");
		PreparedCache selectCache = autheDao.createPreparedCache(sql);
		selectCache.addPreparedData(timeKey);
		selectCache.addPreparedData(type);
		auth = (Authenti) autheDao.doSelectVData(selectCache);
		return auth;
	}

	/**
	 * 增加Authenti
	 * 
	 * @param autheDao
	 * @param auth
	 * @return
	 * @throws Throwable
	 */
	public static boolean addAuthenti(IAppDAO autheDao, Authenti auth) throws Throwable {

		// Returns whatever boolean doInsert reports.
		return autheDao.doInsert(auth);

	}

	public static boolean updateAuthenti(IAppDAO autheDao, Long authKey) throws Throwable {

		StringBuffer sql = new StringBuffer();
		// The fragment holds the assignment first and the where clause second, and its one
		// placeholder is bound to authKey, which is matched against timeKey.
		sql.append(" state =  state + 0");
		sql.append(" where timeKey = ? ");
		PreparedCache selectCache = autheDao.createPreparedCache(sql);
		selectCache.addPreparedData(authKey);
		// 更新
		return autheDao.doUpdate(selectCache);
	}

	public static boolean updatePayUser(IAppDAO payUserDao, Long authKey, Long userKey) throws Throwable {

		StringBuffer sql = new StringBuffer();
		// authKey is concatenated into the SQL text, not bound, and is added to the stored value,
		// so a stored 1 with authKey 2 becomes 3. Only userKey goes through the placeholder.
		sql.append(" authKey =  authKey + " + authKey);
		sql.append(" where timeKey = ? ");
		PreparedCache selectCache = payUserDao.createPreparedCache(sql);
		selectCache.addPreparedData(userKey);
		// 更新
		return payUserDao.doUpdate(selectCache);
	}

	// 判断是否认证 个人
	public static Authenti isPerAuthenti(IAppDAO autheDao, String paperNum, String name) {
		StringBuffer sql = new StringBuffer();
		// The five placeholders are bound in order: validType 1, paperNum, name, then the two
		// accepted state values 2 and 1.
		sql.append(" where timeKey > 0 and validType = ? and paperNum = ? and name = ? and (state = ? or state = ?) ");
		PreparedCache selectCache = autheDao.createPreparedCache(sql);
		selectCache.addPreparedData(1);
		selectCache.addPreparedData(paperNum);
		selectCache.addPreparedData(name);
		selectCache.addPreparedData(2);
		selectCache.addPreparedData(1);
		return (Authenti) autheDao.doSelectVData(selectCache);

	}

	// 判断是否认证 企业
	public static Authenti isFirmAuthenti(IAppDAO autheDao, String name, String paperNum) {
		// The parameters are name then paperNum, the reverse of isPerAuthenti. They are bound in
		// that order to match this clause, with validType 2.
		StringBuffer sql = new StringBuffer();
		sql.append(" where timeKey > 0 and validType = ? and name = ? and paperNum = ? and (state = ? or state = ?) ");
		PreparedCache selectCache = autheDao.createPreparedCache(sql);
		selectCache.addPreparedData(2);
		selectCache.addPreparedData(name);
		selectCache.addPreparedData(paperNum);
		selectCache.addPreparedData(2);
		selectCache.addPreparedData(1);

		return (Authenti) autheDao.doSelectVData(selectCache);
	}

	public static User getUser(IAppDAO dao,Long userKey) {
		// Fetches by key and casts to User, so dao must return User records.
		return (User) dao.doSelectVData(userKey);
	}
}
