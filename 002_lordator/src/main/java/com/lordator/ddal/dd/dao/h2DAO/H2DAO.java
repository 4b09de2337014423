/*
 * Adapts AppDAO to an H2 database reached through a supplied IDataSource. Table DDL comes from
 * H2Utils and clearing uses TRUNCATE. Sessions come from a thread-local store, or else from a new
 * DataSourceSession on the given source. New keys are drawn from the shared ID generator under the
 * table name, and connections are closed only when the source is an MH2DataSource.
 */
package com.lordator.ddal.dd.dao.h2DAO;

import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.interfaces.IDataSource;
import com.lordator.common.db.interfaces.ISqlSession;
import com.lordator.common.thread.LocalThread;
import com.lordator.ddal.dd.dao.AppDAO;
import com.lordator.ddal.dd.datasource.h2.MH2DataSource;
import com.lordator.ddal.embedded.session.DataSourceSession;
import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.common.H2Utils;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * H2类型数据的自定义类
 */
public class H2DAO extends AppDAO {
	/**
	 * This is static, so every H2DAO instance shares one thread-local store, whatever its data
	 * source.
	 */
	private static LocalThread tlocal = new LocalThread();
	private IDataSource ds = null;

	public H2DAO(IDataSource ds,Class<?> clazz, String table) {
		super(clazz, table, 5);
		this.ds = ds;
	}

	/**
	 * 返回H2创建表的SQL语句
	 * @ Description 通出传入的类信息自动创建相关的sql建表语句
	 * @ Name getCreateTableSQL
	 * @ Return String
	 */
	@Override
	public String getCreateTableSQL() {
		return (H2Utils.createTableSQL(this));
	}

	/**
	 * 自定义清空方法
	 * @ Description 开发中使用，用于清理表记录
	 * @ Name doClear
	 * @ Return boolean
	 */
	@Override
	public boolean doClear() throws Throwable {
		StringBuffer sql = new StringBuffer(" truncate table ");
		sql.append(this.getTableName());
		PreparedCache pCache = new PreparedCache(sql);
		return doDelete(pCache);
	}

	/** 获取Session */
	@Override
	protected ISqlSession getSqlSession() {
		ISqlSession session = (ISqlSession) tlocal.getData();
		if (session == null) {
			// The new session is not stored back into tlocal, so each call made without a bound
			// session gets a fresh one.
			session = new DataSourceSession(ds);
		}
		return session;
	}

	/**
	 * 执行数据库的关闭
	 * @ Name doClose
	 * @ Return void
	 */
	@Override
	protected void doClose(Connection conn) {
		// For any other source type, this method leaves the connection open.
		if(ds instanceof MH2DataSource){
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * 发生DB处理异常
	 * @ Description 发生异常处理过程，此处不做处理
	 * @ Name onError
	 * @ Return void
	 */
	@Override
	protected void onError(Throwable ex) {
	}

	/**
	 * 获取下一个主键值
	 * @ Name nextKey
	 * @ Return Long
	 */
	@Override
	protected Long nextKey() {
		// The table name is the generator key, so two DAOs on the same table draw IDs under the
		// same key.
		String daoKey = this.getTableName();
		return PubInterface.getIDGenerator().nextID(daoKey);
	}
}
