/*
 * Wraps an already connected java.net.Socket as a byte channel. bindSocket must run first to
 * capture the socket's streams and addresses; after that, readByte and writeByte move raw bytes.
 * An I/O failure closes the object. When the global NetWorkStatic.bCanNetWork switch is false, the
 * object reports closed whatever the socket's state.
 */
package com.lordator.common.net.io.socket;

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

public class SocketByteIO extends AbstractIO {

	private Socket				socket			= null;
	private InputStream			inputStream		= null;
	private OutputStream		outputStream	= null;
	private boolean				closed			= false;

	/**
	 * Idempotent under the instance lock. The first call closes the input stream, the output
	 * stream and the socket, each in its own try block, so a failure in one still closes the rest.
	 * Every call returns true.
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
		// With networking globally disabled, every instance reports closed, so reads and writes
		// return -1 even on a live socket.
		if (!NetWorkStatic.bCanNetWork) {
			return true;
		}
		return closed;
	}

	/**
	 * Leaves socket options as given. Returns true only when both streams were obtained and the
	 * object is not closed. On an exception it returns false but keeps the socket reference.
	 */
	public boolean bindSocket(Socket socket) {
		boolean ret = false;
		if (socket == null)
			return ret;
		this.socket = socket;
		try {
			this.inputStream = this.socket.getInputStream();
			this.outputStream = this.socket.getOutputStream();

			InetSocketAddress lsa = (InetSocketAddress) this.socket.getLocalSocketAddress();
			InetSocketAddress rsa = (InetSocketAddress) this.socket.getRemoteSocketAddress();
			// The local address is the IP reported by AddressUtils, then "/" and the socket's
			// bound local port.
			address.localAddress = new StringBuilder(String.valueOf(AddressUtils.getLocalIP())).append("/").append(lsa.getPort()).toString();
			address.remoteAddress = AddressUtils.getInetAddressString(rsa);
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
		// Returns the byte count, or -1 at end of stream or when closed. A timeout gives 0, and it
		// can occur only if SO_TIMEOUT was set on the socket. Any other IOException closes the
		// object and gives -1, and any other throwable gives 0.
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

	public Socket getSocket() {
		return this.socket;
	}

	@Override
	public int writeByte(byte[] byteData) {
		return writeByte(byteData, 0, byteData.length);
	}

	@Override
	public int writeByte(byte[] byteData, int startIndex, int maxBytes) {
		// Returns maxBytes after a completed write, or -1 when closed or given null data. Any
		// throwable closes the object and also gives -1.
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
}
