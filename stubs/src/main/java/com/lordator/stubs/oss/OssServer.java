/*
 * Stand-in for the Aliyun OSS service (oss-*.aliyuncs.com), which can't be had here. It answers the
 * calls that aliyun-sdk-oss makes for newfile/updown/client/OSSUtils (file/oss/OssUpDownServer):
 * PUT bucket and ?acl, GET ?location, PUT/GET/HEAD object and the multipart upload (?uploads,
 * ?partNumber&uploadId, ?uploadId), path-style (/bucket/key), as the SDK sends it to an IP endpoint.
 * Objects are kept in memory and read back by anyone (public-read); signatures are not checked.
 * Start: OssServer HOST/PORT (e.g. 127.0.0.1/9000); endpoint for the SDK: http://HOST:PORT/
 */
package com.lordator.stubs.oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OssServer {

	/** "/bucket/key" -> content */
	private final Map<String, byte[]> objects = new ConcurrentHashMap<String, byte[]>();
	/** uploadId -> part number -> content */
	private final Map<String, TreeMap<Integer, byte[]>> uploads = new ConcurrentHashMap<String, TreeMap<Integer, byte[]>>();
	private final HttpServer server;

	public OssServer(String host, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
			String method = ex.getRequestMethod();
			byte[] body = ex.getRequestBody().readAllBytes();
			boolean bucket = path.indexOf('/', 1) < 0 || path.indexOf('/', 1) == path.length() - 1;
			Map<String, String> q = new TreeMap<String, String>();
			for (String p : query == null ? new String[0] : query.split("&"))
				q.put(p.split("=")[0], p.contains("=") ? p.substring(p.indexOf('=') + 1) : "");
			if (bucket && method.equals("GET") && q.containsKey("location")) {
				send(ex, 200, xml("<LocationConstraint>oss-local</LocationConstraint>"), null);
			} else if (bucket && method.equals("PUT")) {
				send(ex, 200, new byte[0], null);
			} else if (method.equals("PUT") && q.containsKey("uploadId")) {
				TreeMap<Integer, byte[]> parts = uploads.get(q.get("uploadId"));
				if (parts == null) {
					send(ex, 404, error("NoSuchUpload"), null);
					return;
				}
				synchronized (parts) {
					parts.put(Integer.valueOf(q.get("partNumber")), body);
				}
				send(ex, 200, new byte[0], etag(body));
			} else if (method.equals("PUT")) {
				objects.put(path, body);
				send(ex, 200, new byte[0], etag(body));
			} else if (method.equals("POST") && q.containsKey("uploads")) {
				String id = UUID.randomUUID().toString().replace("-", "");
				uploads.put(id, new TreeMap<Integer, byte[]>());
				send(ex, 200, xml("<InitiateMultipartUploadResult><Bucket>" + path.split("/")[1] + "</Bucket><Key>" + path.substring(path.indexOf('/', 1) + 1)
						+ "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>"), null);
			} else if (method.equals("POST") && q.containsKey("uploadId")) {
				TreeMap<Integer, byte[]> parts = uploads.remove(q.get("uploadId"));
				if (parts == null) {
					send(ex, 404, error("NoSuchUpload"), null);
					return;
				}
				ByteArrayOutputStream all = new ByteArrayOutputStream();
				for (byte[] part : parts.values())
					all.write(part);
				objects.put(path, all.toByteArray());
				String location = "http://" + ex.getRequestHeaders().getFirst("Host") + path;
				send(ex, 200, xml("<CompleteMultipartUploadResult><Location>" + location + "</Location><Bucket>" + path.split("/")[1] + "</Bucket><Key>"
						+ path.substring(path.indexOf('/', 1) + 1) + "</Key><ETag>" + etag(all.toByteArray()) + "</ETag></CompleteMultipartUploadResult>"), null);
			} else if (method.equals("GET") || method.equals("HEAD")) {
				byte[] data = objects.get(path);
				if (data == null)
					send(ex, 404, method.equals("HEAD") ? null : error("NoSuchKey"), null);
				else
					send(ex, 200, method.equals("HEAD") ? null : data, etag(data), data.length);
			} else {
				send(ex, 405, error("MethodNotAllowed"), null);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			send(ex, 500, error("InternalError"), null);
		} finally {
			ex.close();
		}
	}

	private static byte[] xml(String s) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + s).getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	private static byte[] error(String code) {
		return xml("<Error><Code>" + code + "</Code><Message>" + code + "</Message><RequestId>0</RequestId></Error>");
	}

	private static String etag(byte[] data) throws Exception {
		return "\"" + String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data))) + "\"";
	}

	private static void send(HttpExchange ex, int code, byte[] body, String etag) throws IOException {
		send(ex, code, body, etag, body == null ? 0 : body.length);
	}

	/** body null: a HEAD answer, whose Content-Length is length */
	private static void send(HttpExchange ex, int code, byte[] body, String etag, long length) throws IOException {
		ex.getResponseHeaders().set("x-oss-request-id", "0");
		if (etag != null)
			ex.getResponseHeaders().set("ETag", etag);
		if (body != null && body.length > 0 && body[0] == '<')
			ex.getResponseHeaders().set("Content-Type", "application/xml");
		if (body == null) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		String[] addr = (args.length > 0 ? args[0] : "127.0.0.1/9000").split("/");
		OssServer s = new OssServer(addr[0], Integer.parseInt(addr[1]));
		System.out.println("OSS stand-in on http://" + addr[0] + ":" + s.getPort() + "/");
	}
}
