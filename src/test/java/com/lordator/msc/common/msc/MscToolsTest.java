package com.lordator.msc.common.msc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordator.msc.common.msc.news.NewsTools;
import com.lordator.msc.common.msc.syn.SynTool;
import com.lordator.msc.common.msc.updata.UpdateSTool;
import com.lordator.msc.common.msc.vos.MscVersionS;
import com.lordator.msc.common.msc.vos.NewS;
import com.lordator.msc.common.msc.vos.emscmain.server.SynData;
import com.lordator.stubs.chat.ChatServer;
import com.lordator.vos.VersionS;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** UpdateSTool, SynTool and NewsTools against the update, sync and news part of the chat server stand-in. */
public class MscToolsTest {

	private ChatServer server;
	private String addr;

	@Before
	public void start() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			addr = "127.0.0.1/" + s.getLocalPort();
		}
		server = new ChatServer(addr);
		assertTrue(server.startService(server.address));
	}

	@After
	public void stop() {
		server.close();
	}

	private static MscVersionS version(String ver) {
		MscVersionS v = VersionS.getVersion(MscVersionS.class, ver, new Date());
		v.corpName = "acme";
		return v;
	}

	@Test
	public void updateToolFindsTheNewerVersionAndTheRepackedAddress() {
		MscVersionS committed = version("1.0.2");
		assertFalse(UpdateSTool.doCommitMscVer(committed, addr, 10000)); // no update address
		committed.updateAddr = "tcp://127.0.0.1:1/ver/1.0.2.zip";
		assertTrue(UpdateSTool.doCommitMscVer(committed, addr, 10000));

		MscVersionS newer = UpdateSTool.tryGetNewMscVersion(version("1.0.1"), addr, 10000);
		assertNotNull(newer);
		assertEquals("1.0.2", newer.getVerString());
		assertEquals(VersionS.STATUS_NEED_UPDATE_VER, newer.nStatus.intValue());
		assertNull(UpdateSTool.tryGetNewMscVersion(version("1.0.2"), addr, 10000));

		newer.updateAddr = "tcp://127.0.0.1:2/ver/1.0.2.zip";
		assertTrue(UpdateSTool.doHelpServerUpdataResponse(newer, true, 0, addr, 10000));
		assertEquals(newer.updateAddr, UpdateSTool.tryGetNewMscVersion(version("1.0.0"), addr, 10000).updateAddr);
	}

	@Test
	public void synToolSendsGetsAndNotifies() {
		SynData data = new SynData();
		data.corpInfos.timeKey = 42L;
		data.corpInfos.corpName = "acme";
		data.synDelUserList.add(7L);
		assertTrue(SynTool.doSynData(data, addr, 10000));
		assertFalse(data.corpInfos.corpCode.isEmpty()); // given by the server

		SynData back = SynTool.getRemoteSynData(addr, 10000);
		assertNotNull(back);
		assertEquals("acme", back.corpInfos.corpName);
		assertEquals(data.corpInfos.corpCode, back.corpInfos.corpCode);
		assertEquals(Long.valueOf(7), back.synDelUserList.get(0));

		assertTrue(SynTool.notifyWebSynData(42L, addr, 10000));
		assertFalse(SynTool.notifyWebSynData(43L, addr, 10000)); // unknown corp
	}

	@Test
	public void newsToolGetsNewsAfterItsLastTime() {
		List<NewS> news = server.store.bag("mscNews", ArrayList::new);
		long now = System.currentTimeMillis();
		String[][] given = { { "old", "-60000", "" }, { "fair opens", "-1000", "fair" }, { "price drop", "-500", "sale" } };
		for (String[] g : given) {
			NewS n = new NewS();
			n.content = g[0];
			n.commitData = new Date(now + Long.parseLong(g[1]));
			n.keywords = g[2];
			news.add(n);
		}
		List<NewS> got = new ArrayList<NewS>();
		assertTrue(NewsTools.doGetRemoteNewsList("", addr, now - 10000, got, 10000));
		assertEquals(2, got.size());
		got.clear();
		assertTrue(NewsTools.doGetRemoteNewsList("sale", addr, now - 10000, got, 10000));
		assertEquals(1, got.size());
		assertEquals("price drop", got.get(0).content);
	}
}
