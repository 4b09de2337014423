package com.lordator.ddal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordator.annotations.db.Autowired;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.server.ServContext;
import com.lordator.common.work.IDBWork;
import com.lordator.common.work.ISWork;
import com.lordator.ddal.batis.sqlmapper.IDAOMapper;
import com.lordator.ddal.batis.utils.BSQLUtils;
import com.lordator.ddal.batis.work.DBWork;
import com.lordator.ddal.batis.work.SDBWork;
import com.lordator.common.db.code.PreparedCache;
import com.lordator.ddal.dd.cache.account.EveryMillSecondAccountCache;
import com.lordator.ddal.dd.cache.insert.DeleteCache;
import com.lordator.ddal.dd.cache.insert.InsertCache;
import com.lordator.ddal.dd.cache.insert.SaveCache;
import com.lordator.ddal.dd.cache.insert.UpdateCache;
import com.lordator.ddal.dd.manager.D;
import com.lordator.ddal.dd.manager.DBPoolMgr;
import com.lordator.ddal.dd.vo.TestUser;
import com.lordator.p2pcommon.lock.Lock;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/** MyBatis DBWork and SDBWork, and a write-behind insert cache, on MariaDB. */
public class BatisWorkJobTest {
	private static MariaDbServer db;
	private static IAppDAO dao;

	@BeforeClass
	public static void start() throws Exception {
		db = MariaDbServer.shared();
		DBPoolMgr.addDataSourcFromDBCP(db.uri("DEFAULT"), "DEFAULT");
		BSQLUtils.init(1);
		dao = D.getDAO(TestUser.class);	// makes the table
	}

	private static TestUser user(Long key, String name) {
		TestUser u = new TestUser();
		u.timeKey = key;
		u.userName = name;
		return u;
	}

	public static class InsertWork implements IDBWork {
		@Autowired
		public IDAOMapper mapper;
		private final TestUser user;
		private final int result;

		InsertWork(TestUser user, int result) {
			this.user = user;
			this.result = result;
		}

		@Override
		public int doWork() {
			mapper.doInsertVData(user);
			return result;
		}
	}

	@Test
	public void dbWorkCommitsOnZeroAndRollsBackOtherwise() {
		assertEquals(0, DBWork.doWork(new InsertWork(user(11L, "kept"), 0)));
		assertEquals(1, DBWork.doWork(new InsertWork(user(12L, "dropped"), 1)));
		assertEquals("kept", ((TestUser) dao.doSelectVData(11L)).userName);
		assertNull(dao.doSelectVData(12L));
	}

	@Test
	public void sdbWorkRunsServerWorkAndReportsSuccess() {
		final String[] outcome = { null };
		ISWork work = new ISWork() {
			public int doWork(MPack pack, ServContext sContext) throws Throwable {
				return dao.doInsert(user(21L, "served")) ? 0 : 1;
			}
			public void onWorkSuccess(IDataIO io, MPack pack, ServContext sContext) {
				outcome[0] = "success";
			}
			public void onWorkError(IDataIO io, MPack pack, ServContext sContext) {
				outcome[0] = "error";
			}
		};
		IDataIO io = (IDataIO) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IDataIO.class }, (p, m, a) -> null);
		assertEquals(0, SDBWork.doWork(work, io, new MPack(), new ServContext()));
		assertEquals("success", outcome[0]);
		assertNotNull(dao.doSelectVData(21L));
	}

	@Test(timeout = 30000)
	public void sdbWorkReleasesItsLockWhenACallbackThrows() throws Exception {
		ISWork work = new ISWork() {
			public int doWork(MPack pack, ServContext sContext) {
				return 0;
			}
			public void onWorkSuccess(IDataIO io, MPack pack, ServContext sContext) {
				throw new IllegalStateException("callback");
			}
			public void onWorkError(IDataIO io, MPack pack, ServContext sContext) {
			}
		};
		IDataIO io = (IDataIO) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IDataIO.class }, (p, m, a) -> null);
		try {
			SDBWork.doWork(work, "sdb-lock", io, new MPack(), new ServContext());
			fail();
		} catch (IllegalStateException expected) {
		}
		// another thread takes the same named lock at once
		FutureTask<Boolean> other = new FutureTask<Boolean>(() -> {
			try {
				Lock.doLock("SYSTEM", "sdb-lock", 2L, TimeUnit.SECONDS);
			} catch (Throwable t) {
				return false;
			}
			Lock.doUnLock("sdb-lock");
			return true;
		});
		new Thread(other).start();
		assertTrue(other.get());
	}

	@Test
	public void insertCacheWritesBehind() throws Exception {
		InsertCache<TestUser> cache = new InsertCache<TestUser>(dao) {};
		cache.setTimeout(50);
		TestUser c1 = user(null, "c1"), c2 = user(null, "c2");
		cache.addCache(Arrays.asList(c1, c2));	// keys handed out now, rows written later
		assertNotNull(c2.timeKey);
		assertNull(dao.doSelectVData(c2.timeKey));
		cache.tryStart();
		long end = System.currentTimeMillis() + 10000;
		while (dao.doSelectVData(c2.timeKey) == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		cache.tryStop();
		assertEquals("c1", ((TestUser) dao.doSelectVData(c1.timeKey)).userName);
		assertEquals("c2", ((TestUser) dao.doSelectVData(c2.timeKey)).userName);
	}

	@Test
	public void insertCacheKeepsABatchWhoseInsertFails() throws Throwable {
		assertTrue(dao.doInsert(user(41L, "taken")));
		var cache = new InsertCache<TestUser>(dao) {
			void runOnce() throws Throwable {
				handle();
			}
		};
		cache.setTimeout(0);
		cache.addCache(Arrays.asList(user(41L, "a"), user(42L, "b")));
		cache.runOnce();	// key 41 is taken: the batch rolls back
		assertNull(dao.doSelectVData(42L));
		dao.doDeleteKey(41L);
		cache.runOnce();
		assertEquals("a", ((TestUser) dao.doSelectVData(41L)).userName);
		assertEquals("b", ((TestUser) dao.doSelectVData(42L)).userName);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}

	private static PreparedCache sql(String text, Object... values) {
		PreparedCache pc = dao.createPreparedCache(new StringBuffer(text));
		for (Object v : values) {
			pc.addPreparedData(v);
		}
		return pc;
	}

	/** save, update (objects and merged SQL), delete, and an account cache that sums per key. */
	@Test
	public void saveUpdateDeleteAndAccountCaches() throws Exception {
		SaveCache<TestUser> save = new SaveCache<TestUser>(dao) {};
		save.setTimeout(50);
		save.addCache(Arrays.asList(user(31L, "s1"), user(32L, "s2")));
		save.tryStart();
		waitFor(() -> dao.doSelectVData(32L) != null);
		save.tryStop();
		assertEquals("s1", ((TestUser) dao.doSelectVData(31L)).userName);

		UpdateCache<TestUser> update = new UpdateCache<TestUser>(dao) {};
		update.setTimeout(50);
		update.addCache(user(31L, "u1"));
		update.addCache(sql(" userName = ? where timeKey = ? ", "u2", 32L));
		update.tryStart();
		waitFor(() -> "u2".equals(((TestUser) dao.doSelectVData(32L)).userName));
		update.tryStop();
		assertEquals("u1", ((TestUser) dao.doSelectVData(31L)).userName);
		assertEquals("u2", ((TestUser) dao.doSelectVData(32L)).userName);

		DeleteCache delete = new DeleteCache(dao) {};
		delete.setTimeout(50);
		delete.addCache(sql(" where timeKey = ? ", 31L));
		delete.tryStart();
		waitFor(() -> dao.doSelectVData(31L) == null);
		delete.tryStop();
		assertNull(dao.doSelectVData(31L));

		var account = new EveryMillSecondAccountCache<Long, double[]>() {
			public void addCache(Long key, double[] item) {
				super.addCache(key, item);
			}

			protected Date getDefaultDate() {
				return new Date();
			}

			protected void accountItem(Long key, double[] oldItem, double[] newItem) {
				oldItem[0] += newItem[0];
			}

			protected int onAccountCache(Long key, double[] item) throws Throwable {
				return dao.doUpdate(sql(" douDef1 = ? where timeKey = ? ", item[0], key)) ? 0 : 1;
			}
		};
		for (double d : new double[] { 5, 7, 9 }) {
			account.addCache(32L, new double[] { d });
		}
		account.tryStart();
		waitFor(() -> Double.valueOf(21).equals(((TestUser) dao.doSelectVData(32L)).douDef1));
		account.tryStop();
		assertEquals(21.0, ((TestUser) dao.doSelectVData(32L)).douDef1, 0.0);
	}
}
