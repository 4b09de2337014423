/*
 * Ordered keyed list whose items supply their own key through getKey, so callers add items alone;
 * the bulk adders add each element in order and return true whatever the single results were.
 */
package com.lordator.common.manager;

import java.util.Collection;

public abstract class KeyedManager<KM, KE, E extends Identifiable<KE>> extends
		OrderedPairList<KE, E> implements Identifiable<KM> {

	private static final long serialVersionUID = -6085486665952506344L;

	public KeyedManager() {
		super();
	}

	public synchronized boolean add(E item) {
		return insert(item, size());
	}

	public synchronized boolean insert(E item, int index) {
		KE key = item.getKey();
		// An item whose key is null is refused with false.
		if (key == null) {
			return false;
		}
		return super.insert(key, item, index);
	}

	public synchronized boolean addAll(Collection<? extends E> collection) {
		for (E cur : collection) {
			add(cur);
		}
		return true;
	}

	public synchronized boolean addAllArray(E[] c) {
		for (E e : c) {
			add(e);
		}
		return true;
	}
}
