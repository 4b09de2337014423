/*
 * Runs raw SQL against a named data source, "DEFAULT" when none is given. Connections are opened
 * through DBPoolMgr's SQL session and closed after each call. Queries are wrapped in a
 * SelectResult, updates go out as a single JDBC batch on one Statement, and doInsert routes each
 * object to the DAO that D provides for its class and table.
 */
package com.lordator.ddal.dd.manager;

import com.lordator.common.db.code.SelectResult;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.utils.system.L;
import com.lordator.utils.system.Test;
import com.lordator.vos.JBox;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public final class DBHolder
{
	public static boolean bDBExit = false;

	public static SelectResult doSelectSQL(String sql){
		return doSelectSQL(sql,"DEFAULT");
	}

	public static SelectResult doSelectSQL(String sql,String dsName){
		if (sql == null) {
			return new SelectResult();
		}
		Connection connect = DBPoolMgr.getSqlSession().openConnect(dsName);
		PreparedStatement smt = null;
		ResultSet rs = null;
		// Created up front, so a failed query still returns a SelectResult, just one without a
		// result set.
		SelectResult result = new SelectResult();
		try {
			smt = connect.prepareStatement(sql);
			rs = smt.executeQuery();
			result.setResultSet(rs);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// The statement, result set and connection are each closed in their own try, so one
			// close failure does not skip the others.
			if (smt != null) {
				try {
					smt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if(rs != null){
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if(connect != null){
				try{connect.close();}catch(SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}



	public static boolean doUpdateSQL(String sql) throws Throwable {
		return doUpdateSQL(sql,"DEFAULT");
	}

	public static boolean doUpdateSQL(String sql,String dsName) throws Throwable {
		boolean bRet = false;
		// Null or whitespace-only SQL returns false without opening a connection.
		if (sql != null && sql.trim().length() > 0) {
			List<String> sqlList = new ArrayList<String>();
			sqlList.add(sql);
			bRet = doUpdateSQL(sqlList,dsName);
		}
		return bRet;
	}
	public static boolean doUpdateSQL(List<String> sqlList) throws Throwable {
		return doUpdateSQL(sqlList,"DEFAULT");
	}

	public static boolean doUpdateSQL(List<String> sqlList,String dsName) throws Throwable {
		boolean bRet = false;
		if (sqlList != null && !sqlList.isEmpty()) {
			// Set before execution. Because failures are rethrown, the method returns false only
			// for a null or empty list.
			bRet = true;
			Statement smt = null;
			Connection conn = DBPoolMgr.getSqlSession().openConnect(dsName);
			try {
				Test test = new Test();
				test.startTest("all");
				smt = conn.createStatement();
				for (String sql : sqlList) {
					// Null entries are skipped, though the logged size still counts them.
					if (sql == null) {
						continue;
					}
					smt.addBatch(sql);
				}
				// All statements run as one batch; the per-statement update counts are not
				// examined.
				smt.executeBatch();
				test.stopTest("all");
				if(test.hasLongTime(0)){
					L.info(test);
				}
				L.info(":============= insert OK size="+sqlList.size());
			} catch (Throwable e) {
				e.printStackTrace();
				// Failures are rethrown to the caller. The statement and the connection are closed
				// in finally.
				throw e;
			} finally{
				if (smt != null) {
					try {
						smt.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					try {
						conn.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bRet;
	}

	public static <T> boolean doInsert(List<T> tList, JBox<Class<?>, String> tableNameMap) throws Throwable {
		boolean bRet = false;
		if (tList == null || tList.isEmpty()) {
			return bRet;
		}
		for (T t : tList) {
			if (t == null) {
				continue;
			}
			// When the map gives no name for the class, getDAO falls back to the class's own table
			// or view name.
			String tableName = tableNameMap.getItem(t.getClass());
			IAppDAO dao = D.getDAO(t.getClass(), tableName);
			if(dao  == null){
				continue ;
			}
			// Objects with no DAO are skipped, and the method returns true for any non-empty list
			// regardless.
			dao.doInsert(t);
		}
		return true;
	}
}
