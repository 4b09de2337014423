/*
 * Holds key-to-value items in a WeakHashMap, so an entry disappears once its key is no longer
 * strongly reachable elsewhere, and every access locks on that map. Values can be indexed by a
 * named field through Ioc handles (putList) or searched by a field value (findValue). toBytes and
 * setData convert the box to and from a byte form of an int count followed by key and value pairs
 * written with ByteWrite and read back with ByteRead.
 */
package com.lordator.vos;

import com.lordator.p2pcommon.file.ByteRead;
import com.lordator.p2pcommon.file.ByteWrite;
import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class WJBox<K, V> {
	private Map<K, V> items = null;

	public WJBox() {
		items = new WeakHashMap<K, V>();
	}

	public WJBox(List<V> list, String indexItem) {
		// The map must exist before putList fills it.
		this();
		putList(list, indexItem);
	}

	public WJBox(Map<K, V> map) {
		this();
		putMap(map);
	}

	public void clear() {
		synchronized (items) {
			items.clear();
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public <T> V findValue(String name, T value) {
		if (name == null || name.trim().length() <= 0)
			return null;
		if (value == null)
			return null;
		for (V v : getItemsAll()) {
			if (v == null)
				continue;
			CHandle obj = Ioc.getInstanceFromObject(v);
			if (obj != null) {
				if (!obj.hasField(name)) {
					continue;
				}
				Object o = obj.getValue(name);
				if (o != null && o.equals(value)) {
					return v;
				}
			}
		}
		return null;
	}

	public V getItem(K index) {
		synchronized (items) {
			return items.get(index);
		}
	}

	public List<V> getItems(Collection<K> keys) {
		// Result follows the order of keys; null keys and keys with no entry are skipped, so the
		// list can be shorter than keys.
		List<V> list = new ArrayList<V>();
		if (keys == null || keys.size() <= 0)
			return list;
		V v = null;
		for (K d : keys) {
			if (d == null)
				continue;
			synchronized (items) {
				v = items.get(d);
			}
			if (v != null) {
				list.add(v);
			}
		}
		return list;
	}

	public List<V> getItemsAll() {
		// Returns a copy, so the caller can iterate it while the box changes or weak keys are
		// cleared.
		ArrayList<V> list = null;
		if (isEmpty()) {
			list = new ArrayList<V>();
		} else {
			list = new ArrayList<V>();
			synchronized (items) {
				list.addAll(items.values());
			}
		}
		return list;
	}

	public List<K> getKeyAll() {
		ArrayList<K> list = null;
		if (isEmpty()) {
			list = new ArrayList<K>();
		} else {
			list = new ArrayList<K>();
			synchronized (items) {
				list.addAll(items.keySet());
			}
		}
		return list;
	}

	public boolean hasItem(K index) {
		synchronized (items) {
			return items.containsKey(index);
		}
	}

	public <T> boolean hasValue(String name, T value) {
		return findValue(name, value) != null;
	}

	public boolean isEmpty() {
		synchronized (items) {
			return items.isEmpty();
		}
	}

	public void putBox(WJBox<K, V> sbox) {
		synchronized (items) {
			items.putAll(sbox.items);
		}
	}

	/**
	 * Null values are never stored, which keeps a null from getItem meaning "absent".
	 */
	public void putItem(K key, V value) {
		if (value != null) {
			synchronized (items) {
				items.put(key, value);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void putList(List<V> values, String indexItem) {
		if (values == null || values.isEmpty() || indexItem == null || indexItem.length() <= 0)
			return;
		try {
			for (V v : values) {
				if (v == null)
					continue;
				CHandle obj = Ioc.getInstanceFromObject(v);
				if (obj != null) {
					Object o = obj.getValue(indexItem);
					if (o != null && (K) o != null) {
						synchronized (items) {
							items.put((K) o, v);
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void putMap(Map<K, V> map) {
		synchronized (items) {
			if (map != null)
				items.putAll(map);
		}
	}

	public List<V> removeAll() {
		// The snapshot and the clear take the lock separately.
		List<V> dlist = getItemsAll();
		clear();
		return dlist;
	}

	public V removeItem(K index) {
		synchronized (items) {
			return items.remove(index);
		}
	}

	public List<V> removeItems(Collection<K> indexs) {
		// Returns only the values that were actually present and removed.
		List<V> list = new ArrayList<V>();
		if (indexs == null || indexs.size() <= 0)
			return list;
		try {
			V v = null;
			for (K d : indexs) {
				if (d == null)
					continue;
				synchronized (items) {
					v = items.remove(d);
				}
				if (v != null) {
					list.add(v);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public boolean setData(byte[] data) {
		if (data == null || data.length <= 0)
			return false;
		ByteRead br = null;
		boolean isok = true;
		try {
			br = new ByteRead(data);
			int size = br.readInt();
			for (int i = 0; i < size; i++) {
				Object keyObj = br.read();
				if (keyObj == null)
					continue;
				Object valObj = br.read(true);
				if (valObj == null)
					continue;
				putItem((K) keyObj, (V) valObj);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			isok = false;
		} finally {
			if (br != null) {
				br.close();
			}
		}
		return isok;
	}

	public int size() {
		synchronized (items) {
			return items.size();
		}
	}

	/**
	 * The count written is the number of keys in the snapshot, taken before entries with null keys
	 * or values are skipped. Values are written with the same true flag that setData reads with.
	 * Returns null on any exception.
	 */
	public byte[] toBytes() {
		byte[] ret = null;
		ByteWrite bw = null;
		try {
			bw = new ByteWrite();
			List<K> ks = getKeyAll();
			bw.writeInt(ks.size());
			for (K k : ks) {
				if (k == null)
					continue;
				V val = getItem(k);
				if (val == null)
					continue;
				bw.write(k);
				bw.write(val, true);
			}
			ret = bw.toBytes();
		} catch (Throwable e) {
			e.printStackTrace();
			ret = null;
		} finally {
			if (bw != null) {
				bw.close();
			}
		}
		return ret;
	}

	@Override
	public String toString() {
		return items.toString();
	}

}
