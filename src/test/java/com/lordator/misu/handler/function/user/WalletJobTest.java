package com.lordator.misu.handler.function.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordator.misu.MisuAppBase;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.msc.common.msc.vos.mx.RedPacket;
import com.lordator.msc.common.msc.vos.mx.RedPacketRecord;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MisuBao and red packets through misu's UserFunc, against the chat server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest extends MisuAppBase {

	private MXIOKeeper keeper;

	/** Swaps misu's kept connection for one logged in as user. */
	private void login(Long user) {
		if (keeper != null) {
			keeper.close();
		}
		IOKeeperMgr.getInstance().setMxIOKeeper(keeper = keeperOf(user));
	}

	private double balance(Long user) {
		Double[] d = new Double[1];
		assertEquals(0, UserFunc.doGetMisuBaoMoney(keeper.createSynLock(), user, d, new int[1]));
		return d[0];
	}

	private int send(Long from, Long to, long key, double money, PChatMsgS msg) {
		RedPacket rp = new RedPacket();
		rp.timeKey = key;
		rp.userKey = from;
		rp.money = rp.sumMoney = money;
		rp.nums = 1;
		rp.type = 0;
		rp.name = "恭喜发财";
		msg.timeKey = key;
		msg.srcKey = from;
		msg.destKey = to;
		msg.nType = 7;
		msg.body = rp.toJsonString();
		return UserFunc.doSendMsg(keeper.createSynLock(), msg, rp);
	}

	@Test(timeout = 60000)
	public void packetLargerThanBalanceRefusedSmallerOneOpenedByReceiver() {
		Long alice = register("alice", "13800000001", "a");
		Long bob = register("bob", "13800000002", "b");
		login(alice);
		double start = balance(alice);
		int[] code = new int[1];
		assertEquals(1, UserFunc.doCheckMisuBaoPWD(keeper.createSynLock(), alice, "wrong", code));
		// no right pay password yet: refused
		assertEquals(UserFunc.USER_ERROR, send(alice, bob, 1001, 1, new PChatMsgS()));

		assertEquals(0, UserFunc.doCheckMisuBaoPWD(keeper.createSynLock(), alice, "a", code));
		PChatMsgS big = new PChatMsgS();
		assertEquals(UserFunc.USER_ERROR, send(alice, bob, 1002, start + 0.01, big));
		assertEquals("余额不足", big.strDef4);
		assertEquals(start, balance(alice), 0.001);

		assertEquals(0, UserFunc.doCheckMisuBaoPWD(keeper.createSynLock(), alice, "a", code));
		assertEquals(UserFunc.USER_SUCCESS, send(alice, bob, 1003, 12.5, new PChatMsgS()));
		assertEquals(start - 12.5, balance(alice), 0.001);

		login(bob);
		double bobStart = balance(bob);
		List<RedPacketRecord> records = new ArrayList<RedPacketRecord>();
		int[] rc = new int[1];
		String[] notice = new String[1];
		PChatMsgS tip = new PChatMsgS();
		int got = UserFunc.doRobRedPacket(keeper.createSynLock(), bob, "bob", 1003L, records, "PChatMsgS", alice, "alice",
				tip, new String[1], rc, notice);
		assertEquals(0, got);
		// no notice text: OpenRedPacketDialog reads one as "expired"
		assertTrue(notice[0] == null || notice[0].isEmpty());
		assertEquals("RedPacket,alice," + alice + ",1003", tip.body);
		assertEquals(1, records.size());
		assertEquals(12.5, records.get(0).money, 0.001);
		assertEquals(bobStart + 12.5, balance(bob), 0.001);
		// opened once only
		assertEquals(-3, UserFunc.doRobRedPacket(keeper.createSynLock(), bob, "bob", 1003L, new ArrayList<RedPacketRecord>(),
				"PChatMsgS", alice, "alice", new PChatMsgS(), new String[1], rc, new String[1]));
		assertEquals(bobStart + 12.5, balance(bob), 0.001);
	}
}
