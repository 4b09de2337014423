/*
 * Fans every written byte out to a list of target streams that callers may add to or remove from
 * while writes are running. Each write or flush copies the list under a lock on it, then calls the
 * targets outside the lock, printing and skipping any target that throws so that the others still
 * get the data.
 */
package com.lordator.p2pcommon.net.io;

import com.lordator.utils.system.L;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 组合流,可以将同一份数据输出到多条流中<br>
 * 
 */
public class TeeOutputStream extends OutputStream {

	private List<OutputStream> os = new ArrayList<OutputStream>();
	private boolean logError = false;

	public TeeOutputStream() {
	}

	public TeeOutputStream(boolean logError, OutputStream... os) {
		addStreams(os);
		this.logError = true;
	}

	public TeeOutputStream(OutputStream... os) {
		addStreams(os);
	}

	/**
	 * Closing does nothing, so every target stays open and stays in the list.
	 */
	@Override
	public void close() {
	}

	@Override
	public void flush() {
		List<OutputStream> temp_os = new ArrayList<OutputStream>();
		synchronized (os) {
			temp_os.addAll(os);
		}
		for (OutputStream outputStream : temp_os) {
			try {
				outputStream.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		temp_os.clear();
	}

	public void removeStream(OutputStream os) {
		synchronized (this.os) {
			this.os.remove(os);
		}
	}

	/**
	 * Null entries are skipped; a stream added twice receives each write twice, and removeStream
	 * drops only one copy.
	 */
	public void addStreams(OutputStream... os) {

		for (OutputStream outputStream : os) {
			if (outputStream != null) {
				synchronized (this.os) {
					this.os.add(outputStream);
				}
			}
		}
	}

	@Override
	public void write(int b) {
		List<OutputStream> temp_os = new ArrayList<OutputStream>();
		synchronized (os) {
			temp_os.addAll(os);
		}
		for (OutputStream outputStream : temp_os) {
			try {
				outputStream.write(b);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		temp_os.clear();
	}

	@Override
	public void write(byte[] b) {
		List<OutputStream> temp_os = new ArrayList<OutputStream>();
		synchronized (os) {
			temp_os.addAll(os);
		}
		for (OutputStream outputStream : temp_os) {
			try {
				outputStream.write(b);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		temp_os.clear();
	}

	@Override
	public void write(byte[] b, int off, int len) {
		List<OutputStream> temp_os = new ArrayList<OutputStream>();
		synchronized (os) {
			temp_os.addAll(os);
		}
		for (OutputStream outputStream : temp_os) {
			try {
				outputStream.write(b, off, len);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		temp_os.clear();
		// Only this overload also forwards the bytes, to L.addLogWindowError when logError is set
		// and to L.addLogWindowOut otherwise.
		if (logError) {
			L.addLogWindowError(b, off, len);
		} else {
			L.addLogWindowOut(b, off, len);
		}
	}
}
