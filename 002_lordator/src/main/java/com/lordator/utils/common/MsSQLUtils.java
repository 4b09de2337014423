/*
 * Turns annotated entity and view classes into SQL Server DDL text and can write a whole setup
 * script to a file. createTableSQL reads the class's Table annotation and each field's FieldType
 * annotation, turns each field into a column through columnDefinition, and collects index
 * statements through indexSql. createIndexSQL repeats the same field walk for indexes only, and
 * createViewSQL builds a view whose body comes from a method named in the View annotation.
 * doInitMysqlScript calls these in order: database, tables, indexes, then views. No state is
 * shared, and the public builders catch any Throwable, print it and return null.
 */
package com.lordator.utils.common;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.annotations.db.view.View;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Types;
import java.util.List;

public class MsSQLUtils extends SQLUtils {

	/**
	 * Maps a java.sql.Types code to a column type with NULL or NOT NULL and a default, and returns
	 * null for any type code not listed; defaultValueStr is never read.
	 */
	private static String columnDefinition(int sqlType, int length, boolean isNull, String defaultValueStr,
			int decimalLength, boolean isId) {

		String sql = null;
		if (sqlType == Types.SMALLINT)// 小整数
		{
			// For the integer types, isId swaps the zero default for identity(1,1), so SQL Server
			// generates the value starting at 1.
			sql = isNull ? (isId ? " smallint identity(1,1) " : " smallint DEFAULT '0' ")
					: (isId ? " smallint NOT NULL identity(1,1) " : " smallint NOT NULL DEFAULT '0' ");
		} else if (sqlType == Types.INTEGER)// 整数
		{
			sql = isNull ? (isId ? " int identity(1,1) " : " int DEFAULT '0' ")
					: (isId ? " int NOT NULL identity(1,1) " : " int NOT NULL DEFAULT '0' ");
		} else if (sqlType == Types.BIGINT)// 长整数
		{
			sql = isNull ? (isId ? " bigint identity(1,1) " : " bigint DEFAULT '0' ")
					: (isId ? " bigint NOT NULL identity(1,1) " : " bigint NOT NULL DEFAULT '0' ");
		} else if (sqlType == Types.FLOAT || sqlType == Types.REAL)// 单精度浮点
		{
			sql = isNull ? " float DEFAULT '0.00' " : " float NOT NULL DEFAULT '0.00' ";
		} else if (sqlType == Types.DOUBLE)// 浮点
		{
			// DOUBLE gets the same float column as FLOAT and REAL.
			sql = isNull ? " float DEFAULT '0.00' " : " float NOT NULL DEFAULT '0.00' ";
		} else if (sqlType == Types.DECIMAL)
		{
			// An unset length falls back to 10 digits, as for MySQL.
			if (length <= 0) {
				length = 10;
			}
			// With length 0 and decimalLength 2 the fallback gives " decimal(10,2) DEFAULT '0.00'
			// ".
			sql = isNull ? " decimal(" + length + "," + decimalLength + ") DEFAULT '0.00' "
					: " decimal(" + length + "," + decimalLength + ") NOT NULL DEFAULT '0.00' ";
		} else if (sqlType == Types.BIT)// 位数组
		{
			sql = isNull ? " bit DEFAULT 0 " : " bit NOT NULL DEFAULT 0 ";
		} else if (sqlType == Types.TIMESTAMP)// 时间戳
		{
			sql = isNull ? " datetime DEFAULT '1970-01-01 00:00:00' " : " datetime NOT NULL DEFAULT  '1970-01-01 00:00:00' ";
		} else if (sqlType == Types.LONGVARCHAR || sqlType == Types.JAVA_OBJECT)// 长字符串
		{
			sql = isNull ? " ntext DEFAULT NULL " : " ntext NOT NULL DEFAULT NULL ";
		} else if (sqlType == Types.CHAR)// 固定长度字符串
		{
			// CHAR has no length fallback, so the annotation's length is used exactly as given.
			sql = isNull ? " varchar(" + length + ") DEFAULT NULL " : " varchar(" + length + ") NOT NULL DEFAULT NULL ";
		} else if (sqlType == Types.VARCHAR)// 长度较大的字符串
		{
			// A length of 0 becomes varchar(255), 4999 stays varchar(4999), and 5000 or more
			// switches to ntext.
			if (length <= 0) {
				length = 255;
			}
			if (length >= 5000) {
				sql = isNull ? " ntext DEFAULT NULL " : " ntext NOT NULL DEFAULT NULL ";
			} else {
				sql = isNull ? " varchar(" + length + ") DEFAULT NULL "
						: " varchar(" + length + ") NOT NULL DEFAULT NULL ";
			}
		} else if (sqlType == Types.LONGVARBINARY)// 变长二进制数据
		{
			sql = isNull ? " image DEFAULT NULL " : " image NOT NULL DEFAULT NULL ";
		}

		return sql;
	}

	/**
	 * Returns null for a blank column, for indexType 0, and for any type other than 1 (plain) or 2
	 * (unique).
	 */
	private static String indexSql(String columnName, String tableName, int indexType) {
		// 索引类型 0 表示不建索引
		if ((columnName == null) || (columnName.trim().isEmpty()) || indexType == 0) {
			return null;
		}

		String sql = null;
		switch (indexType) {
		case 1:// 普通索引
			// The index is named KEY_<column> and the sys.indexes lookup skips creation when that
			// name already exists on the table, so rerunning the script is harmless; e.g. column
			// userId on t_user with type 2 gives CREATE UNIQUE INDEX KEY_userId ON t_user(userId);
			sql = new StringBuffer().append(" IF NOT EXISTS (SELECT * FROM sys.indexes WHERE object_id = OBJECT_ID(N'["
					+ tableName + "]') AND name = (N'KEY_" + columnName + "')) ")
					.append(" CREATE INDEX KEY_" + columnName + " ON " + tableName + "(" + columnName + "); ")
					.toString();

			break;
		case 2:// 唯一索引
			sql = new StringBuffer().append(" IF NOT EXISTS (SELECT * FROM sys.indexes WHERE object_id = OBJECT_ID(N'["
					+ tableName + "]') AND name = (N'KEY_" + columnName + "')) ")
					.append(" CREATE UNIQUE INDEX KEY_" + columnName + " ON " + tableName + "(" + columnName + "); ")
					.toString();

			break;
		default:
			break;
		}

		return sql;
	}

	/**
	 * 为指定的类创建数据库的索引语句
	 * 
	 * @param clazz
	 *            类
	 * @param tableName
	 *            表名
	 * @return 返回一个创建该表的索引语句
	 */
	public static String createIndexSQL(Class<?> clazz, String tableName) {
		// Returns null for a null class, a class without a Table annotation, or no fields, and an
		// empty string when no field asks for an index.
		if (clazz == null) {
			return null;
		}

		// A blank table name falls back to the name derived from the class by getTableName.
		if (StringUtils.isEmpty(tableName)) {
			tableName = getTableName(clazz);
		}

		try {
			Table annotation = getTableAnnotation(clazz);
			if (annotation == null) {
				return null;
			}

			// Statements are emitted in the order this list returns the fields; fields without
			// FieldType are skipped.
			List<Field> classFieldS = ObjectUtil.getClassSuperFieldS(clazz);
			if ((classFieldS == null) || (classFieldS.isEmpty())) {
				return null;
			}

			StringBuffer indexSql = new StringBuffer();

			for (Field field : classFieldS) {
				if (field == null)
					continue;

				FieldType annotation2 = field.getAnnotation(FieldType.class);
				if (annotation2 == null) {
					continue;
				}

				String columnName = field.getName();

				int indexType = annotation2.indexType();
				if (indexType != 0) {
					String indixStr = indexSql(columnName, tableName, indexType);
					if ((indixStr != null) && (!indixStr.trim().isEmpty())) {
						indexSql.append(indixStr);
					}
				}
			}

			return indexSql.toString();
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 创建数据库表的SQL语句
	 * 
	 * @param dao
	 *            数据访问接口类
	 * @return 返回一个创建该表的数据库结构语句
	 */
	public static String createTableSQL(IAppDAO dao) {

		if (dao == null) {
			return null;
		}

		Class<?> clazz = dao.getDAOClass();
		if (clazz == null) {
			return null;
		}

		// The DAO's own table name is passed on; if it is empty the class-derived name is used
		// instead.
		return createTableSQL(clazz, dao.getTableName());
	}

	/**
	 * 为指定的类创建数据库表的SQL语句
	 * 
	 * @param clazz
	 *            类
	 * @return 返回一个创建该表的数据库结构语句
	 */
	public static String createTableSQL(Class<?> clazz) {
		return createTableSQL(clazz, null);
	}

	/**
	 * 为指定的类创建数据库表的SQL语句
	 * 
	 * @param clazz
	 *            类
	 * @param tableName
	 *            表名
	 * @return 返回一个创建该表的数据库结构语句
	 */
	public static String createTableSQL(Class<?> clazz, String tableName) {
		if (clazz == null) {
			return null;
		}

		if (StringUtils.isEmpty(tableName)) {
			tableName = getTableName(clazz);
		}

		try {
			Table annotation = getTableAnnotation(clazz);
			if (annotation == null) {
				return null;
			}

			List<Field> classFieldS = ObjectUtil.getClassSuperFieldS(clazz);
			if ((classFieldS == null) || (classFieldS.isEmpty())) {
				return null;
			}

			StringBuffer sql = new StringBuffer();
			// The sys.objects lookup with type U skips creation when a user table of that name
			// already exists.
			sql.append(" IF NOT EXISTS (SELECT * FROM sys.objects WHERE object_id = OBJECT_ID(N'[" + tableName
					+ "]') AND type in (N'U'))");
			sql.append(" CREATE TABLE ");

			sql.append(tableName);
			sql.append(" (");
			StringBuffer indexSql = new StringBuffer();
			String primaryKey = annotation.primaryKey();
			boolean auto_increment = annotation.auto_increment();

			for (Field field : classFieldS) {
				if (field == null)
					continue;

				FieldType annotation2 = field.getAnnotation(FieldType.class);

				if (annotation2 == null) {
					continue;
				}

				if (field == null) {
					continue;
				}

				int sqlType = annotation2.type();
				int length = annotation2.length();
				boolean isNull = annotation2.Null();
				String name = field.getName();
				String defaultValueStr = annotation2.explain();
				int decimalLength = annotation2.retain();
				int indexType = annotation2.indexType();

				// Only the field whose name equals the annotation's primaryKey can become an
				// identity column, and only when auto_increment is true.
				boolean isId = name.equals(primaryKey) ? auto_increment : false;
				String columnSql = columnDefinition(sqlType, length, isNull, defaultValueStr, decimalLength, isId);

				sql.append(name);
				sql.append(columnSql);
				// Every column ends with " ,"; the last one is removed after the loop so the
				// PRIMARY KEY clause can add its own separator.
				sql.append(" ,");

				String indixStr = indexSql(name, tableName, indexType);
				if ((indixStr != null) && (!indixStr.trim().isEmpty())) {
					indexSql.append(indixStr);
				}
			}

			// For fields id and name this leaves "id int NOT NULL identity(1,1) ,name varchar(255)
			// DEFAULT NULL  " before ", PRIMARY KEY (id)" is added.
			int lastIndexOf = sql.lastIndexOf(",");
			if (lastIndexOf >= 0) {
				sql.deleteCharAt(sql.lastIndexOf(","));
			}

			sql.append(", PRIMARY KEY (").append(primaryKey).append(")");

			// The index statements follow the closing "); ", so the returned text holds several
			// statements, not only the CREATE TABLE.
			sql.append("); ").append(indexSql);

			return sql.toString();
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 创建数据库视图的SQL语句
	 * 
	 * @param view
	 *            视图类
	 * @return 返回一个创建该视图的语句
	 */
	public static String createViewSQL(Class<?> view) {
		if (view == null) {
			return null;
		}

		// The handle is fetched before the View annotation is checked, and it is what runs the
		// SQL-providing method.
		CHandle intance = Ioc.getIntanceFromClass(view);

		try {
			View annotation = view.getAnnotation(View.class);
			if (annotation == null) {
				return null;
			}

			String viewName = annotation.viewName();
			if ((viewName == null) || (viewName.trim().isEmpty())) {
				// Without a viewName the default is derived from the class, e.g. OrderView gives
				// v_orderview.
				viewName = "v_" + view.getSimpleName().toLowerCase();
			}
			StringBuffer sql = new StringBuffer();

			sql.append("CREATE OR ALTER VIEW [");
			sql.append(viewName).append("]");
			sql.append(" AS( ");

			String sqlMethod = annotation.sqlMethod();
			// The named method is called with no arguments and its result cast to String; if it is
			// missing or returns empty text, the view body stays empty.
			if (intance.hasMethod(sqlMethod)) {
				String viewSql = (String) intance.doInvoke(sqlMethod);
				if (!StringUtils.isEmpty(viewSql)) {
					sql.append(viewSql);
				}
			}

			sql.append(")");

			return sql.toString();
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes a full setup script to destFile, replacing its contents; returns false for a null
	 * file, a blank dbName, or any Throwable while writing.
	 */
	public static boolean doInitMysqlScript(File destFile, final String dbName,
			final List<Class<?>> tableClazzList, final List<Class<?>> viewClazzList) {
		if ((destFile == null) || (dbName == null) || (dbName.trim().isEmpty())) {
			return false;
		}

		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(destFile));
			bw.newLine();
			bw.write("-- 创建数据库");
			bw.newLine();
			bw.write("CREATE DATABASE ");
			bw.write(dbName);
			bw.write(";");
			bw.newLine();
			bw.write("USE ");
			bw.write(dbName);
			bw.write(";");
			bw.newLine();
			bw.newLine();
			bw.newLine();
			// Tables are written in a first pass and their indexes in a second, so every CREATE
			// TABLE precedes every index statement; a class whose builder gives null or blank text
			// is skipped.
			if ((tableClazzList != null) && (!tableClazzList.isEmpty())) {
				for (Class<?> clazz : tableClazzList) {
					if (clazz == null) {
						continue;
					}

					String sql = createTableSQL(clazz);
					if (sql == null || sql.trim().isEmpty()) {
						continue;
					}
					bw.newLine();
					bw.write("-- 表 " + getTableName(clazz));
					bw.newLine();
					bw.newLine();
					bw.write(sql);
					bw.write(";");
					bw.newLine();
				}

				bw.newLine();
				for (Class<?> clazz : tableClazzList) {
					if (clazz == null) {
						continue;
					}

					// createTableSQL already appends each table's index statements, so these
					// repeat them; the IF NOT EXISTS guard in each makes the repeat a no-op.
					String indexSql = createIndexSQL(clazz, null);
					if (indexSql == null || indexSql.trim().isEmpty()) {
						continue;
					}
					bw.newLine();
					bw.write("-- 表索引 " + getTableName(clazz));
					bw.newLine();
					bw.newLine();
					bw.write(indexSql);
					bw.newLine();
				}
			}

			// Views come last, after all tables and indexes they might reference.
			if ((viewClazzList != null) && (!viewClazzList.isEmpty())) {
				for (Class<?> clazz : viewClazzList) {
					if (clazz == null) {
						continue;
					}

					String sql = createViewSQL(clazz);
					if (sql == null || sql.trim().isEmpty()) {
						continue;
					}
					bw.newLine();
					bw.write("-- 视图 " + getViewName(clazz));
					bw.newLine();
					bw.newLine();
					bw.write(sql);
					bw.write(";");
					bw.newLine();
				}
			}

			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closing flushes the buffered text to the file; a failure here is only printed and
			// does not change the returned value.
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

	}
}
