/*
 * Hands out MyBatis mappers backed by one cached SqlSession per data source name. getSqlMapper
 * asks the pool which data source a mapper class uses, opens that session once and reuses it on
 * later calls. commit and rollback act on every cached session, and close closes them and empties
 * the cache, so later calls open fresh sessions. The expected order is getting mappers, then
 * commit or rollback, then close.
 */
package com.lordator.ddal.batis.session;

import com.lordator.ddal.batis.manager.DBPoolMgr;
import com.lordator.ddal.batis.pool.DBPool;
import com.lordator.ddal.batis.sqlmapper.ISQLMapper;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;

import java.util.List;

import org.apache.ibatis.session.SqlSession;

/**
 *
 * [简要描述]: BSqlSession
 * <br/>[详细描述]:按数据源缓存并管理多个SqlSession
 */
public class BSqlSession {

	private JBox<String,SqlSession> map = null;
	
	private DBPoolMgr mgr = null;
	
	public BSqlSession(DBPoolMgr _mgr){
		map = new JBox<String,SqlSession>();
		mgr = _mgr;
	}

	private SqlSession openSqlSession(Class<?> _cls){
		SqlSession session = null;
		if(_cls == null)return session;
		DBPool pool = mgr.getPool();
		String dsName = pool.getDataSourceName(_cls);
		session = openSqlSession(dsName);
		return session;
	}
	
	/**
	 * 
	 * [简要描述]:getSqlMapper
	 * <br/>[详细描述]:获取执行mapper
	 * @param _mapper
	 * @return
	 */
	public<T extends ISQLMapper> T getSqlMapper(Class<?> _mapper){
		T t = null;
	    // Returns null for a null class or one that is not an ISQLMapper. Null also comes back
	    // when no session opens or when opening the session or mapper throws; that error is only
	    // printed.
	    if(_mapper== null  || !ISQLMapper.class.isAssignableFrom(_mapper))return t;
		try {
			SqlSession session = openSqlSession(_mapper);
			if(session==null){
				L.infoTag("DISTRIBUTED_DB", ":============== WARING SqlSession is NULL cls="+_mapper);
				return null;	
			}
			t = (T)session.getMapper(_mapper);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return t;
	}
	
	private SqlSession openSqlSession(String _dsName){
		SqlSession session = null;
		if(StringUtils.isEmpty(_dsName))return session;
		DBPool pool = mgr.getPool();
		session = map.getItem(_dsName);
		if(session == null){
			session = pool.openSqlSession(_dsName);
			if(session != null){
				// Only a non-null session is cached, so a failed open is tried again on the next
				// call.
				map.putItem(_dsName, session);
			}
		}
		return session;
	}

	/**
	 * 
	 * [简要描述]:commit
	 * <br/>[详细描述]:提交事务
	 */
	public void commit(){
		List<SqlSession> sessionList = map.getItemsAll();
		for(SqlSession session : sessionList){
			// Sessions are committed one after another with force set, not as a single transaction
			// across data sources.
			if(session != null)session.commit(true);
		}
	}
	/**
	 * 
	 * [简要描述]:rollback
	 * <br/>[详细描述]:回滚事务
	 */
	public void rollback(){
		List<SqlSession> sessionList = map.getItemsAll();
		for(SqlSession session : sessionList){
			if(session != null)session.rollback(true);
		}
	}
	/**
	 * 
	 * [简要描述]:close
	 * <br/>[详细描述]:关闭事务
	 */
	public void close(){
		List<SqlSession> sessionList = map.removeAll();
		for(SqlSession session : sessionList){
			if(session != null)session.close();
		}
	}
}
