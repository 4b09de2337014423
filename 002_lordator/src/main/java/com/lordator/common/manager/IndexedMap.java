package com.lordator.common.manager;

import java.io.Serializable;
import java.util.List;

/**
 * A key-value map whose pairs also have a position, addressable by index from 0.
 */
public interface IndexedMap<K, V> extends Serializable {

	/**
	 * 删除第一个等于指定值的键值对
	 * 
	 * @param value
	 * @return true删除成功/false不存在
	 */
	boolean removeValue(V value);

	/**
	 * 根据键值返回对应的值
	 * 
	 * @param key
	 *            由外部对象指定的键值
	 * @return 键值对应的值
	 */
	V get(K key);

	/**
	 * 判断列表中是否存在指定键值的对象
	 * 
	 * @param key
	 *            由外部对象指定的键值
	 * @return true存在/false不存在
	 */
	boolean containsKey(K key);

	void clear();

	/**
	 * 返回索引位置对应的key
	 * 
	 * @param index
	 *            为int型
	 * @return 返回索引位置key值
	 */
	K keyAt(int index);

	/**
	 * 将所有值复制到指定类型的数组
	 * 
	 * @param valueArray
	 *            目标数组
	 */
	V[] valuesToArray(V[] valueArray);

	/**
	 * 删除指定索引位置的对象
	 * 
	 * @param index
	 *            索引位置
	 * @return T泛型
	 */
	V removeAt(int index);

	/**
	 * 索引列表,根据key去查找索引位置
	 * 
	 * @param key
	 * @return 索引位置
	 */
	int indexOf(K key);

	/**
	 * Number of key-value pairs, which is also one past the last valid index.
	 */
	int size();

	/**
	 * 返回所有键集合
	 * 
	 * @param keyArray
	 */
	K[] keysArray(K[] keyArray);

	/**
	 * 值列表的复制,返回object[]
	 * 
	 * @return 返回object[]
	 */
	java.lang.Object[] valuesArray();

	/**
	 * 根据键值删除列表中的元素
	 * 
	 * @param key
	 * @return 被删除的值
	 */
	V remove(K key);

	/**
	 * 返回指定索引位置的值
	 * 
	 * @param index
	 */
	V valueAt(int index);

	/**
	 * 是否包含指定值
	 * 
	 * @param value
	 */
	boolean containsValue(V value);

	/**
	 * Appends at the end; implementations return false for null keys or values.
	 */
	boolean put(K key, V value);

	/**
	 * Valid indexes run from 0 to size() inclusive, where size() means append.
	 */
	boolean insert(K key, V value, int index);

	/**
	 * 返回指定范围的键集合
	 * 
	 * @param start
	 *            开始索引
	 * @param count
	 *            数量
	 */
	List<K> keysRange(int start, int count);

	/**
	 * 返回指定范围的值集合
	 * 
	 * @param start
	 * @param count
	 */
	List<V> valuesRange(int start, int count);

}
