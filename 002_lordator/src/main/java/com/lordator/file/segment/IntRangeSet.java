/*
 * Keeps a set of integers as two parallel lists of inclusive range starts and ends, sorted by
 * start, with count of values added. add and contains find the last start not above the value. add
 * inserts a new one-value range after it, and mergeRanges joins touching neighbours every tenth
 * add and before toArrays exports the lists.
 */
package com.lordator.file.segment;

import java.io.Serializable;
import java.util.ArrayList;

public class IntRangeSet implements Serializable {
	private ArrayList<Integer> starts = new ArrayList<Integer>();
	private ArrayList<Integer> ends = new ArrayList<Integer>();
	private int count = 0; //统计的数量

	private static final long serialVersionUID = 1L;

	/**
	 * Binary search over a copy of arr for the index of the largest element not above element, or
	 * -1 if all are above it. For [1, 5, 9] and 6: m = 1 holds 5, so l becomes 1; then h - l is 1,
	 * 9 is above 6 and 5 is not, so it returns 1.
	 */
	public static int floorIndex(int element, ArrayList<Integer> arr) {
		if (arr == null || arr.size() < 1)
			return -1;
		Integer[] a = arr.toArray(new Integer[arr.size()]);
		int l = 0;
		int h = a.length - 1;
		if (h == 0)
			return a[0] <= element ? 0 : -1;
		while (true) {
			int mi = a[l];
			int ma = a[h];
			// When even a[l] is above element, l drops by one, giving -1 on the first pass.
			if (mi > element) {
				l--;
				break;
			}
			if (h - l == 1) {
				if (ma <= element) {
					l = h;
					break;
				} else if (mi <= element) {
					break;
				}
			}
			int m = (l + h) / 2;
			int am = a[m];
			if (am == element) {
				l = m;
				break;
			} else if (element > am) {
				l = m;
			} else {
				h = m;
			}
			if (l >= h) {
				l = -1;
				break;
			}
		}
		return l;
	}
	private void mergeRanges() {
		//首和尾不需要进行合并
		for (int i = starts.size() - 2; i >= 0; i--) {
			if (ends.get(i) + 1 >= starts.get(i + 1)) {
				//合并可能时
				ends.remove(i);
				starts.remove(i + 1);
			}
		}
	}
	public synchronized boolean contains(Integer i) {
		if (starts.size() > 0) {
			int idx = floorIndex(i, starts);
			if (idx >= 0) {
				int end = ends.get(idx);
				int start = starts.get(idx);
				if (end >= i && start <= i) {
					return true;
				}
			}
		}
		return false;
	}
	public boolean addRanges(Integer[][] inRanges) {
		this.clear();
		boolean isSucc = false;
		// inRanges[0] holds starts and inRanges[1] ends, of equal length; otherwise it returns
		// false with the set left empty.
		if (inRanges != null && 2 == inRanges.length && inRanges[0] != null && inRanges[1] != null && inRanges[0].length == inRanges[1].length) {
			for (int i = 0; i < inRanges[0].length; i++) {
				int start = inRanges[0][i];
				int end = inRanges[1][i];
				starts.add(start);
				ends.add(end);
				// Each range adds its size: [3, 7] adds 5.
				count += end - start + 1;
			}
			isSucc = true;
		}
		return isSucc;
	}
	public Integer[][] toArrays() {
		this.mergeRanges();
		Integer[][] ret = new Integer[2][];
		ret[0] = starts.toArray(new Integer[starts.size()]);
		ret[1] = ends.toArray(new Integer[ends.size()]);
		return ret;
	}
	@Override
	public synchronized String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("\narea : ");
		for (int i = 0; i < starts.size(); i++) {
			try {
				buf.append("[");
				buf.append(starts.get(i));
				buf.append(",");
				buf.append(ends.get(i));
				buf.append("]  ");
			} catch (Exception e) {}
		}
		return buf.toString();
	}

	public synchronized boolean add(Integer i) {
		int insertPos = 0;
		if (starts.size() > 0) {
			int idx = floorIndex(i, starts);
			if (idx >= 0) {
				int end = ends.get(idx);
				int start = starts.get(idx);
				if (end >= i && start <= i) {
					return false;
				}
				//向右插入
				insertPos = idx + 1;
			}
		}
		// insertPos stays 0 when no start is at or below i, so the new range [i, i] goes first.
		starts.add(insertPos, i);
		ends.add(insertPos, i);
		count += 1;
		// Between merges the lists may hold touching one-value ranges such as [4, 4] and [5, 5].
		if (count % 10 == 0) {
			//每添加10次，进行合并
			mergeRanges();
		}
		return true;
	}
	//清除所有数据
	public synchronized void clear() {
		starts.clear();
		ends.clear();
		count = 0;
	}
	public synchronized int getCount() {
		return count;
	}
}
