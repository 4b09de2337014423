package com.lordator.p2pcommon.config;

import com.java.system.SystemBootstrap;
import com.lordator.common.convert.code.basics._string.String2Boolean;
import com.lordator.common.convert.code.basics._string.String2Double;
import com.lordator.common.convert.code.basics._string.String2Float;
import com.lordator.common.convert.code.basics._string.String2Int;
import com.lordator.common.convert.code.basics._string.String2Long;
import com.lordator.common.convert.code.basics._string.String2Short;
import com.alibaba.fastjson.JSONObject;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.date.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @desc  JsonStore接口实现，将key-value对映射到json串中进行存储的数据存储容器
 */
public abstract class AbstractJsonStore implements JsonStore{
    /**
     * Default list separator, used whenever a caller passes a null or empty separator. On reads it
     * is quoted before String.split, so any separator, such as "|" or ".", splits literally.
     */
    protected static final String DEFAULT_SEPARATOR = ";" ;
    protected static final String KEY_VALUE_SEPARATOR = "=" ;

    protected static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Key that clear() writes as "false", so a cleared store always holds this one entry.
     */
    protected static final String ENCRY_KEY = "Encry";   // 加密标识
    protected static final String CHARSET_UTF8 = "UTF-8";

    /**
     * 数据存储容器json
     */
    private JSONObject json = null;

    /**
     * Starts with an empty container. Unlike clear(), no ENCRY_KEY entry is written here.
     */
    public AbstractJsonStore(){
        json = new JSONObject();
    }

    /**
     * (清空)重置数据文件容器
     */
    public void clear() {
        // The order matters: wiping first and then writing the flag leaves exactly one key,
        // ENCRY_KEY = "false", rather than an empty object.
        json.clear();
        putValueBoolean( ENCRY_KEY, false) ;
    }

    /**
     * 获取json存储容器中保存数据的json串
     * @return  json格式字符串
     */
    public String getJsonString() {
        // Every value is stored as a string, so numbers and booleans appear quoted in this output,
        // e.g. {"port":"8080"}.
        return json.toJSONString() ;
    }

    /**
     * 获取json存储容器中所有键
     * @return  存储容器中所有键数组
     */
    public List<String> getKeyItemAll() {
        // Returns a new list, so the caller can change it without touching the container. After
        // clear() it still contains ENCRY_KEY.
        List<String> list = new ArrayList<String>();
        list.addAll(json.keySet());
        return list;
    }

    /**
     * 获取key对应的boolean值，未找到对应的值对象则返回默认值
     * @param key 键
     * @return  布尔值
     */
    public boolean getValueBoolean(String key) {
        // A missing key reads as false.
        return getValueBoolean(key, false);
    }

    /**
     * 获取key对应的boolean值，未找到对应的值对象则返回默认值
     * @param key          键
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  布尔值
     */
    public boolean getValueBoolean(String key, boolean defaultValue) {
        // Only the exact text "true" (any case, after trimming) gives true. Any other stored text,
        // such as "1" or "yes", gives false rather than the default.
        if((key != null) && (key.length()>0) && hasValue(key)){
            String data = getValueString(key);
            return Boolean.valueOf( data ) ;
        }
        return defaultValue;
    }

    /**
     * 获取一个boolean列表对象值，列表中每项对应boolean类型
     * @param key       键
     * @param separator 格式分隔字符串
     * @return  布尔值(boolean)型列表
     */
    public List<Boolean> getValueBooleanList(String key, String separator) {
        return getValueBooleanList(key, separator, new ArrayList<Boolean>());
    }

    /**
     * 获取一个boolean列表对象值，列表中每项对应boolean类型
     * @param key          键
     * @param separator    格式分隔字符串
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  布尔值(boolean)型列表
     */
    public List<Boolean> getValueBooleanList(String key, String separator, List<Boolean> defaultValue) {
        // A present key with an empty value splits to a single empty item, so it does not fall
        // back to the default.
        if((key != null) && (key.length()>0) && hasValue(key)){
            List<String> d = getValueStringList(key, separator) ;
            if( (d != null) && !d.isEmpty() ){
                return ObjectUtil.doConverList(d, new String2Boolean()) ;
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的一个Date对象，未找到对应的值对象则返回默认值(当前时间)
     * @param key          键
     */
    public Date getValueDate(String key) {
        // The fallback is the time of this call, so two reads of a missing key can return
        // different dates.
        return getValueDate(key, new Date(System.currentTimeMillis()));
    }

    /**
     * 获取key对应的一个Date对象，未找到对应的值对象则返回默认值
     * @param key          键
     * @param defaultValue 未找到对应值时返回的默认值
     */
    public Date getValueDate(String key, Date defaultValue) {
        // If the text cannot be parsed, the error is swallowed and the supplied default is
        // returned.
        if((key != null) && (key.length()>0) && hasValue(key)){
            String data = getValueString(key);
            try{
                defaultValue = DateTimeUtils.get19Time( data ) ;
            }catch(Throwable e){
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的Date值列表数组，列表中每项对应Date类型
     * @param key       键
     * @param separator 格式分隔字符串
     */
    public List<Date> getValueDateList(String key, String separator) {
        return getValueDateList(key, separator, new ArrayList<Date>());
    }

    /**
     * 获取key对应的Date值列表数组，列表中每项对应Date类型
     * @param key          键
     * @param separator    格式分隔字符串
     * @param defaultValue 未找到对应值时返回的默认值
     */
    public List<Date> getValueDateList(String key, String separator, List<Date> defaultValue) {
        // Blank items and items that fail to parse are dropped one by one. The result can
        // therefore be an empty list that replaces a non-empty default.
        if((key != null) && (key.length()>0) && hasValue(key)){
            List<String> d = getValueStringList(key, separator) ;
            if((d != null) && !d.isEmpty()){
                defaultValue = new ArrayList<Date>() ;
                for(String item : d){
                    if(!StringUtils.isEmpty(item)){
                        try{
                            defaultValue.add(DateTimeUtils.get19Time( item )) ;
                        }catch(Throwable e){
                        }
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的double值，未找到对应的值对象则返回默认值
     * @param key 键
     * @return  双精度浮点数值
     */
    public double getValueDouble(String key) {
        // A missing key or unparsable text reads as 0.0.
        return getValueDouble(key, 0);
    }

    /**
     * 获取key对应的double值，未找到对应的值对象则返回默认值
     * @param key        键
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  双精度浮点数值
     */
    public double getValueDouble(String key, double defaultValue) {
        // Parse failures are swallowed, so "abc" or an empty string yields defaultValue.
        if((key != null) && (key.length()>0) && hasValue(key)){
            String data = getValueString(key);
            try{
                defaultValue = Double.valueOf( data ) ;
            }catch(Throwable e){
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的Double列表类型值，未找到对应的值对象则返回空列表
     * @param key 键
     * @return  双精度浮点数(Double)类型值列表
     */
    public List<Double> getValueDoubleArray(String key, String separator) {
        // Despite the name, this builds a List through getValueDoubleList, with an empty list as
        // the default.
        return getValueDoubleList(key, separator, new ArrayList<Double>());
    }

    /**
     * 获取key对应的Double列表类型值，未找到对应的值对象则返回默认值
     * @param key        键
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  双精度浮点数(Double)类型值列表
     */
    public List<Double> getValueDoubleList(String key, String separator, List<Double> defaultValue) {
        // Items are converted with String2Double. Each item is as split by the separator and
        // has not been trimmed individually.
        if((key != null) && (key.length()>0) && hasValue(key)){
            List<String> d = getValueStringList(key, separator);
            if( (d != null) && !d.isEmpty() ){
                return ObjectUtil.doConverList(d, new String2Double());
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的float值，未找到对应的值对象则返回默认值
     * @param key 键
     * @return  单精度浮点数值
     */
    public float getValueFloat(String key) {
        // A missing key or unparsable text reads as 0.0f.
        return getValueFloat(key, 0);
    }

    /**
     * 获取key对应的float值，未找到对应的值对象则返回默认值
     * @param key          键
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  单精度浮点数值
     */
    public float getValueFloat(String key, float defaultValue) {
        if((key != null) && (key.length()>0) && hasValue(key)){
            String data = getValueString(key);
            try{
                defaultValue = Float.valueOf( data ) ;
            }catch(Throwable e){
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的Float列表类型值，未找到对应的值对象则返回默认值
     * @param key 键
     * @return  单精度(Float)类型值列表
     */
    public List<Float> getValueFloatList(String key, String separator) {
        return getValueFloatList(key, separator, new ArrayList<Float>());
    }

    /**
     * 获取key对应的Float列表类型值，未找到对应的值对象则返回默认值
     * @param key          键
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  单精度(Float)类型值列表
     */
    public List<Float> getValueFloatList(String key, String separator, List<Float> defaultValue) {
        if((key != null) && (key.length()>0) && hasValue(key)){
            List<String> d = getValueStringList(key, separator);
            if( (d != null) && !d.isEmpty() ){
                return ObjectUtil.doConverList(d, new String2Float());
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的int值，未找到对应的值对象则返回默认值(-1)
     * @param key 键
     * @return  int值
     */
    public int getValueInt(String key) {
        // -1 is the fallback, so a stored -1 cannot be told apart from a missing key without
        // hasValue.
        return getValueInt(key, -1);
    }

    /**
     * 获取key对应的int值，未找到对应的值对象则返回默认值
     * @param key          键
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  int值
     */
    public int getValueInt(String key, int defaultValue) {
        if((key != null) && (key.length()>0) && hasValue(key)){
            String data = getValueString(key);
            try{
                // Text such as "12.5" or "99999999999" fails Integer parsing, and the default is
                // returned.
                defaultValue = Integer.valueOf( data ) ;
            }catch(Throwable e){
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的Integer列表类型值，未找到对应的值对象则返回默认值
     * @param key 键
     * @return  Integer类型值列表
     */
    public List<Integer> getValueIntList(String key, String separator) {
        return getValueIntList(key, separator, new ArrayList<Integer>());
    }

    /**
     * 获取key对应的Integer列表类型值，未找到对应的值对象则返回默认值
     * @param key          键
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  Integer类型值列表
     */
    public List<Integer> getValueIntList(String key, String separator, List<Integer> defaultValue) {
        if((key != null) && (key.length()>0) && hasValue(key)){
            List<String> d = getValueStringList(key, separator);
            if( (d != null) && !d.isEmpty() ){
                return ObjectUtil.doConverList(d, new String2Int());
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的long值，未找到对应的值对象则返回默认值
     * @param key 键
     * @return  长整数值
     */
    public long getValueLong(String key) {
        // -1 is the fallback, as with getValueInt.
        return getValueLong(key, -1);
    }

    /**
     * 获取key对应的long值，未找到对应的值对象则返回默认值
     * @param key          键
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  长整数值
     */
    public long getValueLong(String key, long defaultValue) {
        if((key != null) && (key.length()>0) && hasValue(key)){
            String data = getValueString(key);
            try{
                defaultValue = Long.valueOf( data ) ;
            }catch(Throwable e){
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的Long列表类型值，未找到对应的值对象则返回默认值
     * @param key 键
     * @return  长整数(Long)类型值列表
     */
    public List<Long> getValueLongList(String key, String separator) {
        return getValueLongList(key, separator, new ArrayList<Long>());
    }

    /**
     * 获取key对应的Long列表类型值，未找到对应的值对象则返回默认值
     * @param key          键
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  长整数(Long)类型值列表
     */
    public List<Long> getValueLongList(String key, String separator, List<Long> defaultValue) {
        if((key != null) && (key.length()>0) && hasValue(key)){
            List<String> d = getValueStringList(key, separator);
            if( (d != null) && !d.isEmpty() ){
                return ObjectUtil.doConverList(d, new String2Long());
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的对象类型值，未找到对应的值对象则返回默认值(null)
     * @param key   键
     * @param clazz 所定义的对象类型
     * @return  decode后的对应的值对象
     */
    public <T> T getValueObject(String key, Class<?> clazz) {
        return getValueObject(key, clazz, null) ;
    }

    /**
     * 获取key对应的对象类型值，未找到对应的值对象则返回默认值
     * @param key          键
     * @param clazz        所定义的对象类型
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  decode后的对应的值对象
     */
    @SuppressWarnings("unchecked")
    public <T> T getValueObject(String key, Class<?> clazz, T defaultValue) {
        // There is no hasValue check. A missing key comes back from getValueString as "", and the
        // blank test then returns the default.
        if((key != null) && (key.length()>0)){
            String data = getValueString(key);
            if((data != null) && !data.trim().isEmpty()){
                // The stored text is decoded as JSON into clazz. The unchecked cast means a
                // mismatch with T only shows up where the caller uses the result.
                return (T) ObjectUtil.toJavaObject(data, clazz);
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的对象列表类型值，未找到对应的值对象则返回默认值(空列表)
     * @param key   键
     * @param clazz 所定义的对象类型
     * @return  decode后的对应的值对象
     */
    public <T> List<T> getValueObjectList(String key, Class<?> clazz) {
        return getValueObjectList(key, clazz, new ArrayList<T>()) ;
    }

    /**
     * 获取key对应的对象列表类型值，未找到对应的值对象则返回默认值
     * @param key          键
     * @param clazz        所定义的对象类型
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  decode后的对应的值对象
     */
    public <T> List<T> getValueObjectList(String key, Class<?> clazz, List<T> defaultValue) {
        if((key != null) && (key.length()>0)){
            String data = getValueString(key) ;
            if((data != null) && (!data.trim().isEmpty())){
                // A present, non-blank value always replaces the default, even if it decodes to an
                // empty list.
                defaultValue = ObjectUtil.toJavaObjectList(data, clazz) ;
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的short值，未找到对应的值对象则返回默认值(-1)
     * @param key 键
     * @return  短整数值
     */
    public short getValueShort(String key) {
        // Text outside -32768..32767, such as "40000", fails parsing and yields -1.
        return getValueShort(key,(short) -1);
    }

    /**
     * 获取key对应的short值，未找到对应的值对象则返回默认值
     * @param key          键
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  短整数值
     */
    public short getValueShort(String key, short defaultValue) {
        if((key != null) && (key.length()>0) && hasValue(key)){
            String data = getValueString(key);
            try{
                defaultValue = Short.valueOf( data ) ;
            }catch(Throwable e){
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的Short列表类型值，未找到对应的值对象则返回默认值
     * @param key      键
     * @param separator 格式分隔字符串
     * @return  短整数(Short)类型值列表
     */
    public List<Short> getValueShortList(String key, String separator) {
        return getValueShortList(key, separator, new ArrayList<Short>());
    }

    /**
     * 获取key对应的Short列表类型值，未找到对应的值对象则返回默认值
     * @param key          键
     * @param separator    格式分隔字符串
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  短整数(Short)类型值列表
     */
    public List<Short> getValueShortList(String key, String separator, List<Short> defaultValue) {
        if((key != null) && (key.length()>0) && hasValue(key)){
            List<String> d = getValueStringList(key, separator);
            if( (d != null) && !d.isEmpty() ){
                return ObjectUtil.doConverList(d, new String2Short());
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的字符串值，未找到对应的值对象则返回默认值("")
     * @param key 键
     * @return  key对应的字符串值
     */
    public String getValueString(String key) {
        return getValueString(key,"");
    }

    /**
     * 获取key对应的字符串值，未找到对应的值对象则返回默认值
     * @param key      键
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  key对应的字符串值
     */
    public String getValueString(String key, String defaultValue) {
        // Runs before every read. All typed getters reach the container through this method, so
        // they pass through it too.
        SystemBootstrap.verify() ;

        // The key guard runs first, so hasValue is only reached with a non-empty key.
        if((key != null) && (key.length()>0) && hasValue(key)){
            String data = json.getString(key) ;
            // An empty stored string counts as absent and returns defaultValue. A present value is
            // trimmed, so "  a " reads as "a".
            if((data != null) && (data.length()>0)){
                defaultValue = data.trim() ;
            }
        }
        return defaultValue;
    }

    /**
     * 获取key对应的字符串列表值，未找到对应的值对象则返回默认值
     * @param key       键
     * @param separator 格式分隔字符串(默认";")
     * @return  字符串列表
     */
    public List<String> getValueStringList(String key, String separator) {
        return getValueStringList(key, separator, new ArrayList<String>());
    }

    /**
     * 获取key对应的字符串列表值，未找到对应的值对象则返回默认值
     * @param key          键
     * @param separator 格式分隔字符串(默认";")
     * @param defaultValue 未找到对应值时返回的默认值
     * @return  字符串列表
     */
    public List<String> getValueStringList(String key, String separator, List<String> defaultValue) {
        if( (key != null) && (key.length() > 0) && hasValue(key) ){
            // A null or empty separator falls back to ";".
            separator = ((separator == null) || (separator.length() <=0)) ? DEFAULT_SEPARATOR : separator ;
            String data = getValueString(key) ;
            // String.split drops trailing empty strings: "a;b;;" gives [a, b], while ";a" gives
            // ["", a]. A stored empty value gives [""] and not the default.
            defaultValue = ListUtils.makeList(data.split(Pattern.quote(separator)));
        }
        return defaultValue;
    }

    /**
     * 判断存储容器中是否存在指定key的键值
     * @param key 待检测的key
     * @return  存在返回true，否则返回false
     */
    public boolean hasValue(String key) {
        // For a real key, the result is plain presence, whatever the value is.
        if((key != null) && (key.length()>0)){
            return json.containsKey(key) ;
        }
        // A null or empty key reports true. Every caller in this class checks the key before
        // calling.
        return true;
    }

    /**
     * 关联保存一个boolean值
     * @param key   键
     * @param value 布尔值
     */
    public void putValueBoolean(String key, boolean value) {
        if((key != null) && (key.length()>0)){
            // Stored as "true" or "false", which getValueBoolean reads back.
            String data = value ? "true" : "false" ;
            putValueString(key, data) ;
        }
    }

    /**
     * 关联保存一个布尔列表
     * @param key       键
     * @param list      布尔型数据列表
     * @param seperator 分隔符 如：;或#等
     */
    public void putValueBooleanList(String key, List<Boolean> list, String seperator) {
        // A null or empty list writes nothing, so any earlier value for the key stays.
        if((key != null) && (key.length()>0))if( (list != null) && !list.isEmpty() ){
            seperator = ((seperator == null) || (seperator.length() <=0)) ? DEFAULT_SEPARATOR : seperator ;

            StringBuffer buffer = new StringBuffer() ;
            for(Boolean item : list){
                // Each item is unboxed, so every element must be non-null.
                buffer.append(item.booleanValue()) ;
                buffer.append(seperator) ;
            }
            // Removes the separator after the last item. Only one character is dropped, e.g.
            // [true, false] with ";" gives "true;false".
            buffer.deleteCharAt(buffer.length() - 1) ;

            putValueString(key, buffer.toString()) ;
        }
    }

    /**
     * 关联保存一个Date数据值
     * @param key   键
     * @param value 日期数据值
     */
    public void putValueDate(String key, Date value) {
        if((key != null) && (key.length()>0)){
            // Written in the same get19Time form that getValueDate parses back.
            String data = DateTimeUtils.get19Time(value) ;
            putValueString(key, data) ;
        }
    }

    /**
     * 关联保存一个Date列表
     * @param key       键
     * @param list      日期型数据列表
     * @param seperator 分隔符 如：;或#等
     */
    public void putValueDateList(String key, List<Date> list, String seperator) {
        if((key != null) && (key.length()>0))if( (list != null) && !list.isEmpty() ){
            seperator = ((seperator == null) || (seperator.length() <=0)) ? DEFAULT_SEPARATOR : seperator ;

            StringBuffer buffer = new StringBuffer();
            for(Date item : list){
                // Null dates are skipped, so the stored list can be shorter than the input.
                if(item != null){
                    buffer.append(DateTimeUtils.get19Time(item)) ;
                    buffer.append(seperator) ;
                }
            }
            buffer.deleteCharAt(buffer.length() - 1) ;

            putValueString(key, buffer.toString()) ;
        }
    }

    /**
     * 关联保存一个double值
     * @param key   键
     * @param value 双精度浮点数值
     */
    public void putValueDouble(String key, double value) {
        if((key != null) && (key.length()>0)){
            // Uses String.valueOf, e.g. 1.0 is stored as "1.0" and 1e20 as "1.0E20".
            // Double.valueOf parses both forms on read.
            String data = new StringBuilder(String.valueOf(value)).toString();
            putValueString(key, data) ;
        }
    }

    /**
     * 关联保存一个双精度浮点数列表
     * @param key       键
     * @param list      双精度浮点型数据列表
     * @param seperator 分隔符
     */
    public void putValueDoubleList(String key, List<Double> list, String seperator) {
        if((key != null) && (key.length()>0))if( (list != null) && !list.isEmpty() ){
            seperator = ((seperator == null) || (seperator.length() <=0)) ? DEFAULT_SEPARATOR : seperator ;

            StringBuffer buffer = new StringBuffer() ;
            for(Double item : list){
                buffer.append(item.doubleValue()) ;
                buffer.append(seperator) ;
            }
            // Trims the trailing separator, e.g. [1.0, 2.0] gives "1.0;2.0".
            buffer.deleteCharAt(buffer.length() - 1) ;

            putValueString(key, buffer.toString()) ;
        }
    }

    /**
     * 关联保存一个float值
     * @param key   键
     * @param value 单精度浮点数值
     */
    public void putValueFloat(String key, float value) {
        if((key != null) && (key.length()>0)){
            // 0.1f is stored as "0.1". That is float text, not the wider double expansion.
            String data = new StringBuilder(String.valueOf(value)).toString();
            putValueString(key, data) ;
        }
    }

    /**
     * 关联保存一个单精度浮点数列表
     * @param key       键
     * @param list      单精度浮点型数据列表
     * @param seperator 分隔符 如：;或#等
     */
    public void putValueFloatList(String key, List<Float> list, String seperator) {
        if((key != null) && (key.length()>0))if( (list != null) && !list.isEmpty() ){
            seperator = ((seperator == null) || (seperator.length() <=0)) ? DEFAULT_SEPARATOR : seperator ;

            StringBuffer buffer = new StringBuffer() ;
            for(Float item : list){
                buffer.append(item.floatValue()) ;
                buffer.append(seperator) ;
            }
            buffer.deleteCharAt(buffer.length() - 1) ;
            putValueString(key, buffer.toString()) ;
        }
    }

    /**
     * 关联保存一个整数值
     * @param key   键
     * @param value 整数值
     */
    public void putValueInt(String key, int value) {
        if((key != null) && (key.length()>0)){
            // Decimal text, e.g. -5 becomes "-5", which getValueInt parses back.
            String data = new StringBuilder(String.valueOf(value)).toString();
            putValueString(key, data) ;
        }
    }

    /**
     * 关联保存一个整型值列表
     * @param key       键
     * @param list      整型数值列表
     * @param seperator 分隔符 如：;或#等
     */
    public void putValueIntList(String key, List<Integer> list, String seperator) {
        if((key != null) && (key.length()>0))if( (list != null) && !list.isEmpty() ){
            seperator = ((seperator == null) || (seperator.length() <=0)) ? DEFAULT_SEPARATOR : seperator ;

            StringBuffer buffer = new StringBuffer() ;
            for(Integer item : list){
                buffer.append(item.intValue()) ;
                buffer.append(seperator) ;
            }
            // Drops the trailing separator, e.g. [1, 2, 3] gives "1;2;3".
            buffer.deleteCharAt(buffer.length() - 1) ;
            putValueString(key, buffer.toString()) ;
        }
    }

    /**
     * 关联保存一个长整数值
     * @param key  键
     * @param value 长整数值
     */
    public void putValueLong(String key, long value) {
        if((key != null) && (key.length()>0)){
            // Decimal text with no suffix, e.g. 10L becomes "10".
            String data = new StringBuilder(String.valueOf(value)).toString();
            putValueString(key, data) ;
        }
    }

    /**
     * 关联保存一个长整型值列表
     * @param key       键
     * @param list      长整型数值列表
     * @param seperator 分隔符 如：;或#等
     */
    public void putValueLongList(String key, List<Long> list, String seperator) {
        if((key != null) && (key.length()>0))if( (list != null) && !list.isEmpty() ){
            seperator = ((seperator == null) || (seperator.length() <=0)) ? DEFAULT_SEPARATOR : seperator ;

            StringBuffer buffer = new StringBuffer() ;
            for(Long item : list){
                buffer.append(item.longValue()) ;
                buffer.append(seperator) ;
            }
            buffer.deleteCharAt(buffer.length() - 1) ;
            putValueString(key, buffer.toString()) ;
        }
    }

    /**
     * 关联保存一个对象值
     * @param key   键
     * @param value 需要保存的对象
     */
    public <T> void putValueObject(String key, T value) {
        if((key != null) && (key.length()>0)){
            // The object is stored as JSON text inside a string value. getValueObject decodes it
            // again with a target class.
            String data = ObjectUtil.createJsonString(value) ;
            putValueString(key, data) ;
        }
    }

    /**
     * 关联保存一个对象列表
     * @param key  键
     * @param list 需要保存的对象列表
     */
    public <T> void putValueObjectList(String key, List<T> list) {
        if((key != null) && (key.length()>0)){
            // A null list is still handed to createJsonString, unlike the separator-based list
            // writers, which skip null lists.
            String data = ObjectUtil.createJsonString(list) ;
            putValueString(key, data) ;
        }
    }

    /**
     * 关联保存一个short值
     * @param key   键
     * @param value 短整数值
     */
    public void putValueShort(String key, short value) {
        if((key != null) && (key.length()>0)){
            // Stored as decimal text. getValueShort reads it back within the short range.
            String data = new StringBuilder(String.valueOf(value)).toString();
            putValueString(key, data) ;
        }
    }

    /**
     * 关联保存一个短整数值列表
     * @param key       键
     * @param list      短整数值列表
     * @param seperator 分隔符 如：;或#等
     */
    public void putValueShortList(String key, List<Short> list, String seperator) {
        if((key != null) && (key.length()>0))if( (list != null) && !list.isEmpty() ){
            seperator = ((seperator == null) || (seperator.length() <=0)) ? DEFAULT_SEPARATOR : seperator ;

            StringBuffer buffer = new StringBuffer() ;
            for(Short item : list){
                buffer.append(item.shortValue()) ;
                buffer.append(seperator) ;
            }
            buffer.deleteCharAt(buffer.length() - 1) ;

            putValueString(key, buffer.toString()) ;
        }
    }

    /**
     * 关联保存一个字符串值
     * @param key   键
     * @param value 字符串值内容
     */
    public void putValueString(String key, String value) {
        // Runs before every write. All typed putters funnel through this method.
        SystemBootstrap.verify() ;
        // A null value is ignored, so the old entry is kept. To remove a key you have to use
        // clear().
        if((key != null) && (key.length()>0))if(value != null){
            // Overwrites any earlier value, so each key holds exactly one string.
            json.put(key, value) ;
        }
    }

    /**
     * 关联保存一个字符串列表
     * @param key       键
     * @param list      字符串列表
     * @param seperator 分隔符 如：;或#等
     */
    public void putValueStringList(String key, List<String> list, String seperator) {
        if((key != null) && (key.length()>0))if( (list != null) && !list.isEmpty() ){
            seperator = ((seperator == null) || (seperator.length() <=0)) ? DEFAULT_SEPARATOR : seperator ;

            StringBuffer buffer = new StringBuffer() ;
            for(String item : list){
                // Null items are skipped. Items that themselves contain the separator will split
                // into extra items on read.
                if(item != null){
                    buffer.append(item) ;
                    buffer.append(seperator) ;
                }
            }
            buffer.deleteCharAt(buffer.length() - 1) ;

            putValueString(key, buffer.toString()) ;
        }
    }

}
