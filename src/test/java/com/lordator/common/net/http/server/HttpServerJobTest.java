package com.lordator.common.net.http.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.Test;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;

/** HttpServer with a RequestHandler answering a GET and a POST from HttpURLConnection. */
public class HttpServerJobTest {

	private static String call(int port, String method, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/echo?x=1").openConnection();
		c.setRequestMethod(method);
		c.setConnectTimeout(5000);
		c.setReadTimeout(10000);
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		assertEquals(200, c.getResponseCode());
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) got.write(buf, 0, n);
		}
		return got.toString("UTF-8");
	}

	@Test(timeout = 10000)
	public void requestHeaderSplitMidLineIsJoined() {
		HttpRequest req = new HttpRequest();
		assertFalse(req.feedBytes("GET /split HTTP/1.1\r\nHost: 127.0".getBytes()));
		assertTrue(req.feedBytes(".0.1\r\n\r\n".getBytes()));
		assertEquals("/split", req.url);
		assertEquals("127.0.0.1", req.getItem("Host"));
	}

	@Test(timeout = 60000)
	public void handlerAnswersGetAndPost() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		HttpServer server = new HttpServer();
		server.setRequestHandler((node, req) -> {
			byte[] body = (req.Method + " " + req.url + " " + new String(req.getBody())).getBytes();
			node.getNIOWriter().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
			node.getNIOWriter().write(body);
		});
		assertTrue(server.start("127.0.0.1/" + port));
		try {
			assertEquals("GET /echo?x=1 ", call(port, "GET", null));
			assertEquals("POST /echo?x=1 name=misu", call(port, "POST", "name=misu"));
		} finally {
			server.stop();
		}
	}

	/** The client HttpConnection reads a body sent slowly with no Content-Length until the server closes. */
	@Test(timeout = 10000)
	public void clientReadsABodyWithoutLengthToTheEnd() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			Thread t = new Thread(() -> {
				try (Socket c = s.accept()) {
					BufferedReader head = new BufferedReader(new InputStreamReader(c.getInputStream()));
					while (!head.readLine().isEmpty());
					OutputStream out = c.getOutputStream();
					out.write("HTTP/1.1 200 OK\r\n\r\nfirst".getBytes());
					out.flush();
					Thread.sleep(500);
					out.write(" second".getBytes());
				} catch (Exception e) {
				}
			});
			t.start();
			com.lordator.common.http.HttpConnection conn = new com.lordator.common.http.HttpConnection(new InetSocketAddress("127.0.0.1", s.getLocalPort()));
			assertTrue(conn.connect(false));
			com.lordator.common.http.HttpRequest req = new com.lordator.common.http.HttpRequest();
			req.setMethod("GET");
			req.setPath("/");
			try {
				assertEquals("first second", conn.execute(req).getBodyString());
			} finally {
				conn.disconnect();
				t.join();
			}
		}
	}

	/** A handler answering through the node's "io" sends the pack's own bytes. */
	@Test(timeout = 60000)
	public void handlerWritesAPackThroughTheNodeIO() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		MPack pack = new MPack(777);
		pack.putString(1, "payload");
		HttpServer server = new HttpServer();
		server.setRequestHandler((node, req) -> ((IDataIO) node.getUserObject("io")).writeData(pack));
		assertTrue(server.start("127.0.0.1/" + port));
		try (Socket c = new Socket("127.0.0.1", port)) {
			c.setSoTimeout(10000);
			c.getOutputStream().write("GET /pack HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n".getBytes());
			byte[] want = pack.toBytes();
			byte[] got = new byte[want.length];
			new DataInputStream(c.getInputStream()).readFully(got);
			assertArrayEquals(want, got);
		} finally {
			server.stop();
		}
	}
}
