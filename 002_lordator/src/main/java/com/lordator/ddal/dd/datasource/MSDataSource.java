/*
 * Keeps one master connection pool and any number of slave pools, all built from JDBC
 * descriptions, and hands out connections from them. initDataSource splits a ;-separated URL list,
 * builds each pool through the subclass's createDataSource, and files it as master or slave by the
 * JDBC slave flag. Slave reads are spread through a consistent hash keyed by the current
 * nanosecond time and fall back to the master when no slave exists. Master requests fall back to a
 * slave. close shuts each pool according to its concrete pool type, then empties the master and
 * the slave list.
 */
package com.lordator.ddal.dd.datasource;

import com.alibaba.druid.pool.DruidDataSource;
import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.lordator.common.db.config.PoolConfig;
import com.lordator.common.db.interfaces.IDataSource;
import com.lordator.common.db.jdbc.JDBC;
import com.lordator.memcache.hash.ConsistentHash;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.system.L;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.h2.jdbcx.JdbcConnectionPool;

/**
 * 主备性的数据源对象
 */
public abstract class MSDataSource implements IDataSource {
	/** 主数据源对象 */
	private DataSource master = null;
	/** 从备数据源对象的一致性哈希 */
	private ConsistentHash<DataSource> slaveHash = null;
	/** 从备数据源对象的列表 */
	private List<DataSource> slaveList = null;
	/** 数据源连接信息对象 */
	private JDBC jdbc = null;

	/**
	 * 创建MSDataSource对象
	 */
	public MSDataSource() {
		slaveHash = new ConsistentHash<DataSource>();
		slaveList = new ArrayList<DataSource>();
	}

	/**
	 * 初始化数据源对象，支持以;分隔的多个数据源地址
	 * @ Name initDataSource
	 * @ Return boolean
	 */
	@Override
	public boolean initDataSource(String urls, PoolConfig cfg) {
		// Returns true once the input is non-empty, even if every URL fails to parse or build. For
		// "a;b", each part is tried on its own.
		if ((!StringUtils.isEmpty(urls)) && (cfg != null)) {
			List<String> urlList = StringUtils.split(urls, ";");
			for (String url : urlList) {
				if (!StringUtils.isEmpty(url)) {
					JDBC jdbc = JDBC.createJDBC(url);
					if (jdbc != null) {
						initDataSource(jdbc, cfg);
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 初始化数据源对象 先判断是否需要加入hash一致性算法内去
	 * @ Name initDataSource
	 * @ Return boolean
	 */
	@Override
	public boolean initDataSource(JDBC jdbc, PoolConfig cfg) {
		boolean success = false;
		if (jdbc != null) {
			DataSource ds = null;
			try {
				ds = createDataSource(jdbc, cfg);
				// A second non-slave entry replaces the earlier master reference in
				// setMasterDataSource.
				if (jdbc.slave) {
					addSlaveDataSource(ds);
				} else {
					setMasterDataSource(ds);
				}
				// This line is reached only on success, so getJDBC reports the last source that
				// was built.
				this.jdbc = jdbc;
				L.infoTag("DISTRIBUTED_DB", this.jdbc);
				success = true;
			} catch (Throwable t) {
				t.printStackTrace();
				// ds stays null if createDataSource threw. Otherwise, the pool built before the
				// failure is closed.
				if (ds != null) {
					closeDataSource(ds);
				}
			}
		}
		return success;
	}

	/**
	 * 返回JDBC信息
	 */
	@Override
	public JDBC getJDBC() {
		return this.jdbc;
	}

	/**
	 * 设置主数据源对象
	 * @ Name setMasterDataSource
	 * @ Return void
	 */
	private void setMasterDataSource(DataSource ds) {
		if (ds != null) {
			this.master = ds;
		}
	}

	/**
	 * 增加从备数据源数据
	 * @ Name addSlaveDataSource
	 * @ Return void
	 */
	private void addSlaveDataSource(DataSource ds) {
		if (ds != null) {
			this.slaveList.add(ds);
			this.slaveHash.addNode(ds);
		}
	}

	/**
	 * 获取从备的数据源，没有从备时返回主数据源
	 * @ Name getSlaveDataSource
	 * @ Return DataSource
	 */
	private DataSource getSlaveDataSource() {
		if (slaveList.isEmpty()) {
			return master;
		} else {
			// The key is the current time and is not tied to any caller, so reads are not pinned
			// to one slave.
			return slaveHash.getPrimary(System.nanoTime() + "");
		}
	}

	/**
	 * 返回主源连接
	 * @ Name getMasterConnetion
	 * @ Return Connection
	 */
	@Override
	public Connection getMasterConnetion() {
		DataSource ds = master;
		if (ds == null) {
			ds = getSlaveDataSource();
		}
		return ds == null ? null : getConnection(ds);
	}

	/**
	 * 返回主数据源对象, 没有主源时返回从源 (MyBatis 环境用)
	 */
	public DataSource getMasterDataSource() {
		return master == null ? getSlaveDataSource() : master;
	}

	/**
	 * 获取从的连接
	 * @ Name getSlaveConnection
	 * @ Return Connection
	 */
	@Override
	public Connection getSlaveConnection() {
		DataSource slave = getSlaveDataSource();
		return slave == null ? null : getConnection(slave);
	}

	/**
	 * Failures are printed and turned into a null return, so callers must check for null.
	 */
	private Connection getConnection(DataSource ds) {
		Connection conn = null;
		try {
			conn = ds.getConnection();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return conn;
	}

	/**
	 * 关闭所有的数据源对象
	 * @ Name close
	 * @ Return void
	 */
	@Override
	public void close() {
		if (master != null) {
			closeDataSource(master);
		}
		for (DataSource ds : slaveList) {
			if (ds != null) {
				closeDataSource(ds);
			}
		}
		// After close, the list is empty and master is null, so both connection getters return
		// null.
		master = null;
		slaveList.clear();
	}

	/**
	 * 关闭数据源对象
	 * @ Name closeDataSource
	 * @ Return void
	 */
	private void closeDataSource(DataSource ds) {
		if (ds != null) {
			// Any other DataSource type passes through without being closed.
			if (ds instanceof ComboPooledDataSource) {
				((ComboPooledDataSource) ds).close();
			} else if (ds instanceof BasicDataSource) {
				try {
					((BasicDataSource) ds).close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else if (ds instanceof DruidDataSource) {
				((DruidDataSource) ds).close();
			} else if (ds instanceof JdbcConnectionPool) {
				((JdbcConnectionPool) ds).dispose();
			}
		}
	}
}
