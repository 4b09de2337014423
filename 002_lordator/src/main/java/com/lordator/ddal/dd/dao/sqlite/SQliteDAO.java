package com.lordator.ddal.dd.dao.sqlite;

import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.interfaces.IDataSource;
import com.lordator.common.db.interfaces.ISqlSession;
import com.lordator.common.thread.LocalThread;
import com.lordator.ddal.dd.dao.AppDAO;
import com.lordator.ddal.embedded.session.DataSourceSession;
import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.common.SqliteUtils;

import java.sql.Connection;

/**
 * SQLite类型数据的自定义类
 */
public class SQliteDAO extends AppDAO {
	private static LocalThread tlocal = new LocalThread();
	private IDataSource ds = null;

	public SQliteDAO(IDataSource ds,Class<?> clazz, String table) {
		// Shares type code 5 with the H2 DAO.
		super(clazz, table, 5);
		this.ds = ds;
	}

	/**
	 * 返回SQLite创建表的SQL语句
	 * @ Description 通出传入的类信息自动创建相关的sql建表语句
	 * @ Name getCreateTableSQL
	 * @ Return String
	 */
	@Override
	public String getCreateTableSQL() {
		return (SqliteUtils.createTableSQL(this));
	}

	/**
	 * 自定义清空方法
	 * @ Description 开发中使用，用于清理表记录
	 * @ Name doClear
	 * @ Return boolean
	 */
	@Override
	public boolean doClear() throws Throwable {
		// SQLite has no TRUNCATE statement, so an unconditional DELETE clears the table.
		StringBuffer sql = new StringBuffer(" delete from ");
		sql.append(this.getTableName());
		PreparedCache pCache = new PreparedCache(sql);
		return doDelete(pCache);
	}

	/** 获取Session */
	@Override
	protected ISqlSession getSqlSession() {
		// A session bound to this thread is reused; otherwise a fresh one is built each call and
		// never stored back.
		ISqlSession session = (ISqlSession) tlocal.getData();
		if (session == null) {
			session = new DataSourceSession(ds);
		}
		return session;
	}

	/**
	 * 执行数据库的关闭，此处不做处理
	 * @ Name doClose
	 * @ Return void
	 */
	@Override
	protected void doClose(Connection conn) {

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
		// Primary keys come from the shared generator keyed by table name, so rows in one table
		// draw from one sequence.
		String daoKey = this.getTableName();
		return PubInterface.getIDGenerator().nextID(daoKey);
	}
}
