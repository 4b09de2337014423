/*
 * Maps a list of files onto one global sequence of fixed-size chunks. init stores each file's
 * chunk count and a running total, which totalChunks and locate read. fileIndex and chunkOffset
 * hold the current file and chunk, which subclasses advance.
 */
package com.lordator.file.segment;

import com.lordator.file.client.tools.DirReadInfo;

import java.io.File;

public class ChunkIndex {
	protected long[] chunkCounts = new long[0]; // 每个文件的分块数
	/**
	 * Entry i is the number of chunks in files 0 through i, so it is the exclusive end of file i's
	 * global range.
	 */
	protected long[] cumulativeChunks = new long[0]; // 累计分块数量
	protected int chunkSize = 0; // 分片大小
	public int fileIndex = 0; // 当前读取的文件编号
	public int chunkOffset = 0; // 分块偏移
	protected DirReadInfo dirInfo = null;
	
	public ChunkIndex() {
	}
	
	public long totalChunks() {
		return cumulativeChunks[cumulativeChunks.length-1];
	}
	
	public boolean init(DirReadInfo info, int segSize) {
		boolean succ = false;
		if (info != null && segSize > 0) {
			this.chunkSize = segSize;
			this.dirInfo = info;
			this.fileIndex = 0;
			this.chunkOffset = 0;
			File[] paths = info.files;
			chunkCounts = new long[paths.length];
			cumulativeChunks = new long[paths.length];
			long start = (long)0;
			for (int i = 0; i < paths.length; i++) {
				File f = paths[i];
				// Rounds up: a length of 2500 with segSize 1000 gives (2500 + 999) / 1000 = 3.
				long l = (f.length() + segSize - 1) / segSize;
				// A zero-length file still counts as one chunk, so it keeps a global index.
				if (l == 0) {
					l = 1;
				}
				start += l;
				chunkCounts[i] = l;
				cumulativeChunks[i] = start;
			}
			succ = true;
		}
		return succ;
	}
	/**
	 * 定位全局索引的文件区间
	 */
	protected int[] locate(int position) {
		// Stays {-1, -1} when no file's range holds position.
		int[] floc = new int[]{-1, -1};
		for (int i = 0; i < cumulativeChunks.length; i++) {
			long end = cumulativeChunks[i];
			long start = i == 0 ? 0 : cumulativeChunks[i - 1];
			// With totals [3, 5] and position 4, file 1 matches (start 3), giving offset 1.
			if (end > position && start <= position) {
				floc[0] = i;
				floc[1] = (int)(position - start);
				break;
			}
		}
		return floc;
	}
	public int getChunkSize() {
		return chunkSize;
	}
}
