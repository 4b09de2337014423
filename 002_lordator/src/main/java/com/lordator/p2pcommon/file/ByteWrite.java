/*
 * Serializes values into an in-memory byte buffer in a tagged binary format: each value starts
 * with a one-byte type tag, followed by its payload, which DataOutputStream writes big-endian.
 * write(Object, boolean) looks at the runtime class of a value and sends it to the matching typed
 * writer. The list and object writers call back into write for their elements and fields, so
 * nested values carry their own tags. Every public method is synchronized on the instance and
 * shares the two streams built in the constructor, so calls from different threads cannot
 * interleave bytes. The expected order is to construct, make any number of write calls, read the
 * result with toBytes, then call close; after close, every writer throws NullPointerException.
 */
package com.lordator.p2pcommon.file;

import com.lordator.utils.array.ArrayUtils;
import com.lordator.utils.classs.ClassUtils;
import com.lordator.utils.common.ObjectUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 字节写
 * 
 */
public final class ByteWrite implements IByteType
{
    /** 字节流 */
    private ByteArrayOutputStream byteStream = null;
    
    /** 数据流 */
    private DataOutputStream dataStream = null;
    
    /**
     * 构造函数
     * 
     */
    public ByteWrite()
    {
        // The buffer grows as needed and the bytes stay in memory until toBytes copies them out.
        byteStream = new ByteArrayOutputStream();
        // Every writer goes through dataStream, which passes each primitive straight on to
        // byteStream with no buffer of its own, so toBytes sees every write without a flush.
        dataStream = new DataOutputStream(byteStream);
    }
    
    /**
     * 关闭流
     * 
     * @see java.io.DataOutputStream#close()
     * @see java.io.ByteArrayOutputStream#close()
     */
    public synchronized void close()
    {
        // 关闭字节流
        if (null != byteStream)
        {
            // A failure while closing is printed and ignored, so the second stream is still closed
            // and both fields are still cleared.
            try
            {
                byteStream.close();
            }
            // 捕获异常
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // Clearing the fields makes a second close skip both blocks; any later write dereferences
        // the null dataStream and its catch rethrows the NullPointerException.
        byteStream = null;
        // 关闭数据流
        if (null != dataStream)
        {
            try
            {
                dataStream.close();
            }
            // 捕获异常
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        dataStream = null;
    }
    
    /**
     * 写入流对象
     * 
     * @return 流字节对象
     */
    public synchronized byte[] toBytes()
    {
        // This stays null when the copy fails, for example after close has cleared byteStream; the
        // error is printed and null is returned instead of being thrown.
        byte[] datas = null;
        try
        {
            // This copies everything written so far without resetting the buffer, so a later call
            // after more writes returns the earlier bytes plus the new ones.
            datas = byteStream.toByteArray();
        }
        catch (Throwable e)
        {
             e.printStackTrace();
        }
        return datas;
    }
    
    /**
     * 写入对象,按以下字节类型写入
     * <p>
     * {@link #writeNull()}
     * <p>
     * {@link #writeByte(byte)}<br>
     * {@link #writeByte(byte[])}<br>
     * {@link #writeBoolean(boolean)}<br>
     * {@link #writeBoolean(List)}<br>
     * {@link #writeShort(short)}<br>
     * {@link #writeShort(List)}<br>
     * {@link #writeInt(int)}<br>
     * {@link #writeInt(List)}<br>
     * {@link #writeLong(long)}<br>
     * {@link #writeLong(List)}<br>
     * {@link #writeFloat(float)}<br>
     * {@link #writeFloat(List)}<br>
     * {@link #writeDouble(double)}<br>
     * {@link #writeDouble(List)}<br>
     * {@link #writeDate(java.util.Date)}<br>
     * {@link #writeString(String)}<br>
     * {@link #writeString(List)}
     * 
     * @param value 对象
     * @throws Throwable 已捕获
     */
    public synchronized void write(Object value)
            throws Throwable
    {
        // Object mode is off here, so a value of a type not listed below becomes a lone 0 tag
        // instead of a tag 10 record.
        write(value, false);
    }
    
    /**
     * 写入对象,按以下字节类型写入
     * <p>
     * {@link #writeNull()}
     * <p>
     * {@link #writeObject(Object)}<br>
     * {@link #writeByte(byte)}<br>
     * {@link #writeByte(byte[])}<br>
     * {@link #writeBoolean(boolean)}<br>
     * {@link #writeShort(short)}<br>
     * {@link #writeInt(int)}<br>
     * {@link #writeLong(long)}<br>
     * {@link #writeFloat(float)}<br>
     * {@link #writeDouble(double)}<br>
     * {@link #writeDate(java.util.Date)}<br>
     * {@link #writeString(String)}<br>
     * 
     * @param value 对象
     * @param writeObject 是否写入对象
     * @throws Throwable 已捕获
     */
    @SuppressWarnings("unchecked")
    public synchronized void write(Object value, boolean writeObject)
            throws Throwable
    {
        // The catch below rethrows the same Throwable, so the caller sees the original exception
        // and any bytes written before the failure stay in the buffer.
        try
        {
            // A null value is a single 0 byte, the same marker that writeNull emits.
            if (null == value)
            {
                // 写入空
                dataStream.writeByte(0);
            }
            else
            {
                // Dispatch compares the exact runtime class, so subclasses of the listed classes
                // do not match, except for Collection, which is tested with instanceof. For
                // example, a Date subclass other than Timestamp or java.sql.Date falls through to
                // the last branch.
                Class valueType = value.getClass();
                // 字节
                if (valueType == byte.class || valueType == Byte.class)
                {
                    // A Byte becomes tag 1 followed by the byte, two bytes in total.
                    writeByte(((Byte)value).byteValue());
                }
                // 布尔
                else if (valueType == Boolean.class || valueType == boolean.class)
                {
                    writeBoolean(((Boolean)value).booleanValue());
                }
                // 短整形
                else if (valueType == Short.class || valueType == short.class)
                {
                    writeShort(((Short)value).shortValue());
                }
                // 整形
                else if (valueType == Integer.class || valueType == int.class)
                {
                    // Example: Integer 5 is written as 05 00 00 00 05, the tag followed by the
                    // value high byte first.
                    writeInt(((Integer)value).intValue());
                }
                // 长整形
                else if (valueType == Long.class || valueType == long.class)
                {
                    writeLong(((Long)value).longValue());
                }
                // 浮点
                else if (valueType == Float.class || valueType == float.class)
                {
                    writeFloat(((Float)value).floatValue());
                }
                // 双精度浮点
                else if (valueType == Double.class || valueType == double.class)
                {
                    writeDouble(((Double)value).doubleValue());
                }
                // 字符串
                else if (valueType == String.class)
                {
                    // A String goes out as tag 9, a four-byte UTF-8 length, then the bytes.
                    writeString((String)value);
                }
                // 字节数组
                else if (valueType == byte[].class || valueType == Byte[].class)
                {
                    // 字节对象数组
                    if (valueType == Byte[].class)
                    {
                        // A Byte[] is first turned into a primitive array by ArrayUtils.convert,
                        // so both array forms share the tag 11 layout of writeByte(byte[]).
                        writeByte(ArrayUtils.convert((Byte[])value));
                    }
                    // 原始字节数组
                    else
                    {
                        writeByte((byte[])value);
                    }
                }
                // 日期对象，转化为长整形
                else if (Date.class == valueType)
                {
                    // All three date classes end up as tag 21 plus the getTime milliseconds, so
                    // the bytes do not record which of the three classes was written.
                    writeDate((Date)value);
                }
                // 日期对象，转化为长整形
                else if (Timestamp.class == valueType)
                {
                    writeDate((Timestamp)value);
                }
                // 日期对象，转化为长整形
                else if (java.sql.Date.class == valueType)
                {
                    writeDate((java.sql.Date)value);
                }
                // 集合,泛型集合
                else if (value instanceof Collection)
                {
                    // boolean集合
                    if (ClassUtils.isGenceClass(Boolean.class, (Collection)value))
                    {
                        // ClassUtils.isGenceClass tests the collection against each element type
                        // in this fixed order, and the first match selects a typed list writer.
                        // Copying into an ArrayList lets any Collection, such as a Set, reach
                        // writers that take a List.
                        writeBoolean(new ArrayList((Collection)value));
                    }
                    // short集合
                    else if (ClassUtils.isGenceClass(Short.class, (Collection)value))
                    {
                        writeShort(new ArrayList((Collection)value));
                    }
                    // int集合
                    else if (ClassUtils.isGenceClass(Integer.class, (Collection)value))
                    {
                        writeInt(new ArrayList((Collection)value));
                    }
                    // long集合
                    else if (ClassUtils.isGenceClass(Long.class, (Collection)value))
                    {
                        writeLong(new ArrayList((Collection)value));
                    }
                    // float集合
                    else if (ClassUtils.isGenceClass(Float.class, (Collection)value))
                    {
                        writeFloat(new ArrayList((Collection)value));
                    }
                    // double集合
                    else if (ClassUtils.isGenceClass(Double.class, (Collection)value))
                    {
                        writeDouble(new ArrayList((Collection)value));
                    }
                    // String集合
                    else if (ClassUtils.isGenceClass(String.class, (Collection)value))
                    {
                        writeString(new ArrayList((Collection)value));
                    }
                    else if (Collection.class.isInstance(value))
                    {
                        // This test is always true inside the instanceof branch, so a collection
                        // that matches none of the typed checks is written element by element as a
                        // tag 20 list.
                        writeList((Collection)value);
                    }
                }
                else
                {
                    // Only a call with writeObject true encodes an arbitrary object field by
                    // field; otherwise the value becomes the 0 tag, the same bytes as null.
                    if (writeObject)
                    {
                        writeObject(value);
                    }
                    else
                    {
                        // 其它未知类型写入空
                        dataStream.writeByte(0);
                    }
                }
            }
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入布尔数组
     * 
     * @param values boolean数组
     * @throws Throwable 已捕获
     * @see #writeInt(int)
     * @see #writeBoolean(boolean)
     */
    public synchronized void writeBoolean(List<Boolean> values)
            throws Throwable
    {
        try
        {
            // 写入空
            if (null == values)
            {
                // A null list is the tag alone, with no count after it.
                dataStream.writeByte(0);
                return;
            }
            // 写入布尔数组类型
            dataStream.writeByte(12);
            // 写入布尔数组的个数
            dataStream.writeInt(values.size());
            // 逐个元素写入
            for (Boolean value : values)
            {
                if (null == value)
                {
                    // A null element is stored as false, so after reading it cannot be told apart
                    // from a real false.
                    value = Boolean.FALSE;
                }
                // Each element takes one byte, so a list of 3 booleans takes 1 + 4 + 3 = 8 bytes.
                dataStream.writeBoolean(value);
            }
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入布尔
     * 
     * @param value 布尔
     * @throws Throwable 已捕获
     * @see #writeNull()
     */
    public synchronized void writeBoolean(boolean value)
            throws Throwable
    {
        // Tag 3, then one byte that DataOutputStream writes as 1 for true and 0 for false.
        try
        {
            // 写入布尔类型
            dataStream.writeByte(3);
            // 写入布尔值
            dataStream.writeBoolean(value);
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入字节
     * 
     * @param value 字节本身
     * @throws Throwable 已捕获
     * @see #writeByte(byte[])
     */
    public synchronized void writeByte(byte value)
            throws Throwable
    {
        // Tag 1, then the raw byte; a negative value keeps its two's-complement bit pattern.
        try
        {
            // 写入字节类型
            dataStream.writeByte(1);
            // 写入字节
            dataStream.writeByte(value);
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入字节数组
     * 
     * @param values 字节数组
     * @throws Throwable 已捕获
     * @see #writeInt(int)
     * @see #writeNull()
     * @see #writeByte(byte)
     */
    public synchronized void writeByte(byte[] values)
            throws Throwable
    {
        // Example: {7, 8} produces 0B 00 00 00 02 07 08, which is tag 11, a four-byte length, then
        // the bytes in one block.
        try
        {
            if (null == values)
            {
                // Null writes only the 0 tag, while an empty array writes tag 11 with length 0, so
                // the two stay distinct.
                dataStream.writeByte(0);
                return;
            }
            // 写入字节数组类型
            dataStream.writeByte(11);
            // 写入数组的个数
            dataStream.writeInt(values.length);
            // 一次性写入
            dataStream.write(values);
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入字符
     * 
     * @param value 字符
     * @throws Throwable 已捕获
     * @see #writeChar(char[])
     */
    public synchronized void writeChar(char value)
            throws Throwable
    {
        // Tag 2, then the char as two bytes, high byte first, with no UTF-8 conversion.
        try
        {
            // 写入字符类型
            dataStream.writeByte(2);
            // 写入字符
            dataStream.writeChar(value);
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入字符数组
     * 
     * @param values char数组
     * @throws Throwable 已捕获
     * @see #writeChar(char)
     * @see #writeNull()
     */
    public synchronized void writeChar(char[] values)
            throws Throwable
    {
        try
        {
            if (null == values)
            {
                // A null array is the 0 tag alone.
                dataStream.writeByte(0);
                return;
            }
            // 写入字符数组类型
            dataStream.writeByte(9);
            // The chars are stored under tag 9, the same tag as writeString, so the bytes are
            // identical to writing the equivalent String.
            String value = new String(values);
            // The length written next counts UTF-8 bytes, not chars. Example: {'a','中'} takes one
            // byte for 'a' and three for '中', so 4 is written.
            byte[] bytes = value.getBytes("UTF-8");
            dataStream.writeInt(bytes.length);
            dataStream.write(bytes);
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入日期
     * 
     * @param value 日期,为null时，写入当前时间
     * @throws Throwable 已捕获
     * @see Date#getTime()
     * @see #writeLong(long)
     */
    public synchronized void writeDate(Date value)
            throws Throwable
    {
        Date date = value;
        if (null == date)
        {
            // A null date is replaced with the current time, so null does not round-trip; the
            // bytes hold a real timestamp rather than the 0 tag.
            date = new Date();
        }
        try
        {
            // 写入日期类型
            dataStream.writeByte(21);
            // Tag 21, then getTime as an eight-byte long, 9 bytes in total.
            dataStream.writeLong(date.getTime());
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入双精度浮点
     * 
     * @param value 双精度浮点
     * @throws Throwable 已捕获
     * @see #writeDouble(List)
     */
    public synchronized void writeDouble(double value)
            throws Throwable
    {
        // Tag 8, then the eight-byte IEEE 754 bit pattern of the double.
        try
        {
            // 写入双精度浮点类型
            dataStream.writeByte(8);
            // 写入双精度浮点值
            dataStream.writeDouble(value);
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入双精度浮点数组
     * 
     * @param values 双精度浮点数组
     * @throws Throwable 已捕获
     * @see #writeInt(int)
     * @see #writeDouble(double)
     * @see #writeNull()
     */
    public synchronized void writeDouble(List<Double> values)
            throws Throwable
    {
        try
        {
            if (null == values)
            {
                // A null list is the 0 tag alone.
                dataStream.writeByte(0);
                return;
            }
            // 写入双精度浮点数组类型
            dataStream.writeByte(17);
            // 写入双精度浮点数组的个数
            dataStream.writeInt(values.size());
            for (Double d : values)
            {
                // 逐个元素写入
                if (null == d)
                {
                    // A null element is written as 0.0, so it is indistinguishable from a stored
                    // zero.
                    d = 0d;
                }
                dataStream.writeDouble(d);
            }
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入浮点
     * 
     * @param value 浮点
     * @throws Throwable 已捕获
     * @see #writeFloat(List)
     */
    public synchronized void writeFloat(float value)
            throws Throwable
    {
        // Tag 7, then the four-byte bit pattern of the float.
        try
        {
            // 写入浮点类型
            dataStream.writeByte(7);
            // 写入浮点值
            dataStream.writeFloat(value);
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入浮点数组
     * 
     * @param values 浮点数组
     * @throws Throwable 已捕获
     * @see #writeInt(int)
     * @see #writeFloat(float)
     * @see #writeNull()
     */
    public synchronized void writeFloat(List<Float> values)
            throws Throwable
    {
        try
        {
            if (null == values)
            {
                // A null list is the 0 tag alone.
                dataStream.writeByte(0);
                return;
            }
            // 写入浮点数组类型
            dataStream.writeByte(16);
            // 写入浮点数组的个数
            dataStream.writeInt(values.size());
            for (Float f : values)
            {
                // 逐个元素写入
                if (null == f)
                {
                    // A null element is written as 0.0f.
                    f = 0f;
                }
                dataStream.writeFloat(f);
            }
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入整形
     * 
     * @param value 整形
     * @throws Throwable 已捕获
     * @see #writeInt(List)
     */
    public synchronized void writeInt(int value)
            throws Throwable
    {
        // Tag 5, then four bytes, high byte first.
        try
        {
            // 写入整形类型
            dataStream.writeByte(5);
            // 写入整形值
            dataStream.writeInt(value);
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入整形数组
     * 
     * @param values 整形数组
     * @throws Throwable 已捕获
     * @see #writeInt(int)
     * @see #writeNull()
     */
    public synchronized void writeInt(List<Integer> values)
            throws Throwable
    {
        try
        {
            if (null == values)
            {
                dataStream.writeByte(0);
                // Here a null list writes the 0 tag followed by -1 as an int, five bytes in all,
                // whereas most other list writers emit only the one tag byte for null.
                dataStream.writeInt(-1);
                return;
            }
            // 写入整形数组类型
            dataStream.writeByte(14);
            // 写入整形数组的个数
            dataStream.writeInt(values.size());
            for (Integer i : values)
            {
                // 逐个元素写入
                if (null == i)
                {
                    // A null element is written as 0, so it cannot be told apart from a real zero.
                    i = 0;
                }
                dataStream.writeInt(i);
            }
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入集合
     * 
     * @param values 集合对象
     * @throws Throwable 已捕获
     * @see List#addAll(Collection)
     * @see #writeByte(byte)
     * @see #writeInt(int)
     * @see #write(Object)
     */
    public synchronized <T> void writeList(Collection<T> values)
            throws Throwable
    {
        // The elements are copied once into newSet, so the count written and the loop work from
        // the same snapshot.
        List<T> newSet = new ArrayList<T>();
        // Null and empty both give tag 20 with count 0; unlike most typed list writers, a null
        // collection is not written as the 0 tag.
        try
        {
            // 集合为null或空时，写入0个元素
            if (null == values || values.isEmpty())
            {
                // 写入集合类型
                dataStream.writeByte(20);
                // 写入0个元素
                dataStream.writeInt(0);
            }
            // 有元素
            else
            {
                newSet.addAll(values);
                // 写入集合类型
                dataStream.writeByte(20);
                // 写入集合的元素数
                dataStream.writeInt(newSet.size());
                // Each element carries its own tag through write(object), so mixed types are
                // allowed. For example, a list of Integer 1 and "a" gives 14 00 00 00 02, then 05
                // 00 00 00 01, then 09 00 00 00 01 61.
                for (Object object : newSet)
                {
                    // 逐个元素写入
                    if (null != object)
                    {
                        write(object);
                    }
                    else
                    {
                        // A null element is the single 0 tag, so the element count still matches
                        // the number of tagged values.
                        writeNull();
                    }
                }
            }
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入长整型
     * 
     * @param value 长整型
     * @throws Throwable 已捕获
     * @see #writeLong(List)
     */
    public synchronized void writeLong(long value)
            throws Throwable
    {
        // Tag 6, then eight bytes, high byte first, 9 bytes in total.
        try
        {
            // 写入长整形类型
            dataStream.writeByte(6);
            // 写入长整形值
            dataStream.writeLong(value);
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入长整型数组
     * 
     * @param values 长整型数组
     * @throws Throwable 已捕获
     * @see #writeLong(long)
     * @see #writeNull()
     */
    public synchronized void writeLong(List<Long> values)
            throws Throwable
    {
        try
        {
            if (null == values)
            {
                dataStream.writeByte(0);
                return;
            }
            // 写入长整形数组类型
            dataStream.writeByte(15);
            // 迭代器
            Iterator<Long> it = values.iterator();
            // 写入长整数的个数
            dataStream.writeInt(values.size());
            // 逐个元素写入
            while (it.hasNext())
            {
                Long longValue = it.next();
                if (null == longValue)
                {
                    // A null element is written as 0L.
                    longValue = 0L;
                }
                // Each element is eight bytes with no per-element tag, so n values take 5 + 8n
                // bytes.
                dataStream.writeLong(longValue);
            }
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入空
     * 
     * @throws Throwable 已捕获
     */
    public synchronized void writeNull()
            throws Throwable
    {
        // This single 0 byte is the marker most writers use for null or for a value they do not
        // encode.
        try
        {
            // 写入空类型
            dataStream.writeByte(0);
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入对象,并保存对象属性名称和值
     * 
     * @param obj 对象
     * @throws Throwable 已捕获
     * @see #writeInt(int)
     * @see ObjectUtil#getClassSuperFieldS(Class)
     * @see Field#get(Object)
     * @see #write(Object)
     * @see #writeString(String)
     * @see #writeNull()
     */
    public synchronized void writeObject(Object obj)
            throws Throwable
    {
        try
        {
            if (null == obj)
            {
                // A null object is the 0 tag alone, with no class name or field count.
                dataStream.writeByte(0);
                return;
            }
            // The record layout is tag 10, the class name as a tag 9 string, a four-byte field
            // count, then each field's name as a tag 9 string followed by its tagged value.
            dataStream.writeByte(10);
            // 先写入类型名称
            writeString(obj.getClass().getName());
            // 查找类型的字段
            List<Field> fields = ObjectUtil.getClassSuperFieldS(obj.getClass());
            // 字段为空时写入0
            if (fields.isEmpty())
            {
                // 写入字段的数量
                dataStream.writeInt(0);
            }
            else
            {
                // 写入字段的数量
                dataStream.writeInt(fields.size());
                // value is reassigned for every field, either by field.get or to null in the
                // catch, so nothing carries over from the previous field.
                Object value = null;
                for (Field field : fields)
                {
                    // 字段为null,跳过
                    if (null == field)
                    {
                        continue;
                    }
                    String name = field.getName();
                    try
                    {
                        // Reading a field can throw, for example IllegalAccessException on an
                        // inaccessible field; the error is printed and the field is written as
                        // null so the record continues.
                        value = field.get(obj);
                    }
                    // 捕获异常
                    catch (Throwable e)
                    {
                        e.printStackTrace();
                        value = null;
                    }
                    // 值为null,保存一个null对象
                    if (null == value)
                    {
                        // The name is written even for a null value, so every written field is a
                        // name followed by a value.
                        writeString(name);
                        writeNull();
                    }
                    else
                    {
                        writeString(name);
                        // Field values go through write(Object) with object mode off, so
                        // primitives, strings, dates and collections are encoded, but a field
                        // holding another custom object becomes the 0 tag rather than a nested
                        // record.
                        write(value);
                    }
                }
            }
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入对象数组
     * 
     * @param objects 对象数组
     * @throws Throwable 已捕获
     */
    public synchronized <T> void writeObjectArray(Collection<T> objects)
            throws Throwable
    {
        try
        {
            if (null == objects || objects.isEmpty())
            {
                // Null and empty both give tag 19 with count 0.
                dataStream.writeByte(19);
                // 写入0个对象
                dataStream.writeInt(0);
                return;
            }
            dataStream.writeByte(19);
            dataStream.writeInt(objects.size());
            for (T object : objects)
            {
                // Each element becomes a full writeObject record, or just the 0 tag when the
                // element is null.
                writeObject(object);
            }
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入短整型数组
     * 
     * @param values short数组
     * @throws Throwable 已捕获
     * @see #writeShort(short)
     * @see #writeNull()
     */
    public synchronized void writeShort(List<Short> values)
            throws Throwable
    {
        try
        {
            if (null == values)
            {
                // A null list writes the 0 tag, then -1 as a two-byte short, three bytes in all.
                dataStream.writeByte(0);
                // 写入-1个元素
                dataStream.writeShort(-1);
                return;
            }
            // 写入短整形数组类型
            dataStream.writeByte(13);
            // 写入短整形数组的个数
            dataStream.writeInt(values.size());
            for (Short l : values)
            {
                // 逐个元素写入
                if (null == l)
                {
                    // A null element is written as 0.
                    l = 0;
                }
                // Each element is two bytes with no tag, so n values take 5 + 2n bytes.
                dataStream.writeShort(l);
            }
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入短整型
     * 
     * @param value 短整型
     * @throws Throwable 已捕获
     * @see #writeShort(List)
     */
    public synchronized void writeShort(short value)
            throws Throwable
    {
        // Tag 4, then two bytes, high byte first.
        try
        {
            // 写入短整形类型
            dataStream.writeByte(4);
            // 写入短整形值
            dataStream.writeShort(value);
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入字符串
     * 
     * @param value 字符串
     * @throws Throwable 已捕获
     * @see #writeInt(int)
     */
    public synchronized void writeString(String value)
            throws Throwable
    {
        try
        {
            // 写入字符串类型
            dataStream.writeByte(9);
            String newValue = value;
            if (null == value)
            {
                // Null becomes the empty string, so it is written as 09 00 00 00 00 and cannot be
                // told apart from "".
                newValue = "";
            }
            // The length is the UTF-8 byte count. Example: "ab" gives 09 00 00 00 02 61 62.
            byte[] bytes = newValue.getBytes("UTF-8");
            dataStream.writeInt(bytes.length);
            dataStream.write(bytes);
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    /**
     * 写入字符串数组
     * 
     * @param values 字符串数组
     * @throws Throwable 已捕获
     * @see #writeNull()
     */
    public synchronized void writeString(List<String> values)
            throws Throwable
    {
        try
        {
            if (null == values)
            {
                // A null list is the 0 tag alone.
                dataStream.writeByte(0);
                return;
            }
            // 写入字符串数组类型
            dataStream.writeByte(18);
            // 写入字符串数组的个数
            dataStream.writeInt(values.size());
            // Elements have no tag of their own, only a four-byte length and UTF-8 bytes, and null
            // entries become "". Example: ["a", null] gives 12 00 00 00 02, then 00 00 00 01 61,
            // then 00 00 00 00.
            for (String s : values)
            {
                // 逐个元素写入
                if (null == s)
                {
                    s = "";
                }
                byte[] bytes = s.getBytes("UTF-8");
                dataStream.writeInt(bytes.length);
                dataStream.write(bytes);
            }
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
}
