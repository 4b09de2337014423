package com.lordator.common.net.io;

import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.HttpBasePack;
import com.lordator.utils.net.AddressUtils;
import com.lordator.vos.io.IOAddressS;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * HTTP 客户端 IO：writeData 写出请求包（HttpPack.toBytes），readData 同步读一个应答，
 * 头部放入包的头表，正文（Content-Length、chunked 或读到连接关闭）放入 httpData
 */
public class HttpDataIO implements IDataIO {
	private Socket socket = null;
	private InputStream input = null;
	private OutputStream output = null;
	private final IOAddressS address = new IOAddressS();
	private final Long uuid = System.nanoTime();
	private boolean closed = true;

	public boolean bindSocket(Socket socket) {
		try {
			this.socket = socket;
			input = new BufferedInputStream(socket.getInputStream());
			output = socket.getOutputStream();
			address.localAddress = AddressUtils.getInetAddressString((InetSocketAddress) socket.getLocalSocketAddress());
			address.remoteAddress = AddressUtils.getInetAddressString((InetSocketAddress) socket.getRemoteSocketAddress());
			closed = false;
		} catch (Throwable e) {
			e.printStackTrace();
			close();
		}
		return !closed;
	}

	@Override
	public synchronized boolean close() {
		closed = true;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	@Override
	public IOAddressS getAddress() {
		return address;
	}

	@Override
	public Long getUUID() {
		return uuid;
	}

	@Override
	public boolean isClosed() {
		return closed || socket == null || socket.isClosed();
	}

	@Override
	public boolean readData(AbstractDataPack pack) {
		return readData(pack, IByteIO.IO_TIMEOUT);
	}

	@Override
	public synchronized boolean readData(AbstractDataPack pack, long msec) {
		if (pack == null || isClosed()) {
			return false;
		}
		try {
			socket.setSoTimeout((int) Math.max(0, Math.min(msec, Integer.MAX_VALUE)));
			Map<String, String> headers = new HashMap<String, String>();
			String line = readLine();
			if (line == null || !line.startsWith("HTTP/")) {
				close();
				return false;
			}
			String[] statusLine = line.split(" ", 3);
			String status = statusLine.length > 1 ? statusLine[1].trim() : "";
			boolean noBody = status.startsWith("1") || status.equals("204") || status.equals("304");
			while ((line = readLine()) != null && line.length() > 0) {
				int i = line.indexOf(':');
				if (i > 0) {
					headers.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
				}
			}
			byte[] body = noBody ? new byte[0] : readBody(headers);
			if (pack instanceof HttpBasePack) {
				((HttpBasePack) pack).setMap(headers);
				((HttpBasePack) pack).setHttpData(body);
				return true;
			}
			return pack.setBytes(body);
		} catch (Throwable e) {
			e.printStackTrace();
			close();
			return false;
		}
	}

	private String header(Map<String, String> headers, String name) {
		for (Map.Entry<String, String> e : headers.entrySet()) {
			if (e.getKey().equalsIgnoreCase(name)) {
				return e.getValue();
			}
		}
		return null;
	}

	private byte[] readBody(Map<String, String> headers) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String length = header(headers, "Content-Length");
		String coding = header(headers, "Transfer-Encoding");
		if (length != null) {
			out.write(input.readNBytes(Integer.parseInt(length)));
		} else if (coding != null && coding.toLowerCase(Locale.ROOT).contains("chunked")) {
			int size;
			while ((size = Integer.parseInt(readLine().split(";")[0].trim(), 16)) > 0) {
				out.write(input.readNBytes(size));
				readLine();
			}
			while (readLine().length() > 0) {
				// trailer
			}
		} else {
			out.write(input.readAllBytes());
			close();
		}
		return out.toByteArray();
	}

	private String readLine() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = input.read()) >= 0 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		return c < 0 && line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
	}

	@Override
	public void setDataIOHandle(IDataIOHandler handle) {
	}

	@Override
	public synchronized boolean writeData(AbstractDataPack pack) {
		if (pack == null || isClosed()) {
			return false;
		}
		try {
			output.write(pack.toBytes());
			output.flush();
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			close();
			return false;
		}
	}
}
