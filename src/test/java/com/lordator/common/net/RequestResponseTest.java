package com.lordator.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordator.annotations.nio.RPCMethod;
import com.lordator.annotations.nio.RPCService;
import com.lordator.common.net.client.IOTask;
import com.lordator.common.net.client.IOTaskBox;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.NullDataIO;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.server.ServContext;
import com.lordator.common.net.tasklink.ITaskLink;
import com.lordator.nio.server.abstracts.AbstractRPCService;
import com.lordator.nio.server.services.AppRPCService;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.server.BaseServer;
import com.lordator.service.store.PropertiesStore;
import com.lordator.utils.net.IOUtils;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** MPack request/response over TCP (IOUtils.getDataIO, SynLock) and RPC through IOKeeper, on a BaseServer. */
public class RequestResponseTest {

	@RPCService
	public interface ICalc {
		@RPCMethod String hello(String name, int n);
		@RPCMethod long sum(List<Long> values);
		@RPCMethod void fail();
		@RPCMethod String slow(int millis);
	}

	public static class CalcService extends AbstractRPCService implements ICalc {
		public String hello(String name, int n) { return "hi " + name + " " + n; }
		public long sum(List<Long> v) { long s = 0; for (Long l : v) s += l; return s; }
		public void fail() { throw new IllegalArgumentException("boom"); }
		public String slow(int millis) { try { Thread.sleep(millis); } catch (InterruptedException e) { } return null; }
		public void onClosed(IDataIO s, ServContext c) { }
	}

	@Test(timeout = 60000)
	public void requestResponseAndRpc() throws Exception {
		BaseServer server = new BaseServer() {
			protected void initProperties(PropertiesStore st) {
				Properties p = new Properties();
				p.setProperty("k", "v1");
				st.putItem("cfg", p);
			}
			protected void initRPCService(AppRPCService r) { r.addRPCService(new CalcService()); }
		};
		int port;
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		String addr = "127.0.0.1/" + port;
		assertTrue(server.startService(addr));
		IDataIO io = IOUtils.getDataIO(addr);
		IOKeeper rpc = null;
		try {
			// plain request, answer read from the same connection (PropertyService)
			MPack q = new MPack(2015070701);
			q.putString(2015070701, "cfg");
			q.putString(2015070702, "k");
			assertTrue(io.writeData(q));
			MPack r = new MPack();
			assertTrue(io.readData(r, 10000));
			assertTrue(r.getSuccess());
			assertEquals("v1", r.getString(2015070703));
			// a pack no service answers: the lock times out within its bound
			SynLock lock = IOUtils.createSynLock(io);
			MPack none = new MPack(1999999999);
			none.setSynLock(lock);
			assertTrue(io.writeData(none));
			long t0 = System.currentTimeMillis();
			assertFalse(lock.waitLock(400L));
			assertTrue(System.currentTimeMillis() - t0 < 5000);

			rpc = (IOKeeper) IOUtils.createRPCClient(addr);
			ICalc calc = rpc.createRPCService(ICalc.class);
			assertEquals("hi bob 3", calc.hello("bob", 3));
			assertEquals(42L, calc.sum(Arrays.asList(1L, 2L, 39L)));
			assertNull(calc.slow(0));
			try {
				calc.fail();
				fail("server exception not passed on");
			} catch (IllegalStateException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("boom"));
			}
			ICalc hasty = rpc.createRPCService(ICalc.class, 300L);
			try {
				hasty.slow(3000);
				fail("no time-out");
			} catch (IllegalStateException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("no response"));
			}
		} finally {
			io.close();
			if (rpc != null) rpc.close();
			server.close();
		}
	}

	/** A task sent through the client IOKeeper that gets no reply within its timeout is told so. */
	@Test(timeout = 10000)
	public void clientTaskWithoutReplyTimesOut() throws Exception {
		CountDownLatch timedOut = new CountDownLatch(1);
		assertTrue(com.lordator.common.net.client.IOKeeper.initIOKeeper("none", new ITaskLink() {
			public void onClose(IDataIO io) { }
			public boolean onTask(IDataIO io, AbstractDataPack pack, ServContext serv) { return false; }
		}, name -> new NullDataIO()));
		try {
			assertTrue(com.lordator.common.net.client.IOKeeper.connect());
			assertTrue(IOTaskBox.addTask(new IOTask(new MPack(1999999998), 300L) {
				public void onTaskTimeOut() { timedOut.countDown(); }
			}));
			assertTrue(timedOut.await(5, TimeUnit.SECONDS));
		} finally {
			com.lordator.common.net.client.IOKeeper.doClose();
		}
	}
}
