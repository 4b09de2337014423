/*
 * Builds DDL text from annotated entity classes and writes it into a setup script. createTableSQL
 * reads the Table annotation for the table name, primary key and auto-increment flag, then walks
 * the FieldType fields and gets each column's type clause from getColumnTypeSQL. createIndexSQL
 * walks the same fields and gets a guarded index statement per indexed field from getIndexSQL.
 * createViewSQL obtains a handle on the view class through the IoC layer and invokes the method
 * named by the View annotation to get the view body. doInitMysqlScript chains all of these into
 * one file, and failures are printed and reported as null or false instead of thrown.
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
import java.util.List;

/**
 * 描述: Oracle的OracleUtils类. <br>
 */

public class OracleUtils extends SQLUtils {

    /**
     * Returns the index statements for each FieldType field with a non-zero indexType,
     * concatenated with no separator because each statement already ends in "; ". When
     * StringUtils.isEmpty reports tableName empty, getTableName supplies it. The result is null
     * for a null class, a class without Table, no fields, or any caught error, and an empty string
     * when no field asks for an index.
     */
    public static String createIndexSQL(Class<?> tableClass, String tableName) {
        if (tableClass == null) {
            return null;
        }

        if (StringUtils.isEmpty(tableName)) {
            tableName = getTableName(tableClass);
        }

        try {
            final Table table = getTableAnnotation(tableClass);
            if (table == null) {
                return null;
            }

            final List<Field> fields = ObjectUtil
                    .getClassSuperFieldS(tableClass);
            if (fields == null || fields.isEmpty()) {
                return null;
            }

            String indexSQL = null;
            final StringBuffer buffer = new StringBuffer();
            for (Field field : fields) {
                if (field == null) {
                    continue;
                }

                FieldType type = field.getAnnotation(FieldType.class);
                if (type == null) {
                    continue;
                }

                String fieldName = field.getName();

                int indexType = type.indexType();
                // 0 表示不建索引
                if (indexType != 0) {
                    // getIndexSQL yields null for index types other than 1 and 2, and the check
                    // below drops it.
                    indexSQL = getIndexSQL(fieldName, tableName, indexType);
                    if (indexSQL != null && !indexSQL.trim().isEmpty()) {
                        buffer.append(indexSQL);
                    }
                }
            }

            return buffer.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A non-empty table name from the DAO overrides the one derived from the Table annotation.
     */
    public static String createTableSQL(IAppDAO dao) {
        if (dao == null) {
            return null;
        }

        return createTableSQL(dao.getDAOClass(), dao.getTableName());
    }

    /**
     * A null name makes the call below derive it from the annotation; for example, class UserInfo
     * with no tableName gives t_userinfo.
     */
    public static String createTableSQL(Class<?> clazz) {
        return createTableSQL(clazz, null);
    }

    /**
     * @param clazz 类文件
     */
    public static String createTableSQL(Class<?> clazz, String tableName) {

        // Builds " CREATE TABLE name (col type ,col type , PRIMARY KEY (key)) " in field order,
        // with no trailing semicolon, which callers append. Returns null for a null class, a
        // missing Table annotation, no fields, or any caught error.
        if (clazz == null) {
            return null;
        }

        if (StringUtils.isEmpty(tableName)) {
            tableName = getTableName(clazz);
        }

        try {
            final Table table = getTableAnnotation(clazz);
            if (table == null) {
                return null;
            }

            final List<Field> fields = ObjectUtil.getClassSuperFieldS(clazz);
            if (fields == null || fields.isEmpty()) {
                return null;
            }

            final StringBuffer buffer = new StringBuffer();
            buffer.append(" CREATE TABLE ");
            buffer.append(tableName);
            buffer.append(" (");

            final StringBuffer indexBuffer = new StringBuffer();
            String indexSQL = null;
            // primaryKey is compared with field names to choose the auto-increment column and is
            // also copied into the PRIMARY KEY clause, so it has to match a field name exactly.
            final String keyField = table.primaryKey();
            final boolean auto_increment = table.auto_increment();

            for (Field field : fields) {
                if (field == null) {
                    continue;
                }

                FieldType type = field.getAnnotation(FieldType.class);
                if (type == null) {
                    continue;
                }

                if (field == null) {
                    continue;
                }

                int fieldType = type.type();
                int PropLength_var = type.length();
                boolean PropNull = type.Null();
                String fieldName = field.getName();
                String PropValue = type.explain();
                int PropInt = type.retain();
                int indexType = type.indexType();

                // 只有主键字段才使用自增
                boolean isKey = fieldName.equals(keyField);
                // Only the key column can get identity. Every other column gets false even when
                // the table sets auto_increment.
                boolean autoIncrement = false;
                if (isKey) {
                    autoIncrement = auto_increment;
                }

                // Returns null for a type code not handled in getColumnTypeSQL (e.g. BOOLEAN), and
                // the column is then written as "namenull ,", as in the other dialects.
                String TypeFieldSQL = getColumnTypeSQL(fieldType,
                        PropLength_var, PropNull, PropValue, PropInt,
                        autoIncrement);

                buffer.append(fieldName);
                buffer.append(TypeFieldSQL);
                buffer.append(" ,");

                indexSQL = getIndexSQL(fieldName, tableName, indexType);
                if (indexSQL != null && !indexSQL.trim().isEmpty()) {
                    indexBuffer.append(indexSQL);
                }
            }

            // Removes the comma of the last " ," separator and leaves its space; the key clause
            // then brings a comma back. Example: id (INTEGER, key, auto, not null) and name
            // (VARCHAR 50, nullable) give "(id int NOT NULL identity(1,1)  ,name varchar(50)
            // DEFAULT NULL  , PRIMARY KEY (id)) ".
            if (buffer.lastIndexOf(",") >= 0) {
                buffer.deleteCharAt(buffer.lastIndexOf(","));
            }

            buffer.append(", PRIMARY KEY (").append(keyField).append(")) ");
            return buffer.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Has the same body as SQLUtils.createViewSQL. Because both are static, this one hides that
     * method, so calls made through OracleUtils reach this copy. The view name falls back to "v_"
     * plus the lower-cased simple class name.
     */
    public static String createViewSQL(Class<?> cls) {
        if (cls == null) {
            return null;
        }

        // Taken outside the try block, so an exception from this lookup propagates to the caller
        // instead of being printed.
        CHandle cHandle = Ioc.getIntanceFromClass(cls);

        try {
            View view = cls.getAnnotation(View.class);
            if (view == null) {
                return null;
            }

            String viewName = view.viewName();
            if (viewName == null || viewName.trim().isEmpty()) {
                viewName = "v_" + cls.getSimpleName().toLowerCase();
            }

            StringBuffer buffer = new StringBuffer();
            buffer.append("CREATE OR REPLACE VIEW `");
            buffer.append(viewName);
            buffer.append("`");
            buffer.append(" AS( ");

            String methodName = view.sqlMethod();
            // If the sqlMethod method is absent or returns empty text, the statement still comes
            // back, with an empty body, e.g. "CREATE OR REPLACE VIEW `v_order` AS( )".
            if (cHandle.hasMethod(methodName)) {
                String methodSql = (String) cHandle.doInvoke(methodName);
                if (!(StringUtils.isEmpty(methodSql))) {
                    buffer.append(methodSql);
                }
            }
            buffer.append(")");

            return buffer.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 初始化Mysql数据库的原始SQL脚本
     *
     * @param file         sql脚本文件
     * @param databaseName 数据库名
     * @param tables       表列表
     * @param views        视图表列表
     */
    public static boolean doInitMysqlScript(File file, String databaseName,
                                            List<Class<?>> tables, List<Class<?>> views) {

        // Writes a script in this order: CREATE DATABASE line, USE, every CREATE TABLE, then every
        // index block, then views. All tables are created before any index so indexes never refer
        // to a table not yet written. Returns false on bad arguments or any write failure; the
        // file may then be partly written.
        if (file == null || databaseName == null
                || databaseName.trim().isEmpty()) {
            return false;
        }

        BufferedWriter writer = null;
        try {
            // FileWriter replaces any existing content of the file rather than appending to it.
            writer = new BufferedWriter(new FileWriter(file));
            writer.newLine();
            writer.write("# 创建数据库");
            writer.newLine();
            // The database is created by name, followed by a semicolon.
            writer.write("CREATE DATABASE ");
            writer.write(databaseName);
            writer.write(";");
            writer.newLine();
            writer.write("USE ");
            writer.write(databaseName);
            writer.write(";");
            // 空2行
            writer.newLine();
            writer.newLine();

            writer.newLine();
            // A null or empty table list skips both the table pass and the index pass and goes
            // straight to views.
            if (tables != null && !tables.isEmpty()) {
                String tableName = null;
                for (Class<?> cls : tables) {
                    if (cls == null) {
                        continue;
                    }

                    // Uses the annotation-derived table name, so the header written from
                    // getTableName below names the same table as the statement.
                    String tableSQL = OracleUtils.createTableSQL(cls);
                    if (tableSQL == null || tableSQL.trim().isEmpty()) {
                        continue;
                    }

                    tableName = getTableName(cls);
                    writer.newLine();
                    writer.write("# 表 " + tableName);
                    writer.newLine();
                    writer.newLine();
                    writer.write(tableSQL);
                    writer.write(";");
                    writer.newLine();
                }

                writer.newLine();

                for (Class<?> cls : tables) {
                    if (cls == null) {
                        continue;
                    }

                    // Written with no extra semicolon because every statement from getIndexSQL
                    // already ends in "; ".
                    String tableIndexSQL = OracleUtils.createIndexSQL(cls, null);
                    if (tableIndexSQL == null || tableIndexSQL.trim().isEmpty()) {
                        continue;
                    }

                    tableName = getTableName(cls);
                    writer.newLine();
                    writer.write("# 表索引 " + tableName);
                    writer.newLine();
                    writer.newLine();
                    writer.write(tableIndexSQL);
                    writer.newLine();
                }
            }

            if (views != null && !views.isEmpty()) {
                for (Class<?> cls : views) {
                    if (cls == null) {
                        continue;
                    }

                    String viewSQL = OracleUtils.createViewSQL(cls);
                    if (viewSQL == null || viewSQL.trim().isEmpty()) {
                        continue;
                    }

                    // getViewName applies the same "v_" fallback as createViewSQL, so the header
                    // matches the name inside the statement.
                    String viewName = getViewName(cls);
                    writer.newLine();
                    writer.write("# 视图 " + viewName);
                    writer.newLine();
                    writer.newLine();
                    writer.write(viewSQL);
                    writer.write(";");
                    writer.newLine();
                }
            }

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closing flushes the buffered text. A close failure is only printed, so true is still
            // returned if the body had already reached its return.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Maps a java.sql.Types code to a column clause. 5, 4 and -5 become smallint, int and
     * number(20), and only these three turn auto_increment into identity(1,1). 6, 7 and 8 become
     * float, 3 becomes number(length,retain), -7 becomes bit(length), 93 becomes date, -1 and 2000
     * become CLOB, 1 and 12 become varchar, and -4 becomes BLOB. PropNull true omits NOT NULL.
     */
    private static String getColumnTypeSQL(int fieldType, int length,
                                           boolean PropNull, String PropValue, int PropInt, boolean auto_increment) {
        String TypeFieldSQL = null;

        // 字段类型取值同 java.sql.Types
        if (fieldType == 5) {
            TypeFieldSQL = PropNull ? (auto_increment ? " smallint identity(1,1) "
                    : " smallint DEFAULT 0 ")
                    : (auto_increment ? " smallint NOT NULL identity(1,1) "
                    : " smallint NOT NULL DEFAULT 0 ");
        } else if (fieldType == 4) {
            TypeFieldSQL = PropNull ? (auto_increment ? " int identity(1,1) "
                    : " int DEFAULT 0 ")
                    : (auto_increment ? " int NOT NULL identity(1,1) "
                    : " int NOT NULL DEFAULT 0 ");
        } else if (fieldType == -5) {
            TypeFieldSQL = PropNull ? (auto_increment ? " number(20) identity(1,1) "
                    : " number(20) DEFAULT 0 ")
                    : (auto_increment ? " number(20) NOT NULL identity(1,1) "
                    : " number(20) NOT NULL DEFAULT 0 ");

        } else if (fieldType == 6
                || fieldType == 7) {
            TypeFieldSQL = PropNull ? " float DEFAULT 0.00 "
                    : " float NOT NULL DEFAULT 0.00 ";
        } else if (fieldType == 8) {
            TypeFieldSQL = PropNull ? " float DEFAULT 0.00 "
                    : " float NOT NULL DEFAULT 0.00 ";
        } else if (fieldType == 3) {
            // DECIMAL with no length falls back to 10 digits, as for MySQL; retain gives the scale.
            if (length <= 0) {
                length = 10;
            }

            // Example: length 0 and retain 2 on a non-null column give " number(10,2) NOT NULL
            // DEFAULT 0 ".
            TypeFieldSQL = PropNull ? (" number(" + length + "," + PropInt + ") DEFAULT 0 ")
                    : (" number(" + length + "," + PropInt + ") NOT NULL DEFAULT 0 ");
        } else if (fieldType == -7) {
            // A BIT column without a length becomes bit(1).
            if (length <= 0) {
                length = 1;
            }

            TypeFieldSQL = PropNull ? (" bit(" + length + ") DEFAULT b'0' ")
                    : (" bit(" + length + ") NOT NULL DEFAULT b'0' ");
        } else if (fieldType == 93) {
            TypeFieldSQL = PropNull ? " date DEFAULT NULL "
                    : " date NOT NULL DEFAULT  NULL ";
        } else if (fieldType == -1 || fieldType == 2000) {
            TypeFieldSQL = PropNull ? " CLOB DEFAULT NULL "
                    : " CLOB NOT NULL DEFAULT NULL ";
        } else if (fieldType == 1) {
            // CHAR uses the length exactly as given, with no fallback, so a length of 0 yields
            // varchar(0).
            TypeFieldSQL = PropNull ? (" varchar(" + length + ") DEFAULT NULL ")
                    : (" varchar(" + length + ") NOT NULL DEFAULT NULL ");
        } else if (fieldType == 12) {
            // VARCHAR defaults to 255, and lengths of 5000 or more switch to CLOB. Example: length
            // 0 gives varchar(255), 4999 stays varchar(4999), and 6000 gives CLOB.
            if (length <= 0) {
                length = 255;
            }

            if (length >= 5000) {
                TypeFieldSQL = PropNull ? " CLOB DEFAULT NULL "
                        : " CLOB NOT NULL DEFAULT NULL ";
            } else {
                TypeFieldSQL = PropNull ? (" varchar(" + length + ") DEFAULT NULL ")
                        : (" varchar(" + length + ") NOT NULL DEFAULT NULL ");
            }

        } else if (fieldType == -4) {
            TypeFieldSQL = PropNull ? " BLOB DEFAULT NULL "
                    : " BLOB NOT NULL DEFAULT NULL ";
        }

        return TypeFieldSQL;
    }

    /**
     * Returns CREATE INDEX for type 1 or CREATE UNIQUE INDEX for type 2, named KEY_ plus the field
     * name and preceded by a sys.indexes lookup of that name. Any other type, or an empty field
     * name, gives null. Example: field email, table t_user, type 2 ends in " CREATE UNIQUE INDEX
     * KEY_email ON t_user(email); ".
     */
    private static String getIndexSQL(String fieldName, String TableName,
                                      int indexType) {
        String indexSQL = null;
        if (fieldName == null || fieldName.trim().isEmpty()) {
            return indexSQL;
        }

        if (indexType == 0) {
            return indexSQL;
        }

        switch (indexType) {
            case 1:
                // 普通索引
                indexSQL = new StringBuffer()
                        .append(" IF NOT EXISTS (SELECT * FROM sys.indexes WHERE object_id = OBJECT_ID(N'")
                        .append("[" + TableName + "]")
                        .append("') AND name = (N'KEY_")
                        .append(fieldName)
                        .append("')) ")
                        .append(" CREATE INDEX KEY_")
                        .append(fieldName)
                        .append(" ON ")
                        .append(TableName)
                        .append("(")
                        .append(fieldName)
                        .append("); ")
                        .toString();

                break;

            case 2:
                // 唯一索引
                indexSQL = new StringBuffer()
                        .append(" IF NOT EXISTS (SELECT * FROM sys.indexes WHERE object_id = OBJECT_ID(N'")
                        .append("[" + TableName + "]")
                        .append("') AND name = (N'KEY_")
                        .append(fieldName)
                        .append("')) ")
                        .append(" CREATE UNIQUE INDEX KEY_")
                        .append(fieldName)
                        .append(" ON ")
                        .append(TableName)
                        .append("(")
                        .append(fieldName)
                        .append("); ")
                        .toString();
                break;
        }

        return indexSQL;
    }
}
