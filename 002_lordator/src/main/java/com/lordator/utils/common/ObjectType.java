/*
 * Maps classes and runtime values to the int type codes declared in IObjectType.
 * getObjectType(Object) sends collections to the Collection overload, which classifies them by the
 * element type ListUtils reports. Every other value goes to the Class overload, which checks boxed
 * and primitive forms and their arrays. getObjectTypeList applies this to each argument in turn,
 * and the class holds no state.
 */
package com.lordator.utils.common;

import com.lordator.utils.array.ArrayUtils;
import com.lordator.utils.array.ListUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 对象参数辅助工具类
 *
 */
public final class ObjectType implements IObjectType {


    /**
     * 获取对象类型
     *
     * @param cls 对象类型
     */
    public static int getObjectType(Class<?> cls) {
        // Defaults to OBJ_TYPE_OBJECT, so any class not listed below, such as an array of Date,
        // ends up with it. Wrapper and primitive forms share a code: int.class and Integer.class
        // both give OBJ_TYPE_INT.
        int objectType = OBJ_TYPE_OBJECT;
        if (cls == null) {
            objectType = OBJ_TYPE_NULL;
        } else if (cls == Byte.class || cls == byte.class) {
            objectType = OBJ_TYPE_BYTE;
        } else if (cls == Byte[].class || cls == byte[].class) {
            objectType = OBJ_TYPE_ARR_BYTES;
        } else if (cls == Boolean.class || cls == boolean.class) {
            objectType = OBJ_TYPE_BOOLEAN;
        } else if (cls == Boolean[].class || cls == boolean[].class) {
            objectType = OBJ_TYPE_ARR_BOOLEAN;
        } else if (cls == Short.class || cls == short.class) {
            objectType = OBJ_TYPE_SHORT;
        } else if (cls == Short[].class || cls == short[].class) {
            objectType = OBJ_TYPE_ARR_SHORT;
        } else if (cls == Integer.class || cls == int.class) {
            objectType = OBJ_TYPE_INT;
        } else if (cls == Integer[].class || cls == int[].class) {
            objectType = OBJ_TYPE_ARR_INT;
        } else if (cls == Long.class || cls == long.class) {
            objectType = OBJ_TYPE_LONG;
        } else if (cls == Long[].class || cls == long[].class) {
            objectType = OBJ_TYPE_ARR_LONG;
        } else if (cls == Float.class || cls == float.class) {
            objectType = OBJ_TYPE_FLOAT;
        } else if (cls == Float[].class || cls == float[].class) {
            objectType = OBJ_TYPE_ARR_FLOAT;
        } else if (cls == Double.class || cls == double.class) {
            objectType = OBJ_TYPE_DOUBLE;
        } else if (cls == Double[].class || cls == double[].class) {
            objectType = OBJ_TYPE_ARR_DOUBLE;
        } else if (cls == String.class) {
            objectType = OBJ_TYPE_STRING;
        } else if (cls == String[].class) {
            objectType = OBJ_TYPE_ARR_STRING;
        } else if (cls == Date.class || cls == Timestamp.class) {
            // Matches Date and Timestamp by exact class; any other subclass of Date stays
            // OBJ_TYPE_OBJECT.
            objectType = OBJ_TYPE_DATE;
        }
        return objectType;
    }


    /**
     * 获取对象类型
     *
     * @param object 对象元素
     */
    public static int getObjectType(Object object) {
        int objectType;
        if (object == null) {
            objectType = OBJ_TYPE_NULL;
        } else if (object.getClass() == Collection.class || Collection.class.isAssignableFrom(object.getClass())) {
            objectType = getObjectType((Collection) object);
        } else {
            objectType = getObjectType(object.getClass());
        }
        return objectType;
    }

    /**
     * 获取对象类型
     *
     * @param objects 对象列表
     */
    public static int getObjectType(Collection objects) {
        int objectType;
        if (objects == null) {
            objectType = OBJ_TYPE_NULL;
        } else {
            // A null element type gives OBJ_TYPE_UNKNOW, which differs from the OBJ_TYPE_NULL
            // returned for a null collection.
            Class<?> listClass = ListUtils.getClassElementType(objects);
            if (listClass == null) {
                objectType = OBJ_TYPE_UNKNOW;
            } else if (listClass == Byte.class || listClass == byte.class) {
                objectType = OBJ_TYPE_LIST_BYTES;
            } else if (listClass == Boolean.class || listClass == boolean.class) {
                objectType = OBJ_TYPE_LIST_BOOLEAN;
            } else if (listClass == Short.class || listClass == short.class) {
                objectType = OBJ_TYPE_LIST_SHORT;
            } else if (listClass == Integer.class || listClass == int.class) {
                objectType = OBJ_TYPE_LIST_INT;
            } else if (listClass == Long.class || listClass == long.class) {
                objectType = OBJ_TYPE_LIST_LONG;
            } else if (listClass == Float.class || listClass == float.class) {
                objectType = OBJ_TYPE_LIST_FLOAT;
            } else if (listClass == Double.class || listClass == double.class) {
                objectType = OBJ_TYPE_LIST_DOUBLE;
            } else {
                // String elements map to OBJ_TYPE_LIST_STRING; Date and all other element types
                // fall through to OBJ_TYPE_LIST_OBJECT.
                if (listClass == String.class) {
                    objectType = OBJ_TYPE_LIST_STRING;
                } else {
                    //不受支持的元素类型
                    objectType = OBJ_TYPE_LIST_OBJECT;
                }
            }
        }
        return objectType;
    }


    /**
     * 获取对象类型列表
     *
     * @param objects 对象列表
     */
    public static int[] getObjectTypeList(Object... objects) {
        // Null or empty varargs give an empty array rather than null.
        if (objects == null || objects.length <= 0) {
            return new int[0];
        }
        List<Integer> list = new ArrayList<>();
        // Null arguments are typed as OBJ_TYPE_NULL, so the result has one entry per argument and
        // positions line up with the arguments.
        for (Object obj : objects) {
            if (obj == null) {
                list.add(OBJ_TYPE_NULL);
                continue;
            }
            list.add(getObjectType(obj));
        }
        Integer[] objectTypes = list.toArray(new Integer[0]);
        // The boxed list is turned back into int[] through ArrayUtils. For example, the arguments
        // (5, null, "a") give OBJ_TYPE_INT, OBJ_TYPE_NULL and OBJ_TYPE_STRING.
        return ArrayUtils.convert(objectTypes);
    }

}
