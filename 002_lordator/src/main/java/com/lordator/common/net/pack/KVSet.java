/*
 * Wraps a fastjson JSONObject as a typed key-value store. Put methods write values under String
 * keys, and int keys are turned into their decimal text first. Get methods read values back and
 * return fixed fallbacks instead of throwing. Scalar getters parse the text from getRawString,
 * list and array getters reparse the JSONArray from getArrayValue into the element type, and
 * getObject goes through getJsonObjectValue. Put methods store raw Java arrays and lists, so those
 * values read as lists only after the map has passed through text, for example via doFormat,
 * setJSON or setBytes. The field data is the single shared state; setJSON and setBytes replace it,
 * and only the text conversion methods hold the instance lock.
 */
package com.lordator.common.net.pack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lordator.utils.array.ArrayUtils;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.system.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 键值对，json
 *
 */
public class KVSet {

    /**
     * Charset used by setBytes to turn incoming bytes into JSON text before parsing.
     */
    public static final String CHAR_SET_NAME = "UTF-8";

    /**
     * 数据主体.
     */
    protected JSONObject data = new JSONObject();

    /**
     * 获得索引<code>key</code>所对应的数组元素.
     *
     * @param key 元素所对应的索引.
     * @return 索引<code>key</code>所对应的数组元素.
     */
    private JSONArray getArrayValue(String key) {

        // Returns the value only when it is already a JSONArray. A missing key, a scalar, a
        // JSONObject, or a raw int[] or ArrayList stored by a put method all give null, which
        // every list getter turns into an empty list.
        JSONArray arr = null;

        if (key != null && key.trim().length() > 0) {

            final Object obj = data.get(key);

            if (obj != null) {

                if (obj instanceof JSONArray) {
                    arr = (JSONArray) obj;
                }
            }
        }

        return arr;
    }

    private String getRawString(String key) {

        // Stays null for blank keys, missing keys and nested arrays or objects, so each scalar
        // getter falls back to its default. Numbers and booleans come back as their text; a stored
        // 42 gives "42" and a stored true gives "true".
        String strVal = null;

        if (key != null && key.trim().length() > 0) {

            Object obj = data.get(key);

            if (obj != null) {

                // 如果是基本类型的数据
                if (!(obj instanceof JSONArray) && !(obj instanceof JSONObject)) {
                    // Raw Java arrays stored by putIntArray and similar are neither JSONArray nor
                    // JSONObject, so before a text round trip they also reach this toString.
                    strVal = obj.toString();
                }
            }
        }

        return strVal;
    }

    /**
     * 获得索引<code>key</code>所对应的JSONObject元素.
     *
     * @param key 元素所对应的索引.
     * @return 索引<code>key</code>所对应的JSONObject元素.
     */
    private JSONObject getJsonObjectValue(String key) {

        // Only values that are already a JSONObject are returned. That is the form putObject
        // stores and the form parsing produces for nested objects; anything else gives null.
        JSONObject jsonObj = null;

        if (key != null && key.trim().length() > 0) {

            Object obj = data.get(key);

            if (obj != null && obj instanceof JSONObject) {
                jsonObj = (JSONObject) obj;
            }
        }

        return jsonObj;
    }

    public final void clear() {
        // Empties the map currently held in data rather than replacing it, so any code holding
        // that same object through getJSONObject sees it emptied too.
        data.clear();
    }

    synchronized public boolean doFormat() {

        // Serializes data to text and parses it back into a fresh JSONObject, which turns raw Java
        // arrays and lists stored by put methods into JSONArray values. Example: after
        // putIntArray("a", new int[]{1, 2}), getIntList("a") is empty because an int[] is not a
        // JSONArray; after doFormat the value is the JSONArray [1,2] and the list is [1, 2].
        // Returns false and keeps the old map when the text is blank or setJSON fails.
        boolean result = false;

        // toJSONString and setJSON take the same lock this method already holds, which Java allows
        // because monitors are reentrant.
        String str = toJSONString();

        if (str != null && str.trim().length() > 0) {
            result = setJSON(str);
        }

        return result;
    }

    /**
     * The int is turned into its decimal text, so getBoolean(7) and getBoolean("7") read the same
     * entry; the other int overloads that use String.valueOf work the same way.
     */
    public boolean getBoolean(int key) {

        return getBoolean(String.valueOf(key));
    }

    public boolean getBoolean(String key) {

        // Boolean.parseBoolean never throws. Any text other than "true" in any letter case, such
        // as "1" or "yes", gives false, the same result as a missing key.
        boolean result = false;

        if (key != null && key.trim().length() > 0) {

            final String strVal = getRawString(key);

            if (strVal != null) {

                try {
                    result = Boolean.parseBoolean(strVal);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }

        return result;
    }

    public boolean[] getBooleanArray(int key) {
        return getBooleanArray(String.valueOf(key));
    }

    public boolean[] getBooleanArray(String key) {

        // The key check is left to getBooleanList, which returns an empty list for a blank key.
        // The conversion helper is only called for a nonempty list; otherwise a new zero-length
        // array is returned.
        final List<Boolean> list = getBooleanList(key);

        if (list != null && !list.isEmpty()) {
            return ArrayUtils.convert_7(list);
        } else {
            return new boolean[0];
        }
    }

    public List<Boolean> getBooleanList(int key) {

        return getBooleanList(String.valueOf(key));
    }

    public List<Boolean> getBooleanList(String key) {

        // Every path ends in a non-null list: a blank key, a missing or non-array value and any
        // exception all give a new empty list.
        List<Boolean> list;

        if (key != null && key.trim().length() > 0) {

            try {

                final JSONArray jsonArr = getArrayValue(key);

                if (jsonArr != null) {

                    // The array is reserialized and parsed with the element class. If fastjson
                    // can't convert any one element, the exception is caught below and the whole
                    // result is an empty list, not a partial one.
                    list = JSON.parseArray(jsonArr.toJSONString(), boolean.class);

                    if (list == null) {
                        list = new ArrayList<>();
                    }

                } else {
                    list = new ArrayList<>();
                }

            } catch (Throwable ex) {
                ex.printStackTrace();
                list = new ArrayList<>();
            }

        } else {
            list = new ArrayList<>();
        }

        return list;
    }

    // //////////////////////////////////////////////////////////////
    // 字节型数据(byte)
    // //////////////////////////////////////////////////////////////

    public byte getByte(int key) {
        return getByte(String.valueOf(key));
    }

    public byte getByte(String key) {

        // Gives -1 for a blank or missing key, a nested value, or text that isn't a byte. A stored
        // 300 is out of range for Byte.parseByte and also gives -1, so a stored -1 can't be told
        // apart from a failure.
        byte result = -1;

        if (key != null && key.trim().length() > 0) {

            final String strVal = getRawString(key);

            if (strVal != null) {

                try {
                    result = Byte.parseByte(strVal);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }

        return result;
    }

    public byte[] getByteArray(int key) {
        return getByteArray(String.valueOf(key));
    }

    public byte[] getByteArray(String key) {

        byte[] bytes;

        if (key != null && key.trim().length() > 0) {

            try {
                // Unlike the other array getters, this goes straight to data.getBytes instead of
                // getArrayValue, so fastjson handles the conversion of the stored value. A null
                // result or any exception falls back to an empty array, which getSerializable
                // treats as no value.
                bytes = data.getBytes(key);

                if (bytes == null) {
                    bytes = new byte[0];
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                bytes = new byte[0];
            }

        } else {
            bytes = new byte[0];
        }

        return bytes;
    }

    public List<Byte> getByteList(int key) {
        return getByteList(String.valueOf(key));
    }

    public List<Byte> getByteList(String key) {

        List<Byte> list;

        if (key != null && key.trim().length() > 0) {

            try {

                // Like the other list getters, this reads a list only once the value has become a
                // JSONArray; a raw List stored by putByteList is skipped until a text round trip.
                final JSONArray jsonArr = getArrayValue(key);

                if (jsonArr != null) {
                    list = JSON.parseArray(jsonArr.toJSONString(), byte.class);

                    if (list == null) {
                        list = new ArrayList<>();
                    }
                } else {
                    list = new ArrayList<>();
                }

            } catch (Throwable ex) {
                ex.printStackTrace();
                list = new ArrayList<>();
            }
        } else {
            list = new ArrayList<>();
        }

        return list;
    }

    // //////////////////////////////////////////////////////////////
    // 双精度型数据(double)
    // //////////////////////////////////////////////////////////////

    public double getDouble(int key) {

        return getDouble(String.valueOf(key));
    }

    public double getDouble(String key) {

        // Defaults differ by cause. A blank or missing key or a nested value leaves 0, but text
        // that fails to parse sets -1; a stored "abc" gives -1, while no entry gives 0.
        double result = 0;

        if (key != null && key.trim().length() > 0) {

            final String strVal = getRawString(key);

            if (strVal != null) {

                try {
                    result = Double.parseDouble(strVal);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    result = -1;
                }
            }
        }

        return result;
    }

    public double[] getDoubleArray(int key) {
        return getDoubleArray(String.valueOf(key));
    }

    public double[] getDoubleArray(String key) {

        double[] result;

        if (key != null && key.trim().length() > 0) {

            final List<Double> list = getDoubleList(key);

            if (list != null && !list.isEmpty()) {

                // convert_2 is only reached with a nonempty list; an empty or failed list becomes
                // a new zero-length array.
                result = ArrayUtils.convert_2(list);

            } else {
                result = new double[0];
            }

        } else {
            result = new double[0];
        }

        return result;
    }

    public List<Double> getDoubleList(int key) {

        return getDoubleList(String.valueOf(key));
    }

    public List<Double> getDoubleList(String key) {

        List<Double> list;

        if (key != null && key.trim().length() > 0) {

            try {

                final JSONArray jsonArr = getArrayValue(key);

                if (jsonArr != null) {

                    list = JSON.parseArray(jsonArr.toJSONString(), double.class);

                    if (list == null) {
                        list = new ArrayList<>();
                    }
                } else {
                    list = new ArrayList<>();
                }

            } catch (Throwable ex) {
                ex.printStackTrace();
                list = new ArrayList<>();
            }
        } else {
            list = new ArrayList<>();
        }

        return list;
    }

    // //////////////////////////////////////////////////////////////
    // 浮点型数据(float)
    // //////////////////////////////////////////////////////////////

    public float getFloat(int key) {
        return getFloat(String.valueOf(key));
    }

    public float getFloat(String key) {

        // A missing value and unparsable text both leave 0, unlike getDouble, which reports a
        // parse failure as -1.
        float result = 0;

        if (key != null && key.trim().length() > 0) {

            final String strVal = getRawString(key);

            if (strVal != null) {

                try {
                    result = Float.parseFloat(strVal);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }

        return result;
    }

    public float[] getFloatArray(int key) {
        return getFloatArray(String.valueOf(key));
    }

    public float[] getFloatArray(String key) {

        float[] result;

        if (key != null && key.trim().length() > 0) {

            final List<Float> list = getFloatList(key);

            if (list != null && !list.isEmpty()) {

                result = ArrayUtils.convert_3(list);

            } else {
                result = new float[0];
            }

        } else {
            result = new float[0];
        }

        return result;
    }

    public List<Float> getFloatList(int key) {
        return getFloatList(String.valueOf(key));
    }

    public List<Float> getFloatList(String key) {

        List<Float> list;

        if (key != null && key.trim().length() > 0) {

            try {

                final JSONArray jsonArr = getArrayValue(key);

                if (jsonArr != null) {

                    list = JSON.parseArray(jsonArr.toJSONString(), float.class);

                    if (list == null) {
                        list = new ArrayList<>();
                    }
                } else {
                    list = new ArrayList<>();
                }

            } catch (Throwable ex) {
                ex.printStackTrace();
                list = new ArrayList<>();
            }
        } else {
            list = new ArrayList<>();
        }

        return list;
    }

    // //////////////////////////////////////////////////////////////
    // 整型数据(int)
    // //////////////////////////////////////////////////////////////

    public int getInt(int key) {

        return getInt(String.valueOf(key));
    }

    public int getInt(String key) {

        // -1 covers blank and missing keys, nested values and unparsable text. Integer.parseInt
        // rejects decimals and values outside the int range, so a stored 3.5 or 3000000000 also
        // gives -1.
        int result = -1;

        if (key != null && key.trim().length() > 0) {

            final String strVal = getRawString(key);

            if (strVal != null) {

                try {
                    result = Integer.parseInt(strVal);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }

        return result;
    }

    public int[] getIntArray(int key) {
        return getIntArray(String.valueOf(key));
    }

    public int[] getIntArray(String key) {

        int[] result;

        if (key != null && key.trim().length() > 0) {

            final List<Integer> list = getIntList(key);

            if (list != null && !list.isEmpty()) {

                result = ArrayUtils.convert_4(list);

            } else {
                result = new int[0];
            }

        } else {
            result = new int[0];
        }

        return result;
    }

    public List<Integer> getIntList(int key) {
        return getIntList(String.valueOf(key));
    }

    public List<Integer> getIntList(String key) {

        List<Integer> list;

        if (key != null && key.trim().length() > 0) {

            try {

                // Values stored by putIntList or putIntArray stay an ArrayList or int[] until the
                // map goes through text. Until doFormat, setJSON or setBytes has run, they read
                // here as an empty list.
                final JSONArray jsonArr = getArrayValue(key);

                if (jsonArr != null) {
                    list = JSON.parseArray(jsonArr.toJSONString(), int.class);

                    if (list == null) {
                        list = new ArrayList<>();
                    }
                } else {
                    list = new ArrayList<>();
                }

            } catch (Throwable ex) {
                ex.printStackTrace();
                list = new ArrayList<>();
            }
        } else {
            list = new ArrayList<>();
        }

        return list;
    }

    protected JSONObject getJSONObject() {
        // Returns the live map, not a copy, so subclass code that edits it changes this set
        // directly. After setJSON or setBytes, a reference obtained earlier still points at the
        // replaced map.
        return data;
    }

    public List<String> getJsonKeyList() {

        // The keys are copied into a new list, so the caller can change it without touching data;
        // an empty map gives an empty list.
        final List<String> keyList = new ArrayList<>();

        if (data != null && !data.isEmpty()) {
            keyList.addAll(data.keySet());
        }

        return keyList;
    }

    public long getLong(int key) {
        return getLong(String.valueOf(key));
    }

    public long getLong(String key) {

        // -1 for a blank or missing key, a nested value, or text that isn't a whole number within
        // the long range, such as "1.0".
        long result = -1;

        if (key != null && key.trim().length() > 0) {

            final String strVal = getRawString(key);

            if (strVal != null) {

                try {
                    result = Long.parseLong(strVal);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }

        return result;
    }

    public long[] getLongArray(int key) {
        return getLongArray(String.valueOf(key));
    }

    public long[] getLongArray(String key) {

        long[] result;

        if (key != null && key.trim().length() > 0) {

            final List<Long> list = getLongList(key);

            if (list != null && !list.isEmpty()) {

                result = ArrayUtils.convert_5(list);

            } else {
                result = new long[0];
            }
        } else {
            result = new long[0];
        }

        return result;
    }

    public List<Long> getLongList(int key) {
        return getLongList(String.valueOf(key));
    }

    public List<Long> getLongList(String key) {

        List<Long> list;

        if (key != null && key.trim().length() > 0) {

            try {

                final JSONArray jsonArr = getArrayValue(key);

                if (jsonArr != null) {

                    list = JSON.parseArray(jsonArr.toJSONString(), long.class);

                    if (list == null) {
                        list = new ArrayList<>();
                    }
                } else {
                    list = new ArrayList<>();
                }

            } catch (Throwable ex) {
                ex.printStackTrace();
                list = new ArrayList<>();
            }
        } else {
            list = new ArrayList<>();
        }

        return list;
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(int key, Class<?> cls) {

        return getObject(String.valueOf(key), cls);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<?> cls) {

        // Returns null for a blank key, a null cls, or a value that isn't a JSONObject. Because
        // putObject stores a JSONObject directly, a value put that way is readable here without a
        // text round trip. The cast to T is unchecked at this point, so a type mismatch surfaces
        // at the caller's assignment.
        T obj = null;

        if (key != null && cls != null && key.trim().length() > 0) {

            final JSONObject jsonObj = getJsonObjectValue(key);

            if (jsonObj != null) {
                obj = (T) ObjectUtil.toJavaObject(jsonObj, cls);
            }
        }

        return obj;
    }

    public <T> List<T> getObjectList(int key, Class<?> cls) {

        return getObjectList(String.valueOf(key), cls);
    }

    public <T> List<T> getObjectList(String key, Class<?> cls) {

        List<T> list;

        if (key != null && cls != null && key.trim().length() > 0) {

            try {
                // Uses data.getJSONArray instead of getArrayValue, so fastjson decides how a
                // stored value that isn't a JSONArray is handled. A null result gives an empty
                // list, and any exception from the lookup or the conversion is caught into an
                // empty list.
                final JSONArray jsonArr = data.getJSONArray(key);

                if (jsonArr != null) {
                    list = ObjectUtil.toJavaObjectList(jsonArr, cls);
                } else {
                    list = new ArrayList<>();
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                list = new ArrayList<>();
            }
        } else {
            list = new ArrayList<>();
        }

        return list;
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getSerializable(int key) {
        return (T) getSerializable(String.valueOf(key));
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getSerializable(String key) {

        // Reads the bytes through getByteArray, which gives an empty array for anything missing or
        // unreadable, and only then hands them to ObjectUtil.byteToJavaObject. An empty array, a
        // failure there, or a result that isn't Serializable (the cast throws and is caught) all
        // leave null.
        Serializable s = null;

        if (key != null && key.trim().length() > 0) {

            final byte[] bytes = getByteArray(key);

            if (bytes != null && bytes.length > 0) {

                try {
                    s = (Serializable) ObjectUtil.byteToJavaObject(bytes);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }

        return (T) s;
    }

    public short getShort(int key) {
        return getShort(String.valueOf(key));
    }

    public short getShort(String key) {

        // -1 for blank, missing, nested or unparsable values. Short.parseShort also rejects
        // numbers outside -32768 to 32767, so a stored 40000 gives -1.
        short result = -1;

        if (key != null && key.trim().length() > 0) {

            final String strVal = getRawString(key);

            if (strVal != null) {

                try {
                    result = Short.parseShort(strVal);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }

        return result;
    }

    public short[] getShortArray(int key) {
        return getShortArray(String.valueOf(key));
    }

    public short[] getShortArray(String key) {

        short[] result;

        if (key != null && key.trim().length() > 0) {

            final List<Short> list = getShortList(key);

            if (list != null && !list.isEmpty()) {

                result = ArrayUtils.convert_6(list);
            } else {
                result = new short[0];
            }
        } else {
            result = new short[0];
        }

        return result;
    }

    public List<Short> getShortList(int key) {
        return getShortList(String.valueOf(key));
    }

    public List<Short> getShortList(String key) {

        List<Short> list;

        if (key != null && key.trim().length() > 0) {

            try {

                final JSONArray jsonArr = getArrayValue(key);

                if (jsonArr != null) {

                    list = JSON.parseArray(jsonArr.toJSONString(), short.class);

                    if (list == null) {
                        list = new ArrayList<>();
                    }

                } else {
                    list = new ArrayList<>();
                }

            } catch (Throwable ex) {
                ex.printStackTrace();
                list = new ArrayList<>();
            }
        } else {
            list = new ArrayList<>();
        }

        return list;
    }

    public String getString(int key) {
        return getString(String.valueOf(key));
    }

    public String getString(String key) {

        String strVal;

        if (key != null && key.trim().length() > 0) {

            strVal = getRawString(key);

            if (strVal == null) {
                // A missing key and a nested array or object both come back as an empty string,
                // never null. putString never stores blank text, so putting "" and reading it back
                // also gives "".
                strVal = "";
            }
        } else {
            strVal = "";
        }

        return strVal;
    }

    public String[] getStringArray(int key) {
        return getStringArray(String.valueOf(key));
    }

    public String[] getStringArray(String key) {

        String[] result;

        if (key != null && key.trim().length() > 0) {

            final List<String> list = getStringList(key);

            if (list != null && !list.isEmpty()) {
                // Passing a zero-length array lets toArray allocate a result of the list's own
                // size.
                result = list.toArray(new String[0]);
            } else {
                result = new String[0];
            }
        } else {
            result = new String[0];
        }

        return result;
    }

    public List<String> getStringList(int key) {
        return getStringList(String.valueOf(key));
    }

    public List<String> getStringList(String key) {

        List<String> list;

        if (key != null && key.trim().length() > 0) {

            try {

                final JSONArray jsonArr = getArrayValue(key);

                if (jsonArr != null) {
                    list = JSON.parseArray(jsonArr.toJSONString(), String.class);

                    if (list == null) {
                        list = new ArrayList<>();
                    }
                } else {
                    list = new ArrayList<>();
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                list = new ArrayList<>();
            }
        } else {
            list = new ArrayList<>();
        }

        return list;
    }

    public boolean hasItem(int key) {
        return data.containsKey(key);
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public void putBoolean(int key, boolean value) {
        putBoolean(String.valueOf(key), value);
    }

    /**
     * A null or blank key is ignored without error; otherwise any earlier value under the key is
     * replaced.
     */
    public void putBoolean(String key, boolean value) {
        if (key != null && key.trim().length() > 0) {
            data.put(key, value);
        }
    }

    public void putBooleanArray(int key, boolean[] bs) {
        putBooleanArray(String.valueOf(key), bs);
    }

    /**
     * A null or empty array is ignored rather than stored, so any earlier value under the key
     * stays in place. The value goes in as a Java array, not a JSONArray, so the list getters see
     * it only after a text round trip.
     */
    public void putBooleanArray(String key, boolean[] bs) {
        if (key != null && key.trim().length() > 0) {
            if (bs != null && bs.length > 0) {
                data.put(key, bs);
            }
        }
    }

    public void putBooleanList(int key, List<Boolean> list) {
        putBooleanList(String.valueOf(key), list);
    }

    public void putBooleanList(String key, List<Boolean> list) {
        if (key != null && key.trim().length() > 0) {
            if (list != null && !list.isEmpty()) {
                data.put(key, list);
            }
        }
    }

    public void putByte(int key, byte value) {
        putByte(String.valueOf(key), value);
    }

    public void putByte(String key, byte value) {
        if (key != null && key.trim().length() > 0) {
            data.put(key, value);
        }
    }

    public void putByteArray(int key, byte[] bytes) {
        putByteArray(String.valueOf(key), bytes);
    }

    /**
     * Stored as a byte[] that getByteArray and getSerializable read back. An empty array is not
     * stored, so the key keeps whatever it held before.
     */
    public void putByteArray(String key, byte[] bytes) {
        if (key != null && key.trim().length() > 0) {
            if (bytes != null && bytes.length > 0) {
                data.put(key, bytes);
            }
        }
    }

    public void putByteList(int key, List<Byte> list) {
        putByteList(String.valueOf(key), list);
    }

    public void putByteList(String key, List<Byte> list) {
        if (key != null && key.trim().length() > 0) {
            if (list != null && !list.isEmpty()) {
                data.put(key, list);
            }
        }
    }

    public void putDouble(int key, double value) {
        putDouble(String.valueOf(key), value);
    }

    public void putDouble(String key, double value) {
        if (key != null && key.trim().length() > 0) {
            data.put(key, value);
        }
    }

    public void putDoubleArray(int key, double[] vs) {
        putDoubleArray(String.valueOf(key), vs);
    }

    public void putDoubleArray(String key, double[] vs) {
        if (key != null && key.trim().length() > 0) {
            if (vs != null && vs.length > 0) {
                data.put(key, vs);
            }
        }
    }

    public void putDoubleList(int key, List<Double> list) {
        putDoubleList(String.valueOf(key), list);
    }

    public void putDoubleList(String key, List<Double> list) {
        if (key != null && key.trim().length() > 0) {
            if (list != null && !list.isEmpty()) {
                data.put(key, list);
            }
        }
    }

    public void putFloat(int key, float value) {
        putFloat(String.valueOf(key), value);
    }

    public void putFloat(String key, float value) {
        if (key != null && key.trim().length() > 0) {
            data.put(key, value);
        }
    }

    public void putFloatArray(int key, float[] vs) {
        putFloatArray(String.valueOf(key), vs);
    }

    public void putFloatArray(String key, float[] vs) {
        if (key != null && key.trim().length() > 0) {
            if (vs != null && vs.length > 0) {
                data.put(key, vs);
            }
        }
    }

    public void putFloatList(int key, List<Float> list) {
        putFloatList(String.valueOf(key), list);
    }

    public void putFloatList(String key, List<Float> list) {
        if (key != null && key.trim().length() > 0) {
            if (list != null && !list.isEmpty()) {
                data.put(key, list);
            }
        }
    }

    public void putInt(int key, int value) {
        putInt(String.valueOf(key), value);
    }

    public void putInt(String key, int value) {
        if (key != null && key.trim().length() > 0) {
            data.put(key, value);
        }
    }

    public void putIntArray(int key, int[] vs) {
        putIntArray(String.valueOf(key), vs);
    }

    public void putIntArray(String key, int[] vs) {
        if (key != null && key.trim().length() > 0) {
            if (vs != null && vs.length > 0) {
                data.put(key, vs);
            }
        }
    }

    public void putIntList(int key, List<Integer> list) {
        putIntList(String.valueOf(key), list);
    }

    public void putIntList(String key, List<Integer> list) {
        if (key != null && key.trim().length() > 0) {
            if (list != null && !list.isEmpty()) {
                data.put(key, list);
            }
        }
    }

    public void putLong(int key, long value) {
        putLong(String.valueOf(key), value);
    }

    public void putLong(String key, long value) {
        if (key != null && key.trim().length() > 0) {
            data.put(key, value);
        }
    }

    public void putLongArray(int key, long[] vs) {
        putLongArray(String.valueOf(key), vs);
    }

    public void putLongArray(String key, long[] vs) {
        if (key != null && key.trim().length() > 0) {
            if (vs != null && vs.length > 0) {
                data.put(key, vs);
            }
        }
    }

    public void putLongList(int key, List<Long> list) {
        putLongList(String.valueOf(key), list);
    }

    public void putLongList(String key, List<Long> list) {
        if (key != null && key.trim().length() > 0) {
            if (list != null && !list.isEmpty()) {
                data.put(key, list);
            }
        }
    }

    public <T> void putObject(int key, T t) {
        putObject(String.valueOf(key), t);
    }

    public <T> void putObject(String key, T t) {
        // The object is stored as the JSONObject built by ObjectUtil.createJsonObject, the form
        // getObject reads. A null object or a null result from that helper leaves the map
        // unchanged; only t is checked, and the key is passed on as given.
        if (t != null) {
            final JSONObject jsonObj = ObjectUtil.createJsonObject(t);
            if (jsonObj != null) {
                data.put(key, jsonObj);
            }
        }
    }

    public <T> void putObjectList(int key, List<T> list) {
        putObjectList(String.valueOf(key), list);
    }

    public <T> void putObjectList(String key, List<T> list) {
        if (key != null && key.trim().length() > 0) {
            if (list != null && !list.isEmpty()) {
                // Converted to a JSONArray up front, so getObjectList can read it back without a
                // text round trip; a null or empty list is not stored.
                final JSONArray jsonArr = ObjectUtil.createJsonArray(list);
                if (jsonArr != null) {
                    data.put(key, jsonArr);
                }
            }
        }
    }

    public <T extends Serializable> void putSerializable(int key, T s) {
        putSerializable(String.valueOf(key), s);
    }

    public <T extends Serializable> void putSerializable(String key, T s) {
        // ObjectUtil.javaObjectToBytes turns the object into bytes, which are stored through
        // putByteArray. That method drops a null or empty result, and getSerializable then returns
        // null for this key.
        if (key != null && key.trim().length() > 0 && s != null) {
            putByteArray(key, ObjectUtil.javaObjectToBytes(s));
        }
    }

    public void putShort(int key, short value) {
        putShort(String.valueOf(key), value);
    }

    public void putShort(String key, short value) {
        if (key != null && key.trim().length() > 0) {
            data.put(key, value);
        }
    }

    public void putShortArray(int key, short[] vs) {
        putShortArray(String.valueOf(key), vs);
    }

    public void putShortArray(String key, short[] vs) {
        if (key != null && key.trim().length() > 0) {
            if (vs != null && vs.length > 0) {
                data.put(key, vs);
            }
        }
    }

    public void putShortList(int key, List<Short> list) {
        putShortList(String.valueOf(key), list);
    }

    public void putShortList(String key, List<Short> list) {
        if (key != null && key.trim().length() > 0) {
            if (list != null && !list.isEmpty()) {
                data.put(key, list);
            }
        }
    }

    public void putString(int key, String value) {
        putString(String.valueOf(key), value);
    }

    public void putString(String key, String value) {
        if (key != null && key.trim().length() > 0) {
            // Blank text is not stored, so putting "" or "  " leaves any earlier value under the
            // key, and getString later returns that value or "".
            if (value != null
                    && value.trim().length() > 0) {
                data.put(key, value);
            }
        }
    }

    public void putStringArray(int key, String[] vs) {
        putStringArray(String.valueOf(key), vs);
    }

    public void putStringArray(String key, String[] vs) {
        if (key != null && key.trim().length() > 0) {
            if (vs != null && vs.length > 0) {
                data.put(key, vs);
            }
        }
    }

    public void putStringList(int key, List<String> list) {
        putStringList(String.valueOf(key), list);
    }

    public void putStringList(String key, List<String> list) {
        if (key != null && key.trim().length() > 0) {
            if (list != null && !list.isEmpty()) {
                data.put(key, list);
            }
        }
    }

    // 移除对象(Remove Object)

    public void removeValue(int key) {
        removeValue(String.valueOf(key));
    }

    public void removeValue(String key) {
        data.remove(key);
    }

    synchronized public boolean setBytes(byte[] bytes) {

        // Replaces data with the object parsed from the decoded text, instead of merging into it.
        // On any failure the assignment is never reached, so the previous map stays and false is
        // returned; null or empty input also returns false and keeps the old map.
        boolean result = true;

        if (bytes != null && bytes.length > 0) {

            String str = null;

            try {

                // new String replaces malformed byte sequences instead of rejecting them, so bytes
                // in a different encoding only show up as a failure if the resulting text then
                // fails to parse.
                str = new String(bytes, CHAR_SET_NAME);

                data = JSONObject.parseObject(str);

            } catch (Throwable ex) {
                ex.printStackTrace();
                // str is still null here if the failure came before decoding finished, so this log
                // line can print null; the byte count below is always available.
                L.info(str);
                L.info(":========= setBytes " + bytes.length);
                result = false;
            }

        } else {
            result = false;
        }

        return result;
    }

    synchronized public boolean setJSON(String json) {

        // The whole map is replaced rather than merged, so keys missing from json are lost. A
        // blank string or a parse failure returns false and leaves the old map in place.
        boolean result = true;

        if (json != null && json.trim().length() > 0) {

            try {
                data = JSONObject.parseObject(json);
            } catch (Throwable ex) {
                ex.printStackTrace();
                L.info(json);
                result = false;
            }

        } else {
            result = false;
        }

        return result;
    }

    public int size() {
        return data.size();
    }

    synchronized public String toJSONString() {

        // Reads data under the lock it shares with setJSON, setBytes and doFormat, while the put
        // and get methods take no lock; trim removes leading and trailing whitespace from the
        // serialized text.
        return data.toString().trim();
    }

}
