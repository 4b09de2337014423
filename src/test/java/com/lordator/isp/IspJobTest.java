package com.lordator.isp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lordator.msc.common.msc.region.IpLocation;
import com.lordator.msc.common.util.IPUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ISP and IpLocation read the ip138 page from the host in setting ip138.addr (a page served
 * on loopback here); IPUtil reads the IP data file in setting ipdata.file (made here).
 */
public class IspJobTest {
	private static final Charset GBK = Charset.forName("GBK");
	private static HttpServer server;
	private static final List<String> asked = new ArrayList<String>();
	private static File dataFile;

	@BeforeClass
	public static void servePage() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			asked.add(ex.getRequestURI().toString());
			String q = ex.getRequestURI().getQuery();
			String place = q.contains("ip=58.60.1.2") ? "广东省深圳市 电信" : "浙江省杭州市 移动";
			String page = q.contains("ip=10.9.9.9") ? "<html>busy</html>"
					: "<html><body><table><tr><td>您查询的IP:x</td></tr><tr><td><ul><li>本站主数据：" + place
							+ "</li><li>参考数据1：广东省 电信</li><li>参考数据2：中国</li></ul></td></tr>"
							+ "<tr><td>如果您发现查询结果不详细或不正确，请反馈</td></tr></table></body></html>";
			byte[] body = page.getBytes(GBK);
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=gb2312");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		System.setProperty("ip138.addr", "127.0.0.1:" + server.getAddress().getPort());
		dataFile = File.createTempFile("wry", ".dat");
		Files.write(dataFile.toPath(), wryFile());
		System.setProperty("ipdata.file", dataFile.getPath());
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
		dataFile.delete();
	}

	@Test
	public void ispOfAnAddress() {
		ISP isp = ISP.getInstance("58.60.1.2");
		assertEquals("/ips138.asp?ip=58.60.1.2&action=2", asked.get(asked.size() - 1));
		assertEquals("58.60.1.2", isp.getIP());
		assertEquals("广东省深圳市", isp.getProvince());
		assertEquals("电信", isp.getAddress());
		assertEquals(ISP.ISP_TYPE_CT, isp.getType());
		assertEquals(2, isp.dataList.size());
		assertEquals("广东省 电信", isp.dataList.get(0).data);
		assertEquals(ISP.ISP_TYPE_CMCC, ISP.getInstance("36.1.1.1").getType());
		assertNull(ISP.getInstance("10.9.9.9"));
	}

	@Test
	public void ipLocationOfAnAddress() {
		IpLocation l = IpLocation.lookup("36.1.1.1");
		assertEquals("36.1.1.1", l.getIp());
		assertEquals("浙江省杭州市", l.getProvince());
		assertEquals(IpLocation.TYPE_MOBILE, l.getType());
		assertNull(IpLocation.lookup("10.9.9.9"));
	}

	@Test
	public void dataFileLookup() {
		assertEquals("澳大利亚(CZ88.NET)", IPUtil.getAddressDesc("1.0.0.0"));
		assertEquals("广东省深圳市(电信)", IPUtil.getAddressDesc("58.60.1.2"));
		assertEquals("上海市(联通)", IPUtil.getAddressDesc("202.96.5.5"));
		assertEquals("未知国家(未知地区)", IPUtil.getAddressDesc("100.1.1.1"));
		assertEquals("未知国家(未知地区)", IPUtil.getAddressDesc("0.0.0.9"));
	}

	/**
	 * A file in the QQWry layout IPUtil reads: header (index start, index end), a shared string,
	 * records (end IP, country, area), index (start IP, record offset); numbers little-endian.
	 */
	private static byte[] wryFile() throws Exception {
		String[][] ranges = { { "1.0.0.0", "1.0.0.255", "澳大利亚", "CZ88.NET" },
				{ "58.60.0.0", "58.60.255.255", "广东省深圳市", "电信" }, { "202.96.0.0", "202.96.255.255", null, "联通" } };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[8]);
		out.write("上海市\0".getBytes(GBK));
		int[] offsets = new int[ranges.length];
		for (int i = 0; i < ranges.length; i++) {
			offsets[i] = out.size();
			out.write(ip(ranges[i][1]));
			if (ranges[i][2] == null) {
				// country through redirect mode 2 to the shared string, area after the pointer
				out.write(2);
				le(out, 8, 3);
			} else {
				out.write((ranges[i][2] + "\0").getBytes(GBK));
			}
			out.write((ranges[i][3] + "\0").getBytes(GBK));
		}
		int indexStart = out.size();
		for (int i = 0; i < ranges.length; i++) {
			out.write(ip(ranges[i][0]));
			le(out, offsets[i], 3);
		}
		byte[] b = out.toByteArray();
		int indexEnd = indexStart + 7 * (ranges.length - 1);
		for (int i = 0; i < 4; i++) {
			b[i] = (byte) (indexStart >> (8 * i));
			b[4 + i] = (byte) (indexEnd >> (8 * i));
		}
		return b;
	}

	private static byte[] ip(String ip) {
		String[] p = ip.split("\\.");
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++)
			b[3 - i] = (byte) Integer.parseInt(p[i]);
		return b;
	}

	private static void le(ByteArrayOutputStream out, int v, int n) {
		for (int i = 0; i < n; i++)
			out.write(v >> (8 * i));
	}
}
