/*
 * Resolves an IPv4 address to country and area text by binary-searching an index in a data file
 * that the eagerly created singleton opens once. The 8-byte header gives the first and last
 * offsets of 7-byte index entries; each entry is a little-endian start address plus a 3-byte
 * pointer to a record, whose mode bytes may redirect to shared strings. Results are cached by
 * dotted address, and every lookup shares one file position and the scratch buffers.
 */
package com.lordator.msc.common.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/** * 纯真IP库逻辑 */
public class IPUtil {
	/**
	 * Taken from the ipdata.file system property if set, otherwise MSCWry.dat in the working
	 * directory.
	 */
	private static final String DATA_FILE_PATH = System.getProperty("ipdata.file", System.getProperty("user.dir") + "/MSCWry.dat"); // 系统类别的常量（起始地址的偏移、记录的长度）        
	private static final int INDEX_RECORD_LENGTH = 7;
	private static final byte REDIRECT_MODE_1 = 0x01;
	private static final byte REDIRECT_MODE_2 = 0x02;
	private static IPUtil instance = new IPUtil();
	private RandomAccessFile dataFile;
	private long indexStart;
	private long indexEnd;
	private IPUtil() {
		try {
			dataFile = new RandomAccessFile(DATA_FILE_PATH, "r");
		} catch (Exception ex) {
			ex.printStackTrace();
			dataFile = null;
		}
		if (dataFile != null) {
			try {
				indexStart = readUInt32(0);
				indexEnd = readUInt32(4);					
				// readUInt32 yields -1 when the header cannot be read, which leaves the file
				// closed and makes every lookup return the error text.
				if (indexStart == -1 || indexEnd == -1) {
					dataFile.close();
					dataFile = null;
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				dataFile = null;
			}
		}
	}

	public static String getAddressDesc(String ip){
		String addr = "暂无对方地址信息";
		if (ip != null && !"".equals(ip)){
			IPUtil ipDb = IPUtil.getInstance();
			byte[] IPByte = parseIp(ip);
			// getCountry fills the cache, so getArea then hits it without searching again; a
			// missing file yields the error text twice.
			addr = ipDb.getCountry(IPByte) + "(" + ipDb.getArea(IPByte) + ")";
		}
		return addr;
	}
	
	/**
	 * 获得IP库的单例
	 * @return IP库的单例
	 */
	public static IPUtil getInstance() {
		return instance;
	}

	private Hashtable<String, IpRecord> cache = new Hashtable<String, IpRecord>();
	private IpRecord record = new IpRecord(); // 全局信息        
	private byte[] buffer = new byte[100];
	private byte[] ipBuffer = new byte[4];
	private byte[] offsetBuffer = new byte[3];

	private class IpRecord {
		public String area = "";
		public String country = "";
		public IpRecord() {
		}

		public IpRecord copy() {
			IpRecord rc = new IpRecord();
			rc.country = this.country;
			rc.area = this.area;
			return rc;
		}
	}
	
	private String readString(long offset) {
		try {
			dataFile.seek(offset);
			int n = 0;
			// Reads a zero-terminated GBK string into the 100-byte buffer, so stored strings must
			// be under 100 bytes.
			while ((buffer[n] = dataFile.readByte()) != 0) {
				n++;
			}
			if (n == 0) {
				return "";
			} else {
				return decodeString(buffer, 0, n, "GBK");
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return "";
	}

	private String formatIp(byte[] IP) {
		StringBuffer sb = new StringBuffer();
		sb.append(IP[0] & 255);
		sb.append('.');
		sb.append(IP[1] & 255);
		sb.append('.');
		sb.append(IP[2] & 255);
		sb.append('.');
		sb.append(IP[3] & 255);
		return sb.toString();
	}

	private int compareByte(byte b1, byte b2) {
		// Compares as unsigned, so byte -64 (192) ranks above 10, where a signed compare would
		// rank it below.
		return (b1 & 255) > (b2 & 255) ? 1 : (b1 ^ b2) == 0 ? 0 : -1;
	}

	private int compareIp(byte[] IP1, byte[] IP2) {
		int r;
		for (int i = 0; i < 4; i++) {
			if ((r = compareByte(IP1[i], IP2[i])) != 0) {
				return r;
			}
		}
		return 0;
	}

	private long readOffset() {
		long value = -1;
		try {
			dataFile.readFully(offsetBuffer);
			// Reads 3 little-endian bytes at the current position: 0x10 0x20 0x03 gives 0x032010,
			// or 204816.
			value = 0L | (long) (offsetBuffer[0] & 255) | (long) (offsetBuffer[1] << 8 & '\uff00') | (long) (offsetBuffer[2] << 16 & 16711680);
		} catch (IOException ex) {
		}
		return value;
	}

	private long middleRecordOffset(long left, long right) {
		// Halves the record count between the bounds and keeps the result on a 7-byte boundary:
		// left 100 and right 170 give 10 records, halved to 5, so 135. The one-record minimum
		// keeps the search moving when the bounds are one entry apart.
		long mid = (right - left) / (long) INDEX_RECORD_LENGTH >> 1;
		if (mid == 0) {
			mid = 1;
		}
		return mid * (long) INDEX_RECORD_LENGTH + left;
	}

	private IpRecord readRecord(long record_offset) {
		try {
			dataFile.seek(record_offset + 4);
			byte b = dataFile.readByte();
			if (b == REDIRECT_MODE_1) {
				long offset = readOffset();
				dataFile.seek(offset);
				b = dataFile.readByte();
				// Under mode 1, a mode-2 target points its country elsewhere and keeps the area 4
				// bytes after the target; otherwise the country sits at the target and the area
				// follows its terminator.
				if (b == REDIRECT_MODE_2) {
					record.country = readString(readOffset());
					dataFile.seek(offset + 4);
				} else {
					record.country = readString(offset);
				}
				record.area = readArea(dataFile.getFilePointer());
			} else if (b == REDIRECT_MODE_2) {
				record.country = readString(readOffset());
				record.area = readArea(record_offset + 8);
			} else {
				// With no redirect, the byte just read begins the country string, and the area
				// follows its terminator.
				record.country = readString(dataFile.getFilePointer() - 1);
				record.area = readArea(dataFile.getFilePointer());
			}
			return record;
		} catch (IOException ex) {
		}
		return null;
	}
	
	private String getCountry(byte[] IP) {
		if (dataFile == null) {
			return "错误的IP数据库文件";
		}
		String ip = formatIp(IP);
		if (cache.containsKey(ip)) {
			IpRecord ir = cache.get(ip);
			return ir.country;
		} else {
			IpRecord ir = findRecord(IP);
			// Stores a copy because findRecord returns the shared record object, which the next
			// search overwrites.
			cache.put(ip, ir.copy());
			return ir.country;
		}
	}
	private String getArea(byte[] IP) {
		if (dataFile == null) {
			return "错误的IP数据库文件";
		}
		String ip = formatIp(IP);
		if (cache.containsKey(ip)) {
			IpRecord ir = cache.get(ip);
			return ir.area;
		} else {
			IpRecord ir = findRecord(IP);
			cache.put(ip, ir.copy());
			return ir.area;
		}
	}
	
	private String decodeString(byte[] buffer, int index, int length, String charset) {
		try {
			return new String(buffer, index, length, charset);
		} catch (UnsupportedEncodingException ex) {
			return new String(buffer, index, length);
		}
	}

	private void readIpAt(long offset, byte[] IP) {
		try {
			dataFile.seek(offset);
			dataFile.readFully(IP);
			byte temp = IP[0];
			// Reverses the stored little-endian bytes so IP[0] is the most significant octet,
			// matching the order parseIp produces for compareIp.
			IP[0] = IP[3];
			IP[3] = temp;
			temp = IP[1];
			IP[1] = IP[2];
			IP[2] = temp;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	private static byte[] parseIp(String ip) {
		byte[] ret = new byte[4];
		StringTokenizer st = new StringTokenizer(ip, ".");
		try {
			// Each octet is masked to 0-255, and a malformed string keeps zeros for the rest:
			// "300.1" yields 44, 1, 0, 0.
			ret[0] = (byte) (Integer.parseInt(st.nextToken()) & 0xFF);
			ret[1] = (byte) (Integer.parseInt(st.nextToken()) & 0xFF);
			ret[2] = (byte) (Integer.parseInt(st.nextToken()) & 0xFF);
			ret[3] = (byte) (Integer.parseInt(st.nextToken()) & 0xFF);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	private long readUInt32(long offset) {
		long value = -1;
		try {
			dataFile.seek(offset);
			value = 0L | (long) (dataFile.readByte() & 255) | (long) (dataFile.readByte() << 8 & '\uff00') | (long) (dataFile
					.readByte() << 16 & 16711680) | (long) (dataFile.readByte() << 24 & -16777216);
		} catch (IOException ex) {
		}
		return value;
	}

	private long searchRecordOffset(byte[] IP) {
		long l = indexStart;
		long r = indexEnd;
		long m = 0;
		long o = -1;
		// IP在第一个索引记录范围之前        
		readIpAt(indexStart, ipBuffer);
		int c = compareIp(IP, ipBuffer);
		// An address below the first entry's start has no record, so the search returns -1.
		if (c == 0) {
			o = readUInt24(indexStart + 4);
		} else if (c < 0) {
			return o;
		} else {
			// 使用二分法查找更靠近的索引记录        
			for (; l < r;) {
				m = middleRecordOffset(l, r);
				readIpAt(m, ipBuffer);
				c = compareIp(IP, ipBuffer);
				if (c > 0) {
					l = m;
				} else if (c < 0) {
					// When the one-record minimum makes m equal r, r backs off one entry so the
					// loop still narrows.
					if (m == r) {
						r -= INDEX_RECORD_LENGTH;
						m = r;
					} else {
						r = m;
					}
				} else {
					return readUInt24(m + 4);
				}
			}
			// 最终比较        
			m = readUInt24(m + 4);
			// The record of the last probed entry begins with 4 address bytes that act as an upper
			// bound; an address above them gets -1.
			readIpAt(m, ipBuffer);
			return (compareIp(IP, ipBuffer) <= 0) ? m : o;
		}
		return o;
	}
	
	private IpRecord findRecord(byte[] IP) {
		IpRecord ir = null;
		long offset = searchRecordOffset(IP);
		if (offset != -1) {
			ir = readRecord(offset);
		}
		if (ir == null) {
			ir = new IpRecord();
			ir.country = "未知国家";
			ir.area = "未知地区";
		}
		return ir;
	}

	private long readUInt24(long offset) {
		long value = -1;
		try {
			dataFile.seek(offset);
			dataFile.readFully(offsetBuffer);
			value = 0L | (long) (offsetBuffer[0] & 255) | (long) (offsetBuffer[1] << 8 & '\uff00') | (long) (offsetBuffer[2] << 16 & 16711680);
		} catch (IOException ex) {
		}
		return value;
	}

	private String readArea(long offset) throws IOException {
		dataFile.seek(offset);
		byte b = dataFile.readByte();
		if (b == REDIRECT_MODE_1 || b == REDIRECT_MODE_2) {
			offset = readUInt24(offset + 1);
			// A zero area pointer means there is no area, so the unknown-area text is returned.
			if (offset == 0) {
				return "未知地区";
			}
			return readString(offset);
		} else {
			return readString(offset);
		}
	}
}
