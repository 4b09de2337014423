package com.lordator.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.stubs.chat.ChatServer;
import com.lordator.utils.net.IOUtils;
import com.lordator.vos.push.OfflineAnalysis;
import com.lordator.vos.push.PUserState;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** PushClient as sender and as user, against the push part of the chat server stand-in on loopback. */
public class PushClientTest {

	private ChatServer server;
	private String addr;
	private final List<PushClient> clients = new ArrayList<PushClient>();

	@Before
	public void start() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			addr = "127.0.0.1/" + s.getLocalPort();
		}
		server = new ChatServer(addr);
		assertTrue(server.startService(server.address));
		for (long k : new long[] { 1L, 2L }) {
			MxUserS u = new MxUserS();
			u.timeKey = k;
			server.store.users.put(k, u);
		}
	}

	@After
	public void stop() {
		for (PushClient c : clients) {
			c.tryStop();
		}
		server.close();
	}

	/** A client as PushService makes it: packs it is handed go to a queue. */
	private PushClient client(Long userKey, BlockingQueue<MPack> got) {
		PushClient c = userKey == null ? new PushClient(addr) : new PushClient(userKey, addr) {
			@Override
			public void onTask(IDataIO io, MPack pack) {
				got.add(pack);
			}
		};
		clients.add(c);
		c.tryStart();
		c.waitInitedFinish(10000);
		return c;
	}

	@Test
	public void pushBroadcastAndState() throws Exception {
		BlockingQueue<MPack> got = new LinkedBlockingQueue<MPack>();
		PushClient user = client(1L, got);
		PushClient sender = client(null, null);

		MPack msg = new MPack(2014060903);
		msg.putString(2012103201, "hello");
		sender.doPushMessage(msg, 1L, null);
		MPack p = got.poll(10, TimeUnit.SECONDS);
		assertNotNull(p);
		assertEquals(2014060903, p.getPackID());
		assertEquals("hello", p.getString(2012103201));

		sender.doBroadCaseMessage(new MPack(2014060905));
		p = got.poll(10, TimeUnit.SECONDS);
		assertNotNull(p);
		assertEquals(2014060905, p.getPackID());

		PUserState busy = new PUserState();
		busy.userKey = 1L;
		busy.state = 3;
		busy.desc = "busy";
		assertTrue(user.doUpdateState(busy));
		List<PUserState> states = user.getUserState(Arrays.asList(1L, 2L));
		assertEquals(2, states.size());
		assertEquals("busy", states.get(0).desc);
		assertEquals(3, states.get(0).state.intValue());
		assertEquals(0, states.get(1).state.intValue()); // user 2 has no connection
	}

	@Test
	public void pushToOfflineUserWaitsUntilItRegisters() throws Exception {
		PushClient sender = client(null, null);
		MPack msg = new MPack(2014060903);
		msg.putString(2012103201, "later");
		sender.doPushMessage(msg, 2L, null);
		IDataIO io = IOUtils.getDataIO(addr, 10000);
		try { // the sender's queue goes out on its own thread: wait until the server keeps the pack
			PushClient asker = new PushClient(2L, addr);
			OfflineAnalysis waiting = asker.getOfflineAnalysis(io);
			for (int i = 0; i < 50 && waiting.getInt(2014060903) != 1; i++, Thread.sleep(100)) {
				waiting = asker.getOfflineAnalysis(io);
			}
			assertEquals(1, waiting.getInt(2014060903));
		} finally {
			io.close();
		}

		BlockingQueue<MPack> got = new LinkedBlockingQueue<MPack>();
		client(2L, got);
		MPack p = got.poll(10, TimeUnit.SECONDS);
		assertNotNull(p);
		assertEquals("later", p.getString(2012103201));
		assertNull(got.poll(500, TimeUnit.MILLISECONDS)); // given once
	}
}
