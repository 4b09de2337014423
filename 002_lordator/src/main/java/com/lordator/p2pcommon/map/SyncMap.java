package com.lordator.p2pcommon.map;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 同步MAP,防止iterator报错
 *
 * @param <K>
 * @param <V>
 */
public class SyncMap<K, V> {
    /**
     * A LinkedHashMap keeps insertion order, which firstKey depends on.
     */
    private LinkedHashMap <K, V> map = null;

    /**
     * 构造函数
     */
    public SyncMap(){
        map = new LinkedHashMap <K, V>();
    }
    
    /**
     * 清空Map中所有的数据
     */
    public synchronized void clear(){
        if(map != null){
            map.clear();
        }
    }
    /**
     * 返回该映射中包含的键的数组
     * @param array 数据
     * @return 返回该映射中包含的键的数组
     */
    public synchronized K[] keys(K[] array){
        // Every method locks this instance. The returned array is a snapshot, so callers can walk
        // it while other threads change the map.
        return (map == null ? null : map.keySet().toArray(array));
    }
    /**
     * 返回Map中键的Array 视图
     * @return 键的Array 视图
     */
	public synchronized V[] keysAs(V[] array){
        // The keys are written into a V array; if the array's runtime type cannot hold the key
        // objects, toArray throws ArrayStoreException.
        return (map == null ? null : map.keySet().toArray(array));
    }
    /**
     * 此方法返回该映射中包含的键的 第一个 视图
     * @return 返回该映射中包含的键的第一个 视图,如果为空,返回null
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
	public synchronized K firstKey(){
        K result = null;
        
        if(map != null && map.size() > 0){
            Iterator iter = map.keySet().iterator();
            if(iter.hasNext()){
                // This is the oldest inserted key. Putting a key that already exists does not move
                // it.
                result = (K) iter.next();
            }
        }
        return result;
    }
    /**
     * 从此映射中移除指定键的映射（如果存在）
     * @param key 指定键
     * @return 返回与 key 关联的值，如果没有该键的映射关系，则返回 null
     */
    public synchronized V remove(K key){
        return (key == null || map == null ? null : map.remove(key));
    }
    /**
     * 返回与指定键关联的值，如果该映射不包含此键的映射关系，则返回 null
     * @param key 指定键
     * @return 返回与指定键关联的值，如果该映射不包含此键的映射关系，则返回 null
     */
    public synchronized V get(K key){
        return (key == null || map == null ? null : map.get(key));
    }
    /**
     * 将指定的值与此映射中的指定键关联（可选操作）。如果此映射以前包含了一个该键的映射关系，则旧值被替换
     * @param key 与指定值关联的键
     * @param value 与指定键关联的值
     * @return 返回 V 与 key 关联的旧值，如果 key 没有任何映射关系，则返回 null
     */
    public synchronized V put(K key, V value){
        // A null key or value is ignored and returns null, the same result as adding a new key.
        return (key == null || value == null || map == null ? null : map.put(key, value));
    }
    /**
     * 获得当前Map的大小
     * @return 返回map的大小
     */
    public synchronized int size(){
        // Returns -1 after dispose, which tells it apart from an empty live map.
        return (map == null ? -1 : map.size());
    }
    /**
     * 释放资源
     */
    public synchronized void dispose(){
        clear();
        map = null;
    }
}
