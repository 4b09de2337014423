/*
 * Keeps a set of drawing boards keyed by title and converts the whole set to and from bytes. Every
 * public method is synchronized on the document, so creating, looking up, removing and serializing
 * boards never interleave. The byte form is an int count followed, for each board, by its title
 * and the bytes from MeetingDrawBoard.toBytes; setBytes reads this layout back and gets or creates
 * each board through createDrawBoard.
 */
package com.lordator.msc.common.msc.vos.media;

import com.lordator.p2pcommon.file.ByteRead;
import com.lordator.p2pcommon.file.ByteWrite;
import com.lordator.vos.JBox;

import java.util.List;

/**
 * 多页文档
 * 
 * @ClassName: MeetingDocument
 */
public class MeetingDocument {

	private JBox<String, MeetingDrawBoard> drawBoards = null;

	public MeetingDocument() {
		drawBoards = new JBox<String, MeetingDrawBoard>();
	}

	/**
	 * 移除所有数据
	 */
	public synchronized void clear() {
		this.drawBoards.clear();
	}

	/**
	 * 创建一个页
	 */
	public synchronized MeetingDrawBoard createDrawBoard(String title) {
		// A null or blank title creates nothing and returns null; a title already present returns
		// the stored board, so repeated calls never add a duplicate.
		MeetingDrawBoard board = null;
		if (title != null && title.trim().length() > 0) {
			board = drawBoards.getItem(title);
			if (board == null) {
				board = new MeetingDrawBoard();
				board.title = title;
				drawBoards.putItem(title, board);
			}
		}
		return board;
	}

	public synchronized List<MeetingDrawBoard> getAll() {
		return drawBoards.getItemsAll();
	}

	/**
	 * 获取页面
	 */
	public synchronized MeetingDrawBoard getDrawBoard(String title) {
		MeetingDrawBoard board = null;
		if (title != null && title.trim().length() > 0) {
			board = drawBoards.getItem(title);
		}
		return board;
	}

	/**
	 * 移除一个页
	 */
	public synchronized MeetingDrawBoard removeDrawBoard(String title) {
		MeetingDrawBoard board = null;
		if (title != null && title.trim().length() > 0) {
			board = drawBoards.removeItem(title);
		}
		return board;
	}

	public synchronized boolean setBytes(byte[] vbytes) {
		if (vbytes != null && vbytes.length > 0) {
			ByteRead bid = null;
			try {
				bid = new ByteRead(vbytes);
				int size = bid.readInt();
				for (int i = 0; i < size; i++) {
					String title = bid.readString();
					byte[] bs = bid.readByteArray();
					// Going through createDrawBoard reuses a board that has the same title, so
					// loading merges into the existing boards instead of clearing them first.
					MeetingDrawBoard board = createDrawBoard(title);
					if (board != null) {
						board.title = title;
						board.setBytes(bs);
					}
				}
				// A read failure is caught below and reported as false, and the boards read before
				// the failure stay in place.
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
			List<MeetingDrawBoard> boards = drawBoards.getItemsAll();
			int size = boards.size();
			bos.writeInt(size);
			for (int i = 0; i < size; i++) {
				MeetingDrawBoard board = boards.get(i);
				if (board != null) {
					byte[] bs = board.toBytes();
					if (bs != null && bs.length > 0) {
						bos.writeString(board.title);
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
