package com.lordator.vos;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 值盒子 泛型版
 */
public class SBox<E>
{
	private Set<E> items = null;

	/**
	 * 实例构造函数
	 */
	public SBox()
	{
		// Backed by a HashSet, so order is not kept and duplicates are dropped no matter which add
		// method is used.
		items = new HashSet<E>();
	}

	/**
	 * 增加一个值箱子
	 * 
	 * @param addBox
	 *            值箱
	 */
	public void addItem(SBox<E> addBox)
	{
		if (addBox != null)
		{
			// Copies the other box's items under that box's lock, then adds them under this one.
			List<E> copy = addBox.getItemAll();

			synchronized (this)
			{
				items.addAll(copy);
			}
		}
	}

	/**
	 * 批量加入
	 * 
	 * @param collection
	 *            对象集合
	 */
	public synchronized void addItem(Collection<E> collection)
	{
		if (collection != null && collection.isEmpty() == false)
		{
			items.addAll(collection);
		}
	}

	/**
	 * 加入一个值
	 * 
	 * @param e
	 *            对象
	 */
	public synchronized boolean addItem(E e)
	{
		// Null is rejected, returning false; the contains check is redundant, since add already
		// returns false for a duplicate.
		return e != null && items.contains(e) == false ? items.add(e) : false;
	}

	/**
	 * 清空盒子并返回原始盒子中的值
	 */
	public synchronized List<E> clear()
	{
		List<E> res = new ArrayList<E>(items);

		items.clear();

		return res;
	}

	/**
	 * 获取所有值列表
	 * 
	 * @return 返回当前盒子拥有的所有值列表
	 */
	public synchronized List<E> getItemAll()
	{
		List<E> res;

		if (items.isEmpty())
		{
			res = new ArrayList<E>();
		}
		else
		{
			res = new ArrayList<E>();

			res.addAll(items);
		}

		return res;
	}

	/**
	 * 判断值是否存在
	 * 
	 * @param item
	 *            需要判断的值
	 * @return 如果值存在返回true,否则返回false
	 */
	public synchronized boolean hasItem(E item)
	{
		return items.contains(item);
	}

	/**
	 * @return 当盒子里已经没有任何值时返回true，否则返回false
	 */
	public synchronized boolean isEmpty()
	{
		return items.isEmpty();
	}

	/**
	 * 清空盒子并返回原始盒子中的值
	 */
	public synchronized List<E> removeAll()
	{
		List<E> res = getItemAll();

		clear();

		return res;
	}

	/**
	 * 删除多个值
	 * 
	 * @param collection
	 *            要删除的值集合
	 */
	public synchronized void removeItem(Collection<E> collection)
	{
		if (collection != null && collection.isEmpty() == false)
		{
			items.removeAll(collection);
		}

	}

	/**
	 * @param item
	 *            删除盒子中的指定值
	 */
	public synchronized boolean removeItem(E item)
	{
		return item == null ? false : items.remove(item);
	}

	/**
	 * 写入一个盒子对象
	 * 
	 * @param box
	 *            盒子对象
	 */
	public void setItems(SBox<E> box)
	{
		// An empty or null source leaves the current items unchanged instead of clearing them.
		List<E> copy = box != null ? box.getItemAll() : null;

		synchronized (this)
		{
			if (copy != null && copy.isEmpty() == false)
			{
				items.clear();

				items.addAll(copy);
			}
		}
	}

	/**
	 * 用集合替换盒子中的值
	 */
	public synchronized void setItems(Collection<E> collection)
	{
		// Like the box overload, an empty collection does not clear the box.
		if (collection != null && collection.isEmpty() == false)
		{
			items.clear();

			items.addAll(collection);
		}
	}

	/**
	 * 返回当前盒子里值得数量
	 */
	public synchronized int size()
	{
		return items.size();
	}

}
