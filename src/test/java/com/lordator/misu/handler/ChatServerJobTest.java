package com.lordator.misu.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.MisuAppBase;
import com.lordator.misu.config.MXConfigS;
import com.lordator.misu.handler.function.login.LoginFunc;
import com.lordator.misu.handler.function.register.RegisterFunc;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.publics.PubLoginHandle;
import com.lordator.misu.publics.PublicMgr;
import com.lordator.misu.utils.SysUtils;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.net.IOUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat server stand-in (stubs ChatServer) through misu's own client functions, on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ChatServerJobTest extends MisuAppBase {

	private final List<IDataIO> ios = new ArrayList<IDataIO>();

	@After
	public void stop() {
		PublicMgr.getInstance().loginHandle = null;
		for (IDataIO io : ios) {
			io.close();
		}
	}

	private IDataIO login(Long key) {
		IDataIO io = IOUtils.getDataIO(MXConfigS.mx_mainServer);
		ios.add(io);
		MxUserS me = new MxUserS();
		assertEquals(LoginFunc.LOGIN_SUCCESS, LoginFunc.doLogin(io, key, me, null));
		assertEquals(key, me.timeKey);
		return io;
	}

	@Test(timeout = 60000)
	public void wrongPasswordRefusedThenRightOneAccepted() {
		Long alice = register("alice", "13800000001", "md5-of-secret");
		assertNull(LoginFunc.doCheckAccount("alice", "md5-of-guess"));
		assertNull(LoginFunc.doCheckAccount("nobody", "md5-of-secret"));
		assertEquals(alice, LoginFunc.doCheckAccount("alice", "md5-of-secret"));
		assertEquals(alice, LoginFunc.doCheckAccount("13800000001", "md5-of-secret"));
		// a phone that was sent no SMS code cannot register; a taken name is refused as such
		MxUserS u = new MxUserS();
		u.name = "bob";
		u.telphone = "13800000002";
		u.pwd = "x";
		assertEquals(RegisterFunc.REG_RESULT_USER_ERRROR, RegisterFunc.doRegisterUser(new SynLock(), u, 0, null));
		u.name = "alice";
		u.telphone = null;
		assertEquals(RegisterFunc.REG_RESULT_USER_EXTES, RegisterFunc.doRegisterUser(new SynLock(), u, 0, null));
	}

	@Test(timeout = 60000)
	public void messageToOfflineUserArrivesAtItsNextLoginSync() throws Exception {
		Long alice = register("alice", "13800000001", "a");
		Long bob = register("bob", "13800000002", "b");
		MXIOKeeper keeper = keeperOf(alice);
		IOKeeperMgr.getInstance().setMxIOKeeper(keeper);
		PChatMsgS msg = new PChatMsgS();
		msg.srcKey = alice;
		msg.destKey = bob;
		msg.body = "hello bob";
		assertEquals(UserFunc.USER_SUCCESS, UserFunc.doSendMsg(keeper.createSynLock(), msg, null));
		assertNotNull(msg.ts);

		List<MPack> synced = new ArrayList<MPack>();
		PublicMgr.getInstance().loginHandle = new PubLoginHandle() {
			@Override
			public void onFillLoginPack(MPack pack) {
			}

			@Override
			public void onLoadDataPack(MPack pack) {
				synced.add(pack);
			}
		};
		IDataIO io = login(bob);
		assertTrue(UserFunc.doFillContactData(io, bob, null, null, null, null, null));
		List<PChatMsgS> got = synced.get(0).getObjectList(2012103250, PChatMsgS.class);
		assertEquals(1, got.size());
		assertEquals("hello bob", got.get(0).body);
		assertEquals(alice, got.get(0).srcKey);
		assertEquals("alice", got.get(0).srcUserName);
		// handed over once: the next sync has nothing
		assertTrue(UserFunc.doFillContactData(io, bob, null, null, null, null, null));
		assertTrue(synced.get(1).getObjectList(2012103250, PChatMsgS.class).isEmpty());
	}

	@Test(timeout = 60000)
	public void secondLoginKicksTheFirst() throws Exception {
		Long alice = register("alice", "13800000001", "a");
		IDataIO first = login(alice);
		Field device = SysUtils.class.getDeclaredField("mDeviceId");
		device.setAccessible(true);
		device.set(null, "second-phone");
		IDataIO second = login(alice);
		assertTrue(LoginFunc.send2LoginPack(second, alice));
		MPack kick = new MPack();
		assertTrue(first.readData(kick, 10000));
		assertEquals(2012103009, kick.getPackID());
		assertEquals("second-phone", kick.getString(2012103319));
		// the first connection no longer acts for alice
		MPack rename = new MPack(2012103052);
		rename.setFromId(alice);
		rename.putString(2012103242, "mallory");
		first.writeData(rename);
		MPack refused = new MPack();
		assertTrue(first.readData(refused, 10000));
		assertEquals(false, refused.getSuccess());
	}
}
