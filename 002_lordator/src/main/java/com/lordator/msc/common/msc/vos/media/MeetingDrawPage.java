/*
 * Stores one drawing page: four int settings and an ordered list of non-empty byte chunks. The
 * byte form is five ints (foreground color, background color, two more ints, then the chunk count)
 * followed by each chunk as a byte array, and setBytes reads the same order back.
 */
package com.lordator.msc.common.msc.vos.media;

import com.lordator.p2pcommon.file.ByteRead;
import com.lordator.p2pcommon.file.ByteWrite;

import java.util.ArrayList;
import java.util.List;

/**
 * 勾画页面
 * 
 * @ClassName: MeetingDrawPage
 */
public class MeetingDrawPage {

	public int fgcolor = 0;// 前景色
	public int bgcolor = 0;// 背景色
	public int weight = 0;// 笔刷重量
	public int eraser = 0;// 橡皮擦大小

	private List<byte[]> data = new ArrayList<byte[]>();

	public synchronized boolean addData(byte[] vbytes) {
		boolean result = false;
		if (vbytes != null && vbytes.length > 0) {
			// Null and empty arrays are ignored, and the call returns false.
			result = data.add(vbytes);
		}
		return result;
	}

	/**
	 * 移除所有数据
	 */
	public synchronized void clear() {
		data.clear();
	}

	public synchronized List<byte[]> getAll() {
		return new ArrayList<byte[]>(data);
	}

	public synchronized boolean removeData(byte[] vbytes) {
		boolean result = false;
		if (vbytes != null && vbytes.length > 0) {
			// List.remove compares with equals, which for arrays means identity, so only the same
			// array instance added earlier is removed.
			result = data.remove(vbytes);
		}
		return result;
	}

	public synchronized boolean setBytes(byte[] vbytes) {
		if (vbytes != null && vbytes.length > 0) {
			// The old chunks are dropped before reading, so a failed read can leave the page with
			// fewer chunks than before.
			data.clear();
			ByteRead bid = null;
			try {
				bid = new ByteRead(vbytes);
				fgcolor = bid.readInt();
				bgcolor = bid.readInt();
				weight = bid.readInt();
				eraser = bid.readInt();
				int size = bid.readInt();
				for (int i = 0; i < size; i++) {
					byte[] bs = bid.readByteArray();
					if (bs != null && bs.length > 0)
						data.add(bs);
				}
				return true;
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (bid != null) {
					bid.close();
				}
			}
		}
		return false;
	}

	public synchronized byte[] toBytes() {
		ByteWrite bos = null;
		try {
			bos = new ByteWrite();
			bos.writeInt(fgcolor);
			bos.writeInt(bgcolor);
			bos.writeInt(0);// 保留
			bos.writeInt(0);// 保留
			int size = data.size();
			bos.writeInt(size);
			for (int i = 0; i < size; i++) {
				byte[] bs = data.get(i);
				if (bs != null && bs.length > 0)
					bos.writeByte(bs);
			}
			return bos.toBytes();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				bos.close();
			}
		}
		return null;
	}

}
