package com.lordator.vos;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 列表集合
 * 
 * @param <Item>
 *            值
 */
public class LBox<Item> {

	/** 集合数据区 */
	private List<Item> list = null;

	/**
	 * 初始化LBox
	 */
	public LBox() {
		list = new ArrayList<Item>();
	}

	/**
	 * 清空集合
	 * 
	 * @return 原有数据
	 */
	public synchronized List<Item> clear() {
		// Returns a copy of the old contents taken before clearing.
		ArrayList<Item> list2 = new ArrayList<Item>(list);
		list.clear();
		return list2;
	}

	/**
	 * 获取元素
	 * 
	 * @param index
	 *            索引
	 * @return 元素
	 */
	public synchronized Item getItem(int index) {
		return list.get(index);
	}

	/**
	 * 获取所有元素
	 * 
	 * @return 所有元素
	 */
	public synchronized List<Item> getItemAll() {
		List<Item> list1 = new ArrayList<Item>();
		list1.addAll(list);
		return list1;
	}

	/**
	 * 是否存在该元素
	 * 
	 * @param item
	 *            元素
	 * @return true 存在 false 不存在
	 */
	public synchronized boolean hasItem(Item item) {
		return list.contains(item);
	}

	/**
	 * 返回元素所在位置
	 * 
	 * @param item
	 *            元素
	 * @return 元素所在位置
	 */
	public synchronized int indexOf(Item item) {
		return list.indexOf(item);
	}

	/**
	 * 集合是否为空
	 * 
	 * @return true 0 false > 0
	 */
	public synchronized boolean isEmpty() {
		return list == null ? true : list.isEmpty();
	}

	/**
	 * 获取迭代器
	 * 
	 * @return 所有元素
	 */
	public synchronized Iterator<Item> iterator() {
		// Returns an iterator over the live list. The lock covers only creating it, not the
		// iteration.
		return list.iterator();
	}

	/**
	 * 在某个位置上放置一个元素
	 * 
	 * @param index
	 *            位置
	 * @param item
	 *            元素
	 */
	public synchronized void putItem(int index, Item item) {
		list.add(index, item);
	}

	/**
	 * 放置若干个元素
	 * 
	 * @param items
	 *            元素
	 */
	public synchronized void putItem(Item... items) {
		if (items == null || items.length <= 0) {
			return;
		}
		for (Item o : items) {
			// Null items are skipped here, whereas putItemS adds the whole collection as it is.
			if (o == null) {
				continue;
			}
			list.add(o);
		}
	}

	/**
	 * 放置若干个元素
	 * 
	 * @param collection
	 *            元素集合
	 */
	public synchronized void putItemS(Collection<Item> collection) {
		if (collection == null || collection.isEmpty()) {
			return;
		}
		list.addAll(collection);
	}

	/**
	 * 删除并返回所有元素
	 * 
	 * @return 元素集合
	 */
	public synchronized List<Item> removeAll() {
		// The synchronized methods are reentrant, so the copy and the clear happen as one step.
		List<Item> list1 = getItemAll();
		clear();
		return list1;
	}

	/**
	 * 删除某个位置上的元素
	 * 
	 * @param index
	 *            索引
	 * @return true 删除成功 false 删除失败
	 */
	public synchronized boolean removeItem(int index) {
		boolean bo = false;
		try {
			// An out-of-range index is caught and gives false. A null element at the index is
			// removed but also gives false.
			if (list.remove(index) != null) {
				bo = true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bo;
	}

	/**
	 * 删除某个元素
	 * 
	 * @param item
	 *            元素
	 * @return 是否成功
	 */
	public synchronized boolean removeItem(Item item) {
		return list.remove(item);
	}

	/**
	 * 获取集合长度
	 * 
	 * @return 集合长度
	 */
	public synchronized int size() {
		return list.size();
	}

}
