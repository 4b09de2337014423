package com.lordator.ddal.batis.manager;

import com.lordator.ddal.batis.pool.DBPool;
import com.lordator.ddal.batis.session.BSqlSession;

/**
 * MyBatis 数据池管理, 全局唯一; 每次 getSqlSession 给出一个新的 BSqlSession (一次工作一个)。
 */
public class DBPoolMgr {

	private static final DBPoolMgr instance = new DBPoolMgr();

	private final DBPool pool = new DBPool();

	public static DBPoolMgr getInstance() {
		return instance;
	}

	public DBPool getPool() {
		return pool;
	}

	public BSqlSession getSqlSession() {
		return new BSqlSession(this);
	}
}
