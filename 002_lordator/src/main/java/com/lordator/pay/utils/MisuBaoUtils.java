/*
 * Reads and changes the money column of a PayUser row, with each change wrapped in Lock.doLock and
 * doUnLock on the user key inside finally. getUserPayUser selects the row with setForUpdate and is
 * called while the caller already holds the lock for that key. onInComeInfo and onPayInfo change
 * the balance, set transType to 2 for income or 1 for a payment, and pass info to
 * PayResultController.saveTransDetail. Other failures are rethrown as RuntimeException.
 */
package com.lordator.pay.utils;

import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.ddal.dd.manager.D;
import com.lordator.misu.bean.trans.TransInfo;
import com.lordator.p2pcommon.lock.Lock;
import com.lordator.pay.controller.PayResultController;
import com.lordator.pay.vo.PayUser;
import com.lordator.utils.common.StringUtils;

import java.math.BigDecimal;

public class MisuBaoUtils {

	/**
	 * 查询用户主表数据
	 * @param userKey
	 * @return
	 */
	public static PayUser getUserPayUser(Long userKey,String field) {
		// An empty field list selects all columns.
		if (StringUtils.isEmpty(field)) {
			field = "*";
		}
		IAppDAO dao = D
				.getDAO(PayUser.class);
		try {

			Lock.doLock(userKey);
			PreparedCache cache = dao.createPreparedCache(new StringBuffer(
					" timeKey = ?"));
			cache.addPreparedData(userKey);
			cache.setFields(field);
			cache.setForUpdate(true);
			return (PayUser) dao.doSelectVData(cache);
		} catch (Throwable t) {
			throw new RuntimeException(t);
		} finally {
			Lock.doUnLock(userKey);
		}

	}

	/**
	 * 添加用户总资产money
	 * @param userKey
	 * @param money
	 */
	public static BigDecimal addMoney(Long userKey, double money) {
		IAppDAO dao = D.getDAO(PayUser.class);
		try {

			Lock.doLock(userKey);

			PayUser userExt = getUserPayUser(userKey, "money");
			PayUser newExt = new PayUser();
			newExt.timeKey = userKey;
			// Adds money to the stored balance, e.g. 100.00 plus 20 gives 120.00. If no row
			// exists, userExt is null and the failure is rethrown as RuntimeException.
			newExt.money = new BigDecimal(money).add(userExt.money);
			dao.doUpdateAll(newExt);
			return new BigDecimal(money).add(userExt.money);
		} catch (Throwable t) {
			throw new RuntimeException(t);
		} finally {
			Lock.doUnLock(userKey);
		}
	}

	/**
	 * 支出总资产money
	 * @param userKey
	 * @param money
	 */
	public static BigDecimal payMoney(Long userKey, double money) {
		IAppDAO dao = D.getDAO(PayUser.class);
		try {

			Lock.doLock(userKey);

			PayUser userExt = getUserPayUser(userKey, "timeKey,money");
			// Zero is returned both for a missing user and for a shortfall, e.g. balance 30 and
			// money 50, and no update happens. A debit that leaves exactly 0 also returns zero.
			if (userExt==null) return new BigDecimal(0.0);
			double money1=userExt.money.doubleValue();
			if (money1<money) return new BigDecimal(0.0);

			PayUser newExt = new PayUser();
			newExt.timeKey = userKey;
			// The subtraction is done in BigDecimal on the stored balance.
			newExt.money = userExt.money.subtract(BigDecimal.valueOf(money));
			dao.doUpdateAll(newExt);
			return newExt.money;
		} catch (Throwable t) {
			throw new RuntimeException(t);
		} finally {
			Lock.doUnLock(userKey);
		}
	}
	
	/**
	 * 设置用户总资产money
	 * @param userKey
	 * @param money
	 */
	public static void payOutMoney(Long userKey, double money) {
		IAppDAO dao = D.getDAO(PayUser.class);
		try {

			Lock.doLock(userKey);

			PayUser newExt = new PayUser();
			newExt.timeKey = userKey;
			// Overwrites the balance with money instead of adjusting it, and the row is never read
			// first.
			newExt.money = new BigDecimal(money);
			dao.doUpdateAll(newExt);
		} catch (Throwable t) {
			throw new RuntimeException(t);
		} finally {
			Lock.doUnLock(userKey);
		}
	}
	
	
	/**
	 * 处理收益
	 * @param info
	 * @throws Throwable
	 */
	public static void onInComeInfo(TransInfo info) throws Throwable {
		MisuBaoUtils.addMoney(info.payKey, info.money);//更新资产
		// Type 2 marks income, the same exchangeType value that PayBaseFunc uses for yield rows.
		info.transType = 2;
		PayResultController.saveTransDetail(info);
	}
	
	/**
	 * 处理支出为pay
	 * @param info
	 * @throws Throwable
	 */
	public static void onPayInfo(TransInfo info) throws Throwable{
		// The balance is checked under the same lock as payMoney, so the detail row is saved
		// only when a debit happened.
		Lock.doLock(info.payKey);
		try {
			PayUser userExt = getUserPayUser(info.payKey, "timeKey,money");
			// A missing user or a shortfall returns before any detail is saved.
			if (userExt == null || userExt.money.doubleValue() < info.money) return;
			MisuBaoUtils.payMoney(info.payKey, info.money);
		} finally {
			Lock.doUnLock(info.payKey);
		}
		info.transType = 1;
		PayResultController.saveTransDetail(info);
	}
}
