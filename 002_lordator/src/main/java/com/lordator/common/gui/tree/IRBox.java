package com.lordator.common.gui.tree;

import java.util.Collection;
import java.util.Comparator;

/**
 * 主值与子值列表的关系箱
 */
public interface IRBox {

	public void addSub(Long mainKey, Long subKey);

	public void addSub(Long mainKey, Collection<Long> subKeys);

	public void sort(Long mainKey, Comparator<Long> comparator);

	public void sort(Comparator<Long> comparator);
}
