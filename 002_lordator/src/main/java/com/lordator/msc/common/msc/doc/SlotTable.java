/*
 * Holds a time range, a tag list and a slot array of paired ints built by the full constructor.
 */
package com.lordator.msc.common.msc.doc;

import java.util.ArrayList;
import java.util.List;

public class SlotTable {

	public long startTime = 0;
	public long endTime = 0;
	public int size = 0;
	public List<String> tags = null;
	public int[] slots = null;

	public SlotTable() {
		
	}
	
	/**
	 * 
	 * @param startTime 最早时间
	 * @param endTime 最晚时间
	 * @param size 档次
	 */
	public SlotTable(long startTime, long endTime, int size,
			List<String> tags) {
		super();
		this.startTime = startTime;
		this.endTime = endTime;
		this.size = size;
		this.tags =tags;

		// Lays out size pairs: each even index holds its pair number and each odd one holds zero;
		// for size 3 this gives {0,0,1,0,2,0}.
		slots = new int[size * 2];
		for (int i = 0; i < size * 2; i += 2) {
			slots[i] = i / 2;// 标记号
			slots[i + 1] = 0;// reserver
		}
	}
	
	
	/**
	 * Needs tags to be non-null, which the no-arg constructor does not ensure.
	 */
	public List<String> copyTags(){
		List<String> retList =new ArrayList<String>();
		retList.addAll(tags);
		return retList;
	}
	
	/**
	 * Replaces the contents of the existing list in place, so tags must already be non-null.
	 */
	public void setTags(List<String> tags){
		this.tags.clear();
		this.tags.addAll(tags);
	}

	public int[] getSlots() {
		return slots;
	}

}
