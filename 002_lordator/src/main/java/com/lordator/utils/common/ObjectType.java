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
        int objectType = 24;
        if (cls == null) {
            objectType = -2;
        } else if (cls == Byte.class || cls == byte.class) {
            objectType = 0;
        } else if (cls == Byte[].class || cls == byte[].class) {
            objectType = 1;
        } else if (cls == Boolean.class || cls == boolean.class) {
            objectType = 3;
        } else if (cls == Boolean[].class || cls == boolean[].class) {
            objectType = 4;
        } else if (cls == Short.class || cls == short.class) {
            objectType = 6;
        } else if (cls == Short[].class || cls == short[].class) {
            objectType = 7;
        } else if (cls == Integer.class || cls == int.class) {
            objectType = 9;
        } else if (cls == Integer[].class || cls == int[].class) {
            objectType = 10;
        } else if (cls == Long.class || cls == long.class) {
            objectType = 12;
        } else if (cls == Long[].class || cls == long[].class) {
            objectType = 13;
        } else if (cls == Float.class || cls == float.class) {
            objectType = 15;
        } else if (cls == Float[].class || cls == float[].class) {
            objectType = 16;
        } else if (cls == Double.class || cls == double.class) {
            objectType = 18;
        } else if (cls == Double[].class || cls == double[].class) {
            objectType = 19;
        } else if (cls == String.class) {
            objectType = 21;
        } else if (cls == String[].class) {
            objectType = 22;
        } else if (cls == Date.class || cls == Timestamp.class) {
            objectType = 26;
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
            objectType = -2;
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
            objectType = -2;
        } else {
            Class<?> listClass = ListUtils.getClassElementType(objects);
            if (listClass == null) {
                objectType = -1;
            } else if (listClass == Byte.class || listClass == byte.class) {
                objectType = 2;
            } else if (listClass == Boolean.class || listClass == boolean.class) {
                objectType = 5;
            } else if (listClass == Short.class || listClass == short.class) {
                objectType = 8;
            } else if (listClass == Integer.class || listClass == int.class) {
                objectType = 11;
            } else if (listClass == Long.class || listClass == long.class) {
                objectType = 14;
            } else if (listClass == Float.class || listClass == float.class) {
                objectType = 17;
            } else if (listClass == Double.class || listClass == double.class) {
                objectType = 20;
            } else {
                if (listClass == String.class) {
                    objectType = 23;
                } else {
                    //不受支持的元素类型
                    objectType = 25;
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
        if (objects == null || objects.length <= 0) {
            return new int[0];
        }
        List<Integer> list = new ArrayList<>();
        // Null arguments are typed as -2, so the result has one entry per argument and positions
        // line up with the arguments.
        for (Object obj : objects) {
            if (obj == null) {
                list.add(-2);
                continue;
            }
            int type = getObjectType(obj);
            list.add(type);
        }
        Integer[] objectTypes = list.toArray(new Integer[0]);
        return ArrayUtils.convert(objectTypes);
    }

}
