/*
 * Records which integers have been marked, in buckets of 1000 keyed by value / 1000, and saves or
 * loads the whole record with Java serialization. mark raises count for each value its bucket
 * accepts. Once a bucket holds 1000 distinct values it keeps only a full flag and rejects later
 * values. load returns null on any failure; save returns false.
 */
package com.lordator.file.segment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProgressRecord implements Serializable {
	private static final int BLOCK_SIZE = 1000;
	private static final long serialVersionUID = 201011151706L;
	public long version = 0; //数据文件的版本号
	/**
	 * The LinkedHashMap keeps buckets in the order their first value was marked.
	 */
	private Map<Integer,Bucket> blocks = new LinkedHashMap<Integer,Bucket>();
	private int count = 0;

	class Bucket implements Serializable {
		private static final long serialVersionUID = 1L;
		private boolean full = false;
		private HashSet<Integer> values = new HashSet<Integer>();

		/**
		 * 返回成功与否
		 */
		public boolean add(int value) {
			boolean isSucc = true;
			if (full) {
				isSucc = false;
			} else {
				// Adding a value already present returns false, so a duplicate does not raise count.
				isSucc = values.add(value);
				// On the 1000th distinct value the set is cleared and only full remains, so later
				// adds here return false.
				if (values.size() == BLOCK_SIZE) {
					full = true;
					values.clear();
				}
			}
			return isSucc;
		}
	}
	public static ProgressRecord load(File f) {
		ObjectInputStream ois = null;
		ProgressRecord record = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(f));
			Object obj = ois.readObject();
			record = (ProgressRecord)obj;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (ois != null) {
			try {ois.close();} catch (IOException ex2) {}
		}
		return record;
	}

	public ProgressRecord() {
		reset();
	}
	public void reset() {
		count = 0;
		blocks.clear();
	}
	
	public synchronized boolean mark(int value) {
		boolean isSucc;
		// For 2345, idx is 2 and subIdx is 345.
		int idx = value / BLOCK_SIZE;
		int subIdx = value % BLOCK_SIZE;
		Bucket bucket = blocks.get(idx);
		if (bucket == null) {
			bucket = new Bucket();
			bucket.full = false;
			blocks.put(idx, bucket);
		}
		isSucc = bucket.add(subIdx);
		// Repeats and values in a full bucket leave count unchanged.
		if (isSucc) count += 1;
		return isSucc;
	}
	public int getCount() {
		return count;
	}
	public boolean save(File f) {
		boolean isSucc = true;
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(f));
			oos.writeObject(this);
		} catch (IOException ex) {
			ex.printStackTrace();
			isSucc = false;
		}
		if (oos != null) {
			try {oos.close();} catch (IOException ex2) {
				isSucc = false;
			}
		}
		return isSucc;
	}
}
