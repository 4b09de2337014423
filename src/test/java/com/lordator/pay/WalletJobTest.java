package com.lordator.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.ddal.MariaDbServer;
import com.lordator.ddal.dd.manager.D;
import com.lordator.ddal.dd.manager.DBPoolMgr;
import com.lordator.misu.bean.trans.TransInfo;
import com.lordator.misu.vo.UserExtend;
import com.lordator.pay.function.HomeFunc;
import com.lordator.pay.function.PayBaseFunc;
import com.lordator.pay.function.RegistFunc;
import com.lordator.pay.utils.MisuBaoUtils;
import com.lordator.pay.vo.PayUser;
import com.lordator.pay.vo.TransDetail;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** the wallet back end on MariaDB, driven as its (missing) controllers would. */
public class WalletJobTest {
	private static MariaDbServer db;

	@BeforeClass
	public static void start() throws Exception {
		db = MariaDbServer.shared();
		DBPoolMgr.addDataSourcFromDBCP(db.uri("DEFAULT"), "DEFAULT");
	}

	private static BigDecimal balance(Long payKey) {
		return HomeFunc.getPayUser(D.getDAO(PayUser.class), payKey).money;
	}

	private static TransInfo trans(Long payKey, long orderKey, double money, int transType, long at) {
		TransInfo t = new TransInfo();
		t.userKey = t.payKey = payKey;
		t.orderKey = orderKey;
		t.pKey = 7L;
		t.projType = 1;
		t.money = money;
		t.transType = transType;
		t.transSource = 1;
		t.transMethod = 1;
		t.status = 2;
		t.desc = "order " + orderKey;
		t.transDate = new Date(at);
		return t;
	}

	@Test
	public void payUserIncomePayOutRefundHistory() throws Throwable {
		IAppDAO extDao = D.getDAO(UserExtend.class);
		UserExtend misu = new UserExtend();
		misu.timeKey = 1001L;
		assertTrue(extDao.doInsert(misu));

		PayUser user = new PayUser();
		user.userName = "alice";
		user.money = BigDecimal.ZERO;
		RegistFunc.onRegisterUserNoity(user, 1001L);
		Long payKey = user.timeKey;
		assertNotNull(payKey);
		assertEquals(payKey, ((UserExtend) extDao.doSelectVData(1001L)).payKey);
		PayUser twice = new PayUser();
		twice.userName = "alice";
		RegistFunc.onRegisterUserNoity(twice, 1002L);	// name taken: no second pay user
		assertNull(twice.timeKey);

		long now = System.currentTimeMillis() / 1000 * 1000;
		assertTrue(PayBaseFunc.doIncomeMisuBao(7L, 70L, payKey, 1, "interest", 100.5, 3, "plan"));
		assertEquals(0, new BigDecimal("100.5").compareTo(balance(payKey)));
		assertFalse(PayBaseFunc.doIncomeMisuBao(7L, 70L, payKey, 1, "interest", 100.5, 3, "plan"));	// same order: once
		assertEquals(0, new BigDecimal("100.5").compareTo(balance(payKey)));
		MisuBaoUtils.onPayInfo(trans(payKey, 71L, 30.25, 0, now + 60000));
		assertEquals(0, new BigDecimal("70.25").compareTo(balance(payKey)));
		assertEquals(0, BigDecimal.ZERO.compareTo(MisuBaoUtils.payMoney(payKey, 1000)));	// too much: refused
		assertEquals(0, new BigDecimal("70.25").compareTo(balance(payKey)));

		TransInfo refund = trans(payKey, 71L, 30.25, 3, now + 120000);
		assertTrue(PayBaseFunc.addRefundDetail(refund));
		assertFalse(PayBaseFunc.addRefundDetail(refund));	// the same refund credits once
		assertEquals(0, new BigDecimal("100.5").compareTo(balance(payKey)));

		IAppDAO tdDao = D.getDAO(TransDetail.class);
		assertEquals(3, HomeFunc.getSumIncExp(tdDao, payKey).intValue());
		List<TransDetail> history = HomeFunc.getHomeIncExp(tdDao, payKey, 0);
		assertEquals(3, history.size());
		assertEquals(3, history.get(0).exchangeType.intValue());	// newest first: refund, pay-out, income
		assertEquals(1, history.get(1).exchangeType.intValue());
		assertEquals(0, new BigDecimal("70.25").compareTo(history.get(1).balance));
		assertEquals(1, HomeFunc.getIncomeCount(tdDao, payKey).intValue());
	}

	@Test
	public void payBeyondBalanceRecordsNothingAndDebitStaysDecimal() throws Throwable {
		UserExtend misu = new UserExtend();
		misu.timeKey = 1003L;
		assertTrue(D.getDAO(UserExtend.class).doInsert(misu));
		PayUser user = new PayUser();
		user.userName = "bob";
		user.money = BigDecimal.ZERO;
		RegistFunc.onRegisterUserNoity(user, 1003L);
		Long payKey = user.timeKey;
		MisuBaoUtils.addMoney(payKey, 10.25);

		MisuBaoUtils.onPayInfo(trans(payKey, 80L, 50, 0, System.currentTimeMillis()));	// more than the balance
		assertEquals(0, new BigDecimal("10.25").compareTo(balance(payKey)));
		assertEquals(0, HomeFunc.getSumIncExp(D.getDAO(TransDetail.class), payKey).intValue());	// no pay-out row
		assertEquals(0, new BigDecimal("10.15").compareTo(MisuBaoUtils.payMoney(payKey, 0.1)));
	}
}
