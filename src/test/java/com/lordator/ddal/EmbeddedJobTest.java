package com.lordator.ddal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.common.db.jdbc.JDBC;
import com.lordator.common.db.jdbc.SQliteJDBC;
import com.lordator.ddal.dd.vo.MxUSetupS;
import com.lordator.ddal.embedded.client.EmbeddedClient;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** EmbeddedClient.doCreate on SQLite and H2, as MXDBMgr and DBMgr use it. */
public class EmbeddedJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SQliteJDBC sqlite(File file) {
		SQliteJDBC jdbc = new SQliteJDBC();
		jdbc.file = file;
		return jdbc;
	}

	private static MxUSetupS setup(long key, int fontSize, String bg) {
		MxUSetupS s = new MxUSetupS();
		s.timeKey = key;
		s.fontSize = fontSize;
		s.chatbgImage = bg;
		return s;
	}

	/** Saves three rows (one of them twice), reads one back, counts and deletes. */
	private void saveReadCountDelete(JDBC jdbc) throws Throwable {
		EmbeddedClient client = EmbeddedClient.doCreate(jdbc);
		assertNotNull(client);
		IAppDAO dao = client.getDAO(MxUSetupS.class);
		assertEquals("t_mxusetups", dao.getTableName());
		assertTrue(dao.doInsert(setup(1L, 10, "a.png")));
		assertTrue(dao.doSave(setup(2L, 15, null)));
		assertTrue(dao.doSave(setup(3L, 20, "c.png")));
		assertTrue(dao.doSave(setup(3L, 12, "c2.png")));	// same key: updates

		MxUSetupS two = dao.doSelectVData(2L);
		assertEquals(15, two.fontSize);
		assertNull(two.chatbgImage);
		MxUSetupS three = dao.doSelectVData(3L);
		assertEquals("c2.png", three.chatbgImage);

		PreparedCache big = dao.createPreparedCache(new StringBuffer(" where fontSize > ? "));
		big.addPreparedData(11);
		assertEquals(2, dao.doSelectCount(big));

		PreparedCache all = dao.createPreparedCache(new StringBuffer(" where timeKey > ? "));
		all.addPreparedData(0L);
		assertEquals(3, dao.doSelectCount(all));
		assertTrue(dao.doDeleteKey(1L));
		assertNull(dao.doSelectVData(1L));
		assertEquals(2, dao.doSelectCount(all));
		client.doClose();
	}

	@Test
	public void sqliteTableFromVo() throws Throwable {
		saveReadCountDelete(sqlite(tmp.newFile("mx.db")));
	}

	@Test
	public void sqliteClearEmptiesTheTable() throws Throwable {
		EmbeddedClient client = EmbeddedClient.doCreate(sqlite(tmp.newFile("clear.db")));
		IAppDAO dao = client.getDAO(MxUSetupS.class);
		assertTrue(dao.doSave(setup(1L, 10, "a.png")));
		assertTrue(dao.doSave(setup(2L, 12, null)));
		assertTrue(dao.doClear());
		PreparedCache all = dao.createPreparedCache(new StringBuffer(" where timeKey > ? "));
		all.addPreparedData(0L);
		assertEquals(0, dao.doSelectCount(all));
		client.doClose();
	}

	@Test
	public void h2TableFromVo() throws Throwable {
		saveReadCountDelete(JDBC.createJDBC("h2://" + new File(tmp.getRoot(), "mx").getAbsolutePath()));
	}

	/** An old table with another column count is dropped and made again from the VO. */
	@Test
	public void changedColumnCountRemakesTable() throws Throwable {
		File file = tmp.newFile("old.db");
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file);
				Statement st = c.createStatement()) {
			st.execute("create table t_mxusetups (timeKey bigint primary key, fontSize int)");
			st.execute("insert into t_mxusetups values (7, 9)");
		}
		EmbeddedClient client = EmbeddedClient.doCreate(sqlite(file));
		IAppDAO dao = client.getDAO(MxUSetupS.class);
		assertEquals(dao.getClassFieldCount(), dao.getTableColumnCount());
		assertNull(dao.doSelectVData(7L));
		assertTrue(dao.doSave(setup(8L, 20, "x")));
		assertEquals("x", ((MxUSetupS) dao.doSelectVData(8L)).chatbgImage);
		client.doClose();
		// same column count on the next start: the table and its rows stay
		client = EmbeddedClient.doCreate(sqlite(file));
		assertEquals("x", ((MxUSetupS) client.getDAO(MxUSetupS.class).doSelectVData(8L)).chatbgImage);
		client.doClose();
	}
}
