/*
 * Holds a titled board made of a list of drawing pages and serializes it as an int page count
 * followed by the bytes of each page. The constructor creates 20 empty pages up front, and
 * setBytes fills those pages by position instead of adding new ones.
 */
package com.lordator.msc.common.msc.vos.media;

import com.lordator.p2pcommon.file.ByteRead;
import com.lordator.p2pcommon.file.ByteWrite;

import java.util.ArrayList;
import java.util.List;

/**
 * 勾画版面对象
 * 
 * @ClassName: MeetingDrawBoard
 */
public class MeetingDrawBoard {

	public String title = null;

	private List<MeetingDrawPage> pages = null;

	public MeetingDrawBoard() {
		pages = new ArrayList<MeetingDrawPage>();
		// The 20 pages are created in advance so that getMeetingPage and setBytes can reach pages
		// by index 0 to 19.
		for (int i = 0; i < 20; i++) {
			pages.add(new MeetingDrawPage());
		}
	}

	/**
	 * 移除所有数据
	 */
	public synchronized void clear() {
		this.pages.clear();
	}

	public synchronized List<MeetingDrawPage> getAll() {
		// Returns a copy of the list, so callers can iterate it without holding the lock, while
		// the page objects themselves are shared.
		return new ArrayList<MeetingDrawPage>(pages);
	}

	public synchronized MeetingDrawPage getMeetingPage(int index) {
		return pages.get(index);
	}

	public synchronized boolean setBytes(byte[] vbytes) {
		if (vbytes != null && vbytes.length > 0) {
			ByteRead bid = null;
			try {
				bid = new ByteRead(vbytes);
				int size = bid.readInt();
				for (int i = 0; i < size; i++) {
					MeetingDrawPage page = pages.get(i);
					if (page != null) {
						byte[] bs = bid.readByteArray();
						if (bs != null) {
							page.setBytes(bs);
						}
					}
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
			int size = pages.size();
			bos.writeInt(size);
			for (int i = 0; i < size; i++) {
				MeetingDrawPage page = pages.get(i);
				if (page != null) {
					byte[] bs = page.toBytes();
					if (bs != null && bs.length > 0) {
						bos.writeByte(bs);
					}
				}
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
