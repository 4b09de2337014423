/*
 * Turns annotated table classes into MySQL DDL text. createTableSQL reads the class's Table
 * annotation and each field's FieldType annotation to build a CREATE TABLE IF NOT EXISTS statement
 * with columns, a primary key and inline indexes. createIndexSQL instead emits CALL lines to two
 * stored procedures that add an index only when it is missing. doInitMysqlScript writes a script
 * in a fixed order: create and select the database, define the two procedures, write the tables,
 * then the index calls, then the views. The index calls need the procedures defined earlier in the
 * same script, so that order must be kept.
 */
package com.lordator.utils.common;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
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

/**
 * 构造MySQL建表语句工具类
 *
 */
public class MySQLUtils extends com.lordator.utils.common.SQLUtils {
    /**
     * 构造MySQL 索引声明语句 类所包含的索引声明
     *
     * @param tableClass 定义表的类
     * @param tableName  表名
     * @return 创建索引的SQL语句
     */
    public static String createIndexSQL(Class<?> tableClass, final String tableName) {
        // Returns null, not an empty string, when the class is null, has no Table annotation or
        // has no fields; doInitMysqlScript skips null and blank results alike.
        String strSQL = null;
        if (tableClass == null) return strSQL;
        // A blank tableName falls back to the name derived from the class, so the same class can
        // be indexed under another table name.
        final String tablename = StringUtils.isEmpty(tableName) ? com.lordator.utils.common.SQLUtils.getTableName(tableClass) : tableName;
        try {
            final Table info = com.lordator.utils.common.SQLUtils.getTableAnnotation(tableClass);
            //空参数
            if (info == null) return strSQL;
            //获取字段
            List<Field> fields = ObjectUtil.getClassSuperFieldS(tableClass);
            if (fields == null || fields.isEmpty()) return strSQL;
            final StringBuffer buffer = new StringBuffer();
            for (Field field : fields) {
                if (field == null) continue;
                final FieldType type = field.getAnnotation(FieldType.class);
                if (type == null) continue;
                String fieldName = field.getName();
                // Type 1 gives a plain index and type 2 a unique one (see getIndexCallSQL). Any
                // other nonzero value yields null there and is skipped by the check below.
                int indexType = type.indexType();
                //0 表示无索引
                if (indexType == 0) continue;
                final String indexSQL = getIndexCallSQL(fieldName, tablename, indexType);
                if (indexSQL == null || indexSQL.trim().isEmpty()) continue;
                // Each CALL text already ends in ';' and CRLF, so the pieces are joined with no
                // separator. Example: field userId on table t_user with type 2 adds CALL
                // doCreateUniqueIndex('t_user', '`userId`', 'KEY_userId');
                buffer.append(indexSQL);
            }
            strSQL = buffer.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return strSQL;
    }

    /**
     * 构造MySQL 建表语法
     *
     * @param dao 数据操作对象
     * @return 建表的SQL语句
     */
    public static String createTableSQL(IAppDAO dao) {
        // The DAO supplies both the class and its own table name, so a DAO bound to a name other
        // than the class default still gets a matching CREATE statement.
        if (dao == null) return null;
        return createTableSQL(dao.getDAOClass(), dao.getTableName());
    }

    /**
     * 构造MySQL 建表语法
     *
     * @param tableClass 定义表的类
     * @return 建表的SQL语句
     */
    public static String createTableSQL(Class<?> tableClass) {
        // A null table name makes the two-argument overload use the class-derived name.
        return createTableSQL(tableClass, null);
    }

    /**
     * 构造MySQL 建表语法
     *
     * @param tableClass 定义表的类
     * @param tableName  表名
     * @return 建表的SQL语句
     */
    public static String createTableSQL(Class<?> tableClass, final String tableName) {
        String strSQL = null;
        if (tableClass == null) return strSQL;
        final String tablename = StringUtils.isEmpty(tableName) ? com.lordator.utils.common.SQLUtils.getTableName(tableClass) : tableName;
        //获取当前的反射对象
        CHandle handle = Ioc.getIntanceFromClass(tableClass);
        try {
            final Table info = com.lordator.utils.common.SQLUtils.getTableAnnotation(tableClass);
            //空参数
            if (info == null) return strSQL;
            //获取字段
            List<Field> fields = com.lordator.utils.common.SQLUtils.getClassSuperFieldS(tableClass);
            if (fields == null || fields.isEmpty()) return strSQL;
            final StringBuffer valueBuffer = new StringBuffer();
            // IF NOT EXISTS lets the generated script run again against an existing database
            // without failing on this table.
            valueBuffer.append("CREATE TABLE IF NOT EXISTS `");
            valueBuffer.append(tablename);
            valueBuffer.append("` (");
            // Inline index clauses are gathered apart from the columns because they must follow
            // the column list and primary key. Each entry gets a trailing comma that is trimmed
            // later.
            StringBuffer indefBuffer = new StringBuffer();
            final String primarykey = info.primaryKey();
            final boolean auto_inc = info.auto_increment();
            for (Field field : fields) {
                if (field == null) continue;
                final FieldType type = field.getAnnotation(FieldType.class);
                if (type == null || field == null) continue;
                //字段的信息
                int fieldType = type.type();//字段类型
                int fiedLen = type.length();//字段精度
                boolean fieldCan = type.Null();// 是否可以为NULL
                String fieldName = field.getName();//字段名
                String fieldDesc = type.explain();//字段说明
                int fieldDec = type.retain();//小数精度
                int indexType = type.indexType();
                boolean auto_inc_flag = false;
                // auto_increment is applied only to the field whose name equals the annotation's
                // primaryKey, and only when the Table annotation enables it.
                if (fieldName.equals(primarykey)) {
                    auto_inc_flag = auto_inc;
                }
                // getColumnDefinition maps the java.sql.Types code to a MySQL type and adds the
                // NULL, default and comment parts. The field's character value is used only by the
                // string branches.
                final String fieldinfo = getColumnDefinition(fieldType, fiedLen, fieldCan, fieldDesc, fieldDec, auto_inc_flag, type.character());
                valueBuffer.append("`");
                valueBuffer.append(fieldName);
                valueBuffer.append("` ");
                valueBuffer.append(fieldinfo);
                // Every column, the last one included, is followed by ' ,'. The final comma is
                // removed after the loop.
                valueBuffer.append(" ,");
                String index_def = getIndexDefinition(fieldName, indexType);
                // This continue only skips index collection; the column itself has already been
                // appended.
                if (index_def == null || index_def.trim().isEmpty()) continue;
                indefBuffer.append(index_def);
                indefBuffer.append(",");
            }
            String strSQL2 = valueBuffer.toString();
            // Deletes only the last comma, the one after the final column. The space in front of
            // it stays, which is harmless in SQL.
            if (strSQL2.lastIndexOf(",") >= 0) {
                valueBuffer.deleteCharAt(valueBuffer.lastIndexOf(","));
            }
            //加上主键
            valueBuffer.append(", PRIMARY KEY (`");
            valueBuffer.append(primarykey);
            valueBuffer.append("`) ");
            //由表类的方法提供额外的索引定义
            String indexmethod = info.indexMethod();
            // hasMethod guards the reflective call, so a class without the named method just adds
            // no extra indexes. Whatever String the method returns is appended as-is to the inline
            // index list.
            if (handle.hasMethod(indexmethod)) {
                String indexSQL = (String) handle.doInvoke(indexmethod);
                if (!StringUtils.isEmpty(indexSQL)) {
                    indefBuffer.append(indexSQL);
                }
            }
            // One trailing comma is trimmed. Example: fields a (type 1) and b (type 2) collect
            // "KEY `KEY_a` (`a`),UNIQUE KEY `KEY_b` (`b`)," and end up without the last comma.
            String indefBufferSQL = indefBuffer.toString().trim();
            if (!indefBufferSQL.isEmpty()) {
                if (indefBufferSQL.endsWith(",")) {
                    indefBufferSQL = indefBufferSQL.substring(0, indefBufferSQL.length() - 1);
                }
                //加上索引
                valueBuffer.append(",");
                valueBuffer.append(indefBufferSQL);
            }
            String engine = info.enginName();
            valueBuffer.append(") ENGINE=");
            valueBuffer.append(engine);
            // The table charset is fixed to utf8, while each string column sets its own charset
            // through the character attribute. The table comment is the annotation's explain text
            // in single quotes.
            valueBuffer.append(" DEFAULT CHARSET=utf8 COMMENT=");
            valueBuffer.append("'").append(info.explain()).append("' ");
            //加上分区信息
            String partitionmethod = info.partitionMethod();
            // Partition text supplied by the class goes after the table options, at the very end
            // of the statement.
            if (handle.hasMethod(partitionmethod)) {
                String partitionSQL = (String) handle.doInvoke(partitionmethod);
                if (!StringUtils.isEmpty(partitionSQL)) {
                    valueBuffer.append(partitionSQL);
                }
            }
            //赋值
            strSQL = valueBuffer.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return strSQL;
    }

    /**
     * 初始化MYSQL脚本
     */
    public static boolean doInitMysqlScript(File file, String dbName, List<Class<?>> tableClasses, List<Class<?>> viewClasses) {
        // Returns false without touching the file when the file or database name is missing. Any
        // failure while writing is printed and also returns false.
        if (file == null || dbName == null || dbName.trim().isEmpty()) return false;
        BufferedWriter writer = null;
        try {
            // FileWriter truncates an existing file and uses the platform default encoding. The
            // header lines written below contain non-ASCII text.
            writer = new BufferedWriter(new FileWriter(file));
            writer.newLine();
            writer.write("# 创建数据库");
            writer.newLine();
            // The database is created when it does not exist yet, then selected below.
            writer.write("CREATE DATABASE IF NOT EXISTS ");
            writer.write(dbName);
            writer.write(";");
            writer.newLine();
            writer.write("USE ");
            writer.write(dbName);
            writer.write(";");
            writer.newLine();
            writer.newLine();
            //创建索引存储过程
            writer.newLine();
            writer.write("# 创建普通索引的存储过程");
            writer.newLine();
            // Both procedure definitions are written before any table, so the CALL lines emitted
            // later in the script can use them.
            writer.write(createIndexProcedureSQL());
            writer.newLine();
            //创建唯一索引存储过程
            writer.write("# 创建唯一索引的存储过程");
            writer.newLine();
            writer.write(createUniqueIndexProcedureSQL());
            writer.newLine();
            //创建对应的表语句
            if (tableClasses != null && !tableClasses.isEmpty()) {
                // All tables are created in one pass and their indexes are added in a second pass,
                // so each CALL targets a table the script has already created.
                for (Class<?> tableClass : tableClasses) {
                    if (tableClass == null) continue;
                    // Uses the class-derived table name. A class whose SQL comes back null or
                    // blank gets no header line either.
                    String sql = createTableSQL(tableClass);
                    if (sql == null || sql.trim().isEmpty()) continue;
                    writer.newLine();
                    writer.write("# 表 " + com.lordator.utils.common.SQLUtils.getTableName(tableClass));
                    writer.newLine();
                    writer.newLine();
                    writer.write(sql);
                    // createTableSQL returns no terminator, so ';' is appended here.
                    writer.write(";");
                    writer.newLine();
                }
                //创建索引
                writer.newLine();
                for (Class<?> tableClass : tableClasses) {
                    if (tableClass == null) continue;
                    String sql = createIndexSQL(tableClass, null);
                    if (sql == null || sql.trim().isEmpty()) continue;
                    writer.newLine();
                    writer.write("# 表索引 " + com.lordator.utils.common.SQLUtils.getTableName(tableClass));
                    writer.newLine();
                    writer.newLine();
                    // No ';' is added here because each CALL line from getIndexCallSQL already
                    // ends with one.
                    writer.write(sql);
                    writer.newLine();
                }
            }
            //创建视图
            if (viewClasses != null && !viewClasses.isEmpty()) {
                for (Class<?> viewClass : viewClasses) {
                    if (viewClass == null) continue;
                    // createViewSQL and getViewName are inherited from SQLUtils. Views are written
                    // after all tables and indexes.
                    String sql = createViewSQL(viewClass);
                    if (sql == null || sql.trim().isEmpty()) continue;
                    writer.newLine();
                    writer.write("# 视图 " + com.lordator.utils.common.SQLUtils.getViewName(viewClass));
                    writer.newLine();
                    writer.newLine();
                    writer.write(sql);
                    writer.write(";");
                    writer.newLine();
                }
            }
            // Returning from inside try still runs the finally block, so the writer is flushed and
            // closed before true reaches the caller.
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    // close flushes the buffered text. A failure here is only printed and does not
                    // change the value already being returned.
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 创建普通索引的存储过程
     */
    private static String createIndexProcedureSQL() {
        String sql = null;
        try {
            final StringBuffer buffer = new StringBuffer();
            // The procedure builds CREATE INDEX text from its three arguments. It runs that text
            // as a prepared statement only when information_schema.statistics lists no index of
            // that name on the table, so running the script again adds nothing twice.
            buffer.append("DROP PROCEDURE IF EXISTS doCreateIndex;\r\n")
                    .append("CREATE PROCEDURE doCreateIndex(IN p_tablename varchar(200), IN p_fieldname VARCHAR(200), IN p_idxname VARCHAR(200))\r\n")
                    .append("BEGIN\r\n")
                    .append("DECLARE strSQL VARCHAR(250);\r\n")
                    .append("SET @strSQL=CONCAT(' CREATE INDEX ',p_idxname,' ON ',p_tablename, '(', p_fieldname, ')');\r\n")
                    .append("SELECT COUNT(*) INTO @cnt FROM information_schema.statistics WHERE TABLE_NAME=p_tablename AND INDEX_NAME=p_idxname;\r\n")
                    .append("IF @cnt <=0 THEN\r\n")
                    .append("PREPARE stmt FROM @strSQL;\r\n")
                    .append("EXECUTE stmt ;\r\n")
                    .append("END IF;\r\n")
                    .append("END;\r\n");
            sql = buffer.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sql;
    }

    /**
     * Maps a java.sql.Types code to a column definition padded with spaces. A length of zero or
     * less falls back per type: INTEGER with len 0 becomes int(11), BIGINT bigint(20), SMALLINT
     * smallint(6). Integer, decimal and bit columns default to 0 unless auto_inc. Nullable text
     * and binary columns default to NULL. Type codes not listed return null.
     */
    private static String getColumnDefinition(int t, int len, boolean canNull, String explain, int dec, boolean auto_inc,String character) {
        String fieldinfo = null;
        if (t == Types.SMALLINT) {//短整形
            len = len <= 0 ? 6 : len;
            if (canNull) {
                fieldinfo = auto_inc ? " smallint(" + len + ") auto_increment COMMENT '" + explain + "' " : " smallint(" + len + ") DEFAULT '0' COMMENT '" + explain + "' ";
            } else {
                fieldinfo = auto_inc ? " smallint(" + len + ") NOT NULL auto_increment COMMENT '" + explain + "' " : " smallint(" + len + ") NOT NULL DEFAULT '0' COMMENT '" + explain + "' ";
            }
        } else if (t == Types.INTEGER) {//整形
            len = len <= 0 ? 11 : len;
            if (canNull) {
                fieldinfo = auto_inc ? " int(" + len + ") auto_increment COMMENT '" + explain + "' " : " int(" + len + ") DEFAULT '0' COMMENT '" + explain + "' ";
            } else {
                fieldinfo = auto_inc ? " int(" + len + ") NOT NULL auto_increment COMMENT '" + explain + "' " : " int(" + len + ") NOT NULL DEFAULT '0' COMMENT '" + explain + "' ";
            }
        } else if (t == Types.BIGINT) {//长整形
            len = len <= 0 ? 20 : len;
            if (canNull) {
                fieldinfo = auto_inc ? " bigint(" + len + ") auto_increment " + "COMMENT '" + explain + "' " : " bigint(" + len + ") DEFAULT '0' COMMENT '" + explain + "' ";
            } else {
                fieldinfo = auto_inc ? " bigint(" + len + ") NOT NULL auto_increment " + "COMMENT '" + explain + "' " : " bigint(" + len + ") NOT NULL DEFAULT '0' COMMENT '" + explain + "' ";
            }
        } else if (t == Types.FLOAT || t == Types.REAL) {
            // len and dec become precision and scale. For example, len 0 with dec 2 gives
            // float(16,2).
            len = len <= 0 ? 16 : len;
            if (canNull) {
                fieldinfo = " float(" + len + "," + dec + ") DEFAULT '0.00' COMMENT '" + explain + "' ";
            } else {
                fieldinfo = " float(" + len + "," + dec + ") NOT NULL DEFAULT '0.00' COMMENT '" + explain + "' ";
            }
        } else if (t == Types.DOUBLE) {//浮点型
            len = len <= 0 ? 24 : len;
            if (canNull) {
                fieldinfo = " double(" + len + "," + dec + ") DEFAULT '0.00' COMMENT '" + explain + "' ";
            } else {
                fieldinfo = " double(" + len + "," + dec + ") NOT NULL DEFAULT '0.00' COMMENT '" + explain + "' ";
            }
        } else if (t == Types.DECIMAL) {//高精度小数
            // For example, len 0 with dec 2 gives DECIMAL(10,2), and len 18 with dec 4 gives
            // DECIMAL(18,4).
            len = len <= 0 ? 10 : len;
            if (canNull) {
                fieldinfo = " DECIMAL(" + len + "," + dec + ") DEFAULT '0.00' COMMENT '" + explain + "' ";
            } else {
                fieldinfo = " DECIMAL(" + len + "," + dec + ") NOT NULL DEFAULT '0.00' COMMENT '" + explain + "' ";
            }
        } else if (t == Types.BIT) {//二进制位类型
            len = len <= 0 ? 1 : len;
            if (canNull) {
                fieldinfo = " bit(" + len + ") DEFAULT b'0' COMMENT '" + explain + "' ";
            } else {
                fieldinfo = " bit(" + len + ") NOT NULL DEFAULT b'0' COMMENT '" + explain + "' ";
            }
        } else if (t == Types.TIMESTAMP) {
            if (canNull) {
                fieldinfo = " datetime DEFAULT '1970-01-01 00:00:00' COMMENT '" + explain + "' ";
            } else {
                fieldinfo = " datetime NOT NULL DEFAULT  '1970-01-01 00:00:00' COMMENT '" + explain + "' ";
            }
        } else if (t == Types.LONGVARCHAR || t == Types.JAVA_OBJECT) {//txt类型
            if (canNull) {
                fieldinfo = " mediumtext DEFAULT NULL COMMENT '' COMMENT '" + explain + "' ";
            } else {
                fieldinfo = " mediumtext NOT NULL COMMENT '' COMMENT '" + explain + "' ";
            }
        } else if (t == Types.CHAR) {
            // Here len is used exactly as given, with no fallback for zero or less, unlike the
            // VARCHAR branch.
            if (canNull) {
                fieldinfo = " varchar(" + len + ") CHARACTER SET "+character+" DEFAULT NULL COMMENT '" + explain + "' ";
            } else {
                fieldinfo = " varchar(" + len + ") CHARACTER SET "+character+" NOT NULL COMMENT '" + explain + "' ";
            }
        } else if (t == Types.VARCHAR || t == Types.JAVA_OBJECT) {//长度不小于5000时使用mediumtext
            len = len <= 0 ? 255 : len;
            // At a length of 5000 or more the column switches to mediumtext. For example, len 4999
            // gives varchar(4999), while len 5000 gives mediumtext with the same charset.
            if (len < 5000) {
                if (canNull) {
                    fieldinfo = " varchar(" + len + ") CHARACTER SET "+character+" DEFAULT NULL COMMENT '" + explain + "' ";
                } else {
                    fieldinfo = " varchar(" + len + ") CHARACTER SET "+character+" NOT NULL COMMENT '" + explain + "' ";
                }
            } else {
                if (canNull) {
                    fieldinfo = " mediumtext CHARACTER SET "+character+" DEFAULT NULL COMMENT '" + explain + "' ";
                } else {
                    fieldinfo = " mediumtext CHARACTER SET "+character+" NOT NULL COMMENT '" + explain + "' ";
                }
            }
        } else if (t == Types.LONGVARBINARY) {//二进制
            if (canNull) {
                fieldinfo = " longblob DEFAULT NULL COMMENT '" + explain + "' ";
            } else {
                fieldinfo = " longblob NOT NULL COMMENT '" + explain + "' ";
            }
        }
        return fieldinfo;
    }


    /**
     * 获取索引定义SQL语句的一部分
     */
    private static String getIndexDefinition(String fieldName, int type) {
        String indexSQL = null;
        // Returns null for a blank field name, for type 0 and for any type other than 1 or 2.
        // createTableSQL skips such nulls.
        if (fieldName == null || fieldName.trim().isEmpty() || type == 0) return indexSQL;
        switch (type) {
            case 1: {
                //普通索引  KEY `KEY_字段名` (`字段名`)
                indexSQL = "KEY `KEY_" + fieldName + "` (`" + fieldName + "`)";
                break;
            }
            case 2: {
                //唯一索引  UNIQUE KEY `KEY_字段名` (`字段名`)
                indexSQL = "UNIQUE KEY `KEY_" + fieldName + "` (`" + fieldName + "`)";
                break;
            }
            default:
                break;
        }
        return indexSQL;
    }

    /**
     * 创建唯一索引的存储过程
     */
    private static String createUniqueIndexProcedureSQL() {
        String sql = null;
        try {
            final StringBuffer buffer = new StringBuffer();
            // Same as doCreateIndex except that it issues CREATE UNIQUE INDEX.
            buffer.append("DROP PROCEDURE IF EXISTS doCreateUniqueIndex;\r\n")
                    .append("CREATE PROCEDURE doCreateUniqueIndex(IN p_tablename varchar(200), IN p_fieldname VARCHAR(200), IN p_idxname VARCHAR(200))\r\n")
                    .append("BEGIN\r\n")
                    .append("DECLARE strSQL VARCHAR(250);\r\n")
                    .append("SET @strSQL=CONCAT(' CREATE UNIQUE INDEX ',p_idxname,' ON ',p_tablename, '(', p_fieldname, ')');\r\n")
                    .append("SELECT COUNT(*) INTO @cnt FROM information_schema.statistics WHERE TABLE_NAME=p_tablename AND INDEX_NAME=p_idxname;\r\n")
                    .append("IF @cnt <=0 THEN\r\n")
                    .append("PREPARE stmt FROM @strSQL;\r\n")
                    .append("EXECUTE stmt ;\r\n")
                    .append("END IF;\r\n")
                    .append("END;\r\n");
            sql = buffer.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sql;
    }

    /**
     * Builds the CALL line used by createIndexSQL. The index name KEY_<field> matches the inline
     * name from getIndexDefinition. So for a table just made by createTableSQL, the procedure
     * finds that index already present and does nothing.
     */
    private static String getIndexCallSQL(String fieldName, String tableName, int type) {
        if (fieldName == null || fieldName.trim().isEmpty() || type == 0) return null;
        String indexSQL = null;
        //调用存储过程
        switch (type) {
            case 1: {
                //普通索引 CALL doCreateIndex('表名', '`字段名`', 'KEY_字段名')
                indexSQL = "CALL doCreateIndex('" + tableName + "', '`" + fieldName + "`', '" + "KEY_" + fieldName + "');\r\n";
                break;
            }
            case 2: {
                //唯一索引 CALL doCreateUniqueIndex('表名', '`字段名`', 'KEY_字段名')
                indexSQL = "CALL doCreateUniqueIndex('" + tableName + "', '`" + fieldName + "`', '" + "KEY_" + fieldName + "');\r\n";
                break;
            }
            default:
                break;
        }
        return indexSQL;
    }


}
