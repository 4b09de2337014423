/*
 * Reads the chunks of every file in order, one per call to next, after init has filled dirInfo and
 * the counts. A reader for the current file opens on the first read and closes once chunkOffset
 * reaches that file's count, after which fileIndex moves on.
 */
package com.lordator.file.segment;

import com.lordator.file.client.tools.BlockFileReader;
import com.lordator.utils.system.L;

import java.io.File;

/**
 * 顺序读取数据
 */
public class ChunkReader extends ChunkIndex {
	private BlockFileReader reader = null;
	public ChunkReader() {
	}
	private SegmentInfo readSegment() {
		if (reader == null) {
			reader = new BlockFileReader();
			File nameFile = dirInfo.files[fileIndex];
			L.info("文件成功打开===="+nameFile.getAbsolutePath());
			reader.open(nameFile, chunkSize);
		}
		SegmentInfo chunk = new SegmentInfo();
		L.info("      :offset.file = "+chunkOffset);
		byte[] readData = reader.readBlock(chunkOffset);
		chunk.data = readData;
		chunk.path = dirInfo.pathTails[fileIndex];
		chunk.off = chunkOffset;
		chunk.size = chunkSize;
		// The global index is the chunks of all earlier files plus the offset: totals [3, 5],
		// fileIndex 1 and offset 1 give 4.
		chunk.index = (int)((fileIndex > 0 ? cumulativeChunks[fileIndex-1] : 0) + chunkOffset);
		return chunk;
	}
	public void closeReader() {
		if (reader != null) {
			reader.close();
			reader = null;
		}
	}
	/**
	 * Returns null when ignore is true or every file is done; ignore still moves the position
	 * without opening a reader.
	 */
	public SegmentInfo next(boolean ignore) {
		SegmentInfo chunk = null;
		// 尚未读完所有文件
		if (fileIndex < chunkCounts.length) {
			if (!ignore) {
				chunk = readSegment();
			}
			
			chunkOffset++;
			//--如果读完文件
			if (chunkOffset >= chunkCounts[fileIndex]) {
				//关闭Reader
				L.info("文件已经读完===="+dirInfo.files[fileIndex].getAbsolutePath());
				closeReader();
				fileIndex++;
				chunkOffset = 0; //重置下一个文件，开始读取偏移
			}
		}
		return chunk;
	}
	/**
	 * pos is not read; each call moves forward exactly one chunk.
	 */
	public void skip(int pos) {
		next(true);
	}
	public synchronized boolean isClosed() {
		return reader == null;
	}
}
