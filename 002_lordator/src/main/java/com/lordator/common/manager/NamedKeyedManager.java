/*
 * Two-level manager: an ordered list of child managers under their own keys, plus a settable name
 * and key of its own. The two-key methods look up the child by its key and then add, fetch or
 * remove the item inside it. They give false or null when no child has that key.
 */
package com.lordator.common.manager;

/**
 * 
 * 多级管理器
 * 
 * @param <KM>
 *            管理器标识类型
 * @param <KP>
 *            表示管理器下的集合类型 key值
 * @param <C>
 *            表示子项类型
 * @param <P>
 *            表示管理器下的集合
 */
public class NamedKeyedManager<KM, KP, KC, P extends KeyedManager<KP, KC, C>, C extends Identifiable<KC>>
		extends KeyedManager<KM, KP, P> {

	private String name;
	private KM key;

	public NamedKeyedManager() {
		super();
	}

	private static final long serialVersionUID = 23234;

	public void setName(String name) {
		this.name = name;
	}

	public boolean add(KP key, C c) {
		KeyedManager<KP, KC, C> manager = (KeyedManager<KP, KC, C>) get(key);
		if (manager == null) {
			return false;
		} else {
			return manager.add(c);
		}
	}

	public C removeItem(KP key, KC removeKey) {
		KeyedManager<KP, KC, C> manager = (KeyedManager<KP, KC, C>) get(key);
		if (manager == null) {
			return null;
		} else {
			return manager.remove(removeKey);
		}
	}

	public C getItem(KP key, KC getKey) {
		KeyedManager<KP, KC, C> manager = (KeyedManager<KP, KC, C>) get(key);
		if (manager == null) {
			return null;
		} else {
			return manager.get(getKey);
		}
	}

	public void clear() {
		// Each child is emptied first, while this list still holds it, and only then is the outer
		// list cleared.
		java.lang.Object[] managers = valuesArray();
		for (int i = 0; i < managers.length; i++) {
			KeyedManager<KP, KC, C> manager = (KeyedManager<KP, KC, C>) managers[i];
			manager.clear();
		}
		super.clear();
	}

	@Override
	public KM getKey() {
		return key;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public void setKey(KM key) {
		this.key = key;
	}
}
