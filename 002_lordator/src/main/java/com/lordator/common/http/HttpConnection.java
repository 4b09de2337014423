/*
 * Sends HTTP requests over a plain or TLS socket to one host and port and parses each reply by
 * hand into an HttpResponse. execute writes the request text, resending up to five times and
 * reconnecting between tries, then reads the status line, headers and body. The body length comes
 * from Content-Length; without it, the body is everything read until the stream ends. When
 * autoJump is set, a 301 reply retargets the shared address to the Location URL, reconnects and
 * runs the same request again. The socket, streams and address are state shared by all methods,
 * and disconnect resets the first three.
 */
package com.lordator.common.http;

import com.lordator.common.net.io.SocketConnector;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.system.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpConnection {

	private Socket socket = null;
	private InetSocketAddress address;
	private InputStream input;
	private OutputStream output;
	private boolean ssl = false;
	/**
	 * Defaults to the identity hash code as text and appears only in toString, which the log lines
	 * use.
	 */
	public String name = String.valueOf(hashCode());
	public boolean debug = L.DEBUG;
	private boolean autoJump;

	public HttpConnection(String url, boolean autoJump) {
		try {
			URL theURL = new URL(url);
			String host = theURL.getHost();
			int port = theURL.getPort() == -1 ? theURL.getDefaultPort() : theURL.getPort();
			address = new InetSocketAddress(host, port);
			this.autoJump = autoJump;
		} catch (MalformedURLException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public HttpConnection(InetSocketAddress address) {
		this(address, false);
	}

	public HttpConnection(InetSocketAddress address, boolean autoJump) {
		this.address = address;
		this.autoJump = autoJump;
	}

	private HttpResponse readResponse() {
		if (isClosed())
			return null;
		try {
			HttpResponse result = new HttpResponse();
			String startLine = readLine();
			result.parseStartLine(startLine);
			ParamMap headers = new ParamMap();
			String line;
			// Headers end at a blank line, or at null when readLine hit end of stream and
			// disconnected.
			while (((line = readLine()) != null) && (!line.trim().equals(""))) {
				String[] data = StringUtils.split(line, ":", 1).toArray(new String[0]);
				headers.put(data[0].trim(), data[1].trim());
			}
			result.putHeaders(headers);
			String length = headers.get("Content-Length");
			// Without Content-Length, this loop blocks until the server closes the stream, so a
			// kept-alive reply lacking that header does not return until the close.
			if (length == null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while (true) {
					byte[] part = new byte[8192];
					int size = input.read(part);
					if (size < 0) {
						break;
					}
					baos.write(part, 0, size);
				}
				byte[] body = baos.toByteArray();
				result.setBody(body);
			} else {
				int contentLength = Integer.parseInt(length);
				byte[] part = readBytes(contentLength);
				result.setBody(part);
			}
			return result;
		} catch (Exception ex) {
			// Any failure, including a non-numeric Content-Length, prints the trace and yields
			// null.
			ex.printStackTrace(System.out);
		}
		return null;
	}

	private HttpResponse handleRedirect(HttpRequest originRequest, HttpResponse originResponse) {
		HttpResponse response = null;
		try {
			// A missing or malformed Location makes this throw; the catch below then returns null.
			// Both the address and the socket are replaced as a side effect.
			URL theURL = new URL(originResponse.getHeader("Location"));
			String host = theURL.getHost();
			String path = theURL.getPath();
			String schema = theURL.getProtocol();
			int port = theURL.getPort() == -1 ? theURL.getDefaultPort() : theURL.getPort();
			address = new InetSocketAddress(host, port);
			boolean isSSL = ("https".compareToIgnoreCase(schema) == 0);
			if (connect(isSSL)) {
				originRequest.setHeader("Host", host);
				originRequest.setPath(path);
				// Recursion through execute means each further 301 is followed in turn.
				response = execute(originRequest);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return response;
	}

	private boolean sendRequest(HttpRequest request) {
		if (isClosed())
			return false;
		try {
			output.write(request.toString().getBytes("UTF-8"));
			return true;
		} catch (Exception e) {
			L.info(this + " DoRequest Error=" + e.getMessage());
		}
		return false;
	}

	private byte[] readBytes(int length) {
		byte[] result = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The buffer is clamped to 0..8192 bytes. For example, a length of 20000 reads 8192,
			// 8192 and then 3616; a zero or negative length returns an empty array.
			byte[] buffer = new byte[Math.max(0, Math.min(length, 8192))];
			for (int readSize = 0; readSize < length;) {
				int tempSize = input.read(buffer, 0, Math.min(buffer.length, length - readSize));
				if (tempSize == -1) {
					throw new RuntimeException("read = -1");
				}
				baos.write(buffer, 0, tempSize);
				readSize += tempSize;
			}
			result = baos.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
			// On an early end of stream, the partly read bytes are dropped and an empty body is
			// returned.
			result = new byte[0];
		}
		return result;
	}

	private String readLine() {
		String result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			while (!isClosed()) {
				int data = input.read();
				if (data == -1) {
					throw new RuntimeException("read = -1");
				}
				// CR (13) is skipped and LF (10) ends the line, so both CRLF and bare LF endings
				// work.
				if (data == 13)
					continue;
				if (data == 10)
					return new String(baos.toByteArray(), "UTF-8");
				baos.write(data);
			}
			L.info(this + " read and close");
		} catch (Exception e) {
			// End of stream counts as failure: the connection is closed and null is returned.
			disconnect();
		}
		return result;
	}

	public boolean isClosed() {
		return (socket == null) || (socket.isClosed()) || (input == null) || (output == null);
	}

	public boolean connect(boolean isSSL) {
		this.ssl = isSSL;
		if (ssl)
			for (int k = 0; k < 5; k++) {
				try {
					L.info(this + " connect: i=" + k);
					disconnect();
					SSLSocket sslSocket = (SSLSocket) SSLSocketFactory.getDefault().createSocket(address.getHostName(), address.getPort());
					SSLParameters params = sslSocket.getSSLParameters();
					// Setting the endpoint identification to HTTPS makes the handshake check the
					// server certificate against the host name.
					params.setEndpointIdentificationAlgorithm("HTTPS");
					sslSocket.setSSLParameters(params);
					socket = sslSocket;
				} catch (Exception e) {

				}
				// Failed attempts are swallowed, so after five failures socket stays null and
				// connect returns false.
				if (socket != null)
					break;
			}
		else {
			socket = SocketConnector.connectSocket(address);
		}
		boolean result = false;
		if (socket != null) {
			try {
				input = socket.getInputStream();
				output = socket.getOutputStream();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}
		return result;
	}
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[HttpConnect: ");
		buffer.append("name=" + name + ",");
		buffer.append("address=" + address + ",");
		buffer.append("isSSL=" + ssl + ",");
		buffer.append("autoJump=" + autoJump);
		buffer.append("]");
		return buffer.toString();
	}

	/**
	 * Synchronized so that concurrent callers cannot interleave writes and reads on the same
	 * streams.
	 */
	public synchronized HttpResponse execute(HttpRequest request) {
		if (debug)
			L.info(this);
		boolean ok = false;
		for (int j = 0; j < 5; j++) {
			ok = sendRequest(request);
			if (ok)
				break;
			disconnect();
			connect(ssl);
			// Each failed send waits two seconds, so five failures take at least ten seconds
			// before null is returned.
			L.pauseTime(2000L);
		}
		HttpResponse response;
		if (!ok) {
			response = null;
		} else {
			response = readResponse();
			if (debug)
				L.info(this);
			// Only status 301 is followed; other redirects are returned as they are.
			if ((response != null) && (response.getStatusCode() == 301) && (autoJump)) {
				response = handleRedirect(request, response);
				if (debug)
					L.info(this);
			}
		}
		return response;
	}

	/**
	 * Each close is guarded on its own, so null fields or a failing close do not stop the rest,
	 * and the nulled fields make isClosed true.
	 */
	public void disconnect() {
		try {
			input.close();
		} catch (Exception e) {
		}
		try {
			output.close();
		} catch (Exception e) {
		}
		try {
			socket.close();
		} catch (Exception e) {
		}
		input = null;
		output = null;
		socket = null;
	}

	public boolean connectSSL() {
		return connect(true);
	}
}
