/*
 * Adapts AppDAO to Oracle, with DDL coming from OracleUtils. Table creation first counts matching
 * rows in USER_TABLES, so an existing table is not created again. Both doSave overloads throw
 * instead of saving.
 */
package com.lordator.ddal.dd.dao.oracle;

import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.code.SelectResult;
import com.lordator.ddal.dd.dao.AppDAO;
import com.lordator.utils.common.OracleUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * oracle自定义的AppDAO类
 */
public class OracleDAO extends AppDAO {

	public OracleDAO(Class<?> clazz, String table) {
		super(clazz, table, 3);
	}

	/**
	 * 返回Oracle建表的SQL
	 */
	@Override
	public String getCreateTableSQL() {
		return OracleUtils.createTableSQL(this);
	}

	/**
	 * 创建表，表已存在时直接返回true
	 */
	@Override
	public boolean doCreateTable() {
		// USER_TABLES holds unquoted names in upper case, so the table name is compared through
		// upper().
		StringBuffer sql = new StringBuffer("SELECT COUNT(1) as TABHAS FROM USER_TABLES WHERE TABLE_NAME = upper('");
		sql.append(getTableName());
		sql.append("')");
		PreparedCache cache = new PreparedCache(sql);
		SelectResult result = this.doSelectResult(cache);
		// Expects one row whose TABHAS count arrives as a BigDecimal. A count of 0 hands off to
		// the base creation, and any positive count returns true.
		java.math.BigDecimal count = (BigDecimal) ((Map) result.getResult().get(0)).get("TABHAS");
		if (count.intValue() <= 0) {
			return super.doCreateTable();
		} else {
			return true;
		}
	}

	/**
	 * 直接保存接口
	 */
	@Override
	public <T> boolean doSave(T value) throws Throwable {
		throw new NoSuchMethodException("Oracle doSave Function Not Supper!");
	}

	/**
	 * 批量保存接口
	 */
	@Override
	public <T> boolean doSave(List<T> list) throws Throwable {
		throw new NoSuchMethodException("Oracle doSave Function Not Supper!");
	}

}
