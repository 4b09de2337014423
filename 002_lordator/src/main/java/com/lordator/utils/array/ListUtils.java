/*
 * Builds new ArrayList instances from varargs, other collections and primitive or wrapper arrays,
 * and collects one named field's values from a list of objects. Every list-returning method
 * allocates a new list, and where the input is checked, a null or empty argument yields an empty
 * list rather than null. Many builders drop null elements, but which ones do so differs between
 * overloads, so a result can be shorter than its input. toValueList is the only method that calls
 * other code: it asks Ioc for a CHandle per element and reads the field through that handle.
 */
package com.lordator.utils.array;

import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List 操作工具
 * 
 * 
 */
public final class ListUtils
{
    
    /** 构建list */
    public static <T> List<T> makeList(T... objs)
    {
        // Null elements are skipped, so makeList("a", null, "b") yields [a, b], and a null varargs
        // array gives an empty list.
        List<T> objList = new ArrayList<T>();
        if ((objs != null) && (objs.length > 0))
        {
            for (T obj : objs)
            {
                if (obj != null)
                {
                    objList.add(obj);
                }
            }
        }
        return objList;
    }
    
    /** 构建list */
    public static <T> List<T> makeList(List<T>... objs)
    {
        // Concatenates the groups in argument order; null groups are skipped, but null elements
        // inside a group are kept, unlike the varargs makeList above.
        List<T> objList = new ArrayList<T>();
        for (List<T> group : objs)
        {
            if (group != null)
            {
                objList.addAll(group);
            }
        }
        return objList;
    }
    
    /** 构建字符串list */
    public static <T> List<String> makeStringList(T... objs)
    {
        // Each non-null element is turned into text with String.valueOf, so makeStringList(1,
        // null, 2.5) yields ["1", "2.5"].
        List<String> stringList = new ArrayList<String>();
        if ((objs != null) && (objs.length > 0))
        {
            for (T obj : objs)
            {
                if (obj != null)
                {
                    stringList.add(String.valueOf(obj));
                }
            }
        }
        return stringList;
    }
    
    /** 构建字符串list */
    public static <T> List<String> makeStringList(Collection<T> objs)
    {
        List<String> stringList = new ArrayList<String>();
        if ((objs != null) && (!objs.isEmpty()))
        {
            // Order follows the collection's own iteration, so a HashSet input gives strings in no
            // fixed order.
            for (T obj : objs)
            {
                if (obj != null)
                {
                    stringList.add(String.valueOf(obj));
                }
            }
        }
        return stringList;
    }
    
    /** 构建list */
    public static <T> List<T> makeList(Collection<T> objs)
    {
        // Both branches allocate a new ArrayList; the non-empty branch adds every element, nulls
        // included, so adding to or removing from the result never changes the source collection.
        List<T> objList = null;
        if ((objs == null) || (objs.isEmpty()))
        {
            objList = new ArrayList<T>();
        }
        else
        {
            objList = new ArrayList<T>();
            objList.addAll(objs);
        }
        return objList;
    }
    
    /** 获取数组元素类型 */
    public static <T> Class<?> getClassElementType(Collection<T> objs)
    {
        // Returns the runtime class of the first non-null element in iteration order, or null when
        // the collection is null, empty or holds only nulls; for [null, "x", 3] it returns
        // String.class and ignores the later Integer.
        Class<?> clazz = null;
        if ((objs == null) || (objs.isEmpty()))
        {
            return clazz;
        }
        else
        {
            for (T t : objs)
            {
                if (t == null)
                {
                    continue;
                }
                clazz = t.getClass();
                break;
            }
        }
        return clazz;
    }
    
    /** 复制列表 */
    public static <T> List<T> copyList(List<T> list)
    {
        // Shallow copy: the elements are shared and only the list is new. There is no null check,
        // so a null argument throws NullPointerException from addAll.
        List<T> cList = new ArrayList<T>();
        cList.addAll(list);
        return cList;
    }
    
    /** 从对象列表中获得特定的属性形成列表 */
    public static <T, V> List<T> toValueList(List<V> oList, String fieldName)
    {
        List<T> tList = new ArrayList<T>();
        // A blank name such as "  " fails the trim check, so it gives an empty list without
        // inspecting any element.
        if ((oList == null) || (oList.isEmpty())
            || (fieldName == null) || (fieldName.trim().length() <= 0))
        {
            return tList;
        }
        for (V temp : oList)
        {
            if (temp == null)
            {
                continue;
            }
            // Each element gets its own handle; an element with no handle or without the named
            // field is skipped rather than ending the whole extraction.
            CHandle handle =
                Ioc.getInstanceFromObject(temp);
            if ((handle == null) || (!handle.hasField(fieldName)))
            {
                continue;
            }
            Object value = handle.getValue(fieldName);
            // Null field values are omitted, so the result may be shorter than oList and its
            // indexes no longer line up with it.
            if (value == null)
            {
                continue;
            }
            // The cast is unchecked because T is erased; a caller who picks the wrong T gets a
            // ClassCastException later, where an element is used, not here.
            tList.add((T) value);
        }
        return tList;
    }
    
    /**
     * Primitive-array overloads box every element and filter nothing, so the list length always
     * equals the array length.
     */
    public static List<Byte> convert(byte[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<Byte>();
        }
        
        List<Byte> returnList = new ArrayList<Byte>();
        for (int i = 0; i < data.length; i++)
        {
            returnList.add(data[i]);
        }
        return returnList;
    }
    
    public static List<Double> convert(double[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<Double>();
        }
        
        List<Double> returnList = new ArrayList<Double>();
        for (int i = 0; i < data.length; i++)
        {
            returnList.add(data[i]);
        }
        return returnList;
    }
    
    public static List<Float> convert(float[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<Float>();
        }
        
        List<Float> returnList = new ArrayList<Float>();
        for (int i = 0; i < data.length; i++)
        {
            returnList.add(data[i]);
        }
        return returnList;
    }
    
    public static List<Integer> convert(int[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<Integer>();
        }
        
        List<Integer> returnList = new ArrayList<Integer>();
        for (int i = 0; i < data.length; i++)
        {
            returnList.add(data[i]);
        }
        return returnList;
    }
    
    public static List<Long> convert(long[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<Long>();
        }
        
        List<Long> returnList = new ArrayList<Long>();
        for (int i = 0; i < data.length; i++)
        {
            returnList.add(data[i]);
        }
        return returnList;
    }
    
    /**
     * Wrapper-array overloads drop null entries; for example {true, null, false} yields [true,
     * false].
     */
    public static List<Boolean> convert(Boolean[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<Boolean>();
        }
        
        List<Boolean> returnList = new ArrayList<Boolean>();
        for (int i = 0; i < data.length; i++)
        {
            if (data[i] != null)
            {
                returnList.add(data[i]);
            }
        }
        return returnList;
    }
    
    public static List<Byte> convert(Byte[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<Byte>();
        }
        
        List<Byte> returnList = new ArrayList<Byte>();
        for (int i = 0; i < data.length; i++)
        {
            if (data[i] != null)
            {
                returnList.add(data[i]);
            }
        }
        return returnList;
    }
    
    /**
     * Only null is filtered here; NaN and infinite values are kept.
     */
    public static List<Double> convert(Double[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<Double>();
        }
        
        List<Double> returnList = new ArrayList<Double>();
        for (int i = 0; i < data.length; i++)
        {
            if (data[i] != null)
            {
                returnList.add(data[i]);
            }
        }
        return returnList;
    }
    
    public static List<Float> convert(Float[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<Float>();
        }
        
        List<Float> returnList = new ArrayList<Float>();
        for (int i = 0; i < data.length; i++)
        {
            if (data[i] != null)
            {
                returnList.add(data[i]);
            }
        }
        return returnList;
    }
    
    public static List<Integer> convert(Integer[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<Integer>();
        }
        
        List<Integer> returnList = new ArrayList<Integer>();
        for (int i = 0; i < data.length; i++)
        {
            if (data[i] != null)
            {
                returnList.add(data[i]);
            }
        }
        return returnList;
    }
    
    public static List<Long> convert(Long[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<Long>();
        }
        
        List<Long> returnList = new ArrayList<Long>();
        for (int i = 0; i < data.length; i++)
        {
            if (data[i] != null)
            {
                returnList.add(data[i]);
            }
        }
        return returnList;
    }
    
    /**
     * Object[] keeps null entries, unlike the typed wrapper overloads, so the length is preserved.
     */
    public static List<Object> convert(Object[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<Object>();
        }
        
        List<Object> returnList = new ArrayList<Object>();
        for (int i = 0; i < data.length; i++)
        {
            returnList.add(data[i]);
        }
        return returnList;
    }
    
    public static List<Short> convert(Short[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<Short>();
        }
        
        List<Short> returnList = new ArrayList<Short>();
        for (int i = 0; i < data.length; i++)
        {
            if (data[i] != null)
            {
                returnList.add(data[i]);
            }
        }
        return returnList;
    }
    
    /**
     * Both null and zero-length strings are dropped, but whitespace-only strings such as " " pass
     * the length check and are kept.
     */
    public static List<String> convert(String[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<String>();
        }
        
        List<String> returnList = new ArrayList<String>();
        for (int i = 0; i < data.length; i++)
        {
            if ((data[i] != null) && (data[i].length() > 0))
            {
                returnList.add(data[i]);
            }
        }
        return returnList;
    }
    
    /**
     * short[] to List<Short>; each value is boxed as a Short, not widened to Integer.
     */
    public static List<Short> convert(short[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<Short>();
        }
        
        List<Short> returnList = new ArrayList<Short>();
        for (int i = 0; i < data.length; i++)
        {
            returnList.add(data[i]);
        }
        return returnList;
    }
    
    /**
     * boolean[] to List<Boolean>; every entry becomes Boolean.TRUE or Boolean.FALSE through
     * autoboxing.
     */
    public static List<Boolean> convert(boolean[] data)
    {
        if ((data == null) || (data.length <= 0))
        {
            return new ArrayList<Boolean>();
        }
        
        List<Boolean> returnList = new ArrayList<Boolean>();
        for (int i = 0; i < data.length; i++)
        {
            returnList.add(data[i]);
        }
        return returnList;
    }
    
}
