/*
 * Builds SQL DDL text from annotated classes: CREATE TABLE statements from a class's Table
 * annotation and its per-field FieldType annotations, and CREATE OR REPLACE VIEW statements whose
 * body comes from calling a named method on an instance. Table name and annotation lookup come
 * from SQLUtils, the field list from ObjectUtil, and getColumnDefinition maps each java.sql.Types
 * code to a column clause. Inside their try blocks the builders catch Throwable, print it and
 * return null.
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

public class H2Utils extends SQLUtils {
	
	/**
	 * Uses the DAO's own class and table name, so one entity class can be created under a table
	 * name other than its default.
	 */
	public static String createTableSQL(IAppDAO dao) {
		if (dao == null)
			return null;

		return createTableSQL(dao.getDAOClass(), dao.getTableName());
	}
	
	public static String createTableSQL(Class<?> cls) {
		return createTableSQL(cls,null);
	}

	/**
	 * An empty tableName falls back to getTableName(cls); null is returned when the class has no
	 * Table annotation or no fields.
	 */
	public static String createTableSQL(Class<?> cls, String tableName) {
		if (cls == null)
			return null;
		if (StringUtils.isEmpty(tableName))
			tableName = getTableName(cls);
		try {

			Table tabAnno = getTableAnnotation(cls);
			if (tabAnno == null)
				return null;

			String primaryKey = tabAnno.primaryKey();
			boolean auto_increment = tabAnno.auto_increment();

			List<Field> fields = ObjectUtil.getClassSuperFieldS(cls);
			if (fields == null || fields.isEmpty())
				return null;

			StringBuffer sb = new StringBuffer();
			sb.append("CREATE TABLE IF NOT EXISTS ");
			sb.append(tableName);
			sb.append(" (");
			// Fields without FieldType are left out, and each remaining field becomes name,
			// definition and a comma. For field id of type BIGINT, length 0, nullable, with
			// primaryKey id and auto_increment set, this gives roughly id bigint(20)
			// auto_increment PRIMARY KEY ,.
			for (Field field : fields) {
				if (field == null)
					continue;

				FieldType fieldType = field.getAnnotation(FieldType.class);
				if (fieldType == null || field == null)
					continue;

				int type = fieldType.type();
				int length = fieldType.length();
				boolean isNull = fieldType.Null();
				String fieldName = field.getName();
				String explain = fieldType.explain();
				int scale = fieldType.retain();

				// auto_increment reaches only the primary key column; every other column gets its
				// plain definition.
				boolean iskey = fieldName.equals(primaryKey);
				String columnDef = getColumnDefinition(type, length, isNull, explain, scale, iskey && auto_increment);

				sb.append(fieldName);
				sb.append(" ");
				sb.append(columnDef);
				if (fieldName.equals(primaryKey))
					sb.append(" PRIMARY KEY ");
				sb.append(" ,");
			}
			// Removes the comma after the last column; with no annotated field there is none, and
			// the result ends in an empty ( ).
			if (sb.lastIndexOf(",") >= 0)
				sb.deleteCharAt(sb.lastIndexOf(","));
			sb.append(")");
			return sb.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The view name defaults to v_ plus the lower-cased simple name, so OrderInfo gives
	 * v_orderinfo. The body is the String returned by the method named in sqlMethod on an instance
	 * from Ioc; when that method is absent or returns empty text, the statement has an empty AS(
	 * ).
	 */
	public static String createViewSQL(Class<?> cls){
		if (cls == null)
			return null;
		// The handle is obtained before the try, so a failure here is not handled by the catch
		// below.
		CHandle handle = Ioc.getIntanceFromClass(cls);
		try {

			View viewAnno = cls.getAnnotation(View.class);
			if (viewAnno == null)
				return null;

			String viewName = viewAnno.viewName();
			if(viewName == null || viewName.trim().isEmpty())
				viewName = "v_"+cls.getSimpleName().toLowerCase();

			
			StringBuffer sb = new StringBuffer();
			sb.append("CREATE OR REPLACE VIEW `");
			sb.append(viewName);
			sb.append("`");
			sb.append(" AS( ");
			
			String sqlMethod = viewAnno.sqlMethod();
			if(handle.hasMethod(sqlMethod)){
				String _sql = (String) handle.doInvoke(sqlMethod);
				if(!StringUtils.isEmpty(_sql))
					sb.append(_sql);
			}

			sb.append(")");
			return sb.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps a java.sql.Types code to a column clause with leading and trailing spaces; a code with
	 * no case returns null.
	 */
	private static String getColumnDefinition(int type, int length, boolean isNull, String explain, int scale, boolean autoIncrement) {
		String columnDef = null;
		switch (type) {
		case Types.BIGINT:
			// When length is not positive, integer columns get a default display width: 20 for
			// BIGINT, 11 for INTEGER and 6 for SMALLINT. autoIncrement changes only these three
			// types.
			length = length <= 0 ? 20 : length;
			if (isNull) {
				columnDef = autoIncrement ? " bigint(" + length + ") auto_increment " : " bigint(" + length + ") DEFAULT '0' ";
			} else {
				columnDef = autoIncrement ? " bigint(" + length + ") NOT NULL auto_increment " : " bigint(" + length + ") NOT NULL DEFAULT '0' ";
			}
			break;

		case Types.INTEGER:
			length = length <= 0 ? 11 : length;
			if (isNull) {
				columnDef = autoIncrement ? " int(" + length + ") auto_increment " : " int(" + length + ") DEFAULT '0' ";
			} else {
				columnDef = autoIncrement ? " int(" + length + ") NOT NULL auto_increment " : " int(" + length + ") NOT NULL DEFAULT '0' ";
			}
			break;

		case Types.SMALLINT:
			length = length <= 0 ? 6 : length;
			if (isNull) {
				columnDef = autoIncrement ? " smallint(" + length + ") auto_increment " : " smallint(" + length + ") DEFAULT '0' ";
			} else {
				columnDef = autoIncrement ? " smallint(" + length + ") NOT NULL auto_increment " : " smallint(" + length + ") NOT NULL DEFAULT '0' ";
			}
			break;

		// FLOAT and REAL share one REAL column; none of the floating or decimal types use length.
		case Types.FLOAT:
		case Types.REAL:
			if (isNull) {
				columnDef = " REAL DEFAULT '0.00' ";
			} else {
				columnDef = " REAL NOT NULL DEFAULT '0.00' ";
			}
			break;

		case Types.DOUBLE:
			if (isNull) {
				columnDef = " double DEFAULT '0.00' ";
			} else {
				columnDef = " double NOT NULL DEFAULT '0.00' ";
			}
			break;

		case Types.DECIMAL:
			if (isNull) {
				columnDef = " DECIMAL DEFAULT '0.00' ";
			} else {
				columnDef = " DECIMAL NOT NULL DEFAULT '0.00' ";
			}
			break;

		case Types.BIT:
			if (isNull) {
				columnDef = " bit DEFAULT '0' ";
			} else {
				columnDef = " bit NOT NULL DEFAULT '0' ";
			}
			break;

		case Types.TIMESTAMP:
			if (isNull) {
				columnDef = " datetime DEFAULT '1970-01-01 00:00:00' ";
			} else {
				columnDef = " datetime NOT NULL DEFAULT  '1970-01-01 00:00:00' ";
			}
			break;

		// Long text and Java objects are both stored as mediumtext.
		case Types.LONGVARCHAR:
		case Types.JAVA_OBJECT:
			if (isNull) {
				columnDef = " mediumtext DEFAULT NULL ";
			} else {
				columnDef = " mediumtext NOT NULL DEFAULT NULL ";
			}
			break;

		// CHAR becomes varchar with the length exactly as given, with no default for a
		// non-positive value.
		case Types.CHAR:
			if (isNull) {
				columnDef = " varchar(" + length + ") DEFAULT NULL ";
			} else {
				columnDef = " varchar(" + length + ") NOT NULL DEFAULT NULL ";
			}
			break;

		case Types.VARCHAR:
			// VARCHAR defaults to 255 and switches to mediumtext at 5000 or more, so 6000 gives
			// mediumtext and 300 gives varchar(300).
			length = length <= 0 ? 255 : length;
			if (length >= 5000) {
				if (isNull) {
					columnDef = " mediumtext DEFAULT NULL ";
				} else {
					columnDef = " mediumtext NOT NULL DEFAULT NULL ";
				}
			} else {
				if (isNull) {
					columnDef = " varchar(" + length + ") DEFAULT NULL ";
				} else {
					columnDef = " varchar(" + length + ") NOT NULL DEFAULT NULL ";
				}
			}
			break;

		case Types.LONGVARBINARY:
			if (isNull) {
				columnDef = " LONGVARBINARY DEFAULT NULL ";
			} else {
				columnDef = " LONGVARBINARY NOT NULL DEFAULT NULL ";
			}
			break;

		default:
			;
		}

		return columnDef;
	}
}
