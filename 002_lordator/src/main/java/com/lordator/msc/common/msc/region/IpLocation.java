/*
 * Finds where an IP address is located by sending an HTTP query to a lookup service and scraping
 * the returned page. lookup decodes the reply as GBK and keeps the text between the first leading
 * marker and the last trailing marker. It then converts that HTML to plain text, takes the
 * province and address from the main-data segment, and works out a carrier type from keywords in
 * the address. Each reference-data segment becomes a ReferenceEntry. lookupByConnection resolves
 * the peer's IP from a connection and passes it to lookup. Both methods return null for empty
 * input, a closed connection or any failure.
 */
package com.lordator.msc.common.msc.region;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.HttpPack;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询IP地址的物理位置
 */
public final class IpLocation {
	
	/**
	 * The host can be overridden by a system property; otherwise the default is used.
	 */
	public static final String QUERY_HOST = System.getProperty("ip138.addr", "www.ip138.com:80");
	public static final String IP_QUERY_PATH = "/ips138.asp";
	public static final String REFERENCE_DATA_MARK = "参考数据";
	public static final String MAIN_DATA_MARK = "本站主数据：";
	
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_MOBILE = 2;
	public static final int TYPE_TELECOM = 3;
	public static final int TYPE_UNICOM = 1;
	
	protected int type;
	
	protected String province;
	
	protected String address;
	
	protected String ip;
	
	protected List<ReferenceEntry> references;
	
	/**
	 * Only lookup creates instances; these defaults stay in place for any field the parsed page
	 * does not set.
	 */
	protected IpLocation() {
		this.address = "";
		this.type = TYPE_MOBILE;
		this.province = "上海";
		this.ip = "127.0.0.1";
		this.references = new ArrayList<ReferenceEntry>();
	}
	
	public static IpLocation lookupByConnection(final IDataIO connection) {
		String ip = null;
		IpLocation result = null;
		if (connection != null && ! connection.isClosed()) {
			try {
				String s = connection.getAddress().remoteAddress;
				// The connection's remote address string is reduced to an IP before the lookup; an
				// empty result skips the query.
				ip = AddressUtils.getInetAddressForIP(s);
				if (! StringUtils.isEmpty(ip))
					result = lookup(ip);
			} catch(Throwable ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
	
	public static IpLocation lookup(final String ip) {
		IpLocation result = null;
		if (! StringUtils.isEmpty(ip)) {
			IDataIO hio = null;
			try {
				hio = IOUtils.getHttpInstance(QUERY_HOST);
				if (hio != null && (! hio.isClosed())) {
					HttpPack hreq = new HttpPack(QUERY_HOST, IP_QUERY_PATH + "?ip=" + ip + "&action=2");
					if (hio.writeData(hreq)) {
						hreq = new HttpPack();
						// The wait is 120000 ms, which is two minutes; if nothing is read, result
						// stays null.
						if (hio.readData(hreq, 120000L)) {
							String html = hreq.getContent("GBK");
							String leading = "您查询的IP:";
							String newln = "如果您发现查询结果不详细或不正确";
							// Uses the first leading marker and the last trailing marker, so
							// everything in between is kept.
							int pos = html.indexOf(leading);
							int posEnd = html.lastIndexOf(newln);					
							// If either marker is missing, the raw page is logged and null is
							// returned.
							if (pos >= 0 && posEnd >= 0) {
								String tag = html.substring(pos, posEnd);
								// Line breaks and tabs are removed so that the main-data segment
								// is split on spaces only.
								tag = StringUtils.Html2Text(tag).replace("\r\n", ""
									).replace("\t", "");
								pos = tag.indexOf(MAIN_DATA_MARK);
								posEnd = -1;
								if (pos >= 0) {
									// The search for the first reference marker starts after the
									// main-data marker.
									posEnd = tag.indexOf(REFERENCE_DATA_MARK, pos + MAIN_DATA_MARK.length());
								}
								String mainDataTag = null;
								if (posEnd >= 0)
									mainDataTag = tag.substring(pos, posEnd);
								else
									mainDataTag = tag.substring(pos);
								result = new IpLocation();
								result.ip = ip;
								// For example, "本站主数据：上海 上海市 电信" splits into three parts: province
								// "上海", address "上海市电信" and type TYPE_TELECOM.
								String[] segs = mainDataTag.split(" ");
								if (segs != null && segs.length > 0) {
									if (segs.length >= 1) {
										result.province = segs[0].replace(MAIN_DATA_MARK, "");
									}
									StringBuffer buf = new StringBuffer();
									if (segs.length >= 2)
										buf.append(segs[1]);
									if (segs.length >= 3)
										buf.append(segs[2]);
									result.address = buf.toString();
									// The checks run in order, so an address containing both 联通
									// and 电信 is typed as TYPE_UNICOM.
									if (result.address.contains("联通"))
										result.type = TYPE_UNICOM;
									else if (result.address.contains("电信"))
										result.type = TYPE_TELECOM;
									else if (result.address.contains("移动"))
										result.type = TYPE_MOBILE;
									else
										result.type = TYPE_UNKNOWN;
								}
								
								// Each pass takes the text from one reference marker up to the
								// next; with two markers, two entries are added.
								while (posEnd >= 0) {
									pos = posEnd;
									posEnd = tag.indexOf(REFERENCE_DATA_MARK, pos + REFERENCE_DATA_MARK.length());					
									String refTag = null;
									if (posEnd >= 0)
										refTag = tag.substring(pos, posEnd);
									else
										refTag = tag.substring(pos);
									ReferenceEntry ref = new ReferenceEntry();
									// Keeps the text after the first full-width colon; with no
									// colon, indexOf gives -1 and the whole segment is kept.
									ref.reference = refTag.substring(refTag.indexOf("：") + 1);
									result.references.add(ref);
								}
							} else {
								L.info(html);
							}
						}
					}
				}
			} catch(Throwable ex) {
				ex.printStackTrace();
				// A failure at any point discards the partly filled result.
				result = null;
			} finally {
				if (hio != null)
					hio.close();
			}
		}
		return result;
	}
	
	public static void printSample(String[] args) throws Throwable {
		IpLocation l = IpLocation.lookup("192.168.1.2");
		L.info(l);
	}

	public String getProvince() {
		return province;
	}

	public int getType() {
		return type;
	}
	
	@Override
	public String toString() {
		// Each line ends with CRLF, and null reference entries are skipped.
		StringBuffer buf = new StringBuffer("\r\n");
		buf.append("类型: ");
		if (type == TYPE_MOBILE)
			buf.append("移动");
		else if (type == TYPE_TELECOM)
			buf.append("电信");
		else if (type == TYPE_UNICOM)
			buf.append("联通");
		else 
			buf.append("未知");
		buf.append("\r\n");
		buf.append("省份: ");
		buf.append(province);
		buf.append("\r\n");
		buf.append("地址: ");
		buf.append(address);
		buf.append("\r\n");
		for(ReferenceEntry ref : references) {
			if (ref != null) {
				buf.append("参考：");
				buf.append(ref.reference);
				buf.append("\r\n");
			}
		}
		return buf.toString();
	}

	public String getAddress() {
		return address;
	}

	public String getIp() {
		return ip;
	}
}
