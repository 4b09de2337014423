/*
 * Shared helpers that read the Table, View and FieldType annotations and convert SQL with #{name}
 * placeholders into JDBC form. Table and view names come from the annotations or fall back to "t_"
 * or "v_" plus the lower-cased simple class name, and the ID field is read from the same
 * annotations. doFormatSQL and getKeyStringList share one regex, so the ? marks and the extracted
 * names line up in order. Methods that go through the IoC handle print errors and return null
 * instead of throwing.
 */
package com.lordator.utils.common;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.annotations.db.view.View;
import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.CMethod;
import com.lordator.p2pcommon.ioc.Ioc;
import com.lordator.utils.system.L;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述: SQL工具类. <br>
 */

public class SQLUtils {

    /**
     * Matches #{...} with no closing brace inside. In "id=#{id} and n=#{name}" it finds "#{id}"
     * and then "#{name}".
     */
    public static final String regex = "#\\{([^}]*)\\}";

    /**
     * 通过数据库名创建数据
     *
     * @param dbName
     * @return
     */
    public static String createDatabase(String dbName) {
        // The name is placed between backticks as given; "shop" yields "CREATE DATABASE IF NOT
        // EXISTS `shop` DEFAULT CHARACTER SET utf8;".
        return new StringBuffer()
                .append("CREATE DATABASE IF NOT EXISTS `").append(dbName)
                .append("`")
                .append(" DEFAULT CHARACTER SET utf8;").toString();
    }

    /**视图
     * 创建视图的Sql
     * @param cls
     * @return
     */
    public static String createViewSQL(Class<?> cls) {
        // Returns null for a null class, a class without View, or any caught error. The IoC lookup
        // on the next line sits outside the try block, so its exceptions propagate.
        if (cls == null) {
            return null;
        }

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
     * 将SQL语句中的#{...}占位符替换为?
     *
     * @param rawSql
     * @return
     */
    public static String doFormatSQL(String rawSql) {
        // Example: "... where id=#{id} and n=#{name}" becomes "... where id=? and n=?". A null
        // rawSql throws NullPointerException.
        return rawSql.replaceAll(regex, "?");
    }


    /**
     * 传入一个Object的Class类，返回这个Object以及他所有父类声明的字段
     * @param cls
     * @return
     */
    public static List<Field> getClassSuperFieldS(Class<?> cls) {
        // Walks from cls up the superclass chain until getSuperclass returns null, so the
        // subclass's own fields come first and inherited ones follow. A field is kept only if
        // ObjectUtil.hasSuperFieldS accepts it and it carries FieldType. A null class gives an
        // empty list.
        List<Field> fieldsList = new ArrayList<Field>();
        if(cls != null) {
            do {
                Field[] fields = cls.getDeclaredFields();
                for (Field field : fields) {
                    if (field == null) {
                        continue;
                    }

                    if (!ObjectUtil.hasSuperFieldS(field)) {
                        continue;
                    }
                    //没加注解的字段跳过
                    FieldType type = field.getAnnotation(FieldType.class);
                    if (type == null) {
                        continue;
                    }
                    fieldsList.add(field);
                }

                cls = cls.getSuperclass();
            } while (cls != null);
        }
        return fieldsList;
    }

    /**
     * Table wins over View when a class carries both annotations. A class with neither gets
     * "timeKey", and a null class gets null.
     */
    public static String getIDField(Class<?> cls) {
        String keyField = null;
        if (cls == null) {
            return keyField;
        }

        if (isTable(cls)) {
            final Table table = getTableAnnotation(cls);
            if (table != null) {
                keyField = table.primaryKey();
            }
        } else if (isView(cls)) {
            final View view = getViewAnnotation(cls);
            if (view != null) {
                keyField = view.primaryKey();
            }
        } else {
            keyField = "timeKey";
        }

        return keyField;
    }

    /**
     * 传入一个SQL，返回其中#{...}占位符的名称
     *
     * @param newSql
     * @return
     */
    public static List<String> getKeyStringList(String newSql) {
        // Names are returned in the order the placeholders appear, matching the ? marks that
        // doFormatSQL leaves. Example: the match "#{name}" is cut to "{name" by the first
        // substring and to "name" by the second. A null SQL makes the matcher throw; the error is
        // caught and an empty list is returned.
        List<String> keyStringList = new ArrayList<String>();
        try {
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(newSql);
            while (m.find()) {
                String valueMath = m.group();
                String value = valueMath
                        .substring(1, valueMath.length() - 1);
                keyStringList.add(value.substring(1));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return keyStringList;
    }

    public static String getMethodSQL(final Class<?> cls, String methodName,
                                      Object... values) {
        // Values are passed only when the method declares parameters and are ignored for a
        // no-argument method. A missing method, a non-String result or any other error gives null.
        if (cls == null || StringUtils.isEmpty(methodName)) {
            return null;
        }

        try {
            CHandle cHandle = Ioc.getIntanceFromClass(cls);
            CMethod cMethod = cHandle.getMethod(methodName);
            if (cMethod == null) {
                return null;
            }

            if (cMethod.isparamTypeNull()) {
                // 无参数
                return (String) cHandle.doInvoke(methodName);
            } else {
                return (String) cHandle.doInvoke(methodName, values);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取表注解.
     */
    public static Table getTableAnnotation(Class<?> cls) {
        // A null class throws NullPointerException, so callers check for null before calling.
        return cls.getAnnotation(Table.class);
    }

    /**
     * 获取类所对应的表名, Table注解未指定表名的,使用 "t_" 加小写类名.
     *
     * @param cls
     */
    public static String getTableName(Class<?> cls) {
        // Returns null, after logging, when the class has no Table annotation. Example: class
        // UserInfo with an empty tableName gives "t_userinfo".
        String tableName = null;
        if (cls == null) {
            return tableName;
        }

        Table table = getTableAnnotation(cls);

        if (table == null) {
            L.info(":======================SQLUtils.getTableName table=" + table + ", cls=" + cls);
            return tableName;
        }

        tableName = table.tableName();
        if (tableName == null || tableName.trim().isEmpty()) {
            tableName = "t_" + cls.getSimpleName().toLowerCase();
        }

        return tableName;
    }

    /**
     * 获取类的视图注解
     *
     * @param cls
     * @return
     */
    public static View getViewAnnotation(Class<?> cls) {
        return cls.getAnnotation(View.class);
    }

    /**
     * 获取类所对应的视图名, View注解未指定视图名的,使用 "v_" 加小写类名.
     *
     * @param cls
     * @return
     */
    public static String getViewName(Class<?> cls) {
        // Returns null for a null class or for one without View; unlike getTableName, nothing is
        // logged.
        String viewName = null;
        if (cls == null) {
            return viewName;
        }

        View view = getViewAnnotation(cls);

        if (view == null) {
            return viewName;
        }

        viewName = view.viewName();
        if (viewName == null || viewName.trim().isEmpty()) {
            viewName = "v_" + cls.getSimpleName().toLowerCase();
        }

        return viewName;
    }

    public static boolean isTable(Class<?> cls) {
        // A null class throws here, whereas the name getters return null for it.
        if (cls == null) {
            throw new RuntimeException("cls is NULL!");
        }

        return (getTableAnnotation(cls) != null ? true : false);
    }

    public static boolean isView(Class<?> cls) {
        if (cls == null) {
            throw new RuntimeException("cls is NULL!");
        }

        return (getViewAnnotation(cls) != null ? true : false);
    }

}
