/*
 * Wraps a connected java.net.Socket as a byte channel. bindSocket configures the socket and
 * captures its streams and both endpoint addresses; readByte and writeByte then move raw bytes. An
 * I/O failure closes the object, and when NetWorkStatic.bCanNetWork is false it reports closed.
 */
package com.lordator.common.net.io.tcp;

import com.lordator.common.net.checknet.NetWorkStatic;
import com.lordator.common.net.io.AbstractIO;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class TcpSocketIO extends AbstractIO {
	private Socket			socket			= null;
	private InputStream		inputStream		= null;
	private OutputStream	outputStream	= null;
	private boolean			closed			= false;

	/**
	 * Idempotent under the instance lock. Each resource is closed in its own try block, so one
	 * failure does not stop the others, and every call returns true.
	 */
	@Override
	public synchronized boolean close() {
		if (!closed) {
			closed = true;
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			inputStream = null;

			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			outputStream = null;

			try {
				if (socket != null) {
					socket.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			socket = null;
		}

		return true;
	}

	@Override
	public boolean isClosed() {
		// The global network-off flag overrides the local state, so reads and writes then return
		// -1.
		if (!NetWorkStatic.bCanNetWork) {
			return true;
		}
		return closed;
	}

	public boolean bindSocket(Socket socket) {
		boolean ret = false;
		if (socket == null) {
			return ret;
		}
		this.socket = socket;
		try {
			// Both buffers are requested at 65535 bytes. SO_TIMEOUT makes a blocked read end after
			// IO_TIMEOUT milliseconds, so readByte returns 0 rather than blocking indefinitely.
			this.socket.setReceiveBufferSize(65535);
			this.socket.setSendBufferSize(65535);
			this.socket.setSoTimeout(IO_TIMEOUT);

			inputStream = this.socket.getInputStream();
			outputStream = this.socket.getOutputStream();

			address.localAddress = AddressUtils.getInetAddressString((InetSocketAddress) this.socket.getLocalSocketAddress());
			address.remoteAddress = AddressUtils.getInetAddressString((InetSocketAddress) this.socket.getRemoteSocketAddress());
			// True only when setup succeeded and the object is not closed. On an exception the
			// socket stays assigned, but false is returned.
			ret = !isClosed();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int readByte(byte[] byteData) {
		return readByte(byteData, 0, byteData.length);
	}

	@Override
	public int readByte(byte[] byteData, int startIndex, int maxBytes) {
		// Returns the bytes read, or -1 at end of stream or when closed. A timeout or a non-I/O
		// throwable gives 0, and any other IOException closes the object and gives -1.
		int ret = -1;
		if (!isClosed()) {
			try {
				ret = inputStream.read(byteData, startIndex, maxBytes);
			} catch (Throwable e) {
				if (e instanceof SocketTimeoutException) {
					ret = 0;
				} else if (e instanceof IOException) {
					L.info("TcpByteIO is Closed");
					this.close();
				} else {
					ret = 0;
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	@Override
	public int writeByte(byte[] byteData) {
		return writeByte(byteData, 0, byteData.length);
	}

	@Override
	public int writeByte(byte[] byteData, int startIndex, int maxBytes) {
		// Returns maxBytes once written, or -1 when closed or when the data is null. Any throwable
		// closes the object and also gives -1.
		int ret = -1;
		if (!isClosed() && byteData != null) {
			try {
				outputStream.write(byteData, startIndex, maxBytes);
				if (IOUtils.isTest) {
				}
				ret = maxBytes;
			} catch (Throwable e) {
				this.close();
			}
		}
		return ret;
	}

	public Socket getSocket() {
		return this.socket;
	}

}
