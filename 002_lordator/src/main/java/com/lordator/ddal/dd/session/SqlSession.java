package com.lordator.ddal.dd.session;

import com.lordator.common.db.interfaces.ISqlSession;
import com.lordator.ddal.dd.datasource.MSDataSource;
import com.lordator.ddal.dd.manager.DBPoolMgr;
import com.lordator.vos.JBox;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 多数据源的SQL会话 (DataSourceSession 的多源版本), 每个线程一个, 由 DBPoolMgr 持有。
 * 自动提交时每次取池中新连接, 调用方用完即关; 事务中每个数据源共用一个主库连接, 到 commit/rollback/close 为止。
 */
public class SqlSession implements ISqlSession {
	private boolean autoCommit = true;
	private boolean master = false;
	/** 事务结果, 任一操作失败即为false */
	private boolean success = true;
	private int level = 0;
	/** 事务中按数据源名保存的连接 */
	private JBox<String, Connection> connMap = new JBox<String, Connection>();

	@Override
	public Connection openConnect(Class<?> clazz) {
		return openConnect(clazz, master);
	}

	@Override
	public Connection openConnect(Class<?> clazz, boolean isMaster) {
		return openConnect(DBPoolMgr.getDataSourceName(clazz), isMaster);
	}

	/**
	 * 开启指定数据源的主库连接
	 */
	public Connection openConnect(String dsName) {
		return openConnect(dsName, true);
	}

	private Connection openConnect(String dsName, boolean isMaster) {
		MSDataSource ds = DBPoolMgr.getDataSource(dsName);
		if (ds == null) {
			return null;
		}
		if (autoCommit) {
			return isMaster ? ds.getMasterConnetion() : ds.getSlaveConnection();
		}
		Connection conn = connMap.getItem(dsName);
		try {
			if (conn == null || conn.isClosed()) {
				conn = ds.getMasterConnetion();
				if (conn == null) {
					return null;
				}
				conn.setAutoCommit(false);
				if (level > 0) {
					conn.setTransactionIsolation(level);
				}
				connMap.putItem(dsName, conn);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			success = false;
			if (conn != null && conn != connMap.getItem(dsName)) {
				try {
					conn.close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
			return null;
		}
		return conn;
	}

	@Override
	public void setMaster(boolean isMaster) {
		this.master = isMaster;
	}

	@Override
	public void close() {
		for (Connection conn : connMap.removeAll()) {
			try {
				if (!conn.isClosed()) {
					conn.setAutoCommit(true);
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		autoCommit = true;
		master = false;
		success = true;
		level = 0;
	}

	@Override
	public void commit() {
		for (Connection conn : connMap.getItemsAll()) {
			try {
				conn.commit();
			} catch (SQLException e) {
				e.printStackTrace();
				success = false;
				rollback();
				return;
			}
		}
	}

	@Override
	public void rollback() {
		for (Connection conn : connMap.getItemsAll()) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isAutoCommit() {
		return autoCommit;
	}

	@Override
	public void setAutoCommit(boolean switchOn) {
		this.autoCommit = switchOn;
	}

	@Override
	public void setTransactionIsolation(int level) {
		this.level = level;
		for (Connection conn : connMap.getItemsAll()) {
			try {
				conn.setTransactionIsolation(level);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
