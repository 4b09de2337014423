/*
 * Declares a typed key-value store contract in which AbstractJsonStore keeps every value as a
 * string in one JSON object, and list values are joined with a separator. Reads fall back to a
 * default when the key is absent, and numeric and date reads also fall back when parsing fails.
 * AbstractJsonStore leaves load, save and getLastTime to its subclasses.
 */
package com.lordator.p2pcommon.config;

import java.util.Date;
import java.util.List;

/**
 * @desc  文件存储接口
 */
public interface JsonStore {

    /**
     * AbstractJsonStore returns the whole container serialized, where each value, including a list
     * or object, is a JSON string.
     */
    public String getJsonString() ;

    public Long getLastTime() ;

    /**
     * The one-argument getters in AbstractJsonStore use these defaults: false, the current time,
     * 0, -1 for int, long and short, "" for strings, null for objects and a new empty list for
     * lists.
     */
    public boolean getValueBoolean(String key) ;

    public boolean getValueBoolean(String key, boolean defaultValue) ;

    public List<Boolean> getValueBooleanList(String key, String separator) ;
    public List<Boolean> getValueBooleanList(String key, String separator, List<Boolean> defaultValue) ;

    public Date getValueDate(String key) ;
    public Date getValueDate(String key, Date defaultValue) ;

    public List<Date> getValueDateList(String key, String separator) ;
    public List<Date> getValueDateList(String key, String separator, List<Date> defaultValue) ;

    public double getValueDouble(String key) ;
    public double getValueDouble(String key, double defaultValue) ;

    /**
     * Despite its name, this returns a List; AbstractJsonStore passes a new empty list to
     * getValueDoubleList as the default.
     */
    public List<Double> getValueDoubleArray(String key, String separator) ;
    public List<Double> getValueDoubleList(String key, String separator, List<Double> defaultValue) ;

    public float getValueFloat(String key) ;
    public float getValueFloat(String key, float defaultValue) ;

    public List<Float> getValueFloatList(String key, String separator) ;
    public List<Float> getValueFloatList(String key, String separator, List<Float> defaultValue) ;

    public int getValueInt(String key) ;
    public int getValueInt(String key, int defaultValue) ;

    public List<Integer> getValueIntList(String key, String separator) ;
    public List<Integer> getValueIntList(String key, String separator, List<Integer> defaultValue) ;

    public long getValueLong(String key) ;
    public long getValueLong(String key, long defaultValue) ;

    public List<Long> getValueLongList(String key, String separator) ;
    public List<Long> getValueLongList(String key, String separator, List<Long> defaultValue) ;

    public <T> T getValueObject(String key, Class<?> clazz) ;
    public <T> T getValueObject(String key, Class<?> clazz, T defaultValue) ;

    public <T> List<T> getValueObjectList(String key, Class<?> clazz) ;
    public <T> List<T> getValueObjectList(String key, Class<?> clazz, List<T> defaultValue) ;

    public short getValueShort(String key) ;
    public short getValueShort(String key, short defaultValue) ;

    public List<Short> getValueShortList(String key, String separator) ;
    public List<Short> getValueShortList(String key, String separator, List<Short> defaultValue) ;

    public String getValueString(String key) ;
    /**
     * AbstractJsonStore trims the stored text, and a stored empty string yields defaultValue.
     */
    public String getValueString(String key, String defaultValue) ;

    /**
     * A null or empty separator becomes ";", and the separator is matched literally, so "a|b"
     * split by "|" gives [a, b].
     */
    public List<String> getValueStringList(String key, String separator) ;
    public List<String> getValueStringList(String key, String separator, List<String> defaultValue) ;

    /**
     * In AbstractJsonStore, a null or empty key returns true, but every getter checks the key
     * before calling this.
     */
    public boolean hasValue(String key) ;

    public boolean load() ;

    /**
     * Stored as the text "true" or "false", which getValueBoolean parses back.
     */
    public void putValueBoolean(String key, boolean value) ;

    /** 保存一个boolean值列表(如：true;true;false) */
    public void putValueBooleanList(String key, List<Boolean> value, String separator) ;

    /**
     * Formatted by DateTimeUtils.get19Time, the same helper getValueDate parses with.
     */
    public void putValueDate(String key, Date value) ;

    /** 保存一个日期列表 */
    public void putValueDateList(String key, List<Date> value, String separator) ;

    public void putValueDouble(String key, double value) ;

    /** 保存一个double值列表(如：1.0;2.0;3.0) */
    public void putValueDoubleList(String key, List<Double> value, String separator) ;

    public void putValueFloat(String key, float value) ;

    /** 保存一个float值列表(如：1.0;2.0;3.0) */
    public void putValueFloatList(String key, List<Float> value, String separator) ;

    public void putValueInt(String key, int value) ;

    /** 保存一个int值列表(如：1;2;3) */
    public void putValueIntList(String key, List<Integer> value, String separator) ;

    public void putValueLong(String key, long value) ;

    /** 保存一个long值列表(如：1;2;3) */
    public void putValueLongList(String key, List<Long> value, String separator) ;

    public <T> void putValueObject(String key, T value) ;

    public <T> void putValueObjectList(String key, List<T> value) ;

    public void putValueShort(String key, short value) ;

    /** 保存一个short值列表(如：1;2;3) */
    public void putValueShortList(String key, List<Short> value, String separator) ;

    /**
     * AbstractJsonStore ignores a null value or an empty key, and replaces an existing value under
     * the same key.
     */
    public void putValueString(String key, String value) ;

    /** 保存一个字符串值列表(如：1;2;3) */
    public void putValueStringList(String key, List<String> value, String separator) ;

    public boolean save() ;

}
