package com.lordator.msd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msd.config.MSDConfig;
import com.lordator.msd.handelr.io.MSDIOKeeper;
import com.lordator.msd.handelr.pagenation.FloorPostPagenation;
import com.lordator.msd.handelr.pagenation.PostsPagenation;
import com.lordator.msd.interfaces.impl.PostFunc;
import com.lordator.msd.interfaces.impl.SignFunc;
import com.lordator.msd.mgr.DBMgr;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.mgr.MXDBMgr;
import com.lordator.msd.mgr.MXPathMgr;
import com.lordator.msd.util.SignBean;
import com.lordator.msd.vo.FloorPost;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.msd.vo.Posts;
import com.lordator.msd.vo.ReplyPosts;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.stubs.chat.ChatServer;
import com.lordator.vos.PageSort;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** B1 and B5 through msd's own Func and page classes, against the chat server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsdServerJobTest {

	private ChatServer server;
	private MSDIOKeeper keeper;
	private Long me;

	@Before
	public void start() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			MSDConfig.mx_mainServer = "127.0.0.1/" + s.getLocalPort();
		}
		server = new ChatServer(MSDConfig.mx_mainServer);
		assertTrue(server.startService(server.address));
		// a misu user, as misu's login leaves it: known to the server and in the shared mx.db
		MxUserS u = new MxUserS();
		u.timeKey = me = server.store.newKey();
		u.name = "alice";
		server.store.users.put(me, u);
		Application app = RuntimeEnvironment.getApplication();
		MXPathMgr.initPathMgr(app, me);
		DBMgr.init(app);
		MXDBMgr.doSaveVdata(u, MxUserS.class);
		// msd keeps one connection in IOKeeperMgr; each test gets a fresh one to its server
		keeper = new MSDIOKeeper(null);
		Field f = IOKeeperMgr.class.getDeclaredField("ioKeeper");
		f.setAccessible(true);
		f.set(IOKeeperMgr.getInstance(), keeper);
		assertTrue(IOKeeperMgr.getInstance().initIOKeeper());
	}

	@After
	public void stop() {
		keeper.close();
		server.close();
	}

	private SynLock lock() {
		return keeper.createSynLock();
	}

	@Test(timeout = 60000)
	public void signInOnceADay() {
		SignFunc sign = new SignFunc();
		SignBean b = sign.getMSDUserSign(lock(), me, 0L);
		assertNotNull(b);
		assertEquals(7, b.goods.size());
		assertEquals(0, (int) b.checkIn.dayNum);
		assertTrue(TextUtils.isEmpty(b.checkStr));
		// only today's reward (day 1) is taken
		assertFalse(sign.doSign(lock(), me, b.goods.get(1)));
		assertTrue(sign.doSign(lock(), me, b.goods.get(0)));
		MsdUserExtend e = MXDBMgr.doSelectVDataByTimeKey(me, MsdUserExtend.class);
		assertEquals(100 + b.goods.get(0).numerical, e.mouseMoney, 0.001);

		b = sign.getMSDUserSign(lock(), me, 0L);
		assertEquals(1, (int) b.checkIn.dayNum);
		assertFalse(TextUtils.isEmpty(b.checkStr));
		assertFalse(sign.doSign(lock(), me, b.goods.get(1)));
	}

	@Test(timeout = 60000)
	public void postThenReplyToItsFloor() {
		PostFunc posts = new PostFunc();
		assertEquals(1, posts.sendPost(lock(), me, "第一帖", "java", "第一行\n第二行", null, Posts.TYPE_IT));

		PostsPagenation mine = new PostsPagenation(17, -1);
		mine.setTimeKey(me);
		List<Posts> list = new ArrayList<Posts>();
		assertEquals(0, mine.doSynTops(new ArrayList<PageSort>(), list));
		assertEquals(1, list.size());
		Posts p = list.get(0);
		assertEquals("第一帖", p.title);
		assertEquals(me, p.userKey);

		List<FloorPost> floors = new ArrayList<FloorPost>();
		assertEquals(0, new FloorPostPagenation(p.timeKey).doSynTops(new ArrayList<PageSort>(), floors));
		assertEquals(1, floors.size());
		FloorPost first = floors.get(0);
		assertEquals("第一行<br>第二行", first.content);

		StringBuffer top = new StringBuffer();
		assertEquals(1, posts.replyFloorPost(lock(), me, first.timeKey, "顶一下", top));
		assertTrue(top.toString().contains("顶一下"));
		List<ReplyPosts> replies = new ArrayList<ReplyPosts>();
		assertEquals(1, posts.getAllReplyOfFloorPost(lock(), first.timeKey, replies));
		assertEquals(1, replies.size());
		assertEquals("alice", replies.get(0).userName);
		// a reply to a floor that is not there is refused
		assertEquals(0, posts.replyFloorPost(lock(), me, first.timeKey + 999, "无处可回", new StringBuffer()));
	}
}
