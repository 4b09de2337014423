/*
 * Static query helpers that use an IAppDAO to read pay users and apply-info records. Each filtered
 * lookup builds a where clause with ? placeholders and creates a PreparedCache from the DAO. It
 * then binds values in placeholder order, optionally narrows the selected columns, and passes the
 * cache to doSelectValue, doSelectVData or doSelect. Key lookups skip the cache and pass the Long
 * key straight to doSelectVData. Updates take a cache that the caller has already built.
 */
package com.lordator.pay.function;

import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.pay.vo.ApplyInfoDetail;
import com.lordator.pay.vo.PayUser;

import java.util.ArrayList;
import java.util.List;

public class AccountFunc {
	
	/**
	 * 获取信息
	 * @param payDao
	 * @param payKey
	 * @return
	 */
	public static PayUser getPayUserInfo(IAppDAO payDao,Long payKey) {
		
		// The key goes directly to the DAO without a PreparedCache, and the single result is cast
		// to PayUser.
		return (PayUser) payDao.doSelectVData(payKey);
	}
	
	/**
	 * 修改用户信息
	 * @param payUserDao
	 * @param updateCache
	 * @return
	 * @throws Throwable 
	 */
	public static boolean updatePayUser(IAppDAO payUserDao, PreparedCache updateCache) throws Throwable {
		
		return payUserDao.doUpdate(updateCache);
	}
	
	/**
	 *  根据支付ID获取用户名
	 * @param payUserDao
	 * @param payKey
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<String>  getBindPayByUserName(IAppDAO payUserDao,Long payKey) {
		List<String> list = new ArrayList<String>();
		StringBuffer sql = new StringBuffer();
		// The single placeholder is filled by the payKey bound two lines below, so binding order
		// has to follow the clause.
		sql.append(" where payKey = ? ");
		PreparedCache selectCache = payUserDao.createPreparedCache(sql);
		selectCache.addPreparedData(payKey);
		// Only the userName column is selected, so doSelectValue returns column values rather than
		// whole records, and the unchecked List<String> return relies on that column.
		selectCache.setFields("userName");
		return payUserDao.doSelectValue(selectCache);
	}
	
	/**
	 * 根据支付ID获取用户主键
	 * @param payUserDao
	 * @param payKey
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Long>  getBindPayByUserKey(IAppDAO payUserDao,Long payKey) {
		   List<Long> list = new ArrayList<Long>();
		StringBuffer sql = new StringBuffer();
		sql.append(" where payKey = ? ");
		PreparedCache selectCache = payUserDao.createPreparedCache(sql);
		selectCache.addPreparedData(payKey);
		// The query is the same as getBindPayByUserName but selects timeKey, which the caller
		// receives as List<Long>.
		selectCache.setFields("timeKey");
		return payUserDao.doSelectValue(selectCache);
	}

	public static PayUser getPayUser(IAppDAO payUserDao,String userName) {
		PayUser payUser = null;
		StringBuffer sql = new StringBuffer();
		sql.append(" where userName= ? ");
		PreparedCache selectCache = payUserDao.createPreparedCache(sql);
		selectCache.addPreparedData(userName);
		// Selecting every column with "*" lets the single result be cast to a full PayUser.
		selectCache.setFields("*");
		payUser = (PayUser) payUserDao.doSelectVData(selectCache);
		return payUser;
		
	}
	
	public static PayUser getPayUser2(IAppDAO payUserDao,String userName) {
		PayUser payUser = null;
		StringBuffer sql = new StringBuffer();
		// One input is compared against three columns, so it must be bound once per placeholder
		// below. For example, input abc matches a row whose userName, cellPhone or email equals
		// abc.
		sql.append(" where (userName= ? or cellPhone = ? or email= ?)");
		PreparedCache selectCache = payUserDao.createPreparedCache(sql);
		selectCache.addPreparedData(userName);
		selectCache.addPreparedData(userName);
		selectCache.addPreparedData(userName);
		selectCache.setFields("*");
		payUser = (PayUser) payUserDao.doSelectVData(selectCache);
		return payUser;
		
	}

	@SuppressWarnings("unchecked")
	public static List<ApplyInfoDetail> getApplyInfoList(IAppDAO applyinfoDao,Long user_id) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where payUserKey = ? ");
		PreparedCache selectCache = applyinfoDao.createPreparedCache(sql);
		selectCache.addPreparedData(user_id);
		// doSelect returns every matching row for the payUserKey, not the single object that
		// doSelectVData gives elsewhere.
		return applyinfoDao.doSelect(selectCache);
		
	}
	
	public static ApplyInfoDetail getApplyList(IAppDAO applyinfoDao,String card) {
		StringBuffer sql = new StringBuffer();
		// The card argument is matched against the account column, and the single result is cast
		// to ApplyInfoDetail.
		sql.append(" where account = ? ");
		PreparedCache selectCache = applyinfoDao.createPreparedCache(sql);
		selectCache.addPreparedData(card);
		return (ApplyInfoDetail) applyinfoDao.doSelectVData(selectCache);
		
	}
	
	public static ApplyInfoDetail getApplyInfo(IAppDAO applyinfoDao,Long cardKey) {
		StringBuffer sql = new StringBuffer();
		// cardKey is compared with the apply-info record's own timeKey, not with a pay user key.
		sql.append(" where timeKey = ? ");
		PreparedCache selectCache = applyinfoDao.createPreparedCache(sql);
		selectCache.addPreparedData(cardKey);
		return (ApplyInfoDetail) applyinfoDao.doSelectVData(selectCache);
		
	}

}
