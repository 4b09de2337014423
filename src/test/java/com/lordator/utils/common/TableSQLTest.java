package com.lordator.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordator.ddal.dd.vo.TestUser;
import com.lordator.pay.vo.PayUser;
import com.lordator.vos.PageSort;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

/** The @Table annotation as SQLUtils, MySQLUtils, SqliteUtils and OracleUtils read it to build DDL. */
public class TableSQLTest {

	@Test
	public void mysqlCreateTableFollowsTheAnnotation() {
		// TestUser: @Table(tableName = "t_users", explain = "用户表"), key and engine by default
		String sql = MySQLUtils.createTableSQL(TestUser.class);
		assertTrue(sql, sql.startsWith("CREATE TABLE IF NOT EXISTS `t_users` ("));
		assertTrue(sql, sql.contains(", PRIMARY KEY (`timeKey`) ,"));
		assertTrue(sql, sql.contains("KEY `KEY_userName` (`userName`)"));
		assertTrue(sql, sql.contains(") ENGINE=INNODB DEFAULT CHARSET=utf8 COMMENT='用户表' "));
		// a field of the VData superclass is a column too
		assertTrue(sql, sql.contains("`delFlag` "));
	}

	@Test
	public void tableNameRules() {
		// no tableName: "t_" and the lower-case class name; a name passed in (the DAO's) wins
		assertEquals("t_pagesort", SQLUtils.getTableName(PageSort.class));
		assertTrue(MySQLUtils.createTableSQL(PageSort.class).startsWith("CREATE TABLE IF NOT EXISTS `t_pagesort` ("));
		assertTrue(MySQLUtils.createTableSQL(PageSort.class, "t_sort2").startsWith("CREATE TABLE IF NOT EXISTS `t_sort2` ("));
		// a class without @Table gives no table and no statement
		assertNull(SQLUtils.getTableName(String.class));
		assertNull(MySQLUtils.createTableSQL(String.class));
		assertNull(SqliteUtils.createTableSQL(String.class));
	}

	@Test
	public void oracleCreateTableGivesDecimalAColumnType() {
		// PayUser.money: @FieldType(length = 24, type = Types.DECIMAL), scale by default 2
		String sql = OracleUtils.createTableSQL(PayUser.class);
		assertTrue(sql, sql.contains("money number(24,2) DEFAULT 0  ,"));
		assertFalse(sql, sql.contains("null ,"));
	}

	@Test
	public void sqliteSqlHasNoMysqlPartsAndRunsInSqlite() throws Exception {
		String sql = SqliteUtils.createTableSQL(PageSort.class);
		assertFalse(sql, sql.contains("ENGINE") || sql.contains("`") || sql.contains("COMMENT"));
		assertTrue(sql, sql.contains("timeKey  bigint(20) NOT NULL DEFAULT '0'  PRIMARY KEY"));
		try (Connection c = DriverManager.getConnection("jdbc:sqlite::memory:");
				Statement st = c.createStatement()) {
			st.execute(sql);
			try (ResultSet rs = st.executeQuery("PRAGMA table_info(t_pagesort)")) {
				int columns = 0;
				while (rs.next()) {
					columns++;
					assertEquals(rs.getString("name"), "timeKey".equals(rs.getString("name")) ? 1 : 0, rs.getInt("pk"));
				}
				assertEquals(3, columns);
			}
			st.execute("INSERT INTO t_pagesort (timeKey, dataKey) VALUES (1, 2)");
			try {
				st.execute("INSERT INTO t_pagesort (timeKey, dataKey) VALUES (1, 3)");
				fail("primary key not enforced");
			} catch (SQLException expected) {
			}
		}
	}
}
