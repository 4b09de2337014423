/*
 * Keeps a one-to-many relation from main keys to lists of sub keys, held in a LinkedHashMap so
 * main keys keep their first-insertion order. Every method is synchronized on the instance.
 * Writers create a main key's list on first use and apply the duplicate rule per list. getSub and
 * getMainList hand back fresh lists, while getItemAll and removeMain hand out the stored lists
 * themselves.
 */
package com.lordator.vos;

import com.lordator.common.db.RelateData;
import com.lordator.common.gui.tree.IRBox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 自定义KEY，VALUE的数据箱
 */
public class RBox implements IRBox
{
	/** 是否允许有重复的值 */
	private boolean allowDuplicates = false;

	/** key为主值，值为子值列表 */
	private Map<Long, ArrayList<Long>> subMap = null;

	/**
	 * 实例构造函数
	 */
	public RBox()
	{
		// Insertion order is kept, and getKeyAll, getItemAll and getMainList report main keys in
		// that order.
		subMap = new LinkedHashMap<Long, ArrayList<Long>>();
	}

	/**
	 * 实例构造函数
	 */
	public RBox(boolean allowDuplicates)
	{
		this();
		this.allowDuplicates = allowDuplicates;
	}

	/**
	 * 加入key对应的一条值，如果不允许重复且箱内已存在相同值,则忽略
	 * 
	 * @param mainKey
	 *            主值
	 * @param subKey
	 *            加入的新值
	 * @see com.lordator.common.gui.tree.IRBox#addSub(java.lang.Long,
	 *      java.lang.Long)
	 */
	public synchronized void addSub(Long mainKey, Long subKey)
	{
		ArrayList<Long> vs = subMap.get(mainKey);

		if (vs == null)
		{
			vs = new ArrayList<Long>();

			subMap.put(mainKey, vs);
		}

		// The duplicate check is per main key: adding (1,5) twice keeps a single 5 unless
		// allowDuplicates is set, while (1,5) and (2,5) are both kept; contains scans the list
		// linearly.
		if (allowDuplicates || vs.contains(subKey) == false)
		{
			vs.add(subKey);
		}
	}

	/**
	 * 加入key对应的值集合
	 * 
	 * @param mainKey
	 *            关联的索引值
	 * @param subKeys
	 *            关联的子值
	 * @see com.lordator.common.gui.tree.IRBox#addSub(java.lang.Long,
	 *      java.util.Collection)
	 */
	public synchronized void addSub(Long mainKey, Collection<Long> subKeys)
	{
		// A null or empty collection adds nothing and creates no entry; null elements are skipped,
		// and each other element goes through the single-value addSub so the duplicate rule still
		// applies.
		if (subKeys != null && subKeys.isEmpty() == false)
		{
			for (Long v : subKeys)
			{
				if (v != null)
				{
					addSub(mainKey, v);
				}
			}
		}
	}

	/**
	 * 清空所有关系
	 */
	public synchronized void clear()
	{
		subMap.clear();
	}

	/**
	 * 获取所有item的值
	 * 
	 * @return 返回所有item的值
	 */
	public synchronized ArrayList<ArrayList<Long>> getItemAll()
	{
		ArrayList<ArrayList<Long>> list = new ArrayList<ArrayList<Long>>();

		// The outer list is new, but its elements are the stored lists themselves, so changing one
		// of them changes the box.
		list.addAll(subMap.values());

		return list;
	}

	/**
	 * 获取所有mainkey的值
	 * 
	 * @return 返回所有mainkey的值
	 */
	public synchronized List<Long> getKeyAll()
	{
		List<Long> list = new ArrayList<Long>();

		list.addAll(subMap.keySet());

		return list;
	}

	/**
	 * 获取当前subkey所在的主Key的所有列表
	 */
	public synchronized List<Long> getMainList(Long subKey)
	{
		List<Long> res = new ArrayList<Long>();

		if (subKey != null)
		{
			ArrayList<Long> vs = null;

			// Checks every main key and collects each whose list holds subKey; for {1:[5], 2:[6],
			// 3:[5]} and subKey 5 the result is [1, 3]. A null subKey gives an empty list.
			Long[] keys2Array = subMap.keySet().toArray(new Long[0]);

			for (Long key : keys2Array)
			{
				if (key != null)
				{
					vs = subMap.get(key);

					if (vs != null && vs.indexOf(subKey) >= 0)
					{
						res.add(key);
					}
				}
			}
		}

		return res;
	}

	/**
	 * 获取mainKey对应所有的subkey
	 * 
	 * @param mainKey
	 *            主值
	 * @return 返回指定主值对应的所有子值列表
	 */
	public synchronized List<Long> getSub(Long mainKey)
	{
		List<Long> vs = new ArrayList<Long>();

		List<Long> pvs = subMap.get(mainKey);

		// Callers get a copy, empty when mainKey has no entry, so they never get null or the
		// stored list.
		vs.addAll(pvs == null ? new LinkedList<Long>() : pvs);

		return vs;
	}

	/**
	 * 是否有对应的成对关系
	 * 
	 * @param mainKey
	 *            需要查询的主值
	 * @param subKey
	 *            需要查询的子值
	 * @return 如果存在返回true，否则返回false
	 */
	public synchronized boolean hasSub(Long mainKey, Long subKey)
	{
		boolean res = false;

		ArrayList<Long> vs = subMap.get(mainKey);

		if (vs != null)
		{
			res = vs.contains(subKey);
		}

		return res;
	}

	/**
	 * 批量加入关系
	 */
	public synchronized <T extends RelateData> void putItem(Collection<T> collection)
	{
		for (T t : collection)
		{
			addSub(t.mainKey, t.subKey);
		}
	}

	/**
	 * 删除主值对应的所有子值(集合)
	 * 
	 * @param mainKey
	 *            主值
	 * @return 返回被移除的子值集合
	 */
	public synchronized List<Long> removeMain(Long mainKey)
	{
		List<Long> res = null;

		if (mainKey == null)
		{
			res = null;
		}
		else
		{
			// Returns the stored list itself, or null when mainKey is null or has no entry.
			res = subMap.remove(mainKey);
		}

		return res;
	}

	/**
	 * 删除一条主值与子值对应关系
	 * 
	 * @param mainKey
	 *            主值
	 * @param subKey
	 *            子值
	 */
	public synchronized void removeSub(Long mainKey, Long subKey)
	{
		ArrayList<Long> vs = subMap.get(mainKey);

		if (vs != null)
		{
			// Because subKey is a Long, this calls remove(Object) and drops only the first
			// matching occurrence; the list stays in the map even when it becomes empty.
			vs.remove(subKey);
		}
	}

	/**
	 * 对集合重新排序
	 * 
	 * @param mainKey
	 *            需要排序的主键
	 * @param comparator
	 *            比较对象
	 * @see com.lordator.common.gui.tree.IRBox#sort(java.lang.Long,
	 *      java.util.Comparator)
	 */
	public synchronized void sort(Long mainKey, Comparator<Long> comparator)
	{
		List<Long> vs = subMap.get(mainKey);

		if (vs != null && vs.isEmpty() == false)
		{
			if (comparator != null)
			{
				Collections.sort(vs, comparator);
			}
			else
			{
				// With no comparator the Long values sort in natural ascending order.
				Collections.sort(vs);
			}
		}
	}

	/**
	 * 对所有主值的子值集合重新排序
	 * 
	 * @param comparator
	 *            比较对象
	 * @see com.lordator.common.gui.tree.IRBox#sort(java.util.Comparator)
	 */
	public synchronized void sort(Comparator<Long> comparator)
	{
		// Each main key's list is sorted on its own; the order of the main keys is not changed.
		Long[] mainKeys = subMap.keySet().toArray(new Long[0]);

		for (Long mainkey : mainKeys)
		{
			sort(mainkey, comparator);
		}
	}
}
