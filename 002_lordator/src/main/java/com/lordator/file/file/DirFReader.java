/*
 * Reads a single file or a whole directory tree as a sequence of chunks. For a directory, the
 * constructor first walks the tree to total its file count and length, then starts the thread,
 * whose handle walks the tree again and opens one FileReader per file. readNext and that walk hand
 * off through nextPending. When the current file runs out, readNext drops its reader, sets the
 * flag and spins until the walk has opened the next file and cleared the flag. close sets closed,
 * which makes the walk stop at the next file.
 */
package com.lordator.file.file;

import com.lordator.common.thread.JavaThread;
import com.lordator.utils.system.L;

import java.io.File;

public final class DirFReader extends JavaThread {

	/**
	 * Reader for the current file; it is null before the walk opens a file, between files and
	 * after the last one, and then readNext returns -1 or null.
	 */
	private FileReader reader = null;
	private File rootFile = null;
	private boolean nextPending = false;
	private volatile boolean closed = false;
	private long totalLength = 0;
	private long fileCount = 0;
	/**
	 * Chunk counter shared by all files of the tree, so chunk numbers keep rising from one file to
	 * the next.
	 */
	private long readCount = 0;

	protected DirFReader(File file) {
		this.rootFile = file;
		if (this.rootFile.isDirectory() && this.rootFile.exists()) {
			this.seachNextFile(this.rootFile, false, true);
			this.tryStart();
			// Without this pause, a readNext that runs before the walk has opened the first file
			// would find reader null and return null as if the directory were empty.
			L.pauseTime(1000L);

		} else if (this.rootFile.exists()) {
			this.reader = FileReader.createFileReader(this.rootFile, 0);
			this.totalLength = this.reader.getFileLen();
			this.fileCount = 1;
		}
	}

	/**
	 * Returns null instead of throwing if construction fails, for example when listFiles returns
	 * null for an unreadable directory. A path that does not exist gives a reader with count 0 and
	 * no file.
	 */
	public static DirFReader open(File file) {
		DirFReader dirReader = null;
		try {
			dirReader = new DirFReader(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dirReader;
	}

	public synchronized void close() {
		this.closed = true;
		if (this.reader != null) {
			this.reader.close();
			this.reader.dispose();
			this.reader = null;
		}
		this.tryStop();
	}

	public synchronized void commitSeachNext() {
		this.nextPending = true;
	}

	public long count() {
		return this.fileCount;
	}

	public synchronized File getFile() {
		return (this.reader != null) ? this.reader.getFile() : null;
	}

	/**
	 * Walks the tree in send mode. Clearing nextPending after the last file releases a readNext
	 * that is still spinning; that readNext then finds reader null and returns null.
	 */
	@Override
	protected boolean handle() throws Exception {
		this.seachNextFile(this.rootFile, true, false);
		this.nextPending = false;
		return false;
	}

	public long length() {
		return this.totalLength;
	}

	public synchronized int readNext(byte[] buffer) {
		return (this.reader == null) ? -1 : this.reader.read(buffer);
	}

	public synchronized FileChunk readNext(int segSize) {
		FileChunk chunk = null;
		if (this.reader != null) {
			// readCount is incremented before the call, so the first chunk is numbered 1.
			chunk = this.reader.readNext(segSize, ++this.readCount);
			if (chunk == null) {
				this.reader.close();
				this.reader.dispose();
				this.reader = null;
				if (this.rootFile.isDirectory()) {
					// let the search thread open the next file in the directory
					this.commitSeachNext();
					// Spins in 5 ms steps until the walk has opened the next file, or has
					// finished, and has cleared the flag.
					while (this.nextPending) {
						L.pauseTime(5L);
					}
					if (this.reader != null) {
						// readCount is not incremented again. After file A yields chunks 1 to 6,
						// call 7 finds A exhausted, and B's first chunk takes number 7, leaving no
						// gap.
						chunk = this.reader.readNext(segSize, this.readCount );
					}
				}
			}
			if (chunk != null) {
				chunk.setDirPath(this.rootFile);
			}
		}
		return chunk;
	}

	/**
	 * In sendMode each file is opened in turn and kept until readNext asks for the next; countMode
	 * only adds up lengths and counts. Subdirectories are visited depth-first, at the point where
	 * they appear in the listing.
	 */
	protected void seachNextFile(File file, boolean sendMode, boolean countMode) {
		for (File f : file.listFiles()) {
			if (f != null) {
				if (f.isDirectory()) {
					this.seachNextFile(f, sendMode, countMode);
				} else if (sendMode) {
					if (this.closed) {
						return;
					}
					L.info("______ start Send file = " + f);
					this.reader = FileReader.createFileReader(f, 0);
					this.nextPending = false;
					// Blocks until readNext commits for the next file, close is called, or the
					// thread stops; the loop then replaces reader with the next file's reader.
					this.waitForSeacnNext();
					L.info("______ end Send file = " + f);
				} else if (countMode) {
					this.totalLength += f.length();
					this.fileCount++;
				}

			}
		}

	}

	public synchronized void setSeek(long seek) {
		if (this.reader != null) {
			this.reader.setSeek(seek);
		}
	}

	/**
	 * Polls every 100 ms for at most timeout milliseconds and consumes the flag if it is set; a
	 * timeout of 1000 gives at most 10 checks.
	 */
	protected void waitForSeachNext(int timeout) {
		for (int timespend = 0; timespend < timeout; timespend += 100) {
			if (this.nextPending) {
				this.nextPending = false;
				break;
			} else {
				L.pauseTime(100);
			}
		}
	}

	protected void waitForSeacnNext() {
		while (this.isStaring() && !this.closed && !this.nextPending) {
			L.pauseTime(100L);
		}
	}

}
