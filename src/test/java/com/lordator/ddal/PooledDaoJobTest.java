package com.lordator.ddal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordator.annotations.db.DAutowired;
import com.lordator.annotations.db.sql.Delete;
import com.lordator.annotations.db.sql.Insert;
import com.lordator.annotations.db.sql.Select;
import com.lordator.common.db.VData;
import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.code.SelectResult;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.common.db.interfaces.ISqlMapper;
import com.lordator.ddal.dd.manager.D;
import com.lordator.ddal.dd.manager.DBHolder;
import com.lordator.ddal.dd.manager.DBPoolMgr;
import com.lordator.ddal.dd.vo.MxUSetupS;
import com.lordator.ddal.dd.vo.TestUser;
import com.lordator.ddal.dd.vo.TestUser2;
import com.lordator.ddal.dd.vo.TestUserExtend;
import com.lordator.ddal.sync.server.impl.SyncService;

import java.sql.Connection;
import java.sql.DriverManager;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** pooled DAOs through DBPoolMgr and D on MariaDB, one pool kind per VO. */
public class PooledDaoJobTest {
	private static MariaDbServer db;

	@BeforeClass
	public static void start() throws Exception {
		db = MariaDbServer.shared();
		DBPoolMgr.addDataSourcFromDBCP(db.uri("DEFAULT"), "DEFAULT");
		DBPoolMgr.addDataSourcFromC3P0(db.uri("c3p0"), "c3p0");
		DBPoolMgr.addDataSourcDruid(db.uri("druid"), "druid");
		DBPoolMgr.addTableRole(TestUser2.class, "c3p0");
		DBPoolMgr.addTableRole(MxUSetupS.class, "druid");
	}

	/** insert (key made by the DAO), save (insert, then update), select, count, page, delete. */
	private static void crud(Class<? extends VData> cls) throws Throwable {
		IAppDAO dao = D.getDAO(cls);
		assertNotNull(cls.getName(), dao);
		assertEquals(IAppDAO.DAO_TYPE_MYSQL, dao.getDAOType());
		for (int i = 0; i < 3; i++) {
			VData v = cls.getDeclaredConstructor().newInstance();
			v.strDef1 = "row" + i;
			v.douDef1 = i + 0.5;
			v.strDef2 = null;	// a null bound by its column type
			assertTrue(dao.doInsert(v));
			assertNotNull(v.timeKey);
		}
		VData saved = cls.getDeclaredConstructor().newInstance();
		saved.timeKey = 42L;
		saved.strDef1 = "first";
		assertTrue(dao.doSave(saved));
		saved.strDef1 = "second";
		assertTrue(dao.doSave(saved));
		assertEquals("second", ((VData) dao.doSelectVData(42L)).strDef1);

		PreparedCache rows = dao.createPreparedCache(new StringBuffer(" where strDef1 like ? "));
		rows.addPreparedData("row%");
		rows.setOrderBySql(new StringBuffer(" order by douDef1 "));
		assertEquals(3, dao.doSelectCount(rows));
		List<VData> page = dao.doSelect(rows, 1, 2);	// offset 1, two rows
		assertEquals(2, page.size());
		assertEquals("row1", page.get(0).strDef1);
		assertNull(page.get(0).strDef2);

		assertTrue(dao.doDeleteKey(42L));
		assertNull(dao.doSelectVData(42L));
	}

	@Test
	public void dbcpDao() throws Throwable {
		crud(TestUser.class);
	}

	@Test
	public void c3p0Dao() throws Throwable {
		crud(TestUser2.class);
	}

	@Test
	public void druidDao() throws Throwable {
		crud(MxUSetupS.class);
	}

	@Test
	public void dbHolderRawSql() throws Throwable {
		assertTrue(DBHolder.doUpdateSQL("create table t_raw (id int primary key, name varchar(20))"));
		assertTrue(DBHolder.doUpdateSQL(java.util.Arrays.asList("insert into t_raw values (1,'a')",
				"insert into t_raw values (2,'b')"), "druid"));
		SelectResult result = DBHolder.doSelectSQL("select name from t_raw order by id");
		assertEquals(2, result.getResult().size());
		assertEquals("b", result.getResult().get(1).get("name"));
	}

	/** One source, master and slave: with the session on the slave, reads don't see the master's rows. */
	@Test
	public void masterWritesSlaveReads() throws Throwable {
		try (Connection c = DriverManager.getConnection(db.jdbcUrl(), MariaDbServer.USER, MariaDbServer.PASSWORD)) {
			c.createStatement().execute("create database if not exists misu_slave");
		}
		DBPoolMgr.addDataSourcFromDBCP(db.uri("ms") + ";" + db.uri("ms").replace("/misu?", "/misu_slave?") + "&slave=true", "ms");
		DBPoolMgr.addTableRole(TestUserExtend.class, "ms");
		IAppDAO dao = D.getDAO(TestUserExtend.class);	// the table is made on the master
		try (Connection c = DriverManager.getConnection(db.jdbcUrl(), MariaDbServer.USER, MariaDbServer.PASSWORD)) {
			c.createStatement().execute("create table misu_slave." + dao.getTableName() + " like misu." + dao.getTableName());
		}
		try {
			DBPoolMgr.getSqlSession().setMaster(true);
			TestUserExtend v = new TestUserExtend();
			v.timeKey = 7L;
			assertTrue(dao.doInsert(v));
			assertNotNull(dao.doSelectVData(7L));
			DBPoolMgr.getSqlSession().setMaster(false);
			assertNull(dao.doSelectVData(7L));
			assertEquals(0, dao.doSelectCount(dao.createPreparedCache(new StringBuffer(" where timeKey = 7 "))));
		} finally {
			DBPoolMgr.clearSqlSession();
		}
	}

	public interface TestUserMapper extends ISqlMapper {
		@Insert
		boolean add(List<TestUser> users);

		@DAutowired(daoType = TestUser.class)
		@Select(sql = "select * from t_users where strDef2 = #{group} order by strDef1")
		List<TestUser> byGroup(String group);

		@DAutowired(daoType = TestUser.class)
		@Select(sql = "select count(*) from t_users where strDef2 = #{group}")
		int count(String group);

		@DAutowired(daoType = TestUser.class)
		@Select(sql = "select count(*) from t_users where strDef2 = #{group} and strDef1 = #{name}")
		int countNamed(String group, String name);

		@DAutowired(daoType = TestUser.class)
		@Delete(sql = "delete from t_users where strDef2 = #{group} and strDef1 = #{name}")
		boolean drop(@com.lordator.annotations.db.Param("group") String group, @com.lordator.annotations.db.Param("name") String name);
	}

	@Test
	public void mapperInterface() throws Throwable {
		TestUserMapper mapper = DBPoolMgr.createSqlMapper(TestUserMapper.class);
		java.util.ArrayList<TestUser> users = new java.util.ArrayList<TestUser>();
		for (String name : new String[] { "b", "a" }) {
			TestUser u = new TestUser();
			u.strDef1 = name;
			u.strDef2 = "mapper";
			users.add(u);
		}
		assertTrue(mapper.add(users));
		assertFalse(mapper.add(new java.util.ArrayList<TestUser>()));	// nothing to insert
		assertEquals("a", mapper.byGroup("mapper").get(0).strDef1);
		assertTrue(mapper.drop("mapper", "a"));
		assertEquals(1, mapper.count("mapper"));
		assertEquals(0, mapper.byGroup("nobody").size());
	}

	/** Parameters without Param bind in their order. */
	@Test
	public void mapperBindsUnannotatedParametersInOrder() throws Throwable {
		TestUserMapper mapper = DBPoolMgr.createSqlMapper(TestUserMapper.class);
		TestUser u = new TestUser();
		u.strDef1 = "c";
		u.strDef2 = "inorder";
		assertTrue(mapper.add(java.util.Arrays.asList(u)));
		assertEquals(1, mapper.countNamed("inorder", "c"));
		assertEquals(0, mapper.countNamed("inorder", "d"));
	}

	/** DB sync: the unsynced rows come out, and once marked they don't come again. */
	@Test
	public void syncServiceHandsOutAndMarksRows() throws Throwable {
		IAppDAO dao = D.getDAO(TestUser2.class);
		java.util.ArrayList<Long> keys = new java.util.ArrayList<Long>();
		for (int i = 0; i < 2; i++) {
			TestUser2 v = new TestUser2();
			v.strDef1 = "sync" + i;
			assertTrue(dao.doInsert(v));
			keys.add(v.timeKey);
		}
		SyncService sync = new SyncService();
		String rows = sync.doSyncNewList(TestUser2.class.getName(), 0, 1000);
		assertTrue(rows, rows.contains("sync0") && rows.contains("sync1"));
		sync.doUpdateSyncedList(TestUser2.class.getName(), keys);
		rows = sync.doSyncNewList(TestUser2.class.getName(), 0, 1000);
		assertTrue(rows, !rows.contains("sync0") && !rows.contains("sync1"));
	}
}
