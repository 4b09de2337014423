/*
 * Assembles SQL text for one table from a caller-supplied fragment plus optional table metadata
 * from an IAppDAO, and holds the parameter values to bind, grouped by integer index. When a DAO is
 * present, getSelectSQL treats the fragment as a WHERE clause inside a paged query whose form
 * follows dao.getDAOType(), while getUpdateSQL, getDeleteSQL and getSelectCountSQL put their own
 * statement heads in front of it. With no DAO, each of these returns the fragment unchanged. The
 * field list, ORDER BY text and lock flag reach the SQL only through the paged builders, so they
 * must be set before getSelectSQL is called.
 */
package com.lordator.common.db.code;

import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.vos.JBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询 SQL语句封装
 *
 */
public final class PreparedCache {
	
	/**
	 * Parameter groups keyed by index; group 0 is the one that the single-value addPreparedData
	 * and clear() use.
	 */
	private JBox<Integer,List<Object>> items = null;			//SQL语句中需要设置的动态参数
	
	private StringBuffer sql   = null;			//SQL语句
	
	/**
	 * Null marks custom SQL: every get*SQL method then returns sql verbatim, and the paged
	 * builders are never reached.
	 */
	private IAppDAO dao        = null;			// 对应reflect实体
	
	private StringBuffer orderBy 		= null;	// 范例：ORDER BY Name DESC, ID ASC
	private String fields 				= "*";	// 格式： Name , ......，ID (默认为*)
	/**
	 * Rendered as FOR UPDATE in the LIMIT and Oracle forms, but as WITH (UPDLOCK) after the table
	 * name in the ROW_NUMBER form.
	 */
	private boolean forUpdate			= false; // 是否锁表
	
	/**
	 * Both sort fields are only stored and returned here; nothing in this class puts them into
	 * SQL.
	 */
	private String pageSortKeyField		= null; // 用于分页排序的主键
	private String pageSortTsField		= null; // 用于分页排序的时间戳
	
	//---------------------------------------------------------------------------------------------------
	// 构造
	public PreparedCache() {
		// No SQL and no DAO: sql must be set with setSQLBuffer before any SQL-producing method
		// runs, since those call sql.toString().
		this(null, null);
	}
	
	/**
	 * 自定义
	 * @param sql
	 */
	public PreparedCache(StringBuffer sql) {
		this(sql, null);
	}
	
	/**
	 * 默认
	 * @param sql
	 * @param dao
	 */
	public PreparedCache(StringBuffer sql, IAppDAO _dao) {
		// Keeps the caller's buffer itself, so later edits to it change the generated SQL;
		// setSQLBuffer copies instead.
		this.sql = sql;
		//-----------------------------
		items   = new JBox<Integer,List<Object>>();
		dao    = _dao;
	}
	
	//--------------------------------------------------------------------------------------
	// 通用，自动分页后面 + LIMIT 
	private String buildLimitSQL(int begin, int limit) {
		
		// A negative start is clamped to 0; limit is used as passed.
		if( begin < 0 ) {
			begin = 0;
		}
		
		StringBuffer querySql = new StringBuffer();
		querySql.append("SELECT ");
		querySql.append(fields);
		querySql.append(" ");
		querySql.append(" FROM ");
		querySql.append(dao.getTableName());
		querySql.append(" ");
		// A fragment that already starts with WHERE (any case) is kept as is, otherwise WHERE is
		// added, and an empty fragment adds no filter; e.g. fields *, table user, fragment id = ?,
		// begin -5, limit 10 gives SELECT *  FROM user  WHERE id = ?  LIMIT  0,10.
		String selectSQL = getSQL().toString().trim();
		if( !selectSQL.isEmpty() ) {
			if( !selectSQL.toUpperCase().startsWith("WHERE") ) {
				querySql.append(" WHERE ");
			}
			querySql.append(selectSQL);
			querySql.append(" ");
		}
		if( orderBy != null ) {
			String orderSQL = orderBy.toString().trim();
			// Ordering follows the same rule: the keyword is added only when the text doesn't
			// already start with ORDER BY.
			if( !orderSQL.toUpperCase().startsWith("ORDER BY") ) {
				querySql.append(" ORDER BY ");
			}
			querySql.append(orderBy);
		}
		querySql.append(" LIMIT ");
		querySql.append(" ");
		querySql.append(begin);
		querySql.append(",");
		querySql.append(limit);
		if( forUpdate ) {
			querySql.append(" FOR UPDATE ");
		}
		return querySql.toString();
	}
	
	private String buildOracleRowNumSQL(int offset, int limit) {
		if( offset < 0 ) {
			offset = 0;
		}

		StringBuffer sql = new StringBuffer();
		// Offset 0 with limit 1 skips the ROWNUM wrapper and emits the plain select.
		if( offset == 0 && limit == 1 ) {		//只查询一条
			sql.append("SELECT ");
			sql.append(fields);
			sql.append(" ");
			sql.append(" FROM ");
			sql.append(dao.getTableName());
			sql.append(" ");
			String selectSQL = getSQL().toString().trim();
			if( !selectSQL.isEmpty() ) {
				if( !selectSQL.toUpperCase().startsWith("WHERE") ) {
					sql.append(" WHERE ");
				}
				sql.append(selectSQL);
				sql.append(" ");
			}
			if( orderBy != null ) {
				String orderSQL = orderBy.toString().trim();
				if( !orderSQL.toUpperCase().startsWith("ORDER BY") ) {
					sql.append(" ORDER BY ");
				}
				
				sql.append(orderBy);
			}
			if( forUpdate ) {
				sql.append(" FOR UPDATE ");
			}
		} else {
			sql.append("SELECT ");
			sql.append(fields);
			sql.append(" ");
			sql.append(" FROM ");
			sql.append(" ( ");
			// ROWNUM numbers the rows of the already filtered and ordered inner query, so the
			// outer bounds page in that order; e.g. offset 20, limit 10 keeps rowno 21 to 30.
			sql.append("   SELECT ROWNUM as rowno, t.* FROM ");
			sql.append("     ( ");
			sql.append("        SELECT  ");
			sql.append(fields);
			sql.append(" FROM ");
			sql.append(dao.getTableName());
			String selectSQL = getSQL().toString().trim();
			if( !selectSQL.isEmpty() ) {
				if( !selectSQL.toUpperCase().startsWith("WHERE") ) {
					sql.append(" WHERE ");
				}
				sql.append(selectSQL);
				sql.append(" ");
			}
			if( orderBy != null ) {
				String orderSQL = orderBy.toString().trim();
				if( !orderSQL.toUpperCase().startsWith("ORDER BY") ) {
					sql.append(" ORDER BY ");
				}
				
				sql.append(orderBy);
			}
			if( forUpdate ) {
				sql.append(" FOR UPDATE ");
			}
			sql.append("     ) t ");
			sql.append(" ) ");
			sql.append(" WHERE rowno >  "); 
			sql.append(offset);
			sql.append(" AND rowno <= ");
			sql.append(offset + limit);
		}
		return sql.toString();
	}
	
	// SQLServer, MSSQL
	private String buildRowNumberSQL(int begin, int limit) {
		if( begin < 0 ) {
			begin = 0;
		}
		
		StringBuffer querySql = new StringBuffer();
		querySql.append("SELECT ");
		querySql.append(fields);
		querySql.append(" ");
		querySql.append(" FROM ");
		querySql.append(" ( ");
		querySql.append(" SELECT ROW_NUMBER() OVER(");
		// Here orderBy goes inside OVER( ) as given, without the ORDER BY prefix check the other
		// forms make; with none set, rows are numbered by dao.getIDFieldName().
		if( orderBy != null ) {
			querySql.append(orderBy);
		} else {
			querySql.append(" ORDER BY ");
			querySql.append(dao.getIDFieldName());
		}
		querySql.append(") AS RowNum, ");
		querySql.append(fields);
		querySql.append(" FROM ");
		querySql.append(dao.getTableName());
		if( forUpdate ) {
			querySql.append(" WITH (UPDLOCK) ");
		}
		// The filter follows the table name and any lock hint inside the derived table T.
		String selectSQL = getSQL().toString().trim();
		if( !selectSQL.isEmpty() ) {
			if( !selectSQL.toUpperCase().startsWith("WHERE") ) {
				querySql.append(" WHERE ");
			}
			querySql.append(selectSQL);
			querySql.append(" ");
		}
		querySql.append(" ) AS T ");
		// begin 20 with limit 10 selects T.RowNum 21 through 30.
		querySql.append(" WHERE T.RowNum> ");
		querySql.append(begin);
		querySql.append(" AND T.RowNum<= ");
		querySql.append(begin + limit);
		return querySql.toString();
	}
	
	//---------- < SET > ---------- 
	/**
	 * 添加指定的SQL顺序语句参数
	 * @param sqlIndex
	 * @param data
	 */
	public void addPreparedData(int sqlIndex, Object data) {
		// The group is created on first use, so values can be added to any index without preparing
		// it.
		List<Object> items0 = items.getItem(sqlIndex);
		if( items0 == null ) {
			items0 = new ArrayList<Object>();
			items.putItem(sqlIndex, items0);
		}
		items0.add(data);
	}
	
	/**
	 * 添加SQL参数
	 * @param pui
	 */
	public void addPreparedData(PreparedCache pui) {
		if( pui == null ) return;
		// Each non-empty group of pui is filed under the index that items.size() gives at that
		// moment, after this object's own groups; pui's original indices are not kept.
		for(List<Object> lst : pui.items.getItemsAll()) {
			if( lst == null || lst.isEmpty() ) {
				continue;
			}
			int index = items.size();		//下一个查询的序号
			items.putItem(index, lst);
		}
	}
	
	/**
	 * 添加指定的SQL顺序语句参数，固定参数
	 * @param data
	 */
	public void addPreparedData(Object data) {
		addPreparedData(0, data);
	}
	
	/**
	 * 添加指定的SQL顺序语句参数，动态参数
	 * @param lstData
	 */
	public <T> void addPreparedData(List<T> lstData) {
		// Each non-null element gets its own index, read from items.size() just before it is
		// added, whereas addPreparedData(Object) puts every value into group 0.
		if( lstData == null || lstData.isEmpty() ) return;
		for(T data : lstData) {
			if( data == null ) {
				continue;
			}
			int index = items.size();		//下一个查询的序号
			addPreparedData(index, data);
		}
	}
	
	/**
	 * 清除第0组SQL顺序语句参数
	 */
	public void clear() {
		clear(0);
	}
	
	//清除指定的SQL顺序语句参数
	public void clear(int sqlIndex) {
		// A missing group is created empty, so the index exists after clear.
		List<Object> items0 = items.getItem(sqlIndex);
		if( items0 == null ) {
			items0 = new ArrayList<Object>();
			items.putItem(sqlIndex, items0);
		}
		items0.clear();
	}
	
	public String getDeleteSQL() {
		if( dao == null ) {  //如果是自定义的SQL
			return sql.toString();
		}
		// Unlike the paged builders, the fragment follows the table name unchanged, so any filter
		// must bring its own WHERE.
		StringBuffer strSQL = new StringBuffer();
		strSQL.append(" DELETE FROM ");
		strSQL.append(dao.getTableName());
		strSQL.append(" ");
		strSQL.append(sql);
		return strSQL.toString();
	}
	
	//---------- < GET > ----------
	public List<Object> getItem(int index) {
		return items.getItem(index);
	}
	
	public StringBuffer getOrderBySQL() {
		// When no ordering is set, a new empty buffer is returned, so appending to it does not set
		// orderBy.
		return orderBy == null ? new StringBuffer() : orderBy;
	}
	
	public String getPageSortKeyField() {
		return pageSortKeyField;
	}

	public String getPageSortTsField() {
		return pageSortTsField;
	}
	
	public StringBuffer getSQL() {
		return sql;
	}
	
	public String getSelectCountSQL() {
		if( dao == null ) {  //如果是自定义的SQL
			return sql.toString();
		}
		// As in the delete form, the fragment is appended raw after the table name.
		StringBuffer strSQL = new StringBuffer();
		strSQL.append(" SELECT count(*) as TableCount FROM ");
		strSQL.append(dao.getTableName());
		strSQL.append(" ");
		strSQL.append(sql);	
		return strSQL.toString();
	}

	public String getSelectSQL(int offsetRowCount, int getRowCount) {
		String querySql = null;
		//如果是自定义的SQL //目前分页查询只支持MySQL, SQLServer, Oracle
		if( dao == null ) {
			querySql = sql.toString();	
		} else {
			// Dispatch on dao.getDAOType(): 2 gets the ROW_NUMBER form, 3 the ROWNUM form, and
			// every other value LIMIT begin,limit.
			if( dao.getDAOType() == 2 ) {			// SQLServer
				querySql = buildRowNumberSQL(offsetRowCount, getRowCount);
			} else if( dao.getDAOType() == 3 ) {	// Oracle
				querySql = buildOracleRowNumSQL(offsetRowCount, getRowCount);
			} else { // default
				querySql = buildLimitSQL(offsetRowCount, getRowCount);
			}
		}
		return querySql;
	}
	
	public String getSelectSQLKey(int offsetRowCount, int getRowCount) {
		StringBuffer strKross = new StringBuffer(getSelectSQL(offsetRowCount, getRowCount));
		// The parameter groups' string form follows the SQL after " : ", so the text reflects both
		// the statement and its values.
		strKross.append(" : ");
		strKross.append(items);
		return strKross.toString();
	}
	
	public String getUpdateSQL() {
		if( dao == null ) {  //如果是自定义的SQL
			return sql.toString();
		}
		StringBuffer strSQL = new StringBuffer();
		strSQL.append(" UPDATE ");
		strSQL.append(dao.getTableName());
		strSQL.append(" SET ");
		// The fragment runs from the SET list onward, e.g. name = ? WHERE id = ?; when the DAO has
		// a rsyncFlag field and the fragment never mentions RSYNCFLAG in any case, syncFlag = 0,
		// rsyncFlag = 0 are put first.
		if( dao.hasField("rsyncFlag") && !sql.toString().toUpperCase().contains("RSYNCFLAG")) {
			strSQL.append(" syncFlag = 0, rsyncFlag = 0, ");
		}
		strSQL.append(sql);	
		return strSQL.toString();
	}

	public boolean isCustom() {
		return dao == null;   //空说明是自定义SQL
	}
	
	/**
	 * 
	 * @return ture : 是空的
	 */
	public boolean isEmpty() {
		return items.isEmpty();
	}
	
	/**
	 * 是否有查询锁定
	 * @return
	 */
	public boolean isForUpdate() {
		return forUpdate;
	}
	//---------- < Set > ----------
	/**
	 * 指定查询字段名（默认*），防止全字段查询
	 * 例如：  关闭查询语句中的字段，默认全部，建议语句执行错误时候使用，
	 * 创建索引，改进SQL语句， 可以提高性能
	 * Name , ...  格式（不用切忌）
	 * @param fields
	 */
	public void setFields(String fields) {
		this.fields = fields;
	}
	
	/**
	 * 锁表
	 * @param forUpdate
	 */
	public void setForUpdate(boolean forUpdate) {
		this.forUpdate = forUpdate;
	}
	
	/**
	 * 指定排序语句和字段，创建合理的索引，提高数据库性能
	 * 范例：ORDER BY Name DESC, ID ASC  （格式：ORDER BY 字段名 DESC 先排序列，再排序行）
	 * @param sql
	 */
	public void setOrderBySql(StringBuffer sql) {
		this.orderBy = sql;
	}
	
	/**
	 * 指定主键唯一键
	 * @param key
	 */
	public void setPageSortKeyField(String key) {
		pageSortKeyField = key;
	}
	
	/**
	 * 指定时间戳字段
	 * @param key
	 */
	public void setPageSortTsField(String key) {
		pageSortTsField = key;
	}
	
	public void setSQLBuffer(StringBuffer sql) {
		// Copies the buffer, so the caller's later edits no longer reach this object.
		this.sql = new StringBuffer(sql);
	}
	
	public int size() {
		return items.size();
	}
	
	@Override
	public String toString() {
		return new StringBuffer().append(sql).append(" ").append(items).toString();
	}

	
} /* END CLASS */
