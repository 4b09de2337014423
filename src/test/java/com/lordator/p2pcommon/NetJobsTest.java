package com.lordator.p2pcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.RoomDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.server.NIOServWaiter;
import com.lordator.p2pcommon.nat.newp2p.AppP2PTranServer;
import com.lordator.p2pcommon.nat.p2pnetconfer.AppNetConferServ;
import com.lordator.p2pcommon.nat.p2pnetconfer.interfaces.INetConfer;
import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.net.IOUtils;

import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** S4: two clients meet in a tran room; S3: net-conference room through PubInterface. */
public class NetJobsTest {

	private static String freeLoopback() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return "127.0.0.1/" + s.getLocalPort();
		}
	}

	@Test(timeout = 60000)
	public void tranRoomRelaysBetweenTwoClients() throws Exception {
		String addr = freeLoopback();
		AppP2PTranServer server = AppP2PTranServer.createP2PTranServer();
		assertTrue(server.startService(addr));
		RoomDataIO a = (RoomDataIO) IOUtils.createP2PTranRoom(addr);
		IDataIO b = IOUtils.getDataIO(addr);
		try {
			Long room = IOUtils.getP2PTranRoomID(a);
			assertTrue(room > 0);
			MPack join = new MPack(2012112703);
			join.putLong(2012112707, room);
			assertTrue(b.writeData(join));
			MPack joined = new MPack();
			assertTrue(b.readData(joined, 10000));
			assertTrue(joined.getSuccess());
			// a's pack reaches b under its own id; b answers through a RoomDataIO of its own
			MPack hello = new MPack(777);
			hello.putString(1, "payload");
			assertTrue(a.writeData(hello));
			MPack got = new MPack();
			assertTrue(b.readData(got, 10000));
			assertEquals(777, got.getPackID());
			assertEquals("payload", got.getString(1));
			assertTrue(new RoomDataIO(room, b).writeData(new MPack(778)));
			MPack back = new MPack();
			assertTrue(a.readData(back, 10000));
			assertEquals(778, back.getPackID());
			// joining a room that does not exist is refused
			MPack bad = new MPack(2012112703);
			bad.putLong(2012112707, room + 1);
			b.writeData(bad);
			MPack refused = new MPack();
			assertTrue(b.readData(refused, 10000));
			assertEquals(false, refused.getSuccess());
		} finally {
			a.close();
			b.close();
			server.close();
		}
	}

	@Test(timeout = 120000)
	public void netConferRoomCreateJoinBroadcastDelete() throws Exception {
		String addr = freeLoopback();
		NIOServWaiter server = AppNetConferServ.createNetConferServer();
		assertTrue(server.startService(addr));
		INetConfer alice = PubInterface.createNetConferRoom(0, 10, 10, addr, "alice");
		assertNotNull(alice);
		Long room = alice.getRoomID();
		INetConfer bob = PubInterface.joinNetConferRoom(0, "bob", addr, room);
		try {
			assertNotNull(bob);
			BlockingQueue<String> got = new ArrayBlockingQueue<String>(4);
			bob.addNetConferPacket((from, pack) -> got.offer(from + ":" + pack.getPackID() + ":" + pack.getString(1)));
			bob.tryStart();
			alice.tryStart();
			MPack say = new MPack(555);
			say.putString(1, "hi all");
			assertTrue(alice.doBroadCastDataPack(say));
			assertEquals("alice:555:hi all", got.poll(10, TimeUnit.SECONDS));
			assertTrue(PubInterface.deleteNetConferRoom(0, "alice", room, addr));
			assertNull(PubInterface.joinNetConferRoom(0, "carol", addr, room));
			assertNull(PubInterface.joinNetConferRoom(0, "", addr, room));
		} finally {
			alice.doClose();
			if (bob != null) bob.doClose();
			server.close();
		}
	}
}
