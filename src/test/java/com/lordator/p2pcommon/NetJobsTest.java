package com.lordator.p2pcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lordator.common.net.io.IByteIO;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.NullDataIO;
import com.lordator.common.net.io.RoomDataIO;
import com.lordator.common.net.io.codec.UdpCodec;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.AppMPackHandle;
import com.lordator.common.net.server.NIOServWaiter;
import com.lordator.common.net.server.ServContext;
import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.common.net.tcp.server.io.ServerSocketAccepter;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.p2pcommon.nat.p2p.gateway.server.GatewayLauncher;
import com.lordator.p2pcommon.nat.p2p.gateway.server.GatewayP2PServer;
import com.lordator.p2pcommon.nat.p2p.udp.ChkNatUdpServer;
import com.lordator.p2pcommon.natcheck.StartP2PChkNatServer;
import com.lordator.p2pcommon.net.callback.NetPortHandler;
import com.lordator.p2pcommon.nat.newp2p.AppP2PTranServer;
import com.lordator.p2pcommon.nat.p2pnetconfer.AppNetConferServ;
import com.lordator.p2pcommon.nat.p2pnetconfer.interfaces.INetConfer;
import com.lordator.p2pcommon.net.UdpHelpServer;
import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.net.NetHolder;
import com.lordator.p2pcommon.net.net.NetPort;
import com.lordator.p2pcommon.net.net.P2PNatInfo;
import com.lordator.p2pcommon.net.net.P2PSessionNetPort;
import com.lordator.p2pcommon.net.net.P2PUSocket;
import com.lordator.p2pcommon.net.net.ServerAcceptThread;
import com.lordator.p2pcommon.net.newnio.resend.ResendCache;
import com.lordator.p2pcommon.net.newnio.udp.nioserver.packet.UdpPackChannel;
import com.lordator.p2pcommon.net.queue.NetQueue;
import com.lordator.p2pcommon.net.sync.SyncObject;
import com.lordator.p2pcommon.p2pServer.AppUserServer;
import com.lordator.p2pcommon.p2pServer.common.domain.RemoteUserDomain;
import com.lordator.p2pcommon.p2pServer.common.domain.ResDomainBox;
import com.lordator.p2pcommon.p2pServer.common.domain.ServUserDomain;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IRemoteResDomain;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IRemoteUserDomain;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IUserDomain;
import com.lordator.p2pcommon.p2pServer.common.sync.ServerSyncThread;
import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.net.IOUtils;
import com.lordator.vos.p2pServer.ServUser;

import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** two clients meet in a tran room; net-conference room through PubInterface; UDP gateway and
 * user-node server; the older UDP NAT check pair. */
public class NetJobsTest {

	private static String freeLoopback() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return "127.0.0.1/" + s.getLocalPort();
		}
	}

	private static String freeUdpLoopback() throws Exception {
		try (DatagramSocket s = new DatagramSocket(0)) {
			return "127.0.0.1/" + s.getLocalPort();
		}
	}

	private static NPack npack(int cmd, String dest) {
		NPack p = new NPack();
		p.setPkCmd(cmd);
		p.setDestAddress(dest);
		return p;
	}

	@Test(timeout = 60000)
	public void udpGatewayRelaysWithinAGroup() throws Exception {
		String addr = freeUdpLoopback();
		GatewayP2PServer gw = GatewayLauncher.startGateway(new String[] { addr });
		P2PSessionNetPort a = NetHolder.createUdpTranRoomSocket(addr);
		P2PSessionNetPort b = null;
		try {
			assertNotNull(a);
			assertTrue(a.getSessionId() > 0);
			b = NetHolder.joinUdpTranRoomSocket(a.getSessionId(), addr);
			assertNotNull(b);
			NPack hello = new NPack();
			hello.setPkCmd(777);
			hello.putString(1, "payload");
			assertTrue(a.sendNPack(hello));
			NPack got = b.getNetBuffer().getWaitTimeout(777, 10000);
			assertNotNull(got);
			assertEquals("payload", got.getString(1));
			NPack back = new NPack();
			back.setPkCmd(778);
			assertTrue(b.sendNPack(back));
			assertNotNull(a.getNetBuffer().getWaitTimeout(778, 10000));
			assertEquals(1, gw.getGroupCount());
			a.close();
			b.close();
			assertEquals(0, gw.getGroupCount());	// the group goes when its last member leaves
		} finally {
			a.close();
			if (b != null) b.close();
			gw.close();
		}
	}

	/** The older pair as its mains start them; the probes P2PChkNatClient sends, in NPack over UDP. */
	@Test(timeout = 60000)
	public void olderUdpNatCheckPairAnswersProbes() throws Exception {
		String help = freeUdpLoopback(), chk = freeUdpLoopback();
		UdpHelpServer helpServer = new UdpHelpServer(help);
		ChkNatUdpServer chkServer = new ChkNatUdpServer(chk, help);
		assertTrue(helpServer.startPort());
		assertTrue(chkServer.start());
		P2PNatInfo info = new P2PNatInfo();
		info.serveraddress = chk;
		P2PUSocket socket = NetHolder.createNewP2PUSocket(info);
		NetPort probe = NetHolder.createUdpClient(null);
		try {
			assertNotNull(socket);
			String port = "/" + socket.getLocalAddress().split("/")[1];
			assertTrue(socket.getNatAddress(), socket.getNatAddress().endsWith(port));
			probe.tryStart();
			String me = "/" + probe.getLocalAddress().split("/")[1];
			// query: the server sees this address and names its help server
			probe.sendNPack(npack(-2147482637, chk));
			NPack q = probe.getNetBuffer().getWaitTimeout(-2147482636, 10000);
			assertNotNull(q);
			assertTrue(q.getString(1879049196).endsWith(me));
			assertEquals(help, q.getString(1879049198));
			// full cone: the check server hands the probe on, and the help server answers from its own port
			probe.sendNPack(npack(-2147482635, chk));
			NPack cone = probe.getNetBuffer().getWaitTimeout(-2147482634, 10000);
			assertNotNull(cone);
			assertEquals(help, "127.0.0.1/" + cone.getSrcPort());
			// symmetric check: both servers see the same mapped address
			probe.sendNPack(npack(-2147482633, help));
			NPack seen = probe.getNetBuffer().getWaitTimeout(-2147482632, 10000);
			assertNotNull(seen);
			assertEquals(q.getString(1879049196), seen.getString(1879049196));
		} finally {
			probe.close();
			if (socket != null) socket.close();
			chkServer.nullObject();
			helpServer.stopPort();
		}
	}

	/** The TCP NAT check server pads a reply up to one UDP payload; a larger asked size is echoed back. */
	@Test(timeout = 60000)
	public void natCheckServerEchoesAnOversizedPaddingRequest() throws Exception {
		String addr = freeLoopback();
		StartP2PChkNatServer server = new StartP2PChkNatServer(addr);
		assertTrue(server.startService(addr));
		IDataIO io = IOUtils.getDataIO(addr);
		try {
			MPack padded = askPadding(io, 1000);
			assertEquals(-2147482623, padded.getPackID());
			assertEquals(1000, padded.getByteArray(1879049202).length);
			assertEquals(-2147482624, askPadding(io, 70000).getPackID());
		} finally {
			io.close();
			server.close();
		}
	}

	private static MPack askPadding(IDataIO io, int size) {
		SynLock lock = IOUtils.createSynLock(io);
		MPack ask = new MPack(-2147482624);
		ask.putInt(1879049201, size);
		ask.setSynLock(lock);
		assertTrue(io.writeData(ask));
		assertTrue(lock.waitLock(10000));
		return lock.getValue();
	}

	/** A packet longer than the read length is handed out over two reads, none of it lost. */
	@Test(timeout = 10000)
	public void tcpServerPortKeepsTheRestOfAPacketForTheNextRead() throws Exception {
		NetPort port = NetHolder.createTcpServerNetPort("127.0.0.1", Integer.parseInt(freeLoopback().split("/")[1]), null);
		try {
			NetQueue<byte[]> queue = new NetQueue<byte[]>();
			queue.push(new byte[] { 1, 2, 3, 4, 5 });
			port.setDataQueue(queue);
			byte[] buff = new byte[5];
			assertEquals(3, port.read(buff, 0, 3));
			assertEquals(2, port.read(buff, 3, 2, 1000));
			assertTrue(Arrays.equals(new byte[] { 1, 2, 3, 4, 5 }, buff));
		} finally {
			port.close();
		}
	}

	/** A client reaching the accept thread is reported to the handler as connected. */
	@Test(timeout = 10000)
	public void acceptThreadReportsANewClientAsConnected() throws Exception {
		String addr = freeLoopback();
		BlockingQueue<String> calls = new ArrayBlockingQueue<String>(4);
		BlockingQueue<NetPort> ports = new ArrayBlockingQueue<NetPort>(4);
		ServerAcceptThread server = NetHolder.createTcpServerIO(addr);
		server.setAcceptTimeout(500);
		server.applyAcceptTimeout();
		server.setHandler(new NetPortHandler() {
			public void onConnected(NetPort port) { ports.offer(port); calls.offer("connected"); }
			public void onConnectTimeOut() {}
			public boolean onReadable(NetPort port, NPack data) { return false; }
			public boolean onReadable(NetPort port, byte[] data) { return false; }
			public void onClose(NetPort port) { ports.offer(port); calls.offer("close"); }
		});
		server.tryStart();
		Socket client = new Socket("127.0.0.1", Integer.parseInt(addr.split("/")[1]));
		try {
			assertEquals("connected", calls.poll(5, TimeUnit.SECONDS));
		} finally {
			server.tryStop();
			client.close();
			for (NetPort port : ports) port.close();
		}
	}

	/** A client of the TCP server port that closes its connection is reported to the handler as closed. */
	@Test(timeout = 10000)
	public void tcpServerPortReportsAClosedClientAsClosed() throws Exception {
		int port = Integer.parseInt(freeLoopback().split("/")[1]);
		BlockingQueue<String> calls = new ArrayBlockingQueue<String>(4);
		NetPort server = NetHolder.createTcpServerNetPort("127.0.0.1", port, new NetPortHandler() {
			public void onConnected(NetPort p) { calls.offer("connected"); }
			public void onConnectTimeOut() {}
			public boolean onReadable(NetPort p, NPack data) { return false; }
			public boolean onReadable(NetPort p, byte[] data) { return false; }
			public void onClose(NetPort p) { calls.offer("close"); }
		});
		try {
			new Socket("127.0.0.1", port).close();
			assertEquals("close", calls.poll(5, TimeUnit.SECONDS));
		} finally {
			server.close();
		}
	}

	/** A blocking accepter that no client has reached stops on request and gives its port back. */
	@Test(timeout = 10000)
	public void serverSocketAccepterStopsWhileIdle() throws Exception {
		int port = Integer.parseInt(freeLoopback().split("/")[1]);
		ServerSocketAccepter accepter = new ServerSocketAccepter();
		assertTrue(accepter.startService("127.0.0.1", port, io -> null));
		accepter.stopService();
		new ServerSocket(port).close();
	}

	/** Without the native library, a release made before the wait still lets the waiter through. */
	@Test(timeout = 10000)
	public void syncObjectKeepsAReleaseMadeBeforeTheWait() throws Exception {
		SyncObject sync = new SyncObject();
		assertTrue(sync.release());
		Thread t = new Thread(() -> sync.waitFor(SyncObject.INFINITE));
		t.start();
		t.join(5000);
		assertFalse(t.isAlive());
	}

	/** A user logs in on the node; a peer node's sync thread learns of it and sends it a pack through the node. */
	@Test(timeout = 60000)
	public void userServerSyncsUsersToAPeer() throws Exception {
		String addr = freeLoopback();
		AppUserServer server = new AppUserServer();
		ServContext ctx = server.getServContext();
		final IUserDomain users = new ServUserDomain(ctx);
		ctx.putObject(IUserDomain.class, users);
		ServerTaskLink login = new ServerTaskLink();
		login.addTask(new AppMPackHandle() {
			protected boolean onTask(IDataIO io, MPack pack) {
				if (pack.getPackID() != 1) return false;
				ServUser u = new ServUser();
				u.userKey = pack.getLong(1);
				return users.onAddUser(u, io);
			}
		});
		server.setServTaskLink(login);
		assertTrue(server.startService(addr));
		IDataIO user = IOUtils.getDataIO(addr);
		ServContext peer = new ServContext("peer");
		RemoteUserDomain remote = new RemoteUserDomain();
		peer.putObject(IRemoteUserDomain.class, remote);
		peer.putObject(IRemoteResDomain.class, new ResDomainBox());
		ServerSyncThread sync = new ServerSyncThread(addr, peer);
		try {
			MPack hi = new MPack(1);
			hi.putLong(1, 42L);
			assertTrue(user.writeData(hi));
			for (int i = 0; i < 100 && !users.hasUser(42L); i++) Thread.sleep(100);
			assertTrue(users.hasUser(42L));
			sync.tryStart();
			List<ServUser> seen = null;
			for (int i = 0; i < 100 && (seen == null || seen.isEmpty()); i++) {
				Thread.sleep(100);
				seen = remote.getUser(42L);
			}
			assertEquals(1, seen.size());
			MPack msg = new MPack(555);
			msg.putString(1, "to 42");
			assertTrue(seen.get(0).writeData(msg));
			MPack got = new MPack();
			assertTrue(user.readData(got, 10000));
			assertEquals(555, got.getPackID());
			assertEquals("to 42", got.getString(1));
			user.close();
			for (int i = 0; i < 100 && users.hasUser(42L); i++) Thread.sleep(100);
			assertTrue(!users.hasUser(42L));
		} finally {
			user.close();
			sync.release();
			server.close();
		}
	}

	/** One key on two devices: removing one device type gives back that device, a type none has gives null. */
	@Test
	public void userDomainRemovesOneDeviceOfAKey() {
		ServUserDomain users = new ServUserDomain(new ServContext("node"));
		ServUser pc = new ServUser();
		pc.userKey = 42L;
		pc.nDevType = 1;
		ServUser phone = new ServUser();
		phone.userKey = 42L;
		phone.nDevType = 2;
		assertTrue(users.onAddUser(pc, new NullDataIO()));
		assertTrue(users.onAddUser(phone, new NullDataIO()));
		assertNull(users.doRemoveUser(42L, 3));
		assertSame(pc, users.doRemoveUser(42L, 1));
		assertTrue(users.hasUser(42L, 2));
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

	/** One who joins later hears as senders only the members that opened a sender channel. */
	@Test(timeout = 120000)
	public void netConferJoinerGetsOnlyTheSenders() throws Exception {
		String addr = freeLoopback();
		NIOServWaiter server = AppNetConferServ.createNetConferServer();
		assertTrue(server.startService(addr));
		INetConfer alice = PubInterface.createNetConferRoom(0, 10, 10, addr, "alice");
		assertNotNull(alice);
		Long room = alice.getRoomID();
		INetConfer bob = PubInterface.joinNetConferRoom(0, "bob", addr, room);
		INetConfer carol = null;
		try {
			assertNotNull(bob);
			alice.tryStart();
			assertNotNull(alice.doCreateSenderChannel());
			carol = PubInterface.joinNetConferRoom(0, "carol", addr, room);
			assertNotNull(carol);
			assertEquals(Arrays.asList("alice"), carol.getSenderList());
			assertEquals(2, carol.getOtherUserList().size());
		} finally {
			alice.doClose();
			if (bob != null) bob.doClose();
			if (carol != null) carol.doClose();
			server.close();
		}
	}

	/** Received pack ids are kept only while the sender may still resend them. */
	@Test
	public void udpPackChannelForgetsIdsPastTheResendWindow() throws Exception {
		UdpCodec codec = new UdpCodec() {
			@Override
			public int writeACK(IByteIO io, Long seq) { return 0; }
		};
		UdpPackChannel ch = new UdpPackChannel(null, codec);
		MPack pack = new MPack(777);
		ch.pushCacheData(codec.encode(pack, 1L, true));
		assertTrue(ch.readData(new MPack()));
		Thread.sleep(ResendCache.RESEND_INTERVAL * (ResendCache.MAX_RESEND + 1) + 100);
		ch.pushCacheData(codec.encode(pack, 2L, true));
		assertTrue(ch.readData(new MPack()));
		ch.pushCacheData(codec.encode(pack, 2L, true));
		assertFalse(ch.readData(new MPack()));	// a resend inside the window is still dropped
		ch.pushCacheData(codec.encode(pack, 1L, true));
		assertTrue(ch.readData(new MPack()));	// id 1 was let go once it could no longer be resent
	}
}
