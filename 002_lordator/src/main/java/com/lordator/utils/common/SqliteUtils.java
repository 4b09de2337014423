/*
 * Builds SQLite CREATE TABLE and CREATE VIEW statements by reflecting over annotated classes.
 * createTableSQL reads the Table annotation for the primary key and auto-increment flag, walks the
 * fields carrying FieldType, and asks getColumnDefinition for each column's type text, which maps
 * java.sql.Types codes to a column type with NOT NULL and DEFAULT clauses. createViewSQL takes the
 * view name from the View annotation and the SQL body from a method invoked on an instance
 * obtained through Ioc. Both return null for a null class, a missing annotation or any thrown
 * error, so callers must check for null.
 */
package com.lordator.utils.common;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.annotations.db.view.View;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;

import java.lang.reflect.Field;
import java.sql.Types;
import java.util.List;

/**
 * sqlite SQL工具类
 */
public class SqliteUtils extends SQLUtils {

	/**
	 * 根据dao对象生成建表sql
	 * 
	 * @param dao
	 */
	public static String createTableSQL(IAppDAO dao) {
		// A null DAO yields null; otherwise the DAO's class and table name are passed on, and an
		// empty table name still falls back to the derived one.
		if (dao == null) {
			return null;
		}
		return createTableSQL(dao.getDAOClass(), dao.getTableName());
	}

	/**
	 * 根据类生成维建表语句
	 * 
	 * @param c 注解泛型
	 */
	public static String createTableSQL(Class<?> c) {
		// A null table makes the two-argument overload derive the name through getTableName.
		return createTableSQL(c, null);
	}

	/**
	 * 根据类生成建表语句
	 * 
	 * @param c 注解泛型
	 * @param table 表名
	 */
	public static String createTableSQL(Class<?> c, String table) {
		if (c == null) {
			return null;
		}
		if (StringUtils.isEmpty(table)) {
			table = getTableName(c);
		}
		try {
			// Table实体
			Table tableAno = getTableAnnotation(c);
			// Without a Table annotation there is no primary key information, so no statement is
			// built.
			if (tableAno == null) {
				return null;
			}
			// 主键
			String primaryKey = tableAno.primaryKey();
			// 是否自增
			boolean isAuto_incriment = tableAno.auto_increment();

			// 获取表创建时所有的字段
			List<Field> fields = ObjectUtil.getClassSuperFieldS(c);
			if (fields == null || fields.isEmpty()) {
				return null;
			}

			// sql 语句
			StringBuffer createSql = new StringBuffer();
			createSql.append("CREATE TABLE IF NOT EXISTS ");
			createSql.append(table);
			createSql.append(" (");

			boolean isAutoIncrement;
			for (Field field : fields) {
				if (field == null) {
					continue;
				}
				FieldType fieldType = field.getAnnotation(FieldType.class);
				// Fields without FieldType are not columns and are skipped.
				if (fieldType == null || field == null) {
					continue;
				}
				int type = fieldType.type();
				int length = fieldType.length();
				boolean isNull = fieldType.Null();
				String f = field.getName();
				String comments = fieldType.explain();
				int precison = fieldType.retain();

				// Only the primary key column can be auto-increment; for integer types this
				// renders bare INTEGER, which with PRIMARY KEY below forms SQLite's rowid alias
				// column.
				if (f.equals(primaryKey)) {
					isAutoIncrement = isAuto_incriment;
				} else {
					isAutoIncrement = false;
				}
				String columnDefinition = getColumnDefinition(type, length, isNull, comments, precison,
						isAutoIncrement);
				// 创建字段
				createSql.append(f).append(" ").append(columnDefinition);
				if (f.equals(primaryKey)) {
					createSql.append(" PRIMARY KEY ");
				}
				createSql.append(" ,");
			}
			// Removes the comma after the last column, e.g. columns id (auto-increment INTEGER
			// key) and name (VARCHAR, length 0, not null) end as "(id INTEGER PRIMARY KEY ,name
			// varchar(255) NOT NULL DEFAULT NULL )" with spacing condensed.
			if (createSql.lastIndexOf(",") >= 0) {
				createSql.deleteCharAt(createSql.lastIndexOf(","));
			}
			return createSql.append(")").toString();

		} catch (Throwable ex) {
			// Any reflection or annotation error is printed and the method returns null.
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 生成创建or修改视图SQL语句
	 * 
	 * @param c 视图类
	 */
	public static String createViewSQL(Class<?> c) {
		if (c == null) {
			return null;
		}
		// The instance is requested from Ioc before the View annotation is checked.
		CHandle clsHandle = Ioc.getIntanceFromClass(c);
		try {
			View view = c.getAnnotation(View.class);
			if (view == null) {
				return null;
			}
			String viewName = view.viewName();
			// A blank viewName falls back to v_ plus the lower-cased simple class name, e.g. class
			// UserInfo becomes v_userinfo.
			if (viewName == null || viewName.trim().isEmpty()) {
				viewName = "v_" + c.getSimpleName().toLowerCase();
			}
			StringBuffer viewSQL = new StringBuffer();
			viewSQL.append("CREATE VIEW IF NOT EXISTS ").append("`")
					.append(viewName).append("`");
			viewSQL.append(" AS ");
			String method = view.sqlMethod();
			// The SQL body comes from invoking the method named by sqlMethod on the instance from
			// Ioc. If that method is absent or returns empty text, the statement ends as "AS "
			// with no body.
			if (clsHandle.hasMethod(method)) {
				String sqlBody = (String) clsHandle.doInvoke(method);
				if (!StringUtils.isEmpty(sqlBody)) {
					viewSQL.append(sqlBody);
				}
			}
			return viewSQL.toString();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取具体的列定义
	 * 
	 * @param type
	 * @param length
	 * @param isNull
	 * @param comments
	 * @param precison
	 * @param isAutoIncrement
	 * @return: String
	 */
	private static String getColumnDefinition(int type, int length, boolean isNull, String comments, int precison,
			boolean isAutoIncrement) {
		String defLength = null;

		// Only the three integer branches use length and isAutoIncrement: a non-positive length
		// becomes a display width of 6, 11 or 20, and auto-increment turns the column into bare
		// INTEGER. A type code matched by no branch returns null.
		if (type == Types.SMALLINT) {
			// short
			if (length <= 0) {
				// smallint的开始(-32768 到 32768)或无符号的(0 到 65535)
				length = 6;

			}
			if (isNull) {
				defLength = isAutoIncrement ? " INTEGER " : " smallint("
						+ length + ") DEFAULT '0' ";
			} else {
				defLength = isAutoIncrement ? " INTEGER "
						: " smallint(" + length + ") NOT NULL DEFAULT '0' ";
			}

		} else if (type == Types.INTEGER) {
			// int
			if (length <= 0) {
				length = 11;
			}

			if (isNull) {
				defLength = isAutoIncrement ? " INTEGER " : " int(" + length
						+ ") DEFAULT '0' ";
			} else {
				defLength = isAutoIncrement ? " INTEGER " : " int("
						+ length + ") NOT NULL DEFAULT '0' ";
			}

		} else if (type == Types.BIGINT) {
			// long
			if (length <= 0) {
				length = 20;
			}
			if (isNull) {
				defLength = isAutoIncrement ? " INTEGER " : " bigint("
						+ length + ") DEFAULT '0' ";
			} else {
				defLength = isAutoIncrement ? " INTEGER "
						: " bigint(" + length + ") NOT NULL DEFAULT '0' ";
			}

		} else if (type == Types.REAL || type == Types.FLOAT) {
			// float,
			if (isNull) {
				defLength = " REAL DEFAULT '0.00' ";
			} else {
				defLength = " REAL NOT NULL DEFAULT '0.00' ";
			}
		} else if (type == Types.DOUBLE) {
			// double,
			if (isNull) {
				defLength = " double DEFAULT '0.00' ";
			} else {
				defLength = " double NOT NULL DEFAULT '0.00' ";
			}
		} else if (type == Types.DECIMAL) {
			// decimal
			if (isNull) {
				defLength = " DECIMAL DEFAULT '0.00' ";
			} else {
				defLength = " DECIMAL NOT NULL DEFAULT '0.00' ";
			}

		} else if (type == Types.BIT) {
			// bool
			if (isNull) {
				defLength = " bit DEFAULT '0' ";
			} else {
				defLength = " bit NOT NULL DEFAULT '0' ";
			}
		} else if (type == Types.TIMESTAMP) {
			// datatime
			if (isNull) {
				defLength = " TIMESTAMP ";
			} else {
				// Only the NOT NULL timestamp defaults to the current time; the nullable form has
				// no DEFAULT clause.
				defLength = " TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ";
			}

		} else if (type == Types.JAVA_OBJECT || type == Types.LONGVARCHAR) {
			// text
			if (isNull) {
				defLength = " mediumtext DEFAULT NULL ";
			} else {
				defLength = " mediumtext NOT NULL DEFAULT NULL ";
			}

		} else if (type == Types.CHAR) {
			// varchar
			if (isNull) {
				// Unlike VARCHAR, CHAR takes the length as given, with no 255 fallback or text
				// switch.
				defLength = " varchar(" + length + ") DEFAULT NULL ";
			} else {
				defLength = " varchar(" + length + ") NOT NULL DEFAULT NULL ";
			}

		} else if (type == Types.VARCHAR) {
			// String
			if (length <= 0) {
				// Example: length 0 becomes varchar(255); length 8000 reaches the 5000 limit below
				// and becomes mediumtext with no length.
				length = 255;
			}
			if (length >= 5000) {
				if (isNull) {
					defLength = " mediumtext DEFAULT NULL ";
				} else {
					defLength = " mediumtext NOT NULL DEFAULT NULL ";
				}
			} else {
				if (isNull) {
					defLength = " varchar(" + length + ") DEFAULT NULL ";
				} else {
					defLength = " varchar(" + length + ") NOT NULL DEFAULT NULL ";
				}
			}

		} else if (type == Types.LONGVARBINARY) {
			// "longblob";
			if (isNull) {
				defLength = " LONGVARBINARY DEFAULT NULL ";
			} else {
				defLength = " LONGVARBINARY NOT NULL DEFAULT NULL ";
			}
		}
		return defLength;
	}

}
