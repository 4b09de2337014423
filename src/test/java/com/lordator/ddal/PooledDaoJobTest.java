package com.lordator.ddal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordator.common.db.VData;
import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.code.SelectResult;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.ddal.dd.manager.D;
import com.lordator.ddal.dd.manager.DBHolder;
import com.lordator.ddal.dd.manager.DBPoolMgr;
import com.lordator.ddal.dd.vo.MxUSetupS;
import com.lordator.ddal.dd.vo.TestUser;
import com.lordator.ddal.dd.vo.TestUser2;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** L1: pooled DAOs through DBPoolMgr and D on MariaDB, one pool kind per VO. */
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
}
