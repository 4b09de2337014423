/*
 * Keeps a fixed window of ready-to-send NPack objects read in order from a DirFReader. setReader,
 * setBlockSize and setPackCount must be called before the first getPacks, which fills packCount
 * slots and maps each chunk index to its slot in indexMap. releaseBlock frees a slot by chunk
 * index and returns its data length, and the next getPacks refills freed slots with the following
 * chunks. close drops the packs and closes the reader, after which the cache reports itself closed
 * and empty.
 */
package com.lordator.file.file;

import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.utils.system.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 响应给接收端的pack缓存包
 */
public class PackCache {

	/**
	 * 已缓存的数据包
	 * 
	 * <p>
	 * Key 数据包的任务index
	 * <p>
	 * Value 数据包在缓存数组中的位置
	 */
	private Map<Long, Integer> indexMap = null;

	/**
	 * 约束池中的最多容积
	 */
	private int packCount = 0;

	/**
	 * 协议块的大小
	 */
	private int blockSize = 0;

	/**
	 * 文件读取
	 */
	private DirFReader reader = null;

	/**
	 * 序列化初始数据
	 */
	private NPack[] packs = null;

	/**
	 * 已释放、等待重新填充的位置
	 */
	private ArrayList<Integer> freeSlot = null;

	public PackCache() {
		super();
		indexMap = new LinkedHashMap<Long, Integer>();
		freeSlot = new ArrayList<Integer>(50);
		// Wrapped because isEmpty, and so waitEmpty, reads the map without this object's lock; the
		// linked map keeps insertion order.
		indexMap = Collections.synchronizedMap(indexMap);
	}

	/**
	 * 首次填满缓存,之后为已释放的位置读取新的数据包
	 */
	private synchronized boolean loadPacks() {
		try {
			// The first call fills every slot; if the reader runs out early it returns false and
			// the remaining slots stay null.
			if (this.packs == null) {
				packs = new NPack[packCount];
				for (int i = 0; i < packs.length; i++) {
					FileChunk temp = reader.readNext(blockSize);
					if (temp == null) {
						return false;
					}
					NPack npack = temp.toPack();
					packs[i] = npack;
					indexMap.put(temp.getIndex(), i);
				}
			}
			// Example: with packCount 3 holding chunks 0, 1 and 2, releasing chunk 1 frees slot 1,
			// and the next call reads chunk 3 into it and maps 3 to 1. Returns false when no slot
			// is free, including right after the first fill.
			if (!freeSlot.isEmpty()) {
				Iterator<Integer> iterator = freeSlot.iterator();
				while (iterator.hasNext()) {
					int index = iterator.next();
					FileChunk temp = reader.readNext(blockSize);
					if (temp == null) {
						break;
					}
					NPack npack = temp.toPack();
					packs[index] = npack;
					indexMap.put(temp.getIndex(), index);
					iterator.remove();
				}
			} else {
				return false;
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public int getBlockSize() {
		return blockSize;
	}

	public void setPackCount(int count) {
		this.packCount = count;
	}

	/**
	 * 「尝试」去释放掉taskid对应的数据块,并返回其字节数
	 * 
	 * @param taskid
	 *            若无数据需要处理，则返回值为0
	 */
	public synchronized long releaseBlock(long taskid) {
		long totalLen = 0;
		if (isOpen()) {
			if (indexMap.containsKey(taskid)) {
				// Only indexes still mapped count, so releasing the same index twice returns its
				// length once and 0 afterwards.
				int index = indexMap.remove(taskid); 
				byte[] temp = packs[index].getByteArray(2030044138);
				packs[index] = null;
				freeSlot.add(index);
				totalLen = temp.length;
			}
		}
		return totalLen;
	}

	/**
	 * 「尝试」去释放掉tasks存在的所有数据块,并返回总字节数
	 * 
	 * @param tasks
	 *            若无数据需要处理，则返回值为0
	 */
	public synchronized long releaseBlocks(long[] tasks) {
		long totalLen = 0;
		if (isOpen() && tasks != null && tasks.length > 0) {
			for (long index : tasks) {
				long length = this.releaseBlock(index);
				totalLen += length;
			}
		}
		return totalLen;
	}

	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	public void setReader(DirFReader reader) {
		this.reader = reader;
	}

	/**
	 * 缓存中的数据包数量是否小于块大小
	 * 
	 * @return
	 */
	public synchronized boolean canLoadMore() {
		boolean ret = false;
		if (isOpen()) {
			int len = indexMap.size();
			if (blockSize > len) {
				ret = true;
			}
		}
		return ret;
	}

	public int getPackCount() {
		return packCount;
	}

	public void waitEmpty(int timeout) {
		int i = 0;
		// timeout is in milliseconds and is checked every 100 ms; e.g. 1000 allows about ten
		// checks. The method is not synchronized, so releases on other threads can proceed while
		// it waits.
		while (i < timeout && !isEmpty()) {
			L.pauseTime(100);
			i += 100;
		}
	}

	public synchronized NPack[] getPacks() {
		if (!isOpen()) {
			return new NPack[0];
		}
		// Returns the internal array itself, with null in slots released but not refilled; a
		// closed cache gives an empty array.
		loadPacks();
		return packs;
	}

	/**
	 * 关闭读取缓存池,数据将不能被再次使用,释放所有的引用
	 */
	public synchronized void close() {
		if (isOpen()) {
			packs = null;
			indexMap.clear();
			indexMap = null;
			if (reader != null) {
				reader.close();
				reader = null;
			}
		}
	}

	public synchronized boolean isOpen() {
		return !(reader == null || indexMap == null);
	}

	public boolean isEmpty() {
		return indexMap == null ? true : this.indexMap.isEmpty();
	}
}
