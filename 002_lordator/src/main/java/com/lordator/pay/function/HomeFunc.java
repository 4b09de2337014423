/*
 * Builds paged, newest-first queries over one user's transaction detail rows, and a lookup of the
 * user record itself. Each list method writes a where clause with ? markers and asks the DAO for a
 * PreparedCache. It binds the user key and any fixed codes or arguments in marker order, sets
 * descending exchangeTime ordering, and passes the cache to doSelect with a start page and a page
 * size. Its paired count method repeats the same clause and bindings and calls doSelectCount, so a
 * list and its count cover the same rows. Nothing is kept between calls, because each call builds
 * a fresh cache from the DAO it is given.
 */
package com.lordator.pay.function;

import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.pay.config.PayConfig;
import com.lordator.pay.vo.PayUser;
import com.lordator.pay.vo.TransDetail;
import com.lordator.utils.system.L;

import java.util.Date;
import java.util.List;

/**
 * Holds only static methods and no fields, so each result depends only on the arguments and on the
 * DAO passed in.
 */
public class HomeFunc {
	
	/**
	 * Loads one record by key through doSelectVData and casts it to PayUser. A null result passes
	 * the cast and is returned as null, while a result of any other type throws ClassCastException
	 * here.
	 */
	public static PayUser getPayUser(IAppDAO dao, Long userKey) {
		return (PayUser)dao.doSelectVData(userKey);
	}

	/**
	 * Lists all of the user's rows, with no type, source or state filter, using
	 * PayConfig.PAGE_SIZE as the page size. The unchecked suppression covers handing the DAO's
	 * list back as List<TransDetail>.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getHomeIncExp(IAppDAO dao, Long userKey, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		// The ordering is set on the cache apart from the where text, so it must stay out of the
		// clause string. Without it, pages come back in whatever order the database picks, and
		// rows can repeat or be skipped from page to page.
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Counts the same unfiltered rows that getHomeIncExp pages through. The trailing space in this
	 * clause is the only difference, and it binds the same single value.
	 */
	public static Integer getSumIncExp(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? ");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		
		return dao.doSelectCount(cache);
	}


	/**
	 * Lists the user's rows whose exchangeType equals 2, newest first. The page size here is the
	 * literal 20 rather than PayConfig.PAGE_SIZE, so these pages can differ in length from the
	 * methods that use the config value.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getIncome(IAppDAO dao, Long userKey, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and  exchangeType= ? ");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		// Bound second because exchangeType is the second ? in the clause. Swapping these two
		// calls would compare userKey with 2 and exchangeType with the user key.
		cache.addPreparedData(2);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		
		return dao.doSelect(cache, startPage, 20);
	}
	
	/**
	 * Counts the rows getIncome pages through, with the same exchangeType value 2. If the filter
	 * changes in one method it must change in the other, or totals stop matching the listed rows.
	 */
	public static Integer getIncomeCount(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeType = ? ");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(2);
		
		return dao.doSelectCount(cache);
	}
	
	
	/**
	 * Same shape as getIncome, but the bound exchangeType value is 1, and the page size is again
	 * the literal 20.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getExpenses(IAppDAO dao, Long userKey, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeType = ? ");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(1);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		
		return dao.doSelect(cache, startPage, 20);
	}

	/**
	 * Counts the exchangeType 1 rows that getExpenses lists, binding the two values in the same
	 * order.
	 */
	public static Integer getExpensesCount(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeType = ? ");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(1);
		return dao.doSelectCount(cache);
	}

	/**
	 * Compares the name column with the given string by equality, not as a LIKE pattern, so a
	 * partial name matches nothing. Pages are 20 rows long.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getName(IAppDAO dao, Long userKey,String name, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and name= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		// The name goes in as a bound value rather than being pasted into the clause, so quotes or
		// other SQL characters in it are treated as data.
		cache.addPreparedData(name);
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		
		return dao.doSelect(cache, startPage, 20);
	}

	/**
	 * Counts with the same exact-name condition as getName.
	 */
	public static Integer getNameCount(IAppDAO dao, Long userKey, String name) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and name= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(name);
		return dao.doSelectCount(cache);
	}
	
	/**
	 * SQL BETWEEN includes both ends. With startTime 10:00 and endTime 11:00, a row stamped
	 * exactly 11:00 is listed. If startTime is later than endTime, BETWEEN does not swap its
	 * bounds, so the window is empty and no rows come back.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getBtwen(IAppDAO dao, Long userKey, Integer startPage, Date startTime, Date endTime) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeTime BETWEEN ? AND ? ");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		// Start is bound before end to follow the marker order in "BETWEEN ? AND ?". Reversing the
		// two calls turns a valid window into an empty one.
		cache.addPreparedData(startTime);
		cache.addPreparedData(endTime);
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		
		return dao.doSelect(cache, startPage, 20);
	}
	
	/**
	 * Counts the same inclusive time window as getBtwen, with the bounds bound in the same order.
	 */
	public static Integer getBtwenCount(IAppDAO dao, Long userKey, Date startTime, Date endTime) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeTime BETWEEN ? AND ? ");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(startTime);
		cache.addPreparedData(endTime);
		
		return dao.doSelectCount(cache);
	}

	/**
	 * Lists rows whose exchangeSrc equals 10 with no state filter. The methods after it narrow
	 * this same source by state or by time.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getHomeRechargeDetail(IAppDAO dao, Long userKey, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey = ? and exchangeSrc = ? ");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
	    cache.addPreparedData(10);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Count partner of getHomeRechargeDetail, using the same source value 10.
	 */
	public static Integer getHomeRechargeDetailCount(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(10);
		return dao.doSelectCount(cache);
	}

	/**
	 * Narrows source 10 to state 1. The three list methods from here differ only in the state
	 * bound third: 1 here, 2 in getSuccessDetail and 3 in getFailDetail.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getHandleDetail(IAppDAO dao, Long userKey, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and state= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(10);
		// Bound third because state is the third ? in the clause.
		cache.addPreparedData(1);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Repeats the clause and all three bindings of getHandleDetail, so the count matches its
	 * pages.
	 */
	public static Integer getHandleDetailCount(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and state= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(10);
		cache.addPreparedData(1);
		return dao.doSelectCount(cache);
	}

	/**
	 * Source 10 with state 2, otherwise identical to getHandleDetail.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getSuccessDetail(IAppDAO dao, Long userKey, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and state= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(10);
		cache.addPreparedData(2);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Count partner of getSuccessDetail: source 10, state 2.
	 */
	public static Integer getSuccessDetailCount(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and state= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(10);
		cache.addPreparedData(2);
		return dao.doSelectCount(cache);
	}

	/**
	 * Source 10 with state 3, otherwise identical to getHandleDetail.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getFailDetail(IAppDAO dao, Long userKey, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and state= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(10);
		cache.addPreparedData(3);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Count partner of getFailDetail: source 10, state 3.
	 */
	public static Integer getFailDetailCount(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and state= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(10);
		cache.addPreparedData(3);
		return dao.doSelectCount(cache);
	}

	/**
	 * Combines the source 10 filter with an inclusive exchangeTime window. Four values are bound
	 * in marker order: user key, source, start, end.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getRecBtwDetail(IAppDAO dao, Long userKey, Integer startPage, Date startTime, Date endTime) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and exchangeTime BETWEEN ? AND ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(10);
		cache.addPreparedData(startTime);
		cache.addPreparedData(endTime);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Counts the same source and window as getRecBtwDetail, binding the four values in the same
	 * order.
	 */
	public static Integer getRecBtwDetailCoun(IAppDAO dao, Long userKey, Date startTime, Date endTime) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and exchangeTime BETWEEN ? AND ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(10);
		cache.addPreparedData(startTime);
		cache.addPreparedData(endTime);
		return dao.doSelectCount(cache);
	}

	/**
	 * Follows the source 10 pattern with exchangeSrc 29. This method has no state filter, and the
	 * pairs after it add state 1, 2 or 3, or a time window.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getWithdrawDetail(IAppDAO dao, Long userKey, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(29);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Count partner of getWithdrawDetail, using source 29.
	 */
	public static Integer getWithdrawDetailCount(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(29);
		return dao.doSelectCount(cache);
	}

	/**
	 * Source 29 narrowed to state 1, bound in the order user key, source, state.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getWiHandDetail(IAppDAO dao, Long userKey, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and state= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(29);
		cache.addPreparedData(1);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Count partner of getWiHandDetail: source 29, state 1.
	 */
	public static Integer getWiHandDetailCount(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and state= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(29);
		cache.addPreparedData(1);
		return dao.doSelectCount(cache);
	}

	/**
	 * Source 29 narrowed to state 2.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getWiSucDetail(IAppDAO dao, Long userKey, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and state= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(29);
		cache.addPreparedData(2);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Count partner of getWiSucDetail: source 29, state 2.
	 */
	public static Integer getWiSucDetailCount(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and state= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(29);
		cache.addPreparedData(2);
		return dao.doSelectCount(cache);
	}

	/**
	 * Source 29 narrowed to state 3.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getWiFailDetail(IAppDAO dao, Long userKey, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and state= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(29);
		cache.addPreparedData(3);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Count partner of getWiFailDetail: source 29, state 3.
	 */
	public static Integer getWiFailDetailCount(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and state= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(29);
		cache.addPreparedData(3);
		return dao.doSelectCount(cache);
	}

	/**
	 * Source 29 within an inclusive exchangeTime window. A startTime after endTime gives an empty
	 * page, just as in getBtwen.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getWitBtwDetail(IAppDAO dao, Long userKey, Integer startPage, Date startTime, Date endTime) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and exchangeTime BETWEEN ? AND ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(29);
		cache.addPreparedData(startTime);
		cache.addPreparedData(endTime);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Counts the same source 29 window as getWitBtwDetail.
	 */
	public static Integer getWitBtwDetailCount(IAppDAO dao, Long userKey, Date startTime, Date endTime) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and exchangeTime BETWEEN ? AND ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(29);
		cache.addPreparedData(startTime);
		cache.addPreparedData(endTime);
		return dao.doSelectCount(cache);
	}

	/**
	 * Lists rows with exchangeSrc 43. It logs the built cache through L.info just before querying,
	 * so the logged cache carries the bindings and ordering used for this page.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getRedPaperDetail(IAppDAO dao,
			Long userKey, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(43);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		L.info(" 红包明细  ===========cache:"+cache);
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Counts source 43 rows with the same two bindings as getRedPaperDetail. The field list and
	 * ordering set here are not part of the where clause.
	 */
	public static Integer getRedPaperDetailCount(IAppDAO dao,Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(43);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		return dao.doSelectCount(cache);
	}
	
	/**
	 * Source 43 narrowed by exchangeType 1 rather than by state, bound third after user key and
	 * source.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getLuckDetail(IAppDAO dao, Long userKey, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and exchangeType= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(43);
		cache.addPreparedData(1);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Count partner of getLuckDetail: source 43, exchangeType 1.
	 */
	public static Integer getLuckDetailCount(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and exchangeType= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(43);
		cache.addPreparedData(1);
		return dao.doSelectCount(cache);
	}

	/**
	 * Source 43 narrowed by exchangeType 2. Its rows and those of getRedFailDetail are chosen by
	 * different columns, so their counts need not add up to getRedPaperDetailCount.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getRedSucDetail(IAppDAO dao, Long userKey, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and exchangeType= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(43);
		cache.addPreparedData(2);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Count partner of getRedSucDetail: source 43, exchangeType 2.
	 */
	public static Integer getRedSucDetailCount(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and exchangeType= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(43);
		cache.addPreparedData(2);
		return dao.doSelectCount(cache);
	}

	/**
	 * Source 43 narrowed by state 3, bound in the order user key, source, state.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getRedFailDetail(IAppDAO dao, Long userKey, Integer startPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and state= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(43);
		cache.addPreparedData(3);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Count partner of getRedFailDetail, using the state column and value 3.
	 */
	public static Integer getRedFailDetailCount(IAppDAO dao, Long userKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and state= ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(43);
		cache.addPreparedData(3);
		return dao.doSelectCount(cache);
	}

	/**
	 * Source 43 within an inclusive exchangeTime window, with the four values bound as user key,
	 * source, start, end.
	 */
	@SuppressWarnings("unchecked")
	public static List<TransDetail> getRedBtwDetail(IAppDAO dao, Long userKey, Integer startPage, Date startTime, Date endTime) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and exchangeTime BETWEEN ? AND ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(43);
		cache.addPreparedData(startTime);
		cache.addPreparedData(endTime);
		cache.setFields("*");
		cache.setOrderBySql(new StringBuffer(" order by exchangeTime desc"));
		return dao.doSelect(cache, startPage, PayConfig.PAGE_SIZE);
	}

	/**
	 * Counts the same source 43 window as getRedBtwDetail.
	 */
	public static Integer getRedBtwDetailCount(IAppDAO dao, Long userKey, Date startTime, Date endTime) {
		StringBuffer sb = new StringBuffer();
		sb.append("where userKey= ? and exchangeSrc= ? and exchangeTime BETWEEN ? AND ?");
		PreparedCache cache = dao.createPreparedCache(sb);
		cache.addPreparedData(userKey);
		cache.addPreparedData(43);
		cache.addPreparedData(startTime);
		cache.addPreparedData(endTime);
		return dao.doSelectCount(cache);
	}

}
